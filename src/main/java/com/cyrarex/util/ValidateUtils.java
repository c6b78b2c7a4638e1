/*
 * Checks whether a string, after trimming, matches an email pattern. Null gives false.
 */
package com.cyrarex.util;

import java.util.regex.Pattern;

public class ValidateUtils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** 是否为邮箱地址 */
	public static boolean Email(String str) {
		return str != null && EMAIL.matcher(str.trim()).matches();
	}
}
