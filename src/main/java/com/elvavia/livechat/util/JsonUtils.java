/*
 * Lenient JSON readers that return null instead of throwing when a value is missing or unreadable.
 */
package com.elvavia.livechat.util;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

	// 取括号内的毫秒数，例如 "/Date(1234567890)/"
	public static Date parseDate(Object rawValue) {

		try {
			if(rawValue == null)
				return null;
			String date = rawValue.toString();
			// A missing ")" makes indexOf return -1, so substring throws; that, like a non-numeric
			// value, ends in null.
			long n_TM = Long.parseLong(date.substring(
					date.indexOf("(") + 1, date.indexOf(")")));
			return new Date(n_TM);
		} catch (Exception e) {
			return null;
		}

	}
	
	/**
	 * Callers must handle a null result here.
	 */
	public static JSONObject getJsonObject(JSONObject json, String name){
		try{
			return json.getJSONObject(name);
		}catch(JSONException e){
			return null;
		}
	}
	
	public static  JSONArray getJsonArray(JSONObject json, String name){
		try{
			return json.getJSONArray(name);
		}catch(JSONException e){
			return null;
		}
	}

}
