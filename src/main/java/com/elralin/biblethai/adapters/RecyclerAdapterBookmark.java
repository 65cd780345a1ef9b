/*
 * Lists stories as cards, each with a title and a bookmark toggle, and reports row taps to the
 * caller through the onCategoryListClick callback. Binding picks the bookmark icon from each
 * story's flag and styles the card from the dark-mode preference. Tapping the bookmark writes the
 * change to the database through DBManager, flips the story's flag, and removes a story that is no
 * longer bookmarked from the shared list. The list is then refreshed, and when it becomes empty a
 * message is shown in the host activity.
 */
package com.elralin.biblethai.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.R;
import com.elralin.biblethai.activities.FavoritesActivity;
import com.elralin.biblethai.activities.ReadLaterActivity;
import com.elralin.biblethai.activities.StoryListActivity;
import com.elralin.biblethai.datamodels.Story;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class RecyclerAdapterBookmark extends RecyclerView.Adapter<RecyclerAdapterBookmark.ListHolderStory> {
    private final ArrayList<Story> list;
    private final onCategoryListClick onCategoryListClick;
    private final Context context;

    /**
     * Receives the tapped row view and its layout position, which is read at the moment of the
     * click.
     */
    public interface onCategoryListClick {
        void onItemClick(View view, int position);
    }

    /**
     * The list is kept by reference, so removals made by the bookmark button also change the
     * caller's list. The context is cast to Activity once the list empties, so it must be one.
     */
    public RecyclerAdapterBookmark(Context context, ArrayList<Story> list, onCategoryListClick onCategoryListClick) {
        this.context = context;
        this.list = list;
        this.onCategoryListClick = onCategoryListClick;
    }

    @Override
    public ListHolderStory onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_bookmark, parent, false);
        final ListHolderStory myViewHolder = new ListHolderStory(view);
        // The row listener is attached only once per created view. It reads the holder's current
        // layout position on each tap, so it stays right after the holder is rebound to another
        // row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryListClick.onItemClick(view, myViewHolder.getLayoutPosition());
            }
        });
        return myViewHolder;
    }

    //Set individual elements of list
    @Override
    public void onBindViewHolder(ListHolderStory holder, int position) {
        holder.item_title.setText(list.get(position).getName());
        // The same per-holder listener is attached again on every bind. It captures no position
        // here and reads the adapter position when clicked.
        holder.btn_bookmark.setOnClickListener(holder.onClickListener);

        // The theme falls back to AppTheme when no theme has been stored.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        int theme = prefs.getInt(context.getString(R.string.theme_pref), R.style.AppTheme);

        TypedArray a = context.obtainStyledAttributes(theme, new int[]{R.attr.colorPrimary});
        a.getColor(0, Color.WHITE);
        a.recycle();


        // The icon is set on every bind because a recycled holder would otherwise keep the
        // previous row's icon.
        if (list.get(position).isBookmarked()) {
            holder.btn_bookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
        } else {
            holder.btn_bookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
        }
        // Dark mode is read from the isDarkMode key and defaults to false.
        darkMode(prefs.getBoolean("isDarkMode", false),holder.cardView,holder.relCell, holder.item_title, holder.btn_bookmark,holder.go);

    }

    //Size of given list
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ListHolderStory extends RecyclerView.ViewHolder {
        final TextView item_title;
        final ImageView btn_bookmark;
        final CardView cardView;
        final RelativeLayout relCell;
        final ImageView go;

        ListHolderStory(View view) {
            super(view);
            item_title = view.findViewById(R.id.item_title);
            btn_bookmark = view.findViewById(R.id.btn_bookmark);
            cardView = view.findViewById(R.id.card);
            relCell = view.findViewById(R.id.relCell_);
            go = view.findViewById(R.id.go);

        }

        // Toggles the bookmark of the clicked story and refreshes the list
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            String type;

            @Override
            public void onClick(View v) {
                // The story is looked up before the database change. getAdapterPosition still
                // points to the same row below, because nothing has changed the list yet.
                final Story story_ = getList().get(getAdapterPosition());
                if (v.getId() == R.id.btn_bookmark) {
                    type = "";
                    // A bookmarked story goes through DBManager.remove on the read-later table,
                    // and any other story goes through addToBookmark. Each branch opens and closes
                    // its own DBAdapter.
                    if (story_.isBookmarked()) {
                        DBAdapter dbAdapter = new DBAdapter(context);
                        DBManager.remove(DBManager.CompanionQuery.getTBL_READ_LATER(), story_.getId(), dbAdapter);
                        dbAdapter.close();
                        type = context.getString(R.string.Removed_from) + " ";
                    } else {
                        DBAdapter dbAdapter = new DBAdapter(context);
                        DBManager.addToBookmark(story_.getId(), dbAdapter);
                        dbAdapter.close();
                        type = "Added to ";
                    }
                    // The message is the prefix followed by the Favorite string. A removal, for
                    // example, gives the Removed_from text, a space, then the Favorite text.
                    Snackbar.make(v, type + context.getString(R.string.Favorite), Snackbar.LENGTH_SHORT).show();
                    // The in-memory flag is flipped to match the database. If it is now false, the
                    // story is also taken out of the list, so that row disappears after the
                    // refresh below.
                    list.get(getAdapterPosition()).setBookmarked(!list.get(getAdapterPosition()).isBookmarked());
                    if (list.get(getAdapterPosition()).isBookmarked()) {
                        btn_bookmark.setImageResource(R.drawable.ic_bookmark_black_24dp);
                    } else {
                        btn_bookmark.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
                        getList().remove(getList().get(getAdapterPosition()));
                    }
                }

                // Every click except btn_send redraws the whole list. The redraw is skipped when
                // the context is a StoryListActivity.
                if (v.getId() != R.id.btn_send) {
                    if (!(context instanceof StoryListActivity)) {
                        notifyDataSetChanged();
                    }
                }

                // When the last row is gone, the message depends on the host: FavoritesActivity
                // gets "No favourites added", ReadLaterActivity gets "No read later added", and
                // any other host gets "No recent".
                if (getList().size() == 0) {
                    String message;
                    if (context instanceof FavoritesActivity) {
                        message = "No favourites added";
                    } else if (context instanceof ReadLaterActivity) {
                        message = "No read later added";
                    } else {
                        message = "No recent";
                    }
                    noDataCheck((Activity) context, false, message);
                }
            }
        };
    }

    private ArrayList<Story> getList() {
        return list;
    }

    /**
     * Hides the favs view when hasData is true, and otherwise shows it with the message. The host
     * layout must contain R.id.favs.
     */
    private static void noDataCheck(Activity activity, Boolean hasData, String message) {
        TextView txt = activity.findViewById(R.id.favs);
        if (hasData) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
        }
    }


    /**
     * Each branch styles a different set of views. Dark mode tints both icons white and sets the
     * card and text colors, while light mode sets relLay's background, the card and the text color
     * but leaves the icon tints untouched.
     */
    private void darkMode(boolean isDarkMode, CardView cardView, RelativeLayout relLay, TextView textView,
                          ImageView imageView1, ImageView imageView2) {
        if (isDarkMode) {
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.dark_mode));
            imageView1.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            imageView2.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            relLay.setBackgroundColor(context.getResources().getColor(R.color.light_bg));
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
            textView.setTextColor(context.getResources().getColor(R.color.light_mode_text_color));
        }

    }
}
