/*
 * List page of FAQ entries that reloads them whenever it becomes visible to the user. A tapped
 * entry's link opens through the host activity's interstitial flow. Each load builds a new
 * FaqLoaderTask, whose background step runs fetchFaqs. fetchFaqs uses JSON cached in shared
 * preferences when it matches the chosen language and is under 30 days old, and otherwise
 * downloads and re-caches. showFaqs then stores the list, and loadFAQ fills or refreshes the
 * adapter. The host activity must implement OnFaqClickedListener.
 */
package com.lanvedor.alerts.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sybefen.ads.AdManager;
import com.lanvedor.alerts.R;
import com.lanvedor.alerts.adapters.FaqAdapter;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.remote.FAQDataLoader;
import com.lanvedor.alerts.utils.BaseCustomLoaderTask;
import com.lanvedor.alerts.utils.FaqItem;
import com.lanvedor.alerts.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FAQFragment extends ListFragment {

    private FaqAdapter faqAdapter;
    private ArrayList<FaqItem> faqItems;
    private HashMap<String, Integer> viewIds;
    private SharedPreferences prefs;
    private OnFaqClickedListener clickListener;
    private FaqLoaderTask loadTask;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Casting in onAttach makes a host without the listener fail at attach time rather
            // than on the first click.
            clickListener = (OnFaqClickedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement FAQFragment.OnFaqClickedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_faq, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        viewIds = new HashMap<>();
        // KEY_TITLE is the only key FaqAdapter reads.
        viewIds.put(FaqAdapter.KEY_TITLE, R.id.txt_list_item_faq_title);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pager marks a new page that it shows first visible before it is attached, and not
        // again, so its load starts here. A restored page is marked again after attach.
        if (savedInstanceState == null && getUserVisibleHint())
            setUserVisibleHint(true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // faqItems holds the same entries in the same order as the adapter's rows, so the row
        // position indexes it directly.
        final FaqItem item = faqItems.get(position);
        clickListener.onFaqClick(new AdManager.InterstitialAction() {
            @Override
            public void doAfterInterstitialAction() {
                // The callback may arrive after the fragment is detached, and startActivity needs
                // it added.
                if (isAdded()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(item.getUrl()));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skips calls made before attach; onActivityCreated loads for those. The loading dialog is
        // shown only while no items exist yet.
        if (getActivity() != null && isVisibleToUser) {
            Timber.d("FAQFragment is visible to the user");
            // Each visible call starts a new task and does not cancel a running one. The field
            // keeps only the latest task, for onDestroy.
            loadTask = new FaqLoaderTask(getActivity());
            if (faqItems != null)
                loadTask.setShowDialog(false);
            // The language is passed in, but fetchFaqs uses the stored FAQ language setting
            // instead. It falls back to the device language only when that setting is "default".
            loadTask.execute(new String[]{Locale.getDefault().getLanguage()});
        }
    }


    public void loadFAQ() {
        Timber.d("Load FAQs");
        // The first load creates the adapter over faqItems. Later loads replace its contents, so
        // the list keeps the same adapter.
        if (faqAdapter == null) {
            Timber.d("LoadFAQs - Adapter is null");
            faqAdapter = new FaqAdapter(getActivity(), R.layout.list_item_faq, faqItems, viewIds);
            setListAdapter(faqAdapter);
        } else {
            Timber.d("LoadFAQs - Adapter is not null");
            faqAdapter.clear();
            faqAdapter.addAll(faqItems);
            faqAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("FAQFragment onResume");
    }

    @Override
    public void onDestroy() {
        // Only the most recent task is cancelled, because each visibility change overwrites
        // loadTask.
        if (loadTask != null)
            loadTask.cancel(true);
        super.onDestroy();
    }

    private class FaqLoaderTask extends BaseCustomLoaderTask {

        @Override
        protected Object doInBackgroundCustom(Object[] params) throws Exception {
            return fetchFaqs((String[]) params);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            showFaqs((ArrayList<FaqItem>) result);
        }

        public FaqLoaderTask(Context context) {
            super(context);
        }

        protected void showFaqs(ArrayList<FaqItem> faqs) {
            super.onPostExecute(faqs);
            // A failed load, or an empty reply, gives null, which shows as an empty list.
            if (faqs == null)
                faqs = new ArrayList<>();
            Timber.d("FaqData Items : %d", faqs.size());
            faqItems = faqs;
            loadFAQ();
            // An empty list, from an offline or failed load, clears the rows and then shows the
            // network toast.
            if (faqItems.size() == 0)
                Toast.makeText(context, R.string
                        .network_error_please_check_your_connection, Toast.LENGTH_SHORT).show();
        }

        protected ArrayList<FaqItem> fetchFaqs(String... lang) throws Exception {
            String chosenLanguage = HandleSharePref.getFAQLanguage(context);
            // The setting "default" is resolved to the device language, so the cache check and the
            // download both use a real language code.
            if (chosenLanguage.equals("default"))
                chosenLanguage = Locale.getDefault().getLanguage();
            boolean validCache;
            long cacheTime = prefs.getLong("beta.updates.whatsapp.FAQ_CACHE_TIME", 0);
            String cacheLanguage = prefs.getString("beta.updates.whatsapp.FAQ_CACHE_LANGUAGE",
                    "");
            /*
                To use cache, time and language must be valid
            */
            validCache = !(cacheTime == 0 || !cacheLanguage.equals(chosenLanguage));
            String content = "";
            if (validCache)
                content = prefs.getString("beta.updates.whatsapp.FAQ_CACHE_RESULT", "");
            // Empty cached content skips parsing and leaves faqs null, which forces a download
            // attempt.
            boolean cacheContentIsValid = validCache && !TextUtils.isEmpty(content);
            ArrayList<FaqItem> faqs = null;
            if (cacheContentIsValid)
                faqs = new Gson().fromJson(content, new TypeToken<ArrayList<FaqItem>>
                        () {
                }.getType());
            boolean networkIsAvailable = Utils.isNetworkAvailable(context);
            // Whole days since caching. Cached 30 days and 1 hour ago gives 30, which is expired.
            // Cached 29 days and 23 hours ago gives 29, which is kept.
            boolean cacheExpired = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() -
                    cacheTime) >= 30;
            // An expired but parsed cache is still returned with no network or when the download
            // throws. If readData returns without throwing, its result replaces the cached list,
            // even when that result is null or empty.
            if (faqs == null || cacheExpired) {
                if (networkIsAvailable) {
                    try {
                        FAQDataLoader dataLoader = FAQDataLoader.getInstance();
                        faqs = dataLoader.readData(chosenLanguage);
                        Timber.d("Getting faqs from internet.");
                        // Only a non-empty result is cached, so an empty reply never overwrites a
                        // good cache.
                        if (faqs != null && faqs.size() > 0) {
                            Gson gson = new Gson();
                            SharedPreferences.Editor edit = prefs.edit();
                            edit.putString("beta.updates.whatsapp.FAQ_CACHE_RESULT", gson.toJson
                                    (faqs));
                            edit.putLong("beta.updates.whatsapp.FAQ_CACHE_TIME", System
                                    .currentTimeMillis());
                            edit.putString("beta.updates.whatsapp.FAQ_CACHE_LANGUAGE",
                                    chosenLanguage);
                            // apply writes the three values together in the background, without
                            // blocking this step.
                            edit.apply();
                            Timber.d("Caching faqs for the language %s", chosenLanguage);
                        }
                    } catch (Exception ex) {
                        Timber.e(ex.toString());
                        // A failure before any cache was parsed yields an empty list.
                        if (faqs == null)
                            faqs = new ArrayList<>();
                    }
                } else {
                    if (faqs == null)
                        faqs = new ArrayList<>();
                }
            } else
                Timber.d("Returning faqs from cache");
            return faqs;
        }
    }

    /**
     * The fragment hands its navigation to the host as an action, and the host decides when to run
     * it.
     */
    public interface OnFaqClickedListener {
        void onFaqClick(AdManager.InterstitialAction action);
    }
}
