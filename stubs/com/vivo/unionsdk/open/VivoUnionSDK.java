/*
 * initSdk does nothing; pay answers at once from a test-set flag instead of paying.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**Stand-in for vivo's union SDK: a plain exit dialog; unpaid unless a test sets it paid. */
public class VivoUnionSDK {
	private static boolean sPaid;
	
	public static void initSdk(Context context, String appId, boolean debug) {
	}
	
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}
	
	public static void exit(Activity activity, VivoExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("Quit?")
				.setPositiveButton("Quit", (dialog, which) -> callback.onExitConfirm())
				.setNegativeButton("Cancel", (dialog, which) -> callback.onExitCancel()).show();
	}
	
	public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
		callback.onVivoPayResult(payInfo.transNo, sPaid, sPaid ? "0" : "-1");
	}
}
