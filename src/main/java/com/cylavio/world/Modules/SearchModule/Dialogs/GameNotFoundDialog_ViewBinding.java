/*
 * Looks up GameNotFoundDialog's title field by id in the inflated layout and assigns it, failing
 * if the view is missing or has another type. unbind clears the field again.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class GameNotFoundDialog_ViewBinding implements Unbinder
{
    private GameNotFoundDialog target;

    public GameNotFoundDialog_ViewBinding(GameNotFoundDialog target, View source)
    {
        this.target = target;

        target.edit_game_title = Utils.findRequiredViewAsType(source, R.id.edit_game_title, "field 'edit_game_title'", EditText.class);
    }

    @Override
    public void unbind()
    {
        GameNotFoundDialog target = this.target;
        // target is nulled right after this check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_game_title = null;
    }
}
