/*
 * Robolectric tests of the vivo wrapper. Each test gets a fresh Application, a started Activity
 * and a wrapper whose initSDK only counts calls. Payments reach the local OrderServer through
 * https redirection. The helpers idle the main looper so that callbacks posted there run before
 * anything is checked.
 */
package com.tendcloud.wd.vivo;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;

import com.tendcloud.wd.base.WdPayListener;
import com.tendcloud.wd.vivo.pay.VivoSignUtils;
import com.vivo.pay.OrderServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WdSDKWrapperTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private int sdkInits;
	private final WdSDKWrapper wrapper = new WdSDKWrapper() {
		@Override
		public void initSDK() {
			sdkInits++;
		}
	};
	
	/**The game's part, step by step (README). */
	@RunWith(RobolectricTestRunner.class)
	public static class Example {
		/**
		 * Walks the game's calls in order and prints what each one leaves behind; it asserts
		 * nothing.
		 */
		@Test
		public void run() throws Exception {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			WdSDKWrapper wrapper = new WdSDKWrapper();
			wrapper.init(activity.getApplication(), true);
			wrapper.setListener((success, code, msg) -> System.out.println("onShowMsg: " + code + ", " + msg));
			wrapper.onCreate(activity);
			System.out.println("asked: " + String.join(", ", shadowOf(activity).getLastRequestedPermission().requestedPermissions));
			wrapper.jump2Market();
			System.out.println("started: " + shadowOf(activity.getApplication()).getNextStartedActivity().toUri(0));
			System.out.println(pay(wrapper, activity, 600, 7));
			wrapper.onQuitGame(activity);
			answerDialog(AlertDialog.BUTTON_POSITIVE);
			System.out.println("finishing: " + activity.isFinishing());
		}
	}
	
	@Test
	public void initLogsAMissingAppId() {
		// Empties the manifest meta-data so that the app id lookup finds nothing.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.clear();
		wrapper.init(app, true);
		// With debug true WdLog writes, so exactly one WdSDK entry means one error was logged.
		assertEquals(1, ShadowLog.getLogsForTag("WdSDK").size());
	}
	
	@Test
	public void quitFinishesOnConfirmOnly() {
		wrapper.onQuitGame(activity);
		// Cancel must leave the activity running; only the positive button reaches onExitConfirm.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		wrapper.onQuitGame(activity);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void permissionsAskForMissingOnesAndAnswerTheAction() {
		// This permission is granted up front, so the request should leave it out and keep the
		// other three in order.
		shadowOf(app).grantPermissions(READ_PHONE_STATE);
		wrapper.onCreate(activity);
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] {ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, asked);
		// A denial still leads to onDenied, which runs initSDK, so sdkInits becomes 1.
		wrapper.onRequestPermissionsResult(1, asked, new int[] {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
		shadowOf(app).grantPermissions(asked);
		// Everything is granted now, so onGranted runs at once and sdkInits reaches 2.
		wrapper.onCreate(activity);
		assertEquals(2, sdkInits);
	}
	
	@Test
	public void jump2MarketOpensThisAppInVivoStore() {
		wrapper.init(app, true);
		wrapper.jump2Market();
		// Expects the store details link for this app's package, with launch flag 0x10000000
		// (FLAG_ACTIVITY_NEW_TASK) and the store package set.
		assertEquals("vivomarket://details?id=com.talnora.zsgl.nearme.vivo#Intent;launchFlags=0x10000000;package=com.bbk.appstore;end",
				shadowOf(app).getNextStartedActivity().toUri(0));
	}
	
	@Test
	public void payRunsToItsResult() throws Exception {
		// notifyUrl is empty and signMethod is excluded, so only appId, cpId and orderAmount are
		// signed.
		assertEquals("d6da90b8a95cb3f4edc8e9b8f1658fe2", VivoSignUtils.getVivoSign(
				Map.of("appId", "105512345", "cpId", "c1", "orderAmount", "100", "notifyUrl", "", "signMethod", "MD5"), "k"));
		wrapper.init(app, true);
		assertThrows(NullPointerException.class, () -> wrapper.pay(activity, "gold", "", 600, 1));
		// The order server accepts amount 600, but the unpaid SDK reports failure, which also
		// shows as a toast.
		assertTrue(pay(wrapper, activity, 600, 3).startsWith("payFailed: 3, 支付失败"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		VivoUnionSDK.setPaid(true);
		assertTrue(pay(wrapper, activity, 600, 4).matches("paySuccess: 4, .*orderNum:\\d+"));
		// Amount 0 fails the server's positive orderAmount check, so getting the order fails.
		assertEquals("payFailed: 5, 支付失败---获取订单错误", pay(wrapper, activity, 0, 5));
	}
	
	/**
	 * Runs one payment and returns the first listener message, or null if none arrives within 200
	 * waits of 50 ms, about 10 seconds.
	 */
	static String pay(WdSDKWrapper wrapper, Activity activity, int amount, int param) throws Exception {
		OrderServer.start();
		String[] answer = new String[1];
		wrapper.initPay(new WdPayListener() {
			@Override
			public void paySuccess(int param, String msg) {
				answer[0] = "paySuccess: " + param + ", " + msg;
			}
			
			@Override
			public void payFailed(int param, String msg) {
				answer[0] = "payFailed: " + param + ", " + msg;
			}
		});
		wrapper.pay(activity, "gold", "", amount, param);
		// Idling lets callbacks posted to the main looper run.
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return answer[0];
	}
	
	/**
	 * The idle runs whatever the click posted to the main looper.
	 */
	static void answerDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
