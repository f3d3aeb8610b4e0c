package com.cylavio.world.Modules.CollectablesModule.ShowcaseViews;

import android.app.Activity;
import android.text.Html;

import androidx.appcompat.widget.Toolbar;

import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

/**
 * Tour of a collectable list: overview, subtype selector, sort, filter and the state tabs.
 */
public class CollectableListFragmentShowCase implements ShowcaseHelper.IShowcase {
    private final Activity activity;

    public CollectableListFragmentShowCase(final Activity activity, final Toolbar toolbar) {
        this.activity = activity;
    }

    /**
     * Steps run 0 to 4 and step 4 returns End. Any other step hides the overlay and returns
     * Unknown.
     */
    public ShowcaseHelper.Type loadShowcase(int step, ShowcaseView showcaseView) {
        switch (step) {
            default:
                showcaseView.hide();
                return ShowcaseHelper.Type.Unknown;
            case 0:
                showcaseView.setContentTitle("Collectables");
                showcaseView.setContentText(Html.fromHtml(
                        "Keep track of your collectables." +
                                "<br />YOU CAN:" +
                                "<br /> &bull; Open the detail by clicking an item" +
                                "<br /> &bull; Multi select by clicking on the image" +
                                "<br /> &bull; Add notes and set owned or wishlist in the detail" +
                                "<br /><br />Items in your collection are shown in green, on your wishlist in yellow."));
                return ShowcaseHelper.Type.Next;
            case 1:
                showcaseView.setShowcase(new ViewTarget(R.id.spinner_groups, activity), false);
                showcaseView.setContentTitle("Type");
                showcaseView.setContentText("Switches between the types of this collectable.");
                return ShowcaseHelper.Type.Next;
            case 2:
                showcaseView.setShowcase(new ViewTarget(R.id.action_sort, activity), true);
                showcaseView.setContentTitle("Sort");
                showcaseView.setContentText("Changes the order of the list.");
                return ShowcaseHelper.Type.Next;
            case 3:
                showcaseView.setShowcase(new ViewTarget(R.id.action_filter, activity), true);
                showcaseView.setContentTitle("Filter");
                showcaseView.setContentText("Only shows the items that match the selected filter options.");
                return ShowcaseHelper.Type.Next;
            case 4:
                showcaseView.setShowcase(new ViewTarget(R.id.bottom_navigation, activity), true);
                showcaseView.setContentTitle("All, collection & wishlist");
                showcaseView.setContentText("Shows all items, only the ones you own, the ones on your wishlist or the ones you don't own.");
                return ShowcaseHelper.Type.End;
        }
    }
}
