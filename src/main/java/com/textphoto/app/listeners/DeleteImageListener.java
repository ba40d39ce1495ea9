package com.textphoto.app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.telvolin.nepalitextonphoto.Activities.NepaliTextPhoto_PreviewActivity;

import java.io.File;

/**
 * "Yes" of the preview's delete dialog: deletes the current image's file and drops it from the
 * pager, which closes when no image is left.
 */
public class DeleteImageListener implements DialogInterface.OnClickListener {
    public NepaliTextPhoto_PreviewActivity activity;

    public DeleteImageListener(NepaliTextPhoto_PreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        int position = activity.viewPager.getCurrentItem();
        String path = NepaliTextPhoto_PreviewActivity.photoPaths.get(position);
        if (!new File(activity.toFilePath(path)).delete()) {
            Toast.makeText(activity, "Image not deleted", Toast.LENGTH_SHORT).show();
            return;
        }
        NepaliTextPhoto_PreviewActivity.photoPaths.remove(position);
        if (NepaliTextPhoto_PreviewActivity.photoPaths.isEmpty()) {
            activity.finish();
        } else {
            activity.viewPager.getAdapter().notifyDataSetChanged();
        }
    }
}
