/*
 * Shows a full-screen splash for 2.5 seconds and then hands over to MainActivity. onCreate applies
 * the saved theme, inflates the layout, schedules the hand-off, and then colours the title, cross
 * image, divider and bottom text from the stored dark flag. The theme and colours come from the
 * same preferences file that the settings screen writes.
 */
package com.elralin.biblethai.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elralin.biblethai.R;

public class SplashActivity extends AppCompatActivity {
    private ConstraintLayout constraint_fondo;
    private TextView text_title;
    private ImageView image_cruz;
    private View view_text;
    private TextView text_bottom;
    private SharedPreferences prefs;
    /**
     * Static, so the last theme id read stays with the class across instances; this class only
     * assigns it.
     */
    private static int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gettingSharedPref();
        // Must be assigned before initViews, which reads the dark flag through this field.
        prefs = getSharedPreferences(getString(R.string.pref_name),MODE_PRIVATE);
        setContentView(R.layout.activity_splash);

        // Full-screen flag hides the status bar while the splash shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The splash closes once it has opened MainActivity; a splash closed sooner opens nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        },2500);

        initViews();
    }

    /**
     * Must run before setContentView, since a theme set after inflation does not restyle views
     * already created.
     */
    private void gettingSharedPref() {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        themeId = prefs.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(themeId);
    }

    private void initViews() {
        constraint_fondo = findViewById(R.id.constrain_fondo);
        text_title = findViewById(R.id.text_title);
        image_cruz = findViewById(R.id.image_cruz);
        view_text = findViewById(R.id.view_text);
        text_bottom = findViewById(R.id.text_bottom);

        boolean isDarkMode = prefs.getBoolean("isDarkMode", false);
        darkMode(isDarkMode,constraint_fondo,text_title,image_cruz,view_text,text_bottom);
    }

    /**
     * Colours the splash views in place. The bottom text is light_bg in both modes, and only the
     * background, title, cross tint and divider change.
     */
    private void darkMode(boolean isDarkMode, ConstraintLayout constraint_bg, TextView title_main, ImageView cruz_img, View view, TextView text_bottom_){
        if (isDarkMode){
            constraint_bg.setBackgroundColor(getResources().getColor(R.color.dark_mode));
            title_main.setTextColor(getResources().getColor(R.color.white));
            cruz_img.setColorFilter(getResources().getColor(R.color.light_bg));
            view.setBackgroundColor(getResources().getColor(R.color.black));
            text_bottom_.setTextColor(getResources().getColor(R.color.light_bg));

        }else {
            constraint_bg.setBackgroundColor(getResources().getColor(R.color.white));
            title_main.setTextColor(getResources().getColor(R.color.dark_mode));
            cruz_img.setColorFilter(getResources().getColor(R.color.colorPrimary));
            view.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            text_bottom_.setTextColor(getResources().getColor(R.color.light_bg));

        }
    }
}
