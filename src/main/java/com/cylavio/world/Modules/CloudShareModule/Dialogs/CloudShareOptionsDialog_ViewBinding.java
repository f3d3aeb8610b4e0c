/*
 * Binds a CloudShareOptionsDialog to its layout. Three check boxes are looked up by id and stored
 * in the dialog's public fields. Three action views get debouncing click listeners that call the
 * dialog's subreddit, website and email methods. unbind undoes both steps and may be called only
 * once.
 */
package com.cylavio.world.Modules.CloudShareModule.Dialogs;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class CloudShareOptionsDialog_ViewBinding implements Unbinder {
  private CloudShareOptionsDialog target;

  private View subredditClevergamerView;

  private View websiteClevergamerView;

  private View emailView;

  public CloudShareOptionsDialog_ViewBinding(final CloudShareOptionsDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a CheckBox.
    target.check_share_purchased_price = Utils.findRequiredViewAsType(source, R.id.check_share_purchased_price, "field 'check_share_purchased_price'", CheckBox.class);
    target.check_share_sell_price = Utils.findRequiredViewAsType(source, R.id.check_share_sell_price, "field 'check_share_sell_price'", CheckBox.class);
    target.check_share_notes = Utils.findRequiredViewAsType(source, R.id.check_share_notes, "field 'check_share_notes'", CheckBox.class);
    // The view is kept in a field so unbind can later find it and detach its listener.
    view = Utils.findRequiredView(source, R.id.action_subreddit_clevergamer, "method 'openSubredditCleverGamer'");
    subredditClevergamerView = view;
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
    // Copied before this.target is nulled, because the field resets below go through this local
    // copy.
    CloudShareOptionsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check_share_purchased_price = null;
    target.check_share_sell_price = null;
    target.check_share_notes = null;

    // Clearing each listener drops the anonymous class that holds target, so the views no longer
    // reference the dialog.
    subredditClevergamerView.setOnClickListener(null);
    subredditClevergamerView = null;
    websiteClevergamerView.setOnClickListener(null);
    websiteClevergamerView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
