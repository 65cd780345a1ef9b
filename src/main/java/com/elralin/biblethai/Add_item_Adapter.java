/*
 * A RecyclerView adapter that shows notes as coloured cards and lets the user search them by text,
 * toggle a bookmark star, and open a menu to edit, recolour or delete a note. All changes go
 * through DBHelper, and the lists are then reloaded with getAllNotes(). notesModelslist is what is
 * on screen, while allNotes is the source the filter searches. The search field keeps the last
 * published query, so the filter can be run again after a bookmark change.
 */
package com.elralin.biblethai;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elralin.biblethai.Model.NotesModel;
import com.elralin.biblethai.activities.NoteActivity;
import com.elralin.biblethai.db.DBHelper;

import java.util.ArrayList;

import petrov.kristiyan.colorpicker.ColorPicker;

public class Add_item_Adapter extends RecyclerView.Adapter<Add_item_Adapter.MyViewHolder> implements Filterable {
    Context context;
    /**
     * The constructor points both fields at the same list object, so they stay the same list until
     * a filter result or a database reload replaces one of them.
     */
    ArrayList <NotesModel> notesModelslist,allNotes;
    String ThemeColour;
    DBHelper db;
    ArrayList<String> colors ;
    /**
     * Starts empty, so running the filter with it before any search matches every note.
     */
    CharSequence search = "";
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String strSearch=constraint.toString();
                Log.e("adapter 49","49: "+strSearch);
                ArrayList<NotesModel> matches;
                // An empty query returns allNotes itself, not a copy, so the displayed list
                // becomes the source list again.
                if(strSearch.isEmpty()){
                    Log.e("adapter 51","51: "+strSearch);
                    matches=allNotes;
                } else{
                    Log.e("adapter 54","54: "+strSearch);
                    ArrayList<NotesModel>filteredlist=new ArrayList<>();
                    for (NotesModel notes:allNotes){
                        Log.e("adapter 57","57: "+strSearch);
                        // This is a case-insensitive substring test on the body or the title. For
                        // example, the query "Love" matches a note titled "love one another".
                        if (notes.getNote().toLowerCase().contains(strSearch.toLowerCase())||notes.getNoteTitle().toLowerCase().contains(strSearch.toLowerCase())){
                            filteredlist.add(notes);

                        }
                    }
                    Log.e("adapter 64","64: "+strSearch);
                    matches=filteredlist;
                }
                Log.e("adapter 67","67: "+strSearch);
                FilterResults results=new FilterResults();
                results.values=matches;

                return results;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The constraint is stored so that the bookmark click handler can apply the same
                // search again after reloading from the database.
                notesModelslist=(ArrayList<NotesModel>)results.values;
                search=constraint;
                Log.e("adapter 76","76: "+notesModelslist.size());
                notifyDataSetChanged();
            }
        };
    }
    public Add_item_Adapter(Context context,ArrayList <NotesModel> notesModelslist){
        this.context=context;
        this.notesModelslist=notesModelslist;
        allNotes=notesModelslist;
        colors = new ArrayList<>();
        colors.add("#D4C8E1");//0
        colors.add ("#ffa779");//1
        colors.add("#B0E4EA");//2
        colors.add("#ffe458");//3
        colors.add ("#f9c5c6");//4
        colors.add("#a991c3");//5
        colors.add("#bbccdd");//6
        colors.add("#FFA2EDA5");//7
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.homescreen_layout,parent,false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title,tv_item,tv_date;
        ImageView star_blank_img;
        CardView cardView;
        LinearLayout ll_notesubtitle;
        public MyViewHolder(View itemview){
            super(itemview);
            tv_title=itemview.findViewById(R.id.tv_title);
            tv_item=itemview.findViewById(R.id.tv_item);
            tv_date=itemview.findViewById(R.id.tv_date);
            star_blank_img=itemview.findViewById(R.id.star_blank_img);
            cardView=itemview.findViewById(R.id.cardView);
            ll_notesubtitle=itemview.findViewById(R.id.ll_notesubtitle);
            // The adapter-wide db field is only assigned here, when a holder is built. The click
            // handlers that use db therefore rely on at least one holder having been created, and
            // each new holder replaces the previous instance.
            db=new DBHelper(context);

        }
    }


    /**
     * This overrides the adapter bind method. Each listener captures the position from bind time,
     * not the holder's current position.
     */
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("val","val"+notesModelslist.get(position).getDate());
        holder.tv_item.setText(notesModelslist.get(position).getNote());
        // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
        // colour string it accepts.
        holder.cardView.setBackgroundColor(Color.parseColor(notesModelslist.get(position).getThemeColour()));
        holder.tv_title.setText(notesModelslist.get(position).getNoteTitle());
        holder.tv_date.setText(notesModelslist.get(position).getDate());
        // The bookmark flag is stored as text. Any value other than "false" (in any case) shows
        // the filled star, and a click flips it to the opposite string.
        if(notesModelslist.get(position).getIsBookmark().equalsIgnoreCase("false")){
            holder.star_blank_img.setImageDrawable(context.getDrawable(R.drawable.ic_star_border_black_24dp));
        }else{
            holder.star_blank_img.setImageDrawable(context.getDrawable(R.drawable.ic_star_black_24dp));
        }
        holder.star_blank_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(notesModelslist.get(position).getIsBookmark().equalsIgnoreCase("false")){
                    db.updateBookmark("true",notesModelslist.get(position).getId());
                }else{
                    db.updateBookmark("false",notesModelslist.get(position).getId());
                }
                // Reloading allNotes and filtering again with the saved query shows the new
                // bookmark state while keeping the current search.
                allNotes = db.getAllNotes();
                getFilter().filter(search);
            }
        });
        holder.ll_notesubtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {   context.getString(R.string.Editar),   context.getString(R.string.Temas),   context.getString(R.string.Eliminar)};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,int item){
                        // The clicked item is identified by comparing its label text with the
                        // three string resources. These are separate ifs, so an action runs for
                        // every label that matches.
                        if (items[item].equalsIgnoreCase(context.getString(R.string.Editar))) {
                            EditPostFun(position);
                        }if (items[item].equalsIgnoreCase(context.getString(R.string.Temas))) {
                            ThemesPostFun(position);
                        }if(items[item].equalsIgnoreCase(context.getString(R.string.Eliminar))){
                            DeletePostFun(position);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }
    public void CheckColour() {
    }
    public void EditPostFun(int position){
        // Opens NoteActivity in "update" mode, passing the note's body, id and title as extras.
        Intent intent =new Intent(context,NoteActivity.class);
        intent.putExtra("note",notesModelslist.get(position).getNote());
        intent.putExtra("noteID",notesModelslist.get(position).getId());
        intent.putExtra("noteTi",notesModelslist.get(position).getNoteTitle());
        intent.putExtra("AddnoteType","update");
        context.startActivity(intent);
    }
    public void DeletePostFun(int position){
        db.deleteNote(notesModelslist.get(position));
        Log.e("delete fun","delete"+position+"::"+ notesModelslist.get(position).getNote());
        // After a delete, both lists are replaced by a fresh database list, which clears any
        // visible filtering. The search field is not reset, so the next bookmark click applies the
        // old query again.
        notesModelslist = allNotes = db.getAllNotes();
        notifyDataSetChanged();
    }
    public void ThemesPostFun(final int position){
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        final ColorPicker colorPicker = new ColorPicker((Activity) context);
        colorPicker.addListenerButton(context.getString(R.string.Aceptar), new ColorPicker.OnButtonListener() {
            @Override
            public void onClick(View view, int colorval, int i1) {
                Log.e("colour select", "coloer val:  " + colorval);
                // A value of -1 or lower means no swatch was chosen, so nothing is saved and the
                // picker stays open. A value of 2, for example, selects the third hex string.
                if (colorval > -1) {
                    ThemeColour = colors.get(colorval);
                    db.updateThemecolorData(ThemeColour,notesModelslist.get(position).getId());
                    colorPicker.dismissDialog();
                    notesModelslist = allNotes = db.getAllNotes();
                    notifyDataSetChanged();
                }

            }
        }).disableDefaultButtons(true).setColors(colors).setColumns(5).show();
    }


    @Override
    public int getItemCount() {
        // The count comes from the displayed list, so it shrinks to the number of matches while a
        // search is active.
        return notesModelslist.size();
    }
}
