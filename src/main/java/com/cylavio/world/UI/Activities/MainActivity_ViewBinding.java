/*
 * Binds MainActivity's navigation views and two group rows, routing each row's click to its
 * handler, and reverses this in unbind. Lookups start from a root view and throw if a required id
 * is missing.
 */
package com.cylavio.world.UI.Activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.Modules.Common.Controls.AnimatedExpandableListView;
import com.cylavio.world.R;
import com.google.android.material.navigation.NavigationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view5ab;

  private View view20f;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the content view must be set before this binding is
    // built.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.navigation_view = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigation_view'", NavigationView.class);
    // The layout id and the field name differ here; renaming either one needs both this line and
    // the layout checked.
    target.navigation_view_expandable_list = Utils.findRequiredViewAsType(source, R.id.navigationmenu, "field 'navigation_view_expandable_list'", AnimatedExpandableListView.class);
    // Bound as a plain View with no type check, so any view class under this id is accepted.
    target.layout_support = Utils.findRequiredView(source, R.id.layout_support, "field 'layout_support'");
    view = Utils.findRequiredView(source, R.id.group_myboardgamecollection, "method 'onMyBoardGameCollectionClicked'");
    view5ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyBoardGameCollectionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_mydotdotdotcollection, "method 'onMyDotDotDotCollectionClicked'");
    view20f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyDotDotDotCollectionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation_view = null;
    target.navigation_view_expandable_list = null;
    target.layout_support = null;

    // Removing the listeners drops their captured reference to the activity before the stored
    // views are cleared.
    view5ab.setOnClickListener(null);
    view5ab = null;
    view20f.setOnClickListener(null);
    view20f = null;
  }
}
