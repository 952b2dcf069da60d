/*
 * Adapts the CSJ channel, through the TTAdSdk ad manager, to the BaseAdProxy interface that
 * ADManager drives. The constructor tags the proxy with its channel name and hooks activity
 * lifecycle callbacks so a permission request runs whenever an activity is created. Each show or
 * close call is posted to the main thread and passed to a singleton handler for that ad format.
 */
package com.ad.proxy;

import android.app.Activity;

import com.ad.csj.CSJBannerHandler;
import com.ad.csj.CSJFullScreenVideoHandler;
import com.ad.csj.CSJRewardVideoHandler;
import com.ad.sdk.ADChannel;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.BaseAdProxy;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ne.sdk.Interface.IActivityProxy;
import com.ne.sdk.SDKHelper;

public class CSJAdProxy extends BaseAdProxy {

    public CSJAdProxy() {
        // channelName is the key ADStrategy.registerProxy files this proxy under and the channel
        // named in its results, so it must be set before the proxy is registered.
        this.channelName = ADChannel.CSJ;

        SDKHelper.getInstance().addActivityProxy(new IActivityProxy() {
            @Override
            public void onResume(Activity activity) {
            }

            @Override
            public void onPause(Activity activity) {
            }

            @Override
            public void onDestroy(Activity activity) {
            }

            @Override
            public void onCreate(Activity activity) {
                // Hands the permission request to the TTAdSdk ad manager on each activity
                // creation; the other lifecycle callbacks do nothing.
                TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

            }
        });
    }

    @Override
    public void showBanner(final Activity activity, final ADParam adParam) {
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CSJBannerHandler.getInstance().showBanner(activity, adParam);
            }
        });
    }

    @Override
    public void closeBanner() {
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CSJBannerHandler.getInstance().closeBanner();
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final ADParam adParam) {
        // The base class's video handling runs first, on the caller's thread; only the handler
        // call is posted to the main thread.
        super.showVideo(activity, adParam);
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                CSJRewardVideoHandler.getInstance().showVideo(activity, adParam);
            }
        });
    }

    @Override
    public void showInterstitial(final Activity activity, final ADParam adParam) {
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Every interstitial type ADManager sends here, including INTERSTITIALVIDEO and
                // INTERSTITIALPOPUP and justCache preloads, is shown as a full-screen video.
                CSJFullScreenVideoHandler.getInstance().showFullScreenVideo(activity, adParam);
            }
        });
    }
}
