/*
 * Stand-in for the ad push service's thread, which is outside this project and is not rebuilt.
 * AlarmReceiver starts it for the ad alarm; this stand-in fetches and shows nothing.
 */
package com.android.notification;

import android.content.Context;
import android.content.Intent;

public class PushThread extends Thread {

	public PushThread(Context context, Intent intent) {
		super("PushThread");
	}

	@Override
	public void run() {
	}
}
