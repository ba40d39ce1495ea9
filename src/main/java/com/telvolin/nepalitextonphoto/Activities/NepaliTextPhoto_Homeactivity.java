/*
 * Runs the home screen of a photo-text app. On start it asks for the phone-state permission, runs
 * the category store's database creation in a background task behind a blocking dialog, loads a
 * banner ad, and offers an update dialog when the server version string differs from the installed
 * version code. The gallery and camera buttons check the camera and storage permissions and launch
 * a picker or capture intent. onActivityResult then decodes and downsizes the returned image and
 * hands it to the edit screen through the static bitmap fields rather than through the intent.
 * Missing permissions come back through onRequestPermissionsResult, which resumes the same action
 * by request code. When online, My Photos goes through a Facebook interstitial first, and the
 * remaining buttons open the store, more-apps and privacy links.
 */
package com.telvolin.nepalitextonphoto.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.textphoto.app.AdConfig;
import common.extra.util.NetworkHelper;
import common.extra.util.PermissionHelper;
import com.textphoto.app.database.CategoryStore;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telvolin.nepalitextonphoto.R;
import com.telvolin.nepalitextonphoto.SplashActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class NepaliTextPhoto_Homeactivity extends AppCompatActivity {
    public LinearLayout adContainer;
    public static String pickSource = "";//This String is used to check if came for Gallery or Camera
    /**
     * Holds the downsized, rotated gallery image, or null if decoding failed; the edit screen is
     * started either way.
     */
    public static Bitmap selectedBitmap;
    /**
     * It is decoded at about half the captured size by decodeScaledBitmap, while the full-size
     * decode is what gets written back to storage as PNG.
     */
    public static Bitmap cameraBitmap;//This bitmap gets set after taking image from camera.
    /**
     * Set to the same object as selectedBitmap after a gallery pick, so both names refer to one
     * bitmap; the camera path leaves it unchanged.
     */
    public static Bitmap editBitmap;

    public PermissionHelper permissionHelper;
    /**
     * Spinner shown while My Photos waits on the interstitial; the dismissed, error and loaded
     * callbacks each close it.
     */
    public ProgressDialog progressDialog;
    public AdConfig appConfig;
    /**
     * Created in onCreate with the configured placement id, but loaded only on a My Photos tap.
     */
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.homeactivity);

        appConfig = new AdConfig(getApplicationContext());

        permissionHelper = new PermissionHelper(this);
        Activity helperActivity = permissionHelper.activity;
        // If the user has denied READ_PHONE_STATE before, only a toast is shown. Otherwise the
        // permission is requested with code 5, which no case in onRequestPermissionsResult
        // handles, so the answer changes nothing on this screen.
        if (ActivityCompat.shouldShowRequestPermissionRationale(helperActivity, Manifest.permission.READ_PHONE_STATE)) {
            Toast.makeText(helperActivity, "Phone state permission needed for IMEI. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(helperActivity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    5);
        }
        // An empty VmPolicy replaces the process policy, so no VM checks apply, including the one
        // on file: URIs that the capture intents below send through Uri.fromFile.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Starts database creation in the background; the task's own non-cancelable dialog stays
        // up until it finishes.
        new DatabaseInitTask().execute();
        adContainer = findViewById(R.id.adMobView);
        // The banner view is built in code, takes its unit id from AdConfig and is loaded right
        // after it is added to the container.
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(appConfig.getAdMobBannerId());
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(NepaliTextPhoto_Homeactivity.this, appConfig.getFacebookInterstitialId());
        progressDialog = new ProgressDialog(NepaliTextPhoto_Homeactivity.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);


        if (NetworkHelper.isInternetPresent(NepaliTextPhoto_Homeactivity.this)) {
            // The server version is compared as text with the installed version code, so any
            // mismatch, newer or older, opens the dialog. The layout's submit button is relabelled
            // Update, and its cancel button just closes the dialog.
            if(!SplashActivity.serverVersion.equalsIgnoreCase(String.valueOf(SplashActivity.versionCode))) {
                final Dialog dialog = new Dialog(NepaliTextPhoto_Homeactivity.this);
                dialog.setContentView(R.layout.dailog);
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button dialogButton = dialog.findViewById(R.id.btn_cancel);
                TextView txt_message = dialog.findViewById(R.id.txt_message);
                txt_message.setText("Please Update Your Application...!");
                dialog.show();

                Button update = dialog.findViewById(R.id.btn_submit);

                update.setText("Update");
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tries the store app first through the market: scheme; if no activity
                        // handles it, the web store page for the same package opens instead.
                        Uri uri = Uri.parse("market://details?id=" + NepaliTextPhoto_Homeactivity.this.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            NepaliTextPhoto_Homeactivity.this.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            NepaliTextPhoto_Homeactivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + NepaliTextPhoto_Homeactivity.this.getPackageName())));
                        }
                        dialog.dismiss();
                    }
                });


                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        }else{
            // Offline, the version check is skipped and only a toast is shown.
            Toast.makeText(NepaliTextPhoto_Homeactivity.this, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch runs only for a completed gallery pick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                Bitmap scaledImg = null;
                // The screen size bounds both the sample size and the final scaling below.
                Display display = getWindowManager().getDefaultDisplay();
                Point sizeMy = new Point();

                InputStream imageStreamd = null;
                BitmapFactory.Options optionSsd = new BitmapFactory.Options();
                display.getSize(sizeMy);
                int widthMy = sizeMy.x;
                int heightMy = sizeMy.y;
                // The first pass reads only the dimensions. The stream is then closed and reopened
                // for the real decode, because the first decode has consumed it.
                optionSsd.inJustDecodeBounds = true;

                Bitmap decodedBitmap;
                try {
                    imageStreamd = getContentResolver().openInputStream(data.getData());

                    BitmapFactory.decodeStream(imageStreamd, null, optionSsd);
                    if (imageStreamd != null) {
                        imageStreamd.close();
                    }
                    int inSampleSize;
                    // For a 1080x1920 screen, a 4000x3000 landscape image gets 4000/1080 = 3. A
                    // portrait image always starts at 1 here, since its width is smaller than its
                    // height.
                    if (optionSsd.outWidth < optionSsd.outHeight || optionSsd.outWidth <= widthMy) {
                        inSampleSize = 1;
                    } else {
                        inSampleSize = optionSsd.outWidth / widthMy;
                    }
                    // A portrait image taller than the screen gets 2 raised to the rounded
                    // base-two log of outHeight/heightMy. For 3000x4000, log(1920/4000)/log(0.5) =
                    // 1.06 rounds to 1, so inSampleSize is 2.
                    if (optionSsd.outHeight > optionSsd.outWidth && optionSsd.outHeight > heightMy) {
                        inSampleSize = (int) Math.pow(2.0d, Math.round(Math.log((double) heightMy / optionSsd.outHeight) / Math.log(0.5d)));
                    }

                    BitmapFactory.Options optionsMy = new BitmapFactory.Options();

                    optionsMy.inSampleSize = inSampleSize;
                    imageStreamd = getContentResolver().openInputStream(data.getData());

                    decodedBitmap = BitmapFactory.decodeStream(imageStreamd, null, optionsMy);

                    if (imageStreamd != null) {
                        imageStreamd.close();
                    }
                } catch (Exception e) {
                    decodedBitmap = null;
                }

                if (decodedBitmap != null) {
                    // Landscape images are capped in height; all others, squares included, are
                    // capped in width, keeping the aspect ratio with integer division. In the
                    // 4000x3000 example decoded at 3, the 1333x1000 result exceeds min(1920*0.6,
                    // 870) = 870 and becomes 1159x870.
                    if (decodedBitmap.getWidth() > decodedBitmap.getHeight()) {
                        int heightScaled = Math.min((int) (heightMy * 0.6d), 870);
                        if (decodedBitmap.getHeight() > heightScaled) {
                            scaledImg = Bitmap.createScaledBitmap(decodedBitmap, (heightScaled * decodedBitmap.getWidth()) / decodedBitmap.getHeight(), heightScaled, true);
                        } else {
                            scaledImg = decodedBitmap;
                            //this photo not require scaling
                        }
                    } else {
                        // For a 1500x2000 decode on a 1080-wide screen, the cap is min(918, 870) =
                        // 870, giving 870x1160.
                        int widthScaled = Math.min((int) (widthMy * 0.85d), 870);
                        if (decodedBitmap.getWidth() > widthScaled) {
                            scaledImg = Bitmap.createScaledBitmap(decodedBitmap, widthScaled, (widthScaled * decodedBitmap.getHeight()) / decodedBitmap.getWidth(), true);
                        } else {
                            scaledImg = decodedBitmap;
                            //this photo not require scaling
                        }
                    }
                }
                if (scaledImg != null) {
                    try {
                        Uri originalUri = data.getData();
                        // getImagePath throws when the provider has no _data column or no row.
                        // That lands in the outer catch below, so the URI-path fallback is not
                        // tried and the image stays unrotated.
                        String path = getImagePath(originalUri);
                        // The path is only used for the EXIF read. A null from both lookups skips
                        // that read, and the image stays as decoded.
                        if (path == null) {
                            path = originalUri.getPath();
                        }

                        if (path != null) {
                            try {
                                ExifInterface exif = new ExifInterface(path);
                                int orientation = exif.getAttributeInt(
                                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                                // The picture is turned upright as its orientation tag says.
                                Matrix matrix = new Matrix();
                                // Only the three rotation tags turn the image; flips, transposes
                                // and an absent tag give an angle of 0, and the image keeps its
                                // orientation.
                                matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180 : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
                                scaledImg = Bitmap.createBitmap(scaledImg, 0, 0, scaledImg.getWidth(), scaledImg.getHeight(), matrix, true);

                            } catch (IOException e2) {
                                e2.printStackTrace();
                            }
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // The result passes to the edit screen through these static fields. When decoding
                // failed they are null, and the edit screen still starts.
                selectedBitmap = scaledImg;
                editBitmap = selectedBitmap;


                Intent i = new Intent(NepaliTextPhoto_Homeactivity.this, NepaliTextPhoto_EditPhotoactivity.class);
                // The "cam" extra is set only on this gallery path; the camera path starts the
                // same screen without it.
                i.putExtra("cam", "xyz");
                startActivity(i);
            }
        }
        // The capture intent wrote to temp.jpg in the external storage root. The root is scanned
        // by name, only the first match is handled, and then the method returns; if the file is
        // absent, nothing happens.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            for (File temp : new File(Environment.getExternalStorageDirectory().toString()).listFiles()) {
                if (temp.getName().equals("temp.jpg")) {
                    try {
                        // The full-size decode supplies the dimensions for decodeScaledBitmap,
                        // whose targets are half of them. A 4000x3000 capture is therefore read
                        // with inSampleSize 2, into 2000x1500.
                        Bitmap b = BitmapFactory.decodeFile(temp.getAbsolutePath(), new BitmapFactory.Options());
                        cameraBitmap = decodeScaledBitmap(temp.getAbsolutePath(), b.getWidth() / 2, b.getHeight() / 2);

                        String path = Environment.getExternalStorageDirectory().toString();

                        // The temp file is deleted and the edit screen started before the
                        // full-size bitmap b is written back, so the save below runs after
                        // navigation is queued, and its failures only print a stack trace.
                        temp.delete();
                        startActivity(new Intent(NepaliTextPhoto_Homeactivity.this, NepaliTextPhoto_EditPhotoactivity.class));

                        // The saved copy is named by the current time in milliseconds, so each
                        // capture gets its own PNG in the storage root.
                        String imagefilename = System.currentTimeMillis() + ".png";
                        FileOutputStream out;
                        try {
                            out = new FileOutputStream(new File(path, imagefilename));
                            b.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                            out.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;

                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DatabaseInitTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog pd;
        public CategoryStore dbHelper;

        /**
         * The store is built in the constructor on the calling thread, with this activity as its
         * context.
         */
        private DatabaseInitTask() {
            this.dbHelper = new CategoryStore(NepaliTextPhoto_Homeactivity.this);
        }

        protected Void doInBackground(Void... params) {
            try {
                this.dbHelper.createDatabase();
                return null;
            } catch (IOException e) {
                // An IOException is rethrown as an Error, so a failed creation is not handled
                // here.
                throw new Error("Unable to create database");
            }
        }

        protected void onPreExecute() {
            this.pd = new ProgressDialog(NepaliTextPhoto_Homeactivity.this);
            this.pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.pd.setMessage("Please Wait...");
            this.pd.setCancelable(false);
            this.pd.setIndeterminate(false);
            this.pd.show();
        }

        protected void onPostExecute(Void v) {
            this.pd.dismiss();
        }
    }


    /**
     * Decodes a file with a whole-number sample size: the larger of the two ceiling ratios wins,
     * and when both are 1 or less the default sample size is kept. For 4000x3000 against
     * 2000x1500, both ratios are 2, so it decodes with 2; equal ratios take the width one.
     */
    public Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // read only the image size so the sample size can be computed
        BitmapFactory.decodeFile(path, options);
        int heightRatio = (int) Math.ceil((float) options.outHeight / maxHeight);
        int widthRatio = (int) Math.ceil((float) options.outWidth / maxWidth);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        // The flag is cleared so the second decode returns pixels instead of only filling in the
        // size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    /**
     * Looks up the file path behind a content URI through the provider's _data column. It returns
     * null only when the query gives no cursor, and the finally block closes the cursor on every
     * other path, including when a missing column or row makes the call throw.
     */
    public String getImagePath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }


    /**
     * The array order puts CAMERA at index 0 and storage at index 1, which
     * onRequestPermissionsResult relies on; the request code tells it which action to resume.
     */
    public final void requestCameraAndStoragePermissions(final int requestCode) {

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);

    }

    public void camera_click(View v) {
        // Below Android 6, permissions are granted at install, so the capture starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pickSource = "camera";
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera app is told to write the full image to temp.jpg in the external storage
            // root, which the code-1000 result branch looks for by name.
            intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    "temp.jpg")));
            startActivityForResult(intent, 1000);
        } else {
            int writePermissionCheckStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted; a single denial gives -1 and triggers a new request with code 102.
            if (checkSelfPermission(Manifest.permission.CAMERA) + writePermissionCheckStorage != 0) {
                requestCameraAndStoragePermissions(102);
            } else {
                pickSource = "camera";
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra("output", Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg")));
                startActivityForResult(intent, 1000);
            }
        }
    }

    public void gallery_photo(View v) {

        Intent i;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            pickSource = "gallery";
            i = new Intent();
        } else {
            int writePermissionCheckStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both permissions are requested here even for the gallery, with code 101, and the
            // pick is abandoned until the result arrives.
            if (checkSelfPermission(Manifest.permission.CAMERA) + writePermissionCheckStorage != 0) {
                requestCameraAndStoragePermissions(101);
                return;
            } else {
                pickSource = "gallery";
                i = new Intent();
            }
        }
        i.setType("image/*");
        i.setAction("android.intent.action.PICK");
        // Request code 1 routes the result to the gallery branch of onActivityResult.
        startActivityForResult(Intent.createChooser(i,
                "Select picture using"), 1);

    }

    public void myphotos_click(View v) {

        // Online, the interstitial is shown if it is already loaded; otherwise it is loaded and
        // shown once onAdLoaded fires. My Photos opens only after the ad is dismissed or fails.
        // Offline, My Photos opens directly and a no-connection toast appears as well.
        if (NetworkHelper.isInternetPresent(NepaliTextPhoto_Homeactivity.this)) {
            progressDialog.show();
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                interstitialAd.loadAd();
            }
            // The listener is attached after show or loadAd is called, and it replaces the one
            // from any earlier tap.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Leaving the ad leads to My Photos after the same camera-and-storage check as
                    // the other entry points, resuming through code 103 if a permission is
                    // missing.
                    Intent i;
                    progressDialog.dismiss();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        i = new Intent(getApplicationContext(), NepaliTextPhoto_MyPhotosactivity.class);
                        startActivity(i);
                    } else {
                        int writePermissionCheckStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (checkSelfPermission(Manifest.permission.CAMERA) + writePermissionCheckStorage != 0) {
                            requestCameraAndStoragePermissions(103);
                        } else {
                            i = new Intent(getApplicationContext(), NepaliTextPhoto_MyPhotosactivity.class);
                            startActivity(i);

                        }
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Intent i;
                    progressDialog.dismiss();
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        i = new Intent(getApplicationContext(), NepaliTextPhoto_MyPhotosactivity.class);
                        startActivity(i);
                    } else {
                        int writePermissionCheckStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (checkSelfPermission(Manifest.permission.CAMERA) + writePermissionCheckStorage != 0) {
                            requestCameraAndStoragePermissions(103);
                        } else {
                            i = new Intent(getApplicationContext(), NepaliTextPhoto_MyPhotosactivity.class);
                            startActivity(i);

                        }
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Closes the spinner and shows the ad once it loads; leaving the ad then runs
                    // onInterstitialDismissed.
                    progressDialog.dismiss();
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
            });
        } else {
            Intent intent;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                intent = new Intent(NepaliTextPhoto_Homeactivity.this, NepaliTextPhoto_MyPhotosactivity.class);
                startActivity(intent);
            } else {
                int writePermissionCheckStorage = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (checkSelfPermission(Manifest.permission.CAMERA) + writePermissionCheckStorage != 0) {
                    requestCameraAndStoragePermissions(103);
                } else {
                    intent = new Intent(NepaliTextPhoto_Homeactivity.this, NepaliTextPhoto_MyPhotosactivity.class);
                    startActivity(intent);

                }
            }
            // The toast shows whether My Photos was opened or permissions were requested.
            Toast.makeText(NepaliTextPhoto_Homeactivity.this, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
        }

    }

    public void rate(View v) {
        if (NetworkHelper.isInternetPresent(NepaliTextPhoto_Homeactivity.this)) {
            String str1 = "market://details?id=";
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            // The store page uses a fixed package id rather than getPackageName.
            goToMarket.setData(Uri.parse(str1 + "com.telvolin.nepalitextonphoto"));
            startActivity(goToMarket);
        } else {
            Toast.makeText(NepaliTextPhoto_Homeactivity.this, "Please check Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    public void morapp(View v) {
        if (NetworkHelper.isInternetPresent(NepaliTextPhoto_Homeactivity.this)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The link comes from AdConfig's stored preferences under moreapp; any failure to
                // open it, such as having no handler, is only printed.
                intent.setData(Uri.parse(appConfig.preferences.getString("moreapp", "")));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(NepaliTextPhoto_Homeactivity.this, "Please check Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    public void privacy(View v) {
        if (NetworkHelper.isInternetPresent(NepaliTextPhoto_Homeactivity.this)) {
            // Opens the link stored in the same preferences under privacy.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appConfig.preferences.getString("privacy", ""))));
        } else {
            Toast.makeText(NepaliTextPhoto_Homeactivity.this, "Please check Internet Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intent i;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system delivers when the request is interrupted, skips
        // every case.
        if (grantResults != null && grantResults.length > 0) {
            // The request codes match the callers: 101 is the gallery, 102 is the camera, and 103
            // is My Photos. Each case resumes the action that asked. Index 0 is the CAMERA entry,
            // given the array order in requestCameraAndStoragePermissions, and index 1 storage:
            // the camera and My Photos read storage, so they go on only when both are granted.
            switch (requestCode) {
                case 101:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        pickSource = "gallery";
                        i = new Intent();
                        i.setType("image/*");
                        i.setAction("android.intent.action.PICK");
                        startActivityForResult(
                                Intent.createChooser(i, "Select picture using"), 1);
                        return;
                    }
                    Toast.makeText(this, "Please allow permission",
                            Toast.LENGTH_SHORT).show();
                    return;
                case 102:
                    // A sum of 0 means both were granted, since each denial counts as -1.
                    if (grantResults[0] + grantResults[1] == 0) {
                        if ("mounted".equals(Environment.getExternalStorageState())) {
                            new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
                        } else {
                            new File(getFilesDir(), "temp_photo.jpeg");
                        }
                        // Resumes the capture as camera_click does, with the same temp.jpg target
                        // and code 1000.
                        pickSource = "camera";
                        i = new Intent("android.media.action.IMAGE_CAPTURE");
                        i.putExtra("output", Uri.fromFile(new File(
                                Environment.getExternalStorageDirectory(), "temp.jpg")));
                        startActivityForResult(i, 1000);
                        return;
                    }
                    Toast.makeText(this, "Please allow permission",
                            Toast.LENGTH_SHORT).show();
                    return;
                case 103:
                    if (grantResults[0] + grantResults[1] == 0) {
                        // Opens My Photos directly, without the interstitial.
                        startActivity(new Intent(this, NepaliTextPhoto_MyPhotosactivity.class));

                        return;
                    }
                    Toast.makeText(this, "Please allow permission",
                            Toast.LENGTH_SHORT).show();
                    return;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back asks for confirmation: Yes finishes the activity, and No just lets the dialog
        // close.
        new AlertDialog.Builder(NepaliTextPhoto_Homeactivity.this).setMessage("Are you sure Want To Exit?").setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        // Releases the interstitial before super.onDestroy tears the activity down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
