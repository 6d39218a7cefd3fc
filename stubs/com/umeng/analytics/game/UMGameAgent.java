package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for the analytics service's game agent: it records nothing.
 */
public class UMGameAgent {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
