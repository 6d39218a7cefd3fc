/*
 * Drives NotificationService by hand. pushMessage on the activity queues a start of the service
 * carrying a NotificationMessage; the test builds the service from that intent, then runs its
 * timer task directly, and a tick posts due notifications and starts NotificationWaitService.
 * Results are read from the notification manager and from the fullPower.set and sign.set files,
 * whose semicolon-separated fields begin with a time in milliseconds. Other tests restore both
 * messages from those files, send the boot and unlock broadcasts, and check the wait service's
 * restart rule.
 */
package com.jalrivo.EliminateCandy5;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    EliminateCandy activity;
    /**
     * Holds the last task the service scheduled; it stays null until a service calls schedule.
     */
    TimerTask tick;

    /** The service's static Timer is replaced by one whose tick the test runs itself. */
    @Before
    public void launch() {
        activity = Launcher.launch();
        // Replaced after launch and before any service is built, so the service's schedule call
        // lands here and its delay and period are ignored; the daemon flag keeps the timer's idle
        // thread from holding the JVM open.
        NotificationService.timer = new Timer(true) {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                tick = task;
            }
        };
    }

    private NotificationService startPushedService() {
        // Takes the start that pushMessage recorded on the activity, then runs create and one
        // onStartCommand with startId 1.
        Intent intent = shadowOf(activity).getNextStartedService();
        return Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
    }

    private String nextStartedService() {
        // Consumes the next recorded start, so successive calls see successive starts.
        return shadowOf(activity).getNextStartedService().getComponent().getClassName();
    }

    private List<Notification> shown(NotificationService service) {
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private String read(String fileName) {
        return new MyFilesUtil().readFiles(activity, fileName);
    }

    @Test
    public void fullPowerIsShownOnce() {
        EliminateCandy.pushMessage("Full power!", "1", 0, 1);
        Intent intent = shadowOf(activity).peekNextStartedService();
        assertEquals("Full power!", ((NotificationMessage) intent.getSerializableExtra(EliminateCandy.SER_KEY)).getMessage());
        NotificationService service = startPushedService();
        // Once started, the full-power entry is saved with a last field of 1.
        assertEquals("1000;0;1", read("fullPower.set"));

        tick.run();
        // The tick also starts the wait service.
        assertEquals(NotificationWaitService.class.getName(), nextStartedService());
        List<Notification> shown = shown(service);
        assertEquals(1, shown.size());
        assertEquals("Candy Fun", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Full power!", shadowOf(shown.get(0)).getContentText());
        // Tapping the notification must open EliminateCandy.
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(EliminateCandy.class.getName(), opens.getComponent().getClassName());
        // After the notification is shown, the last field drops to 0 while the time is kept.
        assertEquals("1000;0;0", read("fullPower.set"));

        tick.run();
        // The count stays at 1 on the next tick, once the last field is 0.
        assertEquals(1, shown(service).size());
    }

    @Test
    public void signInIsShownAndMovedToNineTomorrow() {
        EliminateCandy.pushMessage("Sign in!", "1", 1, 0);
        NotificationService service = startPushedService();
        tick.run();
        assertEquals(1, shown(service).size());

        // The expected time is tomorrow at 09:00:00 local time; both sides are formatted to whole
        // seconds, so milliseconds in the saved value cannot break the match.
        Calendar nine = Calendar.getInstance();
        nine.add(Calendar.DATE, 1);
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String[] saved = read("sign.set").split(";");
        assertEquals(format.format(nine.getTime()), format.format(Long.parseLong(saved[0])));
        assertEquals("1", saved[1]);
    }

    @Test
    public void signInIsShownBehindAFullPowerAlreadyShown() {
        EliminateCandy.pushMessage("Full power!", "1", 0, 0);
        EliminateCandy.pushMessage("Sign in!", "1", 1, 0);
        NotificationService service = startPushedService();
        // The second start goes to the same service instance with startId 2, so one service holds
        // both messages before the tick.
        service.onStartCommand(shadowOf(activity).getNextStartedService(), 0, 2);
        tick.run();
        // Full power was pushed with a last argument of 0, marking it as already shown, so the
        // sign-in text is what gets posted.
        assertEquals("Sign in!", shadowOf(shown(service).get(0)).getContentText());
    }

    @Test
    public void restoresBothMessagesFromTheirFiles() {
        MyFilesUtil files = new MyFilesUtil();
        files.writeFiles(activity, "fullPower.set", "5000;0;1", Context.MODE_PRIVATE);
        files.writeFiles(activity, "sign.set", "7000;1;0", Context.MODE_PRIVATE);
        // The files are written first, so creating the service alone, with no start command, is
        // enough to load both entries.
        Robolectric.buildService(NotificationService.class).create();

        List<NotificationMessage> messages = NotificationService.mMessageList;
        assertEquals(2, messages.size());
        assertEquals("Candy brings you a nice happy day,isn't it?", messages.get(0).getMessage());
        // Sign-in comes first in the static list, and its time comes from sign.set; the title and
        // both texts are fixed, not taken from the files.
        assertEquals(7000, messages.get(0).getMark());
        assertEquals("Hi, you have full power now! Come back and enjoy the candy！", messages.get(1).getMessage());
        assertEquals(1, messages.get(1).getKeyId());
        assertEquals("Candy Fun", messages.get(1).getMessageTitle());
    }

    @Test
    public void bootAndUnlockStartTheService() {
        // Each broadcast is delivered once the looper idles, and each one must start
        // NotificationService.
        for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_USER_PRESENT}) {
            activity.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(NotificationService.class.getName(), nextStartedService());
        }
    }

    @Test
    public void waitServiceStartsTheServiceOnlyWhenItIsNotRunning() {
        Robolectric.buildService(NotificationWaitService.class).create().startCommand(0, 1);
        // With no running services reported, the wait service starts NotificationService.
        assertEquals(NotificationService.class.getName(), nextStartedService());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(activity, NotificationService.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Robolectric.buildService(NotificationWaitService.class).create().startCommand(0, 1);
        // Once NotificationService is listed as running, isServiceWorked returns true, so a second
        // start records nothing.
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
