/*
 * Checks under Robolectric what the home screen holds once App.start returns it. Given the text of
 * stubs/config/config.json, the privacy link and both interstitial ids must come through, and
 * serverVersion must be "1". Given null, versionCode must be 1, serverVersion "1" and the AdMob
 * banner id empty.
 */
package com.telvolin.nepalitextonphoto;

import static org.junit.Assert.assertEquals;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_Homeactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startFetchesTheConfigThenOpensHome() throws Exception {
        // The config stand-in of stubs/, served where the app's setting points.
        NepaliTextPhoto_Homeactivity home = App.start(new String(Files.readAllBytes(Paths.get("stubs/config/config.json")), "UTF-8"));
        assertEquals("https://example.com/privacy", home.appConfig.preferences.getString("privacy", null));
        assertEquals("admob-interstitial-stand-in", home.appConfig.preferences.getString("intertialid", null));
        assertEquals("fb-interstitial-stand-in", home.appConfig.getFacebookInterstitialId());
        assertEquals("1", SplashActivity.serverVersion);
    }

    @Test
    public void withoutTheServerHomeOpensAllTheSame() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(null);
        assertEquals(1, SplashActivity.versionCode);
        assertEquals("1", SplashActivity.serverVersion);
        // With no config text, the banner id expected is an empty string, not null.
        assertEquals("", home.appConfig.getAdMobBannerId());
    }
}
