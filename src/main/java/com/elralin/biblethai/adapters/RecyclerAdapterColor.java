/*
 * Shows five fixed colour themes. Each cell is painted with the colorPrimary of its theme, read
 * straight from the style without applying it. A tap saves that theme's style resource id under
 * the theme preference key, then recreates the activity. The recreated onCreate and every screen
 * that opens later read the same key and pass it to setTheme.
 */
package com.elralin.biblethai.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.R;

/** The colour themes of the settings screen: tapping a swatch saves its theme and redraws the screen in it. */
public class RecyclerAdapterColor extends RecyclerView.Adapter<RecyclerAdapterColor.ColorHolder> {
    /**
     * The array order gives the cell positions; what gets saved is the style id itself, not its
     * index.
     */
    private static final int[] THEMES = {R.style.AppTheme, R.style.AppTheme_Red, R.style.AppTheme_Green,
            R.style.AppTheme_Orange, R.style.AppTheme_Purple};
    private final Activity activity;

    public RecyclerAdapterColor(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ColorHolder holder = new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.cell_color, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getSharedPreferences(activity.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
                        .putInt(activity.getString(R.string.theme_pref), THEMES[holder.getAdapterPosition()]).apply();
                // Recreating reruns onCreate, which applies the saved theme to this screen at
                // once.
                activity.recreate();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        TypedArray a = activity.obtainStyledAttributes(THEMES[position], new int[]{R.attr.colorPrimary});
        // Falls back to white if the style defines no colorPrimary; recycle then releases the
        // TypedArray.
        holder.itemView.setBackgroundColor(a.getColor(0, Color.WHITE));
        a.recycle();
    }

    @Override
    public int getItemCount() {
        return THEMES.length;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(View view) {
            super(view);
        }
    }
}
