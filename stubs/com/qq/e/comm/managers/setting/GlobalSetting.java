// Stand-in for the GDT ad SDK's global settings: keeps the channel.
package com.qq.e.comm.managers.setting;

import android.util.Log;

import com.qq.e.comm.managers.GDTADManager;

public class GlobalSetting {
    private static int channel;

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
        Log.i(GDTADManager.TAG, "setChannel " + GlobalSetting.channel);
    }
}
