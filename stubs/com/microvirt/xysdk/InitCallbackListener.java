// Stand-in for the Microvirt XY game SDK, which no registry serves: see XYSDK.
package com.microvirt.xysdk;

public interface InitCallbackListener{
	void onSDKInitFinished(int resultCode, String resultDesc);
}
