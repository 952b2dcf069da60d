/*
 * Checks preloading and the forced open. The first loadAd loads Video on the strategy's top
 * channel and ends with an event marked justCache. A second loadAd sends one event without loading
 * again. openAd then shows the held CSJ ad even after a new strategy puts GDT first.
 * openAd100Percent skips channels whose ratio is 0 or that have no registered proxy, and sends
 * channel NONE with code 7 when none is left.
 */
package com.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class LoadAdTest extends GameTestSupport {

    @Test
    public void preloadIsQueuedAnsweredFromTheQueueAndTakenByOpenAd() throws Exception {
        startGame();
        useStrategy(strategy("CSJ", "GDT", "GOOGLE"));
        activity.loadAd("Video");
        idle();
        List<JSONObject> events = unityEvents();
        assertEquals(List.of("CSJ Video 12", "CSJ Video 0"), takeEvents());
        // justCache is true on the preload's last event; openAd's first event below has it false.
        assertTrue(events.get(1).getBoolean("justCache"));

        // Queued: READY again, with no new load.
        activity.loadAd("Video");
        idle();
        // One event this time, where the first loadAd gave two.
        assertEquals(List.of("CSJ Video 0"), takeEvents());

        // Another channel is first now, but openAd takes the queued one and shows it.
        useStrategy(strategy("GDT", "CSJ", "GOOGLE"));
        activity.openAd("Video");
        idle();
        events = unityEvents();
        assertEquals(List.of("CSJ Video 0", "CSJ Video 9", "CSJ Video 11", "CSJ Video 3", "CSJ Video 1",
                "CSJ Video 4"), takeEvents());
        assertFalse(events.get(0).getBoolean("justCache"));
    }

    @Test
    public void openAd100PercentPicksAChannelWhoseRatioIsAboveZero() throws Exception {
        startGame();
        // UNITYADS is in the strategy but has no proxy in the app: it is passed over.
        JSONObject strategy = strategy("CSJ", "GDT", "UNITYADS", "GOOGLE");
        // With CSJ and GDT at ratio 0 and UNITYADS unregistered, GOOGLE is chosen although its
        // weight is 0.
        ad(strategy, "CSJ", "Video").put("ratio", 0);
        ad(strategy, "GDT", "Video").put("ratio", 0);
        useStrategy(strategy);
        activity.openAd100Percent("Video");
        idle();
        assertEquals(List.of("GOOGLE Video 12", "GOOGLE Video 0", "GOOGLE Video 9", "GOOGLE Video 11",
                "GOOGLE Video 1", "GOOGLE Video 4"), takeEvents());

        ad(strategy, "GOOGLE", "Video").put("ratio", 0);
        useStrategy(strategy);
        activity.openAd100Percent("Video");
        // Taken without idle(), so the NONE event was sent during openAd100Percent itself.
        assertEquals(List.of("NONE Video 7"), takeEvents());
    }
}
