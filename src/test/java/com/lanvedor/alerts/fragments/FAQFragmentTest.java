/*
 * Tests the FAQ page against a TestServer: what the list shows, which row opens which page, and
 * when the stored FAQ cache is used instead of the network. AsyncTask work runs inline, and
 * showFaq reaches the page through tab taps so that each call starts a fresh load. The server's
 * request count shows whether a load went to the network.
 */
package com.lanvedor.alerts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.alerts.MainActivity;
import com.lanvedor.alerts.R;
import com.lanvedor.alerts.TestServer;
import com.lanvedor.alerts.preferences.HandleSharePref;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FAQFragmentTest {

    /**
     * Two items in the server's {title, url} array format, and their order is the order of the
     * list.
     */
    private static final String SERVED = "[{\"title\": \"How do I join the beta?\", \"url\": \"https://example.org/join\"},"
            + " {\"title\": \"How do I leave the beta?\", \"url\": \"https://example.org/leave\"}]";
    private static final String CACHED = "[{\"title\": \"Cached question\", \"url\": \"https://example.org/cached\"}]";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loadInTheForeground() {
        // Runnable::run makes each AsyncTask's background step run on the thread that executes it,
        // so a load needs only a main-looper idle to finish.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Shows the FAQ page through the tab bar, coming from home, and lays out its loaded list. */
    private static ListView showFaq(MainActivity main) {
        // Going to home and back makes the FAQ page visible again, which starts a new load.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // Without a layout pass the ListView has no child views, and getChildAt would return null.
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String firstTitle(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_list_item_faq_title)).getText().toString();
    }

    private void cache(String language, long ageDays) {
        // Writes the cache keys directly with the prefix HandleSharePref uses, and commit writes
        // at once; the age is set by back-dating the stored time.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("beta.updates.whatsapp.FAQ_CACHE_RESULT", CACHED)
                .putLong("beta.updates.whatsapp.FAQ_CACHE_TIME", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageDays))
                .putString("beta.updates.whatsapp.FAQ_CACHE_LANGUAGE", language)
                .commit();
    }

    @Test
    public void listsServedQuestionsAndOpensTheTappedOne() throws Exception {
        try (TestServer server = new TestServer().serve("/faq/en.json", SERVED)) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            ListView list = showFaq(main);
            assertEquals(2, list.getCount());
            assertEquals("How do I join the beta?", firstTitle(list));
            assertEquals("How do I leave the beta?",
                    ((TextView) list.getChildAt(1).findViewById(R.id.txt_list_item_faq_title)).getText().toString());

            // Tapping the second row opens a VIEW intent with that row's url.
            shadowOf(list).performItemClick(1);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://example.org/leave", opened.getDataString());
        }
    }

    @Test
    public void loadsWhenShownFirstAndReportsAnEmptyReply() throws Exception {
        try (TestServer server = new TestServer().serve("/faq/en.json", SERVED)) {
            HandleSharePref.saveLastSelectedTab(context, 0);
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            // With the stored tab 0, the FAQ page shows on opening, and it loads without any tab
            // taps.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ((ListView) main.findViewById(android.R.id.list)).getCount());

            // Clearing also drops the stored tab and any cache, so the next load must use the
            // server, which now sends an empty body.
            PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
            server.serve("/faq/en.json", "");
            // An empty body gives an empty list and the network error toast.
            assertEquals(0, showFaq(main).getCount());
            assertEquals(main.getString(R.string.network_error_please_check_your_connection),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cacheIsUsedWhileFreshForTheLanguageOrOffline() throws Exception {
        try (TestServer server = new TestServer().serve("/faq/en.json", SERVED)) {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // At 29 days the cache is fresh: the list shows it and the server gets no request.
            cache("en", 29);
            assertEquals("Cached question", firstTitle(showFaq(main)));
            assertEquals(0, server.requests.get());

            // At 30 days the cache is stale: the server is asked, its list shows, and the language
            // is stored again.
            cache("en", 30);
            assertEquals("How do I join the beta?", firstTitle(showFaq(main)));
            assertEquals("en", prefs.getString("beta.updates.whatsapp.FAQ_CACHE_LANGUAGE", ""));

            // A fresh cache for another language is not used, so a second request goes out.
            cache("de", 1);
            assertEquals("How do I join the beta?", firstTitle(showFaq(main)));
            assertEquals(2, server.requests.get());

            // Offline, with a null active network, even a 40-day-old cache is shown and no toast
            // appears.
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            cache("en", 40);
            assertEquals("Cached question", firstTitle(showFaq(main)));
            assertNull(ShadowToast.getTextOfLatestToast());

            // Offline with no cache gives an empty list and the network error toast, and the count
            // stays at two, so nothing was fetched.
            prefs.edit().clear().commit();
            assertEquals(0, showFaq(main).getCount());
            assertEquals(main.getString(R.string.network_error_please_check_your_connection),
                    ShadowToast.getTextOfLatestToast());
            assertEquals(2, server.requests.get());
        }
    }
}
