/*
 * Static Android helpers: API level, a cached screen height, centered short toasts, saving and
 * restoring a chosen locale through SharedPreferences, cached country and language, and a
 * vibration switch. saveLanguage writes the two keys that loadLanguage reads back under
 * Const.SP_FILENAME. The screen height, country and language are filled on first use and never
 * refreshed. setVibration sets a static flag that vibrate checks before each vibration.
 */
package com.miterix.eightwords;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Vibrator;
import android.view.Display;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Locale;

public class Util {
	private static int screenHeight = 0;
	private static String country = null;
	private static String language = null;

	private static boolean isVibrateOn = false;

	public static int getApiLevel() {
		// Build.VERSION.SDK is a string, so it is parsed here.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	private static void log(String tag, String message) {
	}

	public static void log(Context context, String message) {
	}

	public static int getScreenHeight(Activity activity) {
		// Only the first call reads the display; later calls return that height whatever activity
		// is passed.
		if (screenHeight == 0) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			screenHeight = display.getHeight();
		}

		return screenHeight;
	}

	public static void showToast(Context context, String message) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		// Zero offsets put the toast at the exact center; the resource-id overload does the same.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showToast(Context context, int resId) {
		final Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static boolean loadLanguage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Const.SP_FILENAME, Context.MODE_PRIVATE);
		String storedCountry = sp.getString(Const.SP_LOCALE_COUNTRY, "UNKNOWN");
		String storedLanguage = sp.getString(Const.SP_LOCALE_LANGUAGE, "UNKNOWN");

		// SDK 5 and 6 (Android 2.0 / 2.0.1) do not support switching the locale
		if (storedCountry.equals("UNKNOWN") || storedLanguage.equals("UNKNOWN")
				|| Build.VERSION.SDK.equals("5")
				|| Build.VERSION.SDK.equals("6")) {
			log(context, "loadLanguage: not need to change language");
			return false;
		}
		// Read from the context's present configuration; the cached getCountry and getLanguage
		// keep the locale from first use.
		String currentCountry = context.getResources().getConfiguration().locale.getCountry();
		String currentLanguage = context.getResources().getConfiguration().locale.getLanguage();

		// The stored and current locales must match in both language and country; a difference in
		// either one switches the locale and returns true.
		if (!(storedLanguage.equals(currentLanguage) && storedCountry
				.equals(currentCountry))) {
			Locale locale = new Locale(storedLanguage, storedCountry);
			// This also changes the process-wide default Locale, so Locale-dependent formatting
			// follows the saved choice.
			Locale.setDefault(locale);

			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config,
					null);
			log(context, "loadLanguage: " + locale);
			return true;
		}

		log(context, "loadLanguage: not need to change language");
		return false;
	}

	public static void saveLanguage(Context context, Locale locale) {
		// These SDK levels are skipped for the same reason loadLanguage skips them.
		if (Build.VERSION.SDK.equals("5")
				|| Build.VERSION.SDK.equals("6")) {
			log(context,
					"saveLanguage: 2.0 or 2.0.1 cannot save language");
			return;
		}

		log(context, "saveLanguage: " + locale);
		SharedPreferences sp = context.getSharedPreferences(Const.SP_FILENAME, Context.MODE_PRIVATE);
		// The two keys go through separate commits, so a failure between them can leave country
		// and language out of step.
		sp.edit().putString(Const.SP_LOCALE_COUNTRY, locale.getCountry()).commit();
		sp.edit().putString(Const.SP_LOCALE_LANGUAGE, locale.getLanguage()).commit();
	}

	public static String getCountry(Context context) {
		// Cached from the first context; a later locale switch by loadLanguage does not change the
		// returned value.
		if (country == null) {
			Locale locale = context.getResources().getConfiguration().locale;
			country = locale.getCountry();
		}
		return country;
	}

	public static String getLanguage(Context context) {
		if (language == null) {
			Locale locale = context.getResources().getConfiguration().locale;
			language = locale.getLanguage();
		}

		return language;
	}

	public static void setVibration(boolean v) {
		// Stored in a static field, so it applies to every later vibrate call in the process.
		isVibrateOn = v;
	}

	public static void vibrate(Vibrator vibrator) {
		if (isVibrateOn) {
			vibrator.vibrate(Const.VIBRATE_TIME_MS);
		} 
	}

}
