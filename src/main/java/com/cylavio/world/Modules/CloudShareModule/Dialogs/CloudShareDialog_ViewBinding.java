/*
 * Connects a CloudShareDialog to its inflated layout. The constructor looks up two text fields and
 * five check boxes by id and stores them in the dialog's public fields. It then attaches click
 * listeners to three action views that call openSubredditCleverGamer, openWebsiteCleverGamer and
 * openEmail. unbind reverses both steps so the views no longer refer to the dialog.
 */
package com.cylavio.world.Modules.CloudShareModule.Dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class CloudShareDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind. That null also marks the binding as cleared, so a second unbind is
   * rejected.
   */
  private CloudShareDialog target;

  private View subredditClevergamerView;

  private View websiteClevergamerView;

  private View emailView;

  public CloudShareDialog_ViewBinding(final CloudShareDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not an EditText. The quoted label
    // names the field in that error.
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.check_share_wishlist = Utils.findRequiredViewAsType(source, R.id.check_share_wishlist, "field 'check_share_wishlist'", CheckBox.class);
    target.check_share_collection = Utils.findRequiredViewAsType(source, R.id.check_share_collection, "field 'check_share_collection'", CheckBox.class);
    target.check_share_purchased_price = Utils.findRequiredViewAsType(source, R.id.check_share_purchased_price, "field 'check_share_purchased_price'", CheckBox.class);
    target.check_share_sell_price = Utils.findRequiredViewAsType(source, R.id.check_share_sell_price, "field 'check_share_sell_price'", CheckBox.class);
    target.check_share_notes = Utils.findRequiredViewAsType(source, R.id.check_share_notes, "field 'check_share_notes'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.action_subreddit_clevergamer, "method 'openSubredditCleverGamer'");
    subredditClevergamerView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself on a later
    // pass of the main thread, so a quick double tap runs the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSubredditCleverGamer();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_open_clever_gamer, "method 'openWebsiteCleverGamer'");
    websiteClevergamerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWebsiteCleverGamer();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_email, "method 'openEmail'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEmail();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so its fields can still be reset after this.target is
    // cleared.
    CloudShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_email = null;
    target.edit_name = null;
    target.check_share_wishlist = null;
    target.check_share_collection = null;
    target.check_share_purchased_price = null;
    target.check_share_sell_price = null;
    target.check_share_notes = null;

    // Removing each listener drops the anonymous class that captured target, so the views stop
    // keeping the dialog reachable.
    subredditClevergamerView.setOnClickListener(null);
    subredditClevergamerView = null;
    websiteClevergamerView.setOnClickListener(null);
    websiteClevergamerView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
