/*
 * Shows stories one per page in a swipeable pager and can read the selected one aloud with
 * TextToSpeech. onCreate counts the visit toward an interstitial ad, applies the saved theme and
 * loads ads. It then calls getIntents, which fills story, pos and dataList from the launching
 * intent, and after that initViews, which builds the pager from them. The pager adapter stores the
 * views of the page it last inflated or made primary in activity fields such as txtTitle,
 * txtDetail, layCell and the mode icons, and the font, page-change and dark-mode code works
 * through those fields. SharedPreferences holds the theme, font size and colour-mode flags shared
 * by all pages.
 */
package com.elralin.biblethai.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.elralin.biblethai.R;
import com.elralin.biblethai.adapters.AdManager;
import com.elralin.biblethai.adapters.DBAdapter;
import com.elralin.biblethai.adapters.DBManager;
import com.elralin.biblethai.datamodels.Story;
import com.elralin.biblethai.util.Animatee;
import com.elralin.biblethai.util.CustomViewPager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DetailActivity extends AppCompatActivity
{
    private static final String TAG = "Detail Activity --";
    /**
     * position and activity are read from the launching intent; type holds the "added"/"removed"
     * prefix shown in the bookmark snackbar.
     */
    private String position, activity, type;
    private CustomViewPager viewpager;
    private ImageView imgAddBookmark, imgRemoveBookmark;
    private Story story;
    private TextView txtDetail, txtTitle;
    private MenuItem favoriteItem;
    private SharedPreferences prefs;
    private FloatingActionButton btn_speak;
    private TextToSpeech tts;
    /**
     * Flipped by every speak call; true means the next call stops playback instead of starting it.
     */
    private boolean isSpeaking = false;
    ScrollView sv_background;
    private DetailPagerAdapter pageradapter;
    /**
     * Assigned the static list of the screen that opened this one, not a copy, so bookmark flags
     * toggled in the adapter change that screen's Story objects too.
     */
    ArrayList<Story> dataList = new ArrayList<>();
    /**
     * pos is the index in dataList of the selected page; it starts from the intent's position
     * string and is updated on each page change.
     */
    private int pos, id;
    private RelativeLayout relDetail;
    private ImageView imgLightMode, imgDarkMode;
    private LinearLayout layCell;
    private LinearLayout linearLayout;
    /**
     * Body font size in sp from preferences, default 22; titles are drawn a few sp larger.
     */
    private int tSize;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Every opened story increments the shared counter, and the interstitial is shown only
        // when the counter equals adDisplayCounter exactly: if the counter was 2 and
        // adDisplayCounter is 3, this visit shows the ad.
        AdManager.adCounter++;
        if (AdManager.adCounter == AdManager.adDisplayCounter)
        {
            Animatee.animateSlideDown(this);
            AdManager.showInterAd(this,  null, 0);
        }

        // The stored theme is a style resource id with AppTheme as fallback; it is applied before
        // setContentView so the inflated layout uses it.
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        int theme = prefs.getInt(getString(R.string.theme_pref), R.style.AppTheme);
        setTheme(theme);

        setContentView(R.layout.activity_detail);

        // load banner ad
        LinearLayout adContainer = findViewById(R.id.banner_container);
        AdManager.loadBannerAd(this, adContainer);

        // load inter ads
        AdManager.loadInterAd(this);

        // getIntents must run before initViews because setUi builds the pager from dataList and
        // pos.
        getIntents();
        initViews();
    }

    private void getIntents()
    {
        // The story id falls back to -1 when the intent has no storyId; the details come from the
        // database rather than from the intent.
        story = new Story();
        Intent intent = getIntent();
        story.setId(intent.getIntExtra("storyId", -1));
        story.setName(intent.getStringExtra("storyName"));
        position = intent.getStringExtra("position");
        activity = intent.getStringExtra("activity");
        DBAdapter source = new DBAdapter(this);
        story.setDetails(DBManager.getStoryDetailById(story.getId(), source));
        source.close();
        story.setFav(intent.getBooleanExtra("isFav", false));
        story.setBookmarked(intent.getBooleanExtra("isBookMark", false));
        // If position is not a number or activity is null, the exception is only logged. An
        // unrecognised activity name also leaves dataList as its empty initial list.
        try
        {
            pos = Integer.parseInt(position);
            if (activity.equals("StoryListActivity"))
            {
                dataList = StoryListActivity.list;
            }
            else if (activity.equals("ReadLaterActivity"))
            {
                dataList = ReadLaterActivity.list;
            }
            else if (activity.equals("RecentActivity"))
            {
                dataList = RecentActivity.list;
            }
            Log.e(TAG, "getIntents: " + dataList.size());

        } catch (Exception e)
        {
            Log.e(TAG, "getIntents: " + e.getMessage());
        }
    }

     private void initViews()
    {
        btn_speak = findViewById(R.id.btn_speak);
        sv_background = findViewById(R.id.sv_background);
        relDetail = findViewById(R.id.relDetail);
        viewpager = findViewById(R.id.pager);
        // The speak button is hidden when the isAudio string resource is "false", but its listener
        // is still attached.
        if (getString(R.string.isAudio).equals("false"))
        {
            btn_speak.setVisibility(View.GONE);
        }
        btn_speak.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                speak();
            }
        });
        // Colours come from two separate preferences: isNight sets the scroll background, while
        // isDarkMode sets the pager and page colours.
        boolean isNight = prefs.getBoolean("isNight", false);
        toggleUIMode(isNight);
        // txtDetail and txtTitle are assigned only by the pager adapter, which has not run yet, so
        // any failure here is caught and logged. tSize is read first, so pages instantiated later
        // still use the stored size.
        try
        {
            tSize = prefs.getInt(getString(R.string.font_pref), 22);
            txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, tSize);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (tSize + 4));
        }
        catch (Exception e)
        {
            Log.e(TAG, "initViews: " + e.getMessage());
        }
        setUi();
        darkMode(prefs.getBoolean("isDarkMode", false), relDetail, viewpager);
        initTts();

        // Opening a story records it in the recent list; the adapter is closed straight after the
        // write.
        DBAdapter source = new DBAdapter(this);
        DBManager.addToRecent(story.getId(), source);
        source.close();
    }
    /**
     * Colours only the outer container and the pager; the overload with page views also recolours
     * text and icons.
     */
    private void darkMode(boolean isDarkMode, RelativeLayout relDetail, CustomViewPager pagerView ) {
        if (isDarkMode){
            relDetail.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
            pagerView.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
        }else{
            relDetail.setBackgroundColor(getResources().getColor(R.color.white));
            pagerView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
    private void initTts()
    {
        // The engine initialises asynchronously; British English and a 0.8 speech rate are applied
        // only when initialisation reports SUCCESS.
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                if (status == TextToSpeech.SUCCESS)
                {
                    tts.setLanguage(new Locale("en", "GB"));
                    tts.setSpeechRate(0.8f);
                }
            }
        });
    }

    /**
     * Each call toggles speech. When idle, it queues the title followed by the details of the page
     * at pos.
     */
    public void speak()
    {
        if (isSpeaking)
        {
            tts.stop();
        } else
        {
            Story shown = dataList.get(pos);
            // Text shorter than the engine's input limit goes out as one utterance. Longer text is
            // cut into pieces 1000 characters below the limit, each followed by 250 ms of silence:
            // with a 4000 limit, 7000 characters become pieces of 3000, 3000 and 1000.
            if ((shown.getName().length() + shown.getDetails().length()) < TextToSpeech.getMaxSpeechInputLength())
            {
                tts.speak(shown.getName() + shown.getDetails(), TextToSpeech.QUEUE_ADD, null, null);
                Toast.makeText(this, getString(R.string.Please_wait____Audio_is_starting), Toast.LENGTH_LONG).show();
            }
            else
            {
                String[] textArray = splitText(shown.getName() + shown.getDetails(), TextToSpeech.getMaxSpeechInputLength() - 1000);
                HashMap<String, String> map = new HashMap<>();
                map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speak");
                for (String text : textArray) {
                    tts.speak(text, TextToSpeech.QUEUE_ADD, map);
                    tts.playSilence(250, TextToSpeech.QUEUE_ADD, null);
                }
                Toast.makeText(this, getString(R.string.Please_wait____Audio_is_starting), Toast.LENGTH_LONG).show();
            }
        }
        // The flag flips after either branch, so a stop call leaves it false and a start call
        // leaves it true.
        isSpeaking = !isSpeaking;
    }

    /**
     * Cuts txt into consecutive chunkSize-character pieces, with a shorter last piece: length 10
     * with chunkSize 4 gives ceil(2.5)=3 pieces covering 0–4, 4–8 and 8–10. An empty string yields
     * an empty array, and chunkSize must be positive.
     */
    public static String[] splitText(String txt, int chunkSize) {
        final int length = txt.length();
        int arraySize = (int) Math.ceil(((double) length / chunkSize));

        String[] split = new String[arraySize];

        for (int i = 0; i < arraySize; i++) {
            split[i] = txt.substring(i * chunkSize, Math.min(length, (i + 1) * chunkSize));
        }
        return split;
    }

    @Override
    protected void onStop()
    {
        // Speech stops whenever the screen is no longer visible.
        tts.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // shutdown releases the engine, so tts cannot be reused after this point.
        tts.stop();
        tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        tts.stop();
        tts.shutdown();
        super.onBackPressed();
    }

    /**
     * Colours only the scroll background, from the isNight preference.
     */
    private void toggleUIMode(Boolean state)
    {
        if (state)
        {
            sv_background.setBackgroundColor(getResources().getColor(R.color.dark_mode));
        } else
        {
            sv_background.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    private void setUi()
    {
        // The adapter and the activity share dataList, and the pager opens at pos.
        pageradapter = new DetailPagerAdapter(this, dataList);
        viewpager.setAdapter(pageradapter);
        viewpager.setCurrentItem(pos);
        viewpager.setOffscreenPageLimit(0);
        viewpager.setOnPageChangeListener(new CustomViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i)
            {
                // Updating pos makes copy, share and speak act on the newly selected page. Font
                // and colours are then reapplied through the view fields the adapter last
                // assigned.
                pos = i;
                try
                {
                    tSize = prefs.getInt(getString(R.string.font_pref), 22);
                    txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, tSize);
                    txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (tSize + 4));
                }
                catch (Exception e)
                {
                    Log.e(TAG, "page selected: " + e.getMessage());
                }
                darkMode(prefs.getBoolean("isDarkMode", false), txtTitle, txtDetail, layCell, viewpager, linearLayout);
                Log.e("ViewPager", "page selected");
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });
    }


    /**
     * Shows the icon of the active mode and hides the other. Dark mode draws white text on dark
     * backgrounds; light mode draws dark text on a light cell with white pager and group. The
     * image fields must already be set by the adapter.
     */
    private void darkMode(boolean isDarkMode, TextView txtTitle, TextView txtDetail, LinearLayout layCell, CustomViewPager pagerView, LinearLayout layoutGroup) {
        if (isDarkMode){
            imgDarkMode.setVisibility(View.VISIBLE);
            imgLightMode.setVisibility(View.GONE);
            txtTitle.setTextColor(getResources().getColor(R.color.white));
            txtDetail.setTextColor(getResources().getColor(R.color.white));
            layCell.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
            pagerView.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
            layoutGroup.setBackgroundColor(getResources().getColor(R.color.dark_mode_bg));
        }else{
            imgLightMode.setVisibility(View.VISIBLE);
            imgDarkMode.setVisibility(View.GONE);
            txtTitle.setTextColor(getResources().getColor(R.color.dark_mode));
            txtDetail.setTextColor(getResources().getColor(R.color.dark_mode));
            layCell.setBackgroundColor(getResources().getColor(R.color.light_bg));
            pagerView.setBackgroundColor(getResources().getColor(R.color.white));
            layoutGroup.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }


    /**
     * Each page is a detail_cell view returned as its own key, which is why isViewFromObject
     * compares by identity.
     */
    private class DetailPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater = null;
        private List<Story> items;
        Context context;

        public DetailPagerAdapter(DetailActivity context, List<Story> items) {
            this.context = context;
            this.items = items;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Re-points the shared view fields at the page that just became primary, so font and
            // mode changes reach the visible page rather than the neighbour inflated last.
            View page = (View) object;
            txtTitle = page.findViewById(R.id.txtTitle);
            txtDetail = page.findViewById(R.id.txtDetail);
            imgAddBookmark = page.findViewById(R.id.imgAddBookmark);
            imgLightMode = page.findViewById(R.id.imgLightMode);
            imgDarkMode = page.findViewById(R.id.imgDarkMode);
            layCell = page.findViewById(R.id.layCell);
            linearLayout = page.findViewById(R.id.Linear_color);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View itemView = inflater.inflate(R.layout.detail_cell, container, false);
            // type is cleared here and again before each bookmark toggle builds its message.
            type = "";
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            ImageView imgCopy = itemView.findViewById(R.id.imgCopy);

            imgAddBookmark = itemView.findViewById(R.id.imgAddBookmark);
            imgRemoveBookmark = itemView.findViewById(R.id.imgRemoveBookmark);
            ImageView imgShareContent = itemView.findViewById(R.id.imgShareContent);
            ImageView txtFontSize = itemView.findViewById(R.id.txtFontSize);
            ImageView imgBack = itemView.findViewById(R.id.imgBack);

            imgLightMode = itemView.findViewById(R.id.imgLightMode);
            imgDarkMode = itemView.findViewById(R.id.imgDarkMode);
            layCell = itemView.findViewById(R.id.layCell);
            linearLayout = itemView.findViewById(R.id.Linear_color);

            // Text is read from dataList and bookmark state from items; both refer to the same
            // list passed in setUi.
            txtTitle.setText(dataList.get(position).getName());
            txtDetail.setText(dataList.get(position).getDetails());

            darkMode(prefs.getBoolean("isDarkMode", false), txtTitle, txtDetail, layCell, viewpager, linearLayout);

            try
            {
                txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, tSize);
                // Here the title is 5 sp above the body size, while initViews and onPageSelected
                // use 4 sp.
                txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (tSize+5));
            }catch (Exception e){
                Log.e(TAG, "initViews: " + e.getMessage());
            }

            if (items.get(position).isBookmarked()) {
                imgAddBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
            } else {
                imgAddBookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
            }

            imgCopy.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Copy and share take pos, the selected page, rather than this page's
                    // position.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(dataList.get(pos).getName() + "\n" + dataList.get(pos).getDetails());
                    Toast.makeText(DetailActivity.this, getString(R.string.text_copy), Toast.LENGTH_SHORT).show();
                }
            });

            imgAddBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type = "";
                    // A bookmarked story is deleted from the read-later table; otherwise it is
                    // added through addToBookmark. The in-memory flag flips only after the
                    // database write, and the icon is redrawn from the new flag.
                    if (items.get(position).isBookmarked()) {
                        DBAdapter source = new DBAdapter(DetailActivity.this);
                        DBManager.remove(DBManager.CompanionQuery.getTBL_READ_LATER(), items.get(position).getId(), source);
                        source.close();
                        type = getString(R.string.Removed_from) + " ";
                    } else {
                        DBAdapter source = new DBAdapter(DetailActivity.this);
                        DBManager.addToBookmark(items.get(position).getId(), source);
                        source.close();
                        type = getString(R.string.Added_to) + " ";
                    }
                    Snackbar.make(itemView, type + getString(R.string.Favorite), Snackbar.LENGTH_SHORT).show();

                    items.get(position).setBookmarked(!items.get(position).isBookmarked());

                    if (items.get(position).isBookmarked()) {
                        imgAddBookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
                    } else {
                        imgAddBookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                    }
                }
            });

            txtFontSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final BottomSheetDialog dialog = new BottomSheetDialog(DetailActivity.this);
                    SeekBar skBar = new SeekBar(DetailActivity.this);
                    int dps = 20;
                    // Converts 20 dp to pixels for the slider padding, e.g. 40 px on a 2.0-density
                    // screen.
                    int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
                    skBar.setPadding(pixels, pixels, pixels, pixels);
                    // Progress runs from 0 to MAX_SIZE−MIN_SIZE and is shifted by MIN_SIZE, so
                    // progress 0 means MIN_SIZE sp. Every change is saved at once and resizes the
                    // title and body equally.
                    skBar.setMax(SettingActivity.MAX_SIZE - SettingActivity.MIN_SIZE);
                    dialog.setContentView(skBar);
                    dialog.show();
                    skBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekbar, int val, boolean fromUser) {
                            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (val + SettingActivity.MIN_SIZE));
                            txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, (val + SettingActivity.MIN_SIZE));
                            prefs.edit().putInt(getString(R.string.font_pref), (val + SettingActivity.MIN_SIZE)).apply();
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekbar) {
                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekbar) {
                        }
                    });
                    // The progress is set after the listener is attached, so opening the dialog
                    // fires onProgressChanged and rewrites the same stored size. The exception is
                    // a stored size equal to MIN_SIZE, which leaves progress at 0 and fires
                    // nothing.
                    skBar.setProgress(prefs.getInt(getString(R.string.font_pref), 22) - SettingActivity.MIN_SIZE);
                }
            });

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through onBackPressed so the speech engine is stopped and shut down
                    // before leaving.
                    onBackPressed();
                }
            });

            imgShareContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the selected page's title and text, separated by a blank line, as
                    // plain text to whichever app handles ACTION_SEND.
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_TEXT, dataList.get(pos).getName() + "\n\n" + dataList.get(pos).getDetails());
                    i.setType("text/plain");
                    startActivity(i);
                }
            });

            imgLightMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the visible light-mode icon saves dark mode, swaps the icons and
                    // recolours the current page.
                    if (imgLightMode.getVisibility() == View.VISIBLE){
                        prefs.edit().putBoolean("isDarkMode", true).apply();
                        imgDarkMode.setVisibility(View.VISIBLE);
                        imgLightMode.setVisibility(View.GONE);

                        darkMode(prefs.getBoolean("isDarkMode", false), txtTitle, txtDetail, layCell,viewpager, linearLayout);
                    }
                }
            });

            imgDarkMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the visible dark-mode icon saves light mode; darkMode(false) then
                    // sets which icon is shown.
                    if (imgDarkMode.getVisibility() == View.VISIBLE){
                        prefs.edit().putBoolean("isDarkMode", false).apply();
                        imgDarkMode.setVisibility(View.GONE);
                        imgDarkMode.setVisibility(View.VISIBLE);

                        darkMode(prefs.getBoolean("isDarkMode", false), txtTitle, txtDetail, layCell,viewpager,linearLayout);
                    }
                }
            });

            // The page must be added to the container here because destroyItem later removes the
            // same view.
            container.addView(itemView);
            return itemView;
        }
    }


}
