/*
 * Replacement, written for this project, for the colour picker library that no registry here
 * serves. It keeps only the members that the app calls: a dialog of colour swatches in the given
 * number of columns; its listener buttons report the picked swatch's index and colour, or -1 and 0
 * when none was picked.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

public class ColorPicker {
    private final Activity activity;
    private final ArrayList<String> colors = new ArrayList<>();
    private String buttonText;
    private OnButtonListener buttonListener;
    private boolean defaultButtonsDisabled;
    private int columns = 5;
    private int picked = -1;
    private AlertDialog dialog;

    public interface OnButtonListener {
        void onClick(View v, int position, int color);
    }

    public ColorPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call replaces the single button and listener that this stub keeps, so only the last one
     * shows; the library adds a further button on each call.
     */
    public ColorPicker addListenerButton(String text, OnButtonListener listener) {
        buttonText = text;
        buttonListener = listener;
        return this;
    }

    public ColorPicker disableDefaultButtons(boolean disable) {
        defaultButtonsDisabled = disable;
        return this;
    }

    public ColorPicker setColors(ArrayList<String> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public void show() {
        final GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(columns);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, activity.getResources().getDisplayMetrics());
        for (int i = 0; i < colors.size(); i++) {
            final int index = i;
            View swatch = new View(activity);
            swatch.setBackgroundColor(Color.parseColor(colors.get(i)));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 5, size / 5, size / 5, size / 5);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    picked = index;
                    for (int j = 0; j < grid.getChildCount(); j++) {
                        grid.getChildAt(j).setAlpha(j == index ? 1f : 0.3f);
                    }
                }
            });
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(grid);
        if (buttonListener != null) {
            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    int color = picked > -1 ? Color.parseColor(colors.get(picked)) : 0;
                    buttonListener.onClick(dialog.getButton(which), picked, color);
                }
            });
        }
        if (!defaultButtonsDisabled) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        dialog = builder.show();
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
