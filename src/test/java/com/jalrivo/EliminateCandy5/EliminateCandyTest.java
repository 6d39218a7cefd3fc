/*
 * Checks the activity's start-up, its exit dialog, its process exit, and its storage and channel
 * answers, after Launcher has started it with storage mounted. The exit dialog and its button
 * clicks take effect only after the main looper runs its queued work, so the helpers idle the
 * looper before any assertion.
 */
package com.jalrivo.EliminateCandy5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import java.io.File;

import net.velnelin.CandyFun.WiFi.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EliminateCandyTest {
    EliminateCandy activity;

    @Before
    public void launch() {
        activity = Launcher.launch();
        ShadowJavaCallCpp.calls.clear();
    }

    @Test
    public void startsWithTheGlViewAndCreatesTheChannelFolder() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL view that the activity creates must be the first child of the content frame.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Start-up must have created this folder on external storage; its last segment is the same
        // channel name that getSdkId returns below.
        File dir = new File(Environment.getExternalStorageDirectory(), "AGE_TY_SK/GooglePlay");
        assertTrue(dir.isDirectory());
    }

    @Test
    public void exitDialogOkExitsAndCancelOnlyDismisses() {
        AlertDialog dialog = showExitDialog();
        assertEquals("Exit the Game?", shadowOf(dialog).getMessage().toString());
        // No public getter returns the dialog icon, so it is read from AlertDialog's internal
        // controller; Robolectric records the resource id the drawable was built from.
        Drawable icon = ReflectionHelpers.getField(ReflectionHelpers.getField(dialog, "mAlert"), "mIcon");
        assertEquals(R.drawable.icon, shadowOf(icon).getCreatedFromResId());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancel must only dismiss: no native call is made and the activity keeps running.
        assertTrue(ShadowJavaCallCpp.calls.isEmpty());
        assertFalse(activity.isFinishing());

        // A new dialog is opened because the first was dismissed; OK must notify native code once
        // and finish the activity.
        click(showExitDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[ExitGame]", ShadowJavaCallCpp.calls.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitActivityEndsTheRunningApp() {
        EliminateCandy.exitActivity();
        // Robolectric records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Clicks a button, then runs queued main-looper work so the click's effects are visible.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Shows the exit dialog, runs the queued looper work it needs to appear, and returns the
     * latest dialog after checking it is showing.
     */
    private static AlertDialog showExitDialog() {
        EliminateCandy.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void storageAndChannelAnswers() {
        // isSDExist answers with an int: 1 while storage is mounted, and 0 once the state is set
        // to removed.
        assertEquals(1, EliminateCandy.isSDExist());
        assertEquals(Environment.getExternalStorageDirectory().toString(), EliminateCandy.getSDPath());
        assertEquals("GooglePlay", EliminateCandy.getSdkId());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(0, EliminateCandy.isSDExist());
    }
}
