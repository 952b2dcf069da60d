package com.ne.sdk.Interface;

import android.app.Activity;

/**
 * Follows the game activity's lifecycle and its permission results.
 */
public interface IActivityProxy {
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
