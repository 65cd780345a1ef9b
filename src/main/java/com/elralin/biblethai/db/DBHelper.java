/*
 * Opens notes.db at version 1, with a single table of notes. Inserts and full edits share
 * noteValues, which sets only the note, date and title. The bookmark and colour updates each write
 * a single column and leave the rest of the row as it is. Every change selects its row by the id
 * passed as a string, and each call opens the database through the helper. getAllNotes returns the
 * rows newest first.
 */
package com.elralin.biblethai.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elralin.biblethai.Model.NotesModel;

import java.util.ArrayList;

/** The notes database: one table of notes with their title, date, card colour and star. */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "notes";

    public DBHelper(Context context) {
        super(context, "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because noteValues never sets theme_colour or is_bookmark, a new note takes these
        // defaults: '#FFFFFF' and the text 'false'.
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, note TEXT, title TEXT, date TEXT,"
                + " theme_colour TEXT DEFAULT '#FFFFFF', is_bookmark TEXT DEFAULT 'false')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertNote(String note, String date, String title) {
        getWritableDatabase().insert(TABLE, null, noteValues(note, date, title));
    }

    /**
     * Parameter order is note, date, id, title, with the id third, unlike noteValues, which takes
     * note, date, title.
     */
    public void updateData(String note, String date, String id, String title) {
        update(noteValues(note, date, title), id);
    }

    /**
     * The flag is stored as text, like the 'false' column default.
     */
    public void updateBookmark(String isBookmark, String id) {
        ContentValues values = new ContentValues();
        values.put("is_bookmark", isBookmark);
        update(values, id);
    }

    public void updateThemecolorData(String colour, String id) {
        ContentValues values = new ContentValues();
        values.put("theme_colour", colour);
        update(values, id);
    }

    public void deleteNote(NotesModel note) {
        // Deletes by the model's id string; if no row matches, nothing happens.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{note.getId()});
    }

    /** All notes, the newest first. */
    public ArrayList<NotesModel> getAllNotes() {
        ArrayList<NotesModel> notes = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT id, note, title, date, theme_colour, is_bookmark FROM notes ORDER BY id DESC", null)) {
            while (c.moveToNext()) {
                // Every column is read as a String, including the integer id.
                notes.add(new NotesModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5)));
            }
        }
        return notes;
    }

    private static ContentValues noteValues(String note, String date, String title) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        values.put("date", date);
        values.put("title", title);
        return values;
    }

    private void update(ContentValues values, String id) {
        // An id that matches no row updates nothing and raises no error.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id});
    }
}
