// Stand-in for the Google Mobile Ads SDK (not served here): no network, no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner is an empty view: it takes no room. */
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
