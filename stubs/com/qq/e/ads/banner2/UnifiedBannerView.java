// Stand-in for the GDT ad SDK's banner: a real View that, once loaded, shows a solid placeholder.
// A load with an empty position id answers onNoAD; any other id is received, then exposed.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed = false;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** One ad is shown, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        Log.i(GDTADManager.TAG, "load banner posId=" + posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(AdError.EMPTY_POS_ID, "position id is empty"));
                return;
            }
            setBackgroundColor(Color.rgb(30, 110, 230));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
