/*
 * Shows one Skylanders adventure from the shared SkylanderData catalogue and lets the user set
 * owned, wishlist and notes on its attached db record. initialize binds the upgrade button, looks
 * up the other views and registers on the event bus. refreshView fills the views from item, and
 * saveViewToObject writes the checkboxes and notes back, keeping owned and wishlist apart.
 * persistObject writes the record only while the Skylanders upgrade is unlocked; otherwise it
 * drops the edits. A purchase event re-checks whether the upgrade button should still show, and
 * onDestroy undoes both the binding and the bus registration.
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
import com.cylavio.world.Import.Skylanders.Objects.SkylanderAdventure;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.squareup.otto.Subscribe;

import java.io.IOException;

public class SkylanderAdventureDetailActivity extends DetailActivity<SkylanderAdventure>
{
    private static final String CLASS_NAME = "SkylanderAdventureDetailActivity";
    /**
     * Intent extra key whose int value is the adventure ID looked up in SkylanderData.adventures.
     */
    public static final String SKYLANDER_ADVENTURE_ID = "SKYLANDER_ADVENTURE_ID";

    /**
     * Kept from ButterKnife.bind so onDestroy can release the bound button.
     */
    private Unbinder unbinder;

    // UI
    private CheckBox check_owned;
    private CheckBox check_wishlist;
    /**
     * Not private, because the binding class in this package assigns it directly.
     */
    @BindView(R.id.button_upgrade) Button button_upgrade;
    private TextView text_name;
    private TextView text_games;
    private TextView text_description;
    private EditText edit_notes;

    private void checkVisibilityUpgradeButton()
    {
        // Hides the upgrade button once the Skylanders upgrade is owned and shows it otherwise.
        if (App.products.hasSkylandersUnlocked())
        {
            button_upgrade.setVisibility(View.GONE);
        }
        else
        {
            button_upgrade.setVisibility(View.VISIBLE);
        }
    }

    private void checkWishlistVisibility()
    {
        // Wishlist makes no sense for an owned adventure, so its box is hidden whenever owned is
        // ticked.
        this.check_wishlist.setVisibility(check_owned.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * Otto calls this after a purchase, so the button can hide without reopening the screen; this
     * works only while the bus registration from initialize is in place.
     */
    @Subscribe
    public void OnPurchaseMadeEventHandler(PurchaseMadeEvent event)
    {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");
        checkVisibilityUpgradeButton();
    }

    protected String getFabSearchText()
    {
        // A name of "Lost Caves" gives "skylanders adventure Lost Caves".
        return String.format("skylanders adventure %s", text_name.getText().toString());
    }

    protected String getGISQuery()
    {
        return String.format("skylander adventure %s", this.item.name);
    }

    protected String getHeaderSubtext()
    {
        // Header subtext is the game titles joined with ", ", e.g. two games A and B give "A, B".
        return App.h.join(this.item.games, ", ");
    }

    protected String getHeaderText()
    {
        return this.item.name;
    }

    protected void hookEvents()
    {
        super.hookEvents();

        // Keeps the wishlist box's visibility in step with each change to owned.
        check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                checkWishlistVisibility();
            }
        });
    }

    protected void initialize()
    {
        super.initialize();
        App.trackScreen("SKYLANDER_ADVENTURE_DETAIL");
        // Binding must come before checkVisibilityUpgradeButton below, which uses the
        // button_upgrade field that the binding sets.
        this.unbinder = ButterKnife.bind(this);

        this.check_owned = (CheckBox) findViewById(R.id.check_owned);
        this.check_wishlist = (CheckBox) findViewById(R.id.check_wishlist);
        this.text_name = (TextView) findViewById(R.id.text_name);
        this.text_games = (TextView) findViewById(R.id.text_games);
        this.text_description = (TextView) findViewById(R.id.text_description);
        this.edit_notes = (EditText) findViewById(R.id.edit_notes);

        checkVisibilityUpgradeButton();

        // Pairs with the unregister in onDestroy.
        App.bus.register(this);
    }

    protected SkylanderAdventure loadItem(Bundle savedInstanceState, JsonReader reader)
    {
        if (reader != null)
        {
            try
            {
                return new SkylanderAdventure(reader);
            }
            catch (IOException ex)
            {
                App.h.logWarn(CLASS_NAME, "loadItem", ex.toString());
            }
        }

        if (this.getIntent().hasExtra(SKYLANDER_ADVENTURE_ID))
        {
            // Looks the adventure up by ID in the in-memory catalogue rather than in the database.
            return App.h.getById(SkylanderData.getInstance().adventures, this.getIntent().getIntExtra(SKYLANDER_ADVENTURE_ID, 0));
        }
        else
        {
            // Without a reader or an ID, no adventure is returned.
            return null;
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Only unbinds if initialize actually bound the views.
        if (this.unbinder != null)
        {
            this.unbinder.unbind();
        }
        App.bus.unregister(this);
    }

    @OnClick(R.id.button_upgrade)
    public void onUpgrade(Button button)
    {
        App.h.showIapScreen(this);
    }

    @Override
    protected boolean deleteItem(SkylanderAdventure item)
    {
        // Returns true without removing anything.
        return true;
    }

    @Override
    protected boolean enableLongPressForImageChange()
    {
        return false;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.detail_skylander_magic_item;
    }

    @Override
    protected int getMenuOverFlow()
    {
        // 0 is returned here as the menu resource, in place of an overflow menu ID.
        return 0;
    }

    @Override
    protected boolean persistObject(SkylanderAdventure item)
    {
        if (App.products.hasSkylandersUnlocked())
        {
            // Saves only the attached db record, with SaveOptions.PostEvents, and returns the
            // result of that save.
            return App.db.save(item.getDb(), SaveOptions.PostEvents);
        }
        else
        {
            App.h.showToast(this, "Changes not saved.\nUnlock Skylanders upgrade.");
            // Locked: the edited record is detached from the item and true is returned, so nothing
            // is written.
            item.setDb(null);
            return true;
        }
    }

    protected void refreshView()
    {
        // Visibility is set explicitly because the owned listener fires only when the checked
        // state changes.
        check_owned.setChecked(this.item.getDb().is_owned);
        this.checkWishlistVisibility();
        check_wishlist.setChecked(this.item.getDb().is_wishlist);

        this.text_name.setText(this.item.name);
        this.text_games.setText(App.h.join(this.item.games, ", "));
        this.text_description.setText(this.item.description);
        this.edit_notes.setText(this.item.getDb().notes);

        // The large catalogue image is the one loaded for this screen.
        loadImage(this.item.image_big, null, false, null, true);
    }

    protected boolean saveViewToObject(SkylanderAdventure item)
    {
        item.getDb().is_owned = this.check_owned.isChecked();
        item.getDb().is_wishlist = this.check_wishlist.isChecked();
        item.getDb().notes = this.edit_notes.getText().toString();

        // Owned clears wishlist, so both boxes ticked is saved as owned only.
        if (item.getDb().is_owned)
        {
            item.getDb().is_wishlist = false;
        }
        return true;
    }

    protected boolean shouldCalculateBackgroundColorAfterImageload()
    {
        return false;
    }
}
