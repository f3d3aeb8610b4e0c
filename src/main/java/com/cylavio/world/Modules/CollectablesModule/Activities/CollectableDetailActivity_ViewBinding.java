/*
 * Connects CollectableDetailActivity's annotated fields and click methods to the views of its
 * inflated layout, and undoes that on unbind. The constructor looks up each required view by id,
 * casts it to the field's type and assigns it to the target. For clickable views it also installs
 * a DebouncingOnClickListener that calls the matching activity method, and keeps that view in a
 * field so the listener can be removed later. unbind drops the target reference first, so a second
 * call throws, then nulls every bound field and detaches each listener.
 */
package com.cylavio.world.Modules.CollectablesModule.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.github.clans.fab.FloatingActionButton;
import com.gw.swipeback.SwipeBackLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CollectableDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already cleared.
   */
  private CollectableDetailActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View imageBackView;
  private View buttonUpgradeView;
  private View fabLockedView;
  private View fabUnlockedView;
  private View fabGoogleView;
  private View fabYoutubeView;
  private View fabImagesView;
  private View fabEbayView;

  public CollectableDetailActivity_ViewBinding(CollectableDetailActivity target) {
    // Uses the window's decor view as the search root, so every view of the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  public CollectableDetailActivity_ViewBinding(final CollectableDetailActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error message.
    target.text_line1 = Utils.findRequiredViewAsType(source, R.id.text_line1, "field 'text_line1'", TextView.class);
    target.text_line2 = Utils.findRequiredViewAsType(source, R.id.text_line2, "field 'text_line2'", TextView.class);
    target.text_line3 = Utils.findRequiredViewAsType(source, R.id.text_line3, "field 'text_line3'", TextView.class);
    target.text_line4 = Utils.findRequiredViewAsType(source, R.id.text_line4, "field 'text_line4'", TextView.class);
    target.image_cover = Utils.findRequiredViewAsType(source, R.id.image_cover, "field 'image_cover'", ImageView.class);
    View view;
    // The view is found once and then both cast into the field and given the click listener, which
    // is why the description names the field and the method.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'image_back' and method 'onBackClicked'");
    target.image_back = Utils.castView(view, R.id.image_back, "field 'image_back'", ImageView.class);
    imageBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onBackClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.segmented_group_state = Utils.findRequiredViewAsType(source, R.id.segmented_state, "field 'segmented_group_state'", SegmentedGroup.class);
    view = Utils.findRequiredView(source, R.id.button_upgrade, "field 'button_upgrade' and method 'onUpgrade'");
    target.button_upgrade = Utils.castView(view, R.id.button_upgrade, "field 'button_upgrade'", Button.class);
    buttonUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpgrade();
      }
    });
    target.edit_notes = Utils.findRequiredViewAsType(source, R.id.edit_notes, "field 'edit_notes'", EditText.class);
    target.swipe_back_layout = Utils.findRequiredViewAsType(source, R.id.swipe_back_layout, "field 'swipe_back_layout'", SwipeBackLayout.class);
    target.layout_custom_detail_control = Utils.findRequiredViewAsType(source, R.id.layout_custom_detail_control, "field 'layout_custom_detail_control'", LinearLayout.class);
    target.layout_state_controls = Utils.findRequiredViewAsType(source, R.id.layout_state_controls, "field 'layout_state_controls'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fab_locked, "field 'fab_locked' and method 'unlockScreen'");
    target.fab_locked = Utils.castView(view, R.id.fab_locked, "field 'fab_locked'", ImageView.class);
    fabLockedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unlockScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_unlocked, "field 'fab_unlocked' and method 'lockScreen'");
    target.fab_unlocked = Utils.castView(view, R.id.fab_unlocked, "field 'fab_unlocked'", ImageView.class);
    fabUnlockedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockScreen();
      }
    });
    // The four search buttons get no field, only a listener that passes the clicked view to
    // onFabClick.
    view = Utils.findRequiredView(source, R.id.fab_google, "method 'onFabClick'");
    fabGoogleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to FloatingActionButton and throws if it is another
        // type.
        target.onFabClick(Utils.castParam(p0, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_youtube, "method 'onFabClick'");
    fabYoutubeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick(Utils.castParam(p0, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_images, "method 'onFabClick'");
    fabImagesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick(Utils.castParam(p0, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_ebay, "method 'onFabClick'");
    fabEbayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick(Utils.castParam(p0, "doClick", 0, "onFabClick", 0, FloatingActionButton.class));
      }
    });
  }

  @Override
  public void unbind() {
    CollectableDetailActivity target = this.target;
    // Reading and clearing target first makes a second unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views after it is destroyed.
    target.text_line1 = null;
    target.text_line2 = null;
    target.text_line3 = null;
    target.text_line4 = null;
    target.image_cover = null;
    target.image_back = null;
    target.segmented_group_state = null;
    target.button_upgrade = null;
    target.edit_notes = null;
    target.swipe_back_layout = null;
    target.layout_custom_detail_control = null;
    target.layout_state_controls = null;
    target.fab_locked = null;
    target.fab_unlocked = null;

    // Removing each listener breaks the link from the views back to the activity through the
    // target reference those listeners hold.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    buttonUpgradeView.setOnClickListener(null);
    buttonUpgradeView = null;
    fabLockedView.setOnClickListener(null);
    fabLockedView = null;
    fabUnlockedView.setOnClickListener(null);
    fabUnlockedView = null;
    fabGoogleView.setOnClickListener(null);
    fabGoogleView = null;
    fabYoutubeView.setOnClickListener(null);
    fabYoutubeView = null;
    fabImagesView.setOnClickListener(null);
    fabImagesView = null;
    fabEbayView.setOnClickListener(null);
    fabEbayView = null;
  }
}
