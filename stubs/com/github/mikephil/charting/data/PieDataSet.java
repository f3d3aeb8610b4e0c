// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.data.PieDataSet (slices and their colours).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> yVals;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;

    /**
     * The label is ignored, while the library's PieDataSet keeps it as the set's label.
     */
    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<>() : yVals;
    }

    public void addEntry(Entry e) {
        yVals.add(e);
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Gap between slices, in degrees. */
    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    /** Shift of a highlighted slice; this stand-in never highlights. */
    public void setSelectionShift(float shift) {
    }
}
