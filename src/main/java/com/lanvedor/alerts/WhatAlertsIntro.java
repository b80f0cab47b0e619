/*
 * Runs an intro of two slides, a welcome slide and then the beta-tester slide. It uses flow
 * animation, allows going back, hides the skip button, and closes the activity once Done is
 * pressed.
 */
package com.lanvedor.alerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro2;
import com.lanvedor.alerts.fragments.BecomeBetaTesterSlide;
import com.lanvedor.alerts.fragments.WelcomeSlide;

import timber.log.Timber;

public class WhatAlertsIntro extends AppIntro2 {

    static {
        Timber.tag(WhatAlertsIntro.class.getSimpleName());
    }

    @Override
    public void onDonePressed(final Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFlowAnimation();
        setGoBackLock(false);
        // With skip hidden, the intro can only end through Done. The beta slide's ISlidePolicy can
        // hold the user on that slide.
        showSkipButton(false);
        addSlide(new WelcomeSlide());
        addSlide(new BecomeBetaTesterSlide());
    }
}
