/*
 * Lets the user type text for a photo sticker, pick its font and colour, and send it back to the
 * calling screen as an activity result. onCreate fills the field from the shared StickerTextHolder
 * text or from launch extras, builds the colour picker, shows the custom Nepali keyboard and loads
 * the Nepali font previews. The two keyboard buttons set englishMode, which handlekeyboard reads
 * on each touch, click and focus change to choose between the custom KeyboardView and the system
 * soft input. Font clicks store selectedFont and colour picks set the text colour directly. Apply
 * packs text, colour, font and tags into the result intent, while the quotes button may show an
 * interstitial before opening the quotes screen for request 102.
 */
package com.telvolin.nepalitextonphoto.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.textphoto.app.AdConfig;
import app.core.util.shared.StickerTextHolder;
import common.extra.util.NetworkHelper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.telvolin.nepalitextonphoto.Keyboard.MyKeyboardView;
import com.telvolin.nepalitextonphoto.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class NepaliTextPhoto_AddTextactivity extends Activity implements View.OnClickListener {
    public ImageView cancelButton;
    /**
     * When true, apply adds STICKERID to the result and sets this back to false, so the id is sent
     * at most once.
     */
    public boolean editingSticker = false;
    public FontAdapter fontAdapter;
    public ImageView englishKeyboard;
    /**
     * Asset-relative path of the last tapped font preview, such as "applyfont/nepali/x.ttf". It
     * stays null until a preview is tapped, and only then does the result carry TEXT_FONT.
     */
    public String selectedFont;
    public ImageView nepaliKeyboard;
    public MyKeyboardView keyboardView;
    /**
     * True means the system soft input is in use and the custom keyboard stays hidden.
     * showCustomKeyboard sets it to false, and onCreate calls that, so the screen starts in Nepali
     * mode.
     */
    public boolean englishMode = true;

    /**
     * Parsed in this order into the picker's colours in onCreate, with the first entry selected at
     * start.
     */
    public String[] colorCodes = {"#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63", "#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D", "#AEEA00", "#C6FF00", "#00C853", "#69F0AE", "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50", "#A5D6A7", "#00695C", "#00897B", "#4DB6AC", "#00838F", "#00BCD4", "#4DD0E1", "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5", "#7986CB", "#4527A0", "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457", "#E91E63", "#F06292", "#D50000", "#F44336"};

    public InterstitialAd interstitialAd;

    /**
     * Read from the "getteg" extra and returned unchanged as "tagedit" in the apply result.
     */
    public int tagEdit;
    public int textColor;

    /**
     * 1 when opened by the quotes screen (caller "qca"), which makes apply return result code -2
     * instead of RESULT_OK.
     */
    public int resultMode = 0;
    public ArrayList<String> fontUris = new ArrayList();
    public ArrayList<String> fontPaths = new ArrayList();
    public int stickerId;
    /**
     * Character offset under the last finger lift in the text field, set by EditTextTouchListener.
     */
    public long cursorOffset;
    /**
     * Snapshots of the field's live Editable and cursor start, refreshed at the start of each
     * onKey call.
     */
    public Editable editableText;
    public int selectionStart;
    public EditText nameEditText;
    public ImageView applyButton;
    public RecyclerView fontRecyclerView;
    public ProgressDialog progressDialog;
    public TextView quotesButton;
    public TextView skipButton;
    public AdConfig adConfig;

    /**
     * Handles key events from the custom KeyboardView and edits the bound EditText. It is created
     * again each time showCustomKeyboard runs.
     */
    public class CustomKeyboardActionListener implements KeyboardView.OnKeyboardActionListener {
        public Activity activity;
        public EditText editText;
        public MyKeyboardView keyboardView;

        public void onPress(int i) {
        }

        public void onRelease(int i) {
        }

        public CustomKeyboardActionListener(Activity activity, EditText editText, MyKeyboardView keyboardView) {
            this.activity = activity;
            this.editText = editText;
            this.keyboardView = keyboardView;
        }

        public void onKey(int primaryCode, int[] keyCodes) {

            // The Editable is the field's live text, so the inserts below change the EditText
            // directly, at the cursor start read on the next line.
            NepaliTextPhoto_AddTextactivity.this.editableText = this.editText.getText();
            NepaliTextPhoto_AddTextactivity.this.selectionStart = this.editText.getSelectionStart();
            // Negative codes switch keyboard pages or insert conjunct letters
            if (primaryCode == -109) {
                // Codes -109 and -108 swap between the two Nepali keyboard pages. Codes that match
                // no branch do nothing here.
                this.keyboardView.setKeyboard(new Keyboard(this.activity, R.xml.keyboard_hin1));
            } else if (primaryCode == -108) {
                this.keyboardView.setKeyboard(new Keyboard(this.activity, R.xml.keyboard_hin2));
            } else if (primaryCode == -1) {
                NepaliTextPhoto_AddTextactivity.this.editableText.insert(NepaliTextPhoto_AddTextactivity.this.selectionStart, "क्ष");
            } else if (primaryCode == -2) {
                NepaliTextPhoto_AddTextactivity.this.editableText.insert(NepaliTextPhoto_AddTextactivity.this.selectionStart, "त्र");
            } else if (primaryCode == -3) {
                NepaliTextPhoto_AddTextactivity.this.editableText.insert(NepaliTextPhoto_AddTextactivity.this.selectionStart, "ज्ञ");
            }
            else if (primaryCode == KeyEvent.KEYCODE_ENTER || primaryCode == KeyEvent.KEYCODE_DEL) {
                // The same time stamp serves as both down time and event time, because the event
                // is built on the spot.
                long currentTimeMillis = System.currentTimeMillis();
                // Enter and Delete are re-sent to the activity as a key event from the soft
                // keyboard, so the focused EditText applies them like hardware keys. Only the down
                // event is dispatched.
                this.activity.dispatchKeyEvent(new KeyEvent(currentTimeMillis, currentTimeMillis, KeyEvent.ACTION_DOWN, primaryCode, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
            }
        }

        /**
         * Inserts the key's text at the selection end by rebuilding the whole string. With "abcd",
         * selection end 3 and text "x", the result is "abcxd" with the cursor at 4. Text between
         * selection start and end is kept, not replaced, and the cursor always moves forward by
         * one, whatever the text length.
         */
        public void onText(CharSequence charSequence) {
            int selectionEnd = this.editText.getSelectionEnd();
            String before = this.editText.getText().toString().substring(0, selectionEnd);
            String after = this.editText.getText().toString().substring(selectionEnd);
            this.editText.setText(before + charSequence + after);
            this.editText.setSelection(selectionEnd + 1);
        }

        public void swipeLeft() {
        }

        public void swipeRight() {
        }

        public void swipeDown() {
        }

        public void swipeUp() {
        }
    }

    public class EditTextTouchListener implements View.OnTouchListener {
        public final NepaliTextPhoto_AddTextactivity activity;

        public EditTextTouchListener(NepaliTextPhoto_AddTextactivity activity) {
            this.activity = activity;
        }

        /**
         * Returns false so that the EditText still handles the touch itself, placing the cursor
         * and so on.
         */
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // On ACTION_UP the touch point plus the current scroll is mapped to a character
            // offset, so the offset stays right in scrolled text.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // Runs before the offset lookup so the right keyboard is shown on every lift, not
                // only on focus change.
                handlekeyboard(view);
                Layout layout = ((EditText) view).getLayout();
                float scrollX = activity.nameEditText.getScrollX() + motionEvent.getX();
                activity.cursorOffset = layout.getOffsetForHorizontal(layout.getLineForVertical((int) (activity.nameEditText.getScrollY() + motionEvent.getY())), scrollX);
            }
            return false;
        }
    }

    /**
     * Shows each font asset as a sample text drawn in that font. The list passed in is the
     * activity's fontPaths object itself, so loadFontAssets clearing it also clears this adapter's
     * data, which is why the loaders make a new adapter after each reload.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        /**
         * Sample shown in every row: "ABC" for English fonts, Devanagari letters for Nepali ones.
         */
        public String previewText;
        public List<String> horizontalList;

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public FontViewHolder(View view) {
                super(view);
                textView = view.findViewById(R.id.tv_preview);
            }
        }

        public FontAdapter(ArrayList<String> horizontalList, String previewText) {
            this.horizontalList = horizontalList;
            this.previewText = previewText;
        }

        public FontViewHolder createViewHolder(ViewGroup viewGroup) {
            return new FontViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_font, viewGroup, false));
        }

        public void onBindViewHolder(FontViewHolder fontViewHolder, int position) {
            fontViewHolder.textView.setText(previewText);
            // A Typeface is loaded from assets on each bind, so scrolling back to a row loads its
            // font again.
            fontViewHolder.textView.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), horizontalList.get(position)));
            fontViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // fontPaths is the same list as horizontalList here, so position picks the
                    // font that this row previews.
                    selectedFont = fontPaths.get(position);
                    nameEditText.setTypeface(Typeface.createFromAsset(NepaliTextPhoto_AddTextactivity.this.getAssets(), fontPaths.get(position)));
                }
            });
        }

        public int getItemCount() {
            return horizontalList.size();
        }

        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createViewHolder(viewGroup);
        }
    }

    /**
     * The color picker reports the picked color through onColorChanged(int), and it is applied
     * directly as the text color.
     */
    public class ColorChangeListener implements OnColorChangedListener {
        public NepaliTextPhoto_AddTextactivity activity;

        ColorChangeListener(NepaliTextPhoto_AddTextactivity activity) {
            this.activity = activity;
        }

        public void onColorChanged(int color) {
            activity.nameEditText.setTextColor(color);
        }
    }

    /**
     * Must run after keyboardView and nameEditText are assigned, because the listeners call
     * handlekeyboard and hideCustomKeyboard, which use those fields.
     */
    public void setupEditTextListeners() {
        nameEditText.setOnFocusChangeListener(new KeyboardFocusListener(keyboardView));
        nameEditText.setOnClickListener(new KeyboardClickListener(keyboardView));
        // The flag is ORed onto the existing input type so the other flags stay set.
        nameEditText.setInputType(nameEditText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    /**
     * Shows the chosen keyboard when the field gains focus and hides the custom one when it loses
     * focus.
     */
    public class KeyboardFocusListener implements View.OnFocusChangeListener {
        public KeyboardFocusListener(MyKeyboardView kv) {
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Sends the DONE editor action before handlekeyboard picks the keyboard for the
                // current mode.
                nameEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                handlekeyboard(v);
            } else {
                hideCustomKeyboard();
            }
        }
    }

    public class KeyboardClickListener implements View.OnClickListener {
        public KeyboardClickListener(MyKeyboardView keyboardView) {
        }

        @Override
        public void onClick(View v) {
            handlekeyboard(v);
        }
    }

    @SuppressLint("WrongConstant")
    public void showCustomKeyboard() {
        keyboardView.setPreviewEnabled(false);
        Keyboard keyboard = new Keyboard(this, R.xml.keyboard_hin1);
        englishMode = false;
        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setOnKeyboardActionListener(new CustomKeyboardActionListener(this, this.nameEditText, keyboardView));
    }

    @SuppressLint("WrongConstant")
    public void hideCustomKeyboard() {
        // GONE frees the keyboard's layout space, unlike the INVISIBLE used in onBackPressed.
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);
    }


    public void loadEnglishFonts() {
        try {
            // Fills fontPaths from the English asset folder before the adapter is built on that
            // list.
            loadFontAssets("applyfont/english");
            // The font previews scroll sideways.
            fontRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            fontAdapter = new FontAdapter(fontPaths, "ABC");
            fontRecyclerView.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @SuppressLint("WrongConstant")
    public void loadNepaliFonts() {
        try {
            loadFontAssets("applyfont/nepali");
            fontRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            fontAdapter = new FontAdapter(fontPaths, "कखग");
            fontRecyclerView.setAdapter(fontAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void loadFontAssets(String fontPath) {
        fontPaths.clear();
        fontUris.clear();
        String[] fontsArray = null;
        try {
            fontsArray = getAssets().list(fontPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int j = 0; j < fontsArray.length; j++) {
            fontUris.add("assets://" + fontPath + "/" + fontsArray[j]);
            fontPaths.add(fontPath + "/" + fontsArray[j]);
        }
    }

    @SuppressLint("WrongConstant")
    public void handlekeyboard(View view) {
        if (englishMode) {
            if (view != null) {
                keyboardView.setVisibility(View.GONE);
                keyboardView.setEnabled(false);
            }
        } else {
            showCustomKeyboard();
            if (view != null) {

                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(), 0);

            }
        }
    }

    /**
     * Request 102 is the quotes screen started by the quotes button. The picked quote is stored in
     * the shared StickerTextHolder and in the field, with one leading space removed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 102) {
            try {
                StickerTextHolder.currentText = data.getStringExtra("ADD_NAME");
                nameEditText.setText(StickerTextHolder.currentText);
                // If the text is empty, substring(0, 1) throws, and the catch below absorbs it,
                // leaving the field empty.
                if (nameEditText.getText().toString().substring(0, 1).equals(" ")) {
                    nameEditText.setText(nameEditText.getText().delete(0, 1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        if (view.getId() == R.id.apply_click) {
            // Empty text is rejected before any result is built.
            if (nameEditText.getText().toString().equals("")) {
                Toast.makeText(this, "Please Enter Text", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("ADD_NAME", nameEditText.getText().toString());
            intent.putExtra("TEXT_COLOR", nameEditText.getCurrentTextColor());
            if (editingSticker) {
                // Cleared at once so a later apply in the same session does not send the id again.
                editingSticker = false;
                intent.putExtra("STICKERID", stickerId);
            }
            if (selectedFont != null) {
                intent.putExtra("TEXT_FONT", selectedFont);
            }
            intent.putExtra("tagedit", tagEdit);
            // Cleared so the next time this screen opens it does not preload the text just sent,
            // because onCreate reads it.
            StickerTextHolder.currentText = "";
            if (resultMode == 1) {
                // Quote-mode callers get -2 and the screen finishes without closing the system
                // soft input.
                setResult(-2, intent);
                finish();
                return;
            }
            resultMode = 0;
            // The intent carries ADD_NAME, TEXT_COLOR and tagedit, plus STICKERID
            // and TEXT_FONT when set.
            setResult(RESULT_OK, intent);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            finish();
        }
        if (view.getId() == R.id.cancle_click) {
            // Cancel reuses the back logic, so it first hides a visible custom keyboard before
            // asking to exit.
            onBackPressed();
        }
    }

    /**
     * The first back press only hides a visible custom keyboard. Otherwise a dialog asks for
     * confirmation, and the screen closes only on "Yes", with no result set.
     */
    public void onBackPressed() {

        if(keyboardView.getVisibility()==View.VISIBLE)
        {
            keyboardView.setVisibility(View.INVISIBLE);
        }
        else {
            new AlertDialog.Builder(this).setTitle("Important").setMessage("Do You Want To Exit Without Adding Text?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).show();
        }
    }
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each call replaces the mode, so the second one sets both.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.addtextactivity);
        adConfig = new AdConfig(getApplicationContext());
        // The interstitial is created here but loaded only when the quotes button is pressed.
        interstitialAd = new InterstitialAd(this, adConfig.getFacebookInterstitialId());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        englishKeyboard = findViewById(R.id.keyboard1);
        nepaliKeyboard = findViewById(R.id.keyboard2);
        applyButton = findViewById(R.id.apply_click);
        cancelButton = findViewById(R.id.cancle_click);
        skipButton = findViewById(R.id.apply_skip);
        skipButton.setPaintFlags(skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipButton.setText("Skip");
        quotesButton = findViewById(R.id.apply_quotes);
        keyboardView = findViewById(R.id.keyboardView);
        nameEditText = findViewById(R.id.et_name);
        // Text left in the shared holder by an earlier screen is shown first, and the launch
        // extras below can replace it.
        nameEditText.setText(StickerTextHolder.currentText);
        nameEditText.requestFocus();
        try {
            // Strips one leading space. An empty string makes substring throw, which the catch
            // absorbs.
            if (nameEditText.getText().toString().substring(0, 1).equals(" ")) {
                nameEditText.setText(nameEditText.getText().delete(0, 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupEditTextListeners();
        fontRecyclerView = findViewById(R.id.horizontal_recycler_view);
        Bundle extras = getIntent().getExtras();
        // An edit request: "name1" supplies the text, "colorname" the text colour and "getteg" the
        // tag that is returned as "tagedit".
        if (extras != null && extras.containsKey("name1")) {
            textColor = extras.getInt("colorname");
            tagEdit = extras.getInt("getteg");
            nameEditText.setText(extras.getString("name1"));
            if (nameEditText.getText().toString().substring(0, 1).equals(" ")) {
                nameEditText.setText(nameEditText.getText().delete(0, 1));
            }
            nameEditText.setTextColor(textColor);
        }
        // A quote sent on by the quotes screen fills the field, and its result goes back as -2.
        if (extras != null && "qca".equals(extras.getString("caller"))) {
            resultMode = 1;
            nameEditText.setText(extras.getString("quotes"));
        }
        LineColorPicker lineColorPicker = findViewById(R.id.picker);
        int[] colors = new int[colorCodes.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(colorCodes[i]);
        }
        lineColorPicker.setColors(colors);
        // Only the picker's highlight is set here. The text colour comes from the field or from
        // the "colorname" extra until the user picks a colour.
        lineColorPicker.setSelectedColor(colors[0]);
        lineColorPicker.setOnColorChangedListener(new ColorChangeListener(this));

        // Starts the screen in Nepali mode with the custom keyboard showing.
        showCustomKeyboard();

        englishKeyboard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                keyboardView.setVisibility(View.GONE);
                englishMode = true;
                englishKeyboard.setImageResource(R.mipmap.keyboard_eng_selected);
                nepaliKeyboard.setImageResource(R.mipmap.keyboard_guj);
                keyboardView.setEnabled(false);
                loadEnglishFonts();
                if (view!=null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(nameEditText, InputMethodManager.SHOW_FORCED);
                }
            }
        });
        nepaliKeyboard.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                englishMode = false;
                keyboardView.setVisibility(View.VISIBLE);
                keyboardView.setEnabled(true);
                englishKeyboard.setImageResource(R.mipmap.keyboard_eng);
                nepaliKeyboard.setImageResource(R.mipmap.keyboard_gujj_selected);
                loadNepaliFonts();
                if (view!=null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new AlertDialog.Builder(NepaliTextPhoto_AddTextactivity.this).setMessage("Do you want to skip..?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    // Clears the shared text and finishes with no result set, so the caller gets
                    // the default cancelled result.
                    public void onClick(DialogInterface dialogInterface, int i) {
                        StickerTextHolder.currentText = "";
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).show();
            }
        });
        quotesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When isInternetPresent returns false, the quotes screen opens straight away with
                // no ad, and a connection toast is shown.
                if (NetworkHelper.isInternetPresent(NepaliTextPhoto_AddTextactivity.this)) {
                    // With a connection, the progress dialog stays up until the ad loads, fails or
                    // is dismissed. The listener below then opens the quotes screen.
                    progressDialog.show();
                    if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                        // When no ad is loaded, loadAd starts a request and onAdLoaded shows the
                        // ad. An ad that is already loaded is shown at once.
                        interstitialAd.loadAd();
                    } else {
                        interstitialAd.show();
                    }
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        public void onInterstitialDismissed(Ad ad) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(NepaliTextPhoto_AddTextactivity.this, NepaliTextPhoto_QuotesCategoryactivity.class);
                            // Request 102 is the code onActivityResult uses to read the chosen
                            // quote.
                            startActivityForResult(intent, 102);
                        }

                        public void onError(Ad ad, AdError adError) {
                            progressDialog.dismiss();
                            Intent intent = new Intent(NepaliTextPhoto_AddTextactivity.this, NepaliTextPhoto_QuotesCategoryactivity.class);
                            startActivityForResult(intent, 102);
                        }

                        public void onAdLoaded(Ad ad) {
                            progressDialog.dismiss();
                            // Showing here chains load to display. The quotes screen opens only
                            // after dismissal or on error.
                            interstitialAd.show();
                        }

                        public void onAdClicked(Ad ad) {
                        }

                        public void onLoggingImpression(Ad ad) {
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                        }

                    });

                } else {
                    Intent intent = new Intent(NepaliTextPhoto_AddTextactivity.this, NepaliTextPhoto_QuotesCategoryactivity.class);
                    startActivityForResult(intent, 102);
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        applyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        nameEditText.setOnTouchListener(new EditTextTouchListener(this));
        // Loaded last so the Nepali previews match the Nepali mode that showCustomKeyboard set
        // above.
        loadNepaliFonts();
    }

}
