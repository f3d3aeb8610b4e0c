/*
 * Shows and edits one franchise: a name field and a short-description field that falls back to the
 * full description. The item comes from saved JSON, from a database ID in the intent, or is a new
 * empty franchise. refreshView copies it into the fields, and saveViewToObject writes the fields
 * back. initialize must run before hookEvents, which attaches a listener to the description field
 * that opens the full text in a dialog. The menu can change the image or list the owned or
 * wishlisted games of this franchise.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;

import java.io.IOException;
import java.util.ArrayList;

// Display franchise information
public class FranchiseDetailActivity extends DetailActivity<Franchise> {
    private final static String CLASS_NAME = "FranchiseDetailActivity";
    /**
     * Intent extra key holding the int ID of the franchise to load; see loadItem.
     */
    public final static String FRANCHISE_ID = "FRANCHISE_ID";

    // region Private variables (incl. view elements)
    // ============================================================================================
    private EditText edit_name;
    private EditText edit_short_description;
    // ============================================================================================
    // endregion

    // region Initialization methods
    // ============================================================================================

    @Override
    protected int getLayoutId() {
        return R.layout.detail_franchise;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_franchise;
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Track analytics
        App.trackScreen("FRANCHISE_DETAIL");

        // Set views to local class variables
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_short_description = (EditText) findViewById(R.id.edit_short_description);
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // Right drawables events
        App.h.hookRightDrawableClickListener(this, edit_short_description, new AppHelper.RightDrawableClickListener() {
            @Override
            public void onClick() {
                // Show the full description in a dialog
                Intent intent = new Intent(FranchiseDetailActivity.this, DescriptionDialogActivity.class);
                // Passes the full description, not the short one that may be shown in the field.
                intent.putExtra("DESCRIPTION_TEXT", item.description);
                startActivity(intent);
            }
        });
    }

    // endregion

    // region Overridden methods + logic
    // ============================================================================================
    @Override
    protected Franchise loadItem(Bundle savedInstanceState, JsonReader reader) {
        // Sources are tried in order: the JSON reader, then the ID extra, then a blank franchise.
        // A read failure is only logged and falls through, so with a broken reader and
        // FRANCHISE_ID 7 the item still loads from the database by ID 7.
        if (reader != null) {
            try {
                return new Franchise(reader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
                // Continue
            }
        }

        if (getIntent().hasExtra(FRANCHISE_ID)) {
            // hasExtra was checked first, so the default 0 is never used here.
            return App.db.getById(Franchise.class, getIntent().getIntExtra(FRANCHISE_ID, 0));
        } else {
            return new Franchise();
        }
    }

    @Override
    protected String getGISQuery() {
        return edit_name.getText().toString();
    }

    @Override
    protected boolean onMenuClick(int id) {
        switch (id) {
            case R.id.menu_change_image:
                showSelectCoverDialog(this);
                return true;

            case R.id.menu_show_games:
                // The franchise goes in the fourth filter slot as a one-element list, and every
                // other filter is null. The call's boolean result is passed back as the handled
                // flag; the wishlist case differs only in the ownage state.
                return App.h.showGames(this, null, null, new ArrayList<Franchise>() {{ add(item); }}, null, null, null, OwnageState.Owned);

            case R.id.menu_show_games_wishlist:
                return App.h.showGames(this, null, null, new ArrayList<Franchise>() {{ add(item); }}, null, null, null, OwnageState.Wishlist);
            default: return super.onMenuClick(id);
        }
    }

    @Override
    protected String getFabSearchText() {
        return edit_name.getText().toString();
    }

    @Override
    protected String getHeaderText() {
        return edit_name.getText().toString();
    }

    @Override
    protected String getHeaderSubtext() {
        return "Franchise";
    }

    @Override
    protected boolean deleteItem(Franchise item) {
        // Deletes at once with no confirmation and returns true, unlike the friend screen, which
        // asks first.
        DataActions.deleteFranchise(item);
        return true;
    }

    @Override
    protected void refreshView() {
        edit_name.setText(item.name);

        // Display the short description
        if (App.h.isNullOrEmpty(item.description_short)) {
            edit_short_description.setText(item.description);
            edit_short_description.setMaxLines(8);
            edit_short_description.setEllipsize(TextUtils.TruncateAt.END);
            edit_short_description.setOnTouchListener(null);
        } else {
            edit_short_description.setText(item.description_short);
            edit_short_description.setMaxLines(Integer.MAX_VALUE);
        }

        // With no full description, the helper resets the field's drawables.
        if (App.h.isNullOrEmpty(item.description)) {
            App.h.resetDrawables(edit_short_description);
        }
    }

    @Override
    protected boolean saveViewToObject(Franchise item) {
        item.name = edit_name.getText().toString().trim();
        // The stored value is chosen by the helper from three inputs: the field's current text,
        // the previous short description and the full description.
        item.description_short = App.h.getShortDescriptionToSave(edit_short_description.getText().toString(), item.description_short, item.description);

        return true;
    }

    // ============================================================================================
    // endregion
}
