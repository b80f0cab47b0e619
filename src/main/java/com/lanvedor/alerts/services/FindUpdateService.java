/*
 * Runs each start request on the IntentService worker thread, one at a time: one HTTP read, a
 * parse into five values, then six preference writes. Every value is parsed before the first
 * write, so a missing field or a network error leaves every stored value unchanged. Exactly one
 * RequestStatus goes out per request.
 */
package com.lanvedor.alerts.services;

import android.app.IntentService;
import android.content.Intent;

import com.lanvedor.alerts.R;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Reads the newest Play Store and beta data from the version server, stores them with the time of
 * the check, and posts a RequestStatus: 1 when stored, 0 when the fetch or the parse failed and
 * nothing was stored.
 */
public class FindUpdateService extends IntentService {

    /**
     * An immutable event carrying 1 or 0; it is not sticky, so only subscribers registered when it
     * is posted receive it.
     */
    public static class RequestStatus {
        private final int status;

        public RequestStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public FindUpdateService() {
        super("FindUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int status = 0;
        try {
            // Reads the address from resources rather than from AlertsApplication, so the request
            // does not depend on the application's onCreate having run.
            JSONObject versions = new JSONObject(Utils.readUrl(getString(R.string.server_url) + "versions.json"));
            JSONObject playStore = versions.getJSONObject("playStore");
            JSONObject beta = versions.getJSONObject("beta");
            String playStoreVersion = playStore.getString("version");
            String playStoreDate = playStore.getString("updated");
            // The array is kept as JSON text so that HandleSharePref can store it as a string.
            String whatsNew = playStore.getJSONArray("whatsNew").toString();
            String betaVersion = beta.getString("version");
            long betaDate = beta.getLong("date");

            HandleSharePref.setWhatsAppGooglePlayVersion(this, playStoreVersion);
            HandleSharePref.setWhatsAppGooglePlayUpdatedDate(this, playStoreDate);
            HandleSharePref.setGooglePlayWhatsNew(this, whatsNew);
            HandleSharePref.setWhatsAppBetaVersion(this, betaVersion);
            HandleSharePref.setWhatsAppWebVersionDate(this, betaDate);
            HandleSharePref.setWhatsAppLastCheck(this, System.currentTimeMillis());
            status = 1;
        } catch (Exception e) {
            Timber.e(e);
        }
        EventBus.getDefault().post(new RequestStatus(status));
    }
}
