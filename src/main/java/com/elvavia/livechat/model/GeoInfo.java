package com.elvavia.livechat.model;

import org.json.JSONObject;

/**
 * Location part of a chat record. Nothing reads its content, so only its presence is kept.
 */
public final class GeoInfo {

  /**
   * Returns null for a null object.
   */
  public static GeoInfo parse(JSONObject json) {
	  if (json == null)
          return null;

      // Any non-null object, even an empty one, gives an instance.
      return new GeoInfo();
  }
}
