// Stand-in for the Google Mobile Ads SDK's banner view: a real View that, once loaded, shows a
// solid placeholder. A load with an empty ad unit id fails; any other id loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId = "";
    private AdListener adListener = new AdListener() {
    };
    private boolean destroyed = false;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(MobileAds.TAG, "load banner adUnitId=" + adUnitId + " size=" + adSize.width + "x" + adSize.height);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(LoadAdError.emptyAdUnitId());
                return;
            }
            setBackgroundColor(Color.rgb(52, 168, 83));
            adListener.onAdLoaded();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
