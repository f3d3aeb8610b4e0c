/*
 * Shows and edits one publisher record by filling in the hook methods of the generic
 * DetailActivity. loadItem picks the record, initialize looks up the input fields, refreshView
 * copies the record into them, and saveViewToObject copies their trimmed text back into the same
 * record. The inherited item field carries that record between the steps. hookEvents and the menu
 * handler also read item, for the full-description dialog and for the lists of this publisher's
 * games. Deleting asks for confirmation first and closes the screen once the row is removed.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world._common.Helper;

import java.io.IOException;
import java.util.ArrayList;

public class PublisherDetailActivity extends DetailActivity<Publisher>
{
    private static String CLASS_NAME = "PublisherDetailActivity";
    /**
     * Intent extra key whose int value is the database ID of the publisher to open; loadItem reads
     * it only when the extra is present.
     */
    public static final String PUBLISHER_ID = "PUBLISHER_ID";

    // UI
    private EditText edit_address;
    private EditText edit_city;
    private AutoCompleteTextView edit_country;
    private EditText edit_founded;
    private EditText edit_name;
    private EditText edit_short_description;
    private EditText edit_website;

    /**
     * This always returns false at once, before the user answers. The publisher is deleted and the
     * screen closed only on Yes. No leaves everything as it was.
     */
    protected boolean deleteItem(final Publisher item)
    {
        App.h.showConfirmationDialog(PublisherDetailActivity.this, "Delete?", "Are you sure you want to delete the publisher?", new Helper.OnActionConfirmation()
        {
            @Override
            public void onYes(DialogInterface dialog)
            {
                DataActions.deletePublisher(item);
                // The screen is closed right after the delete so it does not go on showing a
                // record that no longer exists.
                PublisherDetailActivity.this.finish();
            }

            @Override
            public void onNo()
            {

            }
        });
        return false;
    }

    protected String getFabSearchText()
    {
        // Uses the name as currently typed, not the stored one, so unsaved edits are what gets
        // searched.
        return edit_name.getText().toString();
    }

    protected String getGISQuery()
    {
        // Prefixes the typed name, so a name field holding "North" gives the query "Publisher
        // North".
        return "Publisher " + edit_name.getText().toString();
    }

    protected String getHeaderText()
    {
        return edit_name.getText().toString();
    }

    protected void hookEvents()
    {
        super.hookEvents();

        // The icon on the right of the short description opens the full item.description in a
        // dialog, not the possibly shorter text shown in the field.
        App.h.hookRightDrawableClickListener(this, edit_short_description, new AppHelper.RightDrawableClickListener()
        {
            @Override
            public void onClick()
            {
                Intent intent = new Intent(PublisherDetailActivity.this, DescriptionDialogActivity.class);
                intent.putExtra("DESCRIPTION_TEXT", item.description);
                PublisherDetailActivity.this.startActivity(intent);
            }
        });

        App.h.hookRightDrawableClickListener(this, edit_website, new AppHelper.RightDrawableClickListener()
        {
            @Override
            public void onClick()
            {
                // An empty field only shows a toast, so the browser is never opened with a blank
                // address.
                if (App.h.isNullOrEmpty(edit_website.getText()))
                {
                    App.h.showToast("No website entered");
                }
                else
                {
                    // Opens the URL as typed rather than the saved item.website, with the typed
                    // name passed alongside it.
                    App.h.openBrowser(PublisherDetailActivity.this, App.FullScreenAdTypes.None, edit_website.getText().toString(), edit_name.getText().toString(), "Website", "BRAND_WEBSITE", false);
                }
            }
        });
    }

    protected void initialize()
    {
        super.initialize();
        App.trackScreen("PUBLISHER_DETAIL");

        this.edit_name = ((EditText) findViewById(R.id.edit_name));
        this.edit_address = ((EditText) findViewById(R.id.edit_address));
        this.edit_city = ((EditText) findViewById(R.id.edit_city));
        this.edit_country = ((AutoCompleteTextView) findViewById(R.id.edit_country));
        // The country field suggests entries from countries_array while still accepting any text
        // typed in.
        this.edit_country.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_simple_1, this.getResources().getStringArray(R.array.countries_array)));

        this.edit_website = ((EditText) findViewById(R.id.edit_website));
        this.edit_founded = ((EditText) findViewById(R.id.edit_founded_date));
        this.edit_short_description = (EditText) findViewById(R.id.edit_short_description);
    }

    protected Publisher loadItem(Bundle savedInstanceState, JsonReader reader)
    {
        // A reader is tried first; a record parsed from it wins over the ID in the intent.
        if (reader != null)
        {
            try
            {
                return new Publisher(reader);
            }
            catch (IOException ex)
            {
                // A parse failure is only logged, and the method falls through to the intent as if
                // no reader had been given.
                App.h.logWarn(CLASS_NAME, "loadItem", ex.toString());
            }
        }

        if (this.getIntent().hasExtra(PUBLISHER_ID))
        {
            // The default 0 is used only if the extra exists but is not an int, since hasExtra was
            // checked first.
            return App.db.getById(Publisher.class, this.getIntent().getIntExtra(PUBLISHER_ID, 0));
        }
        else
        {
            // With no reader and no ID, a new blank publisher is returned, so the screen edits a
            // fresh record.
            return new Publisher();
        }
    }

    protected boolean onMenuClick(int menuId)
    {
        switch (menuId)
        {
            case R.id.menu_change_image:
                this.showSelectCoverDialog(this);
                return true;
            case R.id.menu_show_games:
                // Builds a one-element list holding the current publisher and shows its games
                // filtered to owned ones; whatever showGames returns becomes the menu-handled
                // flag.
                return App.h.showGames(this, null, null, null, null, new ArrayList<Publisher>() {{
                    add(item);
                }}, null, OwnageState.Owned);
            case R.id.menu_show_games_wishlist:
                // Same list as above, but the games are filtered to the wishlist.
                return App.h.showGames(this, null, null, null, null, new ArrayList<Publisher>() {{
                    add(item);
                }}, null, OwnageState.Wishlist);
        }

        // Any other menu ID is passed to the base class to handle.
        return super.onMenuClick(menuId);
    }

    protected void refreshView()
    {
        this.edit_name.setText(item.name);
        // With no short description, the full description stands in, capped at 8 lines and cut
        // with an ellipsis at the end.
        if (App.h.isNullOrEmpty(this.item.description_short))
        {
            this.edit_short_description.setText(this.item.description);

            this.edit_short_description.setMaxLines(8);
            this.edit_short_description.setEllipsize(TextUtils.TruncateAt.END);
            this.edit_short_description.setOnTouchListener(null);
        }
        else
        {
            this.edit_short_description.setText(this.item.description_short);

            // A real short description is shown in full with no line cap.
            this.edit_short_description.setMaxLines(Integer.MAX_VALUE);
        }
        // With no full description, App.h.resetDrawables is called on the field that carries the
        // dialog icon hooked in hookEvents.
        if (App.h.isNullOrEmpty(this.item.description))
        {
            App.h.resetDrawables(this.edit_short_description);
        }

        this.edit_address.setText(item.location_address);
        this.edit_city.setText(item.location_city);
        this.edit_country.setText(item.location_country);
        this.edit_website.setText(item.website);
        this.edit_founded.setText(item.date_founded);
    }

    protected boolean saveViewToObject(Publisher item)
    {
        item.name = this.edit_name.getText().toString().trim();
        // The short description is not trimmed; the helper decides what to store from the edited
        // text, the stored short text and the full description.
        item.description_short = App.h.getShortDescriptionToSave(this.edit_short_description.getText().toString(), item.description_short, item.description);
        // The other fields are stored trimmed, so "  Paris " is saved as "Paris".
        item.location_address = this.edit_address.getText().toString().trim();
        item.location_city = this.edit_city.getText().toString().trim();
        item.location_country = this.edit_country.getText().toString().trim();
        item.website = this.edit_website.getText().toString().trim();
        item.date_founded = this.edit_founded.getText().toString().trim();

        // Always reports success, because no field is validated.
        return true;
    }

    protected String getHeaderSubtext()
    {
        return "Publisher";
    }

    protected int getLayoutId()
    {
        return R.layout.detail_publisher;
    }

    protected int getMenuOverFlow()
    {
        return R.menu.detail_publisher;
    }
}
