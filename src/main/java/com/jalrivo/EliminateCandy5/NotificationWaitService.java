package com.jalrivo.EliminateCandy5;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The other half of the pair that keeps the notifications alive: NotificationService starts this
 * service on each tick, and this one starts NotificationService again when it isn't running.
 */
public class NotificationWaitService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        System.out.println("NotificationWaitService.onStartCommand()");
        if (!NotificationService.isServiceWorked(this, "com.jalrivo.EliminateCandy5.NotificationService")) {
            startService(new Intent(this, NotificationService.class));
        }
        return Service.START_STICKY;
    }
}
