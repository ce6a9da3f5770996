/*
 * Carries a code and a message that the channel's failure callbacks hand to the game; the static
 * factories pair each code with a fixed message, except init failure, which takes the caller's
 * message.
 */
package com.s.plugin.platform.entity;

/**
 * An error that the channel reports to the game.
 */
public class SErrorPlatform{
	public static final int INIT_FAILURE = 1;
	public static final int LOGIN_CANCEL = 2;
	public static final int PAY_FAILURE = 3;
	public static final int PAY_CANCEL = 4;
	public static final int LOGIN_FAILURE = 5;

	public final int code;
	public final String message;

	public SErrorPlatform(int code, String message){
		this.code = code;
		this.message = message;
	}

	public static SErrorPlatform getInitFailure(String message){
		return new SErrorPlatform(INIT_FAILURE, message);
	}

	public static SErrorPlatform getLoginCancel(){
		return new SErrorPlatform(LOGIN_CANCEL, "login cancelled");
	}

	public static SErrorPlatform getLoginFailure(){
		return new SErrorPlatform(LOGIN_FAILURE, "login failed");
	}

	public static SErrorPlatform getPayFailure(){
		return new SErrorPlatform(PAY_FAILURE, "pay failed");
	}

	public static SErrorPlatform getPayCancel(){
		return new SErrorPlatform(PAY_CANCEL, "pay cancelled");
	}

	@Override
	public String toString(){
		// Gives, for example, "4 pay cancelled" for getPayCancel(), which is the form the example
		// game prints.
		return code + " " + message;
	}
}
