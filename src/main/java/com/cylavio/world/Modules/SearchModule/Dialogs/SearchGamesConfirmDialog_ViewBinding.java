/*
 * Binds the confirmation dialog's title text view and recycler view from its layout, and clears
 * both fields on unbind.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class SearchGamesConfirmDialog_ViewBinding implements Unbinder {
   private SearchGamesConfirmDialog target;

   /**
    * Both lookups throw if the id is absent or the view has the wrong type.
    */
   public SearchGamesConfirmDialog_ViewBinding(SearchGamesConfirmDialog target, View source) {
      this.target = target;

      target.text_dialog_title = Utils.findRequiredViewAsType(source, R.id.text_dialog_title, "field 'text_dialog_title'", TextView.class);
      target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
   }

   @Override
   public void unbind() {
      SearchGamesConfirmDialog target = this.target;
      // Unbinding twice throws, because the first call sets target to null before clearing the
      // fields.
      if (target == null)
         throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.text_dialog_title = null;
      target.recyclerView = null;
   }
}
