/*
 * Selection handler for a text sticker: a click records the sticker as the editor activity's
 * selected one, then walks the activity's stickerViews list, setting the four handles and the
 * border to VISIBLE on this sticker and GONE on every other. A sticker missing from that list
 * keeps whatever chrome it showed before.
 */
package com.editor.app.sticker.listener;

import android.view.View;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_EditPhotoactivity;
import com.telvolin.nepalitextonphoto.textstickerlib.stickerview.maintextstickerview;

/**
 * A tap on a text sticker selects it: its handles and border show, the other stickers' hide.
 */
public class StickerClickListener implements View.OnClickListener {
    public NepaliTextPhoto_EditPhotoactivity activity;
    public maintextstickerview sticker;

    public StickerClickListener(NepaliTextPhoto_EditPhotoactivity activity, maintextstickerview sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    public void onClick(View v) {
        activity.selectedSticker = sticker;
        for (maintextstickerview each : activity.stickerViews) {
            int visibility = each == sticker ? View.VISIBLE : View.GONE;
            each.editButton.setVisibility(visibility);
            each.deleteButton.setVisibility(visibility);
            each.scaleButton.setVisibility(visibility);
            each.flipButton.setVisibility(visibility);
            each.borderView.setVisibility(visibility);
        }
    }
}
