/*
 * Base for collectable detail panels. Each constructor inflates the subclass layout into this
 * LinearLayout. Adding the inflated child fires onViewAdded, which binds the annotated fields.
 * Removing a child calls destroyView and then releases the binding. Subclasses supply the layout
 * and fill the panel in refreshView.
 */
package com.cylavio.world.Modules.CollectablesModule.Controls.Base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;

public abstract class CollectableDetailControl extends LinearLayout {
    public static final String CLASS_NAME = "CollectableDetailControl";

    public CollectableDetailControl(Context context) {
        super(context);

        // getLayoutId runs during the superclass constructor, before subclass fields are
        // initialised, so it must not depend on instance state.
        initialize();
    }

    public CollectableDetailControl(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public CollectableDetailControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    public CollectableDetailControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize();
    }

    protected abstract int getLayoutId();

    public abstract void destroyView();

    public abstract void refreshView(Collectable collectable, CollectableData collectableData);

    protected void initialize() {
        // Passing this as root attaches the inflated views, which triggers onViewAdded.
        inflate(getContext(), getLayoutId(), this);
    }

    /**
     * Only the most recent binding is held, because each added child replaces it.
     */
    private Unbinder unbind;

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);

        App.h.logDebug(CLASS_NAME, "onViewAdded", "Called");

        // Bind the view fields to the newly added child
        unbind = ButterKnife.bind(this, child);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);

        App.h.logDebug(CLASS_NAME, "onViewRemoved", "Called");

        // destroyView runs before unbinding, so subclasses can still use their bound views while
        // tearing down.
        this.destroyView();

        if (this.unbind != null) {
            this.unbind.unbind();
        }
    }
}
