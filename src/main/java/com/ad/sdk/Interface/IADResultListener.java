/*
 * Callback that receives the result of an ad as a JSON object.
 */
package com.ad.sdk.Interface;

import org.json.JSONObject;

public interface IADResultListener {

    /**
     * ad result callback
     */
    void onAdResult(JSONObject result);
}
