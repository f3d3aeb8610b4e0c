/*
 * Shows one creation crystal's name and element, and lets the user edit its owned, wishlist, notes
 * and count fields, writing those edits back to the crystal's db record. The item comes from a
 * JSON reader or from an id in the launching intent, and the hooks here override those of
 * DetailActivity. refreshView copies db fields into the widgets, and saveViewToObject copies them
 * back. persistObject saves only while the Skylanders purchase is unlocked. The activity is
 * registered on the App bus between initialize and onDestroy, so a purchase event can hide the
 * upgrade button while the screen is open.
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
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCreationCrystals;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.squareup.otto.Subscribe;

import java.io.IOException;

@SuppressWarnings("SameParameterValue")
public class SkylanderCreationCrystalDetailActivity extends DetailActivity<SkylanderCreationCrystals>
{
    public static final String SKYLANDER_CREATION_CRYSTAL_ID = "SKYLANDER_CREATION_CRYSTAL_ID";

    private static final String CLASS_NAME = "SkylanderCreationCrystalsDetailActivity";

    private Unbinder unbinder;

    private CheckBox check_owned;
    private CheckBox check_wishlist;
    private EditText edit_notes;
    private EditText edit_count;
    private TextView text_name;
    private TextView text_element;
    private View layout_count;

    @BindView(R.id.button_upgrade) Button button_upgrade;

    /**
     * The upgrade button is hidden once the Skylanders purchase is unlocked and shown otherwise;
     * this runs at setup and again after each purchase event.
     */
    private void checkVisibilityUpgradeButton()
    {
        if (App.products.hasSkylandersUnlocked()) { button_upgrade.setVisibility(View.GONE); }
        else { button_upgrade.setVisibility(View.VISIBLE); }
    }

    /**
     * The count row is shown only while owned is checked, since an unowned crystal has no count to
     * edit.
     */
    private void checkWishlistVisibility()
    {
        layout_count.setVisibility((check_owned.isChecked()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Otto delivers this only while the activity is registered, so the upgrade button disappears
     * right after a purchase without reopening the screen.
     */
    @Subscribe public void OnPurchaseMadeEventHandler(PurchaseMadeEvent event)
    {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");
        checkVisibilityUpgradeButton();
    }

    /**
     * Reads the name view rather than item.name, so it uses whatever refreshView last placed
     * there.
     */
    @Override protected String getFabSearchText() { return String.format("skylanders creation crystal %s", text_name.getText().toString()); }
    @Override protected String getGISQuery() { return String.format("skylander creation crystal %s (%s)", item.name, item.element.name); }
    @Override protected String getHeaderSubtext() { return item.element.name; }
    @Override protected String getHeaderText() { return item.name; }
    @Override protected int getLayoutId() { return R.layout.detail_skylander_creation_crystal; }
    @Override protected int getMenuOverFlow() { return 0; }
    @Override protected boolean enableLongPressForImageChange() { return false; }
    @Override protected boolean shouldCalculateBackgroundColorAfterImageload() { return false; }

    @Override
    protected void hookEvents()
    {
        super.hookEvents();
        check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkWishlistVisibility();
            // With owned checked and a count of "0", the count becomes "1"; an empty count field
            // is also set to "1" whatever the owned state.
            if (check_owned.isChecked() && App.h.isEqual(edit_count.getText().toString(), "0") || (App.h.isNullOrEmpty(edit_count.getText()))) { edit_count.setText("1"); }
        }});
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        App.trackScreen("SKYLANDER_SKYLANDER_CREATION_CRYSTAL_ID_DETAIL");
        // ButterKnife fills button_upgrade, so this bind must come before
        // checkVisibilityUpgradeButton, which dereferences that field.
        unbinder = ButterKnife.bind(this);

        // The remaining views are looked up by hand rather than through ButterKnife.
        check_owned = (CheckBox)findViewById(R.id.check_owned);
        check_wishlist = (CheckBox)findViewById(R.id.check_wishlist);
        text_name = (TextView)findViewById(R.id.text_name);
        text_element = (TextView)findViewById(R.id.text_element);
        edit_notes = (EditText)findViewById(R.id.edit_notes);
        edit_count = (EditText)findViewById(R.id.edit_count);
        layout_count = findViewById(R.id.layout_count);

        checkVisibilityUpgradeButton();
        // Registering after the views are found means any purchase event handled here finds
        // button_upgrade already bound.
        App.bus.register(this);
    }

    @Override
    protected SkylanderCreationCrystals loadItem(Bundle savedInstanceState, JsonReader jr)
    {
        // A JSON reader takes priority; if parsing throws IOException, the error is logged and the
        // intent id is tried instead.
        if (jr != null)
        {
            try { return new SkylanderCreationCrystals(jr); }
            catch (IOException e) { App.h.logWarn(CLASS_NAME, "loadItem", e.toString()); }
        }
        // The hasExtra guard means the default id 0 is never used for lookup; with neither source,
        // null is returned.
        if (getIntent().hasExtra(SKYLANDER_CREATION_CRYSTAL_ID))
        {
            return App.h.getById(SkylanderData.getInstance().creation_crystals, getIntent().getIntExtra(SKYLANDER_CREATION_CRYSTAL_ID, 0));
        }
        return null;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unbinding clears button_upgrade and its click listener, and unregistering stops purchase
        // events reaching a destroyed activity.
        if (unbinder != null) { unbinder.unbind(); }
        App.bus.unregister(this);
    }

    @OnClick(R.id.button_upgrade) public void onUpgrade(Button button) { App.h.showIapScreen(this); }

    @Override protected boolean deleteItem(SkylanderCreationCrystals item) { return true; }

    @Override
    protected boolean persistObject(SkylanderCreationCrystals item)
    {
        // Without the unlock the user is told nothing was saved, the db record is cleared with
        // setDb(null), and true is returned without calling App.db.save.
        if (!App.products.hasSkylandersUnlocked())
        {
            App.h.showToast(this, "Changes not saved.\nUnlock Skylanders upgrade.");
            item.setDb(null);
            return true;
        }
        return App.db.save(item.getDb(), SaveOptions.PostEvents);
    }

    @Override
    protected void refreshView()
    {
        check_owned.setChecked(item.getDb().is_owned);
        check_wishlist.setChecked(item.getDb().is_wishlist);
        text_name.setText(item.name);
        text_element.setText(item.element.name);
        edit_notes.setText(item.getDb().notes);
        // The stored int count is shown as its decimal text, e.g. 3 becomes "3".
        edit_count.setText(String.valueOf(item.getDb().count));

        checkWishlistVisibility();
        loadImage(item.image_big, null, false, null, true);
    }

    @Override
    protected boolean saveViewToObject(SkylanderCreationCrystals item)
    {
        item.getDb().is_owned = check_owned.isChecked();
        item.getDb().is_wishlist = check_wishlist.isChecked();
        item.getDb().notes = edit_notes.getText().toString();
        // Empty or non-numeric text is saved as count 0 through the default argument.
        item.getDb().count = App.h.convertToInt(edit_count.getText(), 0);

        // Owned wins over wishlist: with both boxes checked the record is saved with is_wishlist
        // false.
        if (item.getDb().is_owned) { item.getDb().is_wishlist = false; }
        return true;
    }
}
