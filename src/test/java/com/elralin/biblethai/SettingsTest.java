/*
 * Robolectric tests for SettingActivity. Each test changes a setting through its control and reads
 * the result back from the shared preferences file named by R.string.pref_name. Where it matters,
 * a test then opens a reading screen or the main screen to show that the saved value takes effect
 * there. Text sizes are compared in pixels, converted from sp with the device's display metrics,
 * to within 0.01. The seek bar shows the saved font size minus 12, and the size is held between 12
 * and 36.
 */
package com.elralin.biblethai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.activities.DetailActivity;
import com.elralin.biblethai.activities.MainActivity;
import com.elralin.biblethai.activities.SettingActivity;
import com.elralin.biblethai.activities.StoryListActivity;
import com.elralin.biblethai.adapters.DBAdapter;
import com.elralin.biblethai.adapters.DBManager;
import com.elralin.biblethai.datamodels.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.elralin.biblethai.StoriesTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context c = RuntimeEnvironment.getApplication();

    private SharedPreferences p() { return c.getSharedPreferences(c.getString(R.string.pref_name), 0); }
    /**
     * Assumes the background is a plain ColorDrawable.
     */
    private static int bg(View v) { return ((ColorDrawable) v.getBackground()).getColor(); }
    private float sp(int s) { return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, s, c.getResources().getDisplayMetrics()); }
    /**
     * Returns -1 when no font size has been saved yet.
     */
    private int font() { return p().getInt(c.getString(R.string.font_pref), -1); }

    private SettingActivity open() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        return a;
    }

    /**
     * Loads category 1's stories into the static StoryListActivity.list before launch. The intent
     * passes position "0" and activity "StoryListActivity", pointing at the first of those
     * stories. The database is closed as soon as the list is read.
     */
    private DetailActivity detail() {
        DBAdapter db = new DBAdapter(c);
        StoryListActivity.list = DBManager.getStories(1, db);
        db.close();
        Story s = StoryListActivity.list.get(0);
        Intent i = new Intent(c, DetailActivity.class).putExtra("storyId", s.getId()).putExtra("storyName", s.getName())
                .putExtra("position", "0").putExtra("activity", "StoryListActivity");
        DetailActivity d = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
        idle();
        return d;
    }

    @Test
    public void fontBarResizesSampleSavesAndTheReadingPageUsesIt() {
        SettingActivity a = open();
        SeekBar bar = a.findViewById(R.id.font_bar);
        TextView sample = a.findViewById(R.id.sample);
        // With nothing saved, the bar starts at 10 and the sample at 22 sp. Moving the bar to 20
        // gives 32 sp and saves 32, so size equals progress plus 12.
        assertEquals(10, bar.getProgress());
        assertEquals(sp(22), sample.getTextSize(), 0.01f);
        bar.setProgress(20);
        assertEquals(sp(32), sample.getTextSize(), 0.01f);
        assertEquals(32, font());
        // A reading screen opened after the change takes the saved 32 sp.
        TextView page = detail().findViewById(R.id.txtDetail);
        assertEquals(sp(32), page.getTextSize(), 0.01f);
    }

    @Test
    public void nightSwitchSavesFlagAndReadingBackgroundFollowsIt() {
        // The first reading screen is opened before the switch and shows the white background. A
        // second one, opened afterwards, picks up the saved isNight flag.
        assertEquals(c.getColor(R.color.white), bg(detail().findViewById(R.id.sv_background)));
        open().findViewById(R.id.night_switch).performClick();
        idle();
        assertTrue(p().getBoolean("isNight", false));
        assertEquals(c.getColor(R.color.dark_mode), bg(detail().findViewById(R.id.sv_background)));
    }

    @Test
    public void darkSwitchSavesFlagAndRecolorsThisScreen() {
        SettingActivity a = open();
        // relData is the view whose background is checked for each mode.
        View sw = a.findViewById(R.id.dark_switch), rel = a.findViewById(R.id.relData);
        TextView sample = a.findViewById(R.id.sample);
        // Each click flips isDarkMode. The first click turns it on, with dark_mode_bg and white
        // sample text; the second turns it back to light_bg and black.
        sw.performClick();
        idle();
        assertTrue(p().getBoolean("isDarkMode", false));
        assertEquals(c.getColor(R.color.dark_mode_bg), bg(rel));
        assertEquals(c.getColor(R.color.white), sample.getCurrentTextColor());
        sw.performClick();
        idle();
        // Using true as the default makes this check fail if the key is missing, not only when it
        // is stored as true.
        assertFalse(p().getBoolean("isDarkMode", true));
        assertEquals(c.getColor(R.color.light_bg), bg(rel));
        assertEquals(c.getColor(R.color.black), sample.getCurrentTextColor());
    }

    @Test
    public void swatchSavesThemeRecreatesAndNextScreenUsesIt() {
        // The controller is kept so that, after the theme change recreates the activity, ctl.get()
        // can be compared with the old instance.
        ActivityController<SettingActivity> ctl = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = ctl.get();
        RecyclerView grid = a.findViewById(R.id.color_grid);
        assertTrue(grid.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Forces a layout so the grid's children exist. Child 2 is the third swatch in the
        // five-column grid.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        View swatch = grid.getChildAt(2);
        // The swatch's own background colour is what MainActivity must later report as
        // colorPrimary.
        int colour = bg(swatch);
        swatch.performClick();
        idle();
        assertEquals(R.style.AppTheme_Green, p().getInt(c.getString(R.string.theme_pref), 0));
        // The old instance is destroyed and the controller now holds a new one, which shows the
        // activity was recreated to apply the theme.
        assertTrue(a.isDestroyed());
        assertNotSame(a, ctl.get());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // obtainStyledAttributes resolves colorPrimary from the new activity's theme, and the
        // TypedArray must be recycled after use.
        TypedArray t = main.obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        assertEquals(colour, t.getColor(0, 0));
        t.recycle();
    }

    @Test
    public void backFinishesAndReturnsHomeClearingTop() {
        SettingActivity a = open();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Tests the CLEAR_TOP bit with a mask, since other flags may be set as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void fontBarClampsSavedSizeToMaxAndFloorsAtMin() {
        // A stored 40 is above the range. Opening the screen sets the bar to 24 and rewrites the
        // saved size as 36. Dragging the bar to 0 saves 12, and a newly opened screen shows its
        // sample at 12 sp.
        p().edit().putInt(c.getString(R.string.font_pref), 40).apply();
        SeekBar bar = open().findViewById(R.id.font_bar);
        assertEquals(24, bar.getProgress());
        assertEquals(36, font());
        bar.setProgress(0);
        assertEquals(12, font());
        assertEquals(sp(12), ((TextView) open().findViewById(R.id.sample)).getTextSize(), 0.01f);
    }
}
