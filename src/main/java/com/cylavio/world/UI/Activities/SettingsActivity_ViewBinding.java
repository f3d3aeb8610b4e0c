/*
 * Binds the settings screen's views to fields of a SettingsActivity and connects their click and
 * checked-change events to its handlers, then reverses everything in unbind. The constructor
 * resolves each required id under a root view, assigns the activity field where one exists, and
 * attaches a listener that calls back into the activity. Each view that gets a listener is kept in
 * a private field so unbind can detach it. One checkbox uses a checked-change listener rather than
 * a click listener, and unbind must clear it with the matching setter.
 */
package com.cylavio.world.UI.Activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind clears it; unbind uses null here to reject a second
   * call.
   */
  private SettingsActivity target;

  /**
   * Fourteen fields, one for each view given a listener: the first holds the checkbox with the
   * checked-change listener and the other thirteen hold click targets, in binding order.
   */
  private View view6e;

  private View view962;

  private View view9ca;

  private View viewc4a;

  private View viewec7;

  private View viewfc7;

  private View view27d;

  private View view399;

  private View view87c;

  private View view1d0;

  private View view008;

  private View view462;

  private View viewb61;

  private View view907;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Requires the activity's content view to be set already, since lookups search its decor view
    // and throw on a missing id.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and type-checked, so a missing view or one of another class throws
    // with the quoted field name.
    target.edit_clevergamer_private_key = Utils.findRequiredViewAsType(source, R.id.edit_clevergamer_private_key, "field 'edit_clevergamer_private_key'", EditText.class);
    target.layout_released_games_service = Utils.findRequiredViewAsType(source, R.id.layout_released_games_service, "field 'layout_released_games_service'", CardView.class);
    target.check_service_game_releases_enable = Utils.findRequiredViewAsType(source, R.id.check_service_game_releases_enable, "field 'check_service_game_releases_enable'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.check_clevergamer_auto_upload_service_enable, "field 'check_clevergamer_auto_upload_service_enable' and method 'onCleverGamerUploadServiceEnabledCheckChanged'");
    target.check_clevergamer_auto_upload_service_enable = Utils.castView(view, R.id.check_clevergamer_auto_upload_service_enable, "field 'check_clevergamer_auto_upload_service_enable'", CheckBox.class);
    // CheckBox extends CompoundButton, so the cast always holds once castView has passed.
    view6e = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      // This listener is not debounced: it runs on every change of checked state, including
      // changes made from code through setChecked.
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Passes both the checkbox and its new checked state, so the handler need not read the
        // state back.
        target.onCleverGamerUploadServiceEnabledCheckChanged(p0, p1);
      }
    });
    // These five views get no listener here, so they have no private field in this binding.
    target.check_clevergamer_auto_upload_on_wifi_only = Utils.findRequiredViewAsType(source, R.id.check_clevergamer_auto_upload_on_wifi_only, "field 'check_clevergamer_auto_upload_on_wifi_only'", CheckBox.class);
    target.text_clevergamer_sync_queue_count = Utils.findRequiredViewAsType(source, R.id.text_clevergamer_sync_queue_count, "field 'text_clevergamer_sync_queue_count'", TextView.class);
    target.text_clevergamer_sync_failed_count = Utils.findRequiredViewAsType(source, R.id.text_clevergamer_sync_failed_count, "field 'text_clevergamer_sync_failed_count'", TextView.class);
    target.check_wishlist_games_as_menuitem = Utils.findRequiredViewAsType(source, R.id.check_wishlist_games_as_menuitem, "field 'check_wishlist_games_as_menuitem'", CheckBox.class);
    target.check_wishlist_hardware_as_menuitem = Utils.findRequiredViewAsType(source, R.id.check_wishlist_hardware_as_menuitem, "field 'check_wishlist_hardware_as_menuitem'", CheckBox.class);
    // A TextView bound both as a field and as a click target; the handler is called without the
    // view, so it must use the field to reach it.
    view = Utils.findRequiredView(source, R.id.select_region, "field 'select_region' and method 'onSelectRegionClicked'");
    target.select_region = Utils.castView(view, R.id.select_region, "field 'select_region'", TextView.class);
    view962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRegionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_clevergamer_post_share_action, "field 'select_clevergamer_post_share_action' and method 'onSelectCleverGamerPostActionClicked'");
    target.select_clevergamer_post_share_action = Utils.castView(view, R.id.select_clevergamer_post_share_action, "field 'select_clevergamer_post_share_action'", TextView.class);
    view9ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCleverGamerPostActionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_paste, "field 'action_clevergamer_paste' and method 'onClevergamerPrivateKeyPasteClicked'");
    target.action_clevergamer_paste = Utils.castView(view, R.id.action_clevergamer_paste, "field 'action_clevergamer_paste'", TextView.class);
    viewc4a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClevergamerPrivateKeyPasteClicked();
      }
    });
    // The layout id and the field name are spelled differently; both must be kept in step with the
    // layout.
    target.group_clevergamer_errors = Utils.findRequiredViewAsType(source, R.id.group_clever_gamer_errors, "field 'group_clevergamer_errors'", LinearLayout.class);
    // Bound only for its click: the activity has no field for this view, and the private field
    // below is the only reference held to it.
    view = Utils.findRequiredView(source, R.id.action_clevergamer_show_errors, "method 'onClevergamerShowErrors'");
    viewec7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClevergamerShowErrors();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_retry_failed, "method 'onClevergamerRetryFailed'");
    viewfc7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClevergamerRetryFailed();
      }
    });
    // The remaining views, up to the purchases layout, are bound the same way, each to its own
    // no-argument handler.
    view = Utils.findRequiredView(source, R.id.layout_join_beta, "method 'onJoinBetaClicked'");
    view27d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinBetaClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_delete_cloud_games, "method 'onClevergamerDeleteCloudGames'");
    view399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClevergamerDeleteCloudGames();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_initial_cloud_upload, "method 'onClevergamerInitialCloudUpload'");
    view87c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClevergamerInitialCloudUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_open_website, "method 'onCleverGamerOpenWebsiteClicked'");
    view1d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleverGamerOpenWebsiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_create_account, "method 'onCleverGamerCreateAccountClicked'");
    view008 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleverGamerCreateAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_open_website_profile, "method 'onCleverGamerOpenWebsiteProfileClicked'");
    view462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleverGamerOpenWebsiteProfileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_clevergamer_change_share_settings, "method 'onCleverGamerChangeShareSettingsClicked'");
    viewb61 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleverGamerChangeShareSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_purchases, "method 'onShowPurchases'");
    view907 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPurchases();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Reading target into a local first lets this check run before the field is cleared, so a
    // repeated unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields stops it from holding views after they are no longer
    // needed.
    target.edit_clevergamer_private_key = null;
    target.layout_released_games_service = null;
    target.check_service_game_releases_enable = null;
    target.check_clevergamer_auto_upload_service_enable = null;
    target.check_clevergamer_auto_upload_on_wifi_only = null;
    target.text_clevergamer_sync_queue_count = null;
    target.text_clevergamer_sync_failed_count = null;
    target.check_wishlist_games_as_menuitem = null;
    target.check_wishlist_hardware_as_menuitem = null;
    target.select_region = null;
    target.select_clevergamer_post_share_action = null;
    target.action_clevergamer_paste = null;
    target.group_clevergamer_errors = null;

    ((CompoundButton) view6e).setOnCheckedChangeListener(null);
    view6e = null;
    // The checkbox listener is cleared through the checked-change setter, as it was attached; the
    // thirteen click targets from here on clear their click listeners instead, dropping each
    // anonymous listener's reference to the activity.
    view962.setOnClickListener(null);
    view962 = null;
    view9ca.setOnClickListener(null);
    view9ca = null;
    viewc4a.setOnClickListener(null);
    viewc4a = null;
    viewec7.setOnClickListener(null);
    viewec7 = null;
    viewfc7.setOnClickListener(null);
    viewfc7 = null;
    view27d.setOnClickListener(null);
    view27d = null;
    view399.setOnClickListener(null);
    view399 = null;
    view87c.setOnClickListener(null);
    view87c = null;
    view1d0.setOnClickListener(null);
    view1d0 = null;
    view008.setOnClickListener(null);
    view008 = null;
    view462.setOnClickListener(null);
    view462 = null;
    viewb61.setOnClickListener(null);
    viewb61 = null;
    view907.setOnClickListener(null);
    view907 = null;
  }
}
