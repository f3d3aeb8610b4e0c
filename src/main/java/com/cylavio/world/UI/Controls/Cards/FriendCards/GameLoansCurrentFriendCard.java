/*
 * Shows a friend's games that are on loan now as a card, and lets the user add or return one. The
 * constructor fills item.game_loans_current from the database, newest loan first. initialize finds
 * the list and the add link, which hookEvents and refreshView both use, so it must run before
 * them. Picking a game adds a loan that starts now. Confirming a return stamps the end date, moves
 * the loan into item.game_loans_previous and reports it through OnAction.
 */
package com.cylavio.world.UI.Controls.Cards.FriendCards;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.GameLoanListAdapter;
import com.cylavio.world.UI.Controls.Cards.FriendCards.Base.FriendCard;
import com.cylavio.world.ViewActions;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class GameLoansCurrentFriendCard extends FriendCard {
    private static final String CLASS_NAME = "GameLoansCurrentFriendCard";

    private ExpandableHeightListView list;
    private TextView text_add_loan;

    /**
     * Receiver told after a loan leaves the current list; it is called without a null check, so
     * the constructor must get a non-null value if removals can be confirmed.
     */
    private OnAction onAction;
    public interface OnAction{
        void onRemoveFromCurrent(GameLoan gameLoan);
    }

    public GameLoansCurrentFriendCard(Activity activity, Friend item, OnAction onAction) {
        super(activity, item);

        this.onAction = onAction;

        // Runs in the constructor after super, so item already holds the friend whose id is
        // queried, and the list exists before refreshView reads it.
        loadFromDatabase();
    }

    private void loadFromDatabase() {
        item.game_loans_current = App.db.getGamesCurrentlyLoanedByFriend(item.id);

        // refresh the game and friend of each loan so they are fully loaded
        for (GameLoan x: item.game_loans_current) {
            App.db.refresh(x.game);
            App.db.refresh(x.friend);
        }

        // Sorts the backing list in place, newest start first. If x1 started later than x2,
        // compareTo gives 1 and the -1 factor turns it into -1, so x1 is placed first.
        Collections.sort(item.game_loans_current.asList(), new Comparator<GameLoan>() {
            @Override
            public int compare(GameLoan x1, GameLoan x2) {
                return x1.start_of_loan.compareTo(x2.start_of_loan) * -1;
            }
        });
    }

    @Override
    protected void hookEvents(){
        text_add_loan.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // onDone receives the chosen game and builds a new loan for this card's friend.
                ViewActions.showSelectionGame("Loan what game?", activity, null, new ViewActions.OnShowSelection<Game>() {
                    @Override public void onDone(Game game) {
                        // add
                        GameLoan gameLoan = new GameLoan();
                        // The loan gets a start date from App.h.getDateNow() but no end date until
                        // it is returned.
                        gameLoan.game = game;
                        gameLoan.friend = item;
                        gameLoan.start_of_loan = App.h.getDateNow();

                        // The loan is appended at the end, so it sits outside the newest-first
                        // order until the list is loaded and sorted again; refreshView then
                        // rebuilds the adapter so the row appears.
                        item.game_loans_current.add(gameLoan);
                        refreshView();
                    }
                });
            }
        });
    }

    @Override
    protected void initialize() {
        list = (ExpandableHeightListView) findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.text_empty_list));

        text_add_loan = (TextView) findViewById(R.id.text_add_loan);
    }

    @Override
    public void refreshView(){
        // Builds a fresh adapter over game_loans_current on every call instead of notifying the
        // old one, so it picks up any additions or removals.
        list.setAdapter(new GameLoanListAdapter(activity, item.game_loans_current.asList(), true, new GameLoanListAdapter.OnAction() {
            @Override
            public void onDelete(final GameLoan gameLoan) {
                // Keeps the outer card, because inside the nested anonymous listener this would
                // mean the confirmation callback.
                final GameLoansCurrentFriendCard this_ = GameLoansCurrentFriendCard.this;

                App.h.showConfirmationDialog(activity, "Got it back?", String.format("Remove '%s' from the loaned list?", gameLoan.game.toString()), new Helper.OnActionConfirmation() {
                    @Override
                    public void onYes(DialogInterface dialog) {
                        // The order matters. The end date is set, the loan moves from the current
                        // list to the previous list, and the view is rebuilt; only then is the
                        // owner told, so the listener sees the loan already moved.
                        gameLoan.end_of_loan = new Date();
                        item.game_loans_current.remove(gameLoan);
                        item.game_loans_previous.add(gameLoan);
                        this_.refreshView();

                        this_.onAction.onRemoveFromCurrent(gameLoan);
                    }

                    @Override
                    public void onNo() {
                    }
                });
            }
        }));
    }

    @Override
    protected int getLayoutId() { return R.layout.card_friend_game_loan_current; }

    /**
     * There is nothing to copy back, because adds and returns change item's loan lists directly.
     */
    @Override
    public void saveViewToObject(Friend item) { }
}
