package support.core.activity;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Stand-in for the support library's permission request: hands on to androidx.core's ActivityCompat.
 */
public class ActivityPermissions {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
