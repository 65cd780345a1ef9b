/*
 * Holds the views of one home-list cell: its category label, cell layout, card, main image and
 * arrow image. They are looked up once, when the holder is built, so binding code can reuse them.
 */
package com.elralin.biblethai.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.R;

class ListHolderHome extends RecyclerView.ViewHolder {
    final TextView tv_category;
    final RelativeLayout relCell;
    final CardView cardView;
    final ImageView image;
    final ImageView imageArrow;
    /**
     * Each field is final and set only here. findViewById gives null for any id missing from the
     * inflated layout.
     */
    public ListHolderHome(View view) {
        super(view);
        tv_category = view.findViewById(R.id.tv_category);
        relCell = view.findViewById(R.id.relCell);
        cardView = view.findViewById(R.id.cardView);
        image = view.findViewById(R.id.image);
        imageArrow = view.findViewById(R.id.imageArrow);
    }
}
