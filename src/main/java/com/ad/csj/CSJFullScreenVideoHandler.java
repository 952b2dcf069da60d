/*
 * Loads full-screen video ads through TTAdSdk, shows them once cached, and reports each stage to
 * ADManager as ADResult events. showFullScreenVideo either plays a cached ad or starts loadAd. The
 * load listener stores the ad and wires its play and download listeners. The cache callback marks
 * the ad ready and plays it unless the request only asked for caching. The shared instance keeps
 * the latest ADParam, the ad awaiting display and the adReady flag, and every callback reads
 * adParam when it fires.
 */
package com.ad.csj;

import android.app.Activity;
import android.util.Log;

import com.ad.sdk.ADChannel;
import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ne.sdk.SDKHelper;

/**
 * 穿山甲全屏视频广告处理
 */
public class CSJFullScreenVideoHandler
{
    private static CSJFullScreenVideoHandler sInstance;

    private TTAdNative adNative;

    private TTFullScreenVideoAd fullScreenAd;

    private ADParam adParam;

    /**
     * True only from onFullScreenVideoCached until the ad is shown or a load fails.
     */
    private boolean adReady = false;

    //下载广告时使用的变量
    private boolean downloadStarted = false;

    public static CSJFullScreenVideoHandler getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new CSJFullScreenVideoHandler();
        }
        return sInstance;
    }

    private CSJFullScreenVideoHandler()
    {
    }


    /**
     * With a cached ad, a justCache request does nothing and any other request plays it. Without
     * one, a load starts; no in-flight flag is kept, so a call made while a load is pending issues
     * another request. The new param replaces adParam either way, so pending callbacks report it.
     */
    public void showFullScreenVideo(final Activity activity, ADParam param)
    {
        adParam = param;

        if (adReady)
        {
            if (param.justCache == false)
            {
                showCachedAd();
            }
        } else
        {
            loadAd(param.posID, 1);
        }
    }

    /**
     * The ad reference is dropped after showing, so it plays once. adReady is cleared even when
     * nothing was shown, so the next showFullScreenVideo loads again. If the cache callback
     * arrives before onFullScreenVideoAdLoad has stored the ad, this clears adReady and shows
     * nothing.
     */
    private void showCachedAd()
    {
        if (fullScreenAd != null && adReady)
        {
            fullScreenAd.showFullScreenVideoAd(SDKHelper.getInstance().getContext(), TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            fullScreenAd = null;
        }
        adReady = false;
    }


    /**
     * Creates the loader once from the application, then requests an ad for codeId; orientation is
     * passed through as given.
     */
    private void loadAd(String codeId, int orientation)
    {
        if (adNative == null)
        {
            adNative = TTAdSdk.getAdManager().createAdNative(SDKHelper.getInstance().getApplication());
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //模板广告期望的大小,单位dp
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                // Clearing readiness makes the next request load instead of trying to show.
                adReady = false;
                // The channel on this error event is always ADChannel.CSJ rather than
                // adParam.channel.
                ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, ADChannel.CSJ);
                // justCache is copied onto the event, as on READY, so receivers see whether the
                // failed request only meant to cache.
                result.justCache = adParam.justCache;
                result.errorCode = code;
                result.msg = message;
                ADManager.dispatchADEvent(result);
            }

            @Override
            public void onFullScreenVideoCached()
            {
                Log.e("CSJ", "Callback --> onFullScreenVideoCached");
                // READY is dispatched before showing, so receivers get it ahead of SHOW. justCache
                // requests stop after READY and wait for a later showFullScreenVideo.
                adReady = true;

                ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.READY, adParam.channel);
                result.justCache = adParam.justCache;
                ADManager.dispatchADEvent(result);

                if (!adParam.justCache)
                {
                    showCachedAd();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad)
            {
                // Only stores the ad and sets listeners; readiness waits for
                // onFullScreenVideoCached.
                fullScreenAd = ad;
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener()
                {
                    @Override
                    public void onAdShow()
                    {
                        // Each show produces SHOW then EXPOSE, in that order.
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
                        Log.d("CSJ", "Callback --> FullVideoAd close");
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLOSE, adParam.channel));
                    }

                    @Override
                    public void onVideoComplete()
                    {
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.COMPLETE, adParam.channel));
                    }

                    @Override
                    public void onSkippedVideo()
                    {
                        Log.d("CSJ", "Callback --> FullVideoAd skipped");
                        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.SKIP, adParam.channel));
                    }
                });
                // Download callbacks only log progress and track downloadStarted, which goes back
                // to false when the download reports idle.
                ad.setDownloadListener(new TTAppDownloadListener()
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

        // Reads adParam, which showFullScreenVideo set before calling here, and is dispatched
        // right after the request is issued.
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.START_LOAD, adParam.channel));
    }
}
