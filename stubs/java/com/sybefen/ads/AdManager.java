// Stand-in for the ad library, which no registry serves; ads are not rebuilt here. It shows no
// ad: displayInterstitial runs the action at once.
package com.sybefen.ads;

import android.content.Context;

public class AdManager {

    public interface InterstitialAction {
        void doAfterInterstitialAction();
    }

    public static class AdManagerBuilder {

        public AdManagerBuilder(Context context) {
        }

        public AdManagerBuilder enableInterstitialsWithUnitId(int unitIdResource) {
            return this;
        }

        public AdManager build() {
            return new AdManager();
        }
    }

    public void initializeAds() {
    }

    public void displayInterstitial(double criticalActionPoints, InterstitialAction action) {
        action.doAfterInterstitialAction();
    }
}
