/*
 * Edits a single note with a title, either creating a new one or changing an existing one,
 * depending on the "AddnoteType" extra. onCreate applies the saved theme and wires up the views
 * and listeners. For the "update" type it then fills both fields from the intent extras. Saving
 * checks both fields, stamps the current time, hands the text to DBHelper as an insert or as an
 * update keyed by the passed note id, and closes the screen. Copy and share read the live editor
 * text, and a text watcher keeps a character counter current.
 */
package com.elralin.biblethai.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.elralin.biblethai.R;
import com.elralin.biblethai.adapters.AdManager;
import com.elralin.biblethai.db.DBHelper;
import com.elralin.biblethai.util.Animatee;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoteActivity extends AppCompatActivity {
    /**
     * Created in onCreate after the listeners are attached; onSave runs only on a user click, so
     * the helper exists by then.
     */
    DBHelper dbHelper;
    EditText noteED, title_ed;
    /**
     * note, id and noteTi are filled only when the screen opens in "update" mode, and id is what
     * onSave passes to updateData. type picks insert or update at save time.
     */
    String note, id, type, noteTi, noteTitle;
    ImageView btn_save, back_text, copy_text, share_text;
    /**
     * Holds the latest editor text; the copy, share and save paths each refresh it before use.
     */
    String noteST;
    ArrayList<String> colors;
    TextView wordcountTV;
    private SharedPreferences prefs;
    private RelativeLayout relCommon, rel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The counter is shared across screens. The interstitial shows only on the visit where the
        // count equals AdManager.adDisplayCounter exactly.
        AdManager.adCounter++;
        if (AdManager.adCounter == AdManager.adDisplayCounter) {
            Animatee.animateSlideDown(this);
            AdManager.showInterAd(NoteActivity.this, null, 0);
        }

        super.onCreate(savedInstanceState);
        SharedPreferences SP = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = SP.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        // The theme must be set before setContentView so the inflated layout picks up the stored
        // style; R.style.AppTheme applies when nothing is saved.
        setTheme(theme);
        setContentView(R.layout.activity_note);
        initViews();
        // Listeners are attached before update() runs, so setting the stored note text fires the
        // text watcher and the counter shows the loaded note's length at once.
        functionalities();
        dbHelper = new DBHelper(this);
        Intent intent = getIntent();
        type = intent.getStringExtra("AddnoteType");

        // Any value other than "update" leaves the fields empty. onSave inserts only when the type
        // is "add".
        if (type.equalsIgnoreCase("update")) {
            note = intent.getStringExtra("note");
            id = intent.getStringExtra("noteID");
            noteTi = intent.getStringExtra("noteTi");
            update();
        }

        //to initialize banner ad
        AdManager.loadBannerAd(NoteActivity.this, findViewById(R.id.banner_container));

        //to initialize interstitial ad
        AdManager.loadInterAd(this);
    }

    private void update() {
        noteED.setText(note);
        title_ed.setText(noteTi);
    }

    public void initViews() {
        back_text = findViewById(R.id.back_text);
        Toolbar toolbar = findViewById(R.id.toolbar_note);
        copy_text = findViewById(R.id.copy_text);
        share_text = findViewById(R.id.share_text);
        btn_save = findViewById(R.id.btn_save);
        noteED = findViewById(R.id.ed_addnote);
        wordcountTV = findViewById(R.id.wordcountTV);
        title_ed = findViewById(R.id.title_ed);
        relCommon = findViewById(R.id.relCommon);
        rel = findViewById(R.id.rel);
        prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        // Dark mode is read from the same preference file as the theme, and light colours apply
        // when the flag is missing.
        darkMode(prefs.getBoolean("isDarkMode", false), relCommon, rel, wordcountTV);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void functionalities() {
        back_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteST = noteED.getText().toString();
                Log.e("limpid", "text selected");
                ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData copyClip = ClipData.newPlainText("label", noteST);
                // An empty note shows a message instead of replacing the clipboard contents.
                if (noteST.length() > 0) {
                    manager.setPrimaryClip(copyClip);
                    Toast.makeText(NoteActivity.this, "text copied", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(NoteActivity.this, "Blank note cannot be copied", Toast.LENGTH_SHORT).show();

            }
        });
        share_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike copy, sharing sends the text even when the note is empty, through the
                // system chooser.
                noteST = noteED.getText().toString();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, noteST);
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        noteED.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter shows characters, not words: typing "hello" displays "5/30000".
                int length = charSequence.length();
                Log.e("size", String.valueOf(length));
                wordcountTV.setText(String.valueOf(length) + "/30000");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    public void onSave() {
        noteST = noteED.getText().toString();
        noteTitle = title_ed.getText().toString();
        // Formats local time as day, abbreviated month, year and a 12-hour clock with an AM/PM
        // marker; month name and marker follow the device's default locale.
        String modifiedDate = new SimpleDateFormat("dd MMM, yyyy hh:mm a").format(new Date());
        //check if the note length is greater than 0
        if (noteST.length() < 1) {
            Toast.makeText(this, getString(R.string.please_enter_note), Toast.LENGTH_SHORT).show();
            return;
        }
        if (noteTitle.length() < 1) {
            Toast.makeText(this, getString(R.string.please_enter_title), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only "add" inserts. Every other type, including "update", goes to updateData with the id
        // taken from the intent.
        if (type.equalsIgnoreCase("add")) {
            //new note
            dbHelper.insertNote(noteST, modifiedDate, noteTitle);
        } else {
            //updating the previous note
            dbHelper.updateData(noteST, modifiedDate, id, noteTitle);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * In both modes the counter keeps a white background; only the two layouts switch between dark
     * and light colours.
     */
    private void darkMode(boolean isNight, RelativeLayout relCommon, RelativeLayout relative, TextView wordcountTV) {
        if (isNight) {
            relCommon.setBackgroundColor(getResources().getColor(R.color.dark_mode));
            wordcountTV.setBackgroundColor(getResources().getColor(R.color.white));
            relative.setBackgroundColor(getResources().getColor(R.color.dark_mode));
        } else {
            relCommon.setBackgroundColor(getResources().getColor(R.color.light_bg));
            wordcountTV.setBackgroundColor(getResources().getColor(R.color.white));
            relative.setBackgroundColor(getResources().getColor(R.color.light_bg));
        }
    }
}
