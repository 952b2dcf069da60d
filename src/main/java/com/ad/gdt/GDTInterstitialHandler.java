/*
 * Loads and shows two kinds of interstitial for one shared request. Popup interstitials are shown
 * as soon as they load, either as a regular interstitial or as a popup window. Full-screen video
 * interstitials can be loaded ahead and shown later. showInterstitial stores the latest ADParam,
 * which every callback uses to build the ADResult events sent to ADManager, and decides between
 * loading and showing a cached video. videoCached records whether a loaded video is waiting.
 * Showing the video, onNoAD, onVideoError and destroyInterstitial all clear it.
 */
package com.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ad.sdk.ADChannel;
import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.ADType;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.ne.sdk.SDKHelper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

public class GDTInterstitialHandler implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private static GDTInterstitialHandler instance;

    private GDTInterstitialHandler() {
    }

    public static GDTInterstitialHandler getInstance() {
        if (instance == null) {
            instance = new GDTInterstitialHandler();
        }
        return instance;
    }

    private final int maxRetryCount = 5;
    private boolean videoCached = false;
    /**
     * This holds the latest request, and every callback reads it. A new request made before an
     * earlier ad's callbacks arrive makes those callbacks report under the new name and type.
     */
    private ADParam adParam;

    // **************************************************************************************************
    // * INTERSTITIAL
    // **************************************************************************************************
    private UnifiedInterstitialAD fullScreenAD;
    /**
     * Popup and video ads use separate objects, and each is created once and reused for later
     * loads.
     */
    private UnifiedInterstitialAD popupAD;

    // 视频插屏复用普通插屏接口类
    public void showInterstitial(Activity activity, ADParam param) {
        adParam = param;

        // A cached video is shown unless justCache is set, in which case nothing happens. With
        // nothing cached, a load starts. For example, justCache true with nothing cached loads the
        // video, and onADReceive then only reports READY.
        if (adParam.adType.equals(ADType.INTERSTITIALVIDEO)) {
            // 视频开屏
            if (videoCached) {
                if (adParam.justCache == false) {
                    showVideoAD();
                }
            } else {
                loadInterstitial(activity);
            }
        } else {
            // 弹窗开屏
            loadInterstitial(activity);
        }
    }


    public void destroyInterstitial() {
        // Only the video ad is released; popupAD is kept. The released video is no longer cached.
        videoCached = false;
        if (fullScreenAD != null) {
            fullScreenAD.close();
            fullScreenAD.destroy();
            fullScreenAD = null;
        }
    }


    private void loadInterstitial(Activity activity) {
        // INTERSTITIAL and INTERSTITIALPOPUP share popupAD. onADReceive picks how it is shown from
        // the type of the current request.
        if (adParam.adType.equals(ADType.INTERSTITIAL) || adParam.adType.equals(ADType.INTERSTITIALPOPUP)) {
            if (popupAD == null) {
                popupAD = new UnifiedInterstitialAD(SDKHelper.getInstance().getContext(), adParam.posID,
                        this);
            }
            // Unlike the video path, popup loads send no START_LOAD event.
            popupAD.loadAD();
        } else if (adParam.adType.equals(ADType.INTERSTITIALVIDEO)) {
            if (fullScreenAD == null) {
                fullScreenAD = new UnifiedInterstitialAD(SDKHelper.getInstance().getContext(), adParam.posID,
                        this);
            }
            // The media listener is cleared while loading and set again in showVideoAD, so media
            // callbacks reach this handler only once a video is shown.
            fullScreenAD.setMediaListener(null);
            configureVideo(activity);
            fullScreenAD.loadFullScreenAD();

            ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.START_LOAD, adParam.channel));
        }
    }


    private void configureVideo(Activity activity) {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayMuted(false);
        builder.setAutoPlayPolicy(1);
        VideoOption option = builder.build();
        fullScreenAD.setVideoOption(option);
        // The play policy set on the ad is derived from the option's auto-play policy through
        // getVideoPlayPolicy.
        fullScreenAD.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), SDKHelper.getInstance().getContext()));
    }


    /**
     * Values 1 and 2 map to themselves. Value 0 becomes 1 when Wi-Fi is connected and 2 when it is
     * not, including when no Wi-Fi info exists. Any other value gives 0. For example, policy 0 on
     * a device using only mobile data returns 2.
     */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        switch (videoPolicy) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 0:
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifiInfo == null || !wifiInfo.isConnected()) {
                    return 2;
                } else {
                    return 1;
                }
        }
        return 0;
    }


    @Override
    public void onADReceive() {
        if (adParam.adType.equals(ADType.INTERSTITIALVIDEO)) {
            // videoCached is set before READY goes out, so any show request from then on plays the
            // stored video instead of loading it again.
            videoCached = true;

            ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.READY, ADChannel.GDT);
            result.justCache = adParam.justCache;
            ADManager.dispatchADEvent(result);

            // For a request that is not just a preload, the video plays at once.
            if (adParam.justCache == false) {
                showVideoAD();
            }
        } else {
            // Popups are shown after READY is dispatched, whether or not justCache is set.
            ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.READY, ADChannel.GDT);
            result.justCache = adParam.justCache;
            ADManager.dispatchADEvent(result);

            if (adParam.adType.equals(ADType.INTERSTITIAL)) {
                popupAD.show();
            } else if (adParam.adType.equals(ADType.INTERSTITIALPOPUP)) {
                popupAD.showAsPopupWindow();
            }
        }
    }

    private void showVideoAD() {
        // Clearing the flag before showing means a later showInterstitial loads a new video
        // instead of showing this one again.
        videoCached = false;
        fullScreenAD.setMediaListener(this);
        fullScreenAD.showFullScreenAD(SDKHelper.getInstance().getContext());
    }


    @Override
    public void onNoAD(AdError adError) {
        // A failed load is reported as NOAD, while a playback failure in onVideoError is reported
        // as ERROR. Both clear videoCached.
        videoCached = false;

        ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.NOAD, adParam.channel);
        result.justCache = adParam.justCache;
        result.errorCode = adError.getErrorCode();
        result.msg = adError.getErrorMsg();
        ADManager.dispatchADEvent(result);
    }

    @Override
    public void onADOpened() {
        Log.e("ADTag", "onADOpened()");
    }

    @Override
    public void onADExposure() {
        Log.e("ADTag", "onADExposure()");

        // EXPOSE is sent for both kinds of ad. SHOW is sent only from onVideoStart, so popups
        // never send SHOW.
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.EXPOSE, adParam.channel));

    }

    @Override
    public void onADClicked() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLICK, adParam.channel));
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADClosed() {
        // For video interstitials, onVideoPageClose also sends CLOSE.
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLOSE, adParam.channel));

    }


    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long l) {

    }

    @Override
    public void onVideoStart() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.SHOW, adParam.channel));
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        // COMPLETE is sent only for video playback, as popups have no media listener.
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.COMPLETE, adParam.channel));
    }

    @Override
    public void onVideoError(AdError adError) {
        videoCached = false;

        ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, adParam.channel);
        result.justCache = adParam.justCache;
        result.errorCode = adError.getErrorCode();
        result.msg = adError.getErrorMsg();
        ADManager.dispatchADEvent(result);
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLOSE, adParam.channel));
    }

    @Override
    public void onVideoCached() {

    }
}
