/*
 * Base card for editing a game's selection of related objects through a multiple-choice dialog,
 * showing a header and a text field that summarises the current choice. Subclasses supply the
 * texts, the full list of candidates, the live selected collection and a factory for new items. A
 * click on the field opens the dialog preset with the ids now selected. On save, the new ids are
 * compared with a snapshot of the old ones, and only the additions and removals are applied to the
 * selected collection before the view is refreshed. Items created from inside the dialog are saved
 * to the database first and only then offered in the list.
 */
package com.cylavio.world.UI.Controls.Cards.GameCards.Base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceWithNewDialog;
import com.cylavio.world._common.Objects.TrackableCollection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public abstract class SelectGameCard<T extends DataObject> extends GameCard {
    protected TextView header;
    protected TextView select;

    @Override
    protected int getLayoutId() { return R.layout.card__spinner_single; }

    public SelectGameCard(Activity context, Game game) {
        super(context, game);
    }

    @Override
    protected void hookEvents() {
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read again on every click, so the dialog always opens with the
                // selection as it is now.
                HashSet<Integer> selectedIds = getSelectedCollection().getIdHash();
                // Copy taken before the dialog can change selectedIds; onSave uses it up as the
                // list of ids still to be removed.
                final List<Integer> oldSelectedIds = new ArrayList<Integer>(selectedIds);
                final DataObjectCollection<T> items = getFullCollection();

                App.h.showDialog(activity, new MultipleChoiceWithNewDialog<T>(
                        getHintText(),
                        "Apply",
                        R.layout.dialog_select_developers,
                        items,
                        selectedIds,
                        new MultipleChoiceWithNewDialog.OnAction() {
                            @Override
                            public void onSelect(int position) {
                            }

                            @Override
                            public void onSave(HashSet<Integer> selectedIds) {
                                boolean isDirty = false;

                                // ADD/UPDATE SELECTED

                                for (Integer id : selectedIds) {
                                    // Example: old [1,2], saved {2,3}: 2 is kept and dropped from
                                    // the copy, 3 is added, and 1 is left over and removed below.
                                    if (oldSelectedIds.contains(id)) {
                                        // id is an Integer, so this calls remove(Object) and drops
                                        // that value, not the element at that index.
                                        oldSelectedIds.remove(id);
                                        continue;
                                    }

                                    // The object comes from the full collection the dialog was
                                    // built on, which also holds items created in the dialog.
                                    getSelectedCollection().add(items.getById(id));
                                    isDirty = true;
                                }

                                // REMOVE UNSELECTED

                                if (oldSelectedIds.size() > 0) {
                                    for (Integer id : oldSelectedIds) {
                                        getSelectedCollection().removeById(id);
                                    }
                                    isDirty = true;
                                }

                                // The view is refreshed only when the selection really changed.
                                if (isDirty) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            refreshView();
                                        }
                                    });
                                }
                            }

                            @Override
                            public boolean onCreateObject(String name) {
                                // Returns true only if the database save succeeds; the new item is
                                // then appended to the candidates and the list is sorted again.
                                T item = create(name);
                                if (App.db.save(item, SaveOptions.ShowToast_PostEvents)) {
                                    items.add(item);
                                    App.h.sortDefault(items);
                                    return true;
                                }
                                return false;
                            }

                            @Override
                            public void onCancel() {

                            }
                        }
                ));
            }
        });
    }

    @Override
    protected void initialize() {
        select = (TextView) findViewById(R.id.card_select);
        select.setHint(getHintText());

        header = (TextView) findViewById(R.id.card_header);
        header.setText(getHeaderText());
    }

    @Override
    public void saveViewToObject(Game item) { }

    @Override
    public void refreshView() {
        select.setText(getValueText());
    }

    protected abstract String getHeaderText();
    protected abstract String getValueText();
    protected abstract String getHintText();
    protected abstract DataObjectCollection<T> getFullCollection();
    protected abstract TrackableCollection<T> getSelectedCollection();
    protected abstract T create(String name);
}
