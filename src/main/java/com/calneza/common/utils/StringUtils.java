/*
 * Reports true for null or zero-length strings; whitespace counts as content.
 */
package com.calneza.common.utils;

public class StringUtils {

	public static boolean isNullorEmptyString(String s) {
		return s == null || s.length() == 0;
	}
}
