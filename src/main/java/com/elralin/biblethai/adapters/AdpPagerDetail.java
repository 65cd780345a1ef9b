/*
 * Shows one story per ViewPager2 page by inflating detail_cell and filling its title and detail
 * text views with each Story's name and details. The page count is the size of the list passed in.
 * The constructor keeps the activity, the list, an inflater and the starting position, and opens
 * the app's private preferences. During binding, the adapter-level Pos and the public text-view
 * fields are overwritten.
 */
package com.elralin.biblethai.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elralin.biblethai.R;
import com.elralin.biblethai.datamodels.Story;

import java.util.ArrayList;

public class AdpPagerDetail extends RecyclerView.Adapter<AdpPagerDetail.ViewHolder> {
    ArrayList<Story> dataLIST;
    Activity activity;
    LayoutInflater inflater;
    int Pos;

    private SharedPreferences prefs;

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;

        public ViewHolder(View itemView) {
            super(itemView);
            // The views are first stored in the adapter-level fields txtTitle and txtDetail, then
            // copied into this holder's final fields. Those shared fields therefore refer to the
            // views of whichever holder was created last.
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtDetail = itemView.findViewById(R.id.txtDetail);
            title = txtTitle;
            detail = txtDetail;
        }
    }

    public TextView txtTitle;
    public TextView txtDetail;

    public AdpPagerDetail(Activity activity, ArrayList<Story> values, ViewPager2 viewPager, int Pos) {
        this.activity = activity;
        dataLIST = values;
        inflater = LayoutInflater.from(this.activity);
        this.Pos = Pos;

        prefs = activity.getSharedPreferences(activity.getString(R.string.pref_name), Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.detail_cell, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Pos is replaced by the page now being bound, so it no longer holds the constructor's
        // value. Both setText calls below read the same list entry.
        Pos = position;
        holder.title.setText(dataLIST.get(position).getName());
        holder.detail.setText(dataLIST.get(Pos).getDetails());

    }

    @Override
    public int getItemCount() {
        return dataLIST.size();
    }

}
