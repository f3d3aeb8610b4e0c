/*
 * Shows and edits one friend: name, first name, street, city and a country field with suggestions,
 * plus cards listing the friend's current and previous game and hardware loans. The item is loaded
 * from saved JSON, from an ID extra, or created as a blank friend. refreshView fills the fields
 * and starts LoadAndShowCardsTask, which builds the cards and only then records item tracking,
 * since default tracking is switched off. Saving goes through App.db.saveFriend, and deleting
 * waits for a confirmation dialog.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cylavio.world.App;
import com.cylavio.world.DataActions;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Controls.Cards.FriendCards.Base.FriendCard;
import com.cylavio.world.UI.Controls.Cards.FriendCards.GameLoansCurrentFriendCard;
import com.cylavio.world.UI.Controls.Cards.FriendCards.GameLoansPreviousFriendCard;
import com.cylavio.world.UI.Controls.Cards.FriendCards.HardwareLoansCurrentFriendCard;
import com.cylavio.world.UI.Controls.Cards.FriendCards.HardwareLoansPreviousFriendCard;
import com.cylavio.world._common.Helper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

// Display a friend with its current and previous loans
public class FriendDetailActivity extends DetailActivity<Friend> {
    private final static String CLASS_NAME = "FriendDetailActivity";
    /**
     * Intent extra key with the int ID of the friend to load.
     */
    public final static String FRIEND_ID = "FRIEND_ID";

    // region Private variables (incl. view elements)
    // ============================================================================================
    private EditText                        edit_name;
    private EditText                        edit_first_name;
    private EditText                        edit_address;
    private EditText                        edit_city;
    private AutoCompleteTextView            edit_country;

    private ProgressBar                     progressBar;
    /**
     * Container the loan cards are appended to once the task finishes.
     */
    private LinearLayout                    layout_cards;
    // ============================================================================================
    // endregion

    // region Initialization methods
    // ============================================================================================

    @Override
    protected int getLayoutId() {
        return R.layout.detail_friend;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_friend;
    }

    @Override
    protected void initialize() {
        super.initialize();

        // Track analytics
        App.trackScreen("FRIEND_DETAIL");

        // Views
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        layout_cards = (LinearLayout) findViewById(R.id.layout_cards);

        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_first_name = (EditText) findViewById(R.id.edit_first_name);

        // The address field is the view with ID edit_street and maps to item.street.
        edit_address = (EditText) findViewById(R.id.edit_street);
        edit_city = (EditText) findViewById(R.id.edit_city);
        edit_country = (AutoCompleteTextView) findViewById(R.id.edit_country);
        // Suggestions come from the countries_array resource. Typed text outside that list is
        // still accepted and saved as is.
        edit_country.setAdapter(new ArrayAdapter<>(this, R.layout.list_item_simple_1, getResources().getStringArray(R.array.countries_array)));
    }

    @Override
    protected boolean useDefaultItemTracking() {
        // Turns off the base class's automatic item tracking. trackItemState is called from
        // LoadAndShowCardsTask.onPostExecute instead, after the cards exist.
        return false;
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();
    }

    // endregion

    // region Overridden methods + logic
    // ============================================================================================
    @Override
    protected Friend loadItem(Bundle savedInstanceState, JsonReader reader) {
        // A reader that fails with IOException is logged and skipped, falling back to FRIEND_ID
        // and then to a new blank friend.
        if (reader != null) {
            try {
                return new Friend(reader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
                // Continue
            }
        }

        if (getIntent().hasExtra(FRIEND_ID)) {
            return App.db.getById(Friend.class, getIntent().getIntExtra(FRIEND_ID, 0));
        } else {
            return new Friend();
        }
    }

    @Override
    protected String getGISQuery() {
        // Gives first name, then name, joined by a space: X and Y give "X Y", and two empty fields
        // give a single space.
        return String.format("%s %s", edit_first_name.getText().toString(), edit_name.getText().toString());
    }

    @Override
    protected boolean onMenuClick(int id) {
        switch (id) {
            case R.id.menu_change_image:
                showSelectCoverDialog(this);
                return true;

            default:
                return super.onMenuClick(id);
        }
    }

    @Override
    protected boolean persistObject(Friend item) {
        // Saves through the friend-specific database call and returns its success flag.
        return App.db.saveFriend(item);
    }

    @Override
    protected String getHeaderText() {
        // The header shows the first name, and the subtext shows the name field.
        return edit_first_name.getText().toString();
    }

    @Override
    protected String getHeaderSubtext() {
        return edit_name.getText().toString();
    }

    @Override
    protected boolean deleteItem(final Friend item) {
        // Returns false right away. The delete and finish() happen only when the user confirms, and
        // No leaves the friend and the screen untouched.
        App.h.showConfirmationDialog(this, "Delete?", "Are you sure you want to delete the friend?", new Helper.OnActionConfirmation() {
            @Override
            public void onYes(DialogInterface dialogInterface) {
                DataActions.deleteFriend(item);
                finish();
            }

            @Override public void onNo() { }
        });

        return false;
    }

    @Override
    protected void refreshView() {
        edit_name.setText(item.name);
        edit_first_name.setText(item.first_name);

        edit_address.setText(item.street);
        edit_city.setText(item.city);
        edit_country.setText(item.country);

        // Fields are set synchronously; the loan cards appear later, when the task's onPostExecute
        // runs.
        new LoadAndShowCardsTask().execute();
    }

    /**
     * Shows the progress bar in onPreExecute. Then, in onPostExecute on the UI thread, it builds
     * four loan cards from item and adds them to layout_cards.
     */
    private class LoadAndShowCardsTask extends AsyncTask<Void, Void, List<FriendCard>> {
        @Override
        protected List<FriendCard> doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(List<FriendCard> articles) {
            super.onPostExecute(articles);

            // The two previous-loan cards are made first so the current-loan callbacks below can
            // refer to them.
            final HardwareLoansPreviousFriendCard previousHardwareCard = new HardwareLoansPreviousFriendCard(FriendDetailActivity.this, item);
            final GameLoansPreviousFriendCard previousGameCard = new GameLoansPreviousFriendCard(FriendDetailActivity.this, item);

            List<FriendCard> cards = new ArrayList<>();
            // When a game loan is removed from the current card, the previous-games card's adapter
            // is invalidated. Hardware loans are wired the same way in the next card.
            cards.add(new GameLoansCurrentFriendCard(FriendDetailActivity.this, item, new GameLoansCurrentFriendCard.OnAction() {
                @Override
                public void onRemoveFromCurrent(GameLoan loan) {
                    previousGameCard.invalidateAdapter();
                }
            }));
            cards.add(new HardwareLoansCurrentFriendCard(FriendDetailActivity.this, item, new HardwareLoansCurrentFriendCard.OnAction() {
                @Override
                public void onRemoveFromCurrent(HardwareLoan loan) {
                    previousHardwareCard.invalidateAdapter();
                }
            }));
            // Final order in the layout: current games, current hardware, previous games, previous
            // hardware.
            cards.add(previousGameCard);
            cards.add(previousHardwareCard);

            progressBar.setVisibility(View.GONE);

            // Each card is initialized and refreshed before it is added, so it enters the layout
            // with its data filled in.
            for (int i = 0; i < cards.size(); i++) {
                FriendCard card = cards.get(i);
                card.initializeView();
                card.refreshView();
                layout_cards.addView(card);
            }

            // Track screen with item ID
            trackItemState();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean saveViewToObject(Friend item) {
        item.name = edit_name.getText().toString().trim();
        item.first_name = edit_first_name.getText().toString().trim();
        // All five fields are trimmed, so an empty field stores an empty string, not null.
        item.street = edit_address.getText().toString().trim();
        item.city = edit_city.getText().toString().trim();
        item.country = edit_country.getText().toString().trim();
        return true;
    }

    // ============================================================================================
    // endregion

}
