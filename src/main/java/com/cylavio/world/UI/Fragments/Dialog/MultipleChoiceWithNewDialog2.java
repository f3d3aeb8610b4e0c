/*
 * Shows a filterable, sorted list of DataObject items in an alert dialog and tracks selection by
 * item objects rather than ids. With a non-empty saveText the list is multi-select:
 * CheckedListAdapter2 works on selectedItems. Save compares that list with the copy taken at
 * construction and reports the added and removed items. Without saveText, a tap hands one item to
 * onSelect and closes the dialog. Every filter change rebuilds items_filtered and attaches a new
 * adapter; subclasses can hook in through initialize, sortCollection and getSingleSelectAdapter.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.CheckedListAdapter2;

import java.util.ArrayList;
import java.util.List;

public class MultipleChoiceWithNewDialog2<T extends DataObject> extends DialogFragment {
    protected List<T> items;
    protected List<T> items_filtered;

    /**
     * Copy of selectedItems taken at construction, the baseline for the added/removed diff; null
     * when no selection was given.
     */
    private List<T>              originalSelectedItems;
    /**
     * Passed by reference to the checked adapter; Save diffs its current contents against
     * originalSelectedItems.
     */
    private List<T>              selectedItems;
    /**
     * Written into the filter box before the text watcher is attached, so it shapes the first list
     * without firing an extra rebuild.
     */
    private String defaultFilter;

    private String               title;
    private OnAction             onAction;
    protected EditText edit_filter;
    private String               saveText;

    private int layoutId;

    public MultipleChoiceWithNewDialog2(String title, int layoutId, List<T> items, MultipleChoiceWithNewDialog2.OnAction onAction) {
        this(title, null, layoutId, items, null, onAction);
    }

    public MultipleChoiceWithNewDialog2(String title, int layoutId, String defaultFilter, List<T> items, MultipleChoiceWithNewDialog2.OnAction onAction) {
        this(title, null, layoutId, defaultFilter, items, null, onAction);
    }

    public MultipleChoiceWithNewDialog2(String title, String saveText, int layoutId, List<T> items, List<T> selectedItems, MultipleChoiceWithNewDialog2.OnAction onAction) {
        this(title, saveText, layoutId, null, items, selectedItems, onAction);
    }

    public MultipleChoiceWithNewDialog2(String title, String saveText, int layoutId, String defaultFilter, List<T> items, List<T> selectedItems, MultipleChoiceWithNewDialog2.OnAction onAction) {
        this.defaultFilter = defaultFilter;
        this.title         = title;
        this.items         = items;
        this.selectedItems = selectedItems;

        if(selectedItems != null)
            this.originalSelectedItems = new ArrayList<>(selectedItems);

        this.onAction      = onAction;
        this.saveText      = saveText;
        this.layoutId      = layoutId;

        // Sorts the caller's list in place. sortCollection is overridable and runs here, before
        // any subclass field initializers, so an override cannot rely on those fields.
        sortCollection(items);
    }

    /**
     * Calls onCreateObject on the calling thread. Then, on the UI thread, it clears the name box,
     * which through its watcher hides the save icon again, and rebuilds the adapter so new items
     * appear.
     */
    private void saveItem(final EditText edit_name, final ListView lv) {
        onAction.onCreateObject(edit_name.getText().toString().trim());

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                edit_name.setText(null);
                resetAdapter(lv);
            }
        });
    }

    /**
     * Adapter for single-select mode. onItemClick maps tap positions through items_filtered, so a
     * replacement adapter has to keep the same row order.
     */
    protected ArrayAdapter<T> getSingleSelectAdapter(List<T> items_filtered) {
        return new ArrayAdapter<>(getActivity(), R.layout.list_item_simple_1, items_filtered);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        View v = getActivity().getLayoutInflater().inflate(layoutId, null);

        final EditText edit_name = ((EditText)v.findViewById(R.id.edit_name));
        final ImageView image_save = ((ImageView)v.findViewById(R.id.image_save));

        final ImageView image_download = ((ImageView)v.findViewById(R.id.image_download));

        edit_filter = ((EditText)v.findViewById(R.id.edit_filter));

        if(!App.h.isNullOrEmpty(defaultFilter)) {
            edit_filter.setText(defaultFilter);
        }

        final ListView lv = ((ListView)v.findViewById(R.id.list));

        // Subclass hook, run after the views are found but before the first adapter is built.
        initialize();

        lv.setEmptyView(v.findViewById(R.id.text_empty_list));

        resetAdapter(lv);

        // The download icon is hidden only if the network is down when the dialog is created; this
        // is not checked again later.
        if(!App.h.isNetworkAvailable() && image_download != null)
            image_download.setVisibility(View.GONE);

        // The save icon starts hidden and is shown by edit_name's watcher only while a name is
        // typed.
        if(image_save != null) image_save.setVisibility(View.GONE);

        edit_filter.addTextChangedListener(new TextWatcher() {
            // Each keystroke re-filters and attaches a new adapter.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { resetAdapter(lv); }
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable editable) { }
        });

        if(edit_name != null) {
            edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
                    if(!App.h.isNullOrEmpty(edit_name.getText())) {
                        saveItem(edit_name, lv);
                        return true;
                    }

                    return false;
                }
            });

            edit_name.addTextChangedListener(new TextWatcher() {
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) { if(image_save != null) image_save.setVisibility(App.h.isNullOrEmpty(edit_name.getText()) ? View.GONE : View.VISIBLE); }
                @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
                @Override public void afterTextChanged(Editable editable) { }
            });
        }

        if(image_download != null)
            image_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback gets the list view and may change the data behind it. The
                    // redraw afterwards casts the current adapter to ArrayAdapter.
                    onAction.onSearch(lv);

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ArrayAdapter<T>)lv.getAdapter()).notifyDataSetChanged();
                        }
                    });
                }
            });

        if(image_save != null)
            image_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveItem(edit_name, lv);
                }
            });

        builder.setView(v);

        // A non-empty saveText selects multi-select mode. Save reads both selectedItems and
        // originalSelectedItems, which exist only when selectedItems was given at construction.
        if(!App.h.isNullOrEmpty(saveText)) {
            builder.setPositiveButton(saveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Diff by equals through contains. Example: original [A, B] and now [B, C]
                    // give added [C] and removed [A]. Each contains call is a linear scan, so the
                    // cost grows with the product of the two sizes.
                    List<T> itemsAdded   = new ArrayList<>();
                    List<T> itemsRemoved = new ArrayList<>();

                    for(T item : selectedItems) {
                        if(!originalSelectedItems.contains(item))
                            itemsAdded.add(item);
                    }

                    for(T item : originalSelectedItems) {
                        if(!selectedItems.contains(item))
                            itemsRemoved.add(item);
                    }

                    onAction.onSave(itemsAdded, itemsRemoved);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) { onAction.onCancel(); }
            });
        } else {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Indexes items_filtered, the list the current adapter was built on, so the
                    // item matches the tapped row.
                    onAction.onSelect(items_filtered.get(i));

                    dismiss();
                }
            });
        }

        return builder.create();
    }

    /**
     * With an empty filter, items_filtered is items itself, not a copy; otherwise it is a new list
     * of matches. No sort runs here, since items was sorted once in the constructor.
     */
    protected void resetAdapter(final ListView lv) {
        String filter = edit_filter.getText().toString();

        if (App.h.isNullOrEmpty(filter)) {
            items_filtered = items;
        } else {
            items_filtered = new ArrayList<>();
            items_filtered.addAll(App.h.getFiltered(items, filter));
        }

        // Notifies the old adapter before it is replaced below; there is no adapter yet on the
        // first call.
        if(lv.getAdapter() != null) {
            ((ArrayAdapter) lv.getAdapter()).notifyDataSetChanged();
        }

        if(!App.h.isNullOrEmpty(saveText))
            lv.setAdapter(new CheckedListAdapter2<T>(getActivity(), items_filtered, selectedItems));
        else
            lv.setAdapter(getSingleSelectAdapter(items_filtered));
    }

    /**
     * Default ordering, run from the constructor on the caller's list.
     */
    protected void sortCollection(List<T> items) {
        App.h.sortDefault(items);
    }

    protected void initialize() {
    }

    //== INTERFACES ================================================================================

    public interface OnAction<T> {
        void onCancel();
        void onSelect(T item);
        void onCreateObject(String name);
        void onSave(List<T> added, List<T> removed);
        void onSearch(ListView listView);
    }
}
