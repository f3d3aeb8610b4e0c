/*
 * Base for cards that load a Statistics object in the background and then show it, with helpers
 * for drawing pie charts. The constructor builds the view, finds the progress bar and at once
 * starts LoadStatData. LoadStatData fetches the data through the OnAction callback off the UI
 * thread, stores it as the card's item and calls refreshView. Subclasses prepare their charts with
 * setupPieChart and fill them with loadPieChart, which takes a PieDataSet from getDataSet and
 * wraps it through getPieData.
 */
package com.cylavio.world.UI.Controls.Cards.StatisticsCards.Base;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;

import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.Base.Card;
import com.cylavio.world.UI.Controls.Cards.StatisticsCards.Objects.Base.Statistics;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class StatisticCard<T extends Statistics> extends Card<T> {

    /**
     * Supplies the statistics to show; LoadStatData calls getData on a background thread, so it
     * may do slow work but must not touch views.
     */
    public interface OnAction<T extends Statistics> {
        T getData();
    }

    private final ProgressBar progressBar;
    private final OnAction onAction;

    public StatisticCard(Activity activity, OnAction onAction) {
        super(activity, null);
        this.onAction = onAction;
        initializeView();
        // The progress bar must be found after initializeView and before execute, because execute
        // runs onPreExecute at once on the calling thread, and onPreExecute uses progressBar.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        new LoadStatData().execute();
    }

    public class LoadStatData extends AsyncTask<Void, Void, T> {

        @Override
        protected T doInBackground(Void... voids) {
            // Runs off the UI thread; the raw OnAction returns a Statistics, which is cast to the
            // card's type T.
            return (T)onAction.getData();
        }

        @Override
        protected void onPostExecute(T result) {
            super.onPostExecute(result);
            // Back on the UI thread, the result becomes the card's item before refreshView runs,
            // so the view is drawn from it; the spinner is hidden last.
            item = result;
            refreshView();
            progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an empty data set with a fixed palette of 15 colors, which slices take in list order;
     * loadPieChart uses the palette size to cap the number of separate slices. With a selection
     * shift of 0, a touched slice does not move outward.
     */
    protected PieDataSet getDataSet() {
        List<Integer> colors = new ArrayList<>();
        colors.add(getResources().getColor(R.color.material_green700));
        colors.add(getResources().getColor(R.color.material_blue700));
        colors.add(getResources().getColor(R.color.material_red700));
        colors.add(getResources().getColor(R.color.material_bluegrey700));
        colors.add(getResources().getColor(R.color.material_deeppurple700));
        colors.add(getResources().getColor(R.color.material_black));
        colors.add(getResources().getColor(R.color.material_deeporangeA200));
        colors.add(getResources().getColor(R.color.material_brown500));
        colors.add(getResources().getColor(R.color.material_grey700));
        colors.add(getResources().getColor(R.color.material_lime700));
        colors.add(getResources().getColor(R.color.material_yellow700));
        colors.add(getResources().getColor(R.color.material_lightgreenA400));
        colors.add(getResources().getColor(R.color.material_cyanA400));
        colors.add(getResources().getColor(R.color.material_indigo300));
        colors.add(getResources().getColor(R.color.material_purpleA400));

        PieDataSet dataSet = new PieDataSet(null, null);

        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(0f);

        dataSet.setColors(colors);

        return dataSet;
    }

    /**
     * Pairs the data set with its slice labels, where sets.get(i) names the entry with x-index i.
     * Each value is drawn in white 9-point text through PercentFormatter, matching the percentage
     * values that setupPieChart turns on.
     */
    protected PieData getPieData(PieDataSet dataSet, ArrayList<String> sets) {
        PieData data = new PieData(sets, dataSet);

        data.setDrawValues(true);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(9f);
        data.setValueTextColor(Color.WHITE);

        return data;
    }

    /**
     * Fills chart with at most maxValues slices taken from the front of pieChartDatas, so the list
     * should already be sorted largest first; an empty list hides the chart instead. The method
     * has its own type parameter, bounded by PieChartData.
     */
    protected <T extends Statistics.PieChartData> void loadPieChart(PieChart chart, List<T> pieChartDatas, int maxValues) {


        if(pieChartDatas.size() > 0) {
            chart.setVisibility(View.VISIBLE);
            PieDataSet set = getDataSet();

            // Caps the slice count at the palette size, so a request for 20 becomes 15.
            if(maxValues > set.getColors().size()) {
                maxValues = set.getColors().size();
            }

            ArrayList<String> sets = new ArrayList<>();

            // Each entry's x-index i matches its label's position in sets.
            for(int i = 0; i < pieChartDatas.size() && i < maxValues; i++) {
                set.addEntry(new Entry(pieChartDatas.get(i).getNumber(), i));
                sets.add(i, pieChartDatas.get(i).getName());
            }

            // everything beyond maxValues is summed into a single "Other" slice
            int amount = 0;

            // Example: with 8 items and maxValues 5, items 5 to 7 are summed, so counts 4, 2 and 1
            // give an Other slice of 7 at index 5. When maxValues is at least the list size, this
            // loop does not run.
            for(int i = maxValues; i < pieChartDatas.size(); i++) {
                amount += pieChartDatas.get(i).getNumber();
            }

            // A total of zero, including the case where nothing was left over, adds no Other
            // slice.
            if(amount > 0) {
                set.addEntry(new Entry(amount, sets.size()));
                sets.add(sets.size(), "Other");
            }

            chart.setData(getPieData(set, sets));
            chart.invalidate();
        } else {
            chart.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the shared look: percentage values, no description or slice text, a donut hole with
     * grey center text, no rotation or highlighting, and a wrapping legend below the chart on the
     * left.
     */
    protected void setupPieChart(PieChart pieChart, String centerText) {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setDrawSliceText(false);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColorTransparent(true);

        pieChart.setTransparentCircleColor(Color.WHITE);
        // Alpha 0 makes the ring between the hole radius (48) and the transparent circle radius
        // (51) invisible.
        pieChart.setTransparentCircleAlpha(0);

        pieChart.setHoleRadius(48f);
        pieChart.setTransparentCircleRadius(51f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightEnabled(false);

        SpannableString s = new SpannableString(centerText);
        // The span covers the whole center text and colors it grey.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grey_600)), 0, s.length(), 0);

        pieChart.setCenterText(s);

        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        l.setWordWrapEnabled(true);
    }

    /**
     * Does nothing here; LoadStatData calls it after storing the item, so a subclass overrides it
     * to show the loaded data.
     */
    @Override
    public void refreshView() {

    }

    /**
     * Left empty, so nothing from the view is written back into item.
     */
    @Override
    public void saveViewToObject(T item) {

    }

    @Override
    protected void initialize() {

    }

    @Override
    protected void hookEvents() {

    }
}
