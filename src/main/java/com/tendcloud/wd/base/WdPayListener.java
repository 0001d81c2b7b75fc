/*
 * Callback for a payment's outcome, handing back the param that was given to pay.
 */
package com.tendcloud.wd.base;

public interface WdPayListener {
	void paySuccess(int param, String msg);
	
	void payFailed(int param, String msg);
}
