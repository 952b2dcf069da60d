/*
 * Checks what the application did before the test began, with no activity started. Each ad proxy
 * and analytics proxy is registered under its channel name. The CSJ and GDT SDKs were initialised
 * with their ids, NEConfigure holds the game and app ids, and the local StrategyConfig.json was
 * parsed. The SDK calls are checked through the log lines read under each SDK's TAG.
 */
package com.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.NEConfigure;
import com.ad.proxy.CSJAdProxy;
import com.ad.proxy.GDTAdProxy;
import com.ad.proxy.GoogleAdProxy;
import com.ad.sdk.ADStrategy;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.talmetec.proxy.AnalyticsProxyNE;
import com.talmetec.proxy.AnalyticsProxyUmeng;
import com.talmetec.sdk.AnalyticsManager;

import org.json.JSONException;
import org.junit.Test;

public class AppStartTest extends GameTestSupport {

    @Test
    public void applicationRegistersEveryProxyAndInitsTheSdksFromAppConfig() throws JSONException {
        assertTrue(ADStrategy.adProxyHashMap.get("CSJ") instanceof CSJAdProxy);
        assertTrue(ADStrategy.adProxyHashMap.get("GDT") instanceof GDTAdProxy);
        assertTrue(ADStrategy.adProxyHashMap.get("GOOGLE") instanceof GoogleAdProxy);
        assertTrue(AnalyticsManager.getReportProxy("NE") instanceof AnalyticsProxyNE);
        assertTrue(AnalyticsManager.getReportProxy("umeng") instanceof AnalyticsProxyUmeng);

        assertTrue(logs(TTAdSdk.TAG).contains("init appId=5001001 appName=APP测试媒体"));
        assertTrue(logs(GDTADManager.TAG).contains("initWith appId=1110001001"));
        assertTrue(logs(GDTADManager.TAG).contains("setChannel 999"));
        assertEquals("10001", NEConfigure.getGameID());
        assertEquals("game-app-10001", NEConfigure.getAppID());
        // ADManager.init parsed the local StrategyConfig.json.
        assertEquals("94500001", ADStrategy.getGameAdConfig("CSJ").getJSONObject("Video").getString("placementId"));
    }
}
