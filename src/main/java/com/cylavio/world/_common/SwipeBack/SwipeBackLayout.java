/*
 * Wraps an activity's content so that a drag starting at the left edge moves it right.
 * ViewDragHelper does the tracking, clamping and settling, while this layout feeds it touch events
 * and drives its animation from computeScroll. attachToActivity must run before any drag or
 * scrollToFinishActivity, because content stays null until then. Once the content rests at the
 * full width, the activity finishes without a transition.
 */
package com.cylavio.world._common.SwipeBack;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds the activity's content; dragging it from the left edge past a third of the width (or
 * flinging it right) slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private final Activity activity;
    private View content;
    private boolean enableGesture = true;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Nothing is captured by an ordinary touch; only edge drags capture, through
                // onEdgeDragStarted.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                // The window is made translucent before the content moves, so the activity below
                // shows through the gap.
                Utils.convertActivityToTranslucent(activity);
                dragHelper.captureChildView(content, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between 0 and the width, so the content only moves right and never
                // past fully off screen.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // For example, with a width of 900, releasing at left 301 with no speed slides
                // off, since 301 > 300; any rightward fling slides off even from near 0; otherwise
                // the content returns to 0.
                dragHelper.settleCapturedViewAt(xvel > 0 || child.getLeft() > getWidth() / 3 ? getWidth() : 0, 0);
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                // This finishes only once settling has stopped with the content fully off, not
                // after it settled back to 0.
                if (state == ViewDragHelper.STATE_IDLE && content.getLeft() >= getWidth())
                    finishActivity();
            }
        });
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the window's content view into this layout, giving it the theme's window background.
     */
    public void attachToActivity() {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        content.setBackgroundResource(background);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void scrollToFinishActivity() {
        // smoothSlideViewTo returns false when the content is already at the target, and then the
        // activity finishes at once.
        if (dragHelper.smoothSlideViewTo(content, getWidth(), 0))
            invalidate();
        else
            finishActivity();
    }

    private void finishActivity() {
        activity.finish();
        // Passing (0, 0) skips the exit animation, since the content has already slid away.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off, children receive every touch.
        return enableGesture && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture)
            return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        // Returning true keeps this layout receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // Asks for another frame until settling is complete.
        if (dragHelper.continueSettling(true))
            postInvalidateOnAnimation();
    }
}
