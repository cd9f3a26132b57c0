/*
 * Holds one name and value pair read from the keys "name" and "value". Null input returns null,
 * and a missing key throws JSONException.
 */
package com.elvavia.livechat.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class NameValue {

  public String name; 
  public String value;

  public static NameValue parse(JSONObject json) throws JSONException {
	  if (json == null)
          return null;
	  
      NameValue n = new NameValue();
      n.name = json.getString("name");
      n.value = json.getString("value");
      return n;
  }
}
