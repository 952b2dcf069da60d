package com.ad.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ad.sdk.ADState;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.ads.MobileAds;
import com.qq.e.comm.managers.GDTADManager;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Plays the Unity engine's part: Robolectric starts the app from its manifest and MainActivity,
 * then each call of the system property unity.calls ("method:argument;...") is made on
 * MainActivity, and what reached Unity and the SDK stand-ins' logs are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    private static final String DEFAULT_CALLS = "loadAd:Video;openAd:Video;openAd:Banner;closeAd:BANNER;"
            + "reportEvent:{\"eventType\":1,\"eventName\":\"level_up\"}";
    private static final List<String> TAGS = List.of(UnityPlayer.TAG, TTAdSdk.TAG, GDTADManager.TAG, MobileAds.TAG,
            MobclickAgent.TAG);

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("> start");
        printLogs();
        for (String call : System.getProperty("unity.calls", DEFAULT_CALLS).split(";")) {
            System.out.println("> " + call);
            // With a limit of 2, the split happens only at the first colon, so the JSON argument
            // of reportEvent keeps its own colons. A call with no colon gives one part and matches
            // a method with no parameters.
            String[] parts = call.split(":", 2);
            for (Method method : MainActivity.class.getMethods()) {
                // Every overload with that name and arity is invoked, not only the first one
                // found.
                if (!method.getName().equals(parts[0]) || method.getParameterCount() != parts.length - 1) continue;
                Object result = parts.length == 1 ? method.invoke(activity)
                        : method.invoke(activity, method.getParameterTypes()[0] == long.class ? (Object) Long.parseLong(parts[1]) : parts[1]);
                if (method.getReturnType() == byte[].class) {
                    System.out.println("  returned " + (result == null ? "null" : ((byte[]) result).length + " bytes"));
                }
            }
            printLogs();
        }
    }

    private static void printLogs() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!TAGS.contains(item.tag)) continue;
            String state = "";
            if (item.tag.equals(UnityPlayer.TAG)) {
                // Everything after the first space is parsed as JSON. With no space, indexOf gives
                // -1, so the whole message is parsed.
                int code = new JSONObject(item.msg.substring(item.msg.indexOf(' ') + 1)).getInt("code");
                // getInt(null) reads each public field as a static int. If several fields hold the
                // code, the last one found names the state.
                for (Field field : ADState.class.getFields()) {
                    if (field.getInt(null) == code) state = "   <- " + field.getName();
                }
            }
            System.out.println("  [" + item.tag + "] " + item.msg + state);
        }
        ShadowLog.clear();
    }
}
