/*
 * Finds the launcher activity through the launch intent the package manager gives for this app,
 * and builds it to resume. It then walks the window's view tree depth-first, printing each picker,
 * each text view and the check state of buttons.
 */
package com.miterix.eightwords;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: Robolectric, the app's host here, starts the launcher
 * activity that the manifest names and this prints what its screen shows. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest's launcher entry, so no activity class is
		// named here.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws ClassCastException if the named class isn't an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("Started " + launcher.getName() + ":");
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof DatePicker) {
			DatePicker d = (DatePicker) view;
			// DatePicker months are 0-based, so adding one prints 1-12, e.g. 2000-01-01.
			System.out.printf("  date %04d-%02d-%02d%n", d.getYear(), d.getMonth() + 1, d.getDayOfMonth());
		} else if (view instanceof TimePicker) {
			TimePicker t = (TimePicker) view;
			System.out.printf("  time %02d:%02d%n", t.getHour(), t.getMinute());
		} else if (view instanceof TextView) {
			// Radio buttons extend CompoundButton, which extends TextView. So they land here and
			// get a checked mark.
			boolean checked = view instanceof CompoundButton && ((CompoundButton) view).isChecked();
			System.out.println("  [" + ((TextView) view).getText() + "]" + (checked ? " checked" : ""));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
