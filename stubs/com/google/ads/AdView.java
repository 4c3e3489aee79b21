/*
 * Stand-in for the ad service's banner: an inflatable view that stays empty, since loadAd fetches
 * nothing here and destroy has nothing to release.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
