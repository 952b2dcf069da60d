/*
 * Tests MainActivity's own features. At start every activity proxy runs and the game activity
 * becomes SDKHelper's context. After a plain denial of storage (request 1023) or of GDT's
 * permissions (request 1024) the activity asks again; once the system shows no rationale it opens
 * the app's settings screen instead. Also covers vibration, raw asset reads and restarting the
 * app. Permission requests and started activities are read back through Robolectric's
 * ShadowActivity.
 */
package com.ad.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;
import com.ne.sdk.SDKHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GameActivityTest extends GameTestSupport {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void activityStartRunsEveryActivityProxy() throws Exception {
        // Put in the config before startGame, since the Google setRequestConfiguration checked
        // below is made during start.
        SDKHelper.AppConfig().put("TestDeviceID", "TEST-DEVICE-1");
        // With storage already granted no 1023 request is made, so GDT's 1024 request is the last
        // one.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        startGame();

        assertSame(activity, SDKHelper.getInstance().getContext());
        // CSJ's permission check still runs at start and finds phone state not granted.
        assertTrue(logs(TTAdSdk.TAG).contains("requestPermissionIfNecessary READ_PHONE_STATE granted=false"));
        assertTrue(logs(MobileAds.TAG).contains("setRequestConfiguration testDeviceIds=[TEST-DEVICE-1]"));
        // Storage is granted, so GDT's request is the last one made.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        // Phone state and fine location, in this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION},
                request.requestedPermissions);
    }

    @Test
    public void storagePermissionIsAskedAgainThenSentToSettings() {
        startGame();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Storage is not granted here, so its 1023 request is the last one made at start.
        assertEquals(1023, first.requestCode);
        assertArrayEquals(new String[]{STORAGE}, first.requestedPermissions);

        // A plain denial: the system would still show the dialog, so the game asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onRequestPermissionsResult(1023, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // A different request object shows the activity asked again rather than leaving the old
        // one.
        assertNotSame(first, again);
        assertEquals(1023, again.requestCode);
        // startedActions drains the started-activity queue, so the later getNextStartedActivity
        // sees only what follows.
        assertFalse(startedActions().contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        // "Never ask again": only the app's settings screen can grant it now.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        activity.onRequestPermissionsResult(1023, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The same object means no new request was made this time.
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.ad.game", settings.getDataString());
        // Exactly one activity was started: the settings screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gdtPermissionsAreAskedAgainThenSentToSettings() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        startGame();
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        // Only READ_PHONE_STATE is denied, so only its rationale setting decides between asking
        // again and settings.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        activity.onRequestPermissionsResult(1024, asked, denied);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(1024, again.requestCode);
        assertFalse(startedActions().contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        activity.onRequestPermissionsResult(1024, asked, denied);
        assertTrue(startedActions().contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
    }

    /** The actions of the activities started since the last call (permission dialogs too). */
    private List<String> startedActions() {
        List<String> actions = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void vibratorRunsForTheGivenTime() {
        startGame().startVibrator(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The duration passed to startVibrator reaches the vibrator as 300 ms.
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void assetsAreReadAsBytesOrNull() throws Exception {
        startGame();
        try (InputStream in = activity.getAssets().open("StrategyConfig.json")) {
            assertArrayEquals(in.readAllBytes(), activity.readByteFromAssets("StrategyConfig.json"));
        }
        // A missing asset gives null rather than an exception.
        assertNull(activity.readByteFromAssets("Missing.json"));
    }

    @Test
    public void rebootStartsTheLaunchActivityAnewAndEndsTheProcess() {
        startGame();
        // Drains the activities started during launch so the next one read is the relaunch.
        startedActions();
        activity.rebootApp();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // Only the two flags are compared; any other flags on the intent are masked off.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                launch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Robolectric records the kill of the current pid, so the test process keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
