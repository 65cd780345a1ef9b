/*
 * Lists the stories the database marks as bookmarked, under the Favorite title, and opens
 * DetailActivity for a tapped one. The list is reloaded from DBAdapter through DBManager on every
 * onResume, so changes made on the detail screen show when the user returns. A navigation drawer
 * links to the other main screens and to share, rate and privacy actions. A dark mode preference
 * recolours the drawer, the list and the empty-state text. The loaded stories sit in a static list
 * that the click handler reads at tap time.
 */
package com.elralin.biblethai.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.MainHomeScreen;
import com.elralin.biblethai.R;
import com.elralin.biblethai.adapters.AdManager;
import com.elralin.biblethai.adapters.DBAdapter;
import com.elralin.biblethai.adapters.DBManager;
import com.elralin.biblethai.adapters.RecyclerAdapterBookmark;
import com.elralin.biblethai.datamodels.Story;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

public class ReadLaterActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The list is static, so it outlives this instance, and each populateData call replaces it.
     * The click handler indexes into whatever list is current when the tap happens.
     */
    public static ArrayList<Story> list;
    private DrawerLayout drawer;
    private RecyclerView data_list;
    private TextView tv_noData;
    private SharedPreferences prefs;
    private RelativeLayout relCommon;
    private FrameLayout frameLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences SP = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = SP.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(theme);
        // Shares the activity_common layout with RecentActivity. The list and the empty-state text
        // live inside the fragmentData view, which is why they are looked up through it.
        setContentView(R.layout.activity_common);
        initViews();

        //to initialize banner ad
        AdManager.loadBannerAd(ReadLaterActivity.this, findViewById(R.id.banner_container));

        //to initialize interstitial ad
        AdManager.loadInterAd(this);
    }

    /**
     * Loading here rather than in onCreate refreshes the list each time the screen becomes visible
     * again, for example after a story is un-bookmarked in DetailActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        populateData();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_note);
        View view = findViewById(R.id.fragmentData);
        TextView tv_title = findViewById(R.id.main_title);
        data_list = view.findViewById(R.id.data_list);
        tv_noData = view.findViewById(R.id.favs);
        relCommon = findViewById(R.id.relCommon);
        frameLay = findViewById(R.id.frameLay);
        prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        final NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        // syncState matches the toolbar's drawer indicator to whether the drawer is currently open
        // or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        toggle.syncState();
        // Must follow the view lookups above, because darkMode recolours those views; the flag
        // defaults to light when absent.
        darkMode(prefs.getBoolean("isDarkMode", false), navigationView, tv_noData, relCommon, data_list);
        tv_title.setText(R.string.Favorite);

    }

    private void darkMode(boolean isNight, NavigationView navigationView, TextView tv_favs, RelativeLayout relCommon, RecyclerView data_list) {
        if (isNight) {
            navigationView.setBackgroundColor(getResources().getColor(R.color.dark_mode));
            relCommon.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
            data_list.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
            tv_favs.setTextColor(getResources().getColor(R.color.white));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.white)));
            // Android checks these state specs in order and uses the first one that fits; a
            // leading minus means the state must be absent.
            int[][] state = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };
            // Every entry is white, so icons are white in any state on the dark drawer.
            int[] color = new int[]{
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE,
                    Color.WHITE
            };
            ColorStateList myList = new ColorStateList(state, color);
            navigationView.setItemIconTintList(myList);
        } else {
            navigationView.setBackgroundColor(getResources().getColor(R.color.white));
            relCommon.setBackgroundColor(getResources().getColor(R.color.light_bg));
            data_list.setBackgroundColor(getResources().getColor(R.color.light_bg));
            tv_favs.setTextColor(getResources().getColor(R.color.black));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));
            int[][] state = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_enabled}, // enabled
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_pressed}  // pressed
            };
            // Every item is either enabled or not, so the first two specs always decide. Enabled
            // icons get dark gray, disabled ones white, and the last two entries are never
            // reached.
            int[] color = new int[]{
                    Color.WHITE,
                    Color.DKGRAY,
                    Color.WHITE,
                    Color.WHITE
            };
            ColorStateList myList = new ColorStateList(state, color);
            navigationView.setItemIconTintList(myList);
        }
    }

    private void populateData() {
        // The adapter is closed straight after the query; only the returned list is used
        // afterwards.
        DBAdapter database = new DBAdapter(this);
        list = DBManager.getBookmarked(database);
        database.close();
        // Switches between the list and the empty message; the message text is set only when there
        // is nothing to show.
        if (list.isEmpty()) {
            data_list.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
            tv_noData.setText(R.string.No_read_to_Favorites);
        } else {
            data_list.setVisibility(View.VISIBLE);
            tv_noData.setVisibility(View.GONE);
        }
        // A new adapter is built only for a non-empty list, so when the list turns empty the
        // previous adapter stays attached but hidden.
        if (list.size() > 0) {
            RecyclerAdapterBookmark adapterCategory = new RecyclerAdapterBookmark(this, list, new RecyclerAdapterBookmark.onCategoryListClick() {
                @Override
                public void onItemClick(View view, int position) {
                    // Passes the story's fields and flags to DetailActivity. The position goes as
                    // a string, and the "activity" extra carries "ReadLaterActivity".
                    Intent i = new Intent(ReadLaterActivity.this, DetailActivity.class);
                    i.putExtra("storyId", list.get(position).getId());
                    i.putExtra("storyName", list.get(position).getName());
                    i.putExtra("storyDetail", list.get(position).getDetails());
                    i.putExtra("isFav", list.get(position).isFav());
                    i.putExtra("isBookMark", list.get(position).isBookmarked());
                    i.putExtra("position", "" + position);
                    i.putExtra("activity", "ReadLaterActivity");
                    startActivity(i);
                }
            });
            RecyclerView.LayoutManager lManager = new LinearLayoutManager(this);
            data_list.setLayoutManager(lManager);
            data_list.setAdapter(adapterCategory);
            // Repeats the hide done above, keeping the empty message off whenever rows are shown.
            tv_noData.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and
            // finishes any screens above it in the task, instead of stacking another copy.
            case R.id.drw_nav_home:
                Intent home = new Intent(ReadLaterActivity.this, MainActivity.class);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
                break;
            case R.id.drw_nav_recents:
                Intent recents = new Intent(ReadLaterActivity.this, RecentActivity.class);
                recents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(recents);
                break;
            // This screen is already showing, so nothing is launched, but the drawer is still
            // closed below.
            case R.id.drw_nav_read_later:
                break;
            case R.id.drw_nav_fav:
                Intent favorite = new Intent(ReadLaterActivity.this, FavoritesActivity.class);
                favorite.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(favorite);
                break;
            case R.id.drw_nav_settings:
                Intent settings = new Intent(ReadLaterActivity.this, SettingActivity.class);
                settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settings);
                break;
            case R.id.drw_nav_share:
                // Builds a store link from this app's package name so the shared text points to
                // the installed app.
                String sharingText = getString(R.string.sharing_text) + "\n" + " https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, sharingText)
                        .setType("text/plain");
                startActivity(sharingIntent);
                break;

            case R.id.drw_nav_rate:
                Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(intentRate);
                break;

            // This item opens the URL held in the URL_Privacy string resource.
            case R.id.drw_nav_more:
                Intent intentRate2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.URL_Privacy)));
                startActivity(intentRate2);
                break;
            case R.id.drw_note:
                Intent noteIntent = new Intent(ReadLaterActivity.this, MainHomeScreen.class);
                noteIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(noteIntent);
                break;
        }
        // Closes the drawer after any item, including the one for this screen; returning true
        // marks the item as selected.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
