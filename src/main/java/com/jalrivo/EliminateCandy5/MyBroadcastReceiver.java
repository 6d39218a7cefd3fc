/*
 * Handles system broadcasts by action string. Boot completion and device unlock each start
 * NotificationService, shutdown only logs, and a time tick scans the running services for
 * NotificationService without acting on a match. Any other action is ignored.
 */
package com.jalrivo.EliminateCandy5;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 解锁通知等广播的广播实现类.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	static final String SER_KEY = "messagehf";
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	public MyBroadcastReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 判断是哪一个action 不同的操作不同
		if (intent.getAction().equals("android.intent.action.TIME_TICK")) {
			System.out.println("------------time_tick-----------");
			// 查找正在运行的NotificationService服务（找到后不做处理）
			ActivityManager mActivityManager = (ActivityManager) EliminateCandy.getContext().getSystemService(Context.ACTIVITY_SERVICE);
			for (ActivityManager.RunningServiceInfo serviceInfo : mActivityManager.getRunningServices(Integer.MAX_VALUE)) {
				if ("com.jalrivo.EliminateCandy5.NotificationService".equals(serviceInfo.service.getClassName())) {
				}
			}
		} else if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
			// 关机启动
			System.out.println("启动关闭中...");
		} else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			// 开机启动
			Intent serviceIntent = new Intent(context,NotificationService.class);
			context.startService(serviceIntent);
			System.out.println("开机自动服务自动启动...");
		} else if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
			Intent serviceIntent = new Intent(context,NotificationService.class);
			context.startService(serviceIntent);
			System.out.println("解锁通知...");
		}
	}

}
