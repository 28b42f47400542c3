package com.cy.comment;

import android.content.Context;
import android.content.res.Resources;

/**
 * 
 * @ClassName: ResourcesHelper
 * @Description: 资源文件查找ID帮助类
 */
public class ResourcesHelper {
	/**
	 * 
	 * @Description 根据查询内容(layout文件夹)
	 * @param
	 * @return int
	 */
	public static int getLayoutId(Context context, String layout) {
		Resources resources = context.getResources();
		// getIdentifier returns 0 when no resource of that name exists, and callers receive that 0
		// as is.
		return resources.getIdentifier(layout, "layout", context.getPackageName());
	}
	/**
	 * 
	 * @Description 查询values类型资源的ID
	 * @param
	 * @return int
	 */
	public static int getValuesId(Context context, String name) {
		Resources resources = context.getResources();
		// "values" is a folder, not a type: the library's values are strings. 0 when none matches.
		return resources.getIdentifier(name, "string", context.getPackageName());
	}
	public static int getStyleId(Context context, String style) {
		Resources resources = context.getResources();
		// A result of 0 here reaches the Dialog constructor as the theme id.
		return resources.getIdentifier(style, "style", context.getPackageName());
	}
	/**
	 * 
	 * @Description 查询View的ID
	 * @param
	 * @return int
	 */
	public static int getViewId(Context context, String id) {
		Resources resources = context.getResources();
		// A 0 id makes findViewById return null.
		return resources.getIdentifier(id, "id", context.getPackageName());
	}
	public static int getDrawableId(Context context, String drawableName) {
		Resources resources = context.getResources();
		return resources.getIdentifier(drawableName, "drawable", context.getPackageName());
	}
}
