/*
 * Static queries over a DBAdapter that the caller opens and closes. Every list query goes through
 * query, which maps column 0 to the id, 1 to the name, 2 to the details and 3 to the bookmarked
 * flag. Story queries share STORY_COLUMNS, which joins read_later so each story knows whether it
 * is bookmarked. Categories reuse Story, with the image name in details and a constant 0 flag. The
 * single-row inserts replace on conflict, which is what keeps the recent table ordered.
 */
package com.elralin.biblethai.adapters;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elralin.biblethai.datamodels.Story;

import java.util.ArrayList;

/**
 * The queries of the stories database. Stories come back with their bookmarked flag set from the
 * read-later table; a category comes back as a Story whose details hold its header image's name.
 */
public class DBManager {
    /**
     * The LEFT JOIN keeps stories that have no read_later row, and "IS NOT NULL" turns that match
     * into 1 or 0.
     */
    private static final String STORY_COLUMNS = "SELECT s.id, s.name, s.details, r.story_id IS NOT NULL FROM stories s"
            + " LEFT JOIN read_later r ON r.story_id = s.id ";

    /**
     * Table names for these queries; only read_later is exposed, for callers of remove.
     */
    public static class CompanionQuery {
        private static final String TBL_READ_LATER = "read_later";
        private static final String TBL_RECENT = "recent";

        public static String getTBL_READ_LATER() {
            return TBL_READ_LATER;
        }
    }

    public static ArrayList<Story> getCategories(DBAdapter db) {
        return query(db, "SELECT id, name, image, 0 FROM categories ORDER BY id");
    }

    public static ArrayList<Story> getStories(int categoryId, DBAdapter db) {
        return query(db, STORY_COLUMNS + "WHERE s.category_id = ? ORDER BY s.id", String.valueOf(categoryId));
    }

    public static ArrayList<Story> getBookmarked(DBAdapter db) {
        // Keeps only the stories that have a read_later row, ordered by story id and not by when
        // they were marked.
        return query(db, STORY_COLUMNS + "WHERE r.story_id IS NOT NULL ORDER BY s.id");
    }

    /** The stories opened on the reading screen, the latest first. */
    public static ArrayList<Story> getRecent(DBAdapter db) {
        // The newest rowid comes first. Ids 2, 5 and then 2 again give the order 2, 5, because the
        // second insert of 2 replaces the first one.
        return query(db, STORY_COLUMNS + "JOIN recent c ON c.story_id = s.id ORDER BY c.rowid DESC");
    }

    public static String getStoryDetailById(int id, DBAdapter db) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT details FROM stories WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            // Null when there is no story with that id.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static void addToBookmark(int id, DBAdapter db) {
        // Marking a story twice still leaves a single row.
        insert(db, CompanionQuery.TBL_READ_LATER, id);
    }

    /** Replacing the row gives it the newest rowid, so the story moves to the top of Recent. */
    public static void addToRecent(int id, DBAdapter db) {
        insert(db, CompanionQuery.TBL_RECENT, id);
    }

    public static void remove(String table, int id, DBAdapter db) {
        // Deleting an id that is not in the table changes nothing.
        db.getWritableDatabase().delete(table, "story_id = ?", new String[]{String.valueOf(id)});
    }

    private static void insert(DBAdapter db, String table, int id) {
        ContentValues values = new ContentValues();
        values.put("story_id", id);
        // CONFLICT_REPLACE deletes the conflicting row and inserts a new one, which gets a new
        // rowid.
        db.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ArrayList<Story> query(DBAdapter db, String sql, String... args) {
        ArrayList<Story> list = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            // An empty result gives an empty list, not null.
            while (c.moveToNext()) {
                Story story = new Story();
                story.setId(c.getInt(0));
                story.setName(c.getString(1));
                story.setDetails(c.getString(2));
                // Category rows always select 0 here, so categories come back with bookmarked set
                // to false.
                story.setBookmarked(c.getInt(3) != 0);
                list.add(story);
            }
        }
        return list;
    }
}
