package com.ne.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ne.sdk.Interface.IActivityProxy;
import com.ne.sdk.Interface.IApplicationProxy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the application and game activity lifecycle to every registered proxy, and keeps the
 * application, the game activity and the app config for the rest of the app.
 */
public class SDKHelper {
    private static SDKHelper instance;
    private static JSONObject appConfig;

    private final List<IApplicationProxy> applicationProxies = new ArrayList<>();
    private final List<IActivityProxy> activityProxies = new ArrayList<>();
    private Application application;
    private Activity context;

    public static SDKHelper getInstance() {
        if (instance == null) instance = new SDKHelper();
        return instance;
    }

    /**
     * The config from the asset AppConfig.json, read once and kept, so a value put into it later is
     * what every reader sees. An unreadable file gives an empty config.
     */
    public static synchronized JSONObject AppConfig() {
        if (appConfig == null) {
            try {
                appConfig = new JSONObject(Utils.getLocalJson("AppConfig.json", getInstance().application));
            } catch (JSONException e) {
                e.printStackTrace();
                appConfig = new JSONObject();
            }
        }
        return appConfig;
    }

    public void addApplicationProxy(IApplicationProxy proxy) {
        applicationProxies.add(proxy);
    }

    public void addActivityProxy(IActivityProxy proxy) {
        activityProxies.add(proxy);
    }

    public void onApplicationCreate(Application application) {
        this.application = application;
        for (IApplicationProxy proxy : applicationProxies) {
            proxy.onApplicationCreate(application);
        }
    }

    public Application getApplication() {
        return application;
    }

    public void setContext(Activity activity) {
        context = activity;
    }

    public Activity getContext() {
        return context;
    }

    public void onActivityCreate(Activity activity) {
        for (IActivityProxy proxy : activityProxies) {
            proxy.onCreate(activity);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityProxy proxy : activityProxies) {
            proxy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * Always posted to the main looper, even from the main thread, so the runnable runs after the
     * caller returns.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
