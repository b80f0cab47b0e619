/*
 * Shows three version rows (installed, store and beta), each with a version text and a date, read
 * through HandleSharePref, and opens an info dialog for each row. refreshAll fills the rows in
 * onResume and whenever a FindUpdateService.RequestStatus event with status 1 arrives. The rows
 * are also refreshed when the fragment becomes visible to the user. The EventBus subscription
 * exists only between onResume and onPause. Tapping a row goes through the host's
 * OnInfoItemListener, and the dialog opens 200 ms after the host runs the supplied action. The
 * info buttons open the same dialogs directly, and the host must implement OnInfoItemListener or
 * onAttach throws.
 */
package com.lanvedor.alerts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sybefen.ads.AdManager;
import com.lanvedor.alerts.R;
import com.lanvedor.alerts.dialogs.InfoDialogFragment;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.services.FindUpdateService;
import com.lanvedor.alerts.utils.HapticTouchListener;
import com.lanvedor.alerts.utils.Utils;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

public class HomeFragment extends Fragment {

    /**
     * Assigned in onCreateView and written only by the update methods, so they are null until the
     * view exists.
     */
    private TextView installedVersionView;
    private TextView playStoreVersionView;
    private TextView betaVersionView;

    private TextView installedDateView;
    private TextView playStoreDateView;
    private TextView whatsAppDateView;



    /**
     * The host activity implements this. A row tap hands it an action, and that row's dialog
     * appears only if the host calls doAfterInterstitialAction on it.
     */
    public interface OnInfoItemListener {

        void onInfoViewClick(AdManager.InterstitialAction action);

    }

    /**
     * Set from the host context in onAttach and used by the three row click listeners.
     */
    private OnInfoItemListener infoItemListener;


    private final String logTag = "OnTimeFragment";


    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Marked unused because EventBus calls it by reflection. ThreadMode.MAIN delivers it on the UI
     * thread, so it may touch views, and it is only delivered while registered between onResume
     * and onPause.
     */
    @SuppressWarnings("unused")
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onCheckVersionUpdateStatus(FindUpdateService.RequestStatus status) {
        Timber.v("onCheckVersionUpdateStatus - status: %d", status.getStatus());
        // Refresh the views when status 1 is received
        switch (status.getStatus()) {
            // Any status other than 1 is logged and otherwise ignored.
            case 1: {
                refreshAll();
                break;
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so the click listeners can call infoItemListener without a
        // null check.
        if (context instanceof OnInfoItemListener) {
            infoItemListener = (OnInfoItemListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement HomeFragment.OnInfoItemListener");
        }
    }

    //Called when the fragment's visibility to the user changes
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can change while no activity is attached, so the rows refresh only
        // when both conditions hold. The update methods would otherwise read preferences with a
        // null context.
        if (getActivity() != null && isVisibleToUser)
        {
            //reload data and view
            updateInstalledView();
            updatePlayStoreView();
            updateBetaView();
        }
    }

    /**
     * Index 0, 1 or 2 links each row layout and its info button to the same showInfoDialog case.
     * Keep these numbers aligned with the switch there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // INSTALLED VERSION
        installedVersionView = rootView.findViewById(R.id.txt_on_time_version_installed);
        // PLAY STORE VERSION
        playStoreVersionView = rootView.findViewById(R.id.txt_on_time_version_play_store);
        // BETA VERSION
        betaVersionView = rootView.findViewById(R.id.txt_on_time_version_whatsapp);

        // INSTALL VERSION DATE
        installedDateView = rootView.findViewById(R.id.txt_on_time_date_installed);
        // PLAY STORE VERSION DATE
        playStoreDateView = rootView.findViewById(R.id.txt_on_time_date_play_store);

        // BETA VERSION DATE
        whatsAppDateView = rootView.findViewById(R.id.txt_on_time_date_whatsapp);

        // INSTALLED VERSION

        View mInstalledLayout = rootView.findViewById(R.id.layout_on_time_version_installed);

        // setHapticFeedbackEnabled(true) is required for performHapticFeedback on this view to
        // take effect.
        mInstalledLayout.setHapticFeedbackEnabled(true);
        mInstalledLayout.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
        mInstalledLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is not shown here. It waits for the host to invoke
                // doAfterInterstitialAction, and if the host never calls it, no dialog opens.
                infoItemListener.onInfoViewClick(new AdManager.InterstitialAction() {
                    @Override
                    public void doAfterInterstitialAction() {
                        // new Handler() binds to the looper of the thread running
                        // doAfterInterstitialAction. The dialog is posted 200 ms later, and
                        // showInfoDialog re-checks isAdded in case the fragment detached
                        // meanwhile.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInfoDialog(0);
                            }
                        }, 200);
                    }
                });
            }
        });

        // PLAY STORE VERSION

        View mPlayStoreLayout = rootView.findViewById(R.id.layout_on_time_version_play_store);

        mPlayStoreLayout.setHapticFeedbackEnabled(true);
        mPlayStoreLayout.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
        mPlayStoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infoItemListener.onInfoViewClick(new AdManager.InterstitialAction() {
                    @Override
                    public void doAfterInterstitialAction() {
                        // Same deferred flow as the installed row, using the store dialog at index
                        // 1.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInfoDialog(1);
                            }
                        }, 200);
                    }
                });
            }
        });


        // BETA VERSION

        View mWhatsAppLayout = rootView.findViewById(R.id.layout_on_time_version_whatsapp);

        mWhatsAppLayout.setHapticFeedbackEnabled(true);
        mWhatsAppLayout.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
        mWhatsAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infoItemListener.onInfoViewClick(new AdManager.InterstitialAction() {
                    @Override
                    public void doAfterInterstitialAction() {
                        // Same deferred flow, using the beta dialog at index 2.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showInfoDialog(2);
                            }
                        }, 200);
                    }
                });
            }
        });


        // INFO BUTTONS

        // INSTALLED VERSION

        ImageButton infoInstalledButton = rootView.findViewById(R.id.btn_on_time_version_installed);

        infoInstalledButton.setHapticFeedbackEnabled(true);
        infoInstalledButton.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
        infoInstalledButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press shows the button's content description as a short toast.
                showDescriptionToast(v);
                return false;
            }
        });
        infoInstalledButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Info buttons open the dialog immediately and skip the host callback that the row
                // layouts go through.
                showInfoDialog(0);
            }
        });

        // PLAY STORE VERSION

        ImageButton infoGooglePlayButton = rootView.findViewById(R.id.btn_on_time_version_play_store);

        infoGooglePlayButton.setHapticFeedbackEnabled(true);
        infoGooglePlayButton.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
        infoGooglePlayButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDescriptionToast(v);
                return false;
            }
        });
        infoGooglePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(1);
            }
        });

        // BETA VERSION

        ImageButton infoWhatsAppButton = rootView.findViewById(R.id.btn_on_time_version_whatsapp);

        infoWhatsAppButton.setHapticFeedbackEnabled(true);
        infoWhatsAppButton.setOnTouchListener(new HapticTouchListener(HapticFeedbackConstants.KEYBOARD_TAP));
        infoWhatsAppButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDescriptionToast(v);
                return false;
            }
        });
        infoWhatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog(2);
            }
        });

        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * getContentDescription comes from the layout, so each info button's toast text is set there.
     */
    private void showDescriptionToast(View view){
        Toast.makeText(getActivity(), view.getContentDescription(), Toast.LENGTH_SHORT).show();
    }


    private void updateInstalledView() {

        // INSTALLED VERSION
        if (getActivity() != null) {
            // When the check passes, the version and date come from stored preference values.
            // Otherwise the row shows the notinstalled string and a dash for the date.
            if (Utils.isWhatsappInstalled("com.lanvedor", getActivity())) {

                // NAME
                Utils.getWhatsAppVersionName(getActivity());
                String whatsAppInstalledVersion = HandleSharePref.getWhatsAppLocalVersion(getActivity());
                installedVersionView.setText(whatsAppInstalledVersion);

                // DATE
                long installedWhatsAppDate = HandleSharePref.getWhatsAppLocalUpdatedDate(getActivity());
                // The stored value is treated as epoch milliseconds and formatted as full month
                // name, two-digit day and four-digit year.
                installedDateView.setText(DateFormat.format("MMMM dd, yyyy", installedWhatsAppDate));


            } else {

                installedVersionView.setText(R.string.notinstalled);
                installedDateView.setText("-");

            }
        }

    }


    /**
     * Update data regarding version from Google Play Store
     */
    public void updatePlayStoreView() {

        // IF ACTIVITY IS ATTACHED
        if (getActivity() != null) {

            // NAME
            String whatsAppPlayStoreVersion = HandleSharePref.getWhatsAppGooglePlayVersion(getActivity());

            // A stored "-1" is treated as having no store version and is replaced by the
            // unavailable text.
            if (whatsAppPlayStoreVersion.equals("-1")) {
                whatsAppPlayStoreVersion = getString(R.string.txt_unavailable);
            }
            Timber.d("PlayStore version : %s", whatsAppPlayStoreVersion);

            // DATE
            String whatsAppPlayStoreDate = HandleSharePref.getWhatsAppGooglePlayUpdatedDate(getActivity());
            // An empty stored date means unavailable. A non-empty date is shown exactly as stored,
            // unlike the other rows, which format milliseconds.
            if (whatsAppPlayStoreDate.equals("")) {
                whatsAppPlayStoreDate = getString(R.string.txt_unavailable);
            }



            // SETTING TEXT VIEW DATA

            // NAME
            playStoreVersionView.setText(whatsAppPlayStoreVersion);


            // DATE
            playStoreDateView.setText(whatsAppPlayStoreDate);

        }

    }

    public void updateBetaView() {

        // IF ACTIVITY IS ATTACHED
        if (getActivity() != null) {

            // NAME
            String whatsAppBetaVersion = HandleSharePref.getWhatsAppBetaVersion(getActivity());
            // "-1" again marks a missing value, this time for the beta version.
            if (!whatsAppBetaVersion.equals("-1")) {
                betaVersionView.setText(whatsAppBetaVersion);
            } else {
                betaVersionView.setText(R.string.txt_unavailable);
            }

            // DATE
            long betaDateMillis = HandleSharePref.getWhatsAppWebVersionDate(getActivity());
            String whatsAppBetaDate;
            // Zero milliseconds is treated as no date, so it is shown as unavailable rather than
            // formatted as the epoch.
            if (betaDateMillis != 0) {
                whatsAppBetaDate = DateFormat.format("MMMM dd, yyyy", betaDateMillis).toString();
            } else {
                whatsAppBetaDate = getString(R.string.txt_unavailable);

            }


            whatsAppDateView.setText(whatsAppBetaDate);

        }

    }


    /**
     * Builds a title and body for row index 0, 1 or 2, and any other index gets the unavailable
     * text for both. isAdded guards the delayed calls, because getString and getResources need the
     * fragment attached.
     */
    private void showInfoDialog(int index) {

        // HANDLING DIALOG DATA

        String title, text;

        if (isAdded()) {

            switch (index) {
                case 0:

                    title = getString(R.string.txt_version_installed);

                    // DIALOG text

                    // installed version data

                    String[] whatsAppInstalledData = Utils.getWhatsAppVersionData(getActivity());

                    // The array is read as [0] install time in ms, [1] last update time in ms, [2]
                    // version name and [3] version code.
                    text = getResources().getString(R.string.version_name) + ": " + whatsAppInstalledData[2] + "\n";
                    text = text + getResources().getString(R.string.version_code) + ": " + whatsAppInstalledData[3] + "\n\n";
                    // Each date line is appended only if its value parses as a long. On failure
                    // the error is logged and the dialog still shows the name and code.
                    try {
                        long millis = Long.parseLong(whatsAppInstalledData[0]);
                        Date date = new Date(millis);
                        text = text + getResources().getString(R.string.install_date) + ": " + date.toLocaleString() + "\n\n";
                    } catch (Exception ex) {
                        Timber.e(ex);
                    }

                    try {
                        long millis2 = Long.parseLong(whatsAppInstalledData[1]);
                        Date date2 = new Date(millis2);
                        text = text + getResources().getString(R.string.last_update_date) + ": " + date2.toLocaleString() + "\n";
                    } catch (Exception ex) {
                        Timber.e(ex);
                    }

                    break;
                case 1:

                    title = getString(R.string.txt_version_play_store);


                    // DIALOG TEXT

                    try {

                        // The stored text must be a JSON array, and each element becomes one line
                        // prefixed " -". For example, ["A","B"] gives the whats_new text, then "\n
                        // -A\n -B\n". A parse failure replaces the whole body with unavailable.
                        JSONArray mJSONArray = new JSONArray(HandleSharePref.getGooglePlayWhatsNew(getActivity()));

                        text = getResources().getString(R.string.whats_new) + "\n";

                        for (int w = 0; w < mJSONArray.length(); w++) {

                            text = text + " -" + mJSONArray.get(w).toString() + "\n";

                        }

                    } catch (JSONException e) {

                        Log.e(logTag, e.toString());

                        text = getString(R.string.txt_unavailable);

                    }

                    break;
                case 2:

                    // Zero means no check has been recorded, which yields the unavailable body
                    // below.
                    long lastCheckWhatsApp = HandleSharePref.getWhatsAppLastCheck(getActivity());

                    // TITLE

                    title = getString(R.string.txt_version_whatsapp);


                    // DIALOG TEXT
                    if (lastCheckWhatsApp != 0) {

                        try {

                            Date date = new Date(lastCheckWhatsApp);
                            String betaVersion = HandleSharePref.getWhatsAppBetaVersion(getActivity());
                            StringBuilder versionDigits = new StringBuilder();
                            // Keeps only digits and dots, so "v2.21.5 beta" becomes "2.21.5", and
                            // a value with neither becomes an empty version.
                            for (int i = 0; i < betaVersion.length(); i++) {
                                char ch = betaVersion.charAt(i);
                                if (Character.isDigit(ch) || ch == '.') {
                                    versionDigits.append(ch);
                                }
                            }

                            text = getResources().getString(R.string.version) + ": " + versionDigits + "\n\n";
                            text = text + getResources().getString(R.string.last_check) + ": " + date.toLocaleString();

                        } catch (Exception ex) {

                            Log.e(logTag, ex.toString());

                            text = getString(R.string.txt_unavailable);

                        }

                    } else {

                        text = getString(R.string.txt_unavailable);

                    }


                    break;
                default:

                    title = getString(R.string.txt_unavailable);
                    text = getString(R.string.txt_unavailable);

                    break;

            }


            // SHOWING DIALOG

            InfoDialogFragment mInfoDialogFragment = new InfoDialogFragment();
            // Accept-only dialog, added under its class name as tag.
            mInfoDialogFragment.setAcceptOnly(true);
            mInfoDialogFragment.setTitle(title);
            mInfoDialogFragment.setText(text);
            // commitAllowingStateLoss avoids an exception if a delayed call lands after
            // onSaveInstanceState, at the cost of the dialog not being restored.
            getFragmentManager().beginTransaction().add(mInfoDialogFragment, InfoDialogFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Refreshes all three rows. Each update method returns without effect when no activity is
     * attached.
     */
    private void refreshAll() {
        updateInstalledView();
        updatePlayStoreView();
        updateBetaView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.v("onResume");
        // Refreshing before registering means an event that arrives right after registration
        // simply triggers a second refresh.
        refreshAll();
        // Registration here is paired with unregister in onPause. EventBus rejects registering the
        // same subscriber twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
