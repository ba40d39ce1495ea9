/*
 * Tests My Photos and the image preview over pictures placed in the app's save folder on external
 * storage. saved writes small images with rising modification times, so the order of the names
 * given is also their age order. openMyPhotos reaches My Photos through the home screen with
 * permissions granted. waitForPages polls until each laid-out preview page hides its loading view.
 * Together they check newest-first listing, the empty-state text, share and delete from the
 * preview, and the message for a file that cannot be decoded.
 */
package com.telvolin.nepalitextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_Homeactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_MyPhotosactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * The folder the editor saves into.
     */
    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Nepali Text On Photo");
    }

    /** Saved images, oldest first. */
    static File[] saved(String... names) throws Exception {
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each picture is 40 by 30, and entry i gets modification time 1,000,000 ms times (i +
            // 1): 1,000,000, 2,000,000, and so on, so names[0] is the oldest.
            files[i] = App.image(new File(folder(), names[i]), 40, 30);
            files[i].setLastModified(1_000_000L * (i + 1));
        }
        return files;
    }

    static NepaliTextPhoto_MyPhotosactivity openMyPhotos() throws Exception {
        NepaliTextPhoto_Homeactivity home = App.start(null);
        HomeActivityTest.grant();
        home.myphotos_click(null);
        return App.follow(home);
    }

    /** Waits for the image loader to finish the pages. */
    static void waitForPages(NepaliTextPhoto_PreviewActivity preview) throws InterruptedException {
        App.waitUntil(() -> {
            // Only pages the ViewPager has laid out as children are checked; a page counts as done
            // once its loading view is GONE.
            for (int page = 0; page < preview.viewPager.getChildCount(); page++) {
                if (preview.viewPager.getChildAt(page).findViewById(R.id.loading).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void theGridShowsTheSavedImagesNewestFirstAndOpensThePreview() throws Exception {
        File[] files = saved("Hindi_1.jpg", "Hindi_2.jpg", "Hindi_3.jpg");
        NepaliTextPhoto_MyPhotosactivity photos = openMyPhotos();
        assertEquals(3, photos.gallery.getAdapter().getCount());
        assertEquals("file://" + files[2].getPath(), photos.gallery.getAdapter().getItem(0));
        assertEquals("file://" + files[0].getPath(), photos.gallery.getAdapter().getItem(2));
        assertEquals(View.GONE, photos.infoText.getVisibility());

        // Clicking position 1 opens the preview on page 1 of all three.
        photos.gallery.performItemClick(null, 1, 1);
        NepaliTextPhoto_PreviewActivity preview = App.follow(photos);
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals(3, preview.viewPager.getAdapter().getCount());
        waitForPages(preview);
        // Page child 0 holds a drawable once loading is done.
        assertNotNull(((ImageView) preview.viewPager.getChildAt(0).findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void withNoImagesTheInfoTextShows() throws Exception {
        NepaliTextPhoto_MyPhotosactivity photos = openMyPhotos();
        assertEquals(0, photos.gallery.getAdapter().getCount());
        assertEquals(View.VISIBLE, photos.infoText.getVisibility());
    }

    @Test
    public void thePreviewSharesAndDeletesTheCurrentImage() throws Exception {
        File[] files = saved("Hindi_1.jpg", "Hindi_2.jpg");
        NepaliTextPhoto_MyPhotosactivity photos = openMyPhotos();
        HomeActivityTest.offline();
        // Position 0 is the newest file, files[1].
        photos.gallery.performItemClick(null, 0, 0);
        NepaliTextPhoto_PreviewActivity preview = App.follow(photos);

        // Share wraps an ACTION_SEND of type image/jpeg in a chooser and streams the current
        // file's URI.
        preview.shareButton.performClick();
        Intent share = App.next(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(files[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.deleteButton.performClick();
        // Negative on the confirm dialog keeps the file.
        assertEquals("Do you want to delete the image?", App.reply(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(files[1].exists());
        // Positive deletes it and drops its page; with one image left the preview stays open.
        preview.deleteButton.performClick();
        App.reply(AlertDialog.BUTTON_POSITIVE);
        assertFalse(files[1].exists());
        assertEquals(1, preview.viewPager.getAdapter().getCount());
        assertFalse(preview.isFinishing());

        // Deleting the last image finishes the preview.
        preview.deleteButton.performClick();
        App.reply(AlertDialog.BUTTON_POSITIVE);
        assertFalse(files[0].exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageThatCannotBeDecodedSaysSo() throws Exception {
        saved("Hindi_1.jpg");
        // NATIVE graphics mode decodes for real, so these three bytes fail; the file is the
        // newest, so it is page 0, and the loader shows a toast instead of an image.
        Files.write(new File(folder(), "Hindi_2.jpg").toPath(), new byte[]{1, 2, 3});
        NepaliTextPhoto_MyPhotosactivity photos = openMyPhotos();
        photos.gallery.performItemClick(null, 0, 0);
        NepaliTextPhoto_PreviewActivity preview = App.follow(photos);
        waitForPages(preview);
        assertEquals("Image can't be decoded", App.toast());
        preview.backButton.performClick();
        assertTrue(preview.isFinishing());
    }
}
