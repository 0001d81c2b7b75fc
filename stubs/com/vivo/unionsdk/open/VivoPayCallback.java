package com.vivo.unionsdk.open;

/**Stand-in for vivo's union SDK. */
public interface VivoPayCallback {
	void onVivoPayResult(String orderNum, boolean success, String resultCode);
}
