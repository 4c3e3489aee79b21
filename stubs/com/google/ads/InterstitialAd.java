/*
 * Stand-in for the ad service's full-screen ad: no ad can be fetched here, so it is never ready and
 * loadAd and show do nothing.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
