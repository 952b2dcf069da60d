/*
 * Analytics proxy tagged NONE that does nothing; subclasses override the reportEvent methods and
 * set proxyTag to register under another key.
 */
package com.talmetec.sdk.base;

import com.talmetec.sdk.AnalyticsChannel;
import com.talmetec.sdk.Interface.IAnalyticsProxy;

import org.json.JSONObject;

public class BaseAnalyticsProxy implements IAnalyticsProxy {
    public String proxyTag = AnalyticsChannel.NONE;

    @Override
    public void reportEvent(String data) {

    }

    @Override
    public void reportEvent(JSONObject data) {

    }
}
