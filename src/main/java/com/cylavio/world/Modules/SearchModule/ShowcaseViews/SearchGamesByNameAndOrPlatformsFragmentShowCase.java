/*
 * Supplies the tutorial steps for the game search screen, using the same step-number protocol as
 * the other showcases. Step 0 explains the screen with HTML-formatted text and sets no target.
 * Steps 1 to 3 highlight toolbar action items by position through ToolbarActionItemTarget and
 * describe barcode scanning, game creation and automatic import. Step 3 returns End, and any step
 * outside 0 to 3 hides the view and returns Unknown.
 */
package com.cylavio.world.Modules.SearchModule.ShowcaseViews;

import android.app.Activity;
import android.text.Html;

import androidx.appcompat.widget.Toolbar;

import com.cylavio.world.Modules.Common.ViewTargets.ToolbarActionItemTarget;
import com.cylavio.world.ShowcaseHelper;
import com.github.amlcurran.showcaseview.ShowcaseView;

public class SearchGamesByNameAndOrPlatformsFragmentShowCase implements ShowcaseHelper.IShowcase {
    private final Activity activity;
    private final Toolbar toolbar;

    /**
     * Both references are passed into every ToolbarActionItemTarget built in steps 1 to 3, so the
     * toolbar must be the one showing the search actions.
     */
    public SearchGamesByNameAndOrPlatformsFragmentShowCase(final Activity activity,final Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
    }


    /**
     * Steps 1, 2 and 3 target toolbar item indices 3, 2 and 1, and each step's text says what that
     * item does. If the menu items are reordered, these indices must change to match, or the
     * highlight lands on the wrong action.
     */
    public ShowcaseHelper.Type loadShowcase(int step, ShowcaseView showcaseView) {
        switch (step) {
            default:
                showcaseView.hide();
                return ShowcaseHelper.Type.Unknown;
            case 0:
                showcaseView.setContentTitle("Search, add & view games");
                // Html.fromHtml turns the br tags and the &amp; and &bull; entities into formatted
                // text. Passed as plain text, they would show literally.
                showcaseView.setContentText(Html.fromHtml(
                        "Allows you to search for, add &amp; view games." +
                                "<br />4 WAYS (BOTTOM TABS):" +
                                "<br /> &bull; Search: by name and/or platform." +
                                "<br /> &bull; Trending: Ranked by trending games" +
                                "<br /> &bull; Just released: Released today &amp; down" +
                                "<br /> &bull; Upcoming: Releasing tomorrow &amp; up" +
                                "<br />YOU CAN:" +
                                "<br /> &bull; Add a game by clicking it" +
                                "<br /> &bull; Open the game detail by its detail icon" +
                                "<br /> &bull; Multi select by clicking on the image" +
                                "<br /><br />Games that are in your collection are shown in green, on your wishlist in yellow." +
                                "<br /><br /><i>Get all games for 1 platform by selecting it and leaving the search field blank</i>"));
                return ShowcaseHelper.Type.Next;
            case 1:
                // Index 3 is the barcode scanning action; false moves the highlight without
                // animation, while the later steps pass true.
                showcaseView.setShowcase(new ToolbarActionItemTarget(activity, toolbar, 3), false);
                showcaseView.setContentTitle("Barcode scanning");
                showcaseView.setContentText("Use the powerful barcode scanning capabilities to add all your physical games.");
                return ShowcaseHelper.Type.Next;
            case 2:
                // Index 2 is the create-game action.
                showcaseView.setShowcase(new ToolbarActionItemTarget(activity, toolbar, 2), true);
                showcaseView.setContentTitle("Create new game");
                showcaseView.setContentText("Creates a new empty game in your database. This allows you to add any game you want, even if it can't be found in the extensive online database.");
                return ShowcaseHelper.Type.Next;
            case 3:
                // Index 1 is the import action; this is the last highlighted item.
                showcaseView.setShowcase(new ToolbarActionItemTarget(activity, toolbar, 1), true);
                showcaseView.setContentTitle("Automatic game import");
                // Html.fromHtml renders the bullets and line breaks as a list; without it the tags
                // would show literally. The trailing br leaves a blank line after the last entry.
                showcaseView.setContentText(Html.fromHtml("Allows you to auto import games from" +
                        "<br />&bull; Android" +
                        "<br />&bull; Backloggery" +
                        "<br />&bull; Bulk (CSV)" +
                        "<br />&bull; Bulk (TXT)" +
                        "<br />&bull; Collectorz" +
                        "<br />&bull; Desura" +
                        "<br />&bull; How Long To Beat" +
                        "<br />&bull; Itch.io" +
                        "<br />&bull; PlayStation (all, PSDLE)" +
                        "<br />&bull; PlayStation 3" +
                        "<br />&bull; PlayStation 4" +
                        "<br />&bull; PlayStation Vita" +
                        "<br />&bull; RF Generation" +
                        "<br />&bull; Steam" +
                        "<br />&bull; VGCollect" +
                        "<br />&bull; Xbox 360" +
                        "<br />&bull; Xbox One" +
                        "<br />"));
                // End marks step 3 as the final step, so the caller stops asking for more.
                return ShowcaseHelper.Type.End;
        }
    }
}
