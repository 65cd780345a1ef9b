/*
 * Lists the stories of one category in a four-column grid under a header image. The category id,
 * name and image file come from the launching intent; onCreate reads them before initViews, which
 * uses them to fill the toolbar and header. onResume reloads the stories from the database each
 * time, and a tap opens DetailActivity with that story's fields. The activity also counts its
 * launches and shows an interstitial ad on the counted launch.
 */
package com.elralin.biblethai.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.R;
import com.elralin.biblethai.adapters.AdManager;
import com.elralin.biblethai.adapters.DBAdapter;
import com.elralin.biblethai.adapters.DBManager;
import com.elralin.biblethai.adapters.RecyclerAdapterStory;
import com.elralin.biblethai.datamodels.Story;
import com.elralin.biblethai.util.Animatee;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class StoryListActivity extends AppCompatActivity {
    private RecyclerView data_list;
    private DBAdapter adapter;
    private int StoryId;
    private String StoryName;
    private String StoryDetail;
    /**
     * Public and static, and replaced with a fresh list on every resume; the click handler reads
     * stories by grid position from it.
     */
    public static ArrayList<Story> list;
    private SharedPreferences prefs;
    private RelativeLayout relMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //  Inter ad
        AdManager.adCounter += 1;
        // Counter is shared through AdManager and raised before super.onCreate; the ad shows only
        // on the call where the raised value equals adDisplayCounter exactly.
        if (AdManager.adCounter == AdManager.adDisplayCounter) {
            Animatee.animateSlideDown(StoryListActivity.this);
            AdManager.showInterAd(StoryListActivity.this, null, 0);
        }
        super.onCreate(savedInstanceState);
        int themeId = this.getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE)
                .getInt(getString(R.string.theme_pref), R.style.AppTheme);
        // Applied after super.onCreate but before setContentView, so the inflated views pick up
        // the saved theme.
        setTheme(themeId);
        prefs = getSharedPreferences(getString(R.string.pref_name),MODE_PRIVATE);
        setContentView(R.layout.activity_story_list);
        //  Getting intents
        gettingIntents();
        //  init views
        initViews();

        boolean isDarkMode = prefs.getBoolean("isDarkMode", false);
        darkMode(isDarkMode,relMain,data_list);
        //  Banner
        LinearLayout adContainerView = findViewById(R.id.banner_container);
        //  Load Banner
        AdManager.loadBannerAd(this,adContainerView);
        //  Load Interstitial ad
        AdManager.loadInterAd(this);
    }

    private void gettingIntents() {
        Intent i = getIntent();
        //  getting story id
        StoryId = i.getIntExtra("storyId", -1);
        //  getting story name
        StoryName = i.getStringExtra("storyName");
        //  getting story details
        StoryDetail = i.getStringExtra("storyDetail");

    }

    private void initViews() {
        ImageView app_bar_image = findViewById(R.id.app_bar_image);
        TextView main_title = findViewById(R.id.list_title);
        Toolbar toolbar = findViewById(R.id.story_list_toolbar);
        relMain = findViewById(R.id.relMain);

        final View view = findViewById(R.id.list_fragment);
        data_list = view.findViewById(R.id.data_list);
        TextView favs = view.findViewById(R.id.favs);

        //  setting up data
        main_title.setText(StoryName);
        toolbar.setTitle(StoryName);
        try {
            // The intent's detail string is an asset file name under images/. If it can't be
            // opened, the stack trace is printed and the header keeps its layout image.
            InputStream inputStream = getAssets().open("images/" + StoryDetail);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            app_bar_image.setImageBitmap(bitmap);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //  back button
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, rebuilds the grid whenever the screen returns to the
        // front, such as after coming back from DetailActivity.
        populateData();
    }

    private void populateData() {
        adapter = new DBAdapter(this);
        // getStories reads through the adapter, which is closed right after, so the list must be
        // fully built before it returns.
        list = DBManager.getStories(StoryId, adapter);
        adapter.close();
        //  showing stories...
        RecyclerAdapterStory storyAdapter = new RecyclerAdapterStory(StoryListActivity.this, list, new RecyclerAdapterStory.onCategoryListClick() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent i = new Intent(StoryListActivity.this, DetailActivity.class);
                i.putExtra("storyId", list.get(pos).getId());
                i.putExtra("storyName", list.get(pos).getName());
                i.putExtra("storyDetail", list.get(pos).getDetails());
                i.putExtra("isFav", list.get(pos).isFav());
                i.putExtra("isBookMark", list.get(pos).isBookmarked());
                // Position travels as a string, e.g. pos 3 becomes "3", alongside a label naming
                // this screen as the caller.
                i.putExtra("position", pos + "");
                i.putExtra("activity", "StoryListActivity");
                startActivity(i);
            }
        });

        // Four columns, scrolling vertically, not reversed.
        GridLayoutManager manager = new GridLayoutManager(StoryListActivity.this, 4, RecyclerView.VERTICAL, false);
        data_list.setLayoutManager(manager);
        data_list.setAdapter(storyAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Paints the page and the grid with the same background, dark_mode_bg or light_bg. The Boolean
     * parameter is unboxed here, so a null value would throw.
     */
    private void darkMode(Boolean isDarkMode,RelativeLayout relativeLayout,RecyclerView recyclerView){
        if (isDarkMode){
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
            recyclerView.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
        }else {
            relativeLayout.setBackgroundColor(getResources().getColor(R.color.light_bg));
            recyclerView.setBackgroundColor(getResources().getColor(R.color.light_bg));
        }
    }
}
