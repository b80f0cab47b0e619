/*
 * Robolectric tests of the splash-to-main flow, the link between the tab bar and the pager, and
 * the toast for failed update checks. Each test starts with fresh preferences, so the stored tab
 * is 1 unless a test saves another value first.
 */
package com.lanvedor.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.services.FindUpdateService;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Asserts that only the indicator of the given tab shows. */
    static void assertSelectedTab(MainActivity main, int indicatorId) {
        // Checks all three indicators, so a missing highlight and a stale one both fail; on_time
        // belongs to the FAQ tab, news to home and tutorials to the intro.
        for (int id : new int[]{R.id.img_nav_selector_on_time, R.id.img_nav_selector_news, R.id.img_nav_selector_tutorials}) {
            assertEquals(id == indicatorId ? View.VISIBLE : View.GONE, main.findViewById(id).getVisibility());
        }
    }

    @Test
    public void splashRevealsTheButtonThatOpensMain() {
        // Saves 0 so the next assertion shows that the splash writes 1 back.
        HandleSharePref.saveLastSelectedTab(RuntimeEnvironment.getApplication(), 0);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View button = splash.findViewById(R.id.angry_btn);
        assertEquals(View.GONE, button.getVisibility());
        assertEquals(1, HandleSharePref.getLastSelectedTab(splash));

        // Advancing the paused clock by 1500 ms is what the splash needs before the button shows
        // and the loader hides.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.pb_splash_loading).getVisibility());

        button.performClick();
        // The splash both starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndTutorialsOpensTheIntro() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Nothing is stored, so the default 1 opens the home page.
        assertEquals(1, pager.getCurrentItem());
        assertSelectedTab(main, R.id.img_nav_selector_news);

        main.findViewById(R.id.tab_faq).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertSelectedTab(main, R.id.img_nav_selector_on_time);

        pager.beginFakeDrag();
        // A drag of most of a page width to the left moves the pager from page 0 to page 1.
        pager.fakeDragBy(-pager.getWidth() * 0.8f);
        pager.endFakeDrag();
        assertEquals(1, pager.getCurrentItem());
        assertSelectedTab(main, R.id.img_nav_selector_news);

        main.findViewById(R.id.tab_tutorials).performClick();
        // The intro opens instead of a page change, so the pager stays on 1.
        assertEquals(WhatAlertsIntro.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, pager.getCurrentItem());
        // Stands for coming back from the intro: pause unregisters from EventBus, and resume
        // registers again and re-highlights the tab.
        controller.pause().resume();
        assertSelectedTab(main, R.id.img_nav_selector_news);
    }

    @Test
    public void opensOnTheStoredTabAndReportsFailedChecks() {
        HandleSharePref.saveLastSelectedTab(RuntimeEnvironment.getApplication(), 0);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertSelectedTab(main, R.id.img_nav_selector_on_time);

        int toasts = ShadowToast.shownToastCount();
        // The post comes from the test thread, which is Robolectric's main thread, so the MAIN
        // subscriber runs at once and no idling is needed.
        EventBus.getDefault().post(new FindUpdateService.RequestStatus(1));
        assertEquals(toasts, ShadowToast.shownToastCount());
        EventBus.getDefault().post(new FindUpdateService.RequestStatus(0));
        assertEquals(main.getString(R.string.network_error_please_check_your_connection), ShadowToast.getTextOfLatestToast());
    }
}
