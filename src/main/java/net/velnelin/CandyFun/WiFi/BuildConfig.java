package net.velnelin.CandyFun.WiFi;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
