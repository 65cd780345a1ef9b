/*
 * Shows the settings screen: it applies the saved theme, paints the page light or dark, and lets
 * the user change the reading font size, night and dark switches, and theme colour, storing each
 * choice in the shared preferences file named by R.string.pref_name. onCreate must set the theme
 * before inflating the layout, then initViews restores each control from the stored values before
 * or while attaching its listener. Every change is written back to preferences at once. darkMode
 * repaints the same fixed set of views each time a flag changes. A navigation drawer jumps to the
 * app's other screens or opens share, rating and privacy links.
 */
package com.elralin.biblethai.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.MainHomeScreen;
import com.elralin.biblethai.R;
import com.elralin.biblethai.adapters.AdManager;
import com.elralin.biblethai.adapters.RecyclerAdapterColor;
import com.google.android.material.navigation.NavigationView;

public class SettingActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private SharedPreferences prefs;
    private DrawerLayout drawer;
    private TextView tv_sample;
    private RelativeLayout relData;
    private TextView txtTit;
    private TextView txtTextSizeTit;
    private TextView txtDarkMode;
    private TextView txtFontSize;
    private CardView cardFont;
    private NavigationView nav_view;
    /**
     * Smallest font size in sp; the seek bar's progress 0 maps to this value.
     */
    public static final int MIN_SIZE = 12;
    /**
     * Largest font size in sp, so the bar runs from 0 to MAX_SIZE - MIN_SIZE = 24.
     */
    public static final int MAX_SIZE = 36;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Local copy used only to read the theme before any view exists; the prefs field is filled
        // later in initViews.
        final SharedPreferences prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        int themeId = prefs.getInt(getString(R.string.theme_pref), R.style.AppTheme); // default theme is AppTheme
        // The theme has to be set before setContentView, or the inflated views would not pick up
        // its attributes.
        setTheme(themeId);
        setContentView(R.layout.activity_setting);

        //  Init views
        initViews();

        //  Banner
        LinearLayout adContainerView = findViewById(R.id.banner_container);

        //  Load Banner
        AdManager.loadBannerAd(this,adContainerView);

        //  Load Interstitial ad
        AdManager.loadInterAd(this);
    }


    private void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar_note);
        TextView tv_title = findViewById(R.id.main_title);
        relData = findViewById(R.id.relData);

        prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        final View view = findViewById(R.id.fragmentSetting);
        RecyclerView color_grid = view.findViewById(R.id.color_grid);
        SwitchCompat night_switch = view.findViewById(R.id.night_switch);
        SwitchCompat theme_button = view.findViewById(R.id.dark_switch);
        tv_sample = view.findViewById(R.id.sample);
        SeekBar Font_bar = view.findViewById(R.id.font_bar);
        txtTit = view.findViewById(R.id.txtTit);
        txtTextSizeTit = view.findViewById(R.id.txtTextSizeTit);
        txtDarkMode = view.findViewById(R.id.txtDarkMode);
        txtFontSize = view.findViewById(R.id.txtFontSize);
        cardFont = view.findViewById(R.id.cardFont);

        nav_view = findViewById(R.id.nav_view);


        nav_view.setNavigationItemSelectedListener(this);
        // init drawer

        drawer = findViewById(R.id.drawer);

        // The toggle links the toolbar's navigation button to the drawer; syncState draws the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.open,
                R.string.close);

        drawerToggle.syncState();

        // set title
        tv_title.setText(R.string.Settings);
        // The page is painted from the stored dark flag before any switch is restored, so the
        // first frame already has the right colours.
        boolean isDarkMode = prefs.getBoolean("isDarkMode", false);
        darkMode(isDarkMode,relData,txtTit,txtTextSizeTit,txtDarkMode,txtFontSize,tv_sample,cardFont,nav_view);

        // get default font size
        Font_bar.setMax(MAX_SIZE-MIN_SIZE);
        // Stored value is the size in sp, not the bar position; the default 22 becomes progress 10
        // below.
        int font_size = prefs.getInt(getString(R.string.font_pref), 22); // set default font size to 22

        // The listener is attached before setProgress below, so restoring the saved size also
        // resizes the sample. A saved 12 leaves progress at 0 and fires no change; the sample's
        // layout size is that 12 sp.
        Font_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is an offset from MIN_SIZE, e.g. progress 10 gives 12 + 10 = 22 sp.
                tv_sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, MIN_SIZE + progress);
                // Every change, including the one fired by restoring the saved size, writes the
                // size straight back, so the preference always holds the value on screen.
                prefs.edit().putInt(getString(R.string.font_pref), MIN_SIZE + progress).apply(); // save preferences
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        Font_bar.setProgress(font_size - MIN_SIZE);

        //  Night mode button listener
        if (prefs.getBoolean("isNight", false)) {
            // The switch is set before its listener is attached, so restoring the stored state
            // writes nothing and repaints nothing.
            night_switch.setChecked(true);
        } else {
            night_switch.setChecked(false);
        }
        night_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both branches store the new night flag and then repaint from the stored dark
                // flag, so turning this switch leaves this screen's colours as they were.
                if (b) {
                    //  if night mode is switched on
                    prefs.edit().putBoolean("isNight", true).apply();
                    darkMode(prefs.getBoolean("isDarkMode",false),relData,txtTit,txtTextSizeTit,txtDarkMode,txtFontSize,tv_sample,cardFont,nav_view);
                } else {
                    //  if night mode is switched off
                    prefs.edit().putBoolean("isNight", false).apply();
                    darkMode(prefs.getBoolean("isDarkMode",false),relData,txtTit,txtTextSizeTit,txtDarkMode,txtFontSize,tv_sample,cardFont,nav_view);
                }
            }
        });

        //  Dark Mode switch listener
        if (prefs.getBoolean("isDarkMode", false)) {
            // As with the night switch, the state is restored before the listener exists, so
            // opening the screen never rewrites the dark flag.
            theme_button.setChecked(true);
        } else {
            theme_button.setChecked(false);
        }
        theme_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    //  if DarkMode is switched on
                    prefs.edit().putBoolean("isDarkMode", true).apply();
                    // apply() updates the in-memory preferences at once, so reading "isDarkMode"
                    // straight back here returns the value just put.
                    darkMode(prefs.getBoolean("isDarkMode",false),relData,txtTit,txtTextSizeTit,txtDarkMode,txtFontSize,tv_sample,cardFont,nav_view);
                } else {
                    //  if DarkMode is switched off
                    prefs.edit().putBoolean("isDarkMode", false).apply();
                    darkMode(prefs.getBoolean("isDarkMode",false),relData,txtTit,txtTextSizeTit,txtDarkMode,txtFontSize,tv_sample,cardFont,nav_view);
                }
            }
        });


        // The adapter gets only this activity; whatever colour grid it builds and any theme it
        // writes are handled inside RecyclerAdapterColor.
        RecyclerAdapterColor ColorAdapter = new RecyclerAdapterColor(SettingActivity.this);
        color_grid.setAdapter(ColorAdapter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each screen entry starts its activity with FLAG_ACTIVITY_CLEAR_TOP, so if that screen is
        // already in the back stack, the activities above it are removed instead of a second copy
        // being stacked. An unknown id starts nothing, but the drawer is still closed below.
        switch (item.getItemId()) {
            case R.id.drw_nav_home:
                Intent book_intent = new Intent(SettingActivity.this, MainActivity.class);
                book_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(book_intent);
                break;
            case R.id.drw_note:
                Intent note_intent = new Intent(SettingActivity.this, MainHomeScreen.class);
                note_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(note_intent);
                break;
            case R.id.drw_nav_read_later:
                Intent read_later_intent = new Intent(SettingActivity.this, ReadLaterActivity.class);
                read_later_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(read_later_intent);
                break;
            case R.id.drw_nav_fav:
                Intent fav_intent = new Intent(SettingActivity.this, FavoritesActivity.class);
                fav_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(fav_intent);
                break;
            case R.id.drw_nav_recents:
                Intent recent_intent = new Intent(SettingActivity.this, RecentActivity.class);
                recent_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(recent_intent);
                break;
            case R.id.drw_nav_share:
                // Sends a plain-text message made of the sharing text and this app's store page,
                // built from the running package name.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.sharing_text)
                                + "\n " +
                                "https://play.google.com/store/apps/details?id=" + getPackageName());
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
                break;
            case R.id.drw_nav_rate:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intent1);
                break;
            case R.id.drw_nav_more:
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                // Opens the address kept in the R.string.URL_Privacy resource in whatever app
                // handles ACTION_VIEW for it.
                intent2.setData(Uri.parse(getString(R.string.URL_Privacy)));
                startActivity(intent2);
                break;

        }
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // Returning true marks the tapped item as handled and selected in the drawer.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first; MainActivity is then started with CLEAR_TOP, so an
        // existing MainActivity in the stack comes forward with everything above it cleared.
        super.onBackPressed();
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Repaints the background, the four label views, the sample text, the font card and the
     * drawer. The dark branch uses dark backgrounds and white text, and the light branch uses
     * light backgrounds and black text. Every view that either branch touches is set in both, so
     * switching back and forth leaves no colour from the other mode behind.
     */
    private void darkMode(boolean isDarkMode, RelativeLayout relativeLayout, TextView txtTit, TextView txtTextSizeTit, TextView txtDarkMode, TextView txtFontSize,
                          TextView tv_sample, CardView cardFont,NavigationView navigationView){
        if (isDarkMode){
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
            txtTit.setTextColor(getResources().getColor(R.color.white));
            txtTextSizeTit.setTextColor(getResources().getColor(R.color.white));
            txtDarkMode.setTextColor(getResources().getColor(R.color.white));
            txtFontSize.setTextColor(getResources().getColor(R.color.white));
            tv_sample.setTextColor(getResources().getColor(R.color.white));
            cardFont.setCardBackgroundColor(getResources().getColor(R.color.dark_mode));
            navigationView.setBackgroundColor(getResources().getColor(R.color.dark_mode));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            // A ColorStateList returns the colour of the first row whose states all match, so an
            // item is coloured by the disabled or enabled row before the later rows are checked.
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_enabled}, // disabled
                    new int[] { android.R.attr.state_enabled}, // enabled
                    new int[] {-android.R.attr.state_checked}, // unchecked
                    new int[] { android.R.attr.state_pressed}  // pressed

            };

            // In dark mode every row is white, so icons stay white whatever their state.
            int[] colors = new int[] {
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE
            };
            ColorStateList myList = new ColorStateList(states, colors);
            navigationView.setItemIconTintList(myList);

        } else {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.light_bg));
            txtTit.setTextColor(getResources().getColor(R.color.black));
            txtTextSizeTit.setTextColor(getResources().getColor(R.color.black));
            txtDarkMode.setTextColor(getResources().getColor(R.color.black));
            txtFontSize.setTextColor(getResources().getColor(R.color.black));
            tv_sample.setTextColor(getResources().getColor(R.color.black));
            cardFont.setCardBackgroundColor(getResources().getColor(R.color.white));
            navigationView.setBackgroundColor(getResources().getColor(R.color.white));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_enabled}, // disabled
                    new int[] { android.R.attr.state_enabled}, // enabled
                    new int[] {-android.R.attr.state_checked}, // unchecked
                    new int[] { android.R.attr.state_pressed}  // pressed

            };

            // Same order as the states above: enabled icons turn dark grey on the light drawer,
            // and the other rows stay white.
            int[] colors = new int[] {
                    Color.WHITE,
                    Color.DKGRAY,
                    Color.WHITE,
                    Color.WHITE
            };
            ColorStateList myList = new ColorStateList(states, colors);
            navigationView.setItemIconTintList(myList);
        }
    }
}
