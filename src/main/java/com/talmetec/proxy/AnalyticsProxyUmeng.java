/*
 * Parses a JSON event string and sends only events whose eventType is 1 to Umeng's MobclickAgent,
 * using the application from SDKHelper.
 */
package com.talmetec.proxy;

import android.util.Log;

import com.talmetec.sdk.AnalyticsChannel;
import com.talmetec.sdk.base.BaseAnalyticsProxy;
import com.ne.sdk.SDKHelper;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsProxyUmeng extends BaseAnalyticsProxy {

    public AnalyticsProxyUmeng() {
        this.proxyTag = AnalyticsChannel.UMENG;
    }

    @Override
    public void reportEvent(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // A missing or non-numeric eventType becomes -1, which returns before logging.
            int eventType = jsonObj.optInt("eventType", -1);
            if (eventType == -1) {
                return;
            }

            Log.e(proxyTag, "report data: " + data);

            if (eventType == 0) {
                // event type 0 is not forwarded to Umeng
            } else if (eventType == 1) {
                // Throws JSONException when "eventName" is missing, so nothing is sent.
                MobclickAgent.onEvent(SDKHelper.getInstance().getApplication(), jsonObj.getString("eventName"));
            }

        } catch (JSONException e) {
            // Parse errors are printed and swallowed, so callers never see a failure.
            e.printStackTrace();
        }
    }
}
