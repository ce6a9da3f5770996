// Stand-in for the Microvirt XY game SDK, which no registry serves: see XYSDK.
package com.microvirt.xysdk;

public interface LoginCallbackListener{
	void onLogin(int resultCode, GameUserInfo gameUserInfo);

	void onLogout(int resultCode, String resultDesc);
}
