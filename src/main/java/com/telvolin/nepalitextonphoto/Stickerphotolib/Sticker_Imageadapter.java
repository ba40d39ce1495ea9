package com.telvolin.nepalitextonphoto.Stickerphotolib;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image sticker; in edit it shows its frame.
 */
public class Sticker_Imageadapter extends ImageView {
    public boolean inEdit;

    public Sticker_Imageadapter(Context context) {
        super(context);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }
}
