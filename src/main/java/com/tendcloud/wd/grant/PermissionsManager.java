/*
 * Shared runtime-permission helper that holds at most one pending action. A request with nothing
 * missing calls onGranted at once; otherwise the action waits until notifyPermissionsChange passes
 * in the system's answer.
 */
package com.tendcloud.wd.grant;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;

public class PermissionsManager {
	private static final PermissionsManager INSTANCE = new PermissionsManager();
	private PermissionsResultAction mAction;
	
	public static PermissionsManager getInstance() {
		return INSTANCE;
	}
	
	public void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions, PermissionsResultAction action) {
		String[] missing = Arrays.stream(permissions)
				.filter(permission -> activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED).toArray(String[]::new);
		if (missing.length == 0) {
			action.onGranted();
		} else {
			// This replaces any pending action, so only the latest request is answered.
			mAction = action;
			activity.requestPermissions(missing, 1);
		}
	}
	
	public void notifyPermissionsChange(String[] permissions, int[] grantResults) {
		PermissionsResultAction action = mAction;
		// The action is cleared first, so a repeated result is ignored.
		mAction = null;
		if (action == null) {
			return;
		}
		// Only the first denial is reported; empty arrays end in onGranted.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				action.onDenied(permissions[i]);
				return;
			}
		}
		action.onGranted();
	}
}
