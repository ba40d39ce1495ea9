package common.extra.util;

import android.app.Activity;

/**
 * Holds the activity that asks for permissions.
 */
public class PermissionHelper {
    public Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }
}
