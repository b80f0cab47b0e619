/*
 * Robolectric tests for the WhatAlertsIntro slides: the welcome slide, then a beta slide whose
 * Done button only finishes the activity once the beta-tester flag is stored. They also drive the
 * slide's JavaScript bridge directly with page HTML and check how it switches views, changes the
 * flag, submits forms and closes the intro.
 */
package com.lanvedor.alerts.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvedor.alerts.R;
import com.lanvedor.alerts.WhatAlertsIntro;
import com.lanvedor.alerts.preferences.HandleSharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatAlertsIntroTest {

    private static void press(WhatAlertsIntro intro, int buttonId) {
        intro.findViewById(buttonId).performClick();
        // Idling runs the pager, snackbar and finish work that the click posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void welcomeThenBetaSlideThatHoldsUntilTheFlagIsStored() {
        WhatAlertsIntro intro = Robolectric.setupActivity(WhatAlertsIntro.class);
        assertTrue(intro.getSlides().get(intro.getPager().getCurrentItem()) instanceof WelcomeSlide);

        press(intro, R.id.next);
        // Reaching the beta slide loads the testing page at once.
        assertTrue(intro.getSlides().get(intro.getPager().getCurrentItem()) instanceof BecomeBetaTesterSlide);
        WebView webView = (WebView) intro.findViewById(R.id.webview);
        assertEquals("https://play.google.com/apps/testing/com.lanvedor", shadowOf(webView).getLastLoadedUrl());

        press(intro, R.id.done);
        assertEquals("You have to finish the configuration process",
                ((TextView) intro.findViewById(R.id.snackbar_text)).getText().toString());
        // Done while the flag is unset leaves the pager on item 1, the beta slide.
        assertEquals(1, intro.getPager().getCurrentItem());
        assertFalse(intro.isFinishing());

        HandleSharePref.setBetaTester(intro, true);
        press(intro, R.id.done);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void pageBridgeActsOnSignInJoinLeaveAndOtherPages() {
        WhatAlertsIntro intro = Robolectric.setupActivity(WhatAlertsIntro.class);
        WebView webView = (WebView) intro.findViewById(R.id.webview);
        View offline = intro.findViewById(R.id.linearlayout__beta_slide__no_connectivity);
        // The slide registers its checker under the name "HtmlViewer". The test calls checkPage
        // with HTML in place of the loaded page's script.
        BecomeBetaTesterSlide.PageChecker checker =
                (BecomeBetaTesterSlide.PageChecker) shadowOf(webView).getJavascriptInterface("HtmlViewer");

        // HTML with no sign-in link, join form or leave form shows the no-connectivity layout.
        checker.checkPage("<p>No connection</p>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, offline.getVisibility());

        checker.checkPage("<a href=\"https://accounts.google.com/signin/v2/identifier\">Sign in</a>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.INVISIBLE, offline.getVisibility());

        // Set to true first, so the test can show that a join page clears the flag.
        HandleSharePref.setBetaTester(intro, true);
        String join = "<form action=\"https://play.google.com/apps/testing/com.lanvedor/join\"></form>";
        checker.checkPage(join);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(HandleSharePref.isBetaTester(intro));
        assertEquals(View.GONE, webView.getVisibility());
        String submit = shadowOf(webView).getLastLoadedUrl();
        // A join page hides the WebView and loads a javascript: URL that calls submit() on the
        // form.
        assertTrue(submit.startsWith("javascript:") && submit.contains("submit()"));
        webView.loadUrl("about:blank");
        checker.checkPage(join);
        shadowOf(Looper.getMainLooper()).idle();
        // A second join page loads nothing new, so the form is submitted only once.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());

        // A leave page stores the flag as true, shows the closing spinner and finishes the intro.
        checker.checkPage("<form action=\"https://play.google.com/apps/testing/com.lanvedor/leave\"></form>");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(HandleSharePref.isBetaTester(intro));
        assertEquals(View.VISIBLE, intro.findViewById(R.id.pb__beta_slide__closing).getVisibility());
        assertTrue(intro.isFinishing());
    }
}
