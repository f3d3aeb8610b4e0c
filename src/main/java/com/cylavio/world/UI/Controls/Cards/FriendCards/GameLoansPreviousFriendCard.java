/*
 * Lists a friend's past game loans in a card and lets the user forget one. The constructor loads
 * item.game_loans_previous, refreshes each loan's game and friend, and sorts the list. initialize
 * must run before refreshView or invalidateAdapter, because both use the list view. Forgetting a
 * loan deletes its stored row by id, removes it from the in-memory list and rebuilds the adapter.
 * invalidateAdapter redraws the existing adapter without building a new one.
 */
package com.cylavio.world.UI.Controls.Cards.FriendCards;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.GameLoanListAdapter;
import com.cylavio.world.UI.Controls.Cards.FriendCards.Base.FriendCard;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

import java.util.Collections;
import java.util.Comparator;

public class GameLoansPreviousFriendCard extends FriendCard {
    private static final String CLASS_NAME = "GameLoansPreviousFriendCard";

    private ExpandableHeightListView list;

    public GameLoansPreviousFriendCard(Activity activity, Friend item) {
        super(activity, item);

        loadFromDatabase();
    }

    private void loadFromDatabase() {
        item.game_loans_previous = App.db.getGamesPreviouslyLoanedByFriend(item.id);

        // refresh the game and friend of each loan so they are fully loaded
        for (GameLoan x: item.game_loans_previous) {
            App.db.refresh(x.game);
            App.db.refresh(x.friend);
        }

        // Sorts newest start first. When two loans have the same start, the earlier end comes
        // first: with end times 100 and 200, compareTo gives -1 for the first, so it stays ahead.
        Collections.sort(item.game_loans_previous.asList(), new Comparator<GameLoan>() {
            @Override
            public int compare(GameLoan x1, GameLoan x2) {
                int startDiff = x1.start_of_loan.compareTo(x2.start_of_loan) * -1;
                if (startDiff != 0) return startDiff;
                return x1.end_of_loan.compareTo(x2.end_of_loan);
            }
        });
    }

    /**
     * There are no controls to hook: past loans are only shown, and removed through the adapter's
     * delete action.
     */
    @Override
    protected void hookEvents(){

    }

    @Override
    protected void initialize() {
        list = (ExpandableHeightListView) findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.text_empty_list));
    }

    /**
     * refreshView must have set a GameLoanListAdapter first; otherwise getAdapter returns null and
     * the cast or the call fails.
     */
    public void invalidateAdapter() {
        ((ArrayAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void refreshView(){
        list.setAdapter(new GameLoanListAdapter(activity, item.game_loans_previous.asList(), true, new GameLoanListAdapter.OnAction() {
            @Override
            public void onDelete(final GameLoan gameLoan) {
                final GameLoansPreviousFriendCard this_ = GameLoansPreviousFriendCard.this;

                App.h.showConfirmationDialog(activity, "Forget?", String.format("Forget about the '%s' loan?", gameLoan.game.toString()), new Helper.OnActionConfirmation() {
                    @Override
                    public void onYes(DialogInterface dialog) {
                        // Removes the stored row and the in-memory entry together, then rebuilds
                        // the adapter, so the shown list matches the database.
                        App.db.deleteById(GameLoan.class, gameLoan.id);
                        item.game_loans_previous.remove(gameLoan);
                        this_.refreshView();
                    }

                    @Override
                    public void onNo() {
                    }
                });
            }
        }));
    }

    @Override
    protected int getLayoutId() { return R.layout.card_friend_game_loan_previous; }

    @Override
    public void saveViewToObject(Friend item) { }

}
