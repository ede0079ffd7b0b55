/*
 * Checks under Robolectric how AlarmReceiver handles an ordered broadcast. For the action the
 * manifest gives it, the static pushThread gets started and the broadcast goes no further. For any
 * other action, pushThread stays as it was and lower receivers still get the broadcast. Each test
 * sends through sendOrdered, which first adds a recording receiver at priority -10.
 */
package com.android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/** Actions that reached a receiver ranked below AlarmReceiver. */
	private final List<String> passedOn = new ArrayList<>();

	/**
	 * Reads AlarmReceiver's private pushThread field by reflection. get(null) works only because
	 * the field is static, and it returns whatever thread object the field holds right now.
	 */
	private Thread pushThread() throws Exception {
		Field field = AlarmReceiver.class.getDeclaredField("pushThread");
		field.setAccessible(true);
		return (Thread) field.get(null);
	}

	private void sendOrdered(String action) {
		IntentFilter below = new IntentFilter(action);
		// A negative priority ranks this receiver after AlarmReceiver, so an empty passedOn shows
		// that a receiver ahead of it aborted the broadcast.
		below.setPriority(-10);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				passedOn.add(intent.getAction());
			}
		}, below, Context.RECEIVER_NOT_EXPORTED);
		context.sendOrderedBroadcast(new Intent(action), null);
		// Ordered broadcasts are delivered on the main looper, so idling it runs every receiver
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void adAlarmStartsPushThreadAndStopsTheBroadcast() throws Exception {
		// The manifest registers AlarmReceiver for this action.
		sendOrdered("android.alarm.notification.AD_eightwords");
		// A thread still in NEW was never started. Any other state, including TERMINATED, means
		// start() was called.
		assertNotEquals(Thread.State.NEW, pushThread().getState());
		assertTrue(passedOn.isEmpty());
	}

	@Test
	public void otherActionPassesOnWithoutPush() throws Exception {
		Thread before = pushThread();
		IntentFilter above = new IntentFilter("OTHER");
		// Priority 10 places this AlarmReceiver ahead of the -10 recorder for an action the
		// manifest doesn't route to it.
		above.setPriority(10);
		context.registerReceiver(new AlarmReceiver(), above, Context.RECEIVER_NOT_EXPORTED);
		sendOrdered("OTHER");
		// assertSame shows that no new thread was assigned to the field.
		assertSame(before, pushThread());
		assertEquals(List.of("OTHER"), passedOn);
	}
}
