/*
 * Static registry of analytics proxies keyed by proxyTag, which sends each event out to all of
 * them.
 */
package com.talmetec.sdk;

import com.talmetec.sdk.base.BaseAnalyticsProxy;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager {
    public static HashMap<String, BaseAnalyticsProxy> analyticsMap = new HashMap<>();

    public static void registerProxy(BaseAnalyticsProxy proxy) {
        // A proxy whose tag is already registered replaces the earlier one.
        analyticsMap.put(proxy.proxyTag, proxy);
    }

    public static void reportEvent(String data) {
        for (Map.Entry<String, BaseAnalyticsProxy> entry : analyticsMap.entrySet()) {
            entry.getValue().reportEvent(data);
        }
    }

    /**
     * Returns null when no proxy is registered for the channel.
     */
    public static BaseAnalyticsProxy getReportProxy(String channel) {
        if (analyticsMap.containsKey(channel)) {
            return analyticsMap.get(channel);
        }
        return null;
    }
}
