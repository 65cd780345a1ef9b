/*
 * Robolectric tests of the recent, read-later and favourites lists and of the drawer, run against
 * the stories database seeded from assets. The helpers lay a view out at a fixed 1080 by 1920 so
 * the list creates its rows, read the titles of those rows, tap a row's bookmark button, and
 * follow a row tap into the reading screen. The drawer test opens every item from four screens and
 * checks what each one starts.
 */
package com.elralin.biblethai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elralin.biblethai.activities.*;
import com.elralin.biblethai.adapters.*;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Per the assertions below, these are the titles of stories 2 (KITE), 5 (CROW) and 7 (KEEPER).
     */
    static final String KITE = "The Lost Kite", CROW = "The Crow and the Well", KEEPER = "The Lighthouse Keeper";

    @Test
    public void recentListsOpenedStoriesLatestFirstOnceAndOpensTheTappedOne() {
        ActivityController<RecentActivity> c = Robolectric.buildActivity(RecentActivity.class).setup();
        RecentActivity a = c.get();
        // The empty state shows the message and hides the list.
        assertEmpty(a, "No recent");
        assertEquals(View.GONE, a.findViewById(R.id.data_list).getVisibility());
        // Story 2 is added again last, which replaces its row, so after the resume reload the
        // order is KITE, CROW with KITE once.
        for (int id : new int[]{2, 5, 2}) DBManager.addToRecent(id, db());
        c.pause().resume();
        assertEquals(Arrays.asList(KITE, CROW), rows(a));
        assertEquals(View.GONE, a.findViewById(R.id.favs).getVisibility());
        // Opening the reading screen for story 5 records it as recent, so after the next resume
        // CROW comes first.
        assertEquals(CROW, openRow(a, 1, 5, "RecentActivity"));
        c.pause().resume();
        assertEquals(Arrays.asList(CROW, KITE), rows(a));
    }

    @Test
    public void readLaterListsBookmarksOpensThemAndRemovesThemDownToEmpty() {
        // Marked in the order 7, 2 but listed by story id, so KITE comes before KEEPER.
        for (int id : new int[]{7, 2}) DBManager.addToBookmark(id, db());
        Activity a = open(ReadLaterActivity.class);
        assertEquals(Arrays.asList(KITE, KEEPER), rows(a));
        assertEquals(KEEPER, openRow(a, 1, 7, "ReadLaterActivity"));

        // Unmarking row 0 removes KITE from the table and shows the "Removed from" text followed
        // by a space and the Favorite text somewhere in the window.
        unmark(a, 0);
        assertTrue(shows(a.getWindow().getDecorView(),
                a.getString(R.string.Removed_from) + " " + a.getString(R.string.Favorite)));
        assertEquals(Arrays.asList(KEEPER), rows(a));
        assertEquals(1, DBManager.getBookmarked(db()).size());
        // While a row remains, the empty message stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.favs).getVisibility());
        assertEquals(KEEPER, openRow(a, 0, 7, "ReadLaterActivity"));

        unmark(a, 0);
        // Removing the last row shows this screen's message; a freshly opened empty screen instead
        // shows the No_read_to_Favorites string and hides the list.
        assertEmpty(a, "No read later added");
        assertTrue(rows(a).isEmpty());
        assertTrue(DBManager.getBookmarked(db()).isEmpty());

        Activity again = open(ReadLaterActivity.class);
        assertEmpty(again, again.getString(R.string.No_read_to_Favorites));
        assertEquals(View.GONE, again.findViewById(R.id.data_list).getVisibility());
    }

    @Test
    public void favoritesShowsItsOwnMessageWhenItsLastRowGoes() {
        DBManager.addToBookmark(3, db());
        Activity a = open(FavoritesActivity.class);
        assertEquals(1, rows(a).size());
        unmark(a, 0);
        // Favourites shares the read-later table but shows its own message when its last row goes.
        assertEmpty(a, "No favourites added");
    }

    @Test
    public void drawerItemsOpenTheirScreensOrLinksAndCloseTheDrawer() {
        Context app = RuntimeEnvironment.getApplication();
        String link = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // ids and expected are aligned by index. Each expected entry is a class name, or an action
        // followed by the shared text or link, in the form that what produces.
        int[] ids = {R.id.drw_nav_home, R.id.drw_nav_recents, R.id.drw_nav_read_later, R.id.drw_nav_fav,
                R.id.drw_nav_settings, R.id.drw_note, R.id.drw_nav_share, R.id.drw_nav_rate, R.id.drw_nav_more};
        String[] expected = {MainActivity.class.getName(), RecentActivity.class.getName(),
                ReadLaterActivity.class.getName(), FavoritesActivity.class.getName(), SettingActivity.class.getName(),
                MainHomeScreen.class.getName(),
                Intent.ACTION_SEND + app.getString(R.string.sharing_text) + "\n " + link,
                Intent.ACTION_VIEW + link, Intent.ACTION_VIEW + app.getString(R.string.URL_Privacy)};
        Class<?>[] screens = {MainActivity.class, RecentActivity.class, ReadLaterActivity.class, SettingActivity.class};
        // The index of each screen's own item, for which nothing may start: for SettingActivity (s
        // = 3) it is 4, drw_nav_settings.
        int[] self = {0, 1, 2, 4};
        for (int s = 0; s < screens.length; s++) {
            Activity a = open(screens[s].asSubclass(Activity.class));
            DrawerLayout drawer = a.findViewById(R.id.drawer);
            Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
            for (int k = 0; k < ids.length; k++) {
                String at = s + "/" + k;
                drawer.openDrawer(GravityCompat.START);
                // Lets the slide finish so the drawer is fully open before an item is chosen.
                settle(drawer);
                assertTrue(at, drawer.isDrawerOpen(GravityCompat.START));
                ((NavigationView.OnNavigationItemSelectedListener) a).onNavigationItemSelected(menu.findItem(ids[k]));
                settle(drawer);
                assertFalse(at, drawer.isDrawerOpen(GravityCompat.START));
                // getNextStartedActivity removes the intent it returns, so each item sees only
                // what its own selection started.
                assertEquals(at, k == self[s] ? null : expected[k], what(shadowOf(a).getNextStartedActivity()));
            }
        }
    }

    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static DBAdapter db() {
        return new DBAdapter(RuntimeEnvironment.getApplication());
    }

    static String what(Intent i) {
        // Describes an intent as its class name when it is explicit; otherwise as its action
        // followed by its data URI, or by its EXTRA_TEXT when it has no data.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName()
                : i.getAction() + (i.getData() != null ? "" + i.getData() : i.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Runs posted work and lets a slide end, as the next frame would.
    static void settle(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void lay(View v) {
        // A fixed exact size followed by layout makes the list or pager create and position its
        // child views.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static RecyclerView laid(Activity a) {
        RecyclerView rv = a.findViewById(R.id.data_list);
        lay(rv);
        return rv;
    }

    static List<String> rows(Activity a) {
        RecyclerView rv = laid(a);
        List<String> out = new ArrayList<>();
        // Counts only the rows that fit in the laid-out 1920-pixel height.
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        return out;
    }

    static void unmark(Activity a, int row) {
        // The row index counts the visible children, not adapter positions.
        View b = laid(a).getChildAt(row).findViewById(R.id.btn_bookmark);
        b.performClick();
        // Lets the removal and the message update run before the caller checks them.
        settle(b);
    }

    static void assertEmpty(Activity a, String message) {
        TextView favs = a.findViewById(R.id.favs);
        assertEquals(View.VISIBLE, favs.getVisibility());
        assertEquals(message, favs.getText().toString());
    }

    // Taps the row, checks its intent, builds the reading screen with it: the current page's title.
    static String openRow(Activity a, int row, int storyId, String from) {
        // Resets the shared ad counter so every call starts from the same count.
        AdManager.adCounter = 0;
        laid(a).getChildAt(row).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(storyId, i.getIntExtra("storyId", -1));
        // The row index travels as a string extra.
        assertEquals("" + row, i.getStringExtra("position"));
        assertEquals(from, i.getStringExtra("activity"));
        ViewPager pager = Robolectric.buildActivity(DetailActivity.class, i).setup().get().findViewById(R.id.pager);
        lay(pager);
        for (int k = 0; k < pager.getChildCount(); k++) {
            View page = pager.getChildAt(k);
            // The current page is the child whose left edge lines up with the pager's scroll
            // position; the other children are its neighbours off screen.
            if (page.getLeft() == pager.getScrollX())
                return ((TextView) page.findViewById(R.id.txtTitle)).getText().toString();
        }
        // Null when no page lines up.
        return null;
    }

    static boolean shows(View v, String text) {
        // Searches the whole view tree depth-first for a TextView whose text matches exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
