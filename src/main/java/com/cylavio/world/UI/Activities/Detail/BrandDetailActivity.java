/*
 * Edits a brand's name, description and website. loadItem tries saved JSON, then the BRAND_ID
 * extra, and otherwise starts with a new Brand. refreshView copies the fields into the edit texts,
 * and saveViewToObject copies them back trimmed. The header, search text and image query read the
 * name field directly, so they reflect unsaved edits. Menu items open hardware lists filtered to
 * this brand, either owned or wishlist.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.os.Bundle;
import android.util.JsonReader;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;

import java.io.IOException;
import java.util.ArrayList;

public class BrandDetailActivity extends DetailActivity<Brand> {
    private static String CLASS_NAME = "BrandDetailActivity";
    public static final String BRAND_ID = "BRAND_ID";

    private EditText edit_name;
    private EditText edit_description;
    private EditText edit_website;

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // Tapping the website field's right drawable opens the typed address in a browser, with
        // the current name text passed along. An empty field gives a toast instead.
        App.h.hookRightDrawableClickListener(this, this.edit_website, new AppHelper.RightDrawableClickListener() {
            @Override
            public void onClick() {
                if (App.h.isNullOrEmpty(edit_website.getText())) {
                    App.h.showToast("No website entered");
                    return;
                }

                App.h.openBrowser(BrandDetailActivity.this, App.FullScreenAdTypes.None, edit_website.getText().toString(), edit_name.getText().toString(), "Website", "BRAND_WEBSITE", false);
            }
        });
    }

    @Override
    protected boolean onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.menu_show_hardware:
                // Double-brace initialization creates an anonymous ArrayList holding only this
                // brand; item is read when the menu is clicked.
                return App.h.showHardware(this, new ArrayList<Brand>() {{
                    add(item);
                }}, null, null, OwnageState.Owned);

            case R.id.menu_show_hardware_wishlist:
                return App.h.showHardware(this, new ArrayList<Brand>() {{
                    add(item);
                }}, null, null, OwnageState.Wishlist);

            case R.id.menu_change_image:
                this.showSelectCoverDialog(this);
                return true;
        }

        // Menu ids not handled here go to the base class.
        return super.onMenuClick(menuId);
    }

    @Override
    protected String getHeaderText() {
        return this.edit_name.getText().toString();
    }

    @Override
    protected String getHeaderSubtext() {
        return "Brand";
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_brand;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_brand;
    }

    @Override
    protected void initialize() {
        super.initialize();

        App.trackScreen("BRAND_DETAIL");

        this.edit_name = (EditText) findViewById(R.id.edit_name);
        this.edit_description = (EditText) findViewById(R.id.edit_description);
        this.edit_website = (EditText) findViewById(R.id.edit_website);
    }

    @Override
    protected Brand loadItem(Bundle savedInstanceState, JsonReader jsonReader) {
        if (jsonReader != null) {
            try {
                return new Brand(jsonReader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        if (this.getIntent().hasExtra(BRAND_ID)) {
            return App.db.getById(Brand.class, this.getIntent().getIntExtra(BRAND_ID, 0));
        }

        return new Brand();
    }

    @Override
    protected void refreshView() {
        this.edit_name.setText(this.item.name);
        this.edit_description.setText(this.item.description);
        this.edit_website.setText(this.item.website);
    }

    @Override
    protected boolean saveViewToObject(Brand item) {
        // Values are trimmed, so " Foo " is stored as "Foo".
        item.name = this.edit_name.getText().toString().trim();
        item.description = this.edit_description.getText().toString().trim();
        item.website = this.edit_website.getText().toString().trim();

        return true;
    }

    @Override
    protected boolean deleteItem(Brand item) {
        // Removal is handed to DataActions.deleteBrand, and success is reported unconditionally.
        DataActions.deleteBrand(item);

        return true;
    }

    @Override
    protected String getFabSearchText() {
        return String.format("%s", this.edit_name.getText().toString());
    }

    @Override
    protected String getGISQuery() {
        // A name of "Foo" gives the query "Foo logo".
        return this.edit_name.getText().toString() + " logo";
    }
}
