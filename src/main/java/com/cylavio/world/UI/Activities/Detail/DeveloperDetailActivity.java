/*
 * Edits a developer's name, short description, address, city and country; country suggestions come
 * from the countries_array resource. The description field shows the short description when there
 * is one, and otherwise the full description cut to eight lines. Its right drawable opens the
 * stored full description in DescriptionDialogActivity. Loading follows the same order as the
 * other detail screens: saved JSON, then the DEVELOPER_ID extra, then a new Developer. Menu items
 * list this developer's games, either owned or wishlist.
 */
package com.cylavio.world.UI.Activities.Detail;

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
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;

import java.io.IOException;
import java.util.ArrayList;

public class DeveloperDetailActivity extends DetailActivity<Developer> {
    private static String CLASS_NAME = "DeveloperDetailActivity";
    public static final String DEVELOPER_ID = "DEVELOPER_ID";

    private EditText edit_name;
    private EditText edit_description;
    private EditText edit_address;
    private EditText edit_city;
    private AutoCompleteTextView edit_country;

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // The dialog receives the stored item.description, not the text currently in the field.
        App.h.hookRightDrawableClickListener(this, edit_description, new AppHelper.RightDrawableClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(DeveloperDetailActivity.this, DescriptionDialogActivity.class);
                intent.putExtra("DESCRIPTION_TEXT", item.description);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_developer;
    }

    @Override
    protected boolean onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.menu_show_games:
                // The one-developer list goes in the second argument; the other filters are null.
                return App.h.showGames(this, null, new ArrayList<Developer>() {{
                    add(item);
                }}, null, null, null, null, OwnageState.Owned);

            case R.id.menu_show_games_wishlist:
                return App.h.showGames(this, null, new ArrayList<Developer>() {{
                    add(item);
                }}, null, null, null, null, OwnageState.Wishlist);

            case R.id.menu_change_image:
                this.showSelectCoverDialog(this);
                return true;
        }

        return super.onMenuClick(menuId);
    }

    @Override
    protected String getHeaderText() {
        return this.edit_name.getText().toString();
    }

    @Override
    protected String getHeaderSubtext() {
        return "Developer";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_developer;
    }

    @Override
    protected void initialize() {
        super.initialize();

        App.trackScreen("DEVELOPER_DETAIL");

        this.edit_name = (EditText) findViewById(R.id.edit_name);
        this.edit_address = (EditText) findViewById(R.id.edit_address);
        this.edit_city = (EditText) findViewById(R.id.edit_city);
        this.edit_country = (AutoCompleteTextView) findViewById(R.id.edit_country);
        // An AutoCompleteTextView only suggests, so whatever text is typed is saved as the
        // country, whether or not it matches a suggestion.
        edit_country.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_simple_1, getResources().getStringArray(R.array.countries_array)));
        this.edit_description = (EditText) findViewById(R.id.edit_short_description);
    }

    @Override
    protected Developer loadItem(Bundle savedInstanceState, JsonReader jsonReader) {
        if (jsonReader != null) {
            try {
                return new Developer(jsonReader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        if (this.getIntent().hasExtra(DEVELOPER_ID)) {
            return App.db.getById(Developer.class, this.getIntent().getIntExtra(DEVELOPER_ID, 0));
        }

        return new Developer();
    }

    @Override
    protected void refreshView() {
        this.edit_name.setText(this.item.name);
        // With no short description, the full text is shown, limited to 8 lines and ending in an
        // ellipsis. Otherwise the short text is shown with no line limit.
        if (App.h.isNullOrEmpty(this.item.description_short)) {
            this.edit_description.setText(this.item.description);
            this.edit_description.setMaxLines(8);
            this.edit_description.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            this.edit_description.setText(this.item.description_short);
            this.edit_description.setMaxLines(Integer.MAX_VALUE);
        }

        // The check uses the full description, because that is what the drawable's dialog would
        // display.
        if (App.h.isNullOrEmpty(this.item.description)) {
            App.h.resetDrawables(this.edit_description);
        }

        this.edit_address.setText(this.item.location_address);
        this.edit_city.setText(this.item.location_city);
        this.edit_country.setText(this.item.location_country);
    }

    @Override
    protected boolean saveViewToObject(Developer item) {
        item.name = this.edit_name.getText().toString().trim();
        // The untrimmed field text is passed together with both stored descriptions, since the
        // field may be showing either one.
        item.description_short = App.h.getShortDescriptionToSave(this.edit_description.getText().toString(), item.description_short, item.description);
        item.location_address = this.edit_address.getText().toString().trim();
        item.location_city = this.edit_city.getText().toString().trim();
        item.location_country = this.edit_country.getText().toString().trim();

        return true;
    }

    @Override
    protected boolean deleteItem(Developer item) {
        // Removal is handed to DataActions.deleteDeveloper, and success is reported
        // unconditionally.
        DataActions.deleteDeveloper(item);

        return true;
    }

    @Override
    protected String getFabSearchText() {
        return this.edit_name.getText().toString();
    }

    @Override
    protected String getGISQuery() {
        // A name of "Foo" gives the query "Developer Foo".
        return "Developer " + this.edit_name.getText().toString();
    }
}
