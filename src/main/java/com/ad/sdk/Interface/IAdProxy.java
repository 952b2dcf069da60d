package com.ad.sdk.Interface;

import android.app.Activity;

import com.ad.sdk.base.ADParam;
import com.ne.sdk.Interface.IPlugin;

/**
 * Per-channel ad backend contract. BaseAdProxy gives empty show and close methods, and config
 * lookups keyed by ad name.
 */
public interface IAdProxy extends IPlugin {

    /**
     * show video
     */
    void showVideo(Activity activity, ADParam param);

    /**
     * close video
     */
    void closeVideo();

    /**
     * show banner
     *
     * @param activity activity
     */
    void showBanner(Activity activity, ADParam param);

    /**
     * close banner
     */
    void closeBanner();

    /**
     * show interstitial
     *
     * @param activity activity
     */
    void showInterstitial(Activity activity, ADParam param);

    /**
     * show interstitial video
     *
     * @param activity activity
     */
    void showInterstitialVideo(Activity activity, ADParam param);

    /**
     * close interstitial
     */
    void closeInterstitial();

    /**
     *  splash
     * @param activity activity
     * @param param para
     */
    void showSplashAD(Activity activity, ADParam param);

    /**
     * get  type info
     *
     * @param adName ad name
     * @return type
     */
    String getType(String adName);

    /**
     * get  duration info
     *
     * @param adName ad name
     * @return duration
     */
    int getDurationLimit(String adName);

    /**
     * get posid
     *
     * @param adName ad name
     * @return posid
     */
    String getPosID(String adName);

    /**
     * whether the ad can show
     */
    boolean canShow(String adName);
}
