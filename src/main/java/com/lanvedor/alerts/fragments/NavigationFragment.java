/*
 * Draws a three-tab bar: FAQ as section 0, home as 1 and tutorials as 2. A tap gives haptic
 * feedback on touch down, reports the section number to the registered OnTabSelectedListener, and
 * then highlights that tab through setSelectedSection. If no listener is set, taps neither report
 * nor change the highlight. The host can also call setSelectedSection directly to highlight a tab
 * once the view exists.
 */
package com.lanvedor.alerts.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedor.alerts.R;

public class NavigationFragment extends Fragment {


    /**
     * Set only through setOnTabSelectedListener, and may be null, which makes tab taps do nothing.
     */
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Assigned in onCreateView, and setSelectedSection switches their backgrounds between the
     * selected and normal drawables.
     */
    private View homeTab;
    private View tutorialsTab;
    private View faqTab;

    /**
     * Indicator views assigned in onCreateView. setSelectedSection toggles them between VISIBLE
     * and GONE.
     */
    private View faqIcon;
    private View homeIcon;
    private View tutorialsIcon;


    /**
     * tabNo is 0 for FAQ, 1 for home and 2 for tutorials, the same numbers setSelectedSection
     * accepts.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int tabNo);
    }

    public NavigationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_navigation, container, false);

        // FAQ ICON
        faqIcon = rootView.findViewById(R.id.img_nav_selector_on_time);
        // HOME ICON
        homeIcon = rootView.findViewById(R.id.img_nav_selector_news);
        // TUTORIALS ICON
        tutorialsIcon = rootView.findViewById(R.id.img_nav_selector_tutorials);




        // faq tab - section 0
        faqTab = rootView.findViewById(R.id.tab_faq);
        faqTab.setHapticFeedbackEnabled(true);
        faqTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Feedback fires on ACTION_DOWN only, so a single tap vibrates once rather than on
                // both press and release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performHapticFeedback(
                            HapticFeedbackConstants.KEYBOARD_TAP);
                }

                // Returning false leaves the touch unconsumed, so the view still performs its
                // click and the click listener below runs.
                return false;
            }
        });
        faqTab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The highlight changes only when a listener exists, so tab state and the
                // listener's notion of the current tab move together.
                if (tabSelectedListener != null) {

                    // The listener is told first, and the tab is highlighted after it returns.
                    tabSelectedListener.onTabSelected(0);
                    setSelectedSection(0);

                }

            }

        });

        // home - section 1
        homeTab = rootView.findViewById(R.id.tab_home);
        homeTab.setHapticFeedbackEnabled(true);
        homeTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performHapticFeedback(
                            HapticFeedbackConstants.KEYBOARD_TAP);
                }

                return false;
            }
        });
        homeTab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (tabSelectedListener != null) {

                    // Same order for home: notify, then highlight section 1.
                    tabSelectedListener.onTabSelected(1);
                    setSelectedSection(1);

                }

            }

        });

        // tutorials - section 2
        tutorialsTab = rootView.findViewById(R.id.tab_tutorials);
        tutorialsTab.setHapticFeedbackEnabled(true);
        tutorialsTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.performHapticFeedback(
                            HapticFeedbackConstants.KEYBOARD_TAP);
                }

                return false;
            }
        });
        tutorialsTab.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if (tabSelectedListener != null) {

                    // Same order for tutorials: notify, then highlight section 2.
                    tabSelectedListener.onTabSelected(2);
                    setSelectedSection(2);

                }

            }

        });


        return rootView;
    }

    /**
     * Views are assigned in onCreateView, so calling this earlier fails. Any section other than 1
     * or 2 selects the FAQ tab. Exactly one indicator icon stays visible: homeIcon for section 1,
     * tutorialsIcon for section 2 and faqIcon otherwise.
     */
    public void setSelectedSection(int section) {

        switch (section) {
            case 1: // home - section 1

                // Exactly one tab gets the selected background and the other two the normal one.
                homeTab.setBackgroundResource(R.drawable.wot_background_nav_selected);
                faqTab.setBackgroundResource(R.drawable.wot_background_nav_normal);
                tutorialsTab.setBackgroundResource(R.drawable.wot_background_nav_normal);

                // SETTING TAB ICON NAV
                homeIcon.setVisibility(View.VISIBLE);
                tutorialsIcon.setVisibility(View.GONE);
                faqIcon.setVisibility(View.GONE);

                break;
            case 2: // tutorials - section 2

                homeTab.setBackgroundResource(R.drawable.wot_background_nav_normal);
                faqTab.setBackgroundResource(R.drawable.wot_background_nav_normal);
                tutorialsTab.setBackgroundResource(R.drawable.wot_background_nav_selected);

                // SETTING TAB ICON NAV
                tutorialsIcon.setVisibility(View.VISIBLE);
                faqIcon.setVisibility(View.GONE);
                homeIcon.setVisibility(View.GONE);

                break;


            default: // faq tab - section 0

                // The default branch also catches out-of-range numbers, so they end up
                // highlighting FAQ.
                homeTab.setBackgroundResource(R.drawable.wot_background_nav_normal);
                faqTab.setBackgroundResource(R.drawable.wot_background_nav_selected);
                tutorialsTab.setBackgroundResource(R.drawable.wot_background_nav_normal);

                // SETTING TAB ICON NAV
                faqIcon.setVisibility(View.VISIBLE);
                tutorialsIcon.setVisibility(View.GONE);
                homeIcon.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns tab taps into haptic feedback only.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener){
        tabSelectedListener = listener;
    }

}
