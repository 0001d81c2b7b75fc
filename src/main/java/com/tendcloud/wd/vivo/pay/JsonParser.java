/*
 * Reads a string field; a missing key gives an empty string, not null.
 */
package com.tendcloud.wd.vivo.pay;

import org.json.JSONObject;

public class JsonParser {
	public static String getString(JSONObject jsonObject, String key) {
		return jsonObject.optString(key);
	}
}
