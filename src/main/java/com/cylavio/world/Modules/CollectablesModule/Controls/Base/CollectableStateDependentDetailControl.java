/*
 * Adds to the detail panel a state-change callback, a dirty check against stored data and a save
 * step.
 */
package com.cylavio.world.Modules.CollectablesModule.Controls.Base;

import android.content.Context;
import android.util.AttributeSet;

import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;

public abstract class CollectableStateDependentDetailControl extends CollectableDetailControl {
    public static final String CLASS_NAME = "CollectableStateDependentDetailControl";

    public CollectableStateDependentDetailControl(Context context) {
        super(context);
    }

    public CollectableStateDependentDetailControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollectableStateDependentDetailControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CollectableStateDependentDetailControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The state arrives as a plain int; its meaning is set by the caller.
     */
    public abstract void stateUpdated(Collectable collectable, CollectableData collectableData,
                                      int state);

    /**
     * Compares what the panel shows with the given data, so the caller can tell whether anything
     * was edited.
     */
    public abstract boolean hasChanges(Collectable collectable, CollectableData collectableData);

    /**
     * Writes the panel's current values into the given collectable data.
     */
    public abstract void saveView(Collectable collectable, CollectableData collectableData);
}
