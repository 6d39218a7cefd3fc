package com.jalrivo.EliminateCandy5;

import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the Android launcher would: storage mounted as on a phone, EliminateCandy
 * created, started and resumed. Run alone: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    static EliminateCandy launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        EliminateCandy activity = Robolectric.buildActivity(EliminateCandy.class).create().start().resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() {
        System.out.println("Started " + launch().getPackName());
    }
}
