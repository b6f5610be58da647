/*
 * Looks up an id by name and resource type, such as "id", in the app's own package.
 */
package com.syrovia.yfsdk.utils;

import android.content.Context;

/**
 * 按名称取资源id，0表示没有该资源
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
