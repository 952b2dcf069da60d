/*
 * Loads and plays rewarded video ads through a small state machine kept in m_loadState, going from
 * idle to loading to loaded and back to idle. showVideo ignores the request, plays an ad that is
 * ready, or starts a load on the main thread, and the load callback sends READY and plays at once
 * unless the stored request was cache-only. Playing returns the state to idle, so each loaded ad
 * is shown at most once. The show callback reports open, reward, close and failure as ad events,
 * and both callbacks use the parameters of the latest accepted request.
 */
package com.ad.google;

import android.app.Activity;
import android.util.Log;

import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ne.sdk.SDKHelper;

public class GoogleRewardVideoHandler {
    private static GoogleRewardVideoHandler instance;

    public static GoogleRewardVideoHandler getInstance() {
        if (instance == null) {
            instance = new GoogleRewardVideoHandler();
        }
        return instance;
    }

    private RewardedAd m_RewardVideo;
    private ADParam m_AdParam = null;
    /**
     * 0 未加载 1加载中 2加载完成
     */
    private int m_loadState = 0;

    /**
     * 显示激励视频广告
     */
    public void showVideo(Activity activity, ADParam adParam) {

        // A cache-only request is dropped while a load is running or an ad is ready, and the
        // stored parameters stay as they were, so an earlier play request is still honoured.
        if (adParam.justCache && m_loadState != 0) {
            return;
        }

        m_AdParam = adParam;

        // During a load the new parameters have already replaced the old ones, so the load
        // callback shows the ad or only caches it according to this latest request.
        if (m_loadState == 1) {
            return;
        }

        if (m_loadState == 2) {
            if (!adParam.justCache) {
                showRewardVideoInner();
            }
            return;
        }

        m_RewardVideo = null;

        // The state becomes loading before the main-thread task runs, so a second call made
        // meanwhile returns at the loading check instead of starting another load.
        m_loadState = 1;

        SDKHelper.getInstance().runOnMainThread(() -> {
            m_RewardVideo = new RewardedAd(SDKHelper.getInstance().getContext(), m_AdParam.posID);
            loadRewardedVideoAd();
        });
    }

    private void loadRewardedVideoAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        m_RewardVideo.loadAd(adRequest, adLoadCallback);
        // START_LOAD is sent right after the request is handed to the SDK, using the parameters
        // current at that moment.
        ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.START_LOAD, m_AdParam.channel));
    }

    RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onRewardedAdLoaded() {
            // Marked loaded before READY goes out, so a showVideo call triggered by that event can
            // play the ad at once.
            m_loadState = 2;
            ADResult adResult =  new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.READY, m_AdParam.channel);
            adResult.justCache = m_AdParam.justCache;
            ADManager.dispatchADEvent(adResult);
            if (!m_AdParam.justCache) {
                showRewardVideoInner();
            }
        }

        @Override
        public void onRewardedAdFailedToLoad(LoadAdError adError) {
            // A failed load returns to idle, so the next showVideo starts a fresh load.
            m_loadState = 0;
            ADResult adResult =  new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.ERROR, m_AdParam.channel);
            adResult.justCache = m_AdParam.justCache;
            adResult.errorCode = adError.getCode();
            adResult.msg = adError.getMessage();
            ADManager.dispatchADEvent(adResult);
        }
    };

    private void showRewardVideoInner() {
        // Only an ad in the loaded state can play; a request in any other state is logged and
        // ignored.
        if (m_loadState != 2)//load state
        {
            Log.e("PureAd", "Video state must be loaded before play");
            return;
        }

        // Returning to idle before the show means the next request loads a new ad even while this
        // one is on screen.
        m_loadState = 0;

        SDKHelper.getInstance().runOnMainThread(() -> {
            m_RewardVideo.show(SDKHelper.getInstance().getContext(), adCallback);
        });

    }

    RewardedAdCallback adCallback = new RewardedAdCallback() {

        @Override
        public void onRewardedAdOpened() {
            ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.SHOW, m_AdParam.channel));
            ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.EXPOSE, m_AdParam.channel));
        }

        @Override
        public void onRewardedAdClosed() {
            ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.CLOSE, m_AdParam.channel));
        }

        @Override
        public void onUserEarnedReward(RewardItem rewardItem) {
            // SUCCESS marks that the reward was earned and is sent on its own, separate from
            // CLOSE.
            ADManager.dispatchADEvent(new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.SUCCESS, m_AdParam.channel));
        }

        @Override
        public void onRewardedAdFailedToShow(AdError adError) {
            // A failed show reports ERROR with the SDK's code and message, and the state goes back
            // to idle so the next request loads again.
            m_loadState = 0;
            ADResult adResult =  new ADResult(m_AdParam.adName, m_AdParam.adType, ADState.ERROR, m_AdParam.channel);
            adResult.justCache = m_AdParam.justCache;
            adResult.errorCode = adError.getCode();
            adResult.msg = adError.getMessage();
            ADManager.dispatchADEvent(adResult);
        }

    };

}
