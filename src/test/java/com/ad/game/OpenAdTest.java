/*
 * Opens each ad type on each channel and checks the Unity events as "channel name code" strings,
 * together with the views ads put in the window's content. The channel used is the strategy's
 * first, which has all the weight. Tests that open a banner close it before ending, since
 * closeBanners also asserts the window is empty. Also covers closing ads by type, reopening a
 * released preload, a second open while loading, a failed ratio roll, an empty proxy map and an
 * empty placementId.
 */
package com.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ad.sdk.ADStrategy;
import com.google.android.gms.ads.AdView;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OpenAdTest extends GameTestSupport {

    private List<String> open(String adName) {
        // idle runs the queued ad flow and takeEvents clears the log, so each call returns only
        // its own events.
        activity.openAd(adName);
        idle();
        return takeEvents();
    }

    /** The views that ads put on the game's window (the game itself adds none). */
    private List<View> windowViews() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> views = new ArrayList<>();
        // Only direct children of the content view count.
        for (int i = 0; i < content.getChildCount(); i++) views.add(content.getChildAt(i));
        return views;
    }

    private void closeBanners() {
        activity.closeAd("BANNER");
        idle();
        assertEquals(List.of(), windowViews());
    }

    @Test
    public void csjShowsRewardVideoFullScreenVideoAndBanner() throws Exception {
        startGame();
        useStrategy(strategy("CSJ", "GDT", "GOOGLE"));
        assertEquals(List.of("CSJ Video 12", "CSJ Video 0", "CSJ Video 9", "CSJ Video 11", "CSJ Video 3",
                "CSJ Video 1", "CSJ Video 4"), open("Video"));
        assertEquals(List.of("CSJ Interstitial 12", "CSJ Interstitial 0", "CSJ Interstitial 9",
                "CSJ Interstitial 11", "CSJ Interstitial 3", "CSJ Interstitial 4"), open("Interstitial"));
        // Two events for the CSJ banner, and its view goes onto the window.
        assertEquals(List.of("CSJ Banner 12", "CSJ Banner 11"), open("Banner"));
        assertEquals(1, windowViews().size());
        closeBanners();
    }

    @Test
    public void gdtShowsRewardVideoVideoInterstitialAndBanner() throws Exception {
        startGame();
        useStrategy(strategy("GDT", "CSJ", "GOOGLE"));
        assertEquals(List.of("GDT Video 12", "GDT Video 0", "GDT Video 9", "GDT Video 11", "GDT Video 1",
                "GDT Video 3", "GDT Video 4"), open("Video"));
        // GDT's InterstitialVideo sends 11 before 9, unlike its Video.
        assertEquals(List.of("GDT InterstitialVideo 12", "GDT InterstitialVideo 0", "GDT InterstitialVideo 11",
                "GDT InterstitialVideo 9", "GDT InterstitialVideo 3", "GDT InterstitialVideo 4"), open("InterstitialVideo"));
        assertEquals(List.of("GDT Banner 12", "GDT Banner 0", "GDT Banner 11"), open("Banner"));
        assertTrue(windowViews().get(0) instanceof UnifiedBannerView);
        closeBanners();
    }

    @Test
    public void googleShowsRewardedInterstitialAndBanner() throws Exception {
        startGame();
        useStrategy(strategy("GOOGLE", "CSJ", "GDT"));
        assertEquals(List.of("GOOGLE Video 12", "GOOGLE Video 0", "GOOGLE Video 9", "GOOGLE Video 11",
                "GOOGLE Video 1", "GOOGLE Video 4"), open("Video"));
        assertEquals(List.of("GOOGLE Interstitial 12", "GOOGLE Interstitial 0", "GOOGLE Interstitial 9",
                "GOOGLE Interstitial 11", "GOOGLE Interstitial 4"), open("Interstitial"));
        // The Google banner handler tells Unity nothing; the banner is on the window.
        assertEquals(List.of(), open("Banner"));
        assertTrue(windowViews().get(0) instanceof AdView);
        closeBanners();
    }

    @Test
    public void openingABannerClosesAnotherChannelsBanner() throws Exception {
        startGame();
        useStrategy(strategy("CSJ", "GDT"));
        open("Banner");
        // The CSJ banner opened just before.
        View csjBanner = windowViews().get(0);
        useStrategy(strategy("GDT", "CSJ"));
        open("Banner");
        List<View> views = windowViews();
        assertEquals(1, views.size());
        // GDT's banner replaced CSJ's rather than being added beside it.
        assertTrue(views.get(0) != csjBanner && views.get(0) instanceof UnifiedBannerView);
        closeBanners();
    }

    @Test
    public void closeAdClosesGdtVideoInterstitialAndNoVideo() throws Exception {
        startGame();
        useStrategy(strategy("GDT", "CSJ", "GOOGLE"));
        open("InterstitialVideo");
        // closeAd("VIDEO") sends nothing for the open video interstitial; closeAd("INTERSTITIAL")
        // sends code 4.
        activity.closeAd("VIDEO");
        idle();
        assertEquals(List.of(), takeEvents());
        activity.closeAd("INTERSTITIAL");
        idle();
        assertEquals(List.of("GDT InterstitialVideo 4"), takeEvents());

        // A preloaded video interstitial that closeAd released is loaded anew when it is opened.
        activity.loadAd("InterstitialVideo");
        idle();
        activity.closeAd("INTERSTITIAL");
        // The preload's and the close's events are dropped, so the open's list starts with its own
        // code 0, then loads again from code 12.
        takeEvents();
        assertEquals(List.of("GDT InterstitialVideo 0", "GDT InterstitialVideo 12", "GDT InterstitialVideo 0",
                "GDT InterstitialVideo 11", "GDT InterstitialVideo 9", "GDT InterstitialVideo 3",
                "GDT InterstitialVideo 4"), open("InterstitialVideo"));
    }

    @Test
    public void googleInterstitialAskedAgainWhileLoadingLoadsOnceAndShows() throws Exception {
        startGame();
        useStrategy(strategy("GOOGLE", "CSJ", "GDT"));
        // Not idled, so this open is still loading when the second open arrives; only one full
        // sequence follows.
        activity.openAd("Interstitial");
        assertEquals(List.of("GOOGLE Interstitial 12", "GOOGLE Interstitial 0", "GOOGLE Interstitial 9",
                "GOOGLE Interstitial 11", "GOOGLE Interstitial 4"), open("Interstitial"));
    }

    @Test
    public void ratioRollGivesMissAndNoRegisteredChannelGivesNoChannel() throws Exception {
        startGame();
        JSONObject strategy = strategy("CSJ", "GDT");
        // With ratio -1 the open gives a single code 6 event and no load.
        ad(strategy, "CSJ", "Video").put("ratio", -1);
        useStrategy(strategy);
        assertEquals(List.of("CSJ Video 6"), open("Video"));

        ADStrategy.adProxyHashMap.clear();
        activity.loadAd("Video");
        // Both loadAd and openAd send NONE code 7; loadAd's event is collected by open's
        // takeEvents.
        assertEquals(List.of("NONE Video 7", "NONE Video 7"), open("Video"));
    }

    @Test
    public void emptyPlacementIdReachesUnityAsError() throws Exception {
        startGame();
        JSONObject strategy = strategy("GDT", "CSJ");
        ad(strategy, "GDT", "Banner").put("placementId", "");
        useStrategy(strategy);
        activity.openAd("Banner");
        idle();
        List<JSONObject> events = unityEvents();
        assertEquals(2, events.size());
        // The second of two events has code 2 with errorCode 1002.
        assertEquals(2, events.get(1).getInt("code"));
        assertEquals(1002, events.get(1).getInt("errorCode"));
        takeEvents();
        closeBanners();

        strategy = strategy("CSJ", "GDT");
        ad(strategy, "CSJ", "Interstitial").put("placementId", "");
        useStrategy(strategy);
        // CSJ sends code 2 right after 12 and nothing more.
        assertEquals(List.of("CSJ Interstitial 12", "CSJ Interstitial 2"), open("Interstitial"));
    }
}
