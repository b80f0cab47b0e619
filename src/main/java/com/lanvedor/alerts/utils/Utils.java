/*
 * Static helpers with no shared state: three query the package manager, one asks the connectivity
 * service, and readUrl does the blocking HTTP read that FAQDataLoader and FindUpdateService use.
 */
package com.lanvedor.alerts.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvedor.alerts.preferences.HandleSharePref;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Package, network and download helpers. The "WhatsApp" methods read the package com.lanvedor.
 */
public class Utils {

    private static final String PACKAGE = "com.lanvedor";

    /**
     * getPackageInfo throws NameNotFoundException for a missing package, and this turns it into
     * false; the argument is checked, not the constant.
     */
    public static boolean isWhatsappInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns {first install time in ms, last update time in ms, version name, version code}, or
     * "-" for each when the package is not installed.
     */
    public static String[] getWhatsAppVersionData(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            // Both times are milliseconds since the epoch, written as decimal strings.
            return new String[]{String.valueOf(info.firstInstallTime), String.valueOf(info.lastUpdateTime),
                    info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return new String[]{"-", "-", "-", "-"};
        }
    }

    /**
     * Returns the installed version name, and stores it with the last update time; null when the
     * package is not installed.
     */
    public static String getWhatsAppVersionName(Context context) {
        // Writes preferences on every call as a side effect of reading, and when the package is
        // missing the values stored earlier stay as they were.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(PACKAGE, 0);
            HandleSharePref.setWhatsAppLocalVersion(context, info.versionName);
            HandleSharePref.setWhatsAppLocalUpdatedDate(context, info.lastUpdateTime);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null and so false, and a network that exists but is not
        // connected also gives false.
        return info != null && info.isConnected();
    }

    /** Reads a document over HTTP as UTF-8; an error status throws. */
    public static String readUrl(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each limit is 10 seconds: one covers connecting, the other any single wait for data, and
        // neither covers the whole download.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws for error statuses such as 404, so only a successful body is read
        // here; the stream closes before the finally block disconnects.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decodes as UTF-8 whatever charset the server declares, and an empty body gives "".
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
