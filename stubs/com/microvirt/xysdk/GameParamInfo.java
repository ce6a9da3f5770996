// Stand-in for the Microvirt XY game SDK, which no registry serves: see XYSDK.
package com.microvirt.xysdk;

public class GameParamInfo{
	String appid;
	String appsecret;

	public void setAppid(String appid){
		this.appid = appid;
	}

	public void setAppsecret(String appsecret){
		this.appsecret = appsecret;
	}
}
