/*
 * Card that shows and edits who the hardware item is currently loaned to, and since when. The
 * current loan is the first entry in item.loans with no end date. Removing the friend, picking a
 * different friend or changing the start date all act on that tracked collection at once (end
 * dates, new loans, itemChanged), and no database write for loans happens here. The constructor
 * reloads the loans from the database so these decisions start from current data. Friends can be
 * picked from the full friend list, or created and inserted from inside the dialog.
 */
package com.cylavio.world.UI.Controls.Cards.HardwareCards;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceWithNewDialog2;

import java.util.Date;
import java.util.List;

public class LoanHardwareCard extends HardwareCard {
    private static final String CLASS_NAME = "LoanHardwareCard";

    private TextView select_friend;
    private TextView select_loaned_since;
    private ImageView image_remove_friend;

    @Override
    protected int getLayoutId() { return R.layout.card__loan; }

    public LoanHardwareCard(Activity activity, Hardware item) {
        super(activity, item);

        // we need to reload up to date data
        item.loans = App.db.getLoansByHardwareId(item.id);
    }

    /**
     * Returns the first open loan (null end date), or null when the item is not loaned out; it
     * also sets the loan's back-reference to this item and reloads its friend from the database by
     * id.
     */
    private HardwareLoan getCurrentLoan() {
        for(HardwareLoan loan : item.loans) {
            if (loan.end_of_loan == null) {
                loan.hardware = item;

                if (loan.friend != null) {
                    loan.friend = (Friend)App.db.getById(Friend.class, loan.friend.id);
                }

                return loan;
            }
        }

        return null;
    }

    @Override
    protected void initialize() {
        select_friend = (TextView) findViewById(R.id.select_friend);
        select_loaned_since = (TextView) findViewById(R.id.select_loaned_since);
        image_remove_friend = (ImageView)findViewById(R.id.image_remove_friend);
    }

    @Override
    protected void hookEvents() {
        image_remove_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ending the loan keeps it in the collection with today's end date, so
                // getCurrentLoan no longer finds it and the fields clear on refresh.
                HardwareLoan loan = getCurrentLoan();
                if (loan != null) {
                    loan.end_of_loan = App.h.getDateNow();
                    // Marks the loan as changed in the tracked collection so the new end date is
                    // recorded.
                    item.loans.itemChanged(loan);
                    refreshView();
                }
            }
        });

        select_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<Friend> friends = App.db.getAll(Friend.class);
                App.h.showDialog((Activity)getContext(), new MultipleChoiceWithNewDialog2<Friend>(
                        "Select friend",
                        R.layout.dialog_select_friend,
                        friends,
                        new MultipleChoiceWithNewDialog2.OnAction<Friend>() {
                            @Override
                            public void onSelect(Friend friend) {
                                // Three cases: with no open loan a new one is started; with an
                                // open loan to a friend of nonzero id, a different friend ends it
                                // and starts a new loan, while the same friend changes nothing;
                                // with an open loan whose friend is null or has id 0, the friend
                                // is simply assigned.
                                HardwareLoan loan = getCurrentLoan();
                                if (loan == null || (loan.friend != null && loan.friend.id != 0)) {
                                    if (loan != null && loan.friend.id != friend.id) {
                                        loan.end_of_loan = App.h.getDateNow();
                                        item.loans.itemChanged(loan);
                                    }

                                    if (loan == null || loan.friend.id != friend.id) {
                                        loan = new HardwareLoan();
                                        loan.hardware = item;
                                        loan.friend = friend;
                                        loan.start_of_loan = App.h.getDateNow();

                                        // New loans are only added to the tracked collection; they
                                        // start today until the date picker changes that.
                                        item.loans.add(loan);
                                    }
                                } else {
                                    loan.friend = friend;
                                }

                                refreshView();
                            }

                            @Override
                            public void onCreateObject(String name) {
                                // The friend is put at the head of the dialog's list only if the
                                // database insert succeeds.
                                Friend friend = new Friend(name);
                                if (App.db.insert(friend, SaveOptions.ShowToast_PostEvents)) {
                                    friends.add(0, friend);
                                }
                            }

                            @Override
                            public void onSave(List deletedItems, List savedItems) { }

                            @Override
                            public void onCancel() { }

                            @Override
                            public void onSearch(ListView listGames) { }
                        }));
            }
        });

        select_loaned_since.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HardwareLoan loan = getCurrentLoan();
                // A date can only be set on an open loan that shows a friend's name.
                if (loan == null || App.h.isNullOrEmpty((CharSequence) select_friend.getText())) {
                    App.h.showToast("First select a friend to loan to.");
                    return;
                }

                new DatePickerDialog(
                        getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // java.util.Date counts years from 1900 and months from 0, so
                                // picking 2015-03-07 gives new Date(115, 2, 7); the time is then
                                // cleared to midnight.
                                loan.start_of_loan = new Date(year - 1900, monthOfYear, dayOfMonth);
                                loan.start_of_loan.setHours(0);
                                loan.start_of_loan.setMinutes(0);
                                loan.start_of_loan.setSeconds(0);
                                item.loans.itemChanged(loan);

                                refreshView();
                            }
                        },
                        loan.start_of_loan.getYear()+1900,
                        loan.start_of_loan.getMonth(),
                        loan.start_of_loan.getDate()).show();
            }
        });
    }

    @Override
    public void saveViewToObject(Hardware game) { }

    @Override
    public void refreshView() {
        // The loan is found on the calling thread and only the view updates run on the UI thread.
        final HardwareLoan loan = getCurrentLoan();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loan != null) {
                    image_remove_friend.setVisibility(View.VISIBLE);
                    // A loan without a friend or start date leaves the matching field empty.
                    select_friend.setText(loan.friend != null ? loan.friend.getFullname() : null);
                    select_loaned_since.setText(loan.start_of_loan != null ? App.h.convertToUIDateString(loan.start_of_loan) : null);

                } else {
                    image_remove_friend.setVisibility(View.GONE);
                    select_friend.setText(null);
                    select_loaned_since.setText(null);
                }
            }
        });
    }

    @Override
    public String getActionText() { return "LOAN"; }
}
