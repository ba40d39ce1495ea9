// Stand-in for the Facebook Audience Network SDK (not served here): no network, no ad content.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner is an empty view: it takes no room. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
}
