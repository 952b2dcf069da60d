/*
 * When the application is created, initializes NEConfigure with the GameID and GameAppID values
 * from SDKHelper.AppConfig(), which are empty when missing.
 */
package com.application.proxy;

import android.app.Application;

import com.NEConfigure;
import com.ne.sdk.Interface.IApplicationProxy;
import com.ne.sdk.SDKHelper;

public class ApplicationNE implements IApplicationProxy {
    @Override
    public void onApplicationCreate(Application application) {
        NEConfigure.init(application, SDKHelper.AppConfig().optString("GameID"), SDKHelper.AppConfig().optString("GameAppID"));
    }
}
