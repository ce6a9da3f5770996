/*
 * Connects the XYSDK game SDK to the SBasePlatform contract for init, login, account switching,
 * payment, anti-addiction, exit and activity lifecycle. initSDK registers the init listener and
 * the login/logout listener together, so login results from showLoginView and logout results from
 * logoutAccount both come back through that one login listener. doLogin shows the login view only
 * once init has succeeded; before that it calls initSDK. The floatWindowServiceCreated flag is set
 * on a successful login and cleared on logout or destroy, and it decides whether the lifecycle
 * hooks touch the floating window.
 */
package com.s.plugin.platform;

import com.microvirt.xysdk.GameParamInfo;
import com.microvirt.xysdk.GameUserInfo;
import com.microvirt.xysdk.InitCallbackListener;
import com.microvirt.xysdk.LoginCallbackListener;
import com.microvirt.xysdk.PayCallbackListener;
import com.microvirt.xysdk.PaymentInfo;
import com.microvirt.xysdk.XYSDK;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;

import java.util.HashMap;
import java.util.Map;

public final class SPlatformWrapper extends SBasePlatform{
	private boolean floatWindowServiceCreated = false;

	@Override
	public String getPlatformKey(){
		return "xyaz";
	}

	@Override
	public String getPlatformSDKVersion(){
		return "1.0";
	}

	@Override
	protected void initSDK(){
		// Returns early only if an earlier call was made and succeeded, so a failed init can be
		// retried.
		if(isDidCallInitSDK && isInitSucceed)
			return;

		isDidCallInitSDK = true;

		GameParamInfo gameParamInfo = new GameParamInfo();
		gameParamInfo.setAppid(getPlatformSDKParams().optString("app_id", ""));
		gameParamInfo.setAppsecret(getPlatformSDKParams().optString("app_secret", ""));

		XYSDK.initSDK(getActivity(), gameParamInfo, new InitCallbackListener(){

			@Override
			public void onSDKInitFinished(int resultCode, String resultDesc){
				// Only code 200 counts as success; any other code reports an init failure with the
				// SDK's code discarded.
				if(resultCode == 200){
					doInitSDKSuccess();
				} else{
					doInitSDKFailure(SErrorPlatform.getInitFailure("初始化SDK失败"));
				}
			}
		}, new LoginCallbackListener(){
			@Override
			public void onLogin(int resultCode, GameUserInfo gameUserInfo){
				// A login succeeds only with code 200 and a non-null user; 204 is reported as a
				// cancel and any other code as a failure.
				if(resultCode == 200 && gameUserInfo != null){
					XYSDK.createFloatWindow(getActivity());
					XYSDK.showFloatWindow(getActivity());
					// Lets onPause, onResume and onDestroy manage the floating window from now on.
					floatWindowServiceCreated = true;

					Map<String, String> loginData = new HashMap<>();
					loginData.put("username", gameUserInfo.getUsername());
					loginData.put("sign", gameUserInfo.getSign());
					loginData.put("timestamp", gameUserInfo.getTimestamp());
					// Non-string fields are stringified by concatenation, e.g. a boolean true
					// becomes "true".
					loginData.put("userflag", gameUserInfo.getUserflag() + "");
					loginData.put("isRealNameAuth", gameUserInfo.isRealNameAuth() + "");
					loginData.put("birthday", gameUserInfo.getBirthday());
					doLoginVerify(loginData);
				} else if(resultCode == 204){
					doLoginFailure(SErrorPlatform.getLoginCancel());
				} else{
					doLoginFailure(SErrorPlatform.getLoginFailure());
				}

			}

			@Override
			public void onLogout(int resultCode, String resultDesc){
				// Cleared for any result code, but only code 200 reports the switch logout and
				// restarts login.
				floatWindowServiceCreated = false;
				if(resultCode == 200){
					doAccountSwitchLogoutSuccess();
					doLogin();
				}
			}
		});
	}

	@Override
	public void doLogin(){
		super.doLogin();
		isDidCallLogin = true;

		if(!isInitSucceed){
			initSDK();
		} else{
			XYSDK.showLoginView(getActivity());
		}
	}

	@Override
	public void doAccountSwitch(){
		super.doAccountSwitch();

		// The window is cancelled before logout; the logout result arrives in onLogout registered
		// by initSDK.
		XYSDK.cancelFloatWindow(getActivity());
		XYSDK.logoutAccount(getActivity(), "CP_LOGOUT_ACCOUNT");
	}

	@Override
	protected void doPay(SPayOrder payOrder){
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setProductName(payInfo.productName);
		// price is converted to the smallest currency unit; rounded to avoid float truncation
		paymentInfo.setAmount((int) Math.round(payInfo.productPrice * 100));
		// The same order id is sent as both the trade number and the custom info.
		paymentInfo.setTradeno(payOrder.orderId);
		paymentInfo.setCustomInfo(payOrder.orderId);
		paymentInfo.setProductBody(payInfo.productDesc);
		paymentInfo.setBalance((int) payInfo.balance);
		paymentInfo.setRoleId(payInfo.roleId);
		paymentInfo.setServerId(payInfo.zoneId);
		paymentInfo.setServerName(payInfo.zoneName);
		paymentInfo.setRoleLevel(payInfo.roleLevel + "");
		paymentInfo.setRoleName(payInfo.roleName);
		paymentInfo.setVipLevel(payInfo.roleVipLevel + "");
		XYSDK.showPayView(getActivity(), paymentInfo, new PayCallbackListener(){
			@Override
			public void onPayFinished(int resultCode){
				// 202 is success, 203 and 205 are failures, 204 is a cancel; any other code
				// reports nothing.
				switch(resultCode){
				case 202:
					doPaySuccess();
					break;
				case 203:
					doPayFailure(SErrorPlatform.getPayFailure());
					break;
				case 204:
					doPayFailure(SErrorPlatform.getPayCancel());
					break;
				case 205:
					doPayFailure(SErrorPlatform.getPayFailure());
					break;
				}
			}
		});
	}

	@Override
	public void doExit(){
		super.doExit();
		doGameExit();
	}

	@Override
	protected void doPlatformAntiAddiction(){
		// Reports success with a fixed value of 2 without querying the SDK.
		doAntiAddictionQuerySuccess(2);
	}

	@Override
	protected void onPause(){
		super.onPause();

		if(floatWindowServiceCreated)
			XYSDK.hideFloatWindow(getActivity());
	}

	@Override
	protected void onResume(){
		super.onResume();

		if(floatWindowServiceCreated)
			XYSDK.showFloatWindow(getActivity());
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

		// exitSDK runs only when a login created the window and no logout has cleared it since.
		if(floatWindowServiceCreated){
			XYSDK.cancelFloatWindow(getActivity());
			System.out.println("QRS_onDestroy");
			XYSDK.exitSDK(getActivity());
			floatWindowServiceCreated = false;
		}
	}

}
