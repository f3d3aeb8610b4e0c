/*
 * Shows the stored publishers in a searchable list whose selection can be opened as owned or
 * wishlist games. There is no hardware action here, unlike the label and platform lists. The
 * adapter and the fragment share state.selectedItems, and getPublishers turns selected rows into
 * Publisher records. Bus handlers, registered in onViewCreated and removed in onDestroyView, keep
 * rows in step with publisher and game-publisher changes.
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
import com.cylavio.world.Objects.Bus.GamePublishersChangedEvent;
import com.cylavio.world.Objects.Bus.PublishersChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Views.ListViews.PublisherListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.PublisherDetailActivity;
import com.cylavio.world.UI.Adapters.PublisherListAdapter;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class PublisherListFragment extends SearchableListFragment<PublisherListViewObject> {
    /**
     * Reads one Publisher per row through App.db.getById, in the rows' order; an empty selection
     * gives an empty list.
     */
    private List<Publisher> getPublishers(List<PublisherListViewObject> items) {
        List<Publisher> publishers = new ArrayList<>();
        for (PublisherListViewObject vob : items) {
            publishers.add(App.db.getById(Publisher.class, vob.id));
        }
        return publishers;
    }

    public static PublisherListFragment newInstance() {
        return new PublisherListFragment();
    }

    /**
     * Publishers fill the sixth argument of App.h.showGames and every other list argument is null.
     */
    private boolean showGames(List<PublisherListViewObject> items, OwnageState ownage) {
        return App.h.showGames(getActivity(), null, null, null, null, getPublishers(items), null, ownage);
    }

    /**
     * Otto chooses a handler by its parameter type, so this method and the next can share a name;
     * this one refreshes only the rows whose ids are in publisherIds.
     */
    @Subscribe
    public void OnCollectionChangedEventHandler(GamePublishersChangedEvent e) {
        updateItems(e.publisherIds);
    }

    @Subscribe
    public void OnCollectionChangedEventHandler(PublishersChangedEvent e) {
        onChanged(e.dbAction, e.idList);
    }

    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent e) {
        showActionbarAndOthers();
    }

    @Override
    public ListAdapter getListAdapter() {
        // The adapter receives state.selectedItems by reference, so its delete and show callbacks
        // and the fragment's menus act on one selection list.
        return new PublisherListAdapter(getActivity(), App.db.getListPublishers(), state.selectedItems, new PublisherListAdapter.OnAction() {
            public boolean onDeletePublishers(List<PublisherListViewObject> selectedItems) {
                return deleteItems(selectedItems);
            }

            public void onImageClicked(PublisherListViewObject object) {
                selectItem(object);
            }

            public boolean onShowGamesFor(List<PublisherListViewObject> items, OwnageState ownage) {
                return showGames(items, ownage);
            }
        });
    }

    /**
     * Reads only the rows for the given ids, unlike getListAdapter, which loads them all.
     */
    protected List<PublisherListViewObject> getListItems(List<Integer> ids) {
        return App.db.getListPublishers(ids);
    }

    protected ListFragment.Preferences getPreferences() {
        return new ListFragment.Preferences(Publisher.class, "publisher", false);
    }

    /**
     * setHasOptionsMenu(true) makes Android call onCreateOptionsMenu and onOptionsItemSelected on
     * this fragment.
     */
    protected void initialize() {
        App.trackScreen("PUBLISHER_LIST");
        setHasOptionsMenu(true);
    }

    protected boolean loadFloatingActionMenu(final FloatingActionMenu fab_menu) {
        // The menu button itself opens PublisherDetailActivity without a PUBLISHER_ID extra,
        // unlike onItemClicked.
        fab_menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailIntent = new Intent(getActivity(), PublisherDetailActivity.class);
                getActivity().startActivity(detailIntent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                fab_menu.close(true);
            }
        });
        return true;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_publisher, menu);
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
     * Passes the row id as PUBLISHER_ID with request code 328, as the other list fragments do.
     */
    protected void onItemClicked(PublisherListViewObject object) {
        Intent intent = new Intent(getActivity(), PublisherDetailActivity.class);
        intent.putExtra("PUBLISHER_ID", object.id);
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    /**
     * Only the games entries are handled; any other id, hardware included, goes to the base class.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_show_games :
                return showGames(state.selectedItems, OwnageState.Owned);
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
     * Reports true once DataActions.deletePublishers has returned.
     */
    protected boolean persistDeleteItems(List<PublisherListViewObject> selectedItems) {
        DataActions.deletePublishers(selectedItems);
        return true;
    }

    protected void update(PublisherListViewObject source, PublisherListViewObject target) {
        source.update(target);
    }

    protected int getContextualMenu() {
        return R.menu.contextual_publishers;
    }

    protected int getLayoutEmptyList() {
        return R.layout.empty_list_publisher;
    }
}
