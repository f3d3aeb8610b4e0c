// Stand-in for com.appyvet.rangebar.RangeBar (material range bar): pins on a tick range, moved by touch or setSeekPinByValue.
package com.appyvet.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final int accent;
    // Read from the layout attributes tickStart/tickEnd/tickInterval/rangeBar when present.
    private float tickStart = 0, tickEnd = 100, tickInterval = 5;
    private boolean rangeBar;
    private int leftIndex, rightIndex;
    private boolean movingLeft;
    private OnRangeBarChangeListener listener;

    /**
     * Only the two-argument constructor exists here, while the library view also offers the one-
     * and three-argument forms.
     */
    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are matched by bare name whatever their namespace and parsed as literal text.
        // A resource reference as a value therefore throws here, whereas the library reads them as
        // styled attributes, which resolve references.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i), value = attrs.getAttributeValue(i);
            if (name.equals("tickStart")) tickStart = Float.parseFloat(value);
            else if (name.equals("tickEnd")) tickEnd = Float.parseFloat(value);
            else if (name.equals("tickInterval")) tickInterval = Float.parseFloat(value);
            else if (name.equals("rangeBar")) rangeBar = Boolean.parseBoolean(value);
        }
        dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accent = a.getColor(0, Color.rgb(0, 150, 136));
        a.recycle();
        rightIndex = rangeBar ? getTickCount() - 1 : 0;
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener l) {
        listener = l;
    }

    public float getTickInterval() {
        return tickInterval;
    }

    public void setSeekPinByValue(float value) {
        setPins(leftIndex, Math.round((value - tickStart) / tickInterval));
    }

    private int getTickCount() {
        return (int) ((tickEnd - tickStart) / tickInterval) + 1;
    }

    private String getPinValue(int index) {
        float v = tickStart + index * tickInterval;
        return v == (int) v ? String.valueOf((int) v) : String.valueOf(v);
    }

    private float getPinX(int index) {
        float start = getPaddingLeft() + 16 * dp, end = getWidth() - getPaddingRight() - 16 * dp;
        return start + (end - start) * index / Math.max(1, getTickCount() - 1);
    }

    private void setPins(int left, int right) {
        right = Math.max(rangeBar ? left : 0, Math.min(right, getTickCount() - 1));
        left = Math.max(0, Math.min(left, right));
        if (left == leftIndex && right == rightIndex) return;
        leftIndex = left;
        rightIndex = right;
        invalidate();
        if (listener != null) listener.onRangeChangeListener(this, left, right, getPinValue(left), getPinValue(right));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        float step = getPinX(1) - getPinX(0);
        int index = step <= 0 ? 0 : Math.round((x - getPinX(0)) / step);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                movingLeft = rangeBar && Math.abs(x - getPinX(leftIndex)) < Math.abs(x - getPinX(rightIndex));
                // fall through: the touched pin jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (movingLeft) setPins(index, rightIndex);
                else setPins(leftIndex, index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (56 * dp) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * Only the track, the selected span and the pins with their value labels are drawn; the
     * library also draws tick marks and pin bubbles.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - 16 * dp;
        float from = getPinX(rangeBar ? leftIndex : 0), to = getPinX(rightIndex);
        paint.setStrokeWidth(2 * dp);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPinX(0), y, getPinX(getTickCount() - 1), y, paint);
        paint.setColor(accent);
        canvas.drawLine(from, y, to, y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * dp);
        for (int index : rangeBar ? new int[]{leftIndex, rightIndex} : new int[]{rightIndex}) {
            float x = getPinX(index);
            canvas.drawCircle(x, y, 8 * dp, paint);
            canvas.drawText(getPinValue(index), x, y - 16 * dp, paint);
        }
    }
}
