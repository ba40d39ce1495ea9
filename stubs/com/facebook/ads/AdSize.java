// Stand-in for the Facebook Audience Network SDK (not served here): no network, no ad content.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
