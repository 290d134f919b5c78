package com.calneza.common.utils;

import android.content.Context;

/**
 * Looks up the app's resources by name; 0 when there is none of that name.
 */
public class ResourceUtils {

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static int getViewId(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
