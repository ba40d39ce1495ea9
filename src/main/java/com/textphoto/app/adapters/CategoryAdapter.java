/*
 * Binds a QuoteCategory list to category_row views for an AdapterView. The item id is the
 * category's database id rather than its position, so a click listener receives it directly.
 * Thumbnails are matched by position, and rows past the end of the thumbnail list show no image.
 */
package com.textphoto.app.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolin.nepalitextonphoto.R;
import com.textphoto.app.models.QuoteCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the quotes screen: a category's thumbnail, its name and its id (read back on a tap).
 * The two lists line up by position.
 */
public class CategoryAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<QuoteCategory> categories;
    public List<Drawable> thumbnails;

    public CategoryAdapter(Activity activity, ArrayList<QuoteCategory> categories, List<Drawable> thumbnails) {
        this.activity = activity;
        this.categories = categories;
        this.thumbnails = thumbnails;
    }

    public int getCount() {
        return categories.size();
    }

    public Object getItem(int position) {
        return categories.get(position);
    }

    public long getItemId(int position) {
        // Returns the database id, so AdapterView's onItemClick gets it in its id argument.
        return categories.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given. All three fields are set on every call, so a recycled
        // row never keeps another category's data.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.category_row, parent, false);
        QuoteCategory category = categories.get(position);
        ((TextView) row.findViewById(R.id.categoryName)).setText(category.getName());
        ((TextView) row.findViewById(R.id.categoryID)).setText(String.valueOf(category.getId()));
        ((ImageView) row.findViewById(R.id.categoryImage)).setImageDrawable(position < thumbnails.size() ? thumbnails.get(position) : null);
        return row;
    }
}
