/*
 * Reads assets as UTF-8 text, makes blocking HTTP GET and JSON POST calls with 10-second timeouts,
 * keeps a shared random source and a per-install device id, converts screen width to dp, and
 * checks permission results. Network failures never throw to the caller: GET returns null and POST
 * only logs. The two permission helpers that use the game activity read it from
 * SDKHelper.getContext, so setContext must have run before they are called.
 */
package com.ne.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Utils {
    private static final Random random = new Random();

    /**
     * The asset's text, or "" when it cannot be read.
     */
    public static String getLocalJson(String fileName, Context context) {
        // try-with-resources closes the stream on both paths; a missing asset throws IOException,
        // which the catch turns into "".
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The response body, or null on any failure.
     */
    public static String httpGet(String url, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            // The call blocks its thread; on Android's main thread the network access throws, the
            // catch takes it and the method returns null.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // headers must not be null; an empty map sends no extra request headers.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // HttpURLConnection throws from getInputStream on an error status such as 404 or 500,
            // so those also end in null.
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs in finally so the connection is released whether the read succeeded
            // or failed.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Posts the JSON as the request body. Failures are only logged.
     */
    public static void httpPostJson(String url, JSONObject data) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The body is discarded, but reading it completes the exchange; an error status throws
            // here and is only logged.
            try (InputStream in = connection.getInputStream()) {
                readAll(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at end of stream, so the loop copies every chunk of up to 4096
        // bytes; an empty stream gives an empty array.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * 0 to bound - 1.
     */
    public static int getRandomInt(int bound) {
        // bound must be positive or nextInt throws IllegalArgumentException; bound 3 gives 0, 1 or
        // 2.
        return random.nextInt(bound);
    }

    /**
     * Made on the first call and kept in SharedPreferences, so every later call gives the same id.
     */
    public static synchronized String getDeviceUuid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ne_sdk", Context.MODE_PRIVATE);
        String uuid = preferences.getString("device_uuid", "");
        // synchronized, so two first calls cannot each make and store a different id; apply writes
        // to disk later but later reads see the value at once.
        if (uuid.equals("")) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }

    public static float getAndroidScreenWidthDP(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixels over density: 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty array gives true, since no entry is denied.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * True when a denied permission can no longer be asked for: the system shows no rationale for
     * it any more.
     */
    public static boolean isNeverAskCheckedWhileReqPermission(String[] permissions, int[] grantResults) {
        Activity activity = SDKHelper.getInstance().getContext();
        // permissions and grantResults are matched by index and must have the same length; granted
        // entries are skipped.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens this app's details screen in Settings, where the user can grant permissions by hand.
     */
    public static void goPermissionSetting() {
        Activity activity = SDKHelper.getInstance().getContext();
        // Builds a "package:" URI with the app's own package name, e.g. package:com.ad.game.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
