/*
 * Reads one manifest meta-data entry as text. It gives null when the package, the meta-data or the
 * key is missing; a numeric value such as 105512345 comes back as "105512345".
 */
package com.tendcloud.wd.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class WdUtils {
	public static String getMETA_Data(Context context, String name) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
