/*
 * Shows one Skylanders magic item with owned and wishlist checkboxes and notes, and writes edits
 * back to the item's database record. The item comes from a JSON reader or, failing that, from an
 * id in the launching intent looked up in the shared magic item list. refreshView copies the
 * record into the widgets, saveViewToObject copies them back, and persistObject saves only when
 * the Skylanders upgrade is unlocked. An upgrade button is shown while the upgrade is locked and
 * opens the purchase screen, and a bus subscription hides the button again after a purchase event.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderMagicItem;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.squareup.otto.Subscribe;

import java.io.IOException;

public class SkylanderMagicItemDetailActivity extends DetailActivity<SkylanderMagicItem> {

    private static final String CLASS_NAME = "SkylanderMagicItemDetailActivity";

    /**
     * Intent extra key for the int id of the magic item to show when no JSON reader supplies one.
     */
    public static final String SKYLANDER_MAGICITEM_ID = "SKYLANDER_MAGICITEM_ID";

    private Unbinder unbinder;

    private CheckBox check_owned;
    private CheckBox check_wishlist;
    private TextView text_name;
    private TextView text_description;
    private EditText edit_notes;
    /**
     * Filled by ButterKnife.bind in initialize, unlike the other widgets, which are looked up by
     * hand.
     */
    @BindView(R.id.button_upgrade) Button button_upgrade;




    /**
     * Receives app bus events between the register in initialize and the unregister in onDestroy,
     * and rechecks the unlock state after any purchase.
     */
    @Subscribe
    public void OnPurchaseMadeEventHandler(PurchaseMadeEvent event) {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");

        checkVisibilityUpgradeButton();
    }




    /**
     * Reads the name from the text view rather than from the item, so it returns the shown name
     * only after refreshView has filled that view.
     */
    @Override
    protected String getFabSearchText() {
        return String.format("skylanders magic item %s", this.text_name.getText().toString());
    }

    @Override
    protected String getGISQuery() {
        return String.format("skylander magicitem %s", this.item.name);
    }

    @Override
    protected String getHeaderText() {
        return this.item.name;
    }

    @Override
    protected boolean shouldCalculateBackgroundColorAfterImageload() {return false;}

    @Override
    protected int getMenuOverFlow() { return 0; }

    @Override
    protected boolean enableLongPressForImageChange() { return false; }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // Needs check_owned already set by initialize, or this call fails on a null reference.
        this.check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkWishlistVisibility();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_skylander_magic_item;
    }

    @Override
    protected void initialize() {
        super.initialize();

        App.trackScreen("SKYLANDER_MAGICITEM_DETAIL");

        // Must come before checkVisibilityUpgradeButton, which uses the button that this binding
        // fills in.
        this.unbinder = ButterKnife.bind(this);

        this.check_owned = (CheckBox)findViewById(R.id.check_owned);
        this.check_wishlist = (CheckBox)findViewById(R.id.check_wishlist);
        this.text_name = (TextView)findViewById(R.id.text_name);
        this.text_description = (TextView)findViewById(R.id.text_description);
        this.edit_notes = (EditText)findViewById(R.id.edit_notes);

        checkVisibilityUpgradeButton();

        App.bus.register(this);
    }
    @Override
    protected SkylanderMagicItem loadItem(Bundle savedInstanceState, JsonReader reader) {
        // Tries the reader first. A read error is logged and falls through to the intent id, and
        // if neither source gives an item the method returns null.
        SkylanderMagicItem result = null;
        if (null != reader) {
            try {
                result = new SkylanderMagicItem(reader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        // The default of 0 is never used, because hasExtra has already been checked.
        if (null == result && this.getIntent().hasExtra(this.SKYLANDER_MAGICITEM_ID)) {
            result = App.h.getById(SkylanderData.getInstance().magic_items, this.getIntent().getIntExtra(this.SKYLANDER_MAGICITEM_ID, 0));
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check skips unbinding when initialize never created a binder.
        if (null != this.unbinder) this.unbinder.unbind();

        App.bus.unregister(this);
    }

    @OnClick(R.id.button_upgrade)
    public void onUpgrade(Button view) {
        App.h.showIapScreen(this);
    }





    @Override
    protected boolean persistObject(SkylanderMagicItem item) {
        // While locked, nothing is written: the record is detached from the item and true is
        // returned, so the caller sees the save as handled.
        if (!App.products.hasSkylandersUnlocked()) {
            // Not unlocked...
            App.h.showToast(this, "Changes not saved.\nUnlock Skylanders upgrade.");
            item.setDb(null);
            return true;
        }

        return App.db.save(item.getDb(), SaveOptions.PostEvents);
    }
    @Override
    protected void refreshView() {
        this.check_owned.setChecked(this.item.getDb().is_owned);
        // Called directly because setChecked fires the change listener only when the state
        // differs, so an unchanged owned box would leave the wishlist visibility stale.
        this.checkWishlistVisibility();
        this.check_wishlist.setChecked(this.item.getDb().is_wishlist);
        this.text_name.setText(this.item.name);
        this.text_description.setText(this.item.description);
        this.edit_notes.setText(this.item.getDb().notes);

        this.loadImage(this.item.image_big, null, false, null, true);
    }
    @Override
    protected boolean saveViewToObject(SkylanderMagicItem item) {
        item.getDb().is_owned = this.check_owned.isChecked();
        item.getDb().is_wishlist = this.check_wishlist.isChecked();
        item.getDb().notes = this.edit_notes.getText().toString();

        // Owning wins over wishlisting: with both boxes ticked, the record ends with is_owned true
        // and is_wishlist false.
        if (item.getDb().is_owned) item.getDb().is_wishlist = false;

        return true;
    }
    @Override
    protected boolean deleteItem(SkylanderMagicItem item) {
        // Do nothing here
        return true;
    }

    private void checkVisibilityUpgradeButton() {
        if (App.products.hasSkylandersUnlocked()) {
            this.button_upgrade.setVisibility(View.GONE);
        }
        else {
            this.button_upgrade.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected String getHeaderSubtext() {
        return "Magic item";
    }

    private void checkWishlistVisibility() {
        // Hides the wishlist box while owned is ticked, matching the rule that saveViewToObject
        // applies to the record.
        this.check_wishlist.setVisibility(this.check_owned.isChecked() ? View.GONE : View.VISIBLE);
    }
}
