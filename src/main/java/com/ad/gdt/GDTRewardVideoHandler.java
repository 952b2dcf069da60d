/*
 * Loads and plays one rewarded video at a time. Progress is kept in state (0, 1 or 2 as the field
 * comment describes), and each step is reported to ADManager as ADResult events built from the
 * latest ADParam. showVideo starts a load when nothing is loaded, ignores calls while a load is
 * running, and plays a loaded video unless the request is only for caching. onADLoad marks the
 * video loaded and plays it at once for requests that are not cache-only. Playing resets state to
 * 0, and a video that has expired or was already shown triggers a new load through showVideo.
 */
package com.ad.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

import com.ad.sdk.ADChannel;
import com.ad.sdk.ADManager;
import com.ad.sdk.ADState;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.ne.sdk.SDKHelper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDTRewardVideoHandler implements RewardVideoADListener {

    private static GDTRewardVideoHandler instance;

    private GDTRewardVideoHandler() {
    }

    public static GDTRewardVideoHandler getInstance() {
        if (instance == null) instance = new GDTRewardVideoHandler();
        return instance;
    }

    private ADParam adParam = null;
    private RewardVideoAD rewardVideoAD;
    private int state = 0; // 0未加载  1加载中  2已加载


    // **************************************************************************************************
    // * VIDEO
    // **************************************************************************************************

    public void showVideo(Activity activity, ADParam param) {
        // A cache-only request is dropped while a video is loading or loaded and leaves adParam
        // unchanged, so the current request keeps receiving the events.
        if (param.justCache && state != 0) return;
        adParam = param;

        // While a load is running, the new adParam is kept but no second load starts. The pending
        // onADLoad uses it to decide whether to play.
        if (state == 1) return;
        if (state == 2) {
            if (adParam.justCache == false) {
                playLoadedVideo();
            }
        } else {
            // Each load creates a new RewardVideoAD, which replaces any earlier one.
            rewardVideoAD = new RewardVideoAD(SDKHelper.getInstance().getContext(), adParam.posID, this);
            state = 1;
            rewardVideoAD.loadAD();

            ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.START_LOAD, adParam.channel));
        }
    }


    private void playLoadedVideo() {
        if (state != 2) {
            Log.e("PureAd", "Video state must be loaded before play");
            return;
        }
        // state is reset before showing, so a later showVideo starts a fresh load rather than
        // replaying this video.
        state = 0;
        if (!rewardVideoAD.hasShown()) {
            // The video plays only if at least 1000 ms remain before it expires, measured on the
            // elapsedRealtime clock. For example, with an expiry of 50000, a time of 48500 plays
            // the video and 49200 reloads it.
            if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                Log.e("ADSDK", "start show video");
                rewardVideoAD.showAD();
            } else {
                Log.e("ADSDK", "video invalid");
                // state is already 0 here and this path only runs when justCache is false, so
                // showVideo starts a new load with the same request, and that load plays once it
                // arrives.
                showVideo(SDKHelper.getInstance().getContext(), adParam);
            }
        } else {
            Log.e("ADSDK", "video had shown");
            showVideo(SDKHelper.getInstance().getContext(), adParam);
        }
    }

    @Override
    public void onADLoad() {
        state = 2;

        ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.READY, ADChannel.GDT);
        result.justCache = adParam.justCache;
        ADManager.dispatchADEvent(result);

        if (adParam.justCache == false) {
            playLoadedVideo();
        }
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.SHOW, adParam.channel));
    }

    @Override
    public void onADExpose() {
        // Exposure also resets state, so a video that has been seen is not treated as loaded
        // again.
        state = 0;
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.EXPOSE, adParam.channel));
    }

    @Override
    public void onReward() {
        // SUCCESS reports that the reward was earned, separate from COMPLETE, which comes from
        // onVideoComplete when playback finishes.
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.SUCCESS, adParam.channel));
    }

    @Override
    public void onADClick() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLICK, adParam.channel));
    }

    @Override
    public void onVideoComplete() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.COMPLETE, adParam.channel));
    }

    @Override
    public void onADClose() {
        ADManager.dispatchADEvent(new ADResult(adParam.adName, adParam.adType, ADState.CLOSE, adParam.channel));
    }

    @Override
    public void onError(AdError adError) {
        // On an error, state goes back to 0 so the next showVideo starts a new load.
        state = 0;

        ADResult result = new ADResult(adParam.adName, adParam.adType, ADState.ERROR, adParam.channel);
        result.justCache = adParam.justCache;
        result.errorCode = adError.getErrorCode();
        result.msg = adError.getErrorMsg();
        ADManager.dispatchADEvent(result);
    }
}
