/*
 * Drives the photo editor under Robolectric through its main flows: adding text stickers via Add
 * Text, selecting, dragging, scaling, flipping, editing and deleting them, setting a background
 * colour or preset image, replacing the photo from the gallery or the camera, and saving. The
 * tests read and drive the live activity's own fields (editorLayout, stickerViews,
 * selectedSticker, photoView) with synthetic touches and clicks. Replies from started activities
 * are fed back with receiveResult, so each flow runs in start, reply, assert order.
 */
package com.telvolin.nepalitextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_AddTextactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_EditPhotoactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_PreviewActivity;
import com.telvolin.nepalitextonphoto.textstickerlib.stickerview.maintextstickerview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.lang.reflect.Method;

import uz.shift.colorpicker.LineColorPicker;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoActivityTest {

    /**
     * Follows the editor into the Add Text screen it started, submits the text and returns the
     * last child of editorLayout, which is where the new sticker is appended. The editor must
     * already have started Add Text, either on its first start or through addtext_open.
     */
    static maintextstickerview stickerWith(NepaliTextPhoto_EditPhotoactivity editor, String text) throws Exception {
        NepaliTextPhoto_AddTextactivity addText = App.follow(editor);
        App.addText(addText, text);
        return (maintextstickerview) editor.editorLayout.getChildAt(editor.editorLayout.getChildCount() - 1);
    }

    /**
     * One event per call, with down time and meta state 0; the coordinates are local to the view
     * that receives the dispatch, so a drag needs DOWN, MOVE and UP sent in that order.
     */
    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void theEditorOpensAddTextAndTheTextBecomesASticker() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        NepaliTextPhoto_AddTextactivity addText = App.follow(editor);
        LineColorPicker picker = addText.findViewById(R.id.picker);
        // A lone UP one pixel in from the right edge of the colour strip picks its last colour,
        // which the new sticker's text must carry as 0xFFF44336.
        touch(picker, MotionEvent.ACTION_UP, picker.getWidth() - 1, 1);
        // The row is created and bound by hand because the RecyclerView lays out no rows here;
        // binding position 1 and clicking it sets editor.font to that row's font path.
        NepaliTextPhoto_AddTextactivity.FontAdapter.FontViewHolder row = addText.fontAdapter.onCreateViewHolder(addText.fontRecyclerView, 0);
        addText.fontAdapter.onBindViewHolder(row, 1);
        row.textView.performClick();
        App.addText(addText, "नमस्ते");
        assertEquals("applyfont/nepali/Sarai.ttf", editor.font);
        maintextstickerview sticker = editor.stickerViews.get(0);
        assertEquals(editor.editorLayout, sticker.getParent());
        assertEquals("नमस्ते", sticker.textView.getText().toString());
        assertEquals(0xFFF44336, sticker.textView.getCurrentTextColor());
        // The newest sticker's tag is one less than the static tagCounter, so the counter has been
        // bumped past the tag just given out.
        assertEquals(NepaliTextPhoto_EditPhotoactivity.tagCounter - 1, (int) sticker.getTag());

        // Left and opened again, the editor holds its own stickers only.
        editor.finish();
        // A second editor gets one sticker and must report exactly one, so stickers from the
        // finished editor must not carry over through shared state.
        NepaliTextPhoto_EditPhotoactivity again = App.openEditor();
        stickerWith(again, "फेरि");
        assertEquals(1, again.stickerViews.size());
    }

    @Test
    public void aStickerIsSelectedMovedScaledFlippedEditedAndDeleted() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        maintextstickerview first = stickerWith(editor, "एक");
        // Only the editor's first start opens Add Text by itself, so the second sticker needs
        // addtext_open before stickerWith can follow it.
        editor.addtext_open(null);
        maintextstickerview second = stickerWith(editor, "दुई");
        // Adding the second sticker hides the first one's delete handle.
        assertEquals(View.GONE, first.deleteButton.getVisibility());

        // A tap selects: its handles show, the other's hide.
        float x = first.getWidth() / 2f, y = first.getHeight() / 2f;
        touch(first, MotionEvent.ACTION_DOWN, x, y);
        touch(first, MotionEvent.ACTION_UP, x, y);
        assertEquals(first, editor.selectedSticker);
        assertEquals(View.VISIBLE, first.editButton.getVisibility());
        assertEquals(View.VISIBLE, first.borderView.getVisibility());
        assertEquals(View.GONE, second.scaleButton.getVisibility());

        // A drag from the centre by (40, 20) moves the sticker by exactly that much; it starts at
        // (0, 0) in the layout, so it ends at x 40 and y 20.
        touch(first, MotionEvent.ACTION_DOWN, x, y);
        touch(first, MotionEvent.ACTION_MOVE, x + 40, y + 20);
        touch(first, MotionEvent.ACTION_UP, x + 40, y + 20);
        assertEquals(40, first.getX(), 0.01);
        assertEquals(20, first.getY(), 0.01);

        float size = first.textView.getTextSize();
        // The scale handle's own coordinates start at (0, 0); moving it 30 px grows the text size
        // by 30 px, within half a pixel.
        touch(first.scaleButton, MotionEvent.ACTION_DOWN, 0, 0);
        touch(first.scaleButton, MotionEvent.ACTION_MOVE, 30, 30);
        assertEquals(size + 30, first.textView.getTextSize(), 0.5);

        first.flipButton.performClick();
        // Flip mirrors only the text view, setting its scaleX to -1.
        assertEquals(-1, first.textView.getScaleX(), 0);

        first.editButton.performClick();
        // Edit restarts Add Text with request code 101 and the current text in extra name1, so the
        // reply rewrites this sticker rather than adding a new one.
        IntentForResult edit = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(101, edit.requestCode);
        assertEquals("एक", edit.intent.getStringExtra("name1"));
        NepaliTextPhoto_AddTextactivity addText = App.follow(editor);
        assertEquals("एक", addText.nameEditText.getText().toString());
        App.addText(addText, "तीन");
        // Only the sticker being edited takes the new text; the other keeps its own.
        assertEquals("तीन", first.textView.getText().toString());
        assertEquals("दुई", second.textView.getText().toString());

        // Delete both detaches the view and drops it from stickerViews; the two must stay in step.
        second.deleteButton.performClick();
        assertNull(second.getParent());
        assertFalse(editor.stickerViews.contains(second));
    }

    @Test
    public void backgroundColourAndPresetImages() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        editor.addbackgroundcolor(null);
        App.idle();
        assertEquals(View.VISIBLE, editor.colorBgPicker.getVisibility());
        LineColorPicker picker = editor.findViewById(R.id.picker);
        // Picking the strip's first colour clears the photo's bitmap and paints the view's
        // background 0xFF212121, so a colour background replaces the image instead of tinting it.
        touch(picker, MotionEvent.ACTION_UP, 1, 1);
        assertNull(((BitmapDrawable) editor.photoView.getDrawable()).getBitmap());
        assertEquals(0xFF212121, ((ColorDrawable) editor.photoView.getBackground()).getColor());
        editor.closeColorPicker.performClick();
        assertEquals(View.GONE, editor.colorBgPicker.getVisibility());

        editor.addbackgroundimage(null);
        assertEquals(View.VISIBLE, editor.bgImagesLayout.getVisibility());
        LinearLayout presets = editor.findViewById(R.id._linearLayout);
        // Thirty preset thumbnails are laid out, and clicking index 29 loads drawable bg_30 into
        // the photo view.
        assertEquals(30, presets.getChildCount());
        presets.getChildAt(29).performClick();
        assertEquals(R.drawable.bg_30, shadowOf(editor.photoView.getDrawable()).getCreatedFromResId());
        // Closing the presets hides them and brings the bottom toolbar back.
        editor.closeBgImages.performClick();
        assertEquals(View.GONE, editor.bgImagesLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.bottomLayout.getVisibility());
    }

    @Test
    public void thePhotoIsReplacedFromTheGalleryOrTheCamera() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        editor.gallery_click(null);
        // gallery_click shows the photo source choice; a second call hides it again as INVISIBLE,
        // which the end of this test checks.
        assertEquals(View.VISIBLE, editor.photoOptionLayout.getVisibility());
        editor.galleryOption.performClick();
        IntentForResult pick = App.nextForResult(editor);
        // Request code 1 marks the gallery pick; the camera uses 1000.
        assertEquals(1, pick.requestCode);
        File picked = App.image(new File(RuntimeEnvironment.getApplication().getCacheDir(), "other.png"), 50, 40);
        // A path without a scheme: Robolectric's ImageDecoder reads no file descriptor.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked.getPath())));
        // The 50 by 40 picture is shown at its own width of 50, unscaled.
        assertEquals(50, editor.photoView.getDrawable().getIntrinsicWidth());

        editor.gallery_click(null);
        // As in a process that the system brings back straight into the editor: a file URI handed
        // to another app throws.
        Method fileUriCheck = StrictMode.class.getDeclaredMethod("enableDeathOnFileUriExposure");
        // Invoked by reflection, this StrictMode switch makes handing out a file URI fatal, so the
        // camera intent only passes if it carries a content URI.
        fileUriCheck.invoke(null);
        editor.cameraOption.performClick();
        IntentForResult capture = App.nextForResult(editor);
        assertEquals(1000, capture.requestCode);
        assertEquals("content", ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // The editor reads the capture from temp.jpg in external storage, not from the reply
        // intent, which is null here, and shows it at half size: 300 wide becomes 150.
        App.image(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 300, 200);
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(150, editor.photoView.getDrawable().getIntrinsicWidth());
        // Two more calls toggle the source choice open and then hidden.
        editor.gallery_click(null);
        editor.gallery_click(null);
        assertEquals(View.INVISIBLE, editor.photoOptionLayout.getVisibility());
    }

    @Test
    public void saveWritesAJpegAndOpensThePreview() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        maintextstickerview sticker = stickerWith(editor, "शुभ दिन");
        editor.saveButton.performClick();
        // Saving hides the sticker's handles before the image is written.
        assertEquals(View.GONE, sticker.deleteButton.getVisibility());
        assertEquals("Image Saved", App.toast());
        // Exactly one non-empty .jpg must land in the app's folder under external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Nepali Text On Photo").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        // The preview opens on page 0 and the editor finishes, so leaving the preview does not
        // return to the edited image.
        NepaliTextPhoto_PreviewActivity preview = App.follow(editor);
        assertEquals(0, preview.viewPager.getCurrentItem());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveFailsWithoutItsFolderAndBackAsksBeforeLeaving() throws Exception {
        NepaliTextPhoto_EditPhotoactivity editor = App.openEditor();
        // The folder is never created, so the write fails; the error toast, trailing space
        // included, shows and the editor stays open.
        editor.appnamefolder = new File(Environment.getExternalStorageDirectory(), "missing");
        editor.saveButton.performClick();
        assertEquals("Error in Image Saved ", App.toast());
        assertFalse(editor.isFinishing());

        // The back button and system back raise the same confirm dialog; negative keeps the editor
        // open, positive finishes it.
        editor.backButton.performClick();
        assertEquals("Exit The Screen Without Saving Image?", App.reply(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        App.reply(AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
