/*
 * Shows a loading screen that swaps its progress bar for a button 1.5 seconds after each resume.
 * Pressing the button asks the ad manager to run an interstitial flow, passing it a number from
 * remote config. MainActivity opens and the splash closes only when that flow calls back. Ads are
 * initialized in onCreate, before the button can appear.
 */
package com.lanvedor.alerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sybefen.ads.AdManager;
import com.lanvedor.alerts.preferences.HandleSharePref;

public class SplashActivity extends Activity {
    private ProgressBar progressBar;
    private Button angryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final AdManager adManager = new AdManager.AdManagerBuilder(this)
                .enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID)
                .build();
        adManager.initializeAds();
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        angryButton = findViewById(R.id.angry_btn);
        progressBar = findViewById(R.id.pb_splash_loading);
        angryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remote value is read on every click, so it follows whatever config is active
                // then. Navigation sits in the callback, so nothing moves on until AdManager
                // invokes it.
                adManager.displayInterstitial(remoteConfig.getDouble("ads_critical_action_points"), new
                        AdManager.InterstitialAction() {
                    @Override
                    public void doAfterInterstitialAction() {
                        // CLEAR_TOP together with SINGLE_TOP reuses a MainActivity already in the
                        // task and drops the activities above it, instead of stacking a new copy.
                        // finish removes the splash from the back stack.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tab index 1 is written on every resume, not only on the first launch.
        HandleSharePref.saveLastSelectedTab(this, 1);
        // The Handler is created on the main thread and posts to it, so the runnable may touch the
        // views. The 1500 ms delay starts again on each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                angryButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }, 1500);
    }
}
