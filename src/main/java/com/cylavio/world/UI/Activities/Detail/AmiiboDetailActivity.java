/*
 * Shows and edits one amiibo record. loadItem rebuilds it from saved JSON or fetches it from
 * App.db by the AMIIBO_ID intent extra. refreshView fills the checkboxes, texts and image from its
 * character and starts LoadAndShowCardsTask, which builds the per-game cards off the UI thread.
 * saveViewToObject and persistObject write edits back. The upgrade and lock buttons follow
 * App.products.hasAmiiboUnlocked(), and the activity registers on App.bus in initialize and
 * unregisters in onDestroy, so a PurchaseMadeEvent refreshes them while the screen is open.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacterGame;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboGame;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Controls.Cards.AmiiboCards.Base.AmiiboCard;
import com.cylavio.world.UI.Controls.Cards.AmiiboCards.GameAmiiboCard;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AmiiboDetailActivity extends DetailActivity<Amiibo> {
    private static final String CLASS_NAME = "AmiiboDetailActivity";
    public static final String AMIIBO_ID = "AMIIBO_ID";

    private EditText edit_notes;
    private TextView text_serie;
    private TextView text_wave;
    private TextView text_release;
    private TextView text_name;
    private TextView text_number;
    private CheckBox check_owned;
    private CheckBox check_wishlist;
    /**
     * Not private because the generated binding class in this package assigns it; it stays null
     * until ButterKnife.bind runs in initialize.
     */
    @BindView(R.id.button_upgrade) Button button_upgrade;
    private LinearLayout layout_cards;
    private ProgressBar progressBar;
    private Unbinder unbinder;

    @Override
    protected void initialize() {
        super.initialize();

        App.trackScreen("AMIIBO_DETAIL");

        // Binding has to happen before checkVisibilityButtons below, which dereferences
        // button_upgrade.
        this.unbinder = ButterKnife.bind(this);

        this.layout_cards = (LinearLayout) findViewById(R.id.layout_cards);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);

        this.check_owned = (CheckBox) findViewById(R.id.check_owned);
        this.check_wishlist = (CheckBox) findViewById(R.id.check_wishlist);
        this.text_name = (TextView) findViewById(R.id.text_name);
        this.text_serie = (TextView) findViewById(R.id.text_series);
        this.text_wave = (TextView) findViewById(R.id.text_wave);
        this.text_release = (TextView) findViewById(R.id.text_release);
        this.text_number = (TextView) findViewById(R.id.text_character_number);
        this.edit_notes = (EditText) findViewById(R.id.edit_notes);

        this.checkVisibilityButtons();

        // Registration is matched by the unregister in onDestroy; between the two,
        // OnPurchaseMadeEventHandler receives purchase events.
        App.bus.register(this);

        // Both branches set the spacer and the FAB row explicitly, so the result depends only on
        // the current setting.
        if (AppSettings.getBoolean("HIDE_FAB_BUTTON_ROW_DETAIL", AppSettings.HIDE_FAB_BUTTON_ROW_DETAIL_DEFAULT)) {
            findViewById(R.id.spacer_fab_row).setVisibility(View.GONE);
            findViewById(R.id.layout_fab_button_row).setVisibility(View.GONE);
        } else {
            findViewById(R.id.spacer_fab_row).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_fab_button_row).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without the amiibo unlock the item can never be locked; with it, the base class decides.
     */
    @Override
    protected boolean canBeLocked() {
        if (App.products.hasAmiiboUnlocked()) {
            return super.canBeLocked();
        } else {
            return false;
        }
    }

    /**
     * Shows or hides the lock buttons from the unlock state; it is called after each refresh and
     * after a purchase.
     */
    private void checkVisibilityLockButtons() {
        if (App.products.hasAmiiboUnlocked()) {
            showLockButtons();
        } else {
            hideLockButtons();
        }
    }

    private void checkVisibilityButtons() {
        if (App.products.hasAmiiboUnlocked()) {
            button_upgrade.setVisibility(View.GONE);
        } else {
            button_upgrade.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.unbinder != null) {
            this.unbinder.unbind();
        }

        App.bus.unregister(this);
    }

    /**
     * Re-runs both visibility checks, so after a purchase the upgrade button disappears and the
     * lock buttons appear without reopening the screen.
     */
    @Subscribe
    public void OnPurchaseMadeEventHandler(PurchaseMadeEvent event) {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");
        this.checkVisibilityButtons();
        checkVisibilityLockButtons();
    }

    /**
     * Returns false; instead, LoadAndShowCardsTask calls trackItemState itself once the cards are
     * in the layout.
     */
    @Override
    protected boolean useDefaultItemTracking() {
        return false;
    }

    @Override
    protected boolean enableLongPressForImageChange() {
        return false;
    }

    /**
     * Falls back to "?" when the amiibo has no character.
     */
    @Override
    protected String getHeaderText() {
        if (item.hasCharacter()) {
            return item.getCharacter().name;
        }

        return "?";
    }

    @Override
    protected String getHeaderSubtext() {
        // Each link from character to wave to serie is null-checked, and a missing one gives "?".
        if (item.hasCharacter() && item.getCharacter().wave != null && item.getCharacter().wave.serie != null) {
            return item.getCharacter().wave.serie.name;
        }

        return "?";
    }

    @Override
    protected String getFabSearchText() {
        // Reads the name view that refreshView filled, so a name of "Mario" gives "amiibo Mario".
        return String.format("amiibo %s", this.text_name.getText().toString());
    }

    @Override
    protected int getMenuOverFlow() {
        return 0;
    }

    @Override
    protected boolean shouldCalculateBackgroundColorAfterImageload() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_amiibo;
    }

    @Override
    protected Amiibo loadItem(Bundle savedInstanceState, JsonReader jsonReader) {
        if (jsonReader != null) {
            try {
                return new Amiibo(jsonReader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        if (getIntent().hasExtra(AMIIBO_ID))
            return App.db.getById(Amiibo.class, getIntent().getIntExtra(AMIIBO_ID, 0));

        return null;
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // Ticking or unticking owned re-evaluates whether the wishlist box is shown.
        this.check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkWishlistVisibility();
            }
        });
    }

    /**
     * The wishlist box is hidden while owned is checked, because an owned amiibo cannot also be on
     * the wishlist.
     */
    private void checkWishlistVisibility() {
        check_wishlist.setVisibility(check_owned.isChecked() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void refreshView() {
        // An OnCheckedChangeListener fires only when the state changes, so the explicit call below
        // is still needed when the value was already set.
        this.check_owned.setChecked(this.item.is_owned);
        this.checkWishlistVisibility();
        this.check_wishlist.setChecked(this.item.is_wishlist);
        // Unlike the header getters, these lines assume that character, wave and serie are all
        // non-null.
        this.text_name.setText(this.item.getCharacter().name);
        this.text_serie.setText(this.item.getCharacter().wave.serie.name);
        this.text_wave.setHint(null);
        this.text_release.setText(this.item.getCharacter().wave.release);
        String number = this.item.getCharacter().character_number;

        // A number "012" becomes "#012"; a null or empty number is shown as is, without the
        // prefix.
        if (App.h.isNullOrEmpty(number) == false) {
            number = "#" + number;
        }

        this.text_number.setText(number);
        this.edit_notes.setText(this.item.notes);

        this.loadImage(this.item.getCharacter().imageUrlBig, this.item.getCharacter().imageUrlSmall, false, null, true);

        // A new task is started on every refresh, and the cards are built again from the current
        // item.
        new LoadAndShowCardsTask().execute();

        checkVisibilityLockButtons();
    }

    @Override
    protected boolean saveViewToObject(Amiibo item) {
        item.is_owned = this.check_owned.isChecked();
        item.is_wishlist = check_wishlist.isChecked();
        item.notes = this.edit_notes.getText().toString();

        if (item.is_owned) {
            item.is_wishlist = false;
        }

        return true;
    }

    @Override
    protected boolean persistObject(Amiibo item) {
        // The item is saved when the upgrade is owned or the database already holds amiibo data.
        // Otherwise a toast is shown and true is returned, so the caller proceeds as if the save
        // succeeded.
        if (App.products.hasAmiiboUnlocked() || App.db.hasAmiiboData()) {
            return App.db.save(item, SaveOptions.PostEvents);
        } else {
            App.h.showToast(this, "Changes not saved.\nUnlock amiibo upgrade.");
            return true;
        }
    }

    @Override
    protected boolean deleteItem(Amiibo item) {
        // Nothing is deleted; only report success.
        return true;
    }

    @Override
    protected String getGISQuery() {
        // With serie "Super Mario" and name "Mario" this gives "amiibo Super Mario (Mario)".
        return String.format("amiibo %s (%s)", this.item.getCharacter().wave.serie.name, this.item.getCharacter().name);
    }

    /**
     * doInBackground sorts the character's game lists in place and creates the cards. onPreExecute
     * and onPostExecute run on the UI thread, showing the progress bar, then hiding it and
     * attaching the cards.
     */
    private class LoadAndShowCardsTask extends AsyncTask<Void, Void, List<AmiiboCard>> {
        @Override
        protected List<AmiiboCard> doInBackground(Void... voids) {
            List<AmiiboCard> cards = new ArrayList<>();

            // Sort all games
            Collections.sort(item.getCharacter().games_read_only, new Comparator<AmiiboGame>() {
                @Override
                public int compare(AmiiboGame o1, AmiiboGame o2) {
                    return App.h.compareTo(o1.name, o2.name);
                }
            });
            Collections.sort(item.getCharacter().games_read_write, new Comparator<AmiiboGame>() {
                @Override
                public int compare(AmiiboGame o1, AmiiboGame o2) {
                    return App.h.compareTo(o1.name, o2.name);
                }
            });

            // Add all gamecards
            for (int i = 0; i < item.getCharacter().games_read_write.size(); i++) {
                cards.add(new GameAmiiboCard(AmiiboDetailActivity.this, item, i, AmiiboCharacterGame.Modes.Write));
            }

            for (int i = 0; i < item.getCharacter().games_read_only.size(); i++) {
                cards.add(new GameAmiiboCard(AmiiboDetailActivity.this, item, i, AmiiboCharacterGame.Modes.Read));
            }

            return cards;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown before the background work starts, and hidden again in onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<AmiiboCard> cards) {
            super.onPostExecute(cards);

            progressBar.setVisibility(View.GONE);

            // Add them to the layout
            for (int i = 0; i < cards.size(); i++) {
                AmiiboCard amiiboCard = cards.get(i);
                // initializeView comes before refreshView for each card, and the card is added to
                // layout_cards only after both.
                amiiboCard.initializeView();
                amiiboCard.refreshView();

                layout_cards.addView(amiiboCard);
            }

            // Item tracking runs only after all cards are attached, since useDefaultItemTracking
            // returns false.
            trackItemState();
        }
    }

    /**
     * Wired up by the generated binding class; the button argument is not used.
     */
    @OnClick(R.id.button_upgrade)
    public void onUpgrade(Button button) {
        App.h.showIapScreen(this);
    }
}
