package com.umeng.mobclickcpp;

import android.content.Context;

/**
 * Stand-in for the analytics service's bridge to native code: it records nothing.
 */
public class MobClickCppHelper {

    public static void init(Context context) {
    }
}
