package com;

import android.app.Application;

/**
 * The game's ids for the in-house reports, set once at application start.
 */
public class NEConfigure {
    private static String gameID = "";
    private static String appID = "";

    public static void init(Application application, String gameID, String appID) {
        NEConfigure.gameID = gameID;
        NEConfigure.appID = appID;
    }

    public static String getGameID() {
        return gameID;
    }

    public static String getAppID() {
        return appID;
    }
}
