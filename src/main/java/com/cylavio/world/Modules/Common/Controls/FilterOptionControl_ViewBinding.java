/*
 * Binds FilterOptionControl's two TextViews from its inflated layout and routes taps on the filter
 * text to filterClicked through a debouncing listener. unbind undoes both steps once.
 */
package com.cylavio.world.Modules.Common.Controls;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class FilterOptionControl_ViewBinding implements Unbinder {
  private FilterOptionControl target;

  private View textFilterView;

  /**
   * The control itself is the view tree that is searched.
   */
  public FilterOptionControl_ViewBinding(FilterOptionControl target) {
    this(target, target);
  }

  public FilterOptionControl_ViewBinding(final FilterOptionControl target, View source) {
    this.target = target;

    View view;
    target.text_label = Utils.findRequiredViewAsType(source, R.id.text_label, "field 'text_label'", TextView.class);
    // text_filter is first looked up as a plain View, so the same instance can hold the click
    // listener and be cleared in unbind.
    view = Utils.findRequiredView(source, R.id.text_filter, "field 'text_filter' and method 'filterClicked'");
    target.text_filter = Utils.castView(view, R.id.text_filter, "field 'text_filter'", TextView.class);
    textFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FilterOptionControl target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_label = null;
    target.text_filter = null;

    textFilterView.setOnClickListener(null);
    textFilterView = null;
  }
}
