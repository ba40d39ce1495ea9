/*
 * Lists the quote categories from CategoryStore, sorted by name, with thumbnails decoded from the
 * quotescategories asset folder. Tapping a category opens its quote list, after an interstitial ad
 * when a network is present. The sub-list and the text editor it leads to are both started for a
 * result under one request code, and onActivityResult chains them. A returned quote opens the text
 * editor, and a -2 result is passed up to this screen's caller before the screen finishes.
 */
package com.telvolin.nepalitextonphoto.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import common.extra.util.NetworkHelper;
import com.textphoto.app.AdConfig;
import com.textphoto.app.adapters.CategoryAdapter;
import com.textphoto.app.database.CategoryStore;
import com.textphoto.app.models.QuoteCategory;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.telvolin.nepalitextonphoto.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NepaliTextPhoto_QuotesCategoryactivity extends AppCompatActivity {


    public ImageView backButton;
    public ProgressBar progressBar;
    public ListView categoryList;
    public CategoryAdapter categoryAdapter;

    /**
     * The one code, 100, is used for every activity started from here. onActivityResult therefore
     * tells the sub-list's result from the editor's by resultCode and data, not by the request
     * code.
     */
    public int requestCode = 100;
    public CategoryStore categoryStore;

    public ArrayList<QuoteCategory> categories = new ArrayList<>();

    public InterstitialAd interstitialAd;
    public ProgressDialog progressDialog;
    public AdConfig adConfig;
    public List<Drawable> thumbnails;

    public LinearLayout adContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK (-1) carries the picked quote in the quote extra. It is forwarded to the text
        // editor as quotes, with caller set to qca, and started for a result again so that the
        // editor's result also comes back here.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            String quote = data.getStringExtra("quote");
            Intent i = new Intent(this, NepaliTextPhoto_AddTextactivity.class);
            i.putExtra("quotes", quote);
            i.putExtra("caller", "qca");
            startActivityForResult(i, this.requestCode);
        }
        // A -2 result is passed on unchanged to this activity's caller. When data is null, no
        // result is set, but the activity still finishes.
        if (resultCode == -2 && requestCode == this.requestCode) {
            if (data != null) {
                setResult(-2, data);
            }
            finish();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotecategoryactivtiy);

        adConfig = new AdConfig(getApplicationContext());
        // Created here, but loaded only when a category is tapped while a network is present.
        interstitialAd = new InterstitialAd(this, adConfig.getFacebookInterstitialId());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);

        adContainer = findViewById(R.id.adMobView);
        // AdMob banner built on the application context, sized BANNER and loaded with a default
        // request.
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(getApplicationContext());
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId(adConfig.getAdMobBannerId());
        adContainer.addView(adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        this.categoryStore = new CategoryStore(this);
        this.thumbnails = new ArrayList<>();
        try {
            // Asset names are sorted case-insensitively, so thumbnails[j] comes from the j-th file
            // name in that order.
            String[] files = getAssets().list("quotescategories");
            ArrayList<String> filelist = new ArrayList<String>(Arrays.asList(files));
            Collections.sort(filelist, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareToIgnoreCase(rhs);
                }
            });

            // Each asset is decoded on the calling thread and its stream closed. An IOException
            // stops the loop, and the thumbnails already added are kept.
            for (int j = 0; j < filelist.size(); j++) {
                Log.e("Image:" + j, filelist.get(j));
                InputStream thumbnail = getAssets().open("quotescategories/" + filelist.get(j));
                thumbnails.add(Drawable.createFromStream(thumbnail, null));
                thumbnail.close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        this.categoryList = findViewById(R.id.catView);
        this.backButton = findViewById(R.id.iv_back);
        this.progressBar = findViewById(R.id.progressBar);
        this.progressBar.setIndeterminate(true);
        this.categories = this.categoryStore.getCategories();
        // Sorted by name separately from the thumbnails. Any pairing the adapter makes between the
        // two lists by index holds only when asset names and category names sort into the same
        // order.
        Collections.sort(this.categories, new Comparator<QuoteCategory>() {
            @Override
            public int compare(QuoteCategory lhs, QuoteCategory rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });
        this.categoryAdapter = new CategoryAdapter(this, this.categories, this.thumbnails);
        this.categoryList.setAdapter(this.categoryAdapter);
        this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // When isInternetPresent returns false, the sub-list opens immediately with a
                // connection toast. Otherwise it opens only after the interstitial fails or is
                // dismissed.
                if (NetworkHelper.isInternetPresent(NepaliTextPhoto_QuotesCategoryactivity.this)) {

                    progressDialog.show();
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else interstitialAd.loadAd();
                    // Replaced on every tap, so the captured row id belongs to the latest tap. The id
                    // is read now, as the row view may show another category by the time the ad ends.
                    final String catID = ((TextView) view.findViewById(R.id.categoryID)).getText().toString();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            progressDialog.dismiss();
                            // Reached only when the tap started a load. An ad that was already
                            // loaded was shown directly in the tap handler.
                            interstitialAd.show();

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            progressDialog.dismiss();
                            Intent i = new Intent(NepaliTextPhoto_QuotesCategoryactivity.this, NepaliTextPhoto_SubQuotesListactivity.class);
                            i.putExtra("categoryid", catID);
                            // Integer.parseInt needs the row's categoryID text to be a decimal
                            // number, and getCategoryName looks up the name by that id.
                            i.putExtra("categoryname", NepaliTextPhoto_QuotesCategoryactivity.this.categoryStore.getCategoryName(Integer.parseInt(catID)));
                            NepaliTextPhoto_QuotesCategoryactivity.this.startActivityForResult(i, NepaliTextPhoto_QuotesCategoryactivity.this.requestCode);
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            progressDialog.dismiss();
                            Intent i = new Intent(NepaliTextPhoto_QuotesCategoryactivity.this, NepaliTextPhoto_SubQuotesListactivity.class);
                            i.putExtra("categoryid", catID);
                            i.putExtra("categoryname", NepaliTextPhoto_QuotesCategoryactivity.this.categoryStore.getCategoryName(Integer.parseInt(catID)));
                            NepaliTextPhoto_QuotesCategoryactivity.this.startActivityForResult(i, NepaliTextPhoto_QuotesCategoryactivity.this.requestCode);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });


                } else {
                    // The offline path reads the id the same way and opens the sub-list at once,
                    // with the toast shown over it.
                    String catID = ((TextView) view.findViewById(R.id.categoryID)).getText().toString();
                    Intent i = new Intent(NepaliTextPhoto_QuotesCategoryactivity.this, NepaliTextPhoto_SubQuotesListactivity.class);
                    i.putExtra("categoryid", catID);
                    i.putExtra("categoryname", NepaliTextPhoto_QuotesCategoryactivity.this.categoryStore.getCategoryName(Integer.parseInt(catID)));
                    NepaliTextPhoto_QuotesCategoryactivity.this.startActivityForResult(i, NepaliTextPhoto_QuotesCategoryactivity.this.requestCode);
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // All loading above runs synchronously in onCreate, so the spinner is hidden before the
        // screen is first drawn.
        progressBar.setVisibility(View.GONE);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the interstitial is released here.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
