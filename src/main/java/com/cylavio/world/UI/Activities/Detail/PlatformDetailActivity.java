/*
 * Edits one platform: loadItem picks it from a JSON reader, an intent id or a new Platform,
 * refreshView fills the name, description, release date, install base and price-download views,
 * and saveViewToObject writes them back. persistObject stores the platform with
 * SaveOptions.PostEvents. When there is no short description, the full description stands in for
 * it in the field. Switching on automatic price download starts a detail download when the
 * platform is saved. onDestroy cancels the install-base request if it is still pending.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Volley.JsonVolleyRequest;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;

import java.io.IOException;
import java.util.ArrayList;

public class PlatformDetailActivity extends DetailActivity<Platform> {


    private static String CLASS_NAME = "PlatformDetailActivity";

    public static final String PLATFORM_ID = "PLATFORM_ID";

    /**
     * Cancelled in onDestroy if set and no response has been delivered yet.
     */
    private JsonVolleyRequest updateInstallBaseRequest = null;

    // Layout views
    private EditText edit_name;
    private EditText edit_short_description;
    private EditText edit_release_date;
    private EditText edit_install_base;
    private CheckBox check_download_prices;
    private TextView text_download_prices_info;


    @Override
    protected boolean deleteItem(Platform platformToDelete) {
        DataActions.deletePlatform(platformToDelete);
        return true;
    }

    @Override
    protected String getFabSearchText() {
        // The search text is the name as it is currently typed.
        return edit_name.getText().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_platform;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_platform;
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // Hook up right drawable event for description (to open the dialog)
        App.h.hookRightDrawableClickListener(this, edit_short_description, new AppHelper.RightDrawableClickListener() {
            // The dialog gets item.description, the stored full text, not what is in the edit
            // field.
            @Override
            public void onClick() {
                Intent intent = new Intent(PlatformDetailActivity.this, DescriptionDialogActivity.class);
                intent.putExtra("DESCRIPTION_TEXT", item.description);
                PlatformDetailActivity.this.startActivity(intent);
            }
        });

        // HOOK SHOW EXPLANATION FOR AUTOMATIC PRICE DOWNLOADING
        check_download_prices.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The explanation follows the checkbox; the listener also fires when setChecked
                // changes the state in code, as in refreshView, not only when the user taps it.
                if (checked) {
                    text_download_prices_info.setVisibility(View.VISIBLE);
                }
                else {
                    text_download_prices_info.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initialize() {
        super.initialize();
        // TRACK SCREEN
        App.trackScreen("PLATFORM_DETAIL");

        // INITIALIZE VIEW COMPONENTS
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_short_description = (EditText) findViewById(R.id.edit_short_description);
        edit_release_date = (EditText) findViewById(R.id.edit_release_date);
        edit_install_base = (EditText) findViewById(R.id.edit_install_base);
        check_download_prices = (CheckBox) findViewById(R.id.check_download_prices);
        text_download_prices_info = (TextView) findViewById(R.id.text_download_prices_info);
    }

    /**
     * Same order as the label screen: JSON reader, then the intent id under PLATFORM_ID, then a
     * new Platform; a JSON read error is only logged.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Platform loadItem(Bundle extras, JsonReader jReader) {
        if (jReader != null) {
            try {
                return new Platform(jReader);
            }
            catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }
        if (getIntent().hasExtra(PLATFORM_ID)) {
            return App.db.getById(Platform.class, getIntent().getIntExtra(PLATFORM_ID, 0));
        }

        return new Platform();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // CANCEL THE UPDATE INSTALL BASE REQUEST IF ITS RESPONSE WAS NOT DELIVERED YET.
        if (updateInstallBaseRequest != null) {
            // Only a request still waiting for a response is cancelled; a null field means no
            // request was started.
            if (!updateInstallBaseRequest.hasHadResponseDelivered()) {
                updateInstallBaseRequest.cancel();
            }
        }
    }

    @Override
    protected boolean onMenuClick(int menuItemId) {

        switch (menuItemId) {
            case R.id.menu_clone:
                // Clone keeps every edited field but clears the id, then checkNewOrNot updates the
                // screen for the new id.
                item.id = 0;
                checkNewOrNot();
                return true;
            case R.id.menu_change_image:
                showSelectCoverDialog(this);
                return true;
            case R.id.menu_show_games:
                // The platform list goes in the first argument of showGames and the third of
                // showHardware; OwnageState chooses owned or wishlist.
                return App.h.showGames(this,new ArrayList<Platform>() {{add(item);}},null,null,null,null,null, OwnageState.Owned);
            case R.id.menu_show_games_wishlist:
                return App.h.showGames(this,new ArrayList<Platform>() {{add(item);}},null,null,null,null,null,OwnageState.Wishlist);
            case R.id.menu_show_hardware:
                return App.h.showHardware(this,null,null,new ArrayList<Platform>() {{add(item);}}, OwnageState.Owned);
            case R.id.menu_show_hardware_wishlist:
                return App.h.showHardware(this,null,null,new ArrayList<Platform>() {{add(item);}}, OwnageState.Wishlist);
        }

        return super.onMenuClick(menuItemId);
    }

    @Override
    protected boolean persistObject(Platform item) {
        // Saved with PostEvents, which is passed to savePlatform; its result is what this method
        // returns.
        return App.db.savePlatform(item, SaveOptions.PostEvents);
    }

    @Override
    protected void refreshView() {
        // LAYOUT
        edit_name.setText(item.name);
        // With no short description, the full description fills the field, cut to 8 lines with an
        // ellipsis. Saving without changing it keeps description_short empty.
        if (App.h.isNullOrEmpty(item.description_short)) {
            edit_short_description.setText(item.description);
            edit_short_description.setMaxLines(8);
            edit_short_description.setEllipsize(TextUtils.TruncateAt.END);
            edit_short_description.setOnTouchListener(null);
        } else {
            edit_short_description.setText(item.description_short);
            // The platform's own short description is shown with no line limit.
            edit_short_description.setMaxLines(Integer.MAX_VALUE);
        }


        // INSTALL BASE
        edit_install_base.setText(item.install_base);

        // RELEASE DATE
        edit_release_date.setText(item.release_date);

        // AUTOMATIC DOWNLOAD PRICES
        check_download_prices.setChecked(item.auto_download_game_prices);

        // Remove drawables if description is empty
        if (App.h.isNullOrEmpty(item.description)) {
            App.h.resetDrawables(edit_short_description);
        }
    }

    @Override
    protected boolean saveViewToObject(Platform platform) {
        // LAYOUT
        platform.name = App.h.isNullOrEmpty(edit_name.getText()) ? "No name" : edit_name.getText().toString().trim();
        // The old short and full descriptions are passed before description_short is overwritten
        // here.
        platform.description_short = App.h.getShortDescriptionToSave(edit_short_description.getText().toString(), platform.description_short, platform.description);
        platform.release_date = edit_release_date.getText().toString().trim();

        // INSTALL BASE
        platform.install_base = edit_install_base.getText().toString().trim();

        // DOWNLOAD PRICES
        if (!platform.auto_download_game_prices && check_download_prices.isChecked()) {
            // The download starts only when the flag goes from off to on, so the check must come
            // before the flag is overwritten below; unchecking starts nothing.
            GBHelper.runDownloadDetails(true);
        }
        platform.auto_download_game_prices = check_download_prices.isChecked();

        // Always true: no field stops a save.
        return true;
    }

    @Override
    protected String getHeaderSubtext() {
        return "Platform";
    }

    @Override
    protected String getHeaderText() {
        return edit_name.getText().toString();
    }

    @Override
    protected String getGISQuery() {
        // The image search uses the typed name.
        return edit_name.getText().toString();
    }

}
