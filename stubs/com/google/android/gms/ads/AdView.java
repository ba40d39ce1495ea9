// Stand-in for the Google Mobile Ads SDK (not served here): no network, no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner is an empty view. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
