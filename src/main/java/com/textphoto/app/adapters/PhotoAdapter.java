package com.textphoto.app.adapters;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Cells of the My Photos grid, one saved image ("file://" path) each.
 */
public class PhotoAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> photoPaths;

    public PhotoAdapter(Activity activity, ArrayList<String> photoPaths) {
        this.activity = activity;
        this.photoPaths = photoPaths;
    }

    public int getCount() {
        return photoPaths.size();
    }

    public Object getItem(int position) {
        return photoPaths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(activity);
            // For example, a 1080 px wide screen gives 360 px square cells.
            int size = activity.getResources().getDisplayMetrics().widthPixels / 3;
            cell.setLayoutParams(new GridView.LayoutParams(size, size));
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A small copy is enough for a cell.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes at a quarter of each side, which is a sixteenth of the
        // pixels; for example, 4000×3000 becomes 1000×750.
        options.inSampleSize = 4;
        cell.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(photoPaths.get(position)).getPath(), options));
        return cell;
    }
}
