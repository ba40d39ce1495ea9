package com.textphoto.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's config as the config server sent it (SplashActivity stores its keys here): links and
 * ad unit ids.
 */
public class AdConfig {
    public SharedPreferences preferences;

    public AdConfig(Context context) {
        preferences = context.getSharedPreferences("adconfig", Context.MODE_PRIVATE);
    }

    public String getFacebookBannerId() {
        return preferences.getString("fbbannerid", "");
    }

    public String getFacebookInterstitialId() {
        return preferences.getString("fbintertialid", "");
    }

    public String getAdMobBannerId() {
        return preferences.getString("bannerid", "");
    }
}
