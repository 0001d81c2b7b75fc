/*
 * Adapts the shared WdWrapper base to VivoUnionSDK: it initializes the SDK, routes quitting
 * through the SDK's exit dialog, requests permissions and passes the results back, opens the store
 * page and runs payments. init reads the app id from manifest metadata, and pay reads it again
 * along with the cp id and pay key. Each payment builds a signed parameter map and POSTs it with
 * Volley to create an order; a respCode of 200 then starts the SDK's payment screen. Each outcome
 * reaches mWPayListener, which must be set before pay is called.
 */
package com.tendcloud.wd.vivo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tendcloud.wd.base.WdWrapper;
import com.tendcloud.wd.grant.PermissionsManager;
import com.tendcloud.wd.util.AppMarketUtils;
import com.tendcloud.wd.util.WdLog;
import com.tendcloud.wd.util.WdUtils;
import com.tendcloud.wd.vivo.pay.JsonParser;
import com.tendcloud.wd.vivo.pay.VivoSignUtils;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**执行SDK相关代码
 */
public class WdSDKWrapper extends WdWrapper {
	
	@Override
	public void init(Application application, boolean isDebug) {
		super.init(application, isDebug);
		
		try {
			//获取MetaData的值
			String vivo_appid = WdUtils.getMETA_Data(mContext.get(), "vivo_appid");
			
			// A missing or empty vivo_appid only logs an error; the SDK stays uninitialized and
			// nothing is thrown.
			if (!TextUtils.isEmpty(vivo_appid)) {
				VivoUnionSDK.initSdk(mContext.get(), vivo_appid, WdLog.debug);
			} else {
				WdLog.loge("请检查AndroidManifest.xml文件中的vivo_appid标签元素");
			}
			
		} catch (Throwable e) {
			// Any Throwable during init is reported through _Listener with code -1, if a listener
			// is set, and logged; it is not rethrown.
			if (_Listener != null) {
				_Listener.onShowMsg(false, -1, e.getMessage());
			}
			WdLog.loge("WdManager-init", e);
		}
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		//如果有banner、插屏广告，请在此进行销毁操作
		onBannerDestroy(activity);
		// Each ad type has its own teardown call, and all of them run on every destroy, whether or
		// not that ad was shown.
		onInterstitialAdDestroy(activity);
		onInterstitialAd2Destroy(activity);
		onRewardDestroy(activity);
	}

	@Override
	public boolean onBackPressed(final Activity activity) {
		// Always returns false, so the back key gets no special handling here.
		return false;
	}
	
	@Override
	public void onQuitGame(final Activity activity) {
		// Only onExitConfirm finishes the activity; cancelling the SDK dialog leaves the game
		// running.
		VivoUnionSDK.exit(activity, new VivoExitCallback() {
			@Override
			public void onExitCancel() {
				
			}

			@Override
			public void onExitConfirm() {
				activity.finish();
			}
		});
	}
	
	@Override
	public void initSDK() {
	}
	
	@Override
	protected void getPermissions(Activity activity) {
		try {
			WdLog.loge("WdSDKWrapper--getPermissions");
			// mPermission is passed as the result target; the grant results come back through
			// onRequestPermissionsResult below.
			PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(activity, getPermissionsArrays(), mPermission);
		} catch (Exception e) {
			WdLog.loge("getPermissions", e);
		}
	}
	
	@Override
	public String[] getPermissionsArrays() {
		// Builds a new array of four permissions on each call.
		return new String[] {
				Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		};
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards the system results so the request started in getPermissions can complete.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}
	
	/*===========================================跳转应用商店相关代码=============================================================*/
	/**
	 * 跳转vivo应用商店
	 */
	@Override
	public void jump2Market() {
		WdLog.loge("jump2Market----appPackage:"+mContext.get().getPackageName());
		// Passes the app's own package name, so the store opens this app's page.
		AppMarketUtils.toViVoMarket(mContext.get(), mContext.get().getPackageName());
	}
	
	/*===========================================HTTP支付相关代码=============================================================*/
	
	@Override
	public void pay(final Activity activity, final String productName, final String productDesc, int amount, final int param) {
		WdLog.loge("---pay---name:" + productName + ", desc:" + productDesc + ", amount:" + amount + ", param:" + param);
		
		// Throws before any network work when the pay init step has not run.
		if (null == mWPayListener) {
			throw new NullPointerException("没有调用支付的初始化方法");
		}
		
		String vivo_appid = WdUtils.getMETA_Data(mContext.get(), "vivo_appid");         // vivo开发者平台分配的appid
		String vivo_cpid = WdUtils.getMETA_Data(mContext.get(), "vivo_cpid");			// vivo分配的cpid
		String vivo_signKey = WdUtils.getMETA_Data(mContext.get(), "vivo_pay_appkey");	// 支付appKey
		
		final HashMap<String, String> params = new HashMap<String, String>();
		//必填参数
		
		params.put("notifyUrl", "");// 通知地址
		// amount is sent as its decimal string, for example 600 becomes "600", and the same string
		// is used as the SDK product price.
		params.put("orderAmount", String.valueOf(amount));
		params.put("orderTitle", productName);
		params.put("orderDesc", productDesc);
		
		// Produces a fourteen-digit local timestamp, from the year down to the second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String orderTime = sdf.format(new Date());
		
		params.put("orderTime", orderTime); // 订单时间，格式：yyyyMMddHHmmss
		params.put("cpId", vivo_cpid);
		params.put("appId", vivo_appid);
		// A UUID has 36 characters; removing its four hyphens leaves a 32-character hex order
		// number.
		params.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", ""));    // 商户订单号
		
		//可选参数
		params.put("version", "1.0.0");
		params.put("extInfo", "extInfo_empty");
		
		//获取签名
		String signature = VivoSignUtils.getVivoSign(params, vivo_signKey);
		
		// signature and signMethod are added only after signing, so neither is part of the signed
		// data.
		params.put("signature", signature);
		params.put("signMethod", "MD5");
		
		// Each pay call creates its own request queue.
		final RequestQueue queue = Volley.newRequestQueue(activity);
		
		// 用来提交请求到服务侧生成交易订单
		StringRequest orderRequest = new StringRequest(Request.Method.POST, "https://pay.vivo.com.cn/vcoin/trade",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = null;
						try {
							// A body that is not valid JSON ends the payment as failed, with a
							// toast and a payFailed call.
							jsonObject = new JSONObject(response);
						} catch (JSONException e) {
							WdLog.loge("---onResponse:" + param + ", error:" + e);
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
							mWPayListener.payFailed(param, "支付失败---Exception:" + e);
							return;
						}
						
						// respCode is compared as the string "200". On success the response's
						// accessKey and orderNumber become the SDK signature and transaction
						// number.
						if (JsonParser.getString(jsonObject, "respCode").equals("200")) {
							// 成功获取订单信息后，调用vivo的sdk发起支付请求
							VivoPayInfo.Builder builder = new VivoPayInfo.Builder()
									.setProductName(productName)
									.setProductDes(productDesc)
									.setProductPrice(String.valueOf(amount))
									.setVivoSignature(JsonParser.getString(jsonObject, "accessKey"))
									.setAppId(vivo_appid)
									.setTransNo(JsonParser.getString(jsonObject, "orderNumber"))
									.setUid(""); // 用户id，传空
							
							VivoPayInfo vivoPayInfo = builder.build();
							
							VivoUnionSDK.pay(activity, vivoPayInfo, new VivoPayCallback() {
								@Override
								public void onVivoPayResult(String orderNum, boolean success, String resultCode) {
									// The success flag decides the outcome; param is passed back
									// unchanged so the caller can match the result to its request.
									if (success) {
										//支付成功
										WdLog.loge("---onVivoPayResult---支付成功:" + param + ", orderNum:" + orderNum);
										Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
										mWPayListener.paySuccess(param, "支付成功---code:" + resultCode + ", orderNum:" + orderNum);
									} else {
										//支付失败
										WdLog.loge("---onVivoPayResult---支付失败:" + param + ", orderNum:" + orderNum + ", resultCode" + resultCode);
										Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
										mWPayListener.payFailed(param, "支付失败---code:" + resultCode + ", orderNum:" + orderNum);
									}
								}
							});
						} else {
							WdLog.loge("---获取订单错误");
							Toast.makeText(activity, "获取订单错误", Toast.LENGTH_SHORT).show();
							mWPayListener.payFailed(param, "支付失败---获取订单错误");
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network or HTTP errors from Volley land here and are reported as a parameter
				// error.
				WdLog.loge("---onErrorResponse:" + param + ", error:" + volleyError);
				Toast.makeText(activity, "获取参数错误", Toast.LENGTH_SHORT).show();
				mWPayListener.payFailed(param, "支付失败---获取参数错误");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Overriding getParams makes Volley send the map as a form-encoded POST body.
				return params;
			}
		};
		queue.add(orderRequest);
		queue.start();
	}
	
}
