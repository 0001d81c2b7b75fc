/*
 * Opens the vivo store's page for a package. NEW_TASK lets any Context start it, and without the
 * store app startActivity throws.
 */
package com.tendcloud.wd.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppMarketUtils {
	public static void toViVoMarket(Context context, String packageName) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vivomarket://details?id=" + packageName))
				.setPackage("com.bbk.appstore").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
