package com.telvolin.nepalitextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_Homeactivity;
import com.textphoto.app.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the app from its launcher and returns the screen it opens. */
    public static NepaliTextPhoto_Homeactivity start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        App.waitForStart(splash);
        assertTrue(splash.isFinishing());
        return App.follow(splash);
    }

    @Test
    public void startFetchesTheConfigThenOpensHome() throws Exception {
        // The config stand-in of stubs/, served where the app's setting points.
        byte[] config = Files.readAllBytes(Paths.get("stubs/config/config.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/config.json", exchange -> {
            exchange.sendResponseHeaders(200, config.length);
            exchange.getResponseBody().write(config);
            exchange.close();
        });
        server.start();
        try {
            NepaliTextPhoto_Homeactivity home = start();
            assertEquals("https://example.com/privacy", home.appConfig.preferences.getString("privacy", null));
            assertEquals("admob-interstitial-stand-in", new AdConfig(home).preferences.getString("intertialid", null));
            assertEquals("fb-interstitial-stand-in", home.appConfig.getFacebookInterstitialId());
            assertEquals("1", SplashActivity.serverVersion);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutTheServerHomeOpensAllTheSame() throws Exception {
        NepaliTextPhoto_Homeactivity home = start();
        assertEquals(String.valueOf(SplashActivity.versionCode), SplashActivity.serverVersion);
        assertEquals(1, SplashActivity.versionCode);
        assertEquals("", home.appConfig.getAdMobBannerId());
    }
}
