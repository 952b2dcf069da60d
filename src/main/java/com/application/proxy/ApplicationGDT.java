/*
 * When the application is created, initializes GDTADManager with GDT_APPID and sets the global
 * channel from GDT_Channel, both read from SDKHelper.AppConfig().
 */
package com.application.proxy;

import android.app.Application;

import com.ne.sdk.Interface.IApplicationProxy;
import com.ne.sdk.SDKHelper;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class ApplicationGDT implements IApplicationProxy {
    @Override
    public void onApplicationCreate(Application application) {
        GDTADManager.getInstance().initWith(application, SDKHelper.AppConfig().optString("GDT_APPID"));
        // optInt supplies 0 when GDT_Channel is absent.
        GlobalSetting.setChannel(SDKHelper.AppConfig().optInt("GDT_Channel"));
    }
}
