package com.ne.sdk.Interface;

import android.app.Application;

/**
 * Runs once when the application is created in the main process.
 */
public interface IApplicationProxy {
    void onApplicationCreate(Application application);
}
