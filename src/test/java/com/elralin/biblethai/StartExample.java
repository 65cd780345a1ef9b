/*
 * A Robolectric run that prints rather than asserts. It starts SplashActivity and advances the
 * main looper's clock by 2500 ms, so delayed posts due within that time run. It then launches
 * whatever activity the splash started, with that same intent, and prints its main_title text
 * followed by the tv_category text of each laid-out data_list row, numbered from 1.
 */
package com.elralin.biblethai;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the device. It launches the launcher activity, lets the splash
 * delay pass, follows the activity it started and prints that screen and the rows it lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If nothing was started within 2500 ms, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent's component, so the launch follows whichever activity
        // the splash chose. Passing the intent along keeps its extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("Open screen: " + screen.getClass().getSimpleName()
                + " \"" + ((TextView) screen.findViewById(R.id.main_title)).getText() + "\"");
        RecyclerView list = screen.findViewById(R.id.data_list);
        // Only laid-out rows are children, so the loop prints the rows that fit in 1920 px, not
        // every adapter item.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_category);
            System.out.println("  " + (i + 1) + ". " + row.getText());
        }
    }
}
