/*
 * Resolves an Android resource ID by type and name within the app's own package, and fails loudly
 * when no such resource exists.
 */
package com.umeng.newxp.a;

import android.content.Context;
import android.content.res.Resources;

public final class b extends com.umeng.common.b{

	public static int a(Context context, String variableType,
			String variableName) {
		Resources r = context.getResources();
		String pkgName = context.getPackageName();
		int resId = r.getIdentifier(variableName, variableType, pkgName);
		// getIdentifier returns 0 for an unknown name, so callers never receive an unusable ID.
		if (resId <= 0) {
			throw new RuntimeException("获取资源ID失败:(packageName=" + pkgName + " type="
					+ variableType + " name=" + variableName);
		}
		return resId;
	}

}
