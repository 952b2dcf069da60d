// Stand-in for the Unity engine's UnityPlayer (the engine is not part of this build).
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "Unity";

    /**
     * The engine would call method on gameObject with message; here the call is logged as
     * "gameObject.method message" under TAG.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
