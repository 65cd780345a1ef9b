/*
 * Opens stories.db at version 1. SQLiteOpenHelper runs onCreate only when the file does not exist
 * yet: it builds the four tables and fills categories and stories from the asset file in a single
 * pass. The read_later table takes story_id as its primary key and recent makes it UNIQUE, so each
 * table holds a story at most once. DBManager's replace-on-conflict inserts depend on this.
 */
package com.elralin.biblethai.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The stories database: categories, their stories, the read-later table and the recent table.
 * On creation it is filled from assets/stories.txt, where a line "#Name|image" starts a category
 * and each following line "Title|Text" is one of its stories.
 */
public class DBAdapter extends SQLiteOpenHelper {
    private static final String DB_NAME = "stories.db";
    private static final String DATA_FILE = "stories.txt";
    private final Context context;

    public DBAdapter(Context context) {
        // Version 1 with an empty onUpgrade means the schema is only ever built in onCreate.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, image TEXT)");
        db.execSQL("CREATE TABLE stories (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, name TEXT, details TEXT)");
        db.execSQL("CREATE TABLE read_later (story_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE recent (story_id INTEGER UNIQUE)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            // Remains -1 until the first "#" line, so any story lines before it are stored with
            // category_id -1.
            long categoryId = -1;
            String line;
            while ((line = reader.readLine()) != null) {
                // Limit 2 splits only at the first '|', so text after it may contain more bars:
                // "A|b|c" gives name "A" and details "b|c".
                String[] parts = line.split("\\|", 2);
                // Lines without a '|', such as blank lines, are skipped.
                if (parts.length < 2) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // Strips the leading '#' only from a category line, then trims both kinds of name.
                values.put("name", parts[0].replaceFirst("^#", "").trim());
                if (line.startsWith("#")) {
                    values.put("image", parts[1].trim());
                    // The new row id becomes the category_id of every story line that follows,
                    // until the next "#" line. insert returns -1 on failure.
                    categoryId = db.insert("categories", null, values);
                } else {
                    values.put("category_id", categoryId);
                    values.put("details", parts[1].trim());
                    db.insert("stories", null, values);
                }
            }
        } catch (IOException e) {
            // SQLiteOpenHelper runs onCreate inside a transaction, so this exception rolls back
            // the whole creation and the next open tries again.
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
