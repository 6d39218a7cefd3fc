package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for the video ad service (no ad server here): init fetches a video at once, and show()
 * plays it through to the current listener, as a user watching it to the end would.
 */
public class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean fetched;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        fetched = true;
        listener.onFetchCompleted();
    }

    public static void changeActivity(Activity activity) {
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean canShowAds() {
        return fetched;
    }

    public static void show() {
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("", false);
        listener.onHide();
    }
}
