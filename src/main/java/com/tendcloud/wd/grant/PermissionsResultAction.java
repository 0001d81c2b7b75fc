/*
 * Outcome of a permission request: either all were granted, or a denial naming one permission.
 */
package com.tendcloud.wd.grant;

public interface PermissionsResultAction {
	void onGranted();
	
	void onDenied(String permission);
}
