/*
 * Checks how EliminateCandy wires its banner, rewarded video and two interstitial ads to the
 * native callbacks, with each test reading the AdScucess and AdFail calls that ShadowJavaCallCpp
 * records. The ad classes used here load at once, and show() runs an ad straight through to its
 * listener, so each outcome is reached synchronously. Tests reach the activity's private ad
 * objects and their listeners through ReflectionHelpers.
 */
package com.jalrivo.EliminateCandy5;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    EliminateCandy activity;

    @Before
    public void launch() {
        activity = Launcher.launch();
        // The list is static and shared, so it is cleared after launch; each test then sees only
        // the calls its own steps make.
        ShadowJavaCallCpp.calls.clear();
    }

    /**
     * Returns the very static InterstitialAd that EliminateCandy shows, looked up by field name.
     */
    private static InterstitialAd interstitial(String name) {
        return ReflectionHelpers.getStaticField(EliminateCandy.class, name);
    }

    /**
     * Returns the listener the activity registered on an ad, so a test can fire events such as
     * onAdClosed by hand.
     */
    private static AdListener listener(InterstitialAd ad) {
        return ReflectionHelpers.getField(ad, "adListener");
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        EliminateCandy.showAd();
        AdView adView = ReflectionHelpers.getField(activity, "adView");
        assertEquals(View.VISIBLE, adView.getVisibility());
        // A shared root with the decor view shows the banner was added into the activity's own
        // window.
        assertSame(activity.getWindow().getDecorView(), adView.getRootView());
        LinearLayout layout = (LinearLayout) adView.getParent();
        // Masking drops the horizontal bits, so BOTTOM combined with CENTER_HORIZONTAL still
        // compares equal to BOTTOM.
        assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);

        EliminateCandy.hideAd();
        assertEquals(View.INVISIBLE, adView.getVisibility());
    }

    @Test
    public void rewardedVideoPlaysThroughToSuccess() {
        EliminateCandy.showChaAd();
        // The video plays to the end without a skip, so exactly one success is recorded.
        assertEquals("[AdScucess]", ShadowJavaCallCpp.calls.toString());
    }

    @Test
    public void skippedRewardedVideoFails() {
        // With the flag at 0 and the video reported as skipped, onHide is expected to report a
        // single failure.
        EliminateCandy.isAdSuccess = 0;
        activity.onVideoCompleted("", true);
        activity.onHide();
        assertEquals("[AdFail]", ShadowJavaCallCpp.calls.toString());
    }

    @Test
    public void rewardedVideoWithoutNetworkFails() {
        // With the default network marked inactive, showChaAd must take its no-network path: a
        // toast and a failure.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        EliminateCandy.showChaAd();
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        assertEquals("[AdFail]", ShadowJavaCallCpp.calls.toString());
    }

    @Test
    public void interstitialClosedFailsAndReloads() {
        InterstitialAd ad = interstitial("interstitial");
        EliminateCandy.showInterstitial();
        // show() closes the ad at once, and that plain close counts as a failure; the ad being
        // loaded again afterwards shows that a new ad was requested after the close.
        assertEquals("[AdFail]", ShadowJavaCallCpp.calls.toString());
        assertTrue(ad.isLoaded());

        // When the app is left before the close, the same close reports a success instead.
        listener(ad).onAdLeftApplication();
        listener(ad).onAdClosed();
        assertEquals("[AdFail, AdScucess]", ShadowJavaCallCpp.calls.toString());
    }

    @Test
    public void interstitialNotLoadedRequestsOneAndFails() {
        InterstitialAd ad = new InterstitialAd(activity);
        // A fresh, never-loaded ad is swapped into the static field to drive the not-loaded
        // branch.
        ReflectionHelpers.setStaticField(EliminateCandy.class, "interstitial", ad);
        EliminateCandy.showInterstitial();
        assertEquals("Ad did not load", ShadowToast.getTextOfLatestToast());
        // loadAd on this object loads at once, so true here shows that the not-loaded branch
        // requested an ad.
        assertTrue(ad.isLoaded());
        assertEquals("[AdFail]", ShadowJavaCallCpp.calls.toString());
    }

    @Test
    public void secondInterstitialAlwaysFails() {
        InterstitialAd ad = interstitial("interstitial2");
        EliminateCandy.showChaAd2();
        listener(ad).onAdLeftApplication();
        listener(ad).onAdClosed();
        // Unlike the first interstitial, leaving the app and then closing still gives AdFail, so
        // both calls are failures.
        assertEquals("[AdFail, AdFail]", ShadowJavaCallCpp.calls.toString());
    }
}
