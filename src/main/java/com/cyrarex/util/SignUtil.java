/*
 * Produces a request signature for a JSON object as 32 lowercase hex characters.
 */
package com.cyrarex.util;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名: 除 sign 外的参数按 key 排序, 拼成 key=value&key=value 后取 MD5 (小写十六进制)
 */
public class SignUtil {

	public static String MD5(JSONObject json) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts the keys, so {"b":2,"sign":"..","a":"x"} becomes "a=x&b=2". A null value
		// becomes the text "null".
		for (Map.Entry<String, Object> e : new TreeMap<String, Object>(json).entrySet()) {
			if ("sign".equals(e.getKey())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(String.valueOf(e.getValue()));
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from printing with a sign, and %02x pads
				// to two digits, so byte 10 becomes "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
