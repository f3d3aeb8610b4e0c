// Stand-in for MPAndroidChart 2.x com.github.mikephil.charting.charts.PieChart: draws the slices, values, hole, centre text and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import java.util.List;

/**
 * Keeps the chart settings that the setters store and draws everything in onDraw from the last
 * PieData passed to setData. It draws, in order: the description at the bottom right, the legend,
 * whose height shrinks the pie's area, the slices as thick stroked arcs starting at the rotation
 * angle, the translucent ring, the white hole, the value and label text at each slice's middle
 * angle, and finally the centre text.
 */
public class PieChart extends View {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final Legend legend = new Legend();
    private final float dp;
    private PieData data;
    private String description;
    private CharSequence centerText;
    private boolean usePercent, drawSliceText = true, drawHole = true, holeTransparent, drawCenterText = true;
    private float holeRadius = 50f, circleRadius = 55f, rotationAngle = 270f;
    private int circleColor = Color.WHITE, circleAlpha = 100;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
    }

    /** In percent of the chart radius, like setTransparentCircleRadius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        circleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        circleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        circleAlpha = alpha;
    }

    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercent = enabled;
    }

    // This stand-in neither rotates by touch nor highlights, so these have nothing to change.
    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data, this stub draws nothing at all, while MPAndroidChart draws its no-data
        // message.
        if (data == null) return;
        List<Entry> entries = data.getDataSet().getYVals();
        List<Integer> colors = data.getDataSet().getColors();
        float left = getPaddingLeft(), top = getPaddingTop(), right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (description != null && !description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(8 * dp);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, bottom - paint.descent(), paint);
        }
        bottom -= legend.draw(canvas, paint, left, right, bottom, data.getXVals(), colors, dp);
        float r = Math.min(right - left, bottom - top) / 2 - 2 * dp;
        if (r <= 0 || colors.isEmpty()) return;
        float cx = (left + right) / 2, cy = (top + bottom) / 2;
        float hole = drawHole ? r * holeRadius / 100 : 0;
        float total = 0;
        for (Entry e : entries) total += e.getVal();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r - hole);
        float ring = (r + hole) / 2;
        box.set(cx - ring, cy - ring, cx + ring, cy + ring);
        float space = data.getDataSet().getSliceSpace(), angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : entries.get(i).getVal() / total * 360;
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(box, angle + space / 2, Math.max(0, sweep - space), false, paint);
            angle += sweep;
        }
        if (drawHole && circleRadius > holeRadius) {
            float outer = r * circleRadius / 100;
            paint.setColor(circleColor);
            paint.setAlpha(circleAlpha);
            paint.setStrokeWidth(outer - hole);
            canvas.drawCircle(cx, cy, (outer + hole) / 2, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawHole && !holeTransparent) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(data.getValueTextSize() * dp);
        angle = rotationAngle;
        for (Entry e : entries) {
            float sweep = total == 0 ? 0 : e.getVal() / total * 360;
            double mid = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            if (sweep == 0) continue;
            float x = cx + (float) Math.cos(mid) * ring, y = cy + (float) Math.sin(mid) * ring;
            paint.setColor(data.getValueTextColor());
            if (data.isDrawValuesEnabled()) {
                canvas.drawText(data.formatValue(usePercent ? e.getVal() / total * 100 : e.getVal()), x, y, paint);
                y += paint.getFontSpacing();
            }
            if (drawSliceText) canvas.drawText(data.getXVals().get(e.getXIndex()), x, y, paint);
        }

        if (drawCenterText && centerText != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(12 * dp);
            paint.setTextAlign(Paint.Align.LEFT);
            StaticLayout text = new StaticLayout(centerText, paint, (int) (Math.max(hole, r / 2) * 1.4f), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - text.getWidth() / 2f, cy - text.getHeight() / 2f);
            text.draw(canvas);
            canvas.restore();
        }
    }
}
