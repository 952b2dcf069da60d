/*
 * Provides ad display methods that do nothing, for subclasses to override; showVideo only logs. It
 * also looks up entries in the per-ad JSON config that ADStrategy.getGameAdConfig returns for
 * channelName. Each lookup reads the entry named by adName. When that entry or a required key is
 * missing, the JSONException is caught and a fallback is returned: banner type, unlimited
 * duration, empty placement, or permission to show. Set channelName before any lookup, because it
 * selects which config is read.
 */
package com.ad.sdk.base;

import android.app.Activity;
import android.util.Log;

import com.ad.sdk.ADStrategy;
import com.ad.sdk.ADType;
import com.ad.sdk.Interface.IAdProxy;
import com.ne.sdk.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * inherit it
 */
public class BaseAdProxy implements IAdProxy {
    public String channelName = "";

    @Override
    public void showVideo(Activity activity, ADParam param) {
        Log.e("ADSDK", "BaseAdProxy.showVideo: " + param.adName + "-" + param.adType + "-" + param.posID);
    }

    @Override
    public void closeVideo() {

    }

    @Override
    public void showBanner(Activity activity, ADParam param) {

    }

    @Override
    public void closeBanner() {

    }

    public void hideBanner() {

    }

    @Override
    public void showInterstitial(Activity activity, ADParam param) {

    }

    @Override
    public void showInterstitialVideo(Activity activity, ADParam param) {

    }

    @Override
    public void closeInterstitial() {

    }

    @Override
    public void showSplashAD(Activity activity, ADParam param) {

    }

    @Override
    public String getType(String adName) {
        // A missing entry and a missing "type" key both fall through to the banner default below.
        JSONObject config = ADStrategy.getGameAdConfig(channelName);
        try {
            config = config.getJSONObject(adName);
            return config.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ADType.BANNER;
    }

    @Override
    public int getDurationLimit(String adName) {
        JSONObject config = ADStrategy.getGameAdConfig(channelName);
        try {
            config = config.getJSONObject(adName);
            // optInt gives Integer.MAX_VALUE when "duration" is absent, the same result as a
            // missing entry.
            return config.optInt("duration", Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public String getPosID(String adName) {
        JSONObject config = ADStrategy.getGameAdConfig(channelName);
        try {
            config = config.getJSONObject(adName);
            // optString gives an empty placement when "placementId" is absent, the same result as
            // a missing entry.
            return config.optString("placementId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public boolean canShow(String adName) {
        JSONObject config = ADStrategy.getGameAdConfig(channelName);
        try {
            config = config.getJSONObject(adName);
            int ratio = config.getInt("ratio");
            // Random gate: with a ratio of 30, any draw above 30 blocks the ad, while a missing
            // "ratio" key allows it to show.
            if (Utils.getRandomInt(101) > ratio) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // No method name is reported as supported.
        return false;
    }
}
