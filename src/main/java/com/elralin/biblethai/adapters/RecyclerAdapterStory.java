/*
 * Lists stories by title only. The adapter declares the onCategoryListClick callback, which the
 * home adapter also uses. A tap anywhere on a cell reports the holder's layout position at tap
 * time, and the caller uses that position as an index into the list it gave the adapter.
 */
package com.elralin.biblethai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.R;
import com.elralin.biblethai.datamodels.Story;

import java.util.ArrayList;

public class RecyclerAdapterStory extends RecyclerView.Adapter<RecyclerAdapterStory.ListHolderStory> {
    private final ArrayList<Story> list;
    private final onCategoryListClick onCategoryListClick;
    private final Context context;

    /**
     * The position is an index into the list given to the adapter that reports it.
     */
    public interface onCategoryListClick {
        void onItemClick(View view, int position);
    }

    public RecyclerAdapterStory(Context context, ArrayList<Story> list, onCategoryListClick onCategoryListClick) {
        this.context = context;
        this.list = list;
        this.onCategoryListClick = onCategoryListClick;
    }

    @Override
    public ListHolderStory onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_story, parent, false);
        final ListHolderStory myViewHolder = new ListHolderStory(view);
        // The whole cell is clickable, not only the title.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCategoryListClick.onItemClick(v, myViewHolder.getLayoutPosition());
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ListHolderStory holder, int position) {
        // Only the name is bound; the details and the flags are not shown in this list.
        holder.item_title.setText(list.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the title view once per holder so that binding does not search the view tree again.
     */
    public static class ListHolderStory extends RecyclerView.ViewHolder {
        final TextView item_title;

        ListHolderStory(View view) {
            super(view);
            item_title = view.findViewById(R.id.item_title);
        }
    }
}
