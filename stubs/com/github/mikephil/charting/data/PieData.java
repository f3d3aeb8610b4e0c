// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.PieData (labels, data set, value text style).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private boolean drawValues = true;
    private PercentFormatter formatter;
    private float valueTextSize = 13f;
    private int valueTextColor = Color.BLACK;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** The value as text: through the formatter if one is set. */
    public String formatValue(float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }

    /**
     * Only a PercentFormatter is accepted, while the library's PieData takes any ValueFormatter.
     */
    public void setValueFormatter(PercentFormatter f) {
        formatter = f;
    }

    /** In dp. */
    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
