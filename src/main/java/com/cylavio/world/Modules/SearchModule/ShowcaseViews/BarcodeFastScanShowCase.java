/*
 * Supplies the tutorial steps for the barcode fastscan view: the caller passes a step number and
 * gets back whether another step follows, while the shared ShowcaseView is updated in place. Step
 * 0 only changes the text, and steps 1 to 3 first move the highlight to a menu item found by id in
 * the activity. Any step outside 0 to 3 hides the view.
 */
package com.cylavio.world.Modules.SearchModule.ShowcaseViews;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

public class BarcodeFastScanShowCase implements ShowcaseHelper.IShowcase {
    private final Activity activity;
    private final Toolbar toolbar;

    public BarcodeFastScanShowCase(final Activity activity) {
        // Targets here are looked up by view id through the activity, so the toolbar can be left
        // null.
        this(activity, null);
    }

    public BarcodeFastScanShowCase(final Activity activity,final Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }


    /**
     * Steps are expected from 0 upward; step 0 calls no setShowcase, so it keeps whatever target
     * the view already has. Negative steps or steps past 3, such as 4, fall to the default branch,
     * which hides the view and returns Unknown.
     */
    public ShowcaseHelper.Type loadShowcase(int step, ShowcaseView showcaseView) {
        switch (step) {
            default:
                showcaseView.hide();
                return ShowcaseHelper.Type.Unknown;
            case 0:
                showcaseView.setContentTitle("Barcode fastscan");
                showcaseView.setContentText("Allows you to scan games in succesion in an easy manner. Switch to full screen scanning if you are having issues scanning certain barcodes");
                return ShowcaseHelper.Type.Next;
            case 1:
                // ViewTarget resolves the id against the activity's current views, so the close
                // action must be on screen when this step runs; true asks for an animated move.
                showcaseView.setShowcase(new ViewTarget(R.id.action_close_barcode_view, activity), true);
                showcaseView.setContentTitle("Close scanning");
                showcaseView.setContentText("Closes the barcode fastscan view.");
                return ShowcaseHelper.Type.Next;
            case 2:
                showcaseView.setShowcase(new ViewTarget(R.id.action_barcode_flash, activity), true);
                showcaseView.setContentTitle("Toggle flash");
                showcaseView.setContentText("Toggles the flash of your device. This allows you to better see the barcode you are trying to scan. Be aware of glare which could make it harder for your device to recognize the barcode.");
                return ShowcaseHelper.Type.Next;
            case 3:
                showcaseView.setShowcase(new ViewTarget(R.id.action_popup, activity), true);
                showcaseView.setContentTitle("Fullscreen scanner");
                showcaseView.setContentText("It can sometimes be hard to recognize barcodes in the fastscan view, or you might just prefer full screen scanning.");
                // End marks step 3 as the final step.
                return ShowcaseHelper.Type.End;
        }
    }
}
