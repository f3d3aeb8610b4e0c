/*
 * Connects a dialog's views to its fields and click handlers. The constructor looks up eleven
 * views in the inflated layout by id and stores each in a field of the dialog. It attaches
 * debounced click listeners to eight of them: four text views that open selections and four image
 * views that clear one. Each clickable view is also kept in a private field here, so unbind can
 * later detach its listener and clear every reference. unbind must run only once, after the
 * constructor.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SearchGameConfirmOptionsDialog_ViewBinding implements Unbinder {
   /**
    * The dialog being bound; unbind sets it to null, which is how a second unbind is detected.
    */
   private SearchGameConfirmOptionsDialog target;
   /**
    * These eight fields hold the clickable views only so that unbind can find them again to remove
    * their listeners.
    */
   private View view7f0903e3;
   private View view7f0903e5;
   private View view7f0903e2;
   private View view7f0903de;
   private View view7f090078;
   private View view7f090079;
   private View view7f090077;
   private View view7f090076;

   public SearchGameConfirmOptionsDialog_ViewBinding(SearchGameConfirmOptionsDialog target, View source) {
      this.target = target;

      // Throws if the id is missing from the layout or the view is not a CheckBox; the quoted text
      // names the field in that error.
      target.check_is_digital = Utils.findRequiredViewAsType(source, R.id.check_is_digital, "field 'check_is_digital'", CheckBox.class);
      // The layout id edit_game_edition differs from the field name edit_edition; this line is
      // what ties the two together.
      target.edit_edition = Utils.findRequiredViewAsType(source, R.id.edit_game_edition, "field 'edit_edition'", EditText.class);
      // A single lookup serves both the field and the click handler, so the description names
      // both; castView then checks the type on its own.
      View view = Utils.findRequiredView(source, R.id.select_purchase_date, "field 'select_purchase_date' and method 'selectPurchaseDate'");
      target.select_purchase_date = Utils.castView(view, R.id.select_purchase_date, "field 'select_purchase_date'", TextView.class);
      // Kept so unbind can clear this listener.
      this.view7f0903e3 = view;
      // The debouncing listener ignores a second tap that arrives before the first has been
      // processed, so a quick double tap does not call selectPurchaseDate twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.selectPurchaseDate();
         }
      });
      target.edit_purchase_price = Utils.findRequiredViewAsType(source, R.id.edit_purchase_price, "field 'edit_purchase_price'", EditText.class);
      // The local view is reused for each clickable lookup, so it is stored in its own field right
      // away, before the next lookup overwrites it.
      view = Utils.findRequiredView(source, R.id.select_release_date, "field 'select_release_date' and method 'selectReleaseDate'");
      target.select_release_date = Utils.castView(view, R.id.select_release_date, "field 'select_release_date'", TextView.class);
      this.view7f0903e5 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.selectReleaseDate();
         }
      });
      view = Utils.findRequiredView(source, R.id.select_platforms, "field 'select_platforms' and method 'selectPlatforms'");
      target.select_platforms = Utils.castView(view, R.id.select_platforms, "field 'select_platforms'", TextView.class);
      this.view7f0903e2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.selectPlatforms();
         }
      });
      view = Utils.findRequiredView(source, R.id.select_labels, "field 'select_labels' and method 'selectLabels'");
      target.select_labels = Utils.castView(view, R.id.select_labels, "field 'select_labels'", TextView.class);
      this.view7f0903de = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.selectLabels();
         }
      });
      // Each of the four remove actions is an ImageView paired with one of the select views above,
      // and it calls the matching remove method on the dialog.
      view = Utils.findRequiredView(source, R.id.action_remove_selected_purchase_date, "field 'action_remove_selected_purchase_date' and method 'removeSelectedPurchaseDate'");
      target.action_remove_selected_purchase_date = Utils.castView(view, R.id.action_remove_selected_purchase_date, "field 'action_remove_selected_purchase_date'", ImageView.class);
      this.view7f090078 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.removeSelectedPurchaseDate();
         }
      });
      view = Utils.findRequiredView(source, R.id.action_remove_selected_release_date, "field 'action_remove_selected_release_date' and method 'removeSelectedReleaseDate'");
      target.action_remove_selected_release_date = Utils.castView(view, R.id.action_remove_selected_release_date, "field 'action_remove_selected_release_date'", ImageView.class);
      this.view7f090079 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.removeSelectedReleaseDate();
         }
      });
      view = Utils.findRequiredView(source, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms' and method 'removeSelectedPlatforms'");
      target.action_remove_selected_platforms = Utils.castView(view, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms'", ImageView.class);
      this.view7f090077 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.removeSelectedPlatforms();
         }
      });
      view = Utils.findRequiredView(source, R.id.action_remove_selected_labels, "field 'action_remove_selected_labels' and method 'removeSelectedLabels'");
      target.action_remove_selected_labels = Utils.castView(view, R.id.action_remove_selected_labels, "field 'action_remove_selected_labels'", ImageView.class);
      this.view7f090076 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.removeSelectedLabels();
         }
      });
   }

   @Override
   public void unbind() {
      SearchGameConfirmOptionsDialog target = this.target;
      // A second call throws, since the first one already set target to null.
      if (target == null)
         throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Clearing the dialog's fields leaves it with no references to the views of this layout.
      target.check_is_digital = null;
      target.edit_edition = null;
      target.select_purchase_date = null;
      target.edit_purchase_price = null;
      target.select_release_date = null;
      target.select_platforms = null;
      target.select_labels = null;
      target.action_remove_selected_purchase_date = null;
      target.action_remove_selected_release_date = null;
      target.action_remove_selected_platforms = null;
      target.action_remove_selected_labels = null;
      // Each anonymous listener holds the dialog, so these listeners are removed. Otherwise a view
      // kept alive elsewhere would keep the dialog reachable and still route clicks to it.
      this.view7f0903e3.setOnClickListener(null);
      this.view7f0903e3 = null;
      this.view7f0903e5.setOnClickListener(null);
      this.view7f0903e5 = null;
      this.view7f0903e2.setOnClickListener(null);
      this.view7f0903e2 = null;
      this.view7f0903de.setOnClickListener(null);
      this.view7f0903de = null;
      this.view7f090078.setOnClickListener(null);
      this.view7f090078 = null;
      this.view7f090079.setOnClickListener(null);
      this.view7f090079 = null;
      this.view7f090077.setOnClickListener(null);
      this.view7f090077 = null;
      this.view7f090076.setOnClickListener(null);
      this.view7f090076 = null;
   }
}
