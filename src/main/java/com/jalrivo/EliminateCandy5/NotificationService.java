/*
 * Runs in the background and keeps up to two reminders, id 0 and id 1, in a static list, saving
 * each one to a private file so it survives restarts. A one-second timer task calls
 * checkPushStatue, which picks the first due reminder, reschedules or disarms it, saves it and
 * copies its text into static fields. showNotification then reads those fields to post the
 * notification, so it must only run right after checkPushStatue returns true. onStart merges
 * reminders that arrive as serialized intent extras into the list.
 */
package com.jalrivo.EliminateCandy5;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.velnelin.CandyFun.WiFi.R;

public class NotificationService extends Service {
    /**
     * Extra key under which callers put a serialized NotificationMessage in the start intent.
     */
    static final String SER_KEY = "messagehf";
    /**
     * Static, so it outlives any one service instance; the synchronized methods guard it while the
     * timer thread and onStart both touch it.
     */
    static List<NotificationMessage> mMessageList = new ArrayList<NotificationMessage>();

    /**
     * Daemon timer shared by every instance, so onDestroy cancels only this instance's task and
     * not the timer.
     */
    static Timer timer = new Timer(true);
    MyFilesUtil myFilesUtil = new MyFilesUtil();
    /**
     * Title, text and id are handed from checkPushStatue to showNotification through these static
     * fields.
     */
    static String mMessageTitle = "";
    static String mMessage = "";
    static int id = 0;
    static int timeNoti = 0;
    PowerManager.WakeLock wakeLock = null;
    TimerTask task = null;

    public NotificationService() {
        System.out.println("NotifitionService.NotifitionService()");
    }

    public NotificationService(Context context) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("NotifitionService.onCreate()");

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running, so the one-second tick continues while the
        // screen is off.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
                .getCanonicalName());
        wakeLock.acquire();
        // Clearing before readData stops a recreated instance from adding the saved reminders a
        // second time to the static list.
        removeArrayElement();
        readData();

        // Starts immediately and repeats every 1000 ms until onDestroy cancels this task.
        timer.schedule(task = new TimerTask() {
            public void run() {
                if (checkPushStatue()) {
                    showNotification();
                }
            }
        }, 0, 1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        System.out.println("NotifitionService.onStartCommand()");
        // With START_STICKY the system may recreate the service after killing it, and then the
        // intent can be null, which onStart checks.
        return Service.START_STICKY;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        System.out.println("NotifitionService.onStart()");

        // The default onStartCommand forwards to onStart, so each start intent arrives here.
        if (intent != null) {
            NotificationMessage messageTmp = (NotificationMessage) intent.getSerializableExtra(SER_KEY);
            if (messageTmp != null) {
                setMessage(messageTmp);
                saveData(messageTmp);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("NotifitionService.onDestroy()");

        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        // The timer is static and outlives this service, so its task ends with it.
        task.cancel();
        stopSelf();
    }

    public synchronized void removeArrayElement() {
        mMessageList.clear();
    }

    /**
     * When an entry with the same id exists, only its keyId and mark are updated, and title and
     * message stay. Otherwise the message is appended only if its id is 0 or 1, and any other id
     * is dropped. Example: the list holds id 1 with mark 100, and an incoming id 1 with mark 200
     * updates that entry and adds nothing.
     */
    public synchronized void setMessage(NotificationMessage messageTmp) {
        if (messageTmp != null) {
            boolean bIsHaveFullPower = false;
            boolean bIsHaveSignIn = false;
            for (int i = 0; i < mMessageList.size(); i++) {
                NotificationMessage notificationMessage = mMessageList.get(i);
                if (notificationMessage.getId() == messageTmp.getId()) {
                    if (notificationMessage.getId() == 0) {
                        bIsHaveFullPower = true;
                    } else if (notificationMessage.getId() == 1) {
                        bIsHaveSignIn = true;
                    }
                    notificationMessage.setKeyId(messageTmp.getKeyId());
                    notificationMessage.setMark(messageTmp.getMark());
                }
            }
            if (!bIsHaveFullPower) {
                if (messageTmp.getId() == 0) {
                    mMessageList.add(messageTmp);
                }
            }
            if (!bIsHaveSignIn) {
                if (messageTmp.getId() == 1) {
                    mMessageList.add(messageTmp);
                }
            }
        }
    }

    public synchronized boolean checkPushStatue() {
        boolean isHave = isServiceWorked(NotificationService.this, "com.jalrivo.EliminateCandy5.NotificationWaitService");
        if (!isHave) {
            Intent service = new Intent(NotificationService.this, NotificationWaitService.class);
            startService(service);
        }
        long currentTime = System.currentTimeMillis();
        System.out.println("--------------------");
        System.out.println(currentTime);
        // Because readData loads sign.set first, the id 1 entry is examined before the id 0 entry
        // on each tick.
        int listSize = mMessageList.size();
        if (listSize > 0) {
            for (int i = 0; i < listSize; i++) {
                NotificationMessage notificationMessage = mMessageList.get(i);
                // The first entry whose mark has passed and that has a notification to show decides
                // the result, so later due entries wait for a following tick.
                if (notificationMessage.getMark() < currentTime) {
                    mMessageTitle = notificationMessage.getMessageTitle();
                    mMessage = notificationMessage.getMessage();
                    id = notificationMessage.getId();
                    // An id 0 reminder fires once per arming: keyId 1 fires it and resets keyId to
                    // 0, while keyId 0 is skipped, so it stays silent until setMessage sets keyId
                    // again.
                    if (id == 0) {
                        if (notificationMessage.getKeyId() == 0) {
                            continue;
                        } else if (notificationMessage.getKeyId() == 1) {
                            notificationMessage.setKeyId(0);
                            saveData(notificationMessage);
                            return true;
                        }
                    }
                    // An id 1 reminder always fires when due and is moved to the next 9:00 rather
                    // than disarmed.
                    if (id == 1) {
                        Calendar c = Calendar.getInstance();
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        int second = c.get(Calendar.SECOND);

                        // Time left until 9:00 on the following day
                        int totalHour = 23 - hour + 9;
                        int totalMin = 59 - minute;
                        int totalSecond = 60 - second;
                        // Example at 14:30:20: 18 hours, 29 minutes and 40 seconds give 66580
                        // seconds, which lands on 9:00:00. Before 9:00, for example at 2:00:00,
                        // the result is 31 hours, so the same day's 9:00 is skipped.
                        int totalNextTime = totalHour * 3600 + totalMin * 60 + totalSecond;

                        // The seconds are scaled by EliminateCandy.convert before being added to
                        // the current millisecond time.
                        long totalTime = currentTime + totalNextTime * EliminateCandy.convert;
                        notificationMessage.setMark(totalTime);
                        saveData(notificationMessage);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void showNotification() {
        // Uses the static fields that checkPushStatue set on this tick, with the default sound and
        // removal of the notification when it is tapped.
        Notification notification = new Notification(R.drawable.icon, mMessage, System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        Intent it = new Intent(Intent.ACTION_MAIN);
        it.setClassName(NotificationService.this, "com.jalrivo.EliminateCandy5.EliminateCandy");
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        // Brings the game's launcher activity to the front in its own task.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pintent = PendingIntent.getActivity(NotificationService.this, 0, it, 0);
        notification.setLatestEventInfo(this, mMessageTitle, mMessage,
                pintent);
        NotificationManager mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // Offsetting by id gives each reminder kind its own slot, so a repeat replaces the earlier
        // notification of the same kind.
        mNotificationManager.notify(R.id.notification_btn + id, notification);

        if (id == 1) {
            ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
            am.restartPackage("com.jalrivo.EliminateCandy5");
        }
    }

    public void saveData(NotificationMessage notificationMessage) {
        if (notificationMessage != null) {
            // The id is used directly as the index: 0 writes fullPower.set and 1 writes sign.set.
            String[] fileNames = {"fullPower.set", "sign.set"};
            String strMark = String.valueOf(notificationMessage.getMark());
            String strId = String.valueOf(notificationMessage.getId());
            String strKeyId = String.valueOf(notificationMessage.getKeyId());
            // Stored as "mark;id;keyId". For example, mark 5000, id 1 and keyId 0 are written as
            // "5000;1;0".
            myFilesUtil.writeFiles(NotificationService.this, fileNames[notificationMessage.getId()],
                    strMark + ";" + strId + ";" + strKeyId, Context.MODE_PRIVATE);
        }
    }

    public synchronized void readData() {
        // Reads both files. Which reminder is rebuilt depends on the stored id field, not on the
        // file name, and its text is fixed here because the files keep no text.
        String[] fileNames = {"sign.set", "fullPower.set"};
        String title = EliminateCandy.getAppName();

        for (int i = 0; i < fileNames.length; i++) {
            String[] t = myFilesUtil.decodeData(NotificationService.this, fileNames[i], ";");
            // A file that yields fewer than three fields is skipped, so a reminder that was never
            // saved is not restored.
            if (t.length >= 3) {
                long mark = Long.parseLong(t[0]);
                int id = Integer.parseInt(t[1]);
                int keyId = Integer.parseInt(t[2]);
                if (id == 0) {
                    NotificationMessage messageTmp = new NotificationMessage(title, "Hi, you have full power now! Come back and enjoy the candy！",
                            mark, id, keyId);
                    mMessageList.add(messageTmp);
                } else if (id == 1) {
                    NotificationMessage messageTmp = new NotificationMessage(title, "Candy brings you a nice happy day,isn't it?",
                            mark, id, keyId);
                    mMessageList.add(messageTmp);
                }
            }
        }
    }

    /**
     * Scans every running service (Integer.MAX_VALUE removes the limit) and returns true at the
     * first exact class-name match.
     */
    public static boolean isServiceWorked(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM
                .getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < myList.size(); i++) {
            if (myList.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }
}
