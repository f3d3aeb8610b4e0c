/*
 * Records which friend a game is loaned to and since when, on a card backed by the game's GameLoan
 * list loaded from the database in the constructor. The open loan is the first one without an end
 * date; each handler finds it through getCurrentLoan, edits it or adds a new loan, reports the
 * change through itemChanged or add on item.loans, and redraws with refreshView. Ended loans stay
 * in the list with their end date, so the list also keeps the loan history.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards;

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
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.R;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceWithNewDialog2;

import java.util.Date;
import java.util.List;

public class LoanGameCard extends GameCard {
    private final static String CLASS_NAME = "LoanGameCard";


    private ImageView image_remove_friend;
    private TextView select_friend;
    private TextView select_loaned_since;


    public LoanGameCard(Activity activity, Game game) {
        super(activity, game);

        // Replaces whatever loans the Game object held with the stored ones, so the card starts
        // from the database state.
        item.loans = App.db.getLoansByGameId(game.id);
    }


    /**
     * Returns the first loan whose end_of_loan is null, or null when the list is empty or every
     * loan has ended. Before returning it links the loan back to this game and reloads its friend
     * by id, so the friend's full name is available for display.
     */
    private GameLoan getCurrentLoan() {
        for (GameLoan loan : item.loans) {
            if (loan.end_of_loan == null) {
                loan.game = item;

                if (loan.friend != null)
                    loan.friend = App.db.getById(Friend.class, loan.friend.id);

                return loan;
            }
        }

        return null;
    }


    @Override
    protected void hookEvents() {
        image_remove_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLoan loan = getCurrentLoan();

                if (loan != null) {
                    // Ending the loan instead of removing it keeps it in the history;
                    // getCurrentLoan then finds no open loan and the card clears.
                    loan.end_of_loan = App.h.getDateNow();
                    item.loans.itemChanged(loan);
                    refreshView();
                }
            }
        });


        select_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<Friend> friends = App.db.getAll(Friend.class);

                App.h.showDialog((Activity)getContext(), new MultipleChoiceWithNewDialog2<>("Select friend", R.layout.dialog_select_friend, friends, new MultipleChoiceWithNewDialog2.OnAction<Friend>() {
                    @Override
                    public void onSearch(ListView listView) {

                    }

                    @Override
                    public void onSelect(Friend friend) {
                        GameLoan loan = getCurrentLoan();

                        // An open loan with no friend (null or id 0) just takes the chosen friend
                        // and keeps its start date.
                        if (loan != null && (loan.friend == null || loan.friend.id == 0)) {
                            loan.friend = friend;
                        }
                        else {
                            // Here an existing loan always has a friend with a non-zero id, so
                            // reading loan.friend.id is safe. Example: open loan to friend 3 and
                            // friend 5 chosen: the loan to 3 gets today's end date and a new loan
                            // to 5 starts today. Choosing friend 3 again changes nothing.
                            if (loan != null && loan.friend.id != friend.id) {
                                // End the current loan before loaning to another friend
                                loan.end_of_loan = App.h.getDateNow();
                                item.loans.itemChanged(loan);
                            }

                            if (loan == null || loan.friend.id != friend.id) {
                                GameLoan newLoan = new GameLoan();
                                newLoan.game = item;
                                newLoan.friend = friend;
                                newLoan.start_of_loan = App.h.getDateNow();

                                item.loans.add(newLoan);
                            }
                        }

                        refreshView();
                    }

                    @Override
                    public void onSave(List newItems, List selectedItems) {

                    }

                    @Override
                    public void onCreateObject(String name) {
                        Friend newItem = new Friend(name);

                        // friends is the same list object passed to the dialog, so the new friend
                        // appears first among its choices, and only when the insert succeeds.
                        if (App.db.insert(newItem, SaveOptions.ShowToast_PostEvents))
                            friends.add(0, newItem);
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
            }
        });

        select_loaned_since.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GameLoan loan = getCurrentLoan();

                // Setting a date needs an open loan that already shows a friend's name.
                if (loan == null || App.h.isNullOrEmpty(select_friend.getText())) {
                    App.h.showToast("First select a friend to loan to.");
                    return;
                }

                DatePickerDialog picker = new DatePickerDialog(LoanGameCard.this.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Date counts years from 1900 and months from zero, matching the
                        // zero-based month the picker delivers; the picker's initial values
                        // convert back with the same offsets. Assumes start_of_loan is set, as it
                        // is for every loan created on this card.
                        loan.start_of_loan = new Date(year - 1900, month, day);
                        loan.start_of_loan.setHours(0);
                        loan.start_of_loan.setMinutes(0);
                        loan.start_of_loan.setSeconds(0);

                        item.loans.itemChanged(loan);
                        refreshView();
                    }
                }, loan.start_of_loan.getYear() + 1900, loan.start_of_loan.getMonth(), loan.start_of_loan.getDate());

                picker.show();
            }
        });
    }


    @Override
    protected void initialize() {
        select_friend = (TextView)findViewById(R.id.select_friend);
        select_loaned_since = (TextView)findViewById(R.id.select_loaned_since);
        image_remove_friend = (ImageView) findViewById(R.id.image_remove_friend);
    }


    @Override
    public void refreshView() {
        // The loan is looked up on the calling thread; only the view updates are posted to the UI
        // thread.
        final GameLoan loan = getCurrentLoan();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loan != null) {
                    image_remove_friend.setVisibility(View.VISIBLE);
                    select_loaned_since.setText(App.h.convertToUIDateString(loan.start_of_loan));
                    select_friend.setText((loan.friend == null) ? null : loan.friend.getFullname());
                }
                else {
                    image_remove_friend.setVisibility(View.GONE);
                    select_friend.setText(null);
                    select_loaned_since.setText(null);
                }
            }
        });
    }


    @Override
    public void saveViewToObject(Game item) {

    }


    @Override
    public String getActionText() {
        return "LOAN";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card__loan;
    }
}
