// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.components.Legend: colour squares with labels below the chart.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/**
 * Only one position exists here, while the library's LegendPosition has several, and a new Legend
 * has no position, so draw returns 0 until one is set, unlike the library's Legend, which starts
 * with a default position.
 */
public class Legend {
    public enum LegendPosition { BELOW_CHART_LEFT }

    private LegendPosition position;
    private boolean wordWrap;
    private float xEntrySpace = 6f, yEntrySpace, yOffset = 5f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setWordWrapEnabled(boolean enabled) {
        wordWrap = enabled;
    }

    public void setXEntrySpace(float dp) {
        xEntrySpace = dp;
    }

    public void setYEntrySpace(float dp) {
        yEntrySpace = dp;
    }

    public void setYOffset(float dp) {
        yOffset = dp;
    }

    /** Draws the entries left-aligned above bottom; returns the height used (0 without a position). */
    public float draw(Canvas c, Paint p, float left, float right, float bottom, List<String> labels, List<Integer> colors, float dp) {
        if (position == null || labels == null || colors.isEmpty()) return 0;
        p.setStyle(Paint.Style.FILL);
        p.setTextSize(10 * dp);
        p.setTextAlign(Paint.Align.LEFT);
        float form = 8 * dp, line = p.getFontSpacing() + yEntrySpace * dp;
        float[] xs = new float[labels.size()];
        int[] rows = new int[labels.size()];
        float x = left;
        int row = 0;
        for (int i = 0; i < labels.size(); i++) {
            float w = form + 4 * dp + p.measureText(labels.get(i));
            if (wordWrap && x > left && x + w > right) {
                x = left;
                row++;
            }
            xs[i] = x;
            rows[i] = row;
            x += w + xEntrySpace * dp;
        }
        float top = bottom - (row + 1) * line;
        for (int i = 0; i < labels.size(); i++) {
            float mid = top + rows[i] * line + line / 2;
            p.setColor(colors.get(i % colors.size()));
            c.drawRect(xs[i], mid - form / 2, xs[i] + form, mid + form / 2, p);
            p.setColor(Color.BLACK);
            c.drawText(labels.get(i), xs[i] + form + 4 * dp, mid - (p.ascent() + p.descent()) / 2, p);
        }
        return (row + 1) * line + yOffset * dp;
    }
}
