package com.calneza.common.utils;

public class FileUtils {

	/**
	 * Joins a folder and a file name with exactly one '/': "/sd/" and "a.jpg" give "/sd/a.jpg".
	 */
	public static String combine(String path, String name) {
		if (path.endsWith("/"))
			path = path.substring(0, path.length() - 1);
		if (name.startsWith("/"))
			name = name.substring(1);
		return path + "/" + name;
	}
}
