/*
 * Lists the saved notes and narrows them as the user types in the search field. The button opens
 * NoteActivity with the AddnoteType extra set to "add". onResume builds a new adapter from
 * DBHelper.getAllNotes on every return, so notes added or changed in NoteActivity appear, and then
 * filters it again by any text still in the search field. The text watcher reads the adapter field
 * each time it fires, so it always filters the adapter that is currently in use.
 */
package com.elralin.biblethai;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.activities.NoteActivity;
import com.elralin.biblethai.db.DBHelper;

/** The notes screen: the saved notes, a search field over them, and a button that adds a note. */
public class MainHomeScreen extends AppCompatActivity {
    private RecyclerView notes_list;
    private EditText search_note;
    /**
     * Replaced with a fresh adapter on each onResume; the search field's watcher and onResume both
     * filter through it.
     */
    private Add_item_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout. It comes from the same
        // preference key that the colour settings write, and defaults to AppTheme.
        SharedPreferences SP = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        setTheme(SP.getInt(getString(R.string.theme_pref), R.style.AppTheme));
        setContentView(R.layout.activity_main_home_screen);
        notes_list = findViewById(R.id.notes_list);
        search_note = findViewById(R.id.search_note);
        search_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, including when the field is cleared back to empty.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btn_add_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainHomeScreen.this, NoteActivity.class);
                intent.putExtra("AddnoteType", "add");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every note from the database, the newest first, instead of patching the old
        // list.
        adapter = new Add_item_Adapter(this, new DBHelper(this).getAllNotes());
        notes_list.setAdapter(adapter);
        // Filters again only when the field holds text, so a search survives a trip to
        // NoteActivity and back.
        if (search_note.length() > 0) {
            adapter.getFilter().filter(search_note.getText());
        }
    }
}
