/*
 * Unity host activity that connects the game to the SDK helper, the ad manager and analytics. On
 * create, it registers itself with SDKHelper and installs a listener that forwards every ad result
 * to the Unity object ADManager as JSON text. On Android 6.0 and later it also asks for storage
 * write permission. Its public methods take simple arguments and pass ad requests, vibration,
 * event reports and asset reads on to the matching manager or system service.
 */
package com.ad.game;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.ad.sdk.ADManager;
import com.ad.sdk.Interface.IADResultListener;
import com.talmetec.sdk.AnalyticsManager;
import com.ne.sdk.SDKHelper;
import com.ne.sdk.Utils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is registered with SDKHelper first, because the ad handlers take the
        // context they show ads in from SDKHelper.getContext().
        SDKHelper.getInstance().setContext(this);
        SDKHelper.getInstance().onActivityCreate(this);
        ADManager.setAdResultListener(adResultListener);
        if (Build.VERSION.SDK_INT >= 23) {
            requestStoragePermission();
        }
    }

    /**
     * Each ad result is serialised with toString and sent to the OnAdCallback method of the Unity
     * game object named ADManager.
     */
    private IADResultListener adResultListener = object -> sendAdCallback(object);

    private static void sendAdCallback(JSONObject object) {
        UnityPlayer.UnitySendMessage("ADManager", "OnAdCallback", object.toString());
    }


    /**
     * Starts the app's launch activity in a new, cleared task, then ends this process.
     */
    public void rebootApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK together with NEW_TASK discards the current activity stack, so the launch
        // activity starts fresh just before this process is killed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // **************************************************************************************************
    // * A D
    // **************************************************************************************************

    public void openAd(String adName) {
        Log.e("Mainactivity", "MainActivity.openAd: " + adName);
        ADManager.openAd(adName, this);
    }

    public void openAd100Percent(String adName) {
        Log.e("Mainactivity", "MainActivity.openAd100Percent: " + adName);
        ADManager.openAd100Percent(adName, this);
    }

    public void loadAd(String adName) {
        ADManager.loadAd(adName, this);
    }

    public void closeAd(String adName) {
        ADManager.closeAd(adName);
    }


    // 检查/请求存储卡读写权限
    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermission() {
        List<String> permissionLst = new ArrayList<>();

        // Only WRITE_EXTERNAL_STORAGE is checked. If it is already granted, the list stays empty
        // and the method returns without asking.
        if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionLst.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permissionLst.size() == 0) return;

        String[] permissions = new String[permissionLst.size()];
        permissionLst.toArray(permissions);
        // The request code 1023 must match the check in onRequestPermissionsResult, or a denial
        // will not be handled there.
        requestPermissions(permissions, 1023);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a denial the permission is asked for again, unless the user has chosen never to be
        // asked, in which case Utils.goPermissionSetting is called. In every case, including other
        // request codes, the result is then passed on to SDKHelper.
        if (requestCode == 1023 && !Utils.hasAllPermissionsGranted(grantResults)) {
            if (!Utils.isNeverAskCheckedWhileReqPermission(permissions, grantResults)) requestStoragePermission();
            else Utils.goPermissionSetting();
        }
        SDKHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    public void startVibrator(long milliSec) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // vibrate(long) runs the vibrator for the given number of milliseconds.
        vibrator.vibrate(milliSec);
    }


    public void reportEvent(String name) {
        AnalyticsManager.reportEvent(name);
    }


    public byte[] readByteFromAssets(String fileName) {
        byte[] buffer;
        try {
            InputStream inputStream = getResources().getAssets().open(fileName);
            // The buffer is sized by available() and filled by a single read. Any exception is
            // logged and null is returned instead of a buffer.
            int length = inputStream.available();
            buffer = new byte[length];
            inputStream.read(buffer);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return buffer;
    }
}
