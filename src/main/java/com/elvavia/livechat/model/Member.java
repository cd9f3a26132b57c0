package com.elvavia.livechat.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named field and its value, parsed from keys "a" (name) and "b" (value). Both are required.
 */
public final class Member {

  public String name;
  public String value;

  public static Member parse(JSONObject json) throws JSONException {
	  if (json == null)
          return null;

      Member m = new Member();
      // getString throws on a missing key, so one absent field fails the whole parse.
      m.name = json.getString("a");
      m.value = json.getString("b");
      return m;
  }
}
