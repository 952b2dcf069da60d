/*
 * Adapts the GDT channel to the BaseAdProxy interface that ADManager drives, passing each ad
 * format to a singleton handler. On API 23 and above it asks, at activity creation, for
 * phone-state and fine-location permission with request code 1024, and the result callback acts
 * only on replies carrying that code. When not every permission is granted it either repeats the
 * request or calls Utils.goPermissionSetting, depending on
 * Utils.isNeverAskCheckedWhileReqPermission. Banner calls are posted to the main thread, while
 * video and interstitial calls run on the caller's thread.
 */
package com.ad.proxy;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ad.gdt.GDTBannerHandler;
import com.ad.gdt.GDTInterstitialHandler;
import com.ad.gdt.GDTRewardVideoHandler;
import com.ad.sdk.ADChannel;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.BaseAdProxy;
import com.ne.sdk.Interface.IActivityProxy;
import com.ne.sdk.SDKHelper;
import com.ne.sdk.Utils;

import java.util.ArrayList;
import java.util.List;

public class GDTAdProxy extends BaseAdProxy {

    public GDTAdProxy() {
        this.channelName = ADChannel.GDT;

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
                if (Build.VERSION.SDK_INT >= 23) {
                    //Android 6.0 以上动态申请权限
                    requestRequiredPermissions();
                }
            }

            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                // Results for any other request code are ignored, so only replies to
                // requestRequiredPermissions are handled here.
                if (requestCode != 1024)
                    return;
                if (!Utils.hasAllPermissionsGranted(grantResults)) {
                    // False repeats the request; true goes to the settings route instead, because
                    // Android does not show the prompt again for a permission the user has chosen
                    // never to be asked about.
                    if (Utils.isNeverAskCheckedWhileReqPermission(permissions, grantResults) == false) {
                        requestRequiredPermissions();
                    } else {
                        Utils.goPermissionSetting();
                    }
                }
            }
        });
    }

    /**
     * Builds the list from only the permissions not yet granted, so a call after a partial grant
     * asks for the rest and a call with both granted makes no request. checkSelfPermission and
     * requestPermissions exist from API 23, which the onCreate version check guards for the first
     * call.
     */
    @TargetApi(value = Build.VERSION_CODES.M)
    private void requestRequiredPermissions() {
        List<String> permissionsList = new ArrayList<String>();
        if (SDKHelper.getInstance().getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (SDKHelper.getInstance().getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionsList.size() != 0)
            SDKHelper.getInstance().getContext().requestPermissions(permissionsList.toArray(new String[0]), 1024);
    }

    @Override
    public void showBanner(final Activity activity, final ADParam adParam) {
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GDTBannerHandler.getInstance().showBanner(activity, adParam);
            }
        });
    }

    @Override
    public void closeBanner() {
        SDKHelper.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GDTBannerHandler.getInstance().closeBanner();
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final ADParam adParam) {
        super.showVideo(activity, adParam);
        // Unlike the banner calls, this runs on whatever thread calls showVideo, after the base
        // class's handling.
        GDTRewardVideoHandler.getInstance().showVideo(activity, adParam);
    }

    @Override
    public void closeVideo() {
    }

    @Override
    public void showInterstitial(final Activity activity, final ADParam adParam) {
        // Called directly on the caller's thread, for all three interstitial types and for
        // justCache preloads from ADManager.
        GDTInterstitialHandler.getInstance().showInterstitial(activity, adParam);
    }

    @Override
    public void showInterstitialVideo(Activity activity, ADParam adParam) {

    }

    @Override
    public void closeInterstitial() {
        // ADManager.closeAd reaches this for INTERSTITIAL and INTERSTITIALPOPUP; closing here
        // destroys the handler's interstitial.
        GDTInterstitialHandler.getInstance().destroyInterstitial();
    }

    @Override
    public void showSplashAD(Activity activity, ADParam adParam) {

    }

    @Override
    public boolean isSupportMethod(String method) {
        // Returns false for every method name.
        return false;
    }
}
