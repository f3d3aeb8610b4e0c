/*
 * Shows a friend's hardware that is on loan now as a card, and lets the user lend more or mark an
 * item returned. The constructor loads item.hardware_loans_current from the database, refreshes
 * each loan's hardware and friend, and sorts the list newest first. initialize must run before
 * hookEvents and refreshView, which use the list and the add link it finds. A return stamps the
 * end date, moves the loan into item.hardware_loans_previous, rebuilds the view and reports the
 * loan through OnAction.
 */
package com.cylavio.world.UI.Controls.Cards.FriendCards;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.HardwareLoanListAdapter;
import com.cylavio.world.UI.Controls.Cards.FriendCards.Base.FriendCard;
import com.cylavio.world.ViewActions;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class HardwareLoansCurrentFriendCard extends FriendCard {
    private static final String CLASS_NAME = "HardwareLoansCurrentFriendCard";

    private ExpandableHeightListView list;
    private TextView text_add_loan;

    /**
     * Receiver told after a loan is moved out of the current list; it is called without a null
     * check, so the constructor must get a non-null value.
     */
    private OnAction onAction;
    public interface OnAction{
        void onRemoveFromCurrent(HardwareLoan hardwareLoan);
    }

    public HardwareLoansCurrentFriendCard(Activity activity, Friend item, OnAction onAction) {
        super(activity, item);

        this.onAction = onAction;

        // Runs in the constructor after super, so item already names the friend whose id is
        // queried, and the list is filled before refreshView reads it.
        loadFromDatabase();
    }

    private void loadFromDatabase() {
        item.hardware_loans_current = App.db.getHardwareCurrentlyLoanedByFriend(item.id);

        // refresh the hardware and friend of each loan so they are fully loaded
        for (HardwareLoan x: item.hardware_loans_current) {
            App.db.refresh(x.hardware);
            App.db.refresh(x.friend);
        }

        // Sorts the backing list in place, newest start first. If x1 started after x2, compareTo
        // gives 1 and the -1 factor makes it -1, so x1 is listed first.
        Collections.sort(item.hardware_loans_current.asList(), new Comparator<HardwareLoan>() {
            @Override
            public int compare(HardwareLoan x1, HardwareLoan x2) {
                return x1.start_of_loan.compareTo(x2.start_of_loan) * -1;
            }
        });
    }

    @Override
    protected void hookEvents(){
        text_add_loan.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Unlike the game card, no prompt title is passed; onDone receives the picked
                // hardware.
                ViewActions.showSelectionHardware(activity, null, new ViewActions.OnShowSelection<Hardware>() {
                    @Override public void onDone(Hardware hardware) {
                        // add
                        HardwareLoan hardwareLoan = new HardwareLoan();
                        // The new loan starts at App.h.getDateNow() and has no end date until it
                        // is returned.
                        hardwareLoan.hardware = hardware;
                        hardwareLoan.friend = item;
                        hardwareLoan.start_of_loan = App.h.getDateNow();

                        // The loan is appended at the end, so it is out of the newest-first order
                        // until the next load; refreshView rebuilds the adapter so it shows.
                        item.hardware_loans_current.add(hardwareLoan);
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
        // Builds a fresh adapter over hardware_loans_current on every call, so changes to the list
        // are picked up without notifying the old adapter.
        list.setAdapter(new HardwareLoanListAdapter(activity, item.hardware_loans_current.asList(), true, new HardwareLoanListAdapter.OnAction() {
            @Override
            public void onDelete(final HardwareLoan hardwareLoan) {
                // Keeps the outer card, since this inside the nested anonymous listener would mean
                // the confirmation callback.
                final HardwareLoansCurrentFriendCard this_ = HardwareLoansCurrentFriendCard.this;

                App.h.showConfirmationDialog(activity, "Got it back?", String.format("Remove '%s' from the loaned list?", hardwareLoan.hardware.toString()), new Helper.OnActionConfirmation() {
                    @Override
                    public void onYes(DialogInterface dialog) {
                        // Order: stamp the end date, move the loan from the current list to the
                        // previous list, rebuild the view, and only then tell the owner, so the
                        // listener sees the loan already in hardware_loans_previous.
                        hardwareLoan.end_of_loan = new Date();
                        item.hardware_loans_current.remove(hardwareLoan);
                        item.hardware_loans_previous.add(hardwareLoan);
                        this_.refreshView();

                        this_.onAction.onRemoveFromCurrent(hardwareLoan);
                    }

                    @Override
                    public void onNo() {
                    }
                });
            }
        }));
    }

    @Override
    protected int getLayoutId() { return R.layout.card_friend_hardware_loan_current; }

    /**
     * There is nothing to copy back, because lending and returning change item's loan lists
     * directly.
     */
    @Override
    public void saveViewToObject(Friend item) { }
}
