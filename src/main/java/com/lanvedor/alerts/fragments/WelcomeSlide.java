/*
 * Inflates the welcome layout as one slide of the intro; the slide has no state and no listeners.
 */
package com.lanvedor.alerts.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedor.alerts.R;

/**
 * First slide of the intro: what the app does.
 */
public class WelcomeSlide extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the host container adds the returned view itself.
        return inflater.inflate(R.layout.fragment__slide__welcome, container, false);
    }
}
