/*
 * Fills the six public color fields of a RecycleViewAdapter.BaseViewHolder from color resources,
 * and that holder's setColor then picks one of them from its owned, wishlist and dark flags. Only
 * primitive ints are written, so unbind has nothing to release.
 */
package com.cylavio.world.Modules.Common.Adapters.Base;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.cylavio.world.R;

public class RecycleViewAdapter$BaseViewHolder_ViewBinding implements Unbinder {
  @Deprecated
  public RecycleViewAdapter$BaseViewHolder_ViewBinding(RecycleViewAdapter.BaseViewHolder target,
      View source) {
    // Delegates to the Context constructor, so the colors resolve against the view's own context.
    this(target, source.getContext());
  }

  public RecycleViewAdapter$BaseViewHolder_ViewBinding(RecycleViewAdapter.BaseViewHolder target,
      Context context) {
    target.darkOwnedColor = ContextCompat.getColor(context, R.color.material_green400);
    target.darkWishColor = ContextCompat.getColor(context, R.color.material_yellow500);
    target.darkColor = ContextCompat.getColor(context, R.color.white);
    target.lightOwnedColor = ContextCompat.getColor(context, R.color.material_green500);
    target.lightWishColor = ContextCompat.getColor(context, R.color.material_yellow800);
    target.lightColor = ContextCompat.getColor(context, R.color.black);
  }

  @Override
  public void unbind() {
  }
}
