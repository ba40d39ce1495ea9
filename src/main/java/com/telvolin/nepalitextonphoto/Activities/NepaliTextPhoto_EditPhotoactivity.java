/*
 * Builds an image from a background photo, image or colour with movable text stickers on top, then
 * saves a snapshot of the editor layout as a JPEG. onCreate wires the views and ads, loads the
 * starting bitmap from static fields of the home activity according to its pickSource, and opens
 * the add-text screen at once. Each screen started from here replies through onActivityResult,
 * keyed by request code: new text goes through the text, textColor and font fields into
 * addTextSticker and then selectSticker, edits are matched by tag in applyTextEdit, and picked
 * backgrounds, gallery images and camera shots replace what photoView shows. The tap and save
 * handlers hide the handles of every sticker in stickerViews, and saving then draws editorLayout,
 * writes it through saveImage and moves on to the preview screen.
 */
package com.telvolin.nepalitextonphoto.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import common.extra.util.NetworkHelper;
import com.textphoto.app.AdConfig;
import com.textphoto.app.database.CategoryStore;
import com.editor.app.sticker.listener.StickerClickListener;
import app.core.util.shared.StickerTextHolder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telvolin.nepalitextonphoto.R;
import com.telvolin.nepalitextonphoto.Stickerphotolib.Sticker_Imageadapter;
import com.telvolin.nepalitextonphoto.textstickerlib.stickerview.maintextstickerview;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Lint's WrongConstant check is turned off for the whole class, so it reports no constant-argument
 * mismatches anywhere in this activity.
 */
@SuppressLint("WrongConstant")
public class NepaliTextPhoto_EditPhotoactivity extends AppCompatActivity {

    /**
     * The counter is static, shared by every instance of this screen in the process; the list
     * holds this screen's own stickers.
     */
    public static int tagCounter = 0;
    /**
     * selectSticker appends to this list, the tap and save handlers loop over it to hide handles,
     * and applyTextEdit searches it by tag.
     */
    public ArrayList<maintextstickerview> stickerViews = new ArrayList<>();
    /**
     * Set by selectSticker. The editor-tap and save handlers hide handles only while it is
     * non-null, so before the first sticker is selected they do nothing to the stickers.
     */
    public maintextstickerview selectedSticker;
    /**
     * Only checked for null and told setInEdit(false) alongside each handle-hiding pass.
     */
    public Sticker_Imageadapter stickerAdapter;
    /**
     * Set to this in onCreate and used as the toast context when the quotes screen opens offline.
     */
    public NepaliTextPhoto_EditPhotoactivity activeInstance;

    /**
     * The last text returned by the add-text screen, read by addTextSticker.
     */
    public String text;
    /**
     * Zero comes back when no TEXT_COLOR extra is sent, and addTextSticker then leaves the text
     * view's own colour in place.
     */
    public int textColor;
    /**
     * An asset path for Typeface.createFromAsset. It is only overwritten when a result carries
     * TEXT_FONT, so a new sticker keeps the previous font otherwise.
     */
    public String font;

    /**
     * Request codes for the screens started from here. 101, 1 and 1000 are literal codes handled
     * in onActivityResult.
     */
    public int stickerRequestCode = 200;
    public int addTextRequestCode = 100;
    public int quotesRequestCode = 500;
    public int backgroundRequestCode = 600;
    public ImageView saveButton, backButton;

    /**
     * Folder that saveImage writes into. onCreate sets it to an app-named folder in the storage
     * root, or to the root itself when that folder cannot be made.
     */
    public File appnamefolder;
    /**
     * Stickers are added as children of editorLayout, and getEditorBitmap draws editorLayout to
     * produce the saved image.
     */
    public RelativeLayout editorLayout, bgImagesLayout, colorBgPicker, colorTextPicker;
    /**
     * bottomLayout is hidden while a colour or background panel is open, and each panel's close
     * button shows it again.
     */
    public LinearLayout photoOptionLayout, bottomLayout;
    public PhotoView photoView;
    public ImageView rotateButton, galleryOption, cameraOption, closeBgImages, closeColorPicker, closeTextPicker;
    public LineColorPicker colorPicker;


    /**
     * Supplies the banner unit id and the preferences that hold the interstitial unit id.
     */
    public AdConfig adConfig;
    public LinearLayout adContainer;
    /**
     * Loaded once in onCreate and loaded again after each close in openQuotes, so the next quotes
     * tap can show a fresh ad.
     */
    public InterstitialAd interstitialAd;
    /**
     * Parsed in order by addbackgroundcolor into the picker's swatches, so the order here is the
     * order on screen.
     */
    public String[] colorCodes = {"#212121","#616161","#9E9E9E","#FFFFFF",
             "#3E2723","#6D4C41","#8D6E63",
            "#E64A19","#FF7043","#FF6F00",
             "#FFEB3B","#FFF59D","#AEEA00","#C6FF00",
             "#00C853","#69F0AE","#9E9D24",
             "#D4E157","#1B5E20","#4CAF50","#A5D6A7",
    "#00695C","#00897B","#4DB6AC",
        "#00838F","#00BCD4","#4DD0E1",
    "#1565C0","#2196F3","#BBDEFB",
    "#1A237E","#3F51B5","#7986CB",
    "#4527A0","#673AB7","#B39DDB",
    "#4A148C","#8E24AA","#BA68C8",
    "#AD1457","#E91E63","#F06292",
    "#D50000","#F44336"};

    /**
     * onCreate makes one thumbnail per entry, and a thumbnail's click shows the drawable at the
     * same index.
     */
    public int[] backgroundImages = new int[]{R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3, R.drawable.bg_4,
            R.drawable.bg_5, R.drawable.bg_6, R.drawable.bg_7, R.drawable.bg_8,
            R.drawable.bg_9, R.drawable.bg_10, R.drawable.bg_11, R.drawable.bg_12,
            R.drawable.bg_13, R.drawable.bg_14, R.drawable.bg_15, R.drawable.bg_16,
            R.drawable.bg_17, R.drawable.bg_18, R.drawable.bg_19, R.drawable.bg_20,
            R.drawable.bg_21, R.drawable.bg_22, R.drawable.bg_23, R.drawable.bg_24,
            R.drawable.bg_25, R.drawable.bg_26, R.drawable.bg_27, R.drawable.bg_28,
            R.drawable.bg_29, R.drawable.bg_30};


    /**
     * The branches are separate ifs, not else-ifs, and each tests its own request code. -11 and -2
     * are custom result codes from the background and quotes screens, not RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //if the request is to get a text
        if (RESULT_OK == resultCode && requestCode == addTextRequestCode) {
            // The add-text screen must send an ADD_NAME extra. An empty string adds no sticker and
            // leaves the fields as they were.
            if (!data.getStringExtra("ADD_NAME").equalsIgnoreCase("")) {
                text = data.getStringExtra("ADD_NAME");
                textColor = data.getIntExtra("TEXT_COLOR", 0);
                // Without TEXT_FONT the font field keeps its earlier value, which addTextSticker
                // then applies again.
                if (data.getStringExtra("TEXT_FONT") != null) {
                    font = data.getStringExtra("TEXT_FONT");
                }
                addTextSticker();
            }
        }
        // Request 101 edits an existing sticker. applyTextEdit finds it through the tagedit extra.
        if (RESULT_OK == resultCode && requestCode == 101) { //will edit sticker
            applyTextEdit(data);
        }
        if (resultCode == -11 && requestCode == backgroundRequestCode) {

            try {
                // ADD_BG names a file in the app's assets. Any failure to open or decode it is
                // printed, and the current image stays.
                photoView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(getAssets().open(data.getStringExtra("ADD_BG")))));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Request 1 is the gallery chooser started from togglePhotoOptions. data.getData() is the
        // picked image's URI.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                if (resultCode == RESULT_OK) {

                    // Resource, bitmap and drawable are all cleared first, so setImageURI starts
                    // from an empty view instead of the previous image.
                    photoView.setImageResource(0);
                    photoView.setImageBitmap(null);
                    photoView.setImageDrawable(null);
                    photoView.setImageURI(data.getData());
                    photoView.setBackgroundColor(Color.parseColor("#ffffff"));

                }
            }
        }
        // The quotes screen's reply moves the chosen quote into the add-text flow, which comes
        // back here under addTextRequestCode.
        if (resultCode == -2 && requestCode == quotesRequestCode) {

            photoOptionLayout.setVisibility(View.INVISIBLE);

            // The quote is passed through StickerTextHolder rather than an extra. Its reply comes
            // back under addTextRequestCode and is handled by the add-text branch above.
            StickerTextHolder.currentText = data.getStringExtra("ADD_NAME");
            startActivityForResult(new Intent(this, NepaliTextPhoto_AddTextactivity.class), addTextRequestCode);
        }
        // Request 1000 is the camera capture from togglePhotoOptions, which writes temp.jpg in the
        // storage root.
        if (requestCode == 1000) {

            if (resultCode == RESULT_OK) {

                // The storage root is listed and searched by name for temp.jpg. The break below
                // stops at the first match, and nothing happens if the file is absent.
                File f = new File(Environment.getExternalStorageDirectory().toString());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        try {
                            // A full-size decode, used for its width and height here and for the
                            // saved copy below.
                            Bitmap photo = BitmapFactory.decodeFile(f.getAbsolutePath(),
                                    new BitmapFactory.Options());

                            // Asking for half the photo's size gives decodeSampledBitmap a sample
                            // size of at least 2, so the view holds a smaller bitmap than the
                            // full-size one.
                            photoView.setImageBitmap(decodeSampledBitmap(f.getAbsolutePath(), photo.getWidth() / 2, photo.getHeight() / 2));

                            photoView.setBackgroundColor(Color.parseColor("#ffffff"));

                            // A copy of the full-size bitmap is written as <millis>.jpg at quality
                            // 85 into this fixed folder under the storage root. A failure there is
                            // printed and does not change what is displayed.
                            String SaveDir = Environment.getExternalStorageDirectory() + File.separator + "exampleuser" + File.separator + "default";

                            // Deleting temp.jpg here does not affect the copy, because the pixels
                            // are already in the photo bitmap.
                            f.delete();
                            try {
                                FileOutputStream out = new FileOutputStream(new File(SaveDir, System.currentTimeMillis() + ".jpg"));
                                photo.compress(Bitmap.CompressFormat.JPEG, 85, out);
                                out.flush();
                                out.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                    }
                }
            }

        }
    }

    /**
     * Order matters: the ad and layout views are found before their use, and photoView is found
     * before the starting bitmap is set on it. The add-text screen is launched last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editphotoactivtiy);
        activeInstance = this;
        saveButton = findViewById(R.id.iv_save);
        backButton = findViewById(R.id.iv_back);
        // The folder is named from the app_name string. An existing folder is reused, otherwise
        // mkdirs is tried, and either failure falls back to the storage root.
        File mediaStorage = Environment.getExternalStorageDirectory();
        if (mediaStorage != null) {
            File file = new File(mediaStorage, getResources().getString(R.string.app_name));
            if (file.exists() || file.mkdirs()) {
                appnamefolder = file;

            } else {
                appnamefolder = Environment.getExternalStorageDirectory();
            }
        } else {
            appnamefolder = Environment.getExternalStorageDirectory();
        }

        adConfig = new AdConfig(getApplicationContext());
        adContainer = findViewById(R.id.adMobView);
        interstitialAd = new InterstitialAd(this);
        // The interstitial unit id is read from preferences under "intertialid", with an empty
        // string when absent.
        interstitialAd.setAdUnitId(adConfig.preferences.getString("intertialid", ""));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The banner is built in code and added to the adMobView container before loading.
        AdView adView = new AdView(getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adConfig.getAdMobBannerId());
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        try {
            // Only an SQLException from opening the category store is caught and printed. The
            // screen carries on without it.
            new CategoryStore(this).open();
        } catch (SQLException e) {
            e.printStackTrace();

        }

        editorLayout = findViewById(R.id.flEditor);
        // Tapping the editor background deselects: every sticker loses its buttons and border and
        // its text stops taking focus.
        editorLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (stickerAdapter != null)
                    stickerAdapter.setInEdit(false);
                if (selectedSticker != null) {

                    for (int i = 0; i < stickerViews.size(); i++) {
                        stickerViews.get(i).editButton.setVisibility(View.GONE);
                        stickerViews.get(i).deleteButton.setVisibility(View.GONE);
                        stickerViews.get(i).scaleButton.setVisibility(View.GONE);
                        stickerViews.get(i).flipButton.setVisibility(View.GONE);
                        stickerViews.get(i).borderView.setVisibility(View.GONE);
                        stickerViews.get(i).textView.setFocusable(false);

                    }


                }
            }
        });

        LinearLayout _linearLayout = findViewById(R.id._linearLayout);

        bgImagesLayout = findViewById(R.id.bg_images_ly);
        closeBgImages = findViewById(R.id.close_bg_images);

        // index is a final copy of i, so each thumbnail's listener keeps its own position in
        // backgroundImages.
        for (int i = 0; i < backgroundImages.length; i++) {
            View v = getLayoutInflater().inflate(R.layout.bg_image, null);
            ImageView _bgImage = v.findViewById(R.id._image);
            final int index = i;
            _bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoView.setImageResource(backgroundImages[index]);

                    photoView.setBackgroundColor(Color.parseColor("#ffffff"));
                    // After a new background is set, the view is zoomed to 1.1 times.
                    photoView.setScale(1.1f);

                }
            });

            _bgImage.setImageResource(backgroundImages[i]);
            _linearLayout.addView(v);

        }

        closeBgImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgImagesLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });


        photoOptionLayout = findViewById(R.id.photo_option);
        galleryOption = findViewById(R.id.gallery_option);
        cameraOption = findViewById(R.id.camera_option);

        photoView = findViewById(R.id.iv_background);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            public void onViewTap(View view, float x, float y) {
            }
        });

        rotateButton = findViewById(R.id.iv_rotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


            }
        });

        colorBgPicker = findViewById(R.id.color_bg_picker);
        colorTextPicker = findViewById(R.id.color_text_picker);

        bottomLayout = findViewById(R.id.bottom_ly);
        closeColorPicker = findViewById(R.id.close_color_picker);
        closeTextPicker = findViewById(R.id.close_text_picker);

        closeColorPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorBgPicker.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);

            }
        });

        closeTextPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorTextPicker.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });

        // The handles are hidden before saving, so the drawn snapshot shows the sticker text
        // without its buttons and border.
        saveButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (stickerAdapter != null)
                    stickerAdapter.setInEdit(false);
                if (selectedSticker != null) {
                    Log.e("stickerlist", stickerViews.size() + ";");

                    for (int i = 0; i < stickerViews.size(); i++) {
                        stickerViews.get(i).editButton.setVisibility(View.GONE);

                        stickerViews.get(i).deleteButton.setVisibility(View.GONE);
                        stickerViews.get(i).scaleButton.setVisibility(View.GONE);
                        stickerViews.get(i).flipButton.setVisibility(View.GONE);
                        stickerViews.get(i).borderView.setVisibility(View.GONE);
                        stickerViews.get(i).textView.setFocusable(false);


                    }


                }

                // On success the preview opens at position 0 and this screen finishes. On failure
                // the user stays here with the stickers unchanged.
                if (saveImage()) {
                    Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(NepaliTextPhoto_EditPhotoactivity.this, NepaliTextPhoto_PreviewActivity.class);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // pickSource and both bitmaps are static fields of the home activity, filled before this
        // screen starts. A camera bitmap that is null leaves photoView as the layout set it.
        if (NepaliTextPhoto_Homeactivity.pickSource.equals("camera")) {
            Bitmap bm = NepaliTextPhoto_Homeactivity.cameraBitmap;
            if (bm != null) {
                photoView.setImageBitmap(bm);
            }
        } else if (NepaliTextPhoto_Homeactivity.pickSource.equals("gallery")) {
            Bundle bundle = getIntent().getExtras();

            if (bundle != null) {
                String mypath = bundle.getString("cam");

            }
            photoView.setImageBitmap(NepaliTextPhoto_Homeactivity.editBitmap);
            Bitmap bit = ((BitmapDrawable) photoView.getDrawable()).getBitmap();

        }
        // The add-text screen opens straight away on entry.
        startActivityForResult(new Intent(this, NepaliTextPhoto_AddTextactivity.class), addTextRequestCode);
    }

    /**
     * Two passes: read the bounds only, then decode with a sample size. Example: a 4000x3000 file
     * with a request of 2000x1500 gives ceil(3000/1500)=2 and ceil(4000/2000)=2, so inSampleSize
     * is 2 and the result is about 2000x1500.
     */
    public Bitmap decodeSampledBitmap(String pathName,
                                      int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int imageHeight = (int) Math.ceil(options.outHeight / (float) reqHeight);
        int imageWidth = (int) Math.ceil(options.outWidth / (float) reqWidth);
        // When both ratios are 1 or less, inSampleSize stays at its default and the file decodes
        // at full size. Otherwise the larger ratio wins, so both sides end up within the request.
        // BitmapFactory may round the value down to a power of two.
        if (imageHeight > 1 || imageWidth > 1) {
            if (imageHeight > imageWidth) {
                options.inSampleSize = imageHeight;
            } else {
                options.inSampleSize = imageWidth;
            }
        }

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }


    /**
     * Hides the handles on every listed sticker, then adds the given sticker to stickerViews and
     * closes the soft keyboard. The loop runs its body once, at the first sticker child of the
     * editor.
     */
    public void selectSticker(maintextstickerview sticker) {
        // addTextSticker adds the sticker to editorLayout before calling here, so on that path the
        // loop always finds a sticker child.
        for (int i = 0; i < editorLayout.getChildCount(); i++) {
            View child = editorLayout.getChildAt(i);
            if (child instanceof maintextstickerview) {
                // The passed sticker becomes selectedSticker before the hiding loop runs, so the
                // null check below is true whenever sticker is non-null.
                selectedSticker = sticker;

                if (selectedSticker != null) {

                    for (int j = 0; j < stickerViews.size(); j++) {
                        stickerViews.get(j).editButton.setVisibility(View.GONE);
                        stickerViews.get(j).deleteButton.setVisibility(View.GONE);
                        stickerViews.get(j).scaleButton.setVisibility(View.GONE);
                        stickerViews.get(j).flipButton.setVisibility(View.GONE);
                        stickerViews.get(j).borderView.setVisibility(View.GONE);
                        stickerViews.get(j).textView.setFocusable(false);

                    }


                }
                if (stickerAdapter != null)
                    stickerAdapter.setInEdit(false);
                // Adding happens after the hiding loop, so the new sticker keeps the visible
                // handles that addTextSticker gave it.
                stickerViews.add(sticker);
                // The keyboard is hidden with the window token of the first sticker child. Views
                // in one window share a token, so the choice of child does not change the outcome.
                sticker = (maintextstickerview) editorLayout.getChildAt(i);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sticker.getWindowToken(), 0);
                break;
            }
        }
    }

    /**
     * Opening the colour panel hides the photo options and the bottom bar. The close-colour button
     * restores the bar.
     */
    public void addbackgroundcolor(View view) {
        photoOptionLayout.setVisibility(View.INVISIBLE);
        colorBgPicker.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);

        LineColorPicker picker = findViewById(R.id.picker);

        // The palette is parsed on every open. Every colorCodes entry must be a valid color string,
        // because Color.parseColor throws on a bad one.
        int[] color = new int[colorCodes.length];

        for (int i = 0; i < color.length; i++) {
            color[i] = Color.parseColor(colorCodes[i]);

        }

        picker.setColors(color);
        // The picker starts on photoView.getSolidColor().
        picker.setSelectedColor(photoView.getSolidColor());
        picker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int pickedColor) {
                // The image is cleared so the chosen background colour is what shows.
                photoView.setImageBitmap(null);
                photoView.setBackgroundColor(pickedColor);

            }
        });

    }

    public void addbackgroundimage(View view) {
        photoOptionLayout.setVisibility(View.INVISIBLE);
        bgImagesLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
    }

    public void addtext_open(View view) {
        photoOptionLayout.setVisibility(View.INVISIBLE);
        startActivityForResult(new Intent(this, NepaliTextPhoto_AddTextactivity.class), addTextRequestCode);
    }

    /**
     * Each sticker carries its creation tag as an Integer. A sticker whose tag equals tagedit gets
     * the new text, colour and, if TEXT_FONT is present, font.
     */
    public void applyTextEdit(Intent data) {

        for (int i = 0; i < stickerViews.size(); i++) {

            maintextstickerview sticker_temp = stickerViews.get(i);

            // The cast unboxes the Integer set by addTextSticker from tagCounter.
            int tag = (int) sticker_temp.getTag();

            // A missing tagedit gives -1, and tags start at 0 and only grow, so no sticker
            // matches.
            if (tag == data.getIntExtra("tagedit", -1)) {
                sticker_temp.textView.setText(data.getStringExtra("ADD_NAME"));
                sticker_temp.textView.setTextColor(data.getIntExtra("TEXT_COLOR", 0));
                if (data.getStringExtra("TEXT_FONT") != null) {
                    String font = data.getStringExtra("TEXT_FONT");
                    if (font != null) {
                        sticker_temp.textView.setTypeface(Typeface.createFromAsset(getAssets(), font));
                    }
                }
                // Sets the same tag value again, so the sticker can still be matched by later
                // edits.
                sticker_temp.setTag(data.getIntExtra("tagedit", -1));

            }
        }
    }


    public void gallery_click(View view) {
        togglePhotoOptions();

    }

    /**
     * Back always asks first. Yes finishes without saving, and No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        photoOptionLayout.setVisibility(View.INVISIBLE);

        new AlertDialog.Builder(this).setTitle("Quit").setMessage("Exit The Screen Without Saving Image?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        }).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void openQuotes(View view) {

        boolean isInternetPresent = NetworkHelper.isInternetPresent(this);

        // When the flag is true and the ad is loaded, the quotes screen opens only from the closed
        // or failed-to-load callbacks, so it follows the ad. An ad not loaded (still loading, or
        // failed) has no callback to wait for, so the screen opens at once, as it does offline
        // with a toast.
        if (isInternetPresent) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                photoOptionLayout.setVisibility(View.INVISIBLE);
                startActivityForResult(new Intent(this, NepaliTextPhoto_QuotesCategoryactivity.class), quotesRequestCode);
                return;
            }

            // The listener is attached after show() and both callbacks start the quotes screen, so
            // it opens when the ad is dismissed or fails.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next ad starts loading as soon as this one closes.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    photoOptionLayout.setVisibility(View.INVISIBLE);
                    startActivityForResult(new Intent(getApplicationContext(), NepaliTextPhoto_QuotesCategoryactivity.class), quotesRequestCode);

                }

                @Override
                public void onAdFailedToLoad(int i) {
                    photoOptionLayout.setVisibility(View.INVISIBLE);
                    startActivityForResult(new Intent(getApplicationContext(), NepaliTextPhoto_QuotesCategoryactivity.class), quotesRequestCode);
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        } else {
            photoOptionLayout.setVisibility(View.INVISIBLE);
            startActivityForResult(new Intent(this, NepaliTextPhoto_QuotesCategoryactivity.class), quotesRequestCode);
            Toast.makeText(activeInstance, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();


        }


    }

    /**
     * Builds a sticker from the text, textColor and font fields. It is tagged, added to the editor
     * and selected, and then gets its click listener.
     */
    public void addTextSticker() {
        maintextstickerview sticker = new maintextstickerview(this);
        // A new sticker starts with its border and all four buttons shown, marking it as the one
        // being edited.
        sticker.borderView.setVisibility(View.VISIBLE);
        sticker.deleteButton.setVisibility(View.VISIBLE);
        sticker.scaleButton.setVisibility(View.VISIBLE);
        sticker.editButton.setVisibility(View.VISIBLE);
        sticker.flipButton.setVisibility(View.VISIBLE);
        // The text view is made non-focusable, non-clickable and cursorless, so touches go to the
        // sticker instead of starting text entry.
        sticker.textView.setFocusable(false);
        sticker.textView.setFocusableInTouchMode(false);
        sticker.textView.setClickable(false);
        sticker.textView.setSelected(false);
        sticker.textView.setCursorVisible(false);

        if (text != null) {
            sticker.textView.setText(text);
        }
        // Zero counts as "no colour", so a colour of exactly 0 is never applied.
        if (textColor != 0) {
            sticker.textView.setTextColor(textColor);
        }
        if (font != null) {
            sticker.textView.setTypeface(Typeface.createFromAsset(getAssets(), font));
        }
        if (sticker.textView.getText().toString().isEmpty()) {
            editorLayout.removeView(sticker);

        }
        // tagCounter is static and read then incremented once per sticker, so tags are unique
        // within the process and increase from 0.
        sticker.setTag(tagCounter);
        tagCounter++;
        editorLayout.addView(sticker);

        selectSticker(sticker);

        // The listener is set after selectSticker has run, so it is attached to a sticker that is
        // already in the editor and in stickerViews.
        sticker.setOnClickListener(new StickerClickListener(this, sticker));
    }

    /**
     * Snapshot of editorLayout: the drawing cache is built, copied with createBitmap and then
     * destroyed, and the copy is returned.
     */
    public Bitmap getEditorBitmap() {
        //create a bitmap of what editor looks like
        editorLayout.postInvalidate();
        editorLayout.setDrawingCacheEnabled(true);
        editorLayout.buildDrawingCache();
        Bitmap cache = Bitmap.createBitmap(editorLayout.getDrawingCache());
        editorLayout.destroyDrawingCache();
        return cache;
    }

    /**
     * Writes the editor snapshot as JPEG quality 100 to appnamefolder/Hindi_<millis>.jpg and asks
     * the media scanner to index it. It returns true once the file is written.
     */
    public boolean saveImage() {
        File file = null;
        // If the folder is null or missing, file stays null, the stream constructor throws, and
        // the catch below returns false.
        if (appnamefolder != null) {
            if (appnamefolder.exists()) {
                file = new File(appnamefolder, "Hindi_" + System.currentTimeMillis() + ".jpg");
            }
        }
        try {
            Bitmap final_img = getEditorBitmap();
            // try-with-resources closes the stream even when compress or flush throws. That
            // exception then reaches the outer catch.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                final_img.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
            }

            // The scan is only requested. The empty callback means the method returns without
            // waiting for indexing.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Shows or hides the camera and gallery choices. Their listeners are set again each time the
     * panel opens, and either choice hides the panel before starting.
     */
    public void togglePhotoOptions() {
        if (photoOptionLayout.getVisibility() == View.VISIBLE) {
            photoOptionLayout.setVisibility(View.INVISIBLE);

        } else {
            photoOptionLayout.setVisibility(View.VISIBLE);
            // The file provider authority is the package name plus ".provider", and the result
            // comes back under request 1000.
            cameraOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoOptionLayout.setVisibility(View.INVISIBLE);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to temp.jpg in the storage root, and the request-1000
                    // result branch looks for that file. The camera app gets it as a content URI
                    // of the app's file provider.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(NepaliTextPhoto_EditPhotoactivity.this, getPackageName() + ".provider", new File(Environment.getExternalStorageDirectory(),
                            "temp.jpg")));
                    startActivityForResult(cameraIntent, 1000);
                }
            });

            galleryOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    photoOptionLayout.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(Intent.createChooser(intent,
                            "Select picture using"), 1);

                }
            });

        }


    }
}
