/*
 * Routes the game's ad requests to channel proxies and reports every outcome back to one listener
 * as JSON. Channels come from ADStrategy, by weighted random pick for openAd and loadAd or by
 * ratio for openAd100Percent. A preload whose proxy answers READY queues that proxy per ad type,
 * so a later openAd of the same type reuses it. Results passed to dispatchADEvent retry failed
 * video loads on other channels before the listener sees them. All state is static;
 * setAdResultListener must run before any request, since every dispatch calls the listener.
 */
package com.ad.sdk;

import android.app.Activity;
import android.util.Log;

import com.ad.sdk.Interface.IADResultListener;
import com.ad.sdk.base.ADParam;
import com.ad.sdk.base.ADResult;
import com.ad.sdk.base.BaseAdProxy;
import com.talmetec.sdk.AnalyticsManager;
import com.ne.sdk.SDKHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class ADManager {
    /**
     * reportCachedAd treats a queue holding at least this many proxies as loaded, and skips a new
     * load.
     */
    public static final int AD_CACHE_MAX = 1;

    private static IADResultListener adResultListener;
    /**
     * Per ad type, the proxies whose preload reported READY, oldest first; a proxy appears once
     * per successful preload, so it can be queued several times.
     */
    private static HashMap<String, Queue<BaseAdProxy>> proxyCacheQueues = new HashMap<>();
    /**
     * Counts fallback attempts per type. The count goes back to 0 on any later result other than
     * START_LOAD, and so also on a failure that ends the retries and reaches the listener.
     */
    private static HashMap<String, Integer> videoFallbackCounts = new HashMap<String, Integer>() {
        {
            put(ADType.VIDEO, 0);
            put(ADType.INTERSTITIALVIDEO, 0);
        }
    };

    /**
     * 初始化广告管理器
     */
    public static void init() {
        ADStrategy.initStrategyConfig();
    }

    /**
     * 设置广告回调监听器
     */
    public static void setAdResultListener(IADResultListener listener) {
        adResultListener = listener;
    }

    /**
     * 打开广告
     */
    public static void openAd(final String adName, Activity activity) {
        if (ADStrategy.isConfigChannel() == false) {
            dispatchResultToListener(new ADResult(adName, "", ADState.NOCHANNEL, ADChannel.NONE));
            return;
        }
        // A cached proxy is preferred, and taking it already sends READY with justCache false to
        // the listener.
        BaseAdProxy adProxy = getCachedProxy(adName);
        boolean cached = adProxy != null;
        if (adProxy == null) {
            adProxy = ADStrategy.getAdProxy();
        }
        // MISS means the proxy refuses this ad now. Nothing is shown or reported as shown. A
        // preloaded proxy goes back to its queue for a later openAd.
        if (adProxy.canShow(adName) == false) {
            if (cached) {
                proxyCacheQueues.get(adProxy.getType(adName)).add(adProxy);
            }
            dispatchResultToListener(new ADResult(adName, adProxy.getType(adName), ADState.MISS, adProxy.channelName));
            return;
        }
        // The show is reported to analytics as soon as the proxy is asked, before the proxy
        // reports any result.
        openAdInternal(adName, adProxy, activity);
        //上报广告展示
        reportAdShow(adProxy, adName);
    }

    /**
     * Scans the queues in HashMap order and takes the head of the first non-empty queue whose head
     * maps adName to that queue's type. Removing it means each preload serves one open. Example:
     * with a VIDEO queue holding GDT then CSJ and an adName of type VIDEO, GDT is returned and
     * only CSJ stays queued.
     */
    private static BaseAdProxy getCachedProxy(String adName) {
        // 检查是否有可用的缓存广告
        for (Map.Entry<String, Queue<BaseAdProxy>> entry : proxyCacheQueues.entrySet()) {
            if (entry.getValue().size() > 0 && entry.getValue().peek().getType(adName).equals(entry.getKey())) {
                // 获取并移除缓存的广告
                BaseAdProxy adProxy = entry.getValue().poll();
                // 处理广告缓存
                ADResult adResult = new ADResult(adName, entry.getKey(), ADState.READY, adProxy.channelName);
                adResult.justCache = false;
                dispatchResultToListener(adResult);
                Log.e("ADSDK", "get cache ad: " + adProxy.channelName + " - " + adName + " - " + entry.getKey());
                return adProxy;
            }
        }
        return null;
    }

    /**
     * 内部方法：打开广告
     */
    private static void openAdInternal(String adName, BaseAdProxy adProxy, Activity activity) {
        // The param carries the name, type, channel and position ID the proxy resolves for adName;
        // justCache false tells the proxy this is a real show rather than a preload.
        ADParam adParam = new ADParam();
        adParam.adName = adName;
        String type = adProxy.getType(adName);
        adParam.adType = type;
        adParam.channel = adProxy.channelName;
        adParam.posID = adProxy.getPosID(adName);
        Log.e("ADSDK", "ADManager.openAdInternal: " + adParam.adName + "-" + adParam.adType + "-" + adParam.posID);
        // A type matching no case is not shown.
        switch (type) {
            case ADType.BANNER:
                // 关闭其他渠道的Banner
                for (Map.Entry<String, BaseAdProxy> entry : ADStrategy.adProxyHashMap.entrySet()) {
                    BaseAdProxy value = entry.getValue();
                    if (value != adProxy) {
                        value.closeBanner();
                    }
                }
                adProxy.showBanner(activity, adParam);
                break;
            // SPLASH leaves justCache and maxVideoDuration at ADParam's defaults.
            case ADType.SPLASH:
                adProxy.showSplashAD(activity, adParam);
                break;
            case ADType.VIDEO:
                adParam.maxVideoDuration = adProxy.getDurationLimit(adName);
                adParam.justCache = false;
                adProxy.showVideo(activity, adParam);
                break;
            case ADType.INTERSTITIAL:
            case ADType.INTERSTITIALVIDEO:
            case ADType.INTERSTITIALPOPUP:
                adParam.justCache = false;
                adParam.maxVideoDuration = adProxy.getDurationLimit(adName);
                adProxy.showInterstitial(activity, adParam);
                break;
        }
    }

    /**
     * 100%进行广告拉取
     * @param adName 广告名称
     * @param activity 上下文
     */
    public static void openAd100Percent(String adName, Activity activity) {
        // Unlike openAd, neither isConfigChannel nor canShow is checked here; without a cached
        // proxy the channel comes from GetValidChannelByAdName, which only returns a registered
        // proxy whose ratio for adName is above zero.
        BaseAdProxy adProxy = getCachedProxy(adName);
        if (adProxy == null) {
            adProxy = ADStrategy.GetValidChannelByAdName(adName);
        }
        // No channel that can show this ad: the listener gets NOCHANNEL, as openAd gives it.
        if (adProxy == null) {
            dispatchResultToListener(new ADResult(adName, "", ADState.NOCHANNEL, ADChannel.NONE));
            return;
        }
        openAdInternal(adName, adProxy, activity);
        //上报广告展示
        reportAdShow(adProxy, adName);
    }

    /**
     * 加载广告
     */
    public static void loadAd(String adName, Activity activity) {
        if (ADStrategy.isConfigChannel() == false) {
            ADResult adResult = new ADResult(adName, "", ADState.NOCHANNEL, ADChannel.NONE);
            // Marked justCache true like every other load result.
            adResult.justCache = true;
            dispatchResultToListener(adResult);
            return;
        }
        if(reportCachedAd(adName)) return;
        
        // The load goes to a weighted random channel, not to one checked against this adName's
        // ratio.
        BaseAdProxy adProxy = ADStrategy.getAdProxy();
        loadAdInternal(adName, adProxy, activity);
    }
    /**
     * Matches queues the same way getCachedProxy does but leaves the proxy queued. With
     * AD_CACHE_MAX at 1, any matching non-empty queue counts: a VIDEO queue holding CSJ answers
     * READY with channel CSJ and justCache true, and loadAd returns without loading.
     */
    private static boolean reportCachedAd(String adName){
        for (Map.Entry<String, Queue<BaseAdProxy>> entry : proxyCacheQueues.entrySet()) {
            if(entry.getValue().size() > 0 && entry.getValue().peek().getType(adName).equals(entry.getKey())){
                if(entry.getValue().size() >= AD_CACHE_MAX){
                    ADResult adResult = new ADResult(adName, entry.getKey(), ADState.READY, entry.getValue().peek().channelName);
                    adResult.justCache = true;
                    dispatchResultToListener(adResult);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Preloads through the same show methods openAdInternal uses, but with justCache true; the
     * READY that comes back is what dispatchADEvent queues. BANNER and SPLASH are not preloaded,
     * and the listener hears nothing for them from here.
     */
    private static void loadAdInternal(String adName, BaseAdProxy adProxy, Activity activity) {
        ADParam adParam = new ADParam();
        String type = adProxy.getType(adName);
        adParam.adName = adName;
        adParam.adType = type;
        adParam.channel = adProxy.channelName;
        adParam.posID = adProxy.getPosID(adName);
        adParam.justCache = true;
        adParam.maxVideoDuration = adProxy.getDurationLimit(adName);
        switch (type) {
            case ADType.BANNER:
                break;
            case ADType.VIDEO:
                adProxy.showVideo(activity, adParam);
                break;
            case ADType.INTERSTITIAL:
            case ADType.INTERSTITIALVIDEO:
            case ADType.INTERSTITIALPOPUP:
                adProxy.showInterstitial(activity, adParam);
                break;
        }
    }

    /**
     * 关闭广告
     */
    public static void closeAd(String adType) {
        // Sends the close to every registered channel, not just the one showing. INTERSTITIALVIDEO
        // and SPLASH match no case and close nothing.
        for (Map.Entry<String, BaseAdProxy> entry : ADStrategy.adProxyHashMap.entrySet()) {
            BaseAdProxy value = entry.getValue();
            switch (adType) {
                case ADType.BANNER:
                    value.closeBanner();
                    break;
                case ADType.INTERSTITIAL:
                case ADType.INTERSTITIALPOPUP:
                    value.closeInterstitial();
                    break;
                case ADType.VIDEO:
                    value.closeVideo();
                    break;
            }
        }
    }

    /**
     * 处理广告事件
     */
    public static void dispatchADEvent(ADResult adResult) {
        Log.e("ADSDK: ", "dispatchADEvent.dispatchADEvent: " + adResult.channel + "-" + adResult.adName +
                "-" + adResult.adType + "-" + adResult.errorCode + "-" + adResult.msg);

        // 检查是否为视频广告错误或无广告事件
        if ((adResult.adType.equals(ADType.VIDEO) || adResult.adType.equals(ADType.INTERSTITIALVIDEO)) &&
                (adResult.action == ADState.ERROR || adResult.action == ADState.NOAD)) {
            // The count is shared by every adName of the type. Example with two registered proxies
            // and channelOrder GDT then CSJ: a first VIDEO ERROR reads 0 and retries on GDT, a
            // second reads 1 and retries on CSJ, and a third reads 2, fails the 2 < 2 check and
            // falls through, so the listener sees only that third error and the count returns to
            // 0.
            Integer fallbackIndex = videoFallbackCounts.get(adResult.adType);
            // 尝试次数不超过渠道数
            if (fallbackIndex < ADStrategy.ChannelCount()) {
                BaseAdProxy fallBackVideoChannel = ADStrategy.getFallBackVideoChannel(adResult.channel, fallbackIndex);
                // The count rises before the check below; if the picked channel has no proxy or a
                // zero ratio, the error falls through, the count is reset and the retries end.
                videoFallbackCounts.put(adResult.adType, fallbackIndex + 1);
                if (fallBackVideoChannel != null && !ADStrategy.isAdRatioEqualsZero(fallBackVideoChannel, adResult.adName)) {
                    // A failed preload is retried as a preload and a failed show as a show, using
                    // the SDKHelper context as the Activity.
                    if(adResult.justCache)
                        loadAdInternal(adResult.adName, fallBackVideoChannel, SDKHelper.getInstance().getContext());
                    else
                        openAdInternal(adResult.adName, fallBackVideoChannel, SDKHelper.getInstance().getContext());
                    // The listener gets nothing for a retried failure; only the retry's own
                    // results reach it.
                    return;
                }
            }
        }

        // 视频广告非开始请求事件时（包括不再重试的错误、无广告），重置尝试次数
        if ((adResult.adType.equals(ADType.VIDEO) || adResult.adType.equals(ADType.INTERSTITIALVIDEO)) &&
                adResult.action != ADState.START_LOAD) {
            videoFallbackCounts.put(adResult.adType, 0);
        }

        // 处理广告缓存逻辑
        if (adResult.justCache && adResult.action == ADState.READY) {
            // Only READY from a preload queues the proxy; READY from a show does not.
            enqueueCachedAd(adResult);
        }

        // 分发结果给监听器
        dispatchResultToListener(adResult);
    }
    /**
     * Sends analytics for CLICK, EXPOSE and START_LOAD, then gives the listener the result as JSON
     * with the ADState value under "code". A JSONException leaves the object partly filled, and it
     * is still delivered.
     */
    private static void dispatchResultToListener(ADResult adResult){
        if(adResult.action == ADState.CLICK){
            reportAdClick(adResult.channel, adResult.adType);
        }
        if(adResult.action == ADState.EXPOSE){
            reportAdExpose(adResult.channel, adResult.adType);
        }
        if(adResult.action == ADState.START_LOAD){
            reportStartLoad(adResult.channel, adResult.adType);
        }
        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("channel", adResult.channel);
            resultObj.put("name", adResult.adName);
            resultObj.put("type", adResult.adType);
            resultObj.put("justCache", adResult.justCache);
            resultObj.put("code", adResult.action);
            resultObj.put("errorCode", adResult.errorCode);
            resultObj.put("msg", adResult.msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adResultListener.onAdResult(resultObj);
    }
    // 缓存广告
    private static void enqueueCachedAd(ADResult adResult) {
        // Queues are created lazily per type. The proxy is looked up by the result's channel, so
        // the registry key must equal the channel name the proxy reports.
        Queue<BaseAdProxy> adQueue = proxyCacheQueues.get(adResult.adType);
        if (adQueue == null) {
            adQueue = new LinkedList<>();
            proxyCacheQueues.put(adResult.adType, adQueue);
        }
        adQueue.add(ADStrategy.adProxyHashMap.get(adResult.channel));
    }
    // 上报开始请求广告事件
    private static void reportStartLoad(String channel, String adType){
        // Analytics action codes used here and below: 1 show request, 2 start load, 3 click, 4
        // effective exposure; each event carries a count of 1.
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("eventId", "ad_action");
            reportJson.put("action", 2);
            reportJson.put("adChannel", channel);
            reportJson.put("adType", adType);
            reportJson.put("count", 1);
            AnalyticsManager.reportEvent(reportJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 上报广告有效曝光事件
    private static void reportAdExpose(String channel, String adType){
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("eventId", "ad_action");
            reportJson.put("action", 4);
            reportJson.put("adChannel", channel);
            reportJson.put("adType", adType);
            reportJson.put("count", 1);
            AnalyticsManager.reportEvent(reportJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 上报广告点击事件
    private static void reportAdClick(String channel, String adType){
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("eventId", "ad_action");
            reportJson.put("action", 3);
            reportJson.put("adChannel", channel);
            reportJson.put("adType", adType);
            reportJson.put("count", 1);
            AnalyticsManager.reportEvent(reportJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 上报广告请求真实发生
    private static void reportAdShow(BaseAdProxy proxy, String adName){
        String type = proxy.getType(adName);
        // Banner opens are not counted as show requests.
        if (type.equals(ADType.BANNER)) {
            return;
        }
        try {
            JSONObject reportJson = new JSONObject();
            reportJson.put("eventId", "ad_action");
            reportJson.put("action", 1);
            reportJson.put("adChannel", proxy.channelName);
            reportJson.put("adType", type);
            reportJson.put("count", 1);
            AnalyticsManager.reportEvent(reportJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
