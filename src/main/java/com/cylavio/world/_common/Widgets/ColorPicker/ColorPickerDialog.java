/*
 * Builds a dialog holding a five-column GridLayout with one round swatch per entry of COLORS, so
 * the twenty swatches form four rows. Each swatch's click listener captures its colour, reports it
 * to the listener, and then dismisses the dialog.
 */
package com.cylavio.world._common.Widgets.ColorPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * Shows a grid of colour swatches, the initial colour ringed; a tap reports the colour and closes.
 */
public class ColorPickerDialog extends Dialog {

    private static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
            0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setTitle("Select color");

        // This is 48 dp in pixels; at density 2, a swatch is 96 px with a 12 px margin and a 6 px
        // ring.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        int margin = size / 8;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(5);
        grid.setPadding(margin, margin, margin, margin);

        for (final int color : COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            // A swatch is ringed only when initialColor equals its entry exactly, alpha included;
            // otherwise no swatch is ringed.
            if (color == initialColor)
                swatch.setStroke(margin / 2, Color.DKGRAY);

            View view = new View(context);
            view.setBackground(swatch);
            view.setOnClickListener(v -> {
                // The listener must not be null, and it runs before the dialog is dismissed.
                listener.onColorSelected(color);
                dismiss();
            });

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(view, params);
        }
        setContentView(grid);
    }
}
