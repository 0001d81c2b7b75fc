package com.vivo.unionsdk.open;

/**Stand-in for vivo's union SDK. */
public interface VivoExitCallback {
	void onExitCancel();
	
	void onExitConfirm();
}
