/*
 * Loads and shows a full-screen interstitial, keeps one loaded ad cached and reports each stage as
 * an ad event. showInterstitial either shows the cached ad or starts a load, and the load callback
 * shows the ad unless the request was cache-only. The mIsLoaded flag and the stored parameters are
 * shared between the caller-facing method and the listener callbacks, which report against the
 * most recent parameters. Showing clears the flag, so each cached ad answers one show request.
 */
package com.ad.google;

import android.app.Activity;
import android.util.Log;

import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ne.sdk.SDKHelper;

public class GoogleInterstitialHandler {

    private static GoogleInterstitialHandler instance;

    public static GoogleInterstitialHandler getInstance() {
        if (instance == null)
            instance = new GoogleInterstitialHandler();
        return instance;
    }

    private InterstitialAd mInterstitialAd;
    /**
     * True from a successful load until the next show attempt or failed load.
     */
    private boolean mIsLoaded = false;
    private ADParam m_AdParam;

    public void showInterstitial(Activity activity, ADParam adParam) {
        m_AdParam = adParam;
        // With an ad cached, a cache-only request does nothing more; with none cached, a load
        // starts whatever justCache says.
        if (mIsLoaded)//已缓存
        {
            if (!adParam.justCache) {
                showInterstitialInternal();
            }
        } else {
            //加载广告
            loadAd();
        }
    }

    private void loadAd() {
        // A load still in progress is kept: it answers the latest request when it arrives.
        if (mInterstitialAd != null && mInterstitialAd.isLoading()) {
            return;
        }
        // Each load builds a fresh InterstitialAd with its own listener, replacing the earlier
        // one.
        mInterstitialAd = new InterstitialAd(SDKHelper.getInstance().getContext());
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e("ADMOB", "Callback --> onAdLoaded");
                mIsLoaded = true;
                // READY is sent before any show and carries justCache, so receivers can tell a
                // preload from a play request.
                ADResult adResult = new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.READY, m_AdParam.channel);
                adResult.justCache = m_AdParam.justCache;
                ADManager.dispatchADEvent(adResult);
                if (!m_AdParam.justCache) {
                    showInterstitialInternal();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load leaves nothing cached, so the next request loads again.
                mIsLoaded = false;
                ADResult adResult = new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.ERROR, m_AdParam.channel);
                adResult.justCache = m_AdParam.justCache;
                adResult.errorCode = errorCode;
                ADManager.dispatchADEvent(adResult);
            }

            @Override
            public void onAdOpened() {
                ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.SHOW, m_AdParam.channel));
                ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.EXPOSE, m_AdParam.channel));
            }


            @Override
            public void onAdClicked() {
                ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.CLICK, m_AdParam.channel));
            }

            @Override
            public void onAdClosed() {
                ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.CLOSE, m_AdParam.channel));
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit ID comes from the stored parameters just before the request, and
            // START_LOAD is sent only once the request is issued.
            mInterstitialAd.setAdUnitId(m_AdParam.posID);
            mInterstitialAd.loadAd(adRequest);
            ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.START_LOAD, m_AdParam.channel));
        }
    }

    private void showInterstitialInternal() {
        // The flag is cleared before the check, so even a show that finds no loaded ad makes the
        // next request load a new one.
        mIsLoaded = false;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d("ADMOB", "The interstitial wasn't loaded yet.");
        }
    }


}
