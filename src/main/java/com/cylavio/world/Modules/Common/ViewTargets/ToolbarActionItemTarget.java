/*
 * Gives a showcase overlay the screen point of a toolbar action item. The y coordinate comes from
 * the toolbar view's own target point. The x coordinate is measured leftward from the display's
 * right edge, using a fixed width for each menu item.
 */
package com.cylavio.world.Modules.Common.ViewTargets;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

import androidx.appcompat.widget.Toolbar;

import com.cylavio.world.App;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class ToolbarActionItemTarget implements Target {

    private final Activity activity;
    private final Toolbar toolbar;
    private final int buttonIndex;

    public ToolbarActionItemTarget(Activity activity, Toolbar toolbar, int buttonIndex) {
        this.activity = activity;
        this.toolbar = toolbar;
        this.buttonIndex = buttonIndex;
    }

    @Override
    public Point getPoint() {
        // With no toolbar there is nothing to measure, so the origin is returned.
        if (toolbar == null) {
            return new Point(0, 0);
        }

        ViewTarget target = new ViewTarget(this.toolbar);
        Point point = target.getPoint();

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = App.h.toolbarMenuItemWidthInPx;
        // Action items are counted from the right edge of the screen.
        int offsetFromEnd = width / 2 + (buttonIndex - 1) * width;

        point.set(size.x - offsetFromEnd, point.y);

        return point;
    }
}
