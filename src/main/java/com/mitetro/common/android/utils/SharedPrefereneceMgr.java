package com.mitetro.common.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.mitetro.common.android.ApplicationRegistry;
import com.mitetro.common.android.HipApplication;

import java.util.Calendar;
import java.util.UUID;

/**
 * Manage the app specific shared preferences
 */
public class SharedPrefereneceMgr {

	/**
	 * The category version for the current app version
	 */
	public static final String PACKAGED_CATEGORY_VERSION = "d1f9933e1418d21db8bf1a7ef1d365c3";

	/**
	 * The date at which the payment categories were last loaded
	 */
	private static final String KEY_PAYMENT_CATEGORIES_LOAD_DATE = "PAYMENT_CATEGORIES_LOAD_DATE";

	/**
	 * The number of calls to getMessages that resulted in a fail and thus messages were not loaded
	 */
	private static final String KEY_CONVERSATIONS_LOAD = "CONVERSATIONS_LOAD";
	/**
	 * The compatible job service version of the previous app version (not the code), this is used to determine if we can reuse previous called jobs
	 */
	public static final String KEY_LAST_JOBS_LOAD_VERSION = "LAST_JOBS_LOAD_VERSION";

	/**
	 * The key to the oldest job timestamp
	 */
	public static final String KEY_OLDEST_JOB_TIMESTAMP = "OLDEST_JOB_TIMESTAMP";

	/**
	 * The key to the latest job timestamp
	 */
	public static final String KEY_LATEST_JOB_TIMESTAMP = "OLDEST_JOB_TIMESTAMP";


	/**
	 * The last launch version code of the application, this allows to detect that the app has been updated
	 * If you change this constant you will disable the capability to detect app update
	 */
	private static final String KEY_LAST_LAUNCH_VERSION_CODE = "LAST_LAUNCH_VERSION_CODE";

	/**
	 * Flag key for database upgrade
	 */
	private static final String KEY_DATABASE_UPGRADED = "DATABASE_UPGRADED";

	public static final String KEY_GUID = "GUID";

	/*_ KEY to get if there are unread messages */
	private static final String KEY_NEW_MESSAGES = "NEW_MESSAGES";
	/*_ KEY to get the last upgrade prompt shown version */
	private static final String KEY_LAST_UPGRADE_PROMPT_VERSION = "LAST_UPGRADE_PROMPT_VERSION";
	public static final String KEY_LAST_JOB_UPDATE = "LAST_JOB_UPDATE";
	/**
	 * These strings are the stored key names; renaming one loses values already saved under it.
	 */
	public static final String KEY_LAST_MESSAGE_UPDATE = "LAST_MESSAGE_UPDATE";
	public static final String KEY_LAST_GET_JOB_CALL = "LAST_GET_JOB_CALL";
	public static final String KEY_USERS_STATE_ID = "USERS_STATE_ID";

	public static final String KEY_WHATS_NEW_VERSION = "WHATS_NEW_VERSION";

	/**
	 *  A counter to track how many times the app has been opened
	 */
	public static final String KEY_APP_OPEN_COUNTER = "APP_OPEN_COUNTER";
	/**
	 * Every accessor here reads and writes this single private preferences file.
	 */
	private static final String SHARED_PREFERENCES_NAME = "COMMON_PREFS";
	/*_ the category version key in shared preferences */
	public static final String PREFS_KEY_CATEGORY_VERSION = "CATEGORY_VERSION";


	/**
	 * Protected: all members are static, so the class is only meant to be subclassed, not
	 * instantiated.
	 */
	protected SharedPrefereneceMgr() {

	}

	/**
	 * Get the last launch version code of the application
	 */
	public static int getLastLaunchVersionCode(Context context) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		// Returns 0 when no launch has been recorded yet.
		return sharedPreferences.getInt(KEY_LAST_LAUNCH_VERSION_CODE, 0);
	}

	/**
	 * Create and save a guid into shared preferences, only if none is saved yet
	 */
	public static void setGuId(){
		String guid = SharedPrefereneceMgr.getGuId();
		// An empty string counts as missing, so a new random UUID replaces it too.
		if (TextUtils.isEmpty(guid)) {
			guid = UUID.randomUUID().toString();
			SharedPrefereneceMgr.setStringValue(KEY_GUID, guid);
		}
	}

	/**
	 * Returns null when no GUID has been stored.
	 */
	public static String getGuId() {
		return getStringValue(KEY_GUID, null);
	}

	/**
	 * Update the application's version (code) after a launch
	 * @param context Application or activity context
	 */
	public static void updateLastLaunchVersionCode(Context context) {
		// Stores the installed package's versionCode. Comparing it with getLastLaunchVersionCode
		// before this call reveals an update.
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			SharedPrefereneceMgr.setLastLaunchVersionCode(context, pInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the previously stored version code is kept.
			Log.e(SharedPrefereneceMgr.class.getSimpleName(), "Failed to update version code in shared preferences. [" + e + "]");
		}
	}

	private static void setLastLaunchVersionCode(Context context, int lastLaunchVersionCode) {
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		sharedPreferences.edit()
				.putInt(KEY_LAST_LAUNCH_VERSION_CODE, lastLaunchVersionCode)
				.apply();
	}

	/**
	 * Has the database been upgraded to the latest version?
	 * @return true if the database has been upgraded in a previous version
	 */
	public static boolean isDatabaseUpgraded(){
		// Defaults to false when the flag was never set.
		return SharedPrefereneceMgr.getSharedPreferences(HipApplication.getAppContext()).getBoolean(KEY_DATABASE_UPGRADED, false);
	}

	/**
	 * Notify the pref mgr that the database has been updated to the latest version
	 */
	public static void setDatabaseUpgraded(){
		setBooleanValue(KEY_DATABASE_UPGRADED, true);
	}

	/**
	 * Update the last payment categories load date
	 */
	public static void updatePaymentCategoriesLoadDate(){
		SharedPreferences prefs = getSharedPreferences(ApplicationRegistry.getAppContext());
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(KEY_PAYMENT_CATEGORIES_LOAD_DATE, Calendar.getInstance().getTimeInMillis());

		// apply updates the in-memory values at once and writes to disk in the background, so
		// reads right after see the new value.
		edit.apply();
	}

	public static Calendar getPaymentCategoriesLastLoadDate(){
		SharedPreferences prefs = getSharedPreferences(ApplicationRegistry.getAppContext());
		// When nothing has been stored, the result is a Calendar at epoch millis 0, which is older
		// than any real load date.
		long millis = prefs.getLong(KEY_PAYMENT_CATEGORIES_LOAD_DATE, 0L);

		Calendar date = Calendar.getInstance();
		date.setTimeInMillis(millis);

		return date;
	}

	/**
	 * Set a string value into the shared preferences
	 * @param key The property's key
	 * @param value The string to set
	 */
	public static void setStringValue(String key, String value){
		// A null value removes the key, as SharedPreferences does for putString(key, null).
		getSharedPreferences(ApplicationRegistry.getAppContext())
				.edit()
				.putString(key, value)
				.apply();
	}
	/**
	 * Read a string from the shared preferences
	 * @param key The property's key
	 * @param defValue default value to read
	 */
	public static String getStringValue(String key, String defValue){
		return getSharedPreferences(ApplicationRegistry.getAppContext())
				.getString(key, defValue);
	}


	/**
	 * Set a long value into the shared preferences
	 * @param key The property's key
	 * @param value The long to set
	 */
	public static void setLongValue(String key, long value){
		getSharedPreferences(ApplicationRegistry.getAppContext())
				.edit().putLong(key, value).apply();
	}
	/**
	 * Read a long from the shared preferences
	 * @param key The property's key
	 * @param defValue default value to read
	 */
	public static long getLongValue(String key, long defValue){
		return getSharedPreferences(ApplicationRegistry.getAppContext())
			.getLong(key, defValue);
	}

	/**
	 * Set an int value into the shared preferences
	 * @param key The property's key
	 * @param value The int to set
	 */
	public static void setIntValue(String key, int value){
		getSharedPreferences(ApplicationRegistry.getAppContext())
			.edit().putInt(key, value).apply();
	}
	/**
	 * Read an int from the shared preferences
	 * @param key The property's key
	 * @param defValue default value to read
	 */
	public static int getIntValue(String key, int defValue){
		return getSharedPreferences(ApplicationRegistry.getAppContext())
				.getInt(key, defValue);
	}

	/**
	 * Set a boolean value into the shared preferences
	 * @param key The property's key
	 * @param value The boolean to set
	 */
	public static void setBooleanValue(String key, boolean value){
		getSharedPreferences(HipApplication.getAppContext())
				.edit().putBoolean(key, value).apply();
	}
	/**
	 * Read a boolean from the shared preferences
	 * @param key The property's key
	 * @param defValue default value to read
	 */
	public static boolean getBooleanValue(String key, boolean defValue){
		return getSharedPreferences(ApplicationRegistry.getAppContext())
				.getBoolean(key, defValue);
	}

	/**
	 * Increase the number of conversation that were not loaded
	 * @param context The current application context
	 */
	public static void incrementConversationsNotLoadedCount(Context context) {

		// The count starts from 0 when nothing has been stored. Example: after three calls it
		// reads 3.
		int previousValue = getConversationsNotLoaded(context);
		setIntValue(KEY_CONVERSATIONS_LOAD, previousValue + 1);
	}

	/**
	 * Get the number of conversation that were not loaded
	 * @param context The current application context
	 */
	public static int getConversationsNotLoaded(Context context) {
		return (int) getIntValue(KEY_CONVERSATIONS_LOAD, 0);
	}

	/**
	 * Remove a value from shared prefs
	 * @param key the key to the value
	 */
	public static void removeValue(String key){
		getSharedPreferences(ApplicationRegistry.getAppContext())
				.edit()
				.remove(key)
				.apply();
	}

	/**
	 * Does shared pref contains a given value
	 * @param key the key to the value
	 */
	public static boolean contains(String key) {
		return getSharedPreferences(ApplicationRegistry.getAppContext()).contains(key);
	}

	/**
	 * Reset all shared pref values, except the database upgrade flag, the last launch version code and the guid
	 */
	public static void resetAll(Context context){
		// These three values must be read before the clear below wipes them.
		boolean dbUpgrade = isDatabaseUpgraded();
		int versionCode = getLastLaunchVersionCode(context);
		String currentGuid = getGuId();

		// Clears every key in the file, including counters, timestamps and the category version.
		getSharedPreferences(ApplicationRegistry.getAppContext())
				.edit()
				.clear()
				.apply();

		//we restore the pref version after clear since this in needed data
		setBooleanValue(KEY_DATABASE_UPGRADED, dbUpgrade);
		// Restores the saved values after the clear; each apply is applied in memory in call
		// order, so the restored values survive.
		setLastLaunchVersionCode(context, versionCode);
		// Writes the saved GUID back even when it was null; a null string removes the key, so
		// setGuId() will create a new one later.
		setGuId(currentGuid);
	}

	public static boolean hasNewMessages(){
		return getBooleanValue(KEY_NEW_MESSAGES, false);
	}

	public static void setNewMessages(boolean hasNewMessages){
		setBooleanValue(KEY_NEW_MESSAGES, hasNewMessages);
	}

	/*_ Get the version of the APK that had been previously prompted to the user */
	public static int getLastUpgradePromptVersion(){
		// 0 means no upgrade prompt has been recorded.
		return getIntValue(KEY_LAST_UPGRADE_PROMPT_VERSION, 0);
	}

	/*_ Save in shared prefs the version (code) that was previously prompted to the user */
	public static void setLastUpgradePromptVersion(int upgradePromptShownVersion) {
		setIntValue(KEY_LAST_UPGRADE_PROMPT_VERSION, upgradePromptShownVersion);
	}

	protected static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void updateAppOpenCounter() {
		int counter = getIntValue(SharedPrefereneceMgr.KEY_APP_OPEN_COUNTER, 0);
		// Pre-increment stores the incremented value. Example: the first call stores 1.
		setIntValue(SharedPrefereneceMgr.KEY_APP_OPEN_COUNTER, ++ counter);
	}

	private static void setGuId(String guid){
		setStringValue(KEY_GUID, guid);
	}

}
