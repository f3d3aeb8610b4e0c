/*
 * Methods an activity exposes to reach and control its SwipeBackLayout.
 */
package com.cylavio.world._common.SwipeBack;

public interface SwipeBackActivityBase {

    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
