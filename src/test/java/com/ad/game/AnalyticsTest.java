/*
 * Checks reports sent to the ReportUrl from the app config and to Umeng. The NE proxy posts
 * user_action reports at game start, on resume and on pause, and ad_action reports for an opened
 * ad, each carrying the same userId. It also posts a level event when ReportUrl is set and nothing
 * once ReportUrl is empty. Umeng gets only events whose eventType is 1. Reports go out on new
 * threads, so each step runs inside joiningNewThreads before the server's requests are read.
 */
package com.ad.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ne.sdk.SDKHelper;
import com.talmetec.proxy.AnalyticsProxyNE;
import com.talmetec.sdk.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTest extends GameTestSupport {

    /** The bodies the report server received on path, then forgets every request. */
    private List<JSONObject> takeReports(String path) throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        for (Received request : received) {
            // Every request on any path must be a POST; received is then cleared, so the next call
            // sees only newer requests.
            assertEquals("POST", request.method());
            if (request.path().equals(path)) reports.add(new JSONObject(request.body()));
        }
        received.clear();
        return reports;
    }

    @Test
    public void neReportsGameOpenAdActionsAndResumeToReportUrl() throws Exception {
        // Set before startGame so the report sent at start is posted; it is a prefix, giving paths
        // such as /report/user_action.
        SDKHelper.AppConfig().put("ReportUrl", url("/report/"));
        joiningNewThreads(this::startGame);
        List<JSONObject> opened = takeReports("/report/user_action");
        assertFalse(opened.isEmpty());
        JSONObject first = opened.get(0);
        assertEquals(1, first.getInt("action"));
        // The ids NEConfigure got at application start, as AppStartTest checks.
        assertEquals("10001", first.getString("gameId"));
        assertEquals("game-app-10001", first.getString("appId"));
        assertTrue(first.getString("userId").length() > 0);
        assertTrue(first.getLong("uuid") > 0);

        useStrategy(strategy("CSJ", "GDT", "GOOGLE"));
        // useStrategy's fetch of /strategy is not a POST, so it is cleared before takeReports
        // asserts every method.
        received.clear();
        joiningNewThreads(() -> {
            activity.openAd("Video");
            // idle runs the main-looper work openAd queued, so the whole ad flow finishes while
            // its report threads are still joined.
            idle();
        });
        List<Integer> actions = new ArrayList<>();
        for (JSONObject report : takeReports("/report/ad_action")) {
            // CSJ because the strategy gives the first channel all the weight; adType is the
            // uppercase "type" of the Video entry.
            assertEquals("CSJ VIDEO 1", report.getString("adChannel") + " " + report.getString("adType") + " " + report.getInt("count"));
            assertEquals(first.getString("userId"), report.getString("userId"));
            actions.add(report.getInt("action"));
        }
        // Reports come from separate threads and can arrive in any order, so they are sorted
        // before comparing.
        actions.sort(null);
        // Shown, load started, exposed.
        assertEquals(List.of(1, 2, 4), actions);

        AnalyticsProxyNE ne = (AnalyticsProxyNE) AnalyticsManager.getReportProxy("NE");
        joiningNewThreads(ne::reportResume);
        // Resume and pause are joined one after the other, so resume's report (action 3) is
        // received before pause's (action 2).
        joiningNewThreads(ne::reportPause);
        List<JSONObject> userActions = takeReports("/report/user_action");
        assertEquals(3, userActions.get(0).getInt("action"));
        assertEquals(2, userActions.get(1).getInt("action"));
    }

    @Test
    public void neSendsNothingWithoutItsRequiredFieldsOrReportUrl() throws Exception {
        startGame();
        SDKHelper.AppConfig().put("ReportUrl", url("/report/"));
        joiningNewThreads(() -> {
            activity.reportEvent("{\"eventId\":\"ad_action\",\"action\":3,\"adChannel\":\"GDT\"}");
            activity.reportEvent("{\"eventId\":\"user_action\"}");
            activity.reportEvent("{\"eventId\":\"level\",\"action\":5}");
        });
        List<JSONObject> reports = takeReports("/report/level");
        assertEquals(1, reports.size());
        assertEquals(5, reports.get(0).getInt("action"));

        // After this, nothing reaches the server on any path, so received stays empty.
        SDKHelper.AppConfig().put("ReportUrl", "");
        joiningNewThreads(() -> activity.reportEvent("{\"eventId\":\"level\",\"action\":6}"));
        assertEquals(List.of(), received);
    }

    @Test
    public void umengForwardsEventType1Only() {
        startGame();
        activity.reportEvent("{\"eventType\":1,\"eventName\":\"level_up\"}");
        activity.reportEvent("{\"eventType\":0,\"eventName\":\"level_down\"}");
        activity.reportEvent("{\"eventName\":\"no_type\"}");
        // eventType 0 and a missing eventType give no MobclickAgent call.
        assertEquals(List.of("onEvent level_up"), logs(MobclickAgent.TAG));
        // The proxy logs under its tag every event with a type.
        assertEquals(2, logs("umeng").size());
    }
}
