/*
 * Robolectric tests of the Add Text screen, reached by starting the app with no config server,
 * capturing a photo and following the editor to the screen it opens. Each test drives real
 * widgets: keys go through the KeyboardView's action listener as a press would. The tests check
 * Nepali typing and page switching, the font lists for each language, the result intent of Apply,
 * and the dialogs for skip, cancel and back.
 */
package com.telvolin.nepalitextonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_AddTextactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import app.core.util.shared.StickerTextHolder;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    /**
     * Each call runs the whole app start again, so every test gets a fresh editor and Add Text
     * screen.
     */
    static NepaliTextPhoto_AddTextactivity open() throws Exception {
        return App.follow(App.openEditor());
    }

    /** Presses the key labelled `label` on the keyboard shown, as KeyboardView does. */
    static void press(NepaliTextPhoto_AddTextactivity addText, String label) throws Exception {
        // getOnKeyboardActionListener is protected in KeyboardView, so it is reached by
        // reflection.
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        KeyboardView.OnKeyboardActionListener keys = (KeyboardView.OnKeyboardActionListener) listener.invoke(addText.keyboardView);
        for (Keyboard.Key key : addText.keyboardView.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label))) {
                // Keys with output text, such as the conjunct keys, send their whole text through
                // onText. The others send their first code through onKey.
                if (key.text != null) {
                    keys.onText(key.text);
                } else {
                    keys.onKey(key.codes[0], key.codes);
                }
                return;
            }
        }
        // The first key whose label matches is pressed; a label on no key of the current page
        // fails the test.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void theNepaliKeyboardTypesConjunctsAndSwitchesPages() throws Exception {
        NepaliTextPhoto_AddTextactivity addText = open();
        assertEquals(View.VISIBLE, addText.keyboardView.getVisibility());
        // Cleared first so the assertions see only what the keys typed.
        addText.nameEditText.setText("");
        press(addText, "न");
        press(addText, "space");
        press(addText, "क्ष");
        press(addText, "त्र");
        press(addText, "ज्ञ");
        assertEquals("न क्षत्रज्ञ", addText.nameEditText.getText().toString());
        press(addText, "Delete");
        // Delete removes only the last code point, so the conjunct loses its final letter rather
        // than going as a whole.
        assertEquals("न क्षत्रज्", addText.nameEditText.getText().toString());
        press(addText, "Enter");
        assertEquals("न क्षत्रज्\n", addText.nameEditText.getText().toString());

        // This key and "क ख ग" below switch keyboard pages, and the new page's keys are then found
        // by label.
        press(addText, "अ ा ०");
        press(addText, "आ");
        press(addText, "१");
        assertEquals("न क्षत्रज्\nआ१", addText.nameEditText.getText().toString());
        press(addText, "क ख ग");
        press(addText, "ग");
        assertTrue(addText.nameEditText.getText().toString().endsWith("आ१ग"));
    }

    @Test
    public void englishAndNepaliEachListTheirFonts() throws Exception {
        NepaliTextPhoto_AddTextactivity addText = open();
        // Nepali is the starting language, with its fonts listed as asset paths.
        assertEquals("[applyfont/nepali/Lohit-Devanagari.ttf, applyfont/nepali/Sarai.ttf]", addText.fontPaths.toString());
        addText.englishKeyboard.performClick();
        assertEquals(View.GONE, addText.keyboardView.getVisibility());
        assertEquals("[applyfont/english/DejaVuSans.ttf, applyfont/english/DejaVuSerif.ttf]", addText.fontPaths.toString());
        assertEquals("ABC", addText.fontAdapter.previewText);
        addText.nepaliKeyboard.performClick();
        assertEquals(View.VISIBLE, addText.keyboardView.getVisibility());
        // The font preview text follows the language selected.
        assertEquals("कखग", addText.fontAdapter.previewText);
        assertEquals(2, addText.fontAdapter.getItemCount());
    }

    @Test
    public void applyReturnsTheTextItsColourFontAndTag() throws Exception {
        NepaliTextPhoto_AddTextactivity addText = open();
        addText.nameEditText.setText("");
        addText.applyButton.performClick();
        // Empty text shows a toast and keeps the screen open.
        assertEquals("Please Enter Text", App.toast());
        assertFalse(addText.isFinishing());

        addText.nameEditText.setText("नेपाल");
        addText.nameEditText.setTextColor(0xFF00695C);
        addText.selectedFont = "applyfont/nepali/Sarai.ttf";
        addText.applyButton.performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        assertEquals("नेपाल", shadowOf(addText).getResultIntent().getStringExtra("ADD_NAME"));
        assertEquals(0xFF00695C, shadowOf(addText).getResultIntent().getIntExtra("TEXT_COLOR", 0));
        assertEquals("applyfont/nepali/Sarai.ttf", shadowOf(addText).getResultIntent().getStringExtra("TEXT_FONT"));
        // The tag given to Add Text comes back as "tagedit", here 0.
        assertEquals(0, shadowOf(addText).getResultIntent().getIntExtra("tagedit", -1));
    }

    @Test
    public void skipAndCancelAskFirstAndBackFirstHidesTheKeyboard() throws Exception {
        NepaliTextPhoto_AddTextactivity addText = open();
        // Set beforehand to check that skipping clears the shared text.
        StickerTextHolder.currentText = "पुरानो";
        addText.skipButton.performClick();
        assertEquals("Do you want to skip..?", App.reply(AlertDialog.BUTTON_POSITIVE));
        assertTrue(addText.isFinishing());
        assertEquals("", StickerTextHolder.currentText);
        // Skip finishes without any result intent.
        assertNull(shadowOf(addText).getResultIntent());

        addText = open();
        addText.cancelButton.performClick();
        // Cancel hides the keyboard as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, addText.keyboardView.getVisibility());
        addText.onBackPressed();
        // The first back press is refused with the negative button and the screen stays; the
        // second is confirmed and the screen finishes.
        assertEquals("Do You Want To Exit Without Adding Text?", App.reply(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(addText.isFinishing());
        addText.onBackPressed();
        App.reply(AlertDialog.BUTTON_POSITIVE);
        assertTrue(addText.isFinishing());
    }
}
