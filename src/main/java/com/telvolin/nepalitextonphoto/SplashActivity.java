/*
 * Runs at launch. It records the installed version code, starts a background HTTP GET of the
 * config URL, and waits for it. onPostExecute copies every key of the returned JSON object into
 * AdConfig's preferences and takes "version" as serverVersion. In every case it then opens the
 * home screen and finishes. serverVersion and versionCode are static, so they stay readable from
 * other screens after the splash is gone.
 */
package com.telvolin.nepalitextonphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_Homeactivity;
import com.textphoto.app.AdConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * The app's start: reads the app's version code, fetches the app's config (server version, links,
 * ad ids) from the config server into AdConfig's preferences, then opens the home screen. Without
 * the server the home screen opens all the same, with the app's own version as the server's.
 */
public class SplashActivity extends Activity {
    public static String serverVersion = "";
    public static int versionCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // If the package lookup fails, versionCode keeps its earlier value, which is 0 on the
            // first load of the class.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // serverVersion starts as the local code, so it still equals it when the fetch fails or
        // the JSON has no "version" key.
        serverVersion = String.valueOf(versionCode);
        new ConfigTask().execute(getString(R.string.config_url));
    }

    public class ConfigTask extends AsyncTask<String, Void, JSONObject> {
        protected JSONObject doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Each connect attempt and each blocking read gives up after 5000 ms and throws,
                // which lands in the catch below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at end of stream, which ends the loop. The whole body is
                // buffered before parsing.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                return new JSONObject(body.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(JSONObject config) {
            if (config != null) {
                SharedPreferences.Editor editor = new AdConfig(getApplicationContext()).preferences.edit();
                for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is stored with optString, so numbers and nested objects are kept
                    // as their string forms. Keys absent from this response keep the values stored
                    // earlier, because nothing is cleared.
                    editor.putString(key, config.optString(key));
                }
                editor.apply();
                // A JSON "version" replaces the fallback; otherwise the local version code stays.
                serverVersion = config.optString("version", serverVersion);
            }
            // This runs after both branches, so the home screen opens even with no server.
            // finish() keeps the splash out of the back stack.
            startActivity(new Intent(SplashActivity.this, NepaliTextPhoto_Homeactivity.class));
            finish();
        }
    }
}
