/*
 * Robolectric tests for MainActivity's home rows: the installed version and date, the Play Store
 * version and date, and the beta version and date. Preferences written through HandleSharePref and
 * packages registered with the shadow package manager are the shared state the screen reads. The
 * screen is checked on creation, after a pause and resume, and after the FindUpdateService that
 * MainActivity starts has fetched versions from a local TestServer. Values must be stored before
 * the activity is set up or resumed, or before a row is tapped, for the screen to show them.
 */
package com.lanvedor.alerts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lanvedor.alerts.MainActivity;
import com.lanvedor.alerts.R;
import com.lanvedor.alerts.TestServer;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.services.FindUpdateService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric gives each test a fresh application, so stored preferences and installed packages do
 * not carry over between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Served as /versions.json. playStore carries its date as display text, while beta carries
     * epoch millis that the screen formats itself (see day).
     */
    private static final String VERSIONS = "{\"playStore\": {\"version\": \"2.26.1\", \"updated\": \"December 10, 2026\","
            + " \"whatsNew\": [\"Faster alerts\", \"New FAQ\"]}, \"beta\": {\"version\": \"beta 2.26.3\", \"date\": 1765800000000}}";

    /**
     * The same application the activities run in, so preferences written here before setupActivity
     * are already there when the screen first reads them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Matches the "MMMM dd, yyyy" form the rows use, in the default locale and time zone, so the
     * expected text follows the machine the tests run on.
     */
    private static String day(long millis) {
        return new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Registers "com.lanvedor" so the activity's package lookup finds it. Later assertions show
     * that the version row uses versionName, the date row uses lastUpdateTime, and the dialog adds
     * versionCode and firstInstallTime.
     */
    private void install(String versionName, int versionCode, long firstInstall, long lastUpdate) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.lanvedor";
        info.versionName = versionName;
        info.versionCode = versionCode;
        info.firstInstallTime = firstInstall;
        info.lastUpdateTime = lastUpdate;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Runs the update service that MainActivity started, as Android would. */
    private void runStartedService() {
        // Takes the intent that MainActivity queued. If no service was started this is null and
        // the next line throws.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FindUpdateService.class.getName(), started.getComponent().getClassName());
        // Runs the service's work synchronously on the test thread instead of on a worker.
        Robolectric.buildIntentService(FindUpdateService.class, started).create().handleIntent();
        // Delivers whatever the service posted to the main thread, such as row refreshes and
        // toasts, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsStoredVersionsAndWhatIsMissing() {
        // The controller is kept so the activity can be paused and resumed later in this test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(main.getString(R.string.notinstalled), text(main, R.id.txt_on_time_version_installed));
        assertEquals("-", text(main, R.id.txt_on_time_date_installed));
        for (int id : new int[]{R.id.txt_on_time_version_play_store, R.id.txt_on_time_date_play_store,
                R.id.txt_on_time_version_whatsapp, R.id.txt_on_time_date_whatsapp}) {
            assertEquals("unavailable", text(main, id));
        }

        // Stored after the activity was created, so the rows only change if the screen reads this
        // data again.
        install("2.25.9", 225009, 1700000000000L, 1760000000000L);
        HandleSharePref.setWhatsAppGooglePlayVersion(main, "2.26.1");
        HandleSharePref.setWhatsAppGooglePlayUpdatedDate(main, "December 10, 2026");
        HandleSharePref.setWhatsAppBetaVersion(main, "beta 2.26.3");
        HandleSharePref.setWhatsAppWebVersionDate(main, 1765800000000L);
        // Resuming is enough to refresh every row, so the screen reads the package and the
        // preferences on resume and not only on creation.
        controller.pause().resume();
        assertEquals("2.25.9", text(main, R.id.txt_on_time_version_installed));
        // The date row shows lastUpdateTime (1760000000000), not firstInstallTime.
        assertEquals(day(1760000000000L), text(main, R.id.txt_on_time_date_installed));
        assertEquals("2.26.1", text(main, R.id.txt_on_time_version_play_store));
        assertEquals("December 10, 2026", text(main, R.id.txt_on_time_date_play_store));
        assertEquals("beta 2.26.3", text(main, R.id.txt_on_time_version_whatsapp));
        assertEquals(day(1765800000000L), text(main, R.id.txt_on_time_date_whatsapp));
    }

    @Test
    public void updateCheckStoresServedVersionsAndRefreshesTheRows() throws Exception {
        try (TestServer server = new TestServer().serve("/versions.json", VERSIONS)) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            runStartedService();
            assertEquals("2.26.1", text(main, R.id.txt_on_time_version_play_store));
            assertEquals("December 10, 2026", text(main, R.id.txt_on_time_date_play_store));
            assertEquals("beta 2.26.3", text(main, R.id.txt_on_time_version_whatsapp));
            assertEquals(day(1765800000000L), text(main, R.id.txt_on_time_date_whatsapp));
            // A successful check stores a last-check time.
            assertTrue(HandleSharePref.getWhatsAppLastCheck(main) > 0);
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void failedCheckKeepsStoredValuesAndTellsTheUser() throws Exception {
        HandleSharePref.setWhatsAppGooglePlayVersion(context, "2.20.0");
        // Cuts the JSON just before the beta object and closes the outer brace, leaving
        // {"playStore": {...}}.
        String withoutBeta = VERSIONS.substring(0, VERSIONS.indexOf(", \"beta\"")) + "}";
        try (TestServer server = new TestServer().serve("/versions.json", withoutBeta)) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            runStartedService();
            // The served playStore 2.26.1 is not stored, so a response without beta stores nothing
            // at all, not even its valid part.
            assertEquals("2.20.0", text(main, R.id.txt_on_time_version_play_store));
            // 0 means the last check was never written.
            assertEquals(0, HandleSharePref.getWhatsAppLastCheck(main));
            assertEquals(main.getString(R.string.network_error_please_check_your_connection),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    private static String openedDialogText(MainActivity main, int viewId) {
        main.findViewById(viewId).performClick();
        // Advancing the clock by 200 ms also runs click work that is posted with a delay, which a
        // plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        // Without the reset, getLatestAlertDialog would hand the next call this dismissed dialog.
        ShadowAlertDialog.reset();
        return shadowOf(dialog).getTitle() + "|" + text;
    }

    @Test
    public void rowTapsAndInfoButtonsOpenTheRowsDetails() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // With nothing installed the dialog shows dashes and no install or update date lines.
        assertEquals("Installed version|Version name: -\nVersion code: -\n\n",
                openedDialogText(main, R.id.layout_on_time_version_installed));
        assertEquals("Play Store version|unavailable", openedDialogText(main, R.id.layout_on_time_version_play_store));
        assertEquals("Beta version|unavailable", openedDialogText(main, R.id.layout_on_time_version_whatsapp));

        // No resume follows, so the dialogs read current data at tap time.
        install("2.25.9", 225009, 1700000000000L, 1760000000000L);
        // What's new is stored as a JSON array string and shown as one " -item" line per element.
        HandleSharePref.setGooglePlayWhatsNew(main, "[\"Faster alerts\",\"New FAQ\"]");
        HandleSharePref.setWhatsAppBetaVersion(main, "beta 2.26.3");
        HandleSharePref.setWhatsAppLastCheck(main, 1765800000000L);
        assertEquals("Installed version|Version name: 2.25.9\nVersion code: 225009\n\nInstall date: "
                        + new Date(1700000000000L).toLocaleString() + "\n\nLast update date: "
                        + new Date(1760000000000L).toLocaleString() + "\n",
                openedDialogText(main, R.id.layout_on_time_version_installed));
        // The info button opens the same dialog that the row opens.
        assertEquals("Play Store version|What's new\n -Faster alerts\n -New FAQ\n",
                openedDialogText(main, R.id.btn_on_time_version_play_store));
        // The "beta " prefix is dropped (beta 2.26.3 gives 2.26.3), and "Last check" shows
        // WhatsAppLastCheck, not the stored beta date.
        assertEquals("Beta version|Version: 2.26.3\n\nLast check: " + new Date(1765800000000L).toLocaleString(),
                openedDialogText(main, R.id.layout_on_time_version_whatsapp));

        // A long press shows a toast, not a dialog.
        main.findViewById(R.id.btn_on_time_version_whatsapp).performLongClick();
        assertEquals(main.getString(R.string.info_beta), ShadowToast.getTextOfLatestToast());
    }
}
