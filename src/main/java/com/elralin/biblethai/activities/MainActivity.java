/*
 * Home screen: it reads the theme and the dark-mode flag from shared preferences, then lists the
 * categories that DBManager.getCategories reads from the stories database. Tapping a category
 * opens StoryListActivity with that category's id, name and details. The navigation drawer's items
 * either start one of the app's screens, with FLAG_ACTIVITY_CLEAR_TOP, or hand off to another app
 * to share, rate or view the privacy page. Every choice closes the drawer afterwards.
 */
package com.elralin.biblethai.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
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
import com.elralin.biblethai.adapters.RecyclerAdapterHome;
import com.elralin.biblethai.adapters.RecyclerAdapterStory;
import com.elralin.biblethai.datamodels.Story;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

/** Home screen: the categories of stories; tapping one opens its story grid. */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Kept as a field so onNavigationItemSelected can close the drawer after any choice.
     */
    private DrawerLayout drawer;
    /**
     * The list sits inside the included fragmentData view and is filled by populateData.
     */
    private RecyclerView data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences SP = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        // Read before setContentView, because a theme only affects views that are inflated after
        // it is set.
        int theme = SP.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(theme);
        setContentView(R.layout.activity_common);
        initViews();
        RelativeLayout relCommon = findViewById(R.id.relCommon);
        // Background follows the isDarkMode flag, which defaults to false and gives the light
        // background.
        relCommon.setBackgroundColor(getResources().getColor(SP.getBoolean("isDarkMode", false) ? R.color.dark_mode_bg : R.color.light_bg));

        //to initialize banner ad
        AdManager.loadBannerAd(MainActivity.this, findViewById(R.id.banner_container));

        //to initialize interstitial ad
        AdManager.loadInterAd(this);
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_note);
        View view = findViewById(R.id.fragmentData);
        TextView tv_title = findViewById(R.id.main_title);
        data_list = view.findViewById(R.id.data_list);
        NavigationView navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle links the toolbar's navigation button to the drawer; syncState makes its icon
        // match whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        toggle.syncState();
        tv_title.setText(R.string.app_name);
        // Must run after data_list is assigned above, because it sets the list's adapter.
        populateData();
    }

    private void populateData() {
        // The helper is closed as soon as the categories are read. The list holds plain Story
        // objects, so it no longer needs the database.
        DBAdapter database = new DBAdapter(this);
        final ArrayList<Story> list = DBManager.getCategories(database);
        database.close();
        // The callback indexes the same final list that the adapter shows, so a tapped position
        // maps straight to its category.
        RecyclerAdapterHome adapterCategory = new RecyclerAdapterHome(this, list, new RecyclerAdapterStory.onCategoryListClick() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(MainActivity.this, StoryListActivity.class);
                i.putExtra("storyId", list.get(position).getId());
                i.putExtra("storyName", list.get(position).getName());
                // For a category, details holds its image file name, and that name travels on as
                // storyDetail.
                i.putExtra("storyDetail", list.get(position).getDetails());
                startActivity(i);
            }
        });
        data_list.setLayoutManager(new LinearLayoutManager(this));
        data_list.setAdapter(adapterCategory);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for the share, rate and privacy items, which start their own intents, and for
        // any item with no case, such as the home item. In those cases nothing more is started
        // below.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.drw_nav_recents:
                intent = new Intent(MainActivity.this, RecentActivity.class);
                break;
            case R.id.drw_nav_read_later:
                intent = new Intent(MainActivity.this, ReadLaterActivity.class);
                break;
            case R.id.drw_nav_fav:
                intent = new Intent(MainActivity.this, FavoritesActivity.class);
                break;
            case R.id.drw_nav_settings:
                intent = new Intent(MainActivity.this, SettingActivity.class);
                break;
            case R.id.drw_note:
                intent = new Intent(MainActivity.this, MainHomeScreen.class);
                break;
            case R.id.drw_nav_share:
                // The shared text is the sharing message followed by the store link, which is
                // built from this app's package name.
                startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                        getString(R.string.sharing_text) + "\n https://play.google.com/store/apps/details?id=" + getPackageName()));
                break;
            case R.id.drw_nav_rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                break;
            case R.id.drw_nav_more:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.URL_Privacy))));
                break;
        }
        if (intent != null) {
            // If the target screen is already in the back stack, the screens above it are cleared
            // rather than a second copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs after every item, including those that open another app.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // True marks the item as handled.
        return true;
    }
}
