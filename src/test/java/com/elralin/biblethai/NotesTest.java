/*
 * Robolectric tests drive the notes feature end to end: notes are seeded straight into the
 * database through DBHelper, then MainHomeScreen's notes list and NoteActivity's editor are worked
 * by clicks and typing, and assertions read back both the views and the stored rows. The helpers
 * build on one another. home() must run first, because it sets the controller hc that list(),
 * row(), menu(), search() and the star helpers read, and each row lookup runs a fresh layout pass.
 * The tests rely on getAllNotes() listing the newest note first, so row 0 and notes().get(0) are
 * both the last note seeded.
 */
package com.elralin.biblethai;

import android.app.AlertDialog;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.Model.NotesModel;
import com.elralin.biblethai.activities.NoteActivity;
import com.elralin.biblethai.db.DBHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import static com.elralin.biblethai.StoriesTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    Context c = RuntimeEnvironment.getApplication();
    DBHelper db = new DBHelper(c);
    ActivityController<MainHomeScreen> hc;

    java.util.List<NotesModel> notes() { return db.getAllNotes(); }
    Intent add() { return new Intent(c, NoteActivity.class).putExtra("AddnoteType", "add"); }

    /**
     * Takes title and text pairs and inserts each one before the home screen is built, so the list
     * sees them when it is created. For example, home("A","a","B","b") stores title A with text a,
     * then B with text b, and B becomes row 0. The middle argument "d" is passed as it stands.
     */
    MainHomeScreen home(String... tn) {
        for (int i = 0; i < tn.length; i += 2) db.insertNote(tn[i + 1], "d", tn[i]);
        hc = Robolectric.buildActivity(MainHomeScreen.class).setup();
        return hc.get();
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out, and
     * findViewHolderForAdapterPosition returns null for unbound positions. Every call therefore
     * forces a 1080 by 1920 layout before any row is read.
     */
    RecyclerView list() {
        RecyclerView rv = hc.get().findViewById(R.id.notes_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    View row(int i) { return list().findViewHolderForAdapterPosition(i).itemView; }
    int count() { return list().getAdapter().getItemCount(); }
    String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }
    String title(int i) { return text(row(i), R.id.tv_title); }
    /**
     * Assumes the card background is a ColorDrawable, so its colour can be compared with the
     * stored hex value.
     */
    int card() { return ((ColorDrawable) row(0).findViewById(R.id.cardView).getBackground()).getColor(); }
    AlertDialog dlg() { return ShadowAlertDialog.getLatestAlertDialog(); }

    /**
     * Opens row 0's option dialog by clicking its subtitle area, then picks an item by index. The
     * tests show that 0 edits, 1 opens themes and 2 deletes.
     */
    void menu(int item) {
        row(0).findViewById(R.id.ll_notesubtitle).performClick();
        idle();
        shadowOf(dlg()).clickOnItem(item);
        idle();
    }

    NoteActivity editor(Intent i) { return Robolectric.buildActivity(NoteActivity.class, i).setup().get(); }

    void type(NoteActivity a, String title, String text) {
        ((EditText) a.findViewById(R.id.title_ed)).setText(title);
        ((EditText) a.findViewById(R.id.ed_addnote)).setText(text);
    }

    void save(NoteActivity a) { a.findViewById(R.id.btn_save).performClick(); idle(); }

    /** Runs the action and waits for the list's filter to publish its result. */
    void refresh(Runnable action) throws Exception {
        // The one-element array lets the anonymous observer set a flag that the loop can read.
        // Only onChanged counts; a range callback leaves the loop to run its full 400 rounds of 5
        // ms, about two seconds. refresh then returns without failing, and the assertions that
        // follow decide the result.
        boolean[] done = {false};
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onChanged() { done[0] = true; }
        });
        action.run();
        // Sleeping gives the filter's background work time to finish, and idle() runs the result
        // it posts to the main looper.
        for (int i = 0; i < 400 && !done[0]; i++) { Thread.sleep(5); idle(); }
    }

    void search(String s) throws Exception {
        refresh(() -> ((EditText) hc.get().findViewById(R.id.search_note)).setText(s));
    }

    void tapStar() throws Exception { refresh(() -> row(0).findViewById(R.id.star_blank_img).performClick()); }

    /**
     * getCreatedFromResId reports which drawable resource the image was inflated from, which is
     * what tells the filled and outline stars apart.
     */
    int star() {
        return shadowOf(((ImageView) row(0).findViewById(R.id.star_blank_img)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fabAddsDatedNoteListedOnResume() {
        // home() with no pairs leaves the table empty, so the saved note is the only one.
        home().findViewById(R.id.btn_add_note).performClick();
        Intent i = shadowOf(hc.get()).getNextStartedActivity();
        assertEquals("add", i.getStringExtra("AddnoteType"));
        NoteActivity a = editor(i);
        type(a, "Shop", "milk");
        save(a);
        assertTrue(a.isFinishing());
        NotesModel n = notes().get(0);
        assertEquals(1, notes().size());
        assertEquals("Shop|milk", n.getNoteTitle() + "|" + n.getNote());
        assertFalse(n.getDate().isEmpty());
        // The editor is built apart from the home screen, so a pause and resume stand in for
        // coming back to it before row 0 is read.
        hc.pause().resume();
        assertEquals("Shop", title(0));
    }

    @Test
    public void saveRefusesEmptyTextOrTitle() {
        NoteActivity a = editor(add());
        // The cases by index are: title T with no text, text x with no title, then both empty. The
        // third case expects the note message, so empty text is reported before an empty title.
        String[] t = {"T", "", ""}, x = {"", "x", ""};
        int[] m = {R.string.please_enter_note, R.string.please_enter_title, R.string.please_enter_note};
        for (int k = 0; k < 3; k++) {
            type(a, t[k], x[k]);
            save(a);
            assertEquals(c.getString(m[k]), ShadowToast.getTextOfLatestToast());
        }
        // After three refused saves the editor is still open and nothing is stored.
        assertFalse(a.isFinishing());
        assertTrue(notes().isEmpty());
    }

    @Test
    public void editFromRowMenuFillsEditorAndUpdatesThatNote() {
        // Seeds Old/one and then New/two, so row 0 and notes().get(0) are both New.
        home("Old", "one", "New", "two");
        menu(0);
        Intent i = shadowOf(hc.get()).getNextStartedActivity();
        String id = notes().get(0).getId();
        // Joining the two extras checks both at once: "update" followed by the id of that note.
        assertEquals("update" + id, i.getStringExtra("AddnoteType") + i.getStringExtra("noteID"));
        NoteActivity a = editor(i);
        View v = a.findViewById(R.id.rel);
        assertEquals("New two", text(v, R.id.title_ed) + " " + text(v, R.id.ed_addnote));
        type(a, "New2", "two2");
        save(a);
        // There are still two notes and the id is unchanged, so the save rewrote the edited row
        // instead of adding one. Old keeps its text, one.
        assertEquals(2, notes().size());
        NotesModel n = notes().get(0);
        assertEquals(id + "New2two2", n.getId() + n.getNoteTitle() + n.getNote());
        assertEquals("one", notes().get(1).getNote());
    }

    @Test
    public void themesSavesPickedColourNoPickKeepsIt() {
        home("A", "a");
        menu(1);
        // Pressing OK with no swatch picked stores #FFFFFF, and the card turns white at once.
        dlg().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("#FFFFFF", notes().get(0).getThemeColour());
        assertEquals(Color.WHITE, card());
        menu(1);
        // Child 2 of the dialog's GridLayout is the swatch that gets clicked. Its pick is stored
        // as #B0E4EA and the card follows.
        AlertDialog d = dlg();
        ((GridLayout) shadowOf(d).getView()).getChildAt(2).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("#B0E4EA", notes().get(0).getThemeColour());
        assertEquals(Color.parseColor("#B0E4EA"), card());
    }

    @Test
    public void deleteFromRowMenuRemovesNote() {
        home("A", "a", "B", "b");
        // Deletes row 0, which is B, the newer note. Both the table and the adapter drop to one
        // entry.
        menu(2);
        assertEquals(1, notes().size());
        assertEquals(1, count());
        assertEquals("A", title(0));
    }

    @Test
    public void starTogglesBookmarkAndIcon() throws Exception {
        home("A", "a");
        assertEquals(R.drawable.ic_star_border_black_24dp, star());
        // The bookmark flag is stored as the strings "true" and "false", not as a boolean.
        tapStar();
        assertEquals("true", notes().get(0).getIsBookmark());
        assertEquals(R.drawable.ic_star_black_24dp, star());
        tapStar();
        assertEquals("false", notes().get(0).getIsBookmark());
        assertEquals(R.drawable.ic_star_border_black_24dp, star());
    }

    @Test
    public void searchFiltersByTextIgnoringCaseOrByTitle() throws Exception {
        // Three notes are seeded. "milk" matches the texts Buy MILK and milk shake regardless of
        // case, "Work" matches only a title, "zzz" matches nothing, and an empty query brings back
        // all three.
        home("Shop", "Buy MILK", "Work", "call boss", "Ideas", "milk shake");
        search("milk");
        assertEquals(2, count());
        search("Work");
        assertEquals(1, count());
        assertEquals("Work", title(0));
        search("zzz");
        assertEquals(0, count());
        search("");
        assertEquals(3, count());
    }

    @Test
    public void clearingSearchAfterDeleteDoesNotBringNoteBack() throws Exception {
        home("A", "a", "B", "b");
        menu(2);
        // Clearing the query must not restore B, so the deletion has to reach whatever list the
        // filter rebuilds from, not just the shown rows.
        search("a");
        search("");
        assertEquals(1, count());
        assertEquals("A", title(0));
    }

    @Test
    public void editorCountsCopiesSharesAndGoesBack() {
        NoteActivity a = editor(add());
        type(a, "T", "hello");
        // The counter shows the characters typed over a limit: hello gives 5 of 30000.
        assertEquals("5/30000", text(a.findViewById(R.id.rel), R.id.wordcountTV));
        a.findViewById(R.id.copy_text).performClick();
        assertEquals("hello", ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("text copied", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.share_text).performClick();
        // Share goes out as a chooser that wraps an ACTION_SEND intent whose EXTRA_TEXT is the
        // note text.
        Intent ch = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, ch.getAction());
        Intent send = ch.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        // Once the text is emptied, copy refuses with a toast instead of copying.
        type(a, "T", "");
        a.findViewById(R.id.copy_text).performClick();
        assertEquals("Blank note cannot be copied", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.back_text).performClick();
        assertTrue(a.isFinishing());
    }
}
