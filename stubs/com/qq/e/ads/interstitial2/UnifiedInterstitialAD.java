// Stand-in for the GDT ad SDK's interstitial: a load with an empty position id answers onNoAD, any
// other id is received. A popup show opens and exposes the ad until close(); a full-screen show
// plays the video to its end and closes. Answers are posted to the main looper.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** The video plays the same whatever the options and policy. */
    public void setVideoOption(VideoOption option) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void loadAD() {
        load("interstitial");
    }

    public void loadFullScreenAD() {
        load("full screen interstitial");
    }

    private void load(String kind) {
        Log.i(GDTADManager.TAG, "load " + kind + " posId=" + posId);
        post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(AdError.EMPTY_POS_ID, "position id is empty"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        showPopup();
    }

    public void showAsPopupWindow() {
        showPopup();
    }

    private void showPopup() {
        Log.i(GDTADManager.TAG, "show interstitial posId=" + posId);
        post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void showFullScreenAD(Activity activity) {
        Log.i(GDTADManager.TAG, "show full screen interstitial posId=" + posId);
        post(() -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoComplete();
            }
            listener.onADClosed();
        });
    }

    public void close() {
        listener.onADClosed();
    }

    /** Nothing is held that needs releasing. */
    public void destroy() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
