/*
 * Replaces the three JavaCallCpp native entry points under Robolectric, adding each call's name to
 * a static list that tests print with toString and clear in their setup.
 */
package com.jalrivo.EliminateCandy5;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records the calls to native code that the tests look for. */
@Implements(JavaCallCpp.class)
public class ShadowJavaCallCpp {
    static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void ExitGame() {
        calls.add("ExitGame");
    }

    @Implementation
    protected static void AdScucess() {
        calls.add("AdScucess");
    }

    @Implementation
    protected static void AdFail() {
        calls.add("AdFail");
    }
}
