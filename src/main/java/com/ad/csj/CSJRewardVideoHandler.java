/*
 * Loads rewarded video ads through TTAdSdk and plays them, driving a three-step state held in
 * adState and reporting each stage to ADManager as ADResult events. showVideo decides from adState
 * whether to ignore the call, wait for a pending load, play a loaded ad or start loadAd. The load
 * listener marks the ad loaded, wires its play and download listeners, dispatches READY and plays
 * at once unless the pending request only asked for caching. The shared instance keeps the loader,
 * the latest ad and the ADParam that all callbacks read when they fire.
 */
package com.ad.csj;

import android.app.Activity;
import android.util.Log;

import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ne.sdk.SDKHelper;

public class CSJRewardVideoHandler
{
    private static CSJRewardVideoHandler sInstance;

    private TTAdNative adNative;

    private TTRewardVideoAd rewardAd;

    private ADParam adParam = null;

    //0:空闲 1:加载中 2:加载成功
    private int adState = 0;

    private boolean downloadStarted = false;

    private CSJRewardVideoHandler()
    {
    }

    public static CSJRewardVideoHandler getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new CSJRewardVideoHandler();
        }
        return sInstance;
    }

    /**
     * The loader is created here, so showVideo must run before loadAd. A justCache call returns
     * before touching adParam whenever a load is pending or done, so a prefetch never replaces the
     * parameters of a real request. A show request does replace them. For example, a prefetch
     * leaves adState at 1, a later show call swaps in its param and returns, and when the ad
     * arrives onRewardVideoAdLoad sees justCache false and plays it.
     */
    public void showVideo(final Activity activity, ADParam param)
    {
        if (adNative == null)
        {
            adNative = TTAdSdk.getAdManager().createAdNative(SDKHelper.getInstance().getApplication());
        }

        if (param.justCache == true && adState != 0)
        {
            return;
        }

        //最新的参数会覆盖之前保留的参数
        adParam = param;

        //正在缓存中
        if (adState == 1)
        {
            return;
        }

        //已经缓存好广告了
        if (adState == 2)
        {
            if (!adParam.justCache)
            {
                playLoadedAd();
            }
            return;
        }

        //本地没有缓存过广告,正在缓存广告
        adState = 1;
        // Marked loading before the request, so repeated calls wait instead of issuing a second
        // load.
        loadAd(param.posID, 1);
    }

    /**
     * 播放已经缓存的广告
     */
    private void playLoadedAd()
    {
        // Guards against playing before onRewardVideoAdLoad has stored an ad.
        if (adState != 2)
        {
            Log.e("PureAd", "Video state must be loaded before play");
            return;
        }
        // State returns to idle before showing, so the next showVideo starts a fresh load.
        // rewardAd keeps the shown ad until the next load replaces it.
        adState = 0;
        if (rewardAd != null)
        {
            rewardAd.showRewardVideoAd(SDKHelper.getInstance().getContext());
        }
    }

    /**
     * Uses adNative without creating it, relying on showVideo having done so. Asks for a reward of
     * amount 1 under the given reward name; the user id and extra strings go into the request as
     * written.
     */
    private void loadAd(String codeId, int orientation)
    {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                Log.e("CSJ", "load reward vodeo error: " + code + " - " + message);
                // Back to idle so the next showVideo retries the load; the event keeps the
                // network's code and message.
                adState = 0;
                ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, adParam.channel);
                result.justCache = adParam.justCache;
                result.errorCode = code;
                result.msg = message;
                ADManager.dispatchADEvent(result);
            }

            // Readiness is taken from onRewardVideoAdLoad instead, so this callback does nothing.
            @Override
            public void onRewardVideoCached()
            {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad)
            {
                // Set before playLoadedAd can run below, because its guard requires state 2.
                adState = 2;

                rewardAd = ad;
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener()
                {
                    @Override
                    public void onAdShow()
                    {
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.SHOW, adParam.channel));
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.EXPOSE, adParam.channel));
                    }

                    @Override
                    public void onAdVideoBarClick()
                    {
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLICK, adParam.channel));
                    }

                    @Override
                    public void onAdClose()
                    {
                        Log.d("CSJ", "Callback --> rewardVideoAd close");
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLOSE, adParam.channel));
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.COMPLETE, adParam.channel));
                    }

                    @Override
                    public void onVideoError()
                    {
                        // A playback error resets to idle and dispatches ERROR without a code or
                        // message.
                        adState = 0;
                        ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, adParam.channel);
                        result.justCache = adParam.justCache;
                        ADManager.dispatchADEvent(result);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName)
                    {
                        // Dispatched only when the network verified the reward.
                        if (rewardVerify)
                        {
                            ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.SUCCESS, adParam.channel));
                        }
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                        Log.e("CSJ", "Callback --> rewardVideoAd has onSkippedVideo");
                        // Resets to idle like an error, so a later showVideo loads a new ad.
                        adState = 0;
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.SKIP, adParam.channel));
                    }
                });
                // READY goes out before playback and carries justCache; a cache-only request stops
                // after this event until a show request arrives.
                ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.READY, adParam.channel);
                result.justCache = adParam.justCache;

                ADManager.dispatchADEvent(result);
                //不是只缓存时直接播放
                if (!adParam.justCache)
                {
                    playLoadedAd();
                }


                // Attached after playLoadedAd has been called. Its callbacks only log and track
                // downloadStarted, which an idle report resets to false.
                rewardAd.setDownloadListener(new TTAppDownloadListener()
                {
                    @Override
                    public void onIdle()
                    {
                        downloadStarted = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
                    {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!downloadStarted)
                        {
                            downloadStarted = true;

                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
                    {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
                    {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName)
                    {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName)
                    {
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

        });
        // Uses the adParam that showVideo set just before calling loadAd, and is dispatched once
        // the request is issued.
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.START_LOAD, adParam.channel));
    }
}
