// Stand-in for the Microvirt XY game SDK (sign-in, billing and a float window), which no registry
// serves. It signs a local guest in at once, signs out at once, answers every payment unpaid (203)
// and keeps the float window's state. The listeners and the last payment are kept in public fields,
// so that a run can answer as the user would.
package com.microvirt.xysdk;

import android.app.Activity;
import android.text.TextUtils;

public final class XYSDK{
	public enum FloatWindow{
		NONE, SHOWN, HIDDEN
	}

	public static FloatWindow floatWindow = FloatWindow.NONE;
	public static LoginCallbackListener loginListener;
	public static PayCallbackListener payListener;
	public static PaymentInfo paymentInfo;

	private XYSDK(){}

	public static void initSDK(Activity activity, GameParamInfo gameParamInfo, InitCallbackListener initListener, LoginCallbackListener loginListener){
		XYSDK.loginListener = loginListener;
		if(TextUtils.isEmpty(gameParamInfo.appid) || TextUtils.isEmpty(gameParamInfo.appsecret)){
			initListener.onSDKInitFinished(201, "app id or app secret is empty");
		} else{
			initListener.onSDKInitFinished(200, "success");
		}
	}

	public static void showLoginView(Activity activity){
		String username = "guest";
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		String sign = Integer.toHexString((username + timestamp).hashCode());
		loginListener.onLogin(200, new GameUserInfo(username, sign, timestamp, 0, false, ""));
	}

	public static void logoutAccount(Activity activity, String reason){
		loginListener.onLogout(200, reason);
	}

	public static void createFloatWindow(Activity activity){
		floatWindow = FloatWindow.HIDDEN;
	}

	public static void showFloatWindow(Activity activity){
		floatWindow = FloatWindow.SHOWN;
	}

	public static void hideFloatWindow(Activity activity){
		floatWindow = FloatWindow.HIDDEN;
	}

	public static void cancelFloatWindow(Activity activity){
		floatWindow = FloatWindow.NONE;
	}

	public static void showPayView(Activity activity, PaymentInfo paymentInfo, PayCallbackListener payListener){
		XYSDK.paymentInfo = paymentInfo;
		XYSDK.payListener = payListener;
		payListener.onPayFinished(203);
	}

	public static void exitSDK(Activity activity){
		loginListener = null;
		payListener = null;
		floatWindow = FloatWindow.NONE;
	}
}
