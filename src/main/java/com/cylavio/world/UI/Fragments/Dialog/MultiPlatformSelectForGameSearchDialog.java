/*
 * Shows a filterable, checkable list of Platform items and returns the set of selected platform
 * ids. reloadFilter rebuilds items_filtered from the text in edit_filter and sorts selected items
 * first. A CheckedListAdapter shows that list and writes to the shared selectedIds set. A
 * select-all checkbox is kept in step with the selection by checkAllPlatformState, and toggling
 * that checkbox replaces the whole set. Save hands selectedIds itself to onSave, and Cancel calls
 * onCancel.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.CheckedListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class MultiPlatformSelectForGameSearchDialog extends DialogFragment {

    public interface OnAction
    {
        public void onSave(HashSet<Integer> selected);
        public void onCancel();
    }

    private String title;
    private List<Platform> items;
    private List<Platform> items_filtered;
    /**
     * This set is shared by the dialog, the adapter, the sort comparator and the select-all
     * listener, so a change made in one place is seen by all of them.
     */
    private HashSet<Integer> selectedIds = new HashSet<>();
    private EditText edit_filter;
    private ListView lv;
    private OnAction onAction;
    private String saveText;
    private int layoutId;
    private CheckBox check_all_platforms;

    public MultiPlatformSelectForGameSearchDialog(String title, int layoutId, List<Platform> items, OnAction onAction)
    {
        // This form uses a default save text and starts with an empty selection.
        this(title, "Save", layoutId, items, null, onAction);
    }

    /**
     * A passed-in selectedIds set is used directly, so the caller's own set changes as the user
     * checks items.
     */
    public MultiPlatformSelectForGameSearchDialog(String title, String saveText, int layoutId, List<Platform> items, HashSet<Integer> selectedIds, OnAction onAction)
    {
        this.title=title;
        this.items=items;
        this.items_filtered=new ArrayList<Platform>();
        this.selectedIds = selectedIds != null ? selectedIds : new HashSet<Integer>();
        this.onAction=onAction;
        this.saveText=saveText;
        this.layoutId=layoutId;
    }

    /**
     * Compares sizes only, which assumes the set holds ids of these items alone. Example: 5 items
     * and 5 selected ids check the box, while 4 selected ids clear it. The listener is reattached
     * afterwards so that later user clicks still work.
     */
    private void checkAllPlatformState() {
        //important to remove listener so that we're not triggered.
        check_all_platforms.setOnCheckedChangeListener(null);
        if(items.size() == selectedIds.size()) {
            //set checked
            check_all_platforms.setChecked(true);
        }
        else {
            check_all_platforms.setChecked(false);
        }
        hookCheckAllPlatforms();
    }

    private void hookCheckAllPlatforms() {
        check_all_platforms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking fills the set with the ids of every item, not only the filtered ones,
                // and unchecking empties it; in both cases the adapter is told to redraw.
                if(b==true){
                    selectedIds.clear();
                    selectedIds.addAll(App.h.getIdHash(items));
                    //update presence.
                    ArrayAdapter<Platform> adapter = (ArrayAdapter<Platform>) lv.getAdapter();
                    adapter.notifyDataSetChanged();
                }
                else {
                    selectedIds.clear();
                    ArrayAdapter<Platform> adapter = (ArrayAdapter<Platform>) lv.getAdapter();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Runs on every change to the filter text. It clears and refills items_filtered in place,
     * because the adapter holds that same list object.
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
        //sort: selected first, then by name
        Collections.sort(items_filtered, new Comparator<Platform>() {
            @Override
            public int compare(Platform dataObject, Platform t1) {
                // Example: if A is selected and B is not, A sorts before B whatever their names;
                // two items with the same selection state are ordered by name through
                // App.h.compareTo.
                boolean r = selectedIds.contains(dataObject.id);
                boolean s = selectedIds.contains(t1.id);
                if(r && !s) {
                    return -1;
                }
                if(!r && s) {
                    return +1;
                }
                return App.h.compareTo(dataObject.name, t1.name);
            }
        });
        //refresh the list
        if(lv.getAdapter()!=null){
            ArrayAdapter<Platform> adapter=(ArrayAdapter<Platform>)lv.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters and syncs the select-all box, then builds a new adapter over items_filtered and
     * selectedIds. The adapter calls back after each check change, so the select-all box follows
     * individual clicks.
     */
    private void resetAdapter(ListView listView) {
        reloadFilter();
        checkAllPlatformState();
        listView.setAdapter(new CheckedListAdapter<Platform>(getActivity(), items_filtered, selectedIds, new CheckedListAdapter.OnAction() {
            @Override
            public void onCheckStateChanged() {
                checkAllPlatformState();
            }
        }));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        LayoutInflater inflater=getActivity().getLayoutInflater();
        View view=inflater.inflate(layoutId, null);
        edit_filter=(EditText)view.findViewById(R.id.edit_filter);
        lv=(ListView)view.findViewById(R.id.list);
        lv.setEmptyView(view.findViewById(R.id.text_empty_list));
        check_all_platforms=(CheckBox)view.findViewById(R.id.check_all_platforms);
        // The filter runs here and again at the start of resetAdapter; both runs happen before the
        // text watcher is attached.
        reloadFilter();

        resetAdapter(lv);

        edit_filter.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            { reloadFilter(); }
            @Override public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
            @Override public void afterTextChanged(Editable s) {}
        });

        builder.setView(view);

        builder.setPositiveButton(saveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The live set is passed, so the caller receives the same object that the adapter
                // was editing.
                onAction.onSave(selectedIds);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onAction.onCancel();
            }
        });
        return builder.create();
    }
}
