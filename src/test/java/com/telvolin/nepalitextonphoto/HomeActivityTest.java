/*
 * Tests the home screen: the quotes database build on first start, the version check against a
 * server config, the permission-gated gallery, camera and My Photos entries, the rate, more-apps
 * and privacy links, and the exit prompt. App.start is given the config JSON the screen should
 * see, or null for none, and returns the home activity. The static helpers grant, offline and
 * updatePrompt are also used by the other test classes. The decoded picture reaches the editor
 * through the home activity's static bitmaps editBitmap and cameraBitmap, which the editor's photo
 * view must show as the same object.
 */
package com.telvolin.nepalitextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_EditPhotoactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_Homeactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_MyPhotosactivity;
import com.textphoto.app.database.CategoryStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Version 1 matches the app, so no update prompt shows; moreapp and privacy give the links
     * those two buttons must open.
     */
    static final String CONFIG = "{\"version\": \"1\", \"moreapp\": \"https://example.com/more-apps\", \"privacy\": \"https://example.com/privacy\"}";

    static void grant() {
        // Grants on the application, so later permission checks pass; the result callback is still
        // driven by hand where a test needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app's online checks fail and the offline branches run.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * The update dialog is the only one holding txt_message, which sets it apart from the progress
     * dialog; returns null when it never showed.
     */
    static Dialog updatePrompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.txt_message) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void firstStartBuildsTheQuotesDatabaseBehindAProgressDialog() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(null);
        // The first shown dialog covers the database build, which ends asynchronously, so the test
        // polls until it hides and then expects five categories.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        App.waitUntil(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
        assertEquals(5, new CategoryStore(home).getCategories().size());
    }

    @Test
    public void anotherServerVersionPromptsForTheUpdate() throws Exception {
        // Server version 2 differs from the app's, so the prompt shows; submit opens the app's
        // market page and dismisses it.
        NepaliTextPhoto_Homeactivity home = App.start("{\"version\": \"2\"}");
        Dialog prompt = updatePrompt();
        assertEquals("Please Update Your Application...!", ((TextView) prompt.findViewById(R.id.txt_message)).getText().toString());
        prompt.findViewById(R.id.btn_submit).performClick();
        assertEquals(Uri.parse("market://details?id=com.telvolin.nepalitextonphoto"), App.next(home).getData());
        assertFalse(prompt.isShowing());

        // A fresh start shows the prompt again, and cancel only dismisses it.
        App.start("{\"version\": \"2\"}");
        prompt = updatePrompt();
        prompt.findViewById(R.id.btn_cancel).performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void theSameVersionOrNoNetworkPromptsNothing() throws Exception {
        // An equal version raises no prompt; offline, even a newer version raises none, and only a
        // toast shows.
        App.start("{\"version\": \"1\"}");
        assertNull(updatePrompt());
        offline();
        App.start("{\"version\": \"2\"}");
        assertNull(updatePrompt());
        assertEquals("Please Check Internet Connection...", App.toast());
    }

    @Test
    public void galleryAsksForPermissionsThenOpensThePickedImageInTheEditor() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(null);
        // Without permissions the gallery asks with request code 101 and starts nothing yet.
        home.gallery_photo(null);
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);
        assertNull(App.next(home));

        // A denied result (-1) only toasts; after grant, a granted result (0) starts the pick with
        // code 1, wrapped in a chooser whose EXTRA_INTENT is ACTION_PICK.
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("Please allow permission", App.toast());
        grant();
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        IntentForResult pick = App.nextForResult(home);
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A 2000 by 1000 picture is scaled to at most 870 high and kept in editBitmap; the editor
        // starts with extra cam set to xyz and shows that same bitmap.
        File picked = App.image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"), 2000, 1000);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        NepaliTextPhoto_EditPhotoactivity editor = App.follow(home);
        assertEquals("xyz", editor.getIntent().getStringExtra("cam"));
        assertNotNull(NepaliTextPhoto_Homeactivity.editBitmap);
        assertTrue(NepaliTextPhoto_Homeactivity.editBitmap.getHeight() <= 870);
        assertSame(NepaliTextPhoto_Homeactivity.editBitmap, ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap());

        // A photo tagged as turned a quarter comes out upright.
        File turned = App.image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg"), 200, 100);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        home.gallery_photo(null);
        shadowOf(home).receiveResult(App.nextForResult(home).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(turned)));
        assertEquals(100, NepaliTextPhoto_Homeactivity.editBitmap.getWidth());
        assertEquals(200, NepaliTextPhoto_Homeactivity.editBitmap.getHeight());
    }

    @Test
    public void cameraCapturesToTempJpgAndOpensItInTheEditor() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(null);
        home.camera_click(null);
        // The camera asks with request code 102; one denied entry among the results is enough to
        // toast and start no capture.
        assertEquals(102, shadowOf(home).getLastRequestedPermission().requestCode);
        home.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, -1});
        assertEquals("Please allow permission", App.toast());
        assertNull(App.nextForResult(home));
        grant();
        // With permissions the capture starts with code 1000 and writes to a file URI for temp.jpg
        // in external storage.
        home.camera_click(null);
        IntentForResult capture = App.nextForResult(home);
        assertEquals(1000, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        assertEquals(Uri.fromFile(temp), capture.intent.getParcelableExtra("output"));

        App.image(temp, 800, 600);
        // After the reply temp.jpg is removed and one .png appears in external storage in its
        // place.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertFalse(temp.exists());
        assertEquals(1, Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".png")).length);
        NepaliTextPhoto_EditPhotoactivity editor = App.follow(home);
        // The 800-wide capture is shown 400 wide, halved, through cameraBitmap.
        assertEquals(400, NepaliTextPhoto_Homeactivity.cameraBitmap.getWidth());
        assertSame(NepaliTextPhoto_Homeactivity.cameraBitmap, ((BitmapDrawable) editor.photoView.getDrawable()).getBitmap());
    }

    @Test
    public void myPhotosOpensAfterTheInterstitialOrAtOnceOffline() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(null);
        // Request code 103 belongs to My Photos; a partial denial starts nothing.
        home.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, -1});
        assertNull(App.next(home));
        grant();
        // Online, the progress dialog shows while the interstitial is pending and is dismissed
        // once My Photos starts.
        home.myphotos_click(null);
        assertTrue(home.progressDialog.isShowing());
        assertTrue(App.follow(home) instanceof NepaliTextPhoto_MyPhotosactivity);
        assertFalse(home.progressDialog.isShowing());

        offline();
        // Offline, My Photos starts at once with a toast.
        home.myphotos_click(null);
        assertEquals(NepaliTextPhoto_MyPhotosactivity.class.getName(), App.next(home).getComponent().getClassName());
        assertEquals("Please Check Internet Connection...", App.toast());
    }

    @Test
    public void rateMoreAppsAndPrivacyOpenTheirLinksOnline() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(CONFIG);
        // Rate opens the market page for the app id; more apps and privacy open the links from the
        // config.
        home.rate(null);
        assertEquals("market://details?id=com.telvolin.nepalitextonphoto", App.next(home).getDataString());
        home.morapp(null);
        assertEquals("https://example.com/more-apps", App.next(home).getDataString());
        home.privacy(null);
        assertEquals("https://example.com/privacy", App.next(home).getDataString());

        // Offline none of the three starts anything, and their shared toast spells check in
        // lowercase, unlike the other offline toasts.
        offline();
        home.rate(null);
        home.morapp(null);
        home.privacy(null);
        assertNull(App.next(home));
        assertEquals("Please check Internet Connection...", App.toast());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(null);
        // Negative on the exit dialog keeps the home screen; positive finishes it.
        home.onBackPressed();
        assertEquals("Are you sure Want To Exit?", App.reply(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        App.reply(AlertDialog.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }
}
