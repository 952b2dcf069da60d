/*
 * Contract for reporting an analytics event from JSON text or from a JSONObject.
 */
package com.talmetec.sdk.Interface;

import org.json.JSONObject;

public interface IAnalyticsProxy {
    void reportEvent(String data);
    void reportEvent(JSONObject data);
}
