// Stand-in for the GDT ad SDK's reward video: a load with an empty position id answers onError,
// any other id loads and stays valid for VALID_MILLIS. A show plays the whole video with its
// reward. Answers are posted to the main looper.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final long VALID_MILLIS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private long loadedAt;
    private boolean shown = false;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Log.i(GDTADManager.TAG, "load reward video posId=" + posId);
        post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(AdError.EMPTY_POS_ID, "position id is empty"));
                return;
            }
            loadedAt = SystemClock.elapsedRealtime();
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public long getExpireTimestamp() {
        return loadedAt + VALID_MILLIS;
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        Log.i(GDTADManager.TAG, "show reward video posId=" + posId);
        post(() -> {
            shown = true;
            listener.onADShow();
            listener.onADExpose();
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
