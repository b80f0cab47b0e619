/*
 * Wraps the default SharedPreferences file with a getter and a setter per key, and every call
 * looks the file up again through prefs. Setters use apply, so a new value can be read from memory
 * at once while the disk write happens later. MainActivity reads the tab, FindUpdateService writes
 * the server data, and Utils writes the local version data.
 */
package com.lanvedor.alerts.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the values the app keeps in the default shared preferences. Unset values read
 * as the markers the screens test for: "-1" for a version, "" or 0 for a date.
 */
public class HandleSharePref {

    /**
     * The tests write FAQ cache keys with this same prefix into the same file, so clearing the
     * file resets those keys and every value here together.
     */
    private static final String LAST_SELECTED_TAB = "beta.updates.whatsapp.LAST_SELECTED_TAB";
    private static final String BETA_TESTER = "beta.updates.whatsapp.BETA_TESTER";
    private static final String FAQ_LANGUAGE = "beta.updates.whatsapp.FAQ_LANGUAGE";
    private static final String LOCAL_VERSION = "beta.updates.whatsapp.LOCAL_VERSION";
    private static final String LOCAL_UPDATED_DATE = "beta.updates.whatsapp.LOCAL_UPDATED_DATE";
    private static final String GOOGLE_PLAY_VERSION = "beta.updates.whatsapp.GOOGLE_PLAY_VERSION";
    private static final String GOOGLE_PLAY_UPDATED_DATE = "beta.updates.whatsapp.GOOGLE_PLAY_UPDATED_DATE";
    private static final String GOOGLE_PLAY_WHATS_NEW = "beta.updates.whatsapp.GOOGLE_PLAY_WHATS_NEW";
    private static final String BETA_VERSION = "beta.updates.whatsapp.BETA_VERSION";
    private static final String BETA_VERSION_DATE = "beta.updates.whatsapp.BETA_VERSION_DATE";
    private static final String LAST_CHECK = "beta.updates.whatsapp.LAST_CHECK";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static int getLastSelectedTab(Context context) {
        // The default 1 is the home page in MainActivity's pager, and 0 is the FAQ page.
        return prefs(context).getInt(LAST_SELECTED_TAB, 1);
    }

    public static void saveLastSelectedTab(Context context, int tab) {
        prefs(context).edit().putInt(LAST_SELECTED_TAB, tab).apply();
    }

    public static boolean isBetaTester(Context context) {
        return prefs(context).getBoolean(BETA_TESTER, false);
    }

    public static void setBetaTester(Context context, boolean betaTester) {
        prefs(context).edit().putBoolean(BETA_TESTER, betaTester).apply();
    }

    public static String getFAQLanguage(Context context) {
        // This class has no setter for this key, so the result is the string "default" unless
        // something else writes the key.
        return prefs(context).getString(FAQ_LANGUAGE, "default");
    }

    public static String getWhatsAppLocalVersion(Context context) {
        return prefs(context).getString(LOCAL_VERSION, "-1");
    }

    /**
     * Utils.getWhatsAppVersionName writes this from the installed package's version name.
     */
    public static void setWhatsAppLocalVersion(Context context, String version) {
        prefs(context).edit().putString(LOCAL_VERSION, version).apply();
    }

    public static long getWhatsAppLocalUpdatedDate(Context context) {
        // Holds the milliseconds from PackageInfo.lastUpdateTime, or 0 when nothing was ever
        // stored.
        return prefs(context).getLong(LOCAL_UPDATED_DATE, 0);
    }

    public static void setWhatsAppLocalUpdatedDate(Context context, long date) {
        prefs(context).edit().putLong(LOCAL_UPDATED_DATE, date).apply();
    }

    public static String getWhatsAppGooglePlayVersion(Context context) {
        return prefs(context).getString(GOOGLE_PLAY_VERSION, "-1");
    }

    public static void setWhatsAppGooglePlayVersion(Context context, String version) {
        prefs(context).edit().putString(GOOGLE_PLAY_VERSION, version).apply();
    }

    /**
     * Holds the server's "updated" field as text, exactly as received and not parsed into a time.
     */
    public static String getWhatsAppGooglePlayUpdatedDate(Context context) {
        return prefs(context).getString(GOOGLE_PLAY_UPDATED_DATE, "");
    }

    public static void setWhatsAppGooglePlayUpdatedDate(Context context, String date) {
        prefs(context).edit().putString(GOOGLE_PLAY_UPDATED_DATE, date).apply();
    }

    /** The what's-new lines as a JSON array string. */
    public static String getGooglePlayWhatsNew(Context context) {
        return prefs(context).getString(GOOGLE_PLAY_WHATS_NEW, "");
    }

    public static void setGooglePlayWhatsNew(Context context, String whatsNew) {
        // FindUpdateService passes JSONArray.toString(), so readers parse the value back as an
        // array, and they must handle the empty default before parsing.
        prefs(context).edit().putString(GOOGLE_PLAY_WHATS_NEW, whatsNew).apply();
    }

    public static String getWhatsAppBetaVersion(Context context) {
        return prefs(context).getString(BETA_VERSION, "-1");
    }

    public static void setWhatsAppBetaVersion(Context context, String version) {
        prefs(context).edit().putString(BETA_VERSION, version).apply();
    }

    /** The beta version's date in ms. */
    public static long getWhatsAppWebVersionDate(Context context) {
        // FindUpdateService stores this from the beta object's "date" field.
        return prefs(context).getLong(BETA_VERSION_DATE, 0);
    }

    public static void setWhatsAppWebVersionDate(Context context, long date) {
        prefs(context).edit().putLong(BETA_VERSION_DATE, date).apply();
    }

    /** The time of the last update check in ms. */
    public static long getWhatsAppLastCheck(Context context) {
        // Reads 0 until a check succeeds, because FindUpdateService writes the time only after
        // every field has parsed.
        return prefs(context).getLong(LAST_CHECK, 0);
    }

    public static void setWhatsAppLastCheck(Context context, long time) {
        prefs(context).edit().putLong(LAST_CHECK, time).apply();
    }
}
