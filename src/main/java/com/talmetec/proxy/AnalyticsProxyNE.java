/*
 * Sends analytics events for the NE tag as JSON POSTs to the ReportUrl from the app config. Every
 * event goes through reportEvent(JSONObject), whether it comes from a string, a JSONObject, or the
 * resume and pause helpers. That method merges device, game and app identifiers with the event's
 * fields and appends the eventId to the base URL. The constructor registers an activity hook, so
 * each Activity creation reports action 1. Each post runs on its own new thread.
 */
package com.talmetec.proxy;

import android.app.Activity;
import android.util.Log;

import com.NEConfigure;
import com.talmetec.sdk.AnalyticsChannel;
import com.talmetec.sdk.base.BaseAnalyticsProxy;
import com.ne.sdk.Interface.IActivityProxy;
import com.ne.sdk.SDKHelper;
import com.ne.sdk.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsProxyNE extends BaseAnalyticsProxy {

    public AnalyticsProxyNE() {
        proxyTag = AnalyticsChannel.NE;
        // The hook is registered on construction, so each instance adds another one; only onCreate
        // does any work.
        SDKHelper.getInstance().addActivityProxy(new IActivityProxy() {

            @Override
            public void onCreate(Activity activity) {
                // report that the user opened the game
                JSONObject eventData = new JSONObject();
                try {
                    eventData.put("eventId", "user_action");
                    eventData.put("action", 1);
                    AnalyticsProxyNE.this.reportEvent(eventData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    /**
     * report event data given as a JSON string
     *
     * @param data event JSON; action 1 用户打开游戏 2 用户离开游戏 3 在用户切换回游戏
     */
    @Override
    public void reportEvent(String data) {
        try {
            // Malformed JSON is caught here and the event is dropped.
            JSONObject jsonObject = new JSONObject(data);
            reportEvent(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportEvent(JSONObject data) {
        try {
            JSONObject common = buildCommonParams();
            // getString and getInt throw when eventId or action is missing, so the catch below
            // drops the event.
            String eventId = data.getString("eventId");

            common.put("action", data.getInt("action"));
            // Only ad_action events carry extra fields; user_action and any other id send just the
            // common fields and action.
            if (!eventId.equals("user_action")) {
                if (eventId.equals("ad_action")) {
                    common.put("adChannel", data.getString("adChannel"));
                    common.put("adType", data.getString("adType"));
                    common.put("count", data.getInt("count"));
                }
            }
            // optString returns "" when ReportUrl is absent, which turns off all reporting.
            String url = getReportUrl();
            if (url.equals("")) {
                return;
            }
            // get real url
            url += eventId;
            Log.e("NE", "report url: " + url);

            // Copied into an effectively final local so that the lambda can capture it.
            String finalUrl = url;
            // A new thread per event keeps the network call off the caller's thread.
            new Thread(() -> postJson(finalUrl, common)).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void postJson(String url, JSONObject data) {
        Utils.httpPostJson(url, data);
    }

    // report onResume
    public void reportResume() {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("eventId", "user_action");
            eventData.put("action", 3);
            reportEvent(eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // report OnPause
    public void reportPause() {
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("eventId", "user_action");
            eventData.put("action", 2);
            reportEvent(eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getReportUrl() {
        String ret = SDKHelper.AppConfig().optString("ReportUrl");
        Log.e("NE", "report utl is: " + ret);
        return ret;
    }

    private JSONObject buildCommonParams() {
        JSONObject ret = new JSONObject();
        try {
            // userId comes from Utils.getDeviceUuid, using the application held by SDKHelper.
            ret.put("userId", Utils.getDeviceUuid(SDKHelper.getInstance().getApplication()));
            ret.put("gameId", NEConfigure.getGameID());
            ret.put("appId", NEConfigure.getAppID());
            // The uuid field carries the current time in milliseconds, not a device id.
            ret.put("uuid", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
