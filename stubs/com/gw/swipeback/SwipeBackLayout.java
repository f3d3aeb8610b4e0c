// Stand-in for com.gw.swipeback.SwipeBackLayout: drag the child to the right; past half the width its Activity finishes.
package com.gw.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeBackListener {
        void onViewPositionChanged(View mView, float swipeBackFraction, float swipeBackFactor);

        void onViewSwipeFinished(View mView, boolean isEnd);
    }

    /**
     * The threshold is fixed at half the width, while the library lets setSwipeBackFactor change
     * it.
     */
    private static final float FACTOR = 0.5f;
    private final ViewDragHelper dragHelper;
    private OnSwipeBackListener listener;
    private float fraction;
    private boolean moved;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                // Any child is taken from any touch point, while the library checks its swipe
                // direction and edge settings first.
                return true;
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // Only a drag to the right is possible here, while the library also offers other
                // directions through setDirectionMode.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewPositionChanged(@NonNull View child, int left, int top, int dx, int dy) {
                moved = true;
                fraction = (float) left / getWidth();
                if (listener != null) listener.onViewPositionChanged(child, fraction, FACTOR);
            }

            @Override
            public void onViewReleased(@NonNull View child, float xvel, float yvel) {
                boolean end = fraction > FACTOR || xvel > getWidth();
                if (dragHelper.settleCapturedViewAt(end ? getWidth() : 0, 0)) postInvalidateOnAnimation();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state != ViewDragHelper.STATE_IDLE || !moved) return;
                moved = false;
                boolean end = fraction >= 1f;
                if (listener != null) listener.onViewSwipeFinished(getChildAt(0), end);
                if (end) finishActivity();
            }
        });
    }

    public void setSwipeBackListener(OnSwipeBackListener l) {
        listener = l;
    }

    private void finishActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        if (c instanceof Activity) ((Activity) c).finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }
}
