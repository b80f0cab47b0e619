/*
 * Fetches and parses the FAQ list on the calling thread, which must not be the main thread because
 * readUrl blocks on the network.
 */
package com.lanvedor.alerts.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvedor.alerts.AlertsApplication;
import com.lanvedor.alerts.utils.FaqItem;
import com.lanvedor.alerts.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the FAQ list of a language from the FAQ server: a JSON array of {title, url} at
 * faq/LANGUAGE.json. An HTTP or parse error throws.
 */
public class FAQDataLoader {

    private static FAQDataLoader instance;

    private FAQDataLoader() {
    }

    /**
     * The method is synchronized, so concurrent first calls create only one instance; the object
     * holds no state.
     */
    public static synchronized FAQDataLoader getInstance() {
        if (instance == null) {
            instance = new FAQDataLoader();
        }
        return instance;
    }

    public ArrayList<FaqItem> readData(String language) throws IOException {
        // The server address must end with "/": an address ending in "/" plus "faq/", "en" and
        // ".json" gives ".../faq/en.json".
        String json = Utils.readUrl(AlertsApplication.getServerUrl() + "faq/" + language + ".json");
        // For an empty body Gson returns null rather than an empty list.
        return new Gson().fromJson(json, new TypeToken<ArrayList<FaqItem>>() {
        }.getType());
    }
}
