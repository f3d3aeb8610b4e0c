/*
 * Shows the user's genres as a searchable, selectable list and keeps it in step with genre changes
 * announced on the app's event bus. The fragment registers on the bus once its view exists and
 * unregisters when the view is destroyed, so the handlers run only between those two points. Rows
 * come from the database, and the adapter's callbacks lead back into this fragment. Selected
 * genres can be deleted or turned into a game filter by ownage state, and tapping a row opens the
 * genre detail screen.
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
import com.cylavio.world.Objects.Bus.GameGenresChangedEvent;
import com.cylavio.world.Objects.Bus.GenresChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Views.ListViews.GenreListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GenreDetailActivity;
import com.cylavio.world.UI.Adapters.GenreListAdapter;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class GenreListFragment extends SearchableListFragment<GenreListViewObject> {

    public static GenreListFragment newInstance() {
        GenreListFragment fragment = new GenreListFragment();
        return fragment;
    }

    /**
     * Builds the genre filter from the selected rows and leaves every other filter as null. It
     * returns the helper's result, so the menu handler reports the same value.
     */
    private boolean showGames(List<GenreListViewObject> selectedItems, OwnageState ownageState){
        return App.h.showGames(getActivity(), null, null, null, getGenres(selectedItems), null, null, ownageState);
    }
    /**
     * Looks up each row's genre by its id, one query per row, keeping the selection order. An
     * empty selection gives an empty list.
     */
    private List<Genre> getGenres(List<GenreListViewObject> items){
        List<Genre> genres = new ArrayList<>();
        for (GenreListViewObject item : items) {
            genres.add(App.db.getById(Genre.class, item.id));
        }
        return genres;
    }

    /**
     * A change to game-genre links refreshes only the rows whose ids the event carries.
     */
    @Subscribe
    public void OnCollectionChangedEventHandler(GameGenresChangedEvent event){
        updateItems(event.genreIds);
    }
    @Subscribe
    public void OnCollectionChangedEventHandler(GenresChangedEvent event){
        onChanged(event.dbAction, event.idList);
    }
    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent e){
        showActionbarAndOthers();
    }

    @Override
    protected int getContextualMenu() {
        return R.menu.contextual_genres;
    }

    @Override
    protected int getLayoutEmptyList(){
        return R.layout.empty_list_genre;
    }

    @Override
    protected void initialize() {
        App.trackScreen("GENRE_LIST");

        //enable option menu in fragment
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This registration is paired with the unregistration in onDestroyView.
        App.bus.register(this);
        GBHelper.runDownloadDetails(false);
    }

    @Override
    protected boolean persistDeleteItems(List<GenreListViewObject> items){
        DataActions.deleteItems(items);
        // Reports success whatever happens inside the delete call.
        return true;
    }

    @Override
    protected boolean loadFloatingActionMenu(final FloatingActionMenu fab_menu) {
        // Unlike onItemClicked, this click passes no GENRE_ID extra to the detail screen, and it
        // closes the menu afterwards.
        fab_menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), GenreDetailActivity.class);
                getActivity().startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                fab_menu.close(true);
            }
        });

        return true;
    }

    @Override
    protected ListFragment<GenreListViewObject>.Preferences getPreferences() {
        return new Preferences(Genre.class, "genre", false);
    }

    @Override
    protected List<GenreListViewObject> getListItems(List<Integer> ids) {
        return App.db.getListGenres(ids);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_genre, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_show_games:
                // Both menu entries act on the rows in state.selectedItems, the same list the
                // adapter is given.
                return showGames(state.selectedItems, OwnageState.Owned);
            case R.id.menu_show_wishlist:
                return showGames(state.selectedItems, OwnageState.Wishlist);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onItemClicked(GenreListViewObject item) {
        Intent i = new Intent(getActivity(), GenreDetailActivity.class);
        i.putExtra("GENRE_ID", item.id);
        // The screen is started for a result, so its reply returns to this fragment.
        startActivityForResult(i, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    @Override
    protected void update(GenreListViewObject o1, GenreListViewObject o2){
        o1.update(o2);
    }

    @Override
    public ListAdapter getListAdapter() {
        // The adapter starts with every genre and shares state.selectedItems with the fragment, so
        // selection changes are seen by both. Its callbacks are forwarded to this fragment's
        // methods.
        return new GenreListAdapter(getActivity(), App.db.getListGenres(), state.selectedItems, new GenreListAdapter.OnAction() {
            @Override
            public boolean onShowGamesFor(List<GenreListViewObject> items, OwnageState ownageState) {
                return GenreListFragment.this.showGames(items, ownageState);
            }

            @Override
            public boolean onDeleteGenres(List<GenreListViewObject> items) {
                return GenreListFragment.this.deleteItems(items);
            }

            @Override
            public void onImageClicked(GenreListViewObject item) {
                GenreListFragment.this.selectItem(item);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Otto throws when an object that is not registered is unregistered, and any exception
        // here is ignored so view teardown carries on.
        try {
            App.bus.unregister(this);
        }catch (Exception e){}
    }
}
