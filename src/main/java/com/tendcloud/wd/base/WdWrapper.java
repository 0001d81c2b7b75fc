/*
 * Base for a platform SDK adapter. init keeps the Application weakly and sets the process-wide
 * WdLog switch, while setListener and initPay store the callbacks that subclasses report through.
 * onCreate only starts the permission step through the subclass's getPermissions. mPermission
 * turns either answer, granted or denied, into initSDK, so SDK start-up follows the permission
 * result rather than onCreate itself. Lifecycle, payment and market calls are left to subclasses,
 * and the four ad-destroy hooks default to doing nothing.
 */
package com.tendcloud.wd.base;

import android.app.Activity;
import android.app.Application;

import com.tendcloud.wd.grant.PermissionsResultAction;
import com.tendcloud.wd.util.WdLog;

import java.lang.ref.WeakReference;

public abstract class WdWrapper {
	/**
	 * Held weakly, so get() may return null.
	 */
	protected WeakReference<Application> mContext;
	protected WdListener _Listener;
	protected WdPayListener mWPayListener;
	
	protected PermissionsResultAction mPermission = new PermissionsResultAction() {
		@Override
		public void onGranted() {
			initSDK();
		}

		@Override
		public void onDenied(String permission) {
			initSDK();
		}
	};
	
	public void init(Application application, boolean isDebug) {
		mContext = new WeakReference<Application>(application);
		WdLog.debug = isDebug;
	}
	
	public void setListener(WdListener listener) {
		_Listener = listener;
	}
	
	public void initPay(WdPayListener listener) {
		mWPayListener = listener;
	}
	
	public void onCreate(Activity activity) {
		getPermissions(activity);
	}
	
	public abstract void onResume(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void onDestroy(Activity activity);
	public abstract boolean onBackPressed(Activity activity);
	public abstract void onQuitGame(Activity activity);
	public abstract void initSDK();
	protected abstract void getPermissions(Activity activity);
	public abstract String[] getPermissionsArrays();
	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	public abstract void jump2Market();
	public abstract void pay(Activity activity, String productName, String productDesc, int amount, int param);
	
	public void onBannerDestroy(Activity activity) {}
	public void onInterstitialAdDestroy(Activity activity) {}
	public void onInterstitialAd2Destroy(Activity activity) {}
	public void onRewardDestroy(Activity activity) {}
}
