/*
 * When the application is created, initializes TTAdSdk with the CSJ_APPID value from
 * SDKHelper.AppConfig() and fixed display, notification, download and process options.
 */
package com.application.proxy;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ne.sdk.Interface.IApplicationProxy;
import com.ne.sdk.SDKHelper;

public class ApplicationCSJ implements IApplicationProxy {
    @Override
    public void onApplicationCreate(Application application) {
        // optString passes an empty app id when CSJ_APPID is missing from the app config.
        TTAdSdk.init(application, new
                TTAdConfig.Builder()
                .appId(SDKHelper.AppConfig().optString("CSJ_APPID"))
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView跟TextureView的bug，可以使用TextureView
                .appName("APP测试媒体")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build());
    }
}
