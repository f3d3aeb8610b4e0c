/*
 * Binds the optional gradient image view of a DetailActivity to its field and clears it again on
 * unbind, through the Butterknife Unbinder contract.
 */
package com.cylavio.world.UI.Activities.Detail.Base;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class DetailActivity_ViewBinding implements Unbinder {
	private DetailActivity target;

	public DetailActivity_ViewBinding(DetailActivity target) {
		// Without an explicit source view, the lookup runs against the window's decor view, so a
		// matching view anywhere in the activity's window is found.
		this(target, target.getWindow().getDecorView());
	}

	public DetailActivity_ViewBinding(DetailActivity target, View source) {
		this.target = target;

		// The lookup is optional, so a layout without image_gradient leaves the field null.
		target.image_gradient = Utils.findOptionalViewAsType(source, R.id.image_gradient, "field 'image_gradient'", ImageView.class);
	}

	@Override
	public void unbind() {
		DetailActivity target = this.target;
		// A second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.image_gradient = null;
	}
}
