/*
 * Hosts the two content pages and keeps three things in step: the pager's page, the highlighted
 * tab and the stored start page. Tab taps move the pager, and swipes reach the tab bar through the
 * page listener. The ad manager is built in onCreate and used by the FAQ and home callbacks. The
 * update check started here answers through EventBus, and only while the activity is resumed.
 */
package com.lanvedor.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sybefen.ads.AdManager;
import com.lanvedor.alerts.fragments.FAQFragment;
import com.lanvedor.alerts.fragments.HomeFragment;
import com.lanvedor.alerts.fragments.NavigationFragment;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.services.FindUpdateService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: the FAQ (section 0) and home (section 1) pages in a ViewPager, with
 * NavigationFragment as the tab bar. Section 2 opens the intro. Row and FAQ taps go through the
 * interstitial.
 */
public class MainActivity extends AppCompatActivity implements NavigationFragment.OnTabSelectedListener,
        FAQFragment.OnFaqClickedListener, HomeFragment.OnInfoItemListener {

    private ViewPager viewPager;
    private NavigationFragment navigationFragment;
    private AdManager adManager;
    private FirebaseRemoteConfig remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ad manager is built and initialized before the pager's pages are created, so it
        // exists when their callbacks first pass an action.
        adManager = new AdManager.AdManagerBuilder(this)
                .enableInterstitialsWithUnitId(R.string.INTERSTITIAL_UNIT_ID)
                .build();
        adManager.initializeAds();
        remoteConfig = FirebaseRemoteConfig.getInstance();

        navigationFragment = (NavigationFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_navigation);
        // Tab taps come back to onTabSelected, where position 2 is not a page.
        navigationFragment.setOnTabSelectedListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // FragmentPagerAdapter calls setUserVisibleHint, through which both pages load.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every index other than 0 gives the home page, and getCount limits the indices to
                // 0 and 1.
                return position == 0 ? new FAQFragment() : new HomeFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlight right for swipes, which do not go through onTabSelected.
                navigationFragment.setSelectedSection(position);
            }
        });
        // The stored tab, 1 when unset, picks the opening page; for example, a stored 0 opens on
        // the FAQ page.
        viewPager.setCurrentItem(HandleSharePref.getLastSelectedTab(this));

        // The service answers with a RequestStatus event, and an event posted while this activity
        // is paused reaches no subscriber here.
        startService(new Intent(this, FindUpdateService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Highlights the tab of the page shown, on opening and on coming back from the intro.
        navigationFragment.setSelectedSection(viewPager.getCurrentItem());
        // Registration lasts only from onResume to onPause, matching the unregister below, because
        // EventBus throws when a subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTabSelected(int tabNo) {
        if (tabNo == 2) {
            startActivity(new Intent(this, WhatAlertsIntro.class));
        } else {
            viewPager.setCurrentItem(tabNo);
        }
    }

    @Override
    public void onFaqClick(AdManager.InterstitialAction action) {
        // The action goes through the ad manager with the value stored in Remote Config under this
        // key; before any values are fetched, getDouble gives the default or 0.
        adManager.displayInterstitial(remoteConfig.getDouble("ads_critical_action_points"), action);
    }

    @Override
    public void onInfoViewClick(AdManager.InterstitialAction action) {
        adManager.displayInterstitial(remoteConfig.getDouble("ads_critical_action_points"), action);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckVersionUpdateStatus(FindUpdateService.RequestStatus status) {
        // Any status other than 1, such as the 0 for a failed fetch, shows the network error.
        if (status.getStatus() != 1) {
            Toast.makeText(this, R.string.network_error_please_check_your_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
