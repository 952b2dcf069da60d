package com.ad.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ad.sdk.ADManager;
import com.ne.sdk.SDKHelper;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Robolectric creates GameApplication from the manifest before each test; the tests start
 * MainActivity and play the engine's part. A local HTTP server stands in for the strategy and
 * report servers. Static state lives on between tests, so every test runs its flows to the end
 * and the app config keys set here are cleared afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {
    /** A request that the local server received. */
    protected record Received(String method, String path, String appId, String body) {
    }

    protected final List<Received> received = Collections.synchronizedList(new ArrayList<>());
    /** What the local server answers, by path. */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected HttpServer server;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("appId"), body.toString(StandardCharsets.UTF_8)));
            }
            byte[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void clearConfigAndServer() throws JSONException {
        for (String key : new String[]{"StrategyUrl", "ReportUrl", "TestDeviceID"}) {
            SDKHelper.AppConfig().put(key, "");
        }
        server.stop(0);
    }

    protected String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    protected MainActivity startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the action, then waits for the threads it started (strategy fetches, reports). */
    protected static void joiningNewThreads(Runnable action) {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /**
     * A strategy in the shape of StrategyConfig.json: the first channel has weight 10 and the
     * others 0, so the weighted pick always lands on it; every ad shows (ratio 100).
     */
    protected static JSONObject strategy(String... channels) throws JSONException {
        JSONArray data = new JSONArray();
        String[][] ads = {{"Video", "VIDEO"}, {"Banner", "BANNER"}, {"Interstitial", "INTERSTITIAL"},
                {"Popup", "INTERSTITIALPOPUP"}, {"InterstitialVideo", "INTERSTITIALVIDEO"}};
        for (int i = 0; i < channels.length; i++) {
            JSONObject gameAd = new JSONObject();
            for (String[] ad : ads) {
                gameAd.put(ad[0], new JSONObject().put("type", ad[1]).put("placementId", channels[i] + "-" + ad[0])
                        .put("ratio", 100).put("duration", 30));
            }
            data.put(new JSONObject().put("channel", channels[i]).put("weight", i == 0 ? 10 : 0).put("GameAd", gameAd));
        }
        return new JSONObject().put("code", 200).put("FallBackChannel", channels[0]).put("data", data);
    }

    /** One ad's entry of a channel in a strategy made by strategy(). */
    protected static JSONObject ad(JSONObject strategy, String channel, String adName) throws JSONException {
        JSONArray data = strategy.getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString("channel").equals(channel)) {
                return data.getJSONObject(i).getJSONObject("GameAd").getJSONObject(adName);
            }
        }
        throw new AssertionError("no channel " + channel);
    }

    /** Serves the strategy and lets the program fetch it, as with StrategyUrl in AppConfig.json. */
    protected void useStrategy(JSONObject strategy) throws JSONException {
        answers.put("/strategy", strategy.toString());
        SDKHelper.AppConfig().put("StrategyUrl", url("/strategy"));
        joiningNewThreads(ADManager::init);
    }

    /** Every message that reached Unity, as sent. */
    protected static List<JSONObject> unityEvents() {
        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            try {
                events.add(new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)));
            } catch (JSONException e) {
                throw new AssertionError(item.msg, e);
            }
        }
        return events;
    }

    /** The events that reached Unity as "channel name code", then forgets them. */
    protected static List<String> takeEvents() {
        List<String> events = unityEvents().stream()
                .map(e -> e.optString("channel") + " " + e.optString("name") + " " + e.optInt("code"))
                .collect(Collectors.toList());
        ShadowLog.clear();
        return events;
    }

    protected static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
