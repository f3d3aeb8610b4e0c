/*
 * Shows and edits one genre with a name field and a short-description field that falls back to the
 * full description. loadItem takes the genre from saved JSON, then from the GENRE_ID extra, and
 * otherwise creates a blank one. refreshView fills the fields, and saveViewToObject reads them
 * back. hookEvents relies on initialize having set edit_short_description, and its listener opens
 * the full description in a dialog. Menu entries change the image or list owned or wishlisted
 * games in this genre.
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
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;

import java.io.IOException;
import java.util.ArrayList;

// Display a Genre item
public class GenreDetailActivity extends DetailActivity<Genre> {
    private static final String CLASS_NAME = "GenreDetailActivity";
    /**
     * Intent extra key holding the int ID of the genre to load.
     */
    public static final String GENRE_ID = "GENRE_ID";

    // region Private variables (incl. view elements)
    // ============================================================================================
    private EditText                        edit_name;
    private EditText                        edit_short_description;
    // ============================================================================================
    // endregion

    // region Initialization methods
    // ============================================================================================

    @Override
    protected int getLayoutId() {
        return R.layout.detail_genre;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_genre;
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Track analytics
        App.trackScreen("GENRE_DETAIL");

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
                Intent intent = new Intent(GenreDetailActivity.this, DescriptionDialogActivity.class);
                // The dialog gets the full description, even though the field may show the short
                // one.
                intent.putExtra("DESCRIPTION_TEXT", item.description);
                startActivity(intent);
            }
        });
    }

    // endregion

    // region Overridden methods+ logic
    // ============================================================================================
    @Override
    protected Genre loadItem(Bundle savedInstanceState, JsonReader reader) {
        // An IOException from the reader is logged, and the method falls through to the ID extra
        // and from there to a new empty genre.
        if (reader != null) {
            try {
                return new Genre(reader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
                // Continue
            }
        }

        if (getIntent().hasExtra(GENRE_ID)) {
            // hasExtra was checked, so the 0 default is not reached.
            return App.db.getById(Genre.class, getIntent().getIntExtra(GENRE_ID, 0));
        } else {
            return new Genre();
        }
    }

    @Override
    protected String getGISQuery() {
        // Adds a fixed suffix to the name: "Puzzle" becomes "Puzzle game genre".
        return String.format("%s game genre", edit_name.getText().toString());
    }

    @Override
    protected boolean onMenuClick(int id) {
        switch (id) {
            case R.id.menu_change_image:
                showSelectCoverDialog(this);
                return true;

            case R.id.menu_show_games:
                // The genre is passed as a one-element list in the fifth filter position, with all
                // other filters null. This case uses Owned; the next case uses Wishlist.
                return App.h.showGames(this, null, null, null, new ArrayList<Genre>() {{ add(item); }}, null, null, OwnageState.Owned);

            case R.id.menu_show_wishlist:
                return App.h.showGames(this, null, null, null, new ArrayList<Genre>() {{ add(item); }}, null, null, OwnageState.Wishlist);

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
        return "Genre";
    }

    @Override
    protected boolean deleteItem(Genre item) {
        // Uses the generic delete action and reports success at once, without asking for
        // confirmation.
        DataActions.deleteItem(item);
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
    protected boolean saveViewToObject(Genre item) {
        item.name = edit_name.getText().toString().trim();
        // The helper picks the stored value from the field text, the old short description and the
        // full description.
        item.description_short = App.h.getShortDescriptionToSave(edit_short_description.getText().toString(), item.description_short, item.description);

        return true;
    }

    // ============================================================================================
    // endregion

}
