/*
 * Detail screen for a single amiibo card, built on DetailActivity's template methods. loadItem
 * restores the item from saved JSON or fetches it by the AMIIBO_ID intent extra. refreshView fills
 * the owned, wishlist, count, name, series, number and notes views, and saveViewToObject copies
 * them back before persistObject stores them. Saving and locking depend on
 * App.products.hasAmiiboUnlocked(). initialize binds views and registers on the event bus so a
 * PurchaseMadeEvent updates the upgrade and lock buttons, and onDestroy unbinds and unregisters.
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
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.squareup.otto.Subscribe;

import java.io.IOException;

public class AmiiboCardDetailActivity extends DetailActivity<Amiibo> {
    private static final String CLASS_NAME = "AmiiboCardDetailActivity";

    public static final String AMIIBO_ID = "AMIIBO_ID";

    private Unbinder unbinder;
    private CheckBox check_owned;
    private CheckBox check_wishlist;
    private EditText edit_count;
    private TextView text_name;
    private TextView text_serie;
    private TextView text_number;
    private EditText edit_notes;
    /**
     * Filled by the generated binding class, which also routes its clicks to onUpgrade; the other
     * views are looked up by hand in initialize.
     */
    @BindView(R.id.button_upgrade) Button button_upgrade;

    @Override
    protected boolean persistObject(Amiibo item) {
        /*
        If the feature is not unlocked, we will consider it not saving anything to the object.
         */
        if(!App.products.hasAmiiboUnlocked())
        {
            App.h.showToast(this, "Changes not saved.\nUnlock amiibo upgrade.");
            // Reports success although nothing is stored; the toast is the only sign the edit was
            // dropped.
            return true;
        }

        return App.db.save(item, SaveOptions.PostEvents);
    }

    @Override
    protected boolean enableLongPressForImageChange() {
        // Card images can't be changed by long-press on this screen.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_amiibo_card;
    }

    @Override
    protected int getMenuOverFlow() {
        return 0;
    }

    @Override
    protected String getHeaderText() {return item.getCard().name;}

    @Override
    protected String getHeaderSubtext() {return item.getCard().serie.name;}

    @Override
    protected boolean shouldCalculateBackgroundColorAfterImageload() {
        return true;
    }

    @Override
    protected Amiibo loadItem(Bundle savedInstanceState, JsonReader reader) {
        // Saved JSON state wins over the intent extra; a read failure is logged and falls back to
        // the extra.
        if(reader != null){
            try {
                return new Amiibo(reader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());}
        }

        if(getIntent().hasExtra(AMIIBO_ID))
        {
            return App.db.getById(Amiibo.class, getIntent().getIntExtra(AMIIBO_ID, 0));
        }

        // Null when there is neither saved state nor an AMIIBO_ID extra.
        return null;
    }

    /**
     * Nothing is removed here; the method just returns true.
     */
    @Override
    protected boolean deleteItem(Amiibo item) {return true;}

    @Override
    protected void refreshView() {
        check_owned.setChecked(item.is_owned);
        checkWishlistVisibility();
        edit_count.setText(String.valueOf(item.count));
        check_wishlist.setChecked(item.is_wishlist);
        text_name.setText(item.getCard().name);
        text_serie.setText(item.getCard().serie.name);

        // Card ids fall into three ranges. From 150000 up, only id % 10000 is shown, e.g. 150012
        // gives 12, padded by padLeft(…, 3, '0'). Below 100000 the whole id is padded the same
        // way. Ids from 100000 to 149999 hide the number.
        if(item.getCard().id >= 150000) {
            String number = App.h.padLeft(String.valueOf(item.getCard().id % 10000), 3, '0');

            // The "#" prefix is added only to a non-empty result.
            if (!App.h.isNullOrEmpty(number))
                number = "#" + number;

            text_number.setText(number);
            text_number.setVisibility(View.VISIBLE);
        } else if(item.getCard().id < 100000)
        {
            String number = App.h.padLeft(String.valueOf(item.getCard().id), 3, '0');

            if(!App.h.isNullOrEmpty(number))
                number = "#" + number;

            text_number.setText(number);
            text_number.setVisibility(View.VISIBLE);
        }else {
            text_number.setVisibility(View.GONE);
        }
        edit_notes.setText(item.notes);
        checkVisibilityLockButtons();
    }

    private void checkWishlistVisibility() {
        // Owned cards hide the wishlist box but keep its space (INVISIBLE) and show the count
        // field; unowned cards show the wishlist box and drop the count field from the layout
        // (GONE).
        check_wishlist.setVisibility(((check_owned.isChecked())? View.INVISIBLE:View.VISIBLE));
        edit_count.setVisibility(((check_owned.isChecked())? View.VISIBLE:View.GONE));
    }

    @Override
    protected boolean saveViewToObject(Amiibo item) {
        item.is_owned = check_owned.isChecked();
        // 0 is passed as the fallback value for a count read from free text.
        item.count = App.h.getIntFromString(edit_count.getText().toString(), 0);
        item.is_wishlist = check_wishlist.isChecked();
        item.notes = edit_notes.getText().toString();

        // Owned and wishlisted are exclusive: ownership clears the wishlist flag even if its box
        // was ticked.
        if(item.is_owned)
            item.is_wishlist = false;

        return true;
    }

    @Override
    protected String getFabSearchText() {
        // Uses the name as currently shown in the view, while getGISQuery builds "amiibo card
        // Series (Name)" from the item's card data.
        return String.format("amiibo card %s",text_name.getText().toString());
    }

    @Override
    protected String getGISQuery() {
        return String.format("amiibo card %s (%s)", item.getCard().serie.name,item.getCard().name);
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();
        check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkWishlistVisibility();
                // Ticking owned on an item whose stored count is 0 pre-fills 1, so an owned card
                // isn't saved with a zero count.
                if(check_owned.isChecked() && item.count == 0)
                    edit_count.setText("1");
            }
        });
    }

    @Override
    protected void initialize() {
        super.initialize();
        App.trackScreen("AMIIBO_CARD_DETAIL");
        // The bind must come before checkVisibilityUpgradeButton, which uses the bound
        // button_upgrade.
        unbinder = ButterKnife.bind(this);

        check_owned = (CheckBox)findViewById(R.id.check_owned);
        check_wishlist = (CheckBox)findViewById(R.id.check_wishlist);
        text_name = (TextView)findViewById(R.id.text_name);
        text_serie = (TextView)findViewById(R.id.text_series);
        text_number = (TextView)findViewById(R.id.text_number);
        edit_notes = (EditText)findViewById(R.id.edit_notes);
        edit_count = (EditText)findViewById(R.id.edit_count);

        checkVisibilityUpgradeButton();
        // Paired with the unregister in onDestroy.
        App.bus.register(this);
    }

    /**
     * Locking is only possible once the amiibo upgrade is unlocked.
     */
    @Override
    protected boolean canBeLocked()
    {
        if(App.products.hasAmiiboUnlocked())
        {
            return super.canBeLocked();
        }else{
            return false;
        }
    }

    private void checkVisibilityUpgradeButton()
    {
        if(App.products.hasAmiiboUnlocked())
        {
            button_upgrade.setVisibility(View.GONE);
        }else{
            button_upgrade.setVisibility(View.VISIBLE);
        }
    }

    private void checkVisibilityLockButtons()
    {
        if(App.products.hasAmiiboUnlocked())
        {
            // Called from refreshView and after a purchase, so the lock buttons follow the unlock
            // state.
            showLockButtons();
        }else{
            hideLockButtons();
        }
    }

    /**
     * EVENT HANDLERS
     */
    @OnClick(R.id.button_upgrade)
    public void onUpgrade(Button button) {
        App.h.showIapScreen(this);
    }

    /**
     * EVENT BUS BASED
     */
    @Subscribe
    public void OnPurchaseMadeEventHandler(PurchaseMadeEvent event)
    {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");
        // A purchase can unlock amiibo while this screen is open, so both button groups are
        // re-evaluated without a reload.
        checkVisibilityUpgradeButton();
        checkVisibilityLockButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if initialize never ran.
        if(unbinder != null)
            unbinder.unbind();

        App.bus.unregister(this);
    }
}
