/*
 * Shows the images saved in the app's folder on external storage as a grid, newest first, and
 * opens a tapped image in the preview screen, after an interstitial ad when a network is present.
 * loadPhotos fills the static photoPaths list from that folder, and onCreate hands the list to a
 * PhotoAdapter. onResume reloads the list and notifies the adapter, so changes made in other
 * screens show on return. The preview screen rebuilds its own list the same way, so the grid
 * position sent with the intent names the same file there while the folder is unchanged.
 */
package com.telvolin.nepalitextonphoto.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.extra.util.NetworkHelper;
import com.textphoto.app.AdConfig;
import com.textphoto.app.adapters.PhotoAdapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telvolin.nepalitextonphoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NepaliTextPhoto_MyPhotosactivity extends Activity {

    /**
     * Static, so it outlives any one instance. loadPhotos clears and refills this same object in
     * place, because reverseList returns its argument, so the reference held by the adapter stays
     * current.
     */
    public static ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * A file is kept when its full path contains either string anywhere in it.
     */
    public static String[] image_format = new String[]{"jpg", "png"};
    public ImageView backButton;

    public String photolocation;
    public GridView gallery;
    public PhotoAdapter photoAdapter;
    public TextView infoText;

    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    public AdConfig adConfig;
    public AdView bannerAd;
    public LinearLayout adContainer;

    public final void loadPhotos(String filelocation) {
        try {
            // Cleared first so that repeated calls, as from onCreate and then onResume, do not
            // append duplicates.
            if (!photoPaths.isEmpty())
                photoPaths.clear();
            ArrayList<File> tempPhotoPaths = new ArrayList<>();
            File captureFile = new File(filelocation);
            // If the folder does not exist, listFiles returns null and this loop throws. The catch
            // below prints the error, the list stays empty and infoText keeps its previous
            // visibility.
            for (File f : captureFile.listFiles()) {
                boolean match = false;
                for (String format : image_format) {
                    if (f.getPath().contains(format)) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    tempPhotoPaths.add(f);
                }
            }

            // Sorts ascending by modification time, so the oldest comes first. The reversal after
            // the copy turns this into newest first.
            Collections.sort(tempPhotoPaths, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o1.lastModified(), o2.lastModified());
                }
            });


            for (int i = 0; i < tempPhotoPaths.size(); i++)
                photoPaths.add("file://" + tempPhotoPaths.get(i).getPath());
            photoPaths = reverseList(photoPaths);
            // infoText is shown only when no photo was found.
            if (photoPaths.size() > 0)
                infoText.setVisibility(View.GONE);
            else
                infoText.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses the given list in place and returns it.
     */
    public ArrayList<String> reverseList(ArrayList<String> mylist) {
        // Each pass removes the last element and inserts it at index i, while j stays fixed. For
        // [a,b,c], i=0 gives [c,a,b], i=1 gives [c,b,a], and the loop stops at i=2. Empty and
        // one-element lists skip the loop entirely.
        for (int i = 0, j = mylist.size() - 1; i < j; i++) {
            String s = mylist.remove(j);
            mylist.add(i, s);
        }
        return mylist;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myphotosactivtiy);
        gallery = findViewById(R.id.gallery);
        infoText = findViewById(R.id.info_txt);

        backButton = findViewById(R.id.iv_back);

        // AdConfig supplies the ad unit ids. The 50dp banner is created, attached and loaded once
        // here.
        adConfig = new AdConfig(getApplicationContext());
        adContainer = findViewById(R.id.adview);
        bannerAd = new AdView(this, adConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        interstitialAd = new InterstitialAd(this, adConfig.getFacebookInterstitialId());
        // The indeterminate dialog covers the wait for the interstitial. onAdLoaded, onError or
        // onInterstitialDismissed dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // The interstitial is involved only when isInternetPresent returns true. Otherwise
                // the preview opens at once and a connection toast is shown.
                if (NetworkHelper.isInternetPresent(NepaliTextPhoto_MyPhotosactivity.this)) {

                    progressDialog.show();
                    // An ad that is already loaded is shown at once. Otherwise a load starts, and
                    // onAdLoaded shows the ad when it arrives.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else interstitialAd.loadAd();
                    // The listener is set on every tap and replaces the earlier one, so the
                    // captured position is always the latest tap's. The preview opens only once
                    // the ad fails or is closed.
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Showing is needed here because the else branch above only started a
                            // load.
                            progressDialog.dismiss();
                            interstitialAd.show();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            progressDialog.dismiss();
                            Intent i = new Intent();
                            i.putExtra("position", position);
                            i.setClass(NepaliTextPhoto_MyPhotosactivity.this, NepaliTextPhoto_PreviewActivity.class);
                            startActivity(i);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            progressDialog.dismiss();
                            Intent i = new Intent();
                            i.putExtra("position", position);
                            i.setClass(NepaliTextPhoto_MyPhotosactivity.this, NepaliTextPhoto_PreviewActivity.class);
                            startActivity(i);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });


                } else {
                    // Offline path: the preview opens immediately with the tapped position, and
                    // the toast appears over it.
                    Intent i = new Intent();
                    i.putExtra("position", position);
                    i.setClass(NepaliTextPhoto_MyPhotosactivity.this, NepaliTextPhoto_PreviewActivity.class);
                    startActivity(i);
                    Toast.makeText(NepaliTextPhoto_MyPhotosactivity.this, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        try {
            // Built as the external storage root, then the app_name string, then a trailing slash.
            // The preview screen builds the same folder path.
            photolocation = (Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");

            loadPhotos(photolocation);

            // The adapter receives the static list object itself. onResume relies on this when it
            // refills that list and calls notifyDataSetChanged.
            photoAdapter = new PhotoAdapter(NepaliTextPhoto_MyPhotosactivity.this, photoPaths);
            gallery.setAdapter(photoAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial and the banner before the activity is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends this activity directly with finish. Returning true consumes the key, so the
        // default handling does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reloads on every return to this screen, so images added or deleted elsewhere appear.
        // photoAdapter is null only if onCreate failed before creating it.
        photolocation = (Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");
        loadPhotos(photolocation);
        if (photoAdapter != null)
            photoAdapter.notifyDataSetChanged();
    }


}
