package com.unity3d.ads.android;

/**
 * Stand-in for the video ad service's listener: a video tells it what happens to it.
 */
public interface IUnityAdsListener {

    void onFetchCompleted();

    void onFetchFailed();

    void onHide();

    void onShow();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onVideoStarted();
}
