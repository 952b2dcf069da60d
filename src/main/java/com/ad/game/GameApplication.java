/*
 * Sets up the app process. While the base context is attached, it scans every class in the app's
 * dex file and creates matching proxy classes for SDKHelper, ADStrategy or AnalyticsManager. In
 * onCreate it starts SDKHelper only in the main process and then initialises ADManager. Because
 * registration happens in attachBaseContext, the proxies already exist when SDKHelper and
 * ADManager start.
 */
package com.ad.game;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.ad.sdk.ADManager;
import com.ad.sdk.ADStrategy;
import com.ad.sdk.base.BaseAdProxy;
import com.talmetec.sdk.AnalyticsManager;
import com.talmetec.sdk.base.BaseAnalyticsProxy;
import com.ne.sdk.Interface.IApplicationProxy;
import com.ne.sdk.SDKHelper;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.Enumeration;

public class GameApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // super must run first, because getPackageCodePath and the class loader used during
        // registration depend on the attached base context.
        super.attachBaseContext(base);
        registerAllProxies();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SDKHelper's application hook runs only in the main process, while ADManager.init runs in
        // every process of the app.
        if (isMainProcess(this)) {
            SDKHelper.getInstance().onApplicationCreate(this);
        }
        ADManager.init();
    }


    private void registerAllProxies() {
        try {
            DexFile dexFile = new DexFile(getPackageCodePath());
            for (Enumeration<String> iter = dexFile.entries(); iter.hasMoreElements(); ) {
                String className = iter.nextElement();
                // Each class name is tested against all three package and suffix pairs, and
                // registerProxyClass ignores names that do not match.
                registerProxyClass(className, "Application", "com.application.proxy");
                registerProxyClass(className, "AdProxy", "com.ad.proxy");
                registerProxyClass(className, "AnalyticsProxy", "com.talmetec.proxy");
            }
            dexFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void registerProxyClass(String className, String nameSuffix, String packageName) {
        try {
            // A name qualifies only if it contains the package string and if, after dropping
            // packageName.length()+1 leading characters, it has no further dot or '$', which
            // excludes subpackages and nested classes. For example, com.ad.proxy.GDTAdProxy leaves
            // GDTAdProxy, which contains AdProxy and is loaded.
            if (!className.contains(packageName)) return;
            String simpleName = className.substring(packageName.length() + 1);
            if (simpleName.contains(".") || simpleName.contains("$")) return;
            if (simpleName.contains(nameSuffix)) {
                // The class is built with its no-argument constructor and registered under the
                // first base type it matches in the order shown. A class matching none of them is
                // loaded but not registered.
                Class<?> proxyClass = getClass().getClassLoader().loadClass(className);
                if (IApplicationProxy.class.isAssignableFrom(proxyClass)) {
                    //加载简单applicationproxy
                    IApplicationProxy proxy = (IApplicationProxy) proxyClass.newInstance();
                    SDKHelper.getInstance().addApplicationProxy(proxy);
                } else if (BaseAdProxy.class.isAssignableFrom(proxyClass)) {
                    // 加载广告proxy
                    BaseAdProxy proxy = (BaseAdProxy) proxyClass.newInstance();
                    ADStrategy.registerProxy(proxy);
                } else if (BaseAnalyticsProxy.class.isAssignableFrom(proxyClass)) {
                    // 加载统计接口proxy
                    BaseAnalyticsProxy proxy = (BaseAnalyticsProxy) proxyClass.newInstance();
                    AnalyticsManager.registerProxy(proxy);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    private boolean isMainProcess(Context context) {
        try {
            // If finding the process name throws, the process is treated as the main one.
            return context.getPackageName().equals(getCurrentProcessName(context));
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When no running process entry has this pid, the name stays an empty string, so
        // isMainProcess returns false.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) processName = process.processName;
        }
        return processName;
    }
}
