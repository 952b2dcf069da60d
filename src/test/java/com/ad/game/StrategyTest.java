/*
 * Checks how the ad strategy steers the game's ads. The first test empties every channel's Video
 * placement so each load fails, then reads the ad events to see the retry order. The second reads
 * back, channel by channel, the config ADStrategy serves after a remote answer with code 200, one
 * with another code, and an empty one. Both tests first start the game and install strategies
 * through the support class.
 */
package com.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ad.sdk.ADManager;
import com.ad.sdk.ADStrategy;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class StrategyTest extends GameTestSupport {

    /**
     * Throws NullPointerException when the channel has no config, because getGameAdConfig then
     * gives null.
     */
    private static String videoPlacement(String channel) throws JSONException {
        return ADStrategy.getGameAdConfig(channel).getJSONObject("Video").getString("placementId");
    }

    @Test
    public void failedPreloadIsRetriedOncePerChannelInTheRemoteStrategysOrder() throws Exception {
        startGame();
        useStrategy(strategy("CSJ", "GDT", "GOOGLE"));
        // A shown video starts the retry count afresh.
        activity.openAd("Video");
        idle();
        takeEvents();

        // These channels are listed in the reverse of the first strategy's order, so the retry
        // order asserted below can only come from this strategy.
        JSONObject failing = strategy("GOOGLE", "GDT", "CSJ");
        for (String channel : new String[]{"GOOGLE", "GDT", "CSJ"}) {
            ad(failing, channel, "Video").put("placementId", "");
        }
        useStrategy(failing);
        activity.loadAd("Video");
        idle();
        List<JSONObject> events = unityEvents();
        // The pick, then the retries in weight order; only the last failure reaches Unity.
        assertEquals(List.of("GOOGLE Video 12", "GOOGLE Video 12", "GDT Video 12", "CSJ Video 12", "CSJ Video 2"),
                takeEvents());
        assertTrue(events.get(4).getBoolean("justCache"));
    }

    @Test
    public void remoteAnswerReplacesTheStrategyOnlyWithCode200() throws Exception {
        startGame();
        useStrategy(strategy("GDT", "CSJ"));
        assertEquals(new Received("GET", "/strategy", "game-app-10001", ""), received.get(0));
        assertEquals("GDT-Video", videoPlacement("GDT"));
        // GOOGLE is missing from this strategy, so it has no config and videoPlacement would throw
        // for it.
        assertNull(ADStrategy.getGameAdConfig("GOOGLE"));

        // Another code: the local file, which init reads first, stays.
        useStrategy(strategy("GOOGLE", "CSJ").put("code", 500));
        assertEquals("94500001", videoPlacement("CSJ"));
        assertEquals("ca-app-pub-0000000000000000/1000000001", videoPlacement("GOOGLE"));

        // An empty answer reads the local file again.
        useStrategy(strategy("GDT", "CSJ"));
        answers.put("/strategy", "");
        joiningNewThreads(ADManager::init);
        assertEquals(4, received.size());
        assertEquals("94500001", videoPlacement("CSJ"));
    }
}
