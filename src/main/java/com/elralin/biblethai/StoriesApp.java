/*
 * Registers AppOpenManager with the process lifecycle once, when the application process starts.
 */
package com.elralin.biblethai;

import android.app.Application;

import com.elralin.biblethai.activities.AppOpenManager;

public class StoriesApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager();
    }
}
