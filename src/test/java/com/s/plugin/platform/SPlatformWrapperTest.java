/*
 * Tests SPlatformWrapper against the XYSDK class, whose static listeners and last payment let a
 * test answer as the user would. Every Listener call is caught by a dynamic proxy that logs the
 * method name in events and its first argument (or null) in results at the same index, so
 * errorCode reads an SErrorPlatform by position. Before each test, exitSDK clears the SDK's static
 * state and a platform is initialised with valid params, which is why every event list starts with
 * onInitSuccess.
 */
package com.s.plugin.platform;

import android.app.Activity;

import com.microvirt.xysdk.GameUserInfo;
import com.microvirt.xysdk.PaymentInfo;
import com.microvirt.xysdk.XYSDK;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayInfo;
import com.s.plugin.platform.entity.SPayOrder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SPlatformWrapperTest{
	private final List<String> events = new ArrayList<String>();
	private final List<Object> results = new ArrayList<Object>();
	private final SPlatformWrapper platform = new SPlatformWrapper();
	/**
	 * A proxy lets all nine Listener methods log the same way; returning null suits them because
	 * all of them are void.
	 */
	private final SBasePlatform.Listener listener = (SBasePlatform.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[]{SBasePlatform.Listener.class}, (proxy, method, args) -> {
				events.add(method.getName());
				results.add(args == null ? null : args[0]);
				return null;
			});
	private JSONObject params;

	@Before
	public void init() throws Exception{
		// The XYSDK fields are static and outlive a test, so they are cleared before init
		// registers new listeners.
		XYSDK.exitSDK(null);
		// The retry test edits this same JSONObject after init, so it relies on the platform
		// reading params again when it retries.
		params = new JSONObject().put("app_id", "1001").put("app_secret", "secret");
		platform.init(Robolectric.buildActivity(Activity.class).setup().get(), params, listener);
	}

	private int errorCode(int index){
		return ((SErrorPlatform) results.get(index)).code;
	}

	@Test
	public void failedInitIsRetriedByLoginWhichThenOpensTheLoginView() throws Exception{
		// Clears the shared platform's init events so that this second platform's events start at
		// index 0.
		events.clear();
		results.clear();
		// An empty app_id makes XYSDK.initSDK answer 201, which must reach the game as
		// onInitFailure with INIT_FAILURE.
		params.put("app_id", "");
		SPlatformWrapper platform = new SPlatformWrapper();
		platform.init(Robolectric.buildActivity(Activity.class).setup().get(), params, listener);
		assertEquals(List.of("onInitFailure"), events);
		assertEquals(SErrorPlatform.INIT_FAILURE, errorCode(0));

		params.put("app_id", "1001");
		// doLogin is expected to retry init, which now succeeds, and then to sign the guest in at
		// once through showLoginView.
		platform.doLogin();
		assertEquals(List.of("onInitFailure", "onInitSuccess", "onLoginSuccess"), events);
		assertEquals("guest", ((Map<?, ?>) results.get(2)).get("username"));
	}

	@Test
	public void loginResultsReachTheGame(){
		// 200 with a user must give onLoginSuccess; 204 gives LOGIN_CANCEL; 500, and 200 without a
		// user, give LOGIN_FAILURE.
		XYSDK.loginListener.onLogin(200, new GameUserInfo("u", "sg", "123", 3, true, "2000-01-01"));
		XYSDK.loginListener.onLogin(204, null);
		XYSDK.loginListener.onLogin(500, null);
		XYSDK.loginListener.onLogin(200, null);
		assertEquals(List.of("onInitSuccess", "onLoginSuccess", "onLoginFailure", "onLoginFailure", "onLoginFailure"), events);
		// Every value must reach the game as a string: userflag 3 becomes "3" and true becomes
		// "true".
		assertEquals(Map.of("username", "u", "sign", "sg", "timestamp", "123", "userflag", "3", "isRealNameAuth", "true", "birthday", "2000-01-01"),
				results.get(1));
		assertEquals(SErrorPlatform.LOGIN_CANCEL, errorCode(2));
		assertEquals(SErrorPlatform.LOGIN_FAILURE, errorCode(3));
		assertEquals(SErrorPlatform.LOGIN_FAILURE, errorCode(4));
	}

	@Test
	public void accountSwitchLogsOutAndOpensTheLoginViewAgain(){
		platform.doLogin();
		platform.doAccountSwitch();
		assertEquals(List.of("onInitSuccess", "onLoginSuccess", "onLogout", "onLoginSuccess"), events);
		// A failed logout (500) must produce no event, so the count stays at four.
		XYSDK.loginListener.onLogout(500, "failed");
		assertEquals(4, events.size());
	}

	@Test
	public void payHandsTheOrderToTheSdkAndReportsEachResult(){
		SPayInfo payInfo = new SPayInfo();
		// 0.29 must arrive as amount 29, in hundredths, even though 0.29 * 100 is just under 29 in
		// double arithmetic; balance 9.99 must arrive as 9.
		payInfo.productPrice = 0.29;
		payInfo.balance = 9.99;
		platform.doPay(payInfo);
		PaymentInfo paymentInfo = XYSDK.paymentInfo;
		assertEquals(29, paymentInfo.amount);
		assertEquals(9, paymentInfo.balance);
		assertNotNull(paymentInfo.tradeno);
		// tradeno and customInfo must carry the same id, and the paid order later returns it as
		// orderId.
		assertEquals(paymentInfo.tradeno, paymentInfo.customInfo);

		// The 203 that showPayView sends at once must give no event; after that, 202 gives
		// PAY_FAILURE, 204 gives success with the order, 205 gives PAY_CANCEL, and 200 gives
		// PAY_FAILURE.
		XYSDK.payListener.onPayFinished(202);
		XYSDK.payListener.onPayFinished(204);
		XYSDK.payListener.onPayFinished(205);
		XYSDK.payListener.onPayFinished(200);
		assertEquals(List.of("onInitSuccess", "onPayFailure", "onPaySuccess", "onPayFailure", "onPayFailure"), events);
		assertEquals(SErrorPlatform.PAY_FAILURE, errorCode(1));
		assertEquals(paymentInfo.tradeno, ((SPayOrder) results.get(2)).orderId);
		assertEquals(SErrorPlatform.PAY_CANCEL, errorCode(3));
		assertEquals(SErrorPlatform.PAY_FAILURE, errorCode(4));

		platform.doPay(payInfo);
		// A second payment must get a new order id, because SBasePlatform.doPay makes a new UUID
		// each time.
		assertNotEquals(paymentInfo.tradeno, XYSDK.paymentInfo.tradeno);
	}

	@Test
	public void exitAndAntiAddictionReachTheGame(){
		platform.doExit();
		platform.doAntiAddictionQuery();
		assertEquals(List.of("onInitSuccess", "onGameExit", "onAntiAddictionQuerySuccess"), events);
		// Index 2 is the argument passed to onAntiAddictionQuerySuccess, which must be 2.
		assertEquals(2, results.get(2));
	}

	@Test
	public void floatWindowFollowsTheActivityOnlyAfterLogin(){
		// Before login, the activity hooks must leave the float window untouched and must not
		// clear loginListener.
		platform.onActivityPause();
		platform.onActivityResume();
		platform.onActivityDestroy();
		assertEquals(XYSDK.FloatWindow.NONE, XYSDK.floatWindow);
		assertNotNull(XYSDK.loginListener);

		// After login, pause hides the window, resume shows it, and destroy removes it and clears
		// the SDK's listeners.
		platform.doLogin();
		platform.onActivityPause();
		assertEquals(XYSDK.FloatWindow.HIDDEN, XYSDK.floatWindow);
		platform.onActivityResume();
		assertEquals(XYSDK.FloatWindow.SHOWN, XYSDK.floatWindow);
		platform.onActivityDestroy();
		assertEquals(XYSDK.FloatWindow.NONE, XYSDK.floatWindow);
		assertNull(XYSDK.loginListener);
	}
}
