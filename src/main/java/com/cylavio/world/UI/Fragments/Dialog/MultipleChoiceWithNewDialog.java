/*
 * Shows a filterable list of DataObject items in an alert dialog and lets the user add new entries
 * by name through the OnAction callback. When saveText is non-empty the list is multi-select:
 * CheckedListAdapter ticks ids in selectedIds, and the positive button hands that set to onSave.
 * Otherwise a tap reports one id to onSelect and closes the dialog. The filter box refills
 * items_filtered in place, and the adapter reads that same list, so filtering only needs a notify.
 * Creating a name calls onCreateObject and then rebuilds the adapter; the editor-action path also
 * ticks any item that appeared in items during the call.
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
import com.cylavio.world.UI.Adapters.CheckedListAdapter;
import com.cylavio.world._common.Objects.HashCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MultipleChoiceWithNewDialog<T extends DataObject> extends DialogFragment {
    /**
     * Replaced by the constructor argument, so it is null when built with the four-argument
     * constructor. That constructor also leaves saveText null, which keeps the dialog in
     * single-select mode, where no adapter or button reads this set.
     */
    private HashSet<Integer>     selectedIds = new HashSet<>();

    private String               title;
    private List<T>              items;
    /**
     * Filtered, sorted view of items. The list instance is kept for the dialog's life and refilled
     * by reloadFilter, because every adapter is built over this exact list.
     */
    private List<T>              items_filtered;
    private OnAction             onAction;
    private EditText             edit_filter;
    private ListView             lv;
    private String               saveText;
    private int layoutId;

    public MultipleChoiceWithNewDialog(String title, int layoutId, List<T> items, MultipleChoiceWithNewDialog.OnAction onAction) {
        this(title, null, layoutId, items, null, onAction);
    }

    public MultipleChoiceWithNewDialog(String title, String saveText, int layoutId, List<T> items, HashSet<Integer> selectedIds, MultipleChoiceWithNewDialog.OnAction onAction) {
        this.title       = title;
        this.items       = items;
        this.items_filtered = new ArrayList<>();
        this.selectedIds = selectedIds;
        this.onAction    = onAction;
        this.saveText    = saveText;
        this.layoutId    = layoutId;
    }

    /**
     * Refills items_filtered from items using the current filter text (all items when it is
     * empty), sorts it, and notifies any attached adapter. It needs edit_filter and lv, so it can
     * only run once onCreateDialog has found them.
     */
    private void reloadFilter() {
        String filter = edit_filter.getText().toString();

        items_filtered.clear();

        if(App.h.isNullOrEmpty(filter)) { items_filtered.addAll(items); } else { items_filtered.addAll(App.h.getFiltered(items, filter)); }

        App.h.sortDefault(items_filtered);

        // Null on the first call from onCreateDialog, before any adapter is set.
        if(lv.getAdapter() != null) {
            ((ArrayAdapter)lv.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Re-filters, then attaches a fresh adapter over items_filtered: a checked list bound to
     * selectedIds in save mode, or a plain one-line list otherwise.
     */
    private void resetAdapter(final ListView lv) {
        reloadFilter();

        if(!App.h.isNullOrEmpty(saveText))
            lv.setAdapter(new CheckedListAdapter<T>(getActivity(), items_filtered, selectedIds));
        else
            lv.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item_simple_1, items_filtered));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        View v = getActivity().getLayoutInflater().inflate(layoutId, null);

        final EditText edit_name = ((EditText)v.findViewById(R.id.edit_name));

        edit_filter = ((EditText)v.findViewById(R.id.edit_filter));

        final ImageView image_save = ((ImageView)v.findViewById(R.id.image_save));
        if(image_save != null) image_save.setVisibility(View.VISIBLE);

        lv = ((ListView)v.findViewById(R.id.list));
        lv.setEmptyView(v.findViewById(R.id.text_empty_list));

        reloadFilter();
        resetAdapter(lv);

        if(edit_name != null)
            edit_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
                    // An empty name is not consumed, so the editor keeps its default action; a
                    // non-empty one is consumed by returning true.
                    if(!App.h.isNullOrEmpty(edit_name.getText())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Snapshot of the ids present before creation, keyed by item.id,
                                // used to spot what onCreateObject adds.
                                HashMap<Integer, T> hash = new HashCollection<Integer, T>() { public Integer getProperty(T item) { return item.id; } }.getHash(items);

                                onAction.onCreateObject(edit_name.getText().toString().trim());

                                edit_name.setText(null);

                                // Auto select newly added.
                                for(DataObject nt : items) {
                                    // Only items that onCreateObject appended to this same items
                                    // list are seen here. selectedIds is null in single-select
                                    // mode, so nothing is ticked then. Example: ids {1, 2} before
                                    // and {1, 2, 5} after, so only 5 is added.
                                    if(selectedIds != null && !hash.containsKey(nt.id)) {
                                        selectedIds.add(nt.id);
                                    }
                                }

                                // Rebuilt after the selection change so the new checked adapter
                                // shows the new item already ticked.
                                resetAdapter(lv);
                            }
                        });

                        return true;
                    }

                    return false;
                }
            });

        edit_filter.addTextChangedListener(new TextWatcher() {
            // Each keystroke re-filters in place; the adapter is kept, not rebuilt.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { reloadFilter(); }
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable editable) { }
        });

        if(image_save != null)
            image_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This path creates the object but does not tick it, unlike the editor action.
                    if(!App.h.isNullOrEmpty(edit_name.getText())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onAction.onCreateObject(edit_name.getText().toString().trim());

                                edit_name.setText(null);

                                resetAdapter(lv);
                            }
                        });
                    }
                }
            });

        builder.setView(v);

        // A non-empty saveText picks multi-select mode with Save and Cancel buttons. Otherwise no
        // buttons are added and a tap selects.
        if(!App.h.isNullOrEmpty(saveText)) {
            builder.setPositiveButton(saveText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Passes the live selectedIds set, the same one the adapter edits, not a copy.
                    onAction.onSave(selectedIds);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) { onAction.onCancel(); }
            });
        } else {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position indexes the adapter, which reads items_filtered, so the id
                    // matches the tapped row even while a filter is active.
                    onAction.onSelect(((DataObject)adapterView.getItemAtPosition(i)).id);

                    dismiss();
                }
            });
        }

        return builder.create();
    }

    //== INTERFACES ================================================================================

    public interface OnAction {
        void onCancel();
        void onSelect(int id);
        /**
         * The returned flag is not read by this dialog.
         */
        boolean onCreateObject(String name);
        void onSave(HashSet<Integer> ids);
    }

    public interface OnActionUI {
        void onUpdate();
    }
}
