/*
 * Card listing the hardware item's physical items, with dialogs to add and edit them and a delete
 * action per row. The constructor wraps a fresh database list in a TrackableCollection, and every
 * add, edit and delete goes through that collection (add, itemChanged, remove) rather than the
 * database. After each change refreshView builds a new adapter over item.items.asList(), so list
 * positions always match the collection's order.
 */
package com.cylavio.world.UI.Controls.Cards.HardwareCards;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Dialog.HardwareItemDialog;
import com.cylavio.world.UI.Adapters.HardwareItemListAdapter;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

public class PhysicalItemsHardwareCard extends HardwareCard {
    private ExpandableHeightListView list;
    private View text_add_new;

    @Override
    protected int getLayoutId() { return R.layout.card_hardware_physical_items; }

    public PhysicalItemsHardwareCard(Activity activity, Hardware item) {
        super(activity, item);

        // we need to reload up to date data
        item.items = new TrackableCollection<HardwareItem>(App.db.getHardwareItemsByHardwareId(item.id));
    }

    @Override
    protected void initialize() {
        list = (ExpandableHeightListView) findViewById(R.id.list_items);
        text_add_new = findViewById(R.id.text_add_new);
    }

    @Override
    protected void hookEvents() {
        text_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final HardwareItem hwi = new HardwareItem();
                // The new item is linked to this hardware before the dialog edits it, but it joins
                // the collection only if the dialog reports a save.
                hwi.hardware = item;
                App.h.showDialog(activity, new HardwareItemDialog(hwi, "New physical item", new HardwareItemDialog.OnAction() {
                    @Override
                    public boolean onSaved() {
                        App.trackEvent("USER_ACTION", "HARDWARE_ITEM", "ADD");
                        item.items.add(hwi);
                        refreshView();
                        // Returning true reports the save as handled.
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position can index asList directly because the adapter was built from that
                // same list in refreshView.
                final HardwareItem hwi = item.items.asList().get(position);
                App.h.showDialog(activity, new HardwareItemDialog(hwi, "Edit physical item", new HardwareItemDialog.OnAction() {
                    @Override
                    public boolean onSaved() {
                        App.trackEvent("USER_ACTION", "HARDWARE_ITEM", "EDIT");
                        // The edited object is already in the collection, so it is only marked as
                        // changed.
                        item.items.itemChanged(hwi);
                        refreshView();
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                }));
            }
        });
    }

    @Override
    public void saveViewToObject(Hardware item) { }

    @Override
    public void refreshView() {
        // A new adapter is set on every refresh; its delete callback removes the item from the
        // tracked collection and refreshes again.
        list.setAdapter(new HardwareItemListAdapter(getContext(), item.items.asList(), new HardwareItemListAdapter.OnAction() {
            @Override
            public boolean onDelete(HardwareItem hwi) {
                item.items.remove(hwi);
                refreshView();
                return true;
            }
        }));
    }

    @Override
    public String getActionText() { return "ITEMS"; }
}
