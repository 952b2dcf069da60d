// Stand-in for the Google Mobile Ads SDK's interstitial: loading until the answer, then loaded
// (or failed for an empty ad unit id). A loaded ad shows once: opened, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };
    private boolean loading = false;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        Log.i(MobileAds.TAG, "load interstitial adUnitId=" + adUnitId);
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(LoadAdError.emptyAdUnitId());
                return;
            }
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    /**
     * Draws nothing: opened and closed follow in one posted task, whereas the real ad stays until
     * the user closes it.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i(MobileAds.TAG, "show interstitial adUnitId=" + adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
