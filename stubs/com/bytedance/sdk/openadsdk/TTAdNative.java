// Stand-in for the CSJ ad SDK's TTAdNative: a load with an empty code id fails through onError,
// any other id fills. Every answer is posted to the main looper, as the SDK answers later.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    public static final int ERROR_EMPTY_CODE_ID = 1001;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        // Always one ad, since AdSlot here drops setAdCount; the real SDK can return up to that
        // count.
        post("banner", slot, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot))),
                listener::onError);
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        // Loaded and cached arrive together here; the real SDK reports cached after downloading
        // the video.
        post("full screen video", slot, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        }, listener::onError);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        post("reward video", slot, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        }, listener::onError);
    }

    interface ErrorCallback {
        void onError(int code, String message);
    }

    private static void post(String kind, AdSlot slot, Runnable fill, ErrorCallback error) {
        Log.i(TTAdSdk.TAG, "load " + kind + " codeId=" + slot.codeId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (slot.codeId == null || slot.codeId.isEmpty()) {
                error.onError(ERROR_EMPTY_CODE_ID, "code id is empty");
            } else {
                fill.run();
            }
        });
    }
}
