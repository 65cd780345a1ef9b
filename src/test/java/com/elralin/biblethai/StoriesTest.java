/*
 * Robolectric tests for the story-reading flow, plus static helpers that other test classes reuse,
 * such as idle(). Navigation is chained through the returned intents: home(cat) taps a category on
 * MainActivity, and its intent opens StoryListActivity. grid() then taps a story there, and that
 * intent opens DetailActivity, so each test reaches a page the way a user would. Expected titles,
 * ids and texts come from the story database, read through DBAdapter and DBManager. db is a fresh
 * adapter for each test and is closed after it. Category row 1 carries id 2, whose stories are 4,
 * 5 and 6, and this links the counts and ids across the tests.
 */
package com.elralin.biblethai;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.elralin.biblethai.activities.DetailActivity;
import com.elralin.biblethai.activities.MainActivity;
import com.elralin.biblethai.activities.StoryListActivity;
import com.elralin.biblethai.adapters.AdpPagerDetail;
import com.elralin.biblethai.adapters.DBAdapter;
import com.elralin.biblethai.adapters.DBManager;
import com.elralin.biblethai.datamodels.Story;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final DBAdapter db = new DBAdapter(ctx);

    @After
    public void close() {
        db.close();
    }

    /**
     * Runs the tasks queued on the main looper that are due now, without moving the clock. Tests
     * call it after clicks and launches so that posted work has happened before they assert.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView lay(RecyclerView rv) {
        ListsTest.lay(rv);
        return rv;
    }

    /**
     * The intent may be null, which is what home() passes for MainActivity.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        idle();
        return a;
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each tap sees only what was
     * started since the last call, or null if the click started nothing.
     */
    static Intent tap(Activity a, View v) {
        v.performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * cat is a child index in a freshly laid-out, unscrolled list, so it equals the adapter
     * position.
     */
    static Intent home(int cat) {
        MainActivity m = open(MainActivity.class, null);
        RecyclerView rv = lay(m.findViewById(R.id.data_list));
        return tap(m, rv.getChildAt(cat).findViewById(R.id.relCell));
    }

    static Intent grid(StoryListActivity g, int pos) {
        return tap(g, lay(g.findViewById(R.id.data_list)).getChildAt(pos));
    }

    /**
     * detail(2, 1) taps the third category and then its second story.
     */
    static DetailActivity detail(int cat, int pos) {
        return open(DetailActivity.class, grid(open(StoryListActivity.class, home(cat)), pos));
    }

    /** The pager child shown in the pager's scrolled view. */
    static View page(DetailActivity d) {
        // ViewPager keeps neighbouring pages as children, so the shown page is found by position:
        // it is the child whose left edge equals the scroll offset plus the left padding. On item
        // 0 with no scroll, that is the child at paddingLeft. The method throws if no child lines
        // up, as happens when nothing has been laid out.
        ViewPager p = d.findViewById(R.id.pager);
        for (int i = 0; i < p.getChildCount(); i++) {
            View c = p.getChildAt(i);
            if (c.getLeft() == p.getScrollX() + p.getPaddingLeft()) return c;
        }
        throw new AssertionError("no current page");
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Reduces stories to their ids so that order and content can be compared with List.of.
     */
    static List<Integer> ids(List<Story> l) {
        List<Integer> r = new ArrayList<>();
        for (Story s : l) r.add(s.getId());
        return r;
    }

    @Test
    public void homeListsCategoriesAndOpensTheTappedOnesGrid() {
        MainActivity m = open(MainActivity.class, null);
        RecyclerView rv = lay(m.findViewById(R.id.data_list));
        // There are three categories. Row 1 sends id 2, its name, and animals.png as storyDetail.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("Morning Tales", text(rv.getChildAt(0), R.id.tv_category));
        assertEquals("Sea Stories", text(rv.getChildAt(2), R.id.tv_category));
        Intent i = tap(m, rv.getChildAt(1).findViewById(R.id.relCell));
        assertEquals(StoryListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("storyId", -1));
        assertEquals("Animal Fables", i.getStringExtra("storyName"));
        assertEquals("animals.png", i.getStringExtra("storyDetail"));
    }

    @Test
    public void gridShowsTheCategoryAndOpensTheTappedStory() {
        StoryListActivity g = open(StoryListActivity.class, home(1));
        RecyclerView rv = lay(g.findViewById(R.id.list_fragment).findViewById(R.id.data_list));
        // The grid has four columns and three stories. Tapping position 1 sends story 5, with its
        // position as the string "1" and the caller's name in activity.
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("The Patient Turtle", text(rv.getChildAt(0), R.id.item_title));
        assertEquals("Animal Fables", ((TextView) g.findViewById(R.id.list_title)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) g.findViewById(R.id.app_bar_image)).getDrawable()).getBitmap());

        Intent i = grid(g, 1);
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(5, i.getIntExtra("storyId", -1));
        assertEquals("The Crow and the Well", i.getStringExtra("storyName"));
        assertEquals("1", i.getStringExtra("position"));
        assertEquals("StoryListActivity", i.getStringExtra("activity"));

        ViewGroup bar = g.findViewById(R.id.story_list_toolbar);
        // Clicks every ImageButton child of the toolbar rather than looking one up by id.
        for (int k = 0; k < bar.getChildCount(); k++)
            if (bar.getChildAt(k) instanceof android.widget.ImageButton) bar.getChildAt(k).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void readingPagesFromTappedStoryWithItsBookmarkAndRecordsRecent() {
        // Story 8 is bookmarked before the screen opens. The filled icon on the opened page
        // therefore shows that detail(2, 1) landed on story 8, at pager position 1 of three.
        DBManager.addToBookmark(8, db);
        DetailActivity d = detail(2, 1);
        ImageView bm = page(d).findViewById(R.id.imgAddBookmark);
        assertEquals(R.drawable.ic_bookmark_black_24dp, shadowOf(bm.getDrawable()).getCreatedFromResId());
        ViewPager p = d.findViewById(R.id.pager);
        assertEquals(3, p.getAdapter().getCount());
        assertEquals(1, p.getCurrentItem());
        assertEquals("The Fisherman's Net", text(page(d), R.id.txtTitle));
        assertTrue(text(page(d), R.id.txtDetail).startsWith("A fisherman mended"));
        // Passing false skips the smooth scroll, so the pager jumps straight to item 2 and idle()
        // settles it.
        p.setCurrentItem(2, false);
        idle();
        assertEquals("The Shell Collector", text(page(d), R.id.txtTitle));
        // The first entry in the recent list is story 8, the one that was tapped.
        assertEquals(8, DBManager.getRecent(db).get(0).getId());
    }

    @Test
    public void pageActionsCopyShareBookmarkFontThemeAndBack() {
        // detail(0, 0) opens story 1, The Early Baker. Its body is read from the database to build
        // the expected texts.
        DetailActivity d = detail(0, 0);
        View pg = page(d);
        String name = "The Early Baker", body = DBManager.getStoryDetailById(1, db);

        tap(d, pg.findViewById(R.id.imgCopy));
        ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins title and body with one newline, while share uses two.
        assertEquals(name + "\n" + body, cb.getText().toString());
        assertEquals("Text copied", ShadowToast.getTextOfLatestToast());

        Intent s = tap(d, pg.findViewById(R.id.imgShareContent));
        assertEquals(Intent.ACTION_SEND, s.getAction());
        assertEquals(name + "\n\n" + body, s.getStringExtra(Intent.EXTRA_TEXT));

        ImageView bm = pg.findViewById(R.id.imgAddBookmark);
        tap(d, bm);
        assertEquals(List.of(1), ids(DBManager.getBookmarked(db)));
        // Each bookmark tap flips the stored bookmark, shows a message in the window, and swaps
        // the icon between filled and outline.
        assertTrue(ListsTest.shows(d.getWindow().getDecorView(), "Added to Favorites"));
        assertEquals(R.drawable.ic_bookmark_black_24dp, shadowOf(bm.getDrawable()).getCreatedFromResId());
        tap(d, bm);
        assertTrue(DBManager.getBookmarked(db).isEmpty());
        assertTrue(ListsTest.shows(d.getWindow().getDecorView(), "Removed from Favorites"));
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, shadowOf(bm.getDrawable()).getCreatedFromResId());

        SharedPreferences sp = ctx.getSharedPreferences(ctx.getString(R.string.pref_name), 0);
        tap(d, pg.findViewById(R.id.txtFontSize));
        // The font picker is a bottom sheet whose first child is the SeekBar. Progress 4 saves 16,
        // following the same progress-plus-12 rule as the settings screen, and the open page
        // redraws at 16 sp.
        SeekBar bar = (SeekBar) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(
                com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        bar.setProgress(4);
        assertEquals(16, sp.getInt(ctx.getString(R.string.font_pref), 0));
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, ctx.getResources().getDisplayMetrics());
        assertEquals(px, ((TextView) pg.findViewById(R.id.txtDetail)).getTextSize(), 0.01f);

        TextView title = pg.findViewById(R.id.txtTitle);
        // imgLightMode turns dark mode on: the flag is saved and the title turns white.
        tap(d, pg.findViewById(R.id.imgLightMode));
        assertTrue(sp.getBoolean("isDarkMode", false));
        assertEquals(ctx.getColor(R.color.white), title.getCurrentTextColor());
        ViewPager p = d.findViewById(R.id.pager);
        // Moving to item 1 shows the next page already in dark styling. Page 0 stays a child
        // because ViewPager keeps one page on either side by default, so pg is still the live view
        // after coming back.
        p.setCurrentItem(1, false);
        idle();
        assertEquals(View.VISIBLE, page(d).findViewById(R.id.imgDarkMode).getVisibility());
        assertEquals(ctx.getColor(R.color.white), ((TextView) page(d).findViewById(R.id.txtTitle)).getCurrentTextColor());
        p.setCurrentItem(0, false);
        idle();
        // imgDarkMode turns dark mode off again: the title takes the dark_mode colour and the two
        // toggle icons swap visibility.
        tap(d, pg.findViewById(R.id.imgDarkMode));
        assertFalse(sp.getBoolean("isDarkMode", true));
        assertEquals(ctx.getColor(R.color.dark_mode), title.getCurrentTextColor());
        assertEquals(View.VISIBLE, pg.findViewById(R.id.imgLightMode).getVisibility());
        assertEquals(View.GONE, pg.findViewById(R.id.imgDarkMode).getVisibility());

        tap(d, pg.findViewById(R.id.imgBack));
        assertTrue(d.isFinishing());
    }

    @Test
    public void speakReadsTheShownPageAfterComingBackAndASecondTapStops() {
        // The controller is kept so the activity can be taken through a full pause, stop, restart,
        // start and resume cycle after it moves to page 2.
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class,
                grid(open(StoryListActivity.class, home(1)), 1)).setup();
        DetailActivity d = c.get();
        ((ViewPager) d.findViewById(R.id.pager)).setCurrentItem(2, false);
        c.pause().stop().restart().start().resume();
        idle();
        View btn = d.findViewById(R.id.btn_speak);
        assertEquals(View.VISIBLE, btn.getVisibility());
        // home(1) leads to category 2 (stories 4, 5 and 6), then grid position 1, then page 2. The
        // text spoken is therefore story 6's title and body, joined with no separator.
        tap(d, btn);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Two Goats on a Bridge" + DBManager.getStoryDetailById(6, db), tts.getLastSpokenText());
        assertEquals(d.getString(R.string.Please_wait____Audio_is_starting), ShadowToast.getTextOfLatestToast());
        // The second tap stops speech, and only one text was queued in total.
        tap(d, btn);
        assertTrue(tts.isStopped());
        assertEquals(1, tts.getSpokenTextList().size());
    }

    @Test
    public void splitTextCutsLongTextIntoChunks() {
        // A length of 10 in chunks of 3 gives abc, def, ghi and j. A length of 9 gives exactly 3
        // chunks, and empty text gives none.
        String t = "abcdefghij";
        String[] c = DetailActivity.splitText(t, 3);
        assertEquals(4, c.length);
        assertEquals("j", c[3]);
        assertEquals(t, String.join("", c));
        assertEquals(3, DetailActivity.splitText("abcdefghi", 3).length);
        assertEquals(0, DetailActivity.splitText("", 3).length);
    }

    @Test
    public void pagerAdapterBindsStoriesIntoDetailCells() {
        // A bare Activity hosts the ViewPager2. Its child 0 is its internal RecyclerView, used
        // here only as the parent when creating holders.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager2 vp = new ViewPager2(a);
        ArrayList<Story> list = DBManager.getStories(3, db);
        AdpPagerDetail adp = new AdpPagerDetail(a, list, vp, 0);
        vp.setAdapter(adp);
        assertEquals(3, adp.getItemCount());
        RecyclerView rv = (RecyclerView) vp.getChildAt(0);
        // Holders are created and bound directly, without any layout, for positions 0 and 2 of
        // category 3's stories.
        AdpPagerDetail.ViewHolder h0 = adp.onCreateViewHolder(rv, 0), h2 = adp.onCreateViewHolder(rv, 0);
        adp.onBindViewHolder(h0, 0);
        adp.onBindViewHolder(h2, 2);
        assertEquals("The Lighthouse Keeper", text(h0.itemView, R.id.txtTitle));
        assertEquals("The Shell Collector", text(h2.itemView, R.id.txtTitle));
        assertEquals(list.get(2).getDetails(), text(h2.itemView, R.id.txtDetail));
    }

    @Test
    public void dbQueriesOrderFlagRemoveAndRecent() {
        // Category 2 lists stories 4, 5 and 6 in that order, and an unknown category gives an
        // empty list.
        assertEquals(List.of(4, 5, 6), ids(DBManager.getStories(2, db)));
        assertTrue(DBManager.getStories(99, db).isEmpty());
        // Adding bookmark 5 twice still gives a single bookmark, and only story 5 is flagged in
        // the category list.
        DBManager.addToBookmark(5, db);
        DBManager.addToBookmark(5, db);
        List<Story> st = DBManager.getStories(2, db);
        assertFalse(st.get(0).isBookmarked());
        assertTrue(st.get(1).isBookmarked());
        assertEquals(List.of(5), ids(DBManager.getBookmarked(db)));
        // Removing 5 from the read-later table clears the bookmark, so bookmarks are kept in that
        // table.
        DBManager.remove(DBManager.CompanionQuery.getTBL_READ_LATER(), 5, db);
        assertTrue(DBManager.getBookmarked(db).isEmpty());
        assertFalse(DBManager.getStories(2, db).get(1).isBookmarked());

        // Adding 1 again after 7 neither duplicates it nor moves it: the recent list stays 1, 7.
        DBManager.addToRecent(1, db);
        DBManager.addToRecent(7, db);
        DBManager.addToRecent(1, db);
        assertEquals(List.of(1, 7), ids(DBManager.getRecent(db)));
        assertTrue(DBManager.getStoryDetailById(4, db).startsWith("A turtle wished"));
        // An unknown id gives null rather than an empty string.
        assertNull(DBManager.getStoryDetailById(999, db));
    }
}
