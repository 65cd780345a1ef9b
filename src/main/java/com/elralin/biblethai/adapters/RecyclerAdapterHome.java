/*
 * Binds the home screen's categories. Each row shows the name and an image decoded from
 * assets/images/ under the file name held in details. The card, text and arrow colours follow the
 * isDarkMode preference, which is read again on every bind. A tap on the cell reports the holder's
 * layout position through the onCategoryListClick interface that RecyclerAdapterStory declares,
 * and the caller maps that position into the same list.
 */
package com.elralin.biblethai.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.R;
import com.elralin.biblethai.datamodels.Story;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** The home screen's categories; a category's details hold the name of its image under assets/images/. */
public class RecyclerAdapterHome extends RecyclerView.Adapter<ListHolderHome> {
    private final ArrayList<Story> list;
    private final RecyclerAdapterStory.onCategoryListClick onCategoryListClick;
    private final Context context;

    public RecyclerAdapterHome(Context context, ArrayList<Story> list, RecyclerAdapterStory.onCategoryListClick onCategoryListClick) {
        this.context = context;
        this.list = list;
        this.onCategoryListClick = onCategoryListClick;
    }

    @Override
    public ListHolderHome onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_category, parent, false);
        final ListHolderHome myViewHolder = new ListHolderHome(view);
        // Attached once when the holder is created. The position is read at click time, so a
        // recycled holder reports the row it currently shows.
        myViewHolder.relCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryListClick.onItemClick(v, myViewHolder.getLayoutPosition());
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ListHolderHome holder, int position) {
        holder.tv_category.setText(list.get(position).getName());
        // The stream is closed by try-with-resources. A missing or unreadable file is printed and
        // skipped, so the row still shows its name.
        try (InputStream inputStream = context.getAssets().open("images/" + list.get(position).getDetails())) {
            holder.image.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read on each bind, so a change to dark mode shows on rows as soon as they are bound
        // again.
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        boolean isDarkMode = prefs.getBoolean("isDarkMode", false);
        // Dark mode gives a dark_mode card with white text and arrow; light mode gives a white
        // card with light_mode_text_color for both.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(isDarkMode ? R.color.dark_mode : R.color.white));
        holder.tv_category.setTextColor(context.getResources().getColor(isDarkMode ? R.color.white : R.color.light_mode_text_color));
        holder.imageArrow.setColorFilter(context.getResources().getColor(isDarkMode ? R.color.white : R.color.light_mode_text_color));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
