/*
 * Declares native functions through which Java reports payment, ad and exit outcomes to the game's
 * native code.
 */
package com.jalrivo.EliminateCandy5;

public class JavaCallCpp {

	public static native void setChannelId(int channelId);
	
	public static native void PayScucess();

	public static native void PayFailed();

	public static native void ExitGame();

	public static native void AdScucess();

	public static native void AdFail();

	public static native void passLevelAwardFail();
}
