/*
 * Stand-in for the app-open ad, which is not rebuilt here: it watches the app's process lifecycle
 * (through AppOpenManager_LifecycleAdapter) and, where an ad would show when the app comes to the
 * foreground, it only logs.
 */
package com.elralin.biblethai.activities;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

public class AppOpenManager implements LifecycleObserver {
    private static final String TAG = "AppOpenManager";

    public AppOpenManager() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(TAG, "onStart: no app-open ad to show");
    }
}
