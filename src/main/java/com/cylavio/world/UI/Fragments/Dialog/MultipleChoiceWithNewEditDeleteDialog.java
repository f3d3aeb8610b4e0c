/*
 * Shows a filterable checklist of DataObject items in an alert dialog, where each row can also be
 * edited or deleted and new entries can be created by name. CheckedWithEditDeleteListAdapter ticks
 * ids in selectedIds, and the positive button, labelled with saveText, passes that set to onSave;
 * Cancel only closes. Filtering refills items_filtered in place and notifies the adapter. Both
 * creation paths snapshot the ids in items, call onCreateObject, rebuild the adapter and then tick
 * every item whose id was not in the snapshot.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.CheckedWithEditDeleteListAdapter;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.HashCollection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class MultipleChoiceWithNewEditDeleteDialog<T extends DataObject> extends DialogFragment {
    /**
     * Overwritten by the constructor. It has to be a non-null set, since the creation paths add to
     * it without a null check and the adapter is always the checked one.
     */
    private HashSet<Integer>     selectedIds = new HashSet<>();

    private String               title;
    private List<T>              items;
    /**
     * Same list instance for the dialog's life; reloadFilter refills it and each adapter is built
     * over it.
     */
    private List<T>              items_filtered;
    private OnAction<T>          onAction;
    private EditText edit_filter;
    private ListView             lv;
    private String               saveText;
    private int layoutId;

    /**
     * The only constructor, so every instance uses the checked adapter and a Save button.
     */
    public MultipleChoiceWithNewEditDeleteDialog(String title, String saveText, int layoutId, List<T> items, HashSet<Integer> selectedIds, OnAction onAction) {
        this.title       = title;
        this.items       = items;
        this.items_filtered = new ArrayList<>();
        this.selectedIds = selectedIds;
        this.onAction    = onAction;
        this.saveText    = saveText;
        this.layoutId    = layoutId;
    }

    /**
     * Refills items_filtered from items with the current filter (all items when it is empty),
     * sorts it and notifies the adapter. It needs edit_filter and lv from onCreateDialog.
     */
    private void reloadFilter() {
        String filter = edit_filter.getText().toString();

        items_filtered.clear();

        if(App.h.isNullOrEmpty(filter)) { items_filtered.addAll(items); } else { items_filtered.addAll(App.h.getFiltered(items, filter)); }

        App.h.sortDefault(items_filtered);

        if(lv.getAdapter() != null) {
            ((ArrayAdapter)lv.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the adapter after re-filtering. The same selectedIds set is handed over, so ticks
     * survive rebuilds, and later additions land in the set the adapter was given.
     */
    private void resetAdapter(final ListView lv) {
        reloadFilter();

        lv.setAdapter(new CheckedWithEditDeleteListAdapter<>(getActivity(), items_filtered, selectedIds, new CheckedWithEditDeleteListAdapter.OnAction<T>() {
            @Override
            public void onDelete(final T nc) {
                // Deletion waits for the user to confirm; No does nothing.
                App.h.showConfirmationDialog(getActivity(), "Remove?", String.format("Are you sure you want to remove '%s'?", nc.toString()), new Helper.OnActionConfirmation() {
                    @Override
                    public void onYes(DialogInterface dialog) {
                        // After the callback, the row is removed from the shown list only. items
                        // is untouched here, so the next reloadFilter brings the row back unless
                        // onDelete also drops it from items.
                        onAction.onDelete(nc);

                        ((CheckedWithEditDeleteListAdapter<T>)lv.getAdapter()).remove(nc);
                    }

                    @Override
                    public void onNo() { }
                });
            }

            @Override
            public void onEdit(T nc) {
                // Editing is handed to the caller and the dialog closes without calling onSave, so
                // tick changes are not reported through onSave.
                onAction.onEdit(nc);

                dismiss();
            }

            @Override public void onCheckStateChanged() { }
        }));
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
                    if(!App.h.isNullOrEmpty(edit_name.getText())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ids present before creation, used to tell which items
                                // onCreateObject adds to items.
                                HashMap<Integer, T> hash = new HashCollection<Integer, T>() { public Integer getProperty(T item) { return item.id; } }.getHash(items);

                                onAction.onCreateObject(edit_name.getText().toString().trim());

                                edit_name.setText(null);

                                // Rebuilt before the new ids are ticked. The new adapter holds the
                                // same set, so the ticks below still apply to it.
                                resetAdapter(lv);

                                // Auto select newly added.
                                for(DataObject nt : items) {
                                    // Example: ids {1, 2} before and {1, 2, 7} after, so only 7 is
                                    // ticked. Items added to some other list are not seen.
                                    if(!hash.containsKey(nt.id)) {
                                        selectedIds.add(nt.id);
                                    }
                                }
                            }
                        });

                        return true;
                    }

                    return false;
                }
            });

        edit_filter.addTextChangedListener(new TextWatcher() {
            // Filter edits re-filter in place without replacing the adapter.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { reloadFilter(); }
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable editable) { }
        });

        if(image_save != null)
            image_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!App.h.isNullOrEmpty(edit_name.getText())) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same snapshot, create, rebuild and tick sequence as the editor
                                // action, triggered by the save icon.
                                HashMap<Integer, T> hash = new HashCollection<Integer, T>() { public Integer getProperty(T item) { return item.id; } }.getHash(items);

                                onAction.onCreateObject(edit_name.getText().toString().trim());

                                edit_name.setText(null);

                                resetAdapter(lv);

                                // Auto select newly added.
                                for(DataObject nt : items) {
                                    if(!hash.containsKey(nt.id)) {
                                        selectedIds.add(nt.id);
                                    }
                                }
                            }
                        });
                    }
                }
            });

        builder.setView(v);

        // Always set. The label comes from saveText, and the callback gets the live set, not a
        // copy.
        builder.setPositiveButton(saveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onAction.onSave(selectedIds);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            // Only closes the dialog; no callback runs, unlike Save.
            public void onClick(DialogInterface dialog, int id) { }
        });

        return builder.create();
    }

    //== INTERFACES ================================================================================

    public interface OnAction<T> {
        void onEdit(T obj);
        void onDelete(T obj);

        /**
         * Its result is not read here.
         */
        boolean onCreateObject(String name);
        void onSave(HashSet<Integer> ids);
    }
}
