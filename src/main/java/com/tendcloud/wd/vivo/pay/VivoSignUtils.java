/*
 * Builds the MD5 signature for a vivo pay request from its parameters and the app key.
 */
package com.tendcloud.wd.vivo.pay;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class VivoSignUtils {
	
	public static String getVivoSign(Map<String, String> params, String appKey) {
		StringBuilder sb = new StringBuilder();
		// Parameters are sorted by key; empty or null values and the two signature fields are
		// skipped.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			String key = entry.getKey();
			if (!TextUtils.isEmpty(entry.getValue()) && !"signature".equals(key) && !"signMethod".equals(key)) {
				sb.append(key).append('=').append(entry.getValue()).append('&');
			}
		}
		// Example: appId 105512345, cpId c1, orderAmount 100, an empty notifyUrl and signMethod
		// MD5 give "appId=105512345&cpId=c1&orderAmount=100&" plus md5("k"), which is then hashed
		// again.
		return md5(sb + md5(appKey));
	}
	
	private static String md5(String text) {
		try {
			// %032x keeps the leading zeros that BigInteger drops, so the result is always 32
			// lowercase hex digits.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
