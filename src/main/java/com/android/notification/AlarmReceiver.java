/*
 * Handles the app's ad alarm broadcast by starting a PushThread with the received context and
 * intent. Other actions are ignored.
 */
package com.android.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	private static Thread pushThread = null;
	private final String adAction = "android.alarm.notification.AD_eightwords";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (adAction.equals(action)) {
			pushThread = new PushThread(context, intent);
			pushThread.start();
			// This only has an effect for ordered broadcasts, where it stops lower-priority
			// receivers from getting this one.
			abortBroadcast();
		}
	}
}
