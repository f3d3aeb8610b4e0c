/*
 * Shows a filterable list of DataObject items with checkboxes and reports the chosen ids. The
 * selectedIds set given to the constructor is shared with the CheckedListAdapter, which adds and
 * removes ids as boxes are toggled. reloadFilter rebuilds items_filtered whenever the filter text
 * changes. Save passes that same set to onSave, while Clear only calls onClear and leaves any
 * clearing to the caller.
 */
package com.cylavio.world.UI.Fragments.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.CheckedListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class MultipleChoiceCustomDialog<T extends DataObject> extends DialogFragment {

    public interface OnAction
    {
        public void onSave(HashSet<Integer> selected);
        public void onClear();
    }

    private String title;
    private List<T> items;
    private List<T> items_filtered;
    private HashSet<Integer> selectedIds;
    private EditText edit_filter;
    private ListView lv;
    private OnAction onAction;

    /**
     * selectedIds is stored as given and then read by the comparator and the adapter without a
     * null check.
     */
    public MultipleChoiceCustomDialog(List<T> items, HashSet<Integer> selectedIds, String title, OnAction onAction)
    {
        this.items=items;
        this.items_filtered=new ArrayList<T>();
        this.selectedIds = selectedIds;
        this.title=title;
        this.onAction=onAction;
    }

    /**
     * Refills items_filtered in place, because the adapter holds that list object. Null or empty
     * filter text shows all items; otherwise App.h.getFiltered picks the matches.
     */
    private void reloadFilter() {
        String filter=edit_filter.getText().toString();
        items_filtered.clear();
        if(App.h.isNullOrEmpty(filter))
        {
            items_filtered.addAll(items);
        }
        else
        {
            items_filtered.addAll(App.h.getFiltered(items, filter));
        }
        //sort: selected first
        Collections.sort(items_filtered, new Comparator<T>() {
            @Override
            public int compare(T dataObject, T t1) {
                // Example: with ids {3} selected, the item with id 3 sorts before every unselected
                // item; items with the same selection state fall back to App.h.compareTo on the
                // objects themselves.
                boolean r = selectedIds.contains(dataObject.id);
                boolean s = selectedIds.contains(t1.id);
                if(r && !s) {
                    return -1;
                }
                if(!r && s) {
                    return +1;
                }
                return App.h.compareTo(dataObject, t1);
            }
        });
        //refresh the list
        if(lv.getAdapter()!=null){
            ArrayAdapter<T> adapter=(ArrayAdapter<T>)lv.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs the filter first so the adapter is built over the current filtered list. This adapter
     * is given no change callback, because this dialog has no select-all box to keep in step.
     */
    private void resetAdapter(ListView listView) {
        reloadFilter();
        listView.setAdapter(new CheckedListAdapter<>(getActivity(), items_filtered, selectedIds));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null or empty title leaves the dialog with no title text.
        if(!App.h.isNullOrEmpty(title)) {
            builder.setTitle(title);
        }
        LayoutInflater inflater=getActivity().getLayoutInflater();
        View view=inflater.inflate(R.layout.dialog_multi_choice_custom, null);
        edit_filter=(EditText)view.findViewById(R.id.edit_filter);
        lv=(ListView)view.findViewById(R.id.list);
        lv.setEmptyView(view.findViewById(R.id.text_empty_list));
        reloadFilter();

        resetAdapter(lv);

        edit_filter.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            { reloadFilter(); }
            @Override public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
            @Override public void afterTextChanged(Editable s) {}
        });

        builder.setView(view);

        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onAction.onSave(selectedIds);
            }
        });
        // Clear does not empty selectedIds here; the callback decides what clearing means.
        builder.setNegativeButton("Clear", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onAction.onClear();
            }
        });
        return builder.create();
    }
}
