/*
 * Shows the saved images full screen in a swipeable pager, opens at the position passed by the
 * grid screen, and offers share and delete for the current page. loadPhotos rebuilds the static
 * photoPaths list from the same folder in the same newest-first order as the grid, so an index
 * means the same file in both screens. ImagePagerAdapter inflates one page per path and has
 * Universal Image Loader decode it with the options built in onCreate. The current page is saved
 * under state_position and takes precedence over the intent's position when the activity is
 * recreated.
 */
package com.telvolin.nepalitextonphoto.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.textphoto.app.AdConfig;
import com.textphoto.app.listeners.DeleteImageListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.telvolin.nepalitextonphoto.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NepaliTextPhoto_PreviewActivity extends Activity {


    /**
     * Bundle key for the current page. onSaveInstanceState writes it and onCreate reads it back.
     */
    public final static String state_position = "STATE_POSITION";
    /**
     * Separate from the grid screen's static list of the same name. loadPhotos fills it in place,
     * and it is handed to the pager adapter.
     */
    public static ArrayList<String> photoPaths = new ArrayList<>();
    public static String[] image_format = new String[]{"jpg", "png"};
    /**
     * A process-wide singleton. instantiateItem initialises it before each displayImage call.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public AdConfig adConfig;
    public LinearLayout adContainer;
    public AdView bannerAd;
    public DisplayImageOptions options;
    public ImageView backButton, deleteButton, shareButton;
    public ViewPager viewPager;
    public String photolocation;

    public final void loadPhotos(final String filelocation) {
        try {
            if (!photoPaths.isEmpty())
                photoPaths.clear();
            final ArrayList<File> tempPhotoPaths = new ArrayList<>();
            final File captureFile = new File(filelocation);
            // listFiles returns null for a missing folder. The resulting exception is caught
            // below, and the list is left empty, so the pager has zero pages.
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

            Collections.sort(tempPhotoPaths, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o1.lastModified(), o2.lastModified());
                }
            });

            for (int i = 0; i < tempPhotoPaths.size(); i++)
                photoPaths.add("file://" + tempPhotoPaths.get(i).getPath());
            // The list is oldest first after the sort and newest first after this in-place
            // reversal, matching the order the grid screen shows.
            photoPaths = reverseList(photoPaths);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.previewactivtiy);

        adConfig = new AdConfig(getApplicationContext());
        adContainer = findViewById(R.id.adview);
        bannerAd = new AdView(this, adConfig.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        try {
            this.photolocation = (Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");
            loadPhotos(this.photolocation);
            Bundle extras = getIntent().getExtras();
            // getExtras returns null when the intent carries no extras. The exception then reaches
            // the catch below, which shows the Error toast and leaves the pager without an
            // adapter.
            int imagePosition = extras.getInt("position");
            // After recreation, for example on rotation, the saved page overrides the intent's
            // original position, so the user stays on the page they swiped to.
            if (savedInstanceState != null) {
                imagePosition = savedInstanceState.getInt(state_position);
            }

            // Failed loads show the object drawable, and each view is cleared before loading.
            // Images are cached on disk, scaled to the view's size, decoded as RGB_565 (2 bytes
            // per pixel, no alpha) to save memory, rotated according to EXIF data and faded in
            // over 300 ms.
            this.options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.object).resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
            this.viewPager = findViewById(R.id.pager);
            this.backButton = findViewById(R.id.iv_back);
            this.deleteButton = findViewById(R.id.iv_delete);
            this.shareButton = findViewById(R.id.iv_share);

            this.viewPager.setAdapter(new ImagePagerAdapter(photoPaths));
            // ViewPager clamps an index outside the list to the nearest valid page.
            this.viewPager.setCurrentItem(imagePosition);

            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            this.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion always goes through the confirmation dialog.
                    NepaliTextPhoto_PreviewActivity.this.showDeleteConfirm();
                }
            });
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NepaliTextPhoto_PreviewActivity.this.shareImage(NepaliTextPhoto_PreviewActivity.this.viewPager.getCurrentItem());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reverses the given list in place and returns it.
     */
    public ArrayList<String> reverseList(ArrayList<String> mylist) {
        for (int i = 0, j = mylist.size() - 1; i < j; i++) {
            String s = mylist.remove(j);
            mylist.add(i, s);
        }
        return mylist;
    }

    public void showDeleteConfirm() {
        // Only the Yes button gets a listener, a DeleteImageListener built with this activity. No
        // passes null, which simply closes the dialog.
        new AlertDialog.Builder(this).setMessage("Do you want to delete the image?").setPositiveButton(android.R.string.yes, new DeleteImageListener(this)).setNegativeButton(android.R.string.no, null).show();
    }

    public void shareImage(int position) {
        try {
            Uri myUri = Uri.fromFile(new File(toFilePath(photoPaths.get(position))));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            shareIntent.setType("image/jpeg");
            // createChooser shows the app picker, titled Share, on every share.
            startActivity(Intent.createChooser(shareIntent, "Share"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the leading "file://" scheme from the path, keeping its leading slash.
     */
    public String toFilePath(String s) {
        return s.substring(7, s.length());
    }

    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * True when assertions are disabled for this class, which is the default on Android. In
         * that case instantiateItem skips its null check on the inflated layout.
         */
        public final boolean assertionsDisabled = (!NepaliTextPhoto_PreviewActivity.class.desiredAssertionStatus());
        public ArrayList<String> images;
        public LayoutInflater inflater;

        public ImagePagerAdapter(ArrayList<String> images) {
            this.images = images;
            this.inflater = NepaliTextPhoto_PreviewActivity.this.getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so removing it from the
            // container is the whole teardown.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved. The page to reopen is carried by onSaveInstanceState
            // instead.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages instead of
            // reusing them after the list changes.
            return POSITION_NONE;
        }

        @SuppressLint("ResourceType")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = this.inflater.inflate(R.layout.itemview_pager, container, false);
            // With assertions enabled, a null layout skips this block and reaches the
            // AssertionError below.
            if (assertionsDisabled || imageLayout != null) {
                ImageView imageView = imageLayout.findViewById(R.id.image);
                final ProgressBar loadingBar = imageLayout.findViewById(R.id.loading);
                // Called for every page, so the shared loader has a configuration before its first
                // displayImage.
                NepaliTextPhoto_PreviewActivity.this.imageLoader.init(new ImageLoaderConfiguration.Builder(NepaliTextPhoto_PreviewActivity.this).build());

                // Loads asynchronously. The listener only toggles this page's own spinner and
                // reports failures as a toast.
                NepaliTextPhoto_PreviewActivity.this.imageLoader.displayImage(this.images.get(position), imageView, NepaliTextPhoto_PreviewActivity.this.options, new SimpleImageLoadingListener() {

                    @Override
                    @SuppressLint("ResourceType")
                    public void onLoadingStarted(String imageUri, View view) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    @SuppressLint("ResourceType")
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        String message = null;
                        // The message is chosen by the failure type.
                        switch (failReason.getType()) {
                            case IO_ERROR:
                                message = "Input/Output error";
                                break;
                            case DECODING_ERROR:
                                message = "Image can't be decoded";
                                break;
                            case NETWORK_DENIED:
                                message = "Downloads are denied";
                                break;
                            case OUT_OF_MEMORY:
                                message = "Out Of Memory error";
                                break;
                            case UNKNOWN:
                                message = "Unknown error";
                                break;
                        }
                        Toast.makeText(NepaliTextPhoto_PreviewActivity.this, message, Toast.LENGTH_SHORT).show();
                        loadingBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        loadingBar.setVisibility(View.GONE);
                    }
                });
                // The returned view is also the object that isViewFromObject and destroyItem later
                // receive.
                container.addView(imageLayout, 0);
                return imageLayout;
            }
            throw new AssertionError();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view itself as its key.
            return view.equals(object);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the page being viewed so that onCreate can reopen it after the activity is
        // recreated.
        savedInstanceState.putInt(state_position, this.viewPager.getCurrentItem());
    }
}
