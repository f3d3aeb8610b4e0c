/*
 * Shows the stored labels in a searchable list whose selection drives the contextual menu, the
 * options menu and the adapter's callbacks. The adapter from getListAdapter and the fragment share
 * state.selectedItems, and getLabels turns selected rows into Label records for App.h. The bus
 * registration in onViewCreated and its removal in onDestroyView keep rows in step with change
 * events only while the view exists.
 */
package com.cylavio.world.UI.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Bus.GameLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.LabelsChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Views.ListViews.LabelListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.LabelDetailActivity;
import com.cylavio.world.UI.Adapters.LabelListAdapter;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class LabelListFragment extends SearchableListFragment<LabelListViewObject> {
    /**
     * Reads one Label per row through App.db.getById, in the rows' order; an empty selection gives
     * an empty list.
     */
    private List<Label> getLabels(List<LabelListViewObject> items) {
        List<Label> labels = new ArrayList<>();
        for (LabelListViewObject vob : items)
            labels.add(App.db.getById(Label.class, vob.id));
        return labels;
    }

    public static LabelListFragment newInstance() {
        return new LabelListFragment();
    }

    /**
     * Labels fill the seventh argument of App.h.showGames and every other list argument is null;
     * that call's result becomes the menu handler's result.
     */
    private boolean showGames(List<LabelListViewObject> items, OwnageState ownageState) {
        return App.h.showGames(getActivity(), null, null, null, null, null, getLabels(items), ownageState);
    }

    /**
     * Labels fill the third argument of App.h.showHardware, with the other list arguments null.
     */
    private boolean showHardware(List<LabelListViewObject> items, OwnageState ownageState) {
        return App.h.showHardware(getActivity(), null, getLabels(items), null, ownageState);
    }

    /**
     * Otto chooses a handler by its parameter type, so this method and the next can share a name;
     * this one refreshes only the rows whose ids the event carries.
     */
    @Subscribe
    public void OnCollectionChangedEventHandler(GameLabelsChangedEvent e) {
        updateItems(e.labelIds);
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(LabelsChangedEvent e) {
        onChanged(e.dbAction, e.idList);
    }

    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent e) {
        showActionbarAndOthers();
    }

    @Override
    public ListAdapter getListAdapter() {
        // The adapter starts from every row of App.db.getListLabels() and receives
        // state.selectedItems by reference, so its callbacks and the fragment's menus act on one
        // selection list.
        return new LabelListAdapter(getActivity(), App.db.getListLabels(), state.selectedItems, new LabelListAdapter.OnAction() {
            public boolean onDeleteLabels(java.util.List<LabelListViewObject> selectedItems) {
                return deleteItems(selectedItems);
            }

            public void onImageClicked(LabelListViewObject object) {
                selectItem(object);
            }

            public boolean onShowGamesFor(List<LabelListViewObject> items, OwnageState ownageState) {
                return showGames(items, ownageState);
            }

            public boolean onShowHardwareFor(List<LabelListViewObject> items, OwnageState ownageState) {
                return showHardware(items, ownageState);
            }
        });
    }

    /**
     * Reads only the rows for the given ids, unlike getListAdapter, which loads them all.
     */
    protected List<LabelListViewObject> getListItems(List<Integer> ids) {
        return App.db.getListLabels(ids);
    }

    protected ListFragment.Preferences getPreferences() {
        return new ListFragment.Preferences(Label.class, "label", false);
    }

    /**
     * setHasOptionsMenu(true) makes Android call onCreateOptionsMenu and onOptionsItemSelected on
     * this fragment.
     */
    protected void initialize() {
        App.trackScreen("LABEL_LIST");
        setHasOptionsMenu(true);
    }

    /**
     * The menu button itself opens LabelDetailActivity without a LABEL_ID extra, unlike
     * onItemClicked, then closes the menu with animation.
     */
    protected boolean loadFloatingActionMenu(final FloatingActionMenu fab_menu) {
        fab_menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(getActivity(), LabelDetailActivity.class);
                getActivity().startActivity(detailIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                fab_menu.close(true);
            }
        });
        return true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_label, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Otto throws when unregistering an object that is not registered; the empty catch lets
     * teardown finish in that case.
     */
    public void onDestroyView() {
        super.onDestroyView();
        try {
            App.bus.unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * Uses request code 328, as the platform and publisher lists do; the exit animation here is 0
     * rather than R.anim.no_anim.
     */
    protected void onItemClicked(LabelListViewObject object) {
        Intent intent = new Intent(getActivity(), LabelDetailActivity.class);
        intent.putExtra("LABEL_ID", object.id);
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, 0);
    }

    /**
     * Each entry acts on the current selection: games or hardware, owned or wishlist; other ids go
     * to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_show_games :
                return showGames(state.selectedItems, OwnageState.Owned);
            case R.id.menu_show_hardware :
                return showHardware(state.selectedItems, OwnageState.Owned);
            case R.id.menu_show_hardware_wishlist :
                return showHardware(state.selectedItems, OwnageState.Wishlist);
            case R.id.menu_show_wishlist :
                return showGames(state.selectedItems, OwnageState.Wishlist);
            default :
                return super.onOptionsItemSelected(item);
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.bus.register(this);
        GBHelper.runDownloadDetails(false);
    }

    /**
     * Reports true once DataActions.deleteLabels has returned.
     */
    protected boolean persistDeleteItems(List<LabelListViewObject> selectedItems) {
        DataActions.deleteLabels(selectedItems);
        return true;
    }

    protected void update(LabelListViewObject source, LabelListViewObject target) {
        source.update(target);
    }

    protected int getContextualMenu() {
        return R.menu.contextual_labels;
    }

    protected int getLayoutEmptyList() {
        return R.layout.empty_list_label;
    }
}
