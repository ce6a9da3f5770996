/*
 * Defines the base class for channel plug-ins that the game drives. init stores the activity,
 * params and listener and then calls the subclass's initSDK, and the public do... and
 * onActivity... calls forward to abstract or empty protected hooks. A subclass reports back
 * through the protected do...Success and do...Failure methods, which only pass results on to the
 * stored Listener, so init must come first or those calls meet a null listener. doPay(SPayInfo)
 * keeps the payInfo and a fresh SPayOrder, and doPaySuccess later hands that order back.
 */
package com.s.plugin.platform.base;

import android.app.Activity;

import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayInfo;
import com.s.plugin.platform.entity.SPayOrder;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The game's side of a channel: the game calls init, the do... jobs and the onActivity... lifecycle
 * methods, and each result reaches its Listener.
 */
public abstract class SBasePlatform{

	/**
	 * Implemented by the game to take the channel's results.
	 */
	public interface Listener{
		void onInitSuccess();

		void onInitFailure(SErrorPlatform error);

		/**
		 * @param loginData
		 *            the channel's login data, for the game's server to verify
		 */
		void onLoginSuccess(Map<String, String> loginData);

		void onLoginFailure(SErrorPlatform error);

		void onLogout();

		void onPaySuccess(SPayOrder payOrder);

		void onPayFailure(SErrorPlatform error);

		void onAntiAddictionQuerySuccess(int result);

		void onGameExit();
	}

	/**
	 * This class never sets isDidCallInitSDK or isDidCallLogin; it sets isInitSucceed in
	 * doInitSDKSuccess and reads isDidCallLogin there.
	 */
	protected boolean isDidCallInitSDK = false;
	protected boolean isInitSucceed = false;
	protected boolean isDidCallLogin = false;
	protected SPayInfo payInfo;

	private Activity activity;
	private JSONObject platformSDKParams;
	private Listener listener;
	/**
	 * Holds the order from the latest doPay; each doPay replaces it, so doPaySuccess reports the
	 * most recent order.
	 */
	private SPayOrder payOrder;

	/**
	 * Must run before any other call, since every callback reads listener; initSDK runs last so
	 * the subclass can already use getActivity and getPlatformSDKParams.
	 */
	public void init(Activity activity, JSONObject platformSDKParams, Listener listener){
		this.activity = activity;
		this.platformSDKParams = platformSDKParams;
		this.listener = listener;
		initSDK();
	}

	public Activity getActivity(){
		return activity;
	}

	public JSONObject getPlatformSDKParams(){
		return platformSDKParams;
	}

	public abstract String getPlatformKey();

	public abstract String getPlatformSDKVersion();

	protected abstract void initSDK();

	protected abstract void doPay(SPayOrder payOrder);

	protected abstract void doPlatformAntiAddiction();

	/**
	 * Empty by default, like doAccountSwitch and doExit, so a channel that does not override them
	 * does nothing and sends no callback.
	 */
	public void doLogin(){}

	public void doAccountSwitch(){}

	public void doExit(){}

	public void doPay(SPayInfo payInfo){
		this.payInfo = payInfo;
		payOrder = new SPayOrder();
		// The id is a random UUID with its four dashes removed, leaving 32 hex characters, e.g.
		// 1b4e28ba2fa111d2883f0016d3cca427.
		payOrder.orderId = UUID.randomUUID().toString().replace("-", "");
		doPay(payOrder);
	}

	public void doAntiAddictionQuery(){
		doPlatformAntiAddiction();
	}

	public void onActivityPause(){
		onPause();
	}

	public void onActivityResume(){
		onResume();
	}

	public void onActivityDestroy(){
		onDestroy();
	}

	/**
	 * These are the empty hooks the onActivity... methods forward to; a subclass overrides only
	 * those it needs.
	 */
	protected void onPause(){}

	protected void onResume(){}

	protected void onDestroy(){}

	protected void doInitSDKSuccess(){
		isInitSucceed = true;
		listener.onInitSuccess();
		// A login that the game asked for before init succeeded goes on now.
		if(isDidCallLogin)
			doLogin();
	}

	protected void doInitSDKFailure(SErrorPlatform error){
		listener.onInitFailure(error);
	}

	protected void doLoginVerify(Map<String, String> loginData){
		listener.onLoginSuccess(loginData);
	}

	protected void doLoginFailure(SErrorPlatform error){
		listener.onLoginFailure(error);
	}

	protected void doAccountSwitchLogoutSuccess(){
		listener.onLogout();
	}

	protected void doPaySuccess(){
		listener.onPaySuccess(payOrder);
	}

	protected void doPayFailure(SErrorPlatform error){
		listener.onPayFailure(error);
	}

	protected void doAntiAddictionQuerySuccess(int result){
		listener.onAntiAddictionQuerySuccess(result);
	}

	protected void doGameExit(){
		listener.onGameExit();
	}
}
