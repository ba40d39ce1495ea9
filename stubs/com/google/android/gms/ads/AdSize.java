// Stand-in for the Google Mobile Ads SDK (not served here): no network, no ad content.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
