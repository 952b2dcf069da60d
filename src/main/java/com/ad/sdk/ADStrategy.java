/*
 * Holds the ad strategy and the registry of channel proxies that ADManager picks from. The
 * strategy is read from the bundled StrategyConfig.json and then, when AppConfig gives a
 * StrategyUrl, from a server on a background thread. Its "data" array lists channels with a weight
 * and a GameAd object of per-ad settings such as ratio, and its top level names a FallBackChannel.
 * Parsing rebuilds the per-channel GameAd map and a weight-descending order used for video
 * fallback, while random picks read the data array directly. Parsing and every method that reads
 * the parsed state are synchronized on the class.
 */
package com.ad.sdk;

import android.util.Log;

import com.ad.sdk.base.BaseAdProxy;
import com.ne.sdk.SDKHelper;
import com.ne.sdk.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADStrategy {
    private static JSONObject strategyConfig;
    private static JSONArray channelArray;
    private static HashMap<String, JSONObject> gameAdConfigs = new HashMap<>();
    /**
     * Filled only by registerProxy, apart from the strategy: a configured channel without a proxy
     * is skipped by lookups, and a registered proxy with no configuration still counts in
     * ChannelCount.
     */
    public static HashMap<String, BaseAdProxy> adProxyHashMap = new HashMap<>();
    /**
     * Channel names sorted by descending weight; getFallBackVideoChannel reads it by retry index.
     */
    private static List<String> channelOrder = new ArrayList<>();

    private static void parseConfigString(String strJson) {
        try {
            JSONObject config = new JSONObject(strJson);
            parseStrategyData(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static synchronized void parseStrategyData(JSONObject config) {
        try {
            // An empty "data" array keeps the current strategy; a missing one throws and is only
            // logged.
            if (config.getJSONArray("data").length() <= 0) {
                return;
            }
            strategyConfig = config;
            channelArray = strategyConfig.getJSONArray("data");
            buildChannelConfigs();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void buildChannelConfigs() {
        if (channelArray == null) {
            return;
        }
        gameAdConfigs.clear();
        List<JSONObject> sortedChannels = new ArrayList<>();
        int length = channelArray.length();
        // An entry lacking "channel" or "GameAd" is left out of both the map and the order; a
        // repeated channel name keeps the last GameAd but appears twice in the order.
        for (int i = 0; i < length; i++) {
            try {
                JSONObject obj = channelArray.getJSONObject(i);
                JSONObject gameAd = obj.getJSONObject("GameAd");
                gameAdConfigs.put(obj.getString("channel"), gameAd);
                sortedChannels.add(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        sortChannelsByWeight(sortedChannels);
    }

    private static void sortChannelsByWeight(List<JSONObject> channels) {
        Collections.sort(channels, (o1, o2) -> compareWeight(o1, o2));
        // Rebuilt on every parse, like gameAdConfigs, so a new strategy brings its own order.
        channelOrder.clear();
        for (JSONObject channelObj : channels) {
            try {
                Log.e("PureAd", channelObj.getString("channel") + ": " + channelObj.getInt("weight"));
                channelOrder.add(channelObj.getString("channel"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private static int compareWeight(JSONObject o1, JSONObject o2) {
        try {
            // Returning 1 when o2 weighs as much or more puts heavier channels first: weights 2
            // and 5 sort as 5, 2.
            if (o2.getInt("weight") >= o1.getInt("weight")) {
                return 1; // 降序排列
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1; // o1 权重更大或出现异常
    }

    public static void initStrategyConfig() {
        // The bundled file is parsed first so a strategy exists before, or without, the server
        // reply; the fetch runs on its own thread so the caller does not wait on the HTTP request.
        String configString = Utils.getLocalJson("StrategyConfig.json", SDKHelper.getInstance().getApplication());
        parseConfigString(configString);
        String configUrl = SDKHelper.AppConfig().optString("StrategyUrl");
        if (configUrl.equals("")) {
            return;
        }
        new Thread(() -> fetchRemoteConfig(configUrl)).start();
    }

    private static void fetchRemoteConfig(String configUrl) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appId", SDKHelper.AppConfig().optString("GameAppID"));
        String response = Utils.httpGet(configUrl, headers);
        // An empty or missing reply re-reads the bundled file; a reply that fails to parse or
        // whose code isn't 200 leaves the current strategy in place.
        if (response == null || response.equals("")) {
            parseConfigString(Utils.getLocalJson("StrategyConfig.json", SDKHelper.getInstance().getApplication()));
        } else {
            Log.e("ADSDK", "get config: " + response);
            try {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.getInt("code") == 200) {
                    parseStrategyData(responseJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws a number from Utils.getRandomInt over the total weight plus one, then subtracts each
     * channel's weight in data order until the number fits. Example: weights GDT 3 and CSJ 5 give
     * a total of 9; a draw of 4 exceeds 3, drops to 1 and picks CSJ. A draw that never fits, or a
     * parse error, returns NONE.
     */
    private static synchronized String pickWeightedChannel() {
        String selectedChannel = ADChannel.NONE;
        try {
            int length = channelArray.length();
            int totalWeight = 0;
            for (int i = 0; i < length; i++) {
                JSONObject obj = channelArray.getJSONObject(i);
                totalWeight += obj.getInt("weight");
            }
            totalWeight++;
            int random = Utils.getRandomInt(totalWeight);
            for (int i = 0; i < length; i++) {
                JSONObject obj = channelArray.getJSONObject(i);
                int weight = obj.getInt("weight");
                if (random <= weight) {
                    selectedChannel = obj.getString("channel");
                    break;
                } else {
                    random -= weight;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return selectedChannel;
    }

    /**
     * NONE and configured channels without a registered proxy fall back to FallBackChannel; the
     * result is null when that has no proxy either.
     */
    public static BaseAdProxy getAdProxy() {
        BaseAdProxy proxy = adProxyHashMap.get(pickWeightedChannel());
        if (proxy == null) {
            proxy = getFallBackProxy();
        }
        return proxy;
    }

    private static synchronized BaseAdProxy getFallBackProxy() {
        String channelName = "";
        try {
            // A strategy without FallBackChannel is logged, and the lookup then uses an empty
            // name.
            channelName = strategyConfig.getString("FallBackChannel");
        } catch (JSONException e) {
            Log.e("PureAd", "Could not get fallback channel");
            e.printStackTrace();
        }
        BaseAdProxy proxy = adProxyHashMap.get(channelName);
        return proxy;
    }

    public static synchronized JSONObject getGameAdConfig(String channel) {
        return gameAdConfigs.get(channel);
    }

    public static void registerProxy(BaseAdProxy proxy) {
        // A second proxy with the same channel name replaces the first.
        adProxyHashMap.put(proxy.channelName, proxy);
    }

    private static BaseAdProxy getProxyByChannel(String channel) {
        return adProxyHashMap.get(channel);
    }

    public static synchronized BaseAdProxy getFallBackVideoChannel(String channel, int index) {
        BaseAdProxy proxy;
        // Index i picks the i-th heaviest channel; an index past the order gives FallBackChannel's
        // proxy, as with three registered proxies, an order of GDT then CSJ and index 2.
        if (channelOrder.size() > index) {
            proxy = getProxyByChannel(channelOrder.get(index));
        } else {
            proxy = getFallBackProxy();
        }
        return proxy;
    }

    public static boolean isConfigChannel() {
        // True once any proxy is registered, whether or not a strategy was parsed.
        return adProxyHashMap.size() > 0;
    }

    public static int ChannelCount() {
        // Counts registered proxies, not configured channels; ADManager caps video retries at this
        // number.
        return adProxyHashMap.size();
    }

    /**
     * adName is the key inside GameAd. A missing entry or ratio returns false, so the channel
     * counts as usable. A channel with no GameAd at all returns true.
     */
    public static boolean isAdRatioEqualsZero(BaseAdProxy proxy, String adName) {
        JSONObject config = getGameAdConfig(proxy.channelName);
        if (config == null) {
            return true;
        }
        try {
            if (config.getJSONObject(adName).getInt("ratio") <= 0) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries the channels in random order, each once. Returns the first that has a registered proxy
     * and whose ratio for adName is above zero, or null when none qualifies.
     */
    public static synchronized BaseAdProxy GetValidChannelByAdName(String adName) {
        // 复制channelOrder列表
        List<String> availableChannels = new ArrayList<>(channelOrder);
        // 循环次数等于渠道数
        int loopCount = availableChannels.size();
        for (int i = 0; i < loopCount; i++) {
            if (availableChannels.size() > 0) {
                // 随机选取渠道
                int randomIndex = Utils.getRandomInt(availableChannels.size());
                String selectedChannel = availableChannels.get(randomIndex);
                // 移除已选取的渠道
                availableChannels.remove(randomIndex);
                // 获取对应的Proxy
                BaseAdProxy proxy = getProxyByChannel(selectedChannel);
                // 检查广告比例
                if (proxy != null && !isAdRatioEqualsZero(proxy, adName)) {
                    return proxy;
                }
            }
        }
        return null;
    }
}
