// Stand-in for the CSJ (Pangle) ad SDK's entry point: no ad server is reached; ads are made
// locally from the slot they are asked for.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    public static final String TAG = "TTAdSdk";

    private static final TTAdManager adManager = new TTAdManager();
    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
