/*
 * Sets up the whole process: the static block runs once when the class loads, and onCreate copies
 * the server address from resources into a static field that FAQDataLoader reads.
 */
package com.lanvedor.alerts;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;

/**
 * Installs the default EventBus with the app's subscriber index once per process, before any
 * EventBus use, and keeps the address of the version and FAQ servers for code without a Context.
 */
public class AlertsApplication extends Application {

    static {
        // installDefaultEventBus throws when called twice, so it runs once, when the class loads.
        EventBus.builder().addIndex(new CustomEventBusIndex()).installDefaultEventBus();
    }

    private static String serverUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        serverUrl = getString(R.string.server_url);
    }

    /**
     * Returns null until onCreate has run, because the field is set only there.
     */
    public static String getServerUrl() {
        return serverUrl;
    }
}
