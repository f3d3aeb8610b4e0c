/*
 * Runs a step-by-step tutorial overlay through one static ShowcaseView. The caller's IShowcase
 * sets up the view for a step id and returns Next or End. The helper keeps the next step id in the
 * view's tag. Each button click reads that tag and calls loadNext again. End switches the button
 * to CLOSE and stores -1. While an overlay is showing no second one is started, and any exception
 * hides the overlay instead of propagating.
 */
package com.cylavio.world;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.ShowcaseView;

public class ShowcaseHelper {
    public interface IShowcase {
        Type loadShowcase(int id, ShowcaseView showcaseView);
    }

    public enum Type {
        Next, End, Unknown
    }

    /**
     * The single overlay shared by every call; isShowing and closeShowcase check it.
     */
    private static ShowcaseView showcaseView;

    /**
     * Returns whether an overlay was actually hidden.
     */
    public static boolean closeShowcase() {
        if (isShowing()) {
            showcaseView.hide();
            return true;
        }
        return false;
    }

    /**
     * Gets the left bottom
     *
     * @param context the context
     * @return the left bottom
     */
    public static RelativeLayout.LayoutParams getLeftBottom(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Converts 12 dp to pixels and truncates: density 2.0 gives 24 px, density 1.5 gives 18
        // px.
        int margin = ((Number) (context.getResources().getDisplayMetrics().density * 12)).intValue();
        lp.setMargins(margin, margin, margin, margin);
        return lp;
    }

    public static boolean isShowing() {
        return showcaseView != null && showcaseView.isShowing();
    }

    /**
     * A result of Unknown changes nothing, so the next click asks for the same id again if the tag
     * already held it.
     */
    private static void loadNext(int id, IShowcase showcase) {
        try {
            Type type = showcase.loadShowcase(id, showcaseView);
            if (type == Type.Next) {
                // The tag holds the id to load on the next click: step 0 returning Next stores 1.
                showcaseView.setTag(id + 1);
                showcaseView.setHideOnTouchOutside(false);
                showcaseView.setButtonText("NEXT");
            } else if (type == Type.End) {
                showcaseView.setHideOnTouchOutside(true);
                showcaseView.setButtonText("CLOSE");
                // A click on CLOSE still reaches the listener, which passes -1 to loadShowcase.
                showcaseView.setTag(-1);
            }
        } catch (Exception e) {
            if (showcaseView != null && showcaseView.isShowing()) {
                showcaseView.hide();
            }
        }
    }

    /**
     * Showcase view. ID 0 is passed to loadNext
     *
     * @param activity the activity
     * @param showcase the showcase
     * @param delay    the delay
     */
    public static void showcaseView(Activity activity, IShowcase showcase, long delay) {
        showcaseView(activity, showcase, delay, 0);
    }

    /**
     * Showcase view.
     *
     * @param activity   the activity
     * @param showcase   the showcase
     * @param delay      the delay
     * @param firstIndex the first index
     */
    public static void showcaseView(Activity activity, IShowcase showcase, long delay, int firstIndex) {
        if (activity == null || showcase == null) return;

        if (isShowing()) return; // don't show again while one is already showing

        final int _firstIndex = firstIndex;
        final IShowcase _showcase = showcase;

        try {
            ShowcaseView.Builder builder = new ShowcaseView.Builder(activity)
                    .withMaterialShowcase()
                    .setStyle(R.style.showcase_blue_grey);
            // The value is handed to the library's singleShot, which records the overlay so it is
            // shown only once; on later attempts build() yields a view that is not showing, and
            // the check below returns.
            if (delay > 0) builder.singleShot(delay);

            showcaseView = builder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Before any step has set the tag, the click falls back to the first index.
                    int before = _firstIndex;
                    if (showcaseView.getTag() != null) {
                        before = (int) showcaseView.getTag();
                    }

                    loadNext(before, _showcase);
                }
            })
                    .build();
            if (!showcaseView.isShowing()) return;

            // The first step is loaded straight away, without waiting for a click.
            loadNext(_firstIndex, showcase);
        } catch (Exception e) {
            if (showcaseView != null && showcaseView.isShowing()) {
                showcaseView.hide();
            }
        }

    }

}
