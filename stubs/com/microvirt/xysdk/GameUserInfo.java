// Stand-in for the Microvirt XY game SDK, which no registry serves: see XYSDK.
package com.microvirt.xysdk;

public class GameUserInfo{
	private final String username;
	private final String sign;
	private final String timestamp;
	private final int userflag;
	private final boolean realNameAuth;
	private final String birthday;

	public GameUserInfo(String username, String sign, String timestamp, int userflag, boolean realNameAuth, String birthday){
		this.username = username;
		this.sign = sign;
		this.timestamp = timestamp;
		this.userflag = userflag;
		this.realNameAuth = realNameAuth;
		this.birthday = birthday;
	}

	public String getUsername(){
		return username;
	}

	public String getSign(){
		return sign;
	}

	public String getTimestamp(){
		return timestamp;
	}

	public int getUserflag(){
		return userflag;
	}

	public boolean isRealNameAuth(){
		return realNameAuth;
	}

	public String getBirthday(){
		return birthday;
	}
}
