/*
 * Routes the base ad proxy's show and close requests for the Google channel to the banner,
 * interstitial and reward-video handler singletons. The constructor registers an activity
 * lifecycle callback, so the Mobile Ads SDK is initialized when an activity is created. Once that
 * completes, a non-empty TestDeviceID from the app config is applied as the request configuration.
 * Banner and interstitial calls are posted to the main thread, while video calls run on the
 * caller's thread after the base class's own handling. Splash, interstitial close and video close
 * do nothing.
 */
package com.ad.proxy;

import android.app.Activity;

import com.ad.google.GoogleAdBannerHandler;
import com.ad.google.GoogleInterstitialHandler;
import com.ad.google.GoogleRewardVideoHandler;
import com.ad.sdk.ADChannel;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.BaseAdProxy;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ne.sdk.Interface.IActivityProxy;
import com.ne.sdk.SDKHelper;

import java.util.Arrays;
import java.util.List;

/**
 * GoogleAd 代理
 */
public class GoogleAdProxy extends BaseAdProxy {
    public GoogleAdProxy() {
        channelName = ADChannel.GOOGLE;

        // Initialization is tied to the activity's onCreate callback rather than to this
        // constructor, because MobileAds.initialize takes the Activity as its context.
        SDKHelper.getInstance().addActivityProxy(new IActivityProxy() {
            @Override
            public void onCreate(Activity activity) {
                MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        // Test devices are configured only after initialization completes, and
                        // only when this config value is non-empty; the single ID is wrapped in a
                        // one-element list for the builder.
                        String testDeviceID = SDKHelper.AppConfig().optString("TestDeviceID");
                        if (!testDeviceID.equals("")) {
                            List<String> testDeviceIds = Arrays.asList(testDeviceID);
                            RequestConfiguration configuration =
                                    new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                            MobileAds.setRequestConfiguration(configuration);
                        }
                    }
                });
            }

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
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

            }
        });
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as unsupported, whatever is passed.
        return false;
    }

    @Override
    public void showSplashAD(final Activity activity, final ADParam adParam) {
        //不支持 Google 开屏
    }

    @Override
    public void showBanner(final Activity activity, final ADParam adParam) {
        // The handler call is posted to the main thread, so callers on any thread can request a
        // banner.
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GoogleAdBannerHandler.getInstance().showBanner(activity, adParam);
            }
        });
    }

    @Override
    public void closeBanner() {
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GoogleAdBannerHandler.getInstance().closeBanner();
            }
        });
    }

    @Override
    public void hideBanner() {
        // Hiding uses only the base behavior; unlike closeBanner, the banner handler is not
        // involved.
        super.hideBanner();
    }

    @Override
    public void showInterstitial(final Activity activity, final ADParam adParam) {
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GoogleInterstitialHandler.getInstance().showInterstitial(activity, adParam);
            }
        });
    }

    @Override
    public void closeInterstitial() {
        // 不支持
    }

    @Override
    public void showVideo(final Activity activity, final ADParam adParam) {
        // The base handling runs first, then the reward-video handler is called directly on the
        // current thread, unlike the banner and interstitial paths.
        super.showVideo(activity, adParam);
        GoogleRewardVideoHandler.getInstance().showVideo(activity, adParam);
    }

    @Override
    public void closeVideo() {
        // 不支持
    }
}
