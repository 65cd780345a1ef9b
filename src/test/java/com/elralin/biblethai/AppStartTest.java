/*
 * Robolectric tests of start-up. One checks that AppOpenManager hears the process start once the
 * process lifecycle is running. The other checks that the splash screen uses the dark-mode flag
 * and opens the home screen after its delay, unless back is pressed first.
 */
package com.elralin.biblethai;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.elralin.biblethai.activities.MainActivity;
import com.elralin.biblethai.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appOpenManagerStartsWithTheAppThroughItsLifecycleAdapter() {
        // Registers the initializer that starts ProcessLifecycleOwner. Without it, no process
        // ON_START reaches the observer that StoriesApp registers.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A log entry under AppOpenManager's tag shows that its onStart ran when the first
        // activity started.
        assertFalse(ShadowLog.getLogsForTag("AppOpenManager").isEmpty());
        splash.pause().stop().destroy();
        // Lets delayed work that the torn-down splash and the process lifecycle posted run before
        // the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    @Test
    public void splashTakesTheDarkFlagThenOpensHomeAfterItsDelay() {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE. The flag is written before the splash is built, so its onCreate
        // reads true.
        context.getSharedPreferences(context.getString(R.string.pref_name), 0).edit().putBoolean("isDarkMode", true).apply();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(context.getColor(R.color.dark_mode),
                ((ColorDrawable) splash.findViewById(R.id.constrain_fondo).getBackground()).getColor());

        // This brackets the delay: nothing has started at 2400 ms, and home has started by 2500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes itself once it starts home.
        assertTrue(splash.isFinishing());

        Activity left = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A back press before the delay ends means no start follows, even after the full 2500 ms.
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(left).getNextStartedActivity());
    }
}
