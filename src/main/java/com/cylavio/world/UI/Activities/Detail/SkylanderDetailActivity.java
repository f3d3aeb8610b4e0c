/*
 * Shows one Skylander character's name, element and types, and lets the user edit its owned,
 * wishlist, level and notes fields, writing edits back to its db record. The character comes from
 * a JSON reader or from an intent id. Each refreshView fills the widgets and then starts
 * LoadAndShowCardsTask, which sorts the character's games by id off the UI thread and adds one
 * GameSkylanderCard per game. Default item tracking is turned off; trackItemState runs only after
 * the cards are added. Saving is allowed when the Skylanders purchase is unlocked or the database
 * already holds Skylanders data, and purchase events from the App bus refresh the upgrade button.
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
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCharacter;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderGame;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Controls.Cards.SkylandersCards.GameSkylanderCard;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("SameParameterValue")
public class SkylanderDetailActivity extends DetailActivity<SkylanderCharacter>
{
    public final static String SKYLANDER_ID = "SKYLANDER_ID";

    private static final String CLASS_NAME = "SkylanderDetailActivity";
    private Unbinder unbinder;

    private LinearLayout layout_cards;
    private ProgressBar progressBar;
    private CheckBox check_owned;
    private CheckBox check_wishlist;
    private EditText edit_notes;
    private EditText edit_level;
    private TextView text_name;
    private TextView text_element;
    private TextView text_types;
    private View layout_level;

    @BindView(R.id.button_upgrade) Button button_upgrade;

    /**
     * Otto calls this only between register in initialize and unregister in onDestroy, so the
     * upgrade button updates right after a purchase.
     */
    @Subscribe public void OnPurchaseMadeEventHandler(PurchaseMadeEvent event)
    {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");
        checkVisibilityUpgradeButton();
    }

    private void checkVisibilityUpgradeButton()
    {
        if (App.products.hasSkylandersUnlocked()) { button_upgrade.setVisibility(View.GONE); }
        else { button_upgrade.setVisibility(View.VISIBLE); }
    }

    @Override protected int getLayoutId() { return R.layout.detail_skylander; }
    @Override protected String getFabSearchText() { return String.format("skylanders %s", text_name.getText().toString()); }
    /**
     * A character with no element gives "skylander X" instead of "skylander X (Y)", so a null
     * element never produces an empty pair of parentheses.
     */
    @Override protected String getGISQuery() { return (item.element != null) ? String.format("skylander %s (%s)", item.name, item.element.name) : String.format("skylander %s", item.name); }
    @Override protected String getHeaderSubtext() { return (item.element != null) ? item.element.name : null; }
    @Override protected String getHeaderText() { return item.name; }
    @Override protected int getMenuOverFlow() { return 0; }
    @Override protected boolean enableLongPressForImageChange() { return false; }
    /**
     * Tracking is instead triggered from LoadAndShowCardsTask.onPostExecute, once the game cards
     * are in place.
     */
    @Override protected boolean useDefaultItemTracking() { return false; }
    @Override protected boolean shouldCalculateBackgroundColorAfterImageload() { return false; }

    @Override
    protected void hookEvents()
    {
        super.hookEvents();
        check_owned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            refreshViewVisiblity();
        }});
    }

    /**
     * Owned hides the wishlist box and shows the level row. Unowned does the reverse.
     */
    private void refreshViewVisiblity()
    {
        check_wishlist.setVisibility((check_owned.isChecked()) ? View.GONE : View.VISIBLE);
        layout_level.setVisibility((check_owned.isChecked()) ? View.VISIBLE : View.GONE);
        // Clearing the level when the row hides means that unchecking owned and saving stores
        // level 0.
        if (layout_level.getVisibility() == View.GONE) { edit_level.setText(null); }
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        App.trackScreen("SKYLANDER_DETAIL");
        // button_upgrade is filled here, so this bind must come before
        // checkVisibilityUpgradeButton.
        unbinder = ButterKnife.bind(this);

        layout_cards = (LinearLayout)findViewById(R.id.layout_cards);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        check_owned = (CheckBox)findViewById(R.id.check_owned);
        check_wishlist = (CheckBox)findViewById(R.id.check_wishlist);
        text_name = (TextView)findViewById(R.id.text_name);
        text_element = (TextView)findViewById(R.id.text_element);
        text_types = (TextView)findViewById(R.id.text_types);
        edit_notes = (EditText)findViewById(R.id.edit_notes);
        edit_level = (EditText)findViewById(R.id.edit_level);
        layout_level = findViewById(R.id.layout_level);

        checkVisibilityUpgradeButton();
        App.bus.register(this);
    }

    @Override
    protected SkylanderCharacter loadItem(Bundle savedInstanceState, JsonReader jr)
    {
        if (jr != null)
        {
            try { return new SkylanderCharacter(jr); }
            catch (IOException e) { App.h.logWarn(CLASS_NAME, "loadItem", e.toString()); }
        }
        if (getIntent().hasExtra(SKYLANDER_ID))
        {
            // The hasExtra guard keeps the default id 0 from being looked up; with no reader and
            // no extra, null is returned.
            return App.h.getById(SkylanderData.getInstance().characters, getIntent().getIntExtra(SKYLANDER_ID, 0));
        }
        return null;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (unbinder != null) { unbinder.unbind(); }
        App.bus.unregister(this);
    }

    @OnClick(R.id.button_upgrade) public void onUpgrade(Button button) { App.h.showIapScreen(this); }

    @Override protected boolean deleteItem(SkylanderCharacter item) { return true; }

    @Override
    protected boolean persistObject(SkylanderCharacter item)
    {
        // Saving is blocked only when both checks fail, so existing Skylanders data in the
        // database allows edits even without the unlock.
        if (!App.products.hasSkylandersUnlocked() && !App.db.hasSkylandersData())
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
        text_element.setText((item.element != null) ? item.element.name : null);
        text_types.setText(App.h.join(item.types, ", "));
        // An empty join result, such as a character with no types, hides the types row.
        if (App.h.isNullOrEmpty(text_types.getText())) { text_types.setVisibility(View.GONE); }
        edit_notes.setText(item.getDb().notes);
        // A level of 0 or less leaves the field as it is instead of showing "0".
        if (item.getDb().level > 0) { edit_level.setText(String.valueOf(item.getDb().level)); }

        refreshViewVisiblity();
        loadImage(item.image_big, null, false, null, true);
        // Cards are built on each refresh, after the widgets above are filled.
        new LoadAndShowCardsTask().execute();
    }

    @Override
    protected boolean saveViewToObject(SkylanderCharacter item)
    {
        item.getDb().is_owned = check_owned.isChecked();
        item.getDb().is_wishlist = check_wishlist.isChecked();
        item.getDb().notes = edit_notes.getText().toString();
        // A blank field saves level 0, and non-numeric text also falls back to 0.
        if (!App.h.isNullOrEmpty(edit_level.getText())) { item.getDb().level = App.h.convertToInt(edit_level.getText(), 0); }
        else { item.getDb().level = 0; }
        if (item.getDb().is_owned) { item.getDb().is_wishlist = false; }

        return true;
    }

    /**
     * doInBackground sorts and builds the cards, and onPostExecute, on the UI thread, sets up each
     * card and adds it to layout_cards. The progress bar is visible from onPreExecute until the
     * cards are added.
     */
    private class LoadAndShowCardsTask extends AsyncTask<Void, Void, List<GameSkylanderCard>>
    {
        @Override
        protected List<GameSkylanderCard> doInBackground(Void... params)
        {
            List<GameSkylanderCard> cards = new ArrayList<>();
            // Sorting happens in place on item.games before the cards are built, because each card
            // gets only an index i. For example, game ids 3, 1, 2 become 1, 2, 3, so card 0 shows
            // game id 1. Comparing with < and > avoids the overflow that subtracting ids could
            // cause.
            Collections.sort(item.games, new Comparator<SkylanderGame>() {
                @Override
                public int compare(SkylanderGame g1, SkylanderGame g2)
                {
                    if (g1.id > g2.id) { return 1; }
                    if (g1.id < g2.id) { return -1; }
                    return 0;
                }
            });

            // Cards are only constructed here; their views are set up later in onPostExecute on
            // the UI thread.
            for (int i = 0; i < item.games.size(); i++) { cards.add(new GameSkylanderCard(SkylanderDetailActivity.this, item, i)); }
            return cards;
        }

        @Override
        protected void onPostExecute(List<GameSkylanderCard> result)
        {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            for(int i = 0; i < result.size(); i++)
            {
                GameSkylanderCard card = result.get(i);
                // Each card is initialized and refreshed before it is added, so it enters the
                // layout already filled.
                card.initializeView();
                card.refreshView();
                layout_cards.addView(card);
            }
            // Item state is tracked only after all cards have been added.
            trackItemState();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
