// Stand-in for the GDT (Tencent) ad SDK's manager: keeps the app id; no ad server is reached and
// ads are made locally from the position id they are asked for.
package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

public class GDTADManager {
    public static final String TAG = "GDTSDK";

    private static final GDTADManager instance = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    public void initWith(Context context, String appId) {
        this.appId = appId;
        Log.i(TAG, "initWith appId=" + this.appId);
    }
}
