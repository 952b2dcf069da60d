// Stand-in for the CSJ ad SDK's TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * The SDK would ask for the phone state permission it uses; here it only logs whether it is
     * still missing.
     */
    public void requestPermissionIfNecessary(Context context) {
        boolean granted = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        Log.i(TTAdSdk.TAG, "requestPermissionIfNecessary READ_PHONE_STATE granted=" + granted);
    }
}
