/*
 * Intro slide that signs the user up for the app's testing program inside a WebView, and blocks
 * moving past it until the stored beta-tester flag is true. After each finished page load,
 * injected script passes the page body to PageChecker.checkPage through the JavaScript bridge. A
 * sign-in page is shown to the user, and the first form on a join page is submitted once. A page
 * with the leave marker stores the flag as true and finishes the activity. Any other page shows
 * the no-connectivity layout with its retry button.
 */
package com.lanvedor.alerts.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.paolorotolo.appintro.ISlidePolicy;
import com.lanvedor.alerts.R;
import com.lanvedor.alerts.preferences.HandleSharePref;

public class BecomeBetaTesterSlide extends Fragment implements ISlidePolicy {

    private WebView webView;
    /**
     * Set after the join form is submitted or the leave page is seen. A join page reported again
     * then skips the submit branch; unless it carries the sign-in or leave marker, it falls to the
     * last branch.
     */
    private boolean formSubmitted;
    private LinearLayout noConnectivityLayout;
    private ProgressBar closingProgress;

    public BecomeBetaTesterSlide() {
    }

    private void loadTestingPage() {
        // Posting to the view runs the load on the UI thread, whatever thread calls this. Both
        // retry buttons and the first load go through here.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("https://play.google.com/apps/testing/com.lanvedor");
            }
        });
    }

    @Override
    public boolean isPolicyRespected() {
        // AppIntro asks this before leaving the slide. Within this class, only the leave page
        // stores true.
        return HandleSharePref.isBetaTester(getActivity());
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        // The retry action reloads the testing page from its start.
        Snackbar.make(webView, "You have to finish the configuration process", Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadTestingPage();
                    }
                })
                .show();
    }

    class PageChecker {
        private Context context;

        PageChecker(Context context) {
            this.context = context;
        }

        /**
         * The WebView calls bridge methods on its own background thread, not the UI thread, so
         * each view change below is posted to webView. Sign-in is tested first, so it wins when a
         * page holds several markers.
         */
        @JavascriptInterface
        public void checkPage(final String html) {
            if (html.contains("https://accounts.google.com/signin/"))
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        noConnectivityLayout.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.VISIBLE);
                    }
                });
            else if (html.contains("apps/testing/com.lanvedor/join") && !formSubmitted) {
                // Clearing the flag before the submit keeps the policy blocking until a later page
                // shows the leave marker.
                HandleSharePref.setBetaTester(context, false);
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view stays hidden while the script submits the page's first form.
                        // The next page finish runs this check again.
                        webView.setVisibility(View.GONE);
                        noConnectivityLayout.setVisibility(View.INVISIBLE);
                        webView.loadUrl("javascript:(function(){document.getElementsByTagName('form')[0].submit();})()");
                        formSubmitted = true;
                    }
                });
            } else if (html.contains("apps/testing/com.lanvedor/leave")) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.GONE);
                        noConnectivityLayout.setVisibility(View.INVISIBLE);
                        closingProgress.setVisibility(View.VISIBLE);
                    }
                });
                formSubmitted = true;
                HandleSharePref.setBetaTester(context, true);
                // The page can be reported again after the slide is detached, with no activity.
                Activity activity = getActivity();
                if (activity != null)
                    activity.finish();
            } else {
                // Any page that matches none of the markers gets the no-connectivity layout. The
                // WebView's own visibility is left as it was.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        noConnectivityLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment__slide__betatester, container, false);
        webView = root.findViewById(R.id.webview);
        Button retry = root.findViewById(R.id.button_betatesterSlide_retry);
        noConnectivityLayout = root.findViewById(R.id.linearlayout__beta_slide__no_connectivity);
        closingProgress = root.findViewById(R.id.pb__beta_slide__closing);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTestingPage();
            }
        });
        // JavaScript is needed both for the injected body read and for the form submit.
        webView.getSettings().setJavaScriptEnabled(true);
        // Registers PageChecker as window.HtmlViewer, the name the onPageFinished script calls.
        webView.addJavascriptInterface(new PageChecker(getActivity()), "HtmlViewer");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hides the view on each navigation. In PageChecker, only the sign-in branch makes
                // it visible again.
                view.setVisibility(View.INVISIBLE);
                view.loadUrl(url);
                // Loaded above, so the WebView must not load it a second time.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hands the body's innerHTML to checkPage after each page finishes loading.
                view.loadUrl("javascript:window.HtmlViewer.checkPage" + "(document.getElementsByTagName" +
                        "('body')[0].innerHTML)");
            }
        });
        // The first load starts as soon as the view is built.
        loadTestingPage();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
