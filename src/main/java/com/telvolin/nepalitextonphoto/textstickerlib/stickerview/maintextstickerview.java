/*
 * A FrameLayout that builds a text sticker in code: a TextView centred with half-handle margins, a
 * border view measured to the text's size, and four ImageView handles pinned to the corners by
 * gravity. The handle listeners act on the text view and on the host activity, whose context must
 * be NepaliTextPhoto_EditPhotoactivity. Touches on the body drag the whole view with setX and
 * setY, and a touch that never moved becomes performClick. lastX and lastY are shared by the body
 * drag and the scale handle; only one of them receives a given gesture.
 */
package com.telvolin.nepalitextonphoto.textstickerlib.stickerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_AddTextactivity;
import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_EditPhotoactivity;
import com.telvolin.nepalitextonphoto.R;

import java.util.Collections;

/**
 * A text sticker of the editor: its text in a border, with four handles at the corners: delete,
 * edit (Add Text, request 101), flip and scale. Dragging the sticker moves it.
 */
public class maintextstickerview extends FrameLayout {
    public TextView textView;
    public View borderView;
    public ImageView editButton, deleteButton, scaleButton, flipButton;
    /**
     * These are raw screen coordinates. setX moves the view itself, so view-local coordinates
     * would shift under the finger during a drag.
     */
    public float lastX, lastY;
    public boolean moved;

    public maintextstickerview(Context context) {
        super(context);
        // Handle side of 28 dp in pixels; for example, density 2 gives 56 px.
        int handle = (int) (28 * getResources().getDisplayMetrics().density);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // The text is inset by half a handle on every side, so each corner handle (56 px at
        // density 2) has its centre on the text's corner (28 px in).
        textParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(textView, textParams);
        // The border takes the text's size.
        borderView = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // FrameLayout measures children in the order they were added, so textView already
                // has its measured size when the border asks for it.
                setMeasuredDimension(textView.getMeasuredWidth(), textView.getMeasuredHeight());
            }
        };
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, Color.WHITE);
        borderView.setBackground(border);
        // A copy of the text's params gives the border the same margins and gravity, so it frames
        // the text exactly.
        addView(borderView, new LayoutParams(textParams));
        deleteButton = addHandle(R.drawable.sticker_delete, Gravity.TOP | Gravity.LEFT, handle);
        editButton = addHandle(R.drawable.sticker_edit, Gravity.TOP | Gravity.RIGHT, handle);
        flipButton = addHandle(R.drawable.sticker_flip, Gravity.BOTTOM | Gravity.LEFT, handle);
        scaleButton = addHandle(R.drawable.sticker_scale, Gravity.BOTTOM | Gravity.RIGHT, handle);

        // Delete detaches the view and removes every occurrence of it from the activity's
        // stickerViews, so later selection loops no longer touch it.
        deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(maintextstickerview.this);
                ((NepaliTextPhoto_EditPhotoactivity) getContext()).stickerViews.removeAll(Collections.singleton(maintextstickerview.this));
            }
        });
        editButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NepaliTextPhoto_AddTextactivity.class);
                intent.putExtra("name1", textView.getText().toString());
                intent.putExtra("colorname", textView.getCurrentTextColor());
                // The tag must already hold an Integer, or the unboxing cast throws. Add Text
                // returns it as "tagedit" so the result can be matched to this sticker.
                intent.putExtra("getteg", (int) getTag());
                ((Activity) getContext()).startActivityForResult(intent, 101);
            }
        });
        flipButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Only the text view is mirrored, so the border and handles stay unflipped. A
                // second tap restores it.
                textView.setScaleX(-textView.getScaleX());
            }
        });
        // Dragging the scale handle away from the text grows it, towards it shrinks it.
        scaleButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Averages the x and y movement since the last event. For example, 10 px right
                    // and 6 px down gives +8 px. Moving up or left gives a negative value, which
                    // shrinks the text.
                    float grow = (event.getRawX() - lastX + event.getRawY() - lastY) / 2;
                    // getTextSize is in pixels, so the new size is set in PX. Sizes are floored at
                    // 12 px.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(12, textView.getTextSize() + grow));
                }
                // The position is stored on every action, including DOWN, so the first MOVE
                // measures from the press point. Returning true keeps the whole gesture on the
                // handle, so the body does not drag at the same time.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    /**
     * Handles are added after the text and border, so they draw above them and get touches first
     * where they overlap.
     */
    public ImageView addHandle(int image, int gravity, int size) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(image);
        addView(button, new LayoutParams(size, size, gravity));
        return button;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the raw finger delta since the previous event. For example, a finger at
                // 300 then 320 moves the view 20 px right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                // A touch that did not move is a tap: it selects the sticker.
                if (!moved) {
                    // performClick runs any OnClickListener set on the sticker, such as the
                    // selection listener.
                    performClick();
                }
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // DOWN is consumed too, without which MOVE and UP would never arrive.
        return true;
    }
}
