/*
 * Holds app-wide constants: SharedPreferences file and key names for the saved locale and the
 * saved date, time and sex inputs, along with a log tag, a debug flag, a vibration length, and
 * integer codes for activity results and dialogs.
 */
package com.miterix.eightwords;

public class Const {

	public final static String ADMOB_ID = "YOUR_ADMOB_ID";
	public final static int SCREEN_HEIGHT_NORMAL = 480;
	public final static String SP_FILENAME = "PREF_DATA";
	public final static String SP_LOCALE_LANGUAGE = "SP_LOCALE_LANGUAGE";
	public final static String SP_LOCALE_COUNTRY = "SP_LOCALE_COUNTRY";
	public final static String SP_INPUT_YEAR = "INPUT_YEAR"; 
	public final static String SP_INPUT_MONTH = "INPUT_MONTH"; 
	public final static String SP_INPUT_DAY = "INPUT_DAY"; 
	public final static String SP_INPUT_HOUR = "INPUT_HOUR"; 
	public final static String SP_INPUT_MINUTE = "INPUT_MINUTE";
	public final static String SP_SELECTED_SEX = "SELECTED_SEX"; 
	/**
	 * Vibration duration, in milliseconds as the name states.
	 */
	public final static int VIBRATE_TIME_MS = 50;
	public static final String TAG = "MyApp";
	public final static boolean DEBUG = false;
	
	/**
	 * Activity result codes, which are a separate set of values from the dialog IDs below.
	 */
	public static final int AR_CHANGED_LANGUAGE = 8;
	public static final int AR_CLOSE_ALL = 9;
	/**
	 * Dialog IDs run from 1 to 3 and must stay distinct from one another so each ID picks exactly
	 * one dialog.
	 */
	public static final int DIALOG_ABOUT  = 1;
	public static final int DIALOG_HELP = 2;    
	public static final int DIALOG_MENU = 3;
}
