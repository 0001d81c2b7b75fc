/*
 * Callback for reporting a message along with a success flag and a code.
 */
package com.tendcloud.wd.base;

public interface WdListener {
	void onShowMsg(boolean success, int code, String msg);
}
