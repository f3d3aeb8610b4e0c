/*
 * Lists a friend's past hardware loans in a card and lets the user forget one. The constructor
 * loads item.hardware_loans_previous, refreshes each loan's hardware and friend, and sorts it
 * newest first. initialize must run before refreshView and invalidateAdapter, which both use the
 * list view. Forgetting a loan deletes its stored row by id, drops it from the in-memory list and
 * rebuilds the adapter. invalidateAdapter redraws the adapter already set, without building a new
 * one.
 */
package com.cylavio.world.UI.Controls.Cards.FriendCards;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.HardwareLoanListAdapter;
import com.cylavio.world.UI.Controls.Cards.FriendCards.Base.FriendCard;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

import java.util.Collections;
import java.util.Comparator;

public class HardwareLoansPreviousFriendCard extends FriendCard {
    private static final String CLASS_NAME = "HardwareLoansPreviousFriendCard";

    private ExpandableHeightListView list;

    public HardwareLoansPreviousFriendCard(Activity activity, Friend item) {
        super(activity, item);

        loadFromDatabase();
    }

    private void loadFromDatabase() {
        item.hardware_loans_previous = App.db.getHardwarePreviouslyLoanedByFriend(item.id);

        // refresh the hardware and friend of each loan so they are fully loaded
        for (HardwareLoan x: item.hardware_loans_previous) {
            App.db.refresh(x.hardware);
            App.db.refresh(x.friend);
        }

        // Compares with after() instead of compareTo. A later start wins; when the starts are
        // equal, a later end wins; 0 is returned only when both dates match.
        Collections.sort(item.hardware_loans_previous.asList(), new Comparator<HardwareLoan>() {
            @Override
            public int compare(HardwareLoan x1, HardwareLoan x2) {
                // order descending
                if (x1.start_of_loan.after(x2.start_of_loan)) return -1;
                if (x2.start_of_loan.after(x1.start_of_loan)) return 1;

                // This is reached only when the starts are equal. For end times 100 and 200, x2 is
                // after x1, so 1 is returned and x2 goes first, the reverse of the game card's tie
                // order.
                if (x1.end_of_loan.after(x2.end_of_loan)) return -1;
                if (x2.end_of_loan.after(x1.end_of_loan)) return 1;

                return 0;
            }
        });
    }

    /**
     * There are no controls to hook; past loans are only removed through the adapter's delete
     * action.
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
     * refreshView must have set a HardwareLoanListAdapter first; before that, getAdapter returns
     * null and the call fails.
     */
    public void invalidateAdapter() {
        ((ArrayAdapter) list.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void refreshView(){
        list.setAdapter(new HardwareLoanListAdapter(activity, item.hardware_loans_previous.asList(), true, new HardwareLoanListAdapter.OnAction() {
            @Override
            public void onDelete(final HardwareLoan hardwareLoan) {
                final HardwareLoansPreviousFriendCard this_ = HardwareLoansPreviousFriendCard.this;

                App.h.showConfirmationDialog(activity, "Forget?", String.format("Forget about the '%s' loan?", hardwareLoan.hardware.toString()), new Helper.OnActionConfirmation() {
                    @Override
                    public void onYes(DialogInterface dialog) {
                        // The stored row and the in-memory entry are removed together before the
                        // rebuild, so the view matches the database.
                        App.db.deleteById(HardwareLoan.class, hardwareLoan.id);
                        item.hardware_loans_previous.remove(hardwareLoan);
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
    protected int getLayoutId() { return R.layout.card_friend_hardware_loan_previous; }

    /**
     * There is nothing to copy back, because forgetting changes item.hardware_loans_previous
     * directly.
     */
    @Override
    public void saveViewToObject(Friend item) { }

}
