/*
 * Shows developers in a searchable list built on SearchableListFragment, supplying the developer
 * rows, preferences, layouts, menus, detail screen and delete action. Developer and game-developer
 * change events arrive over the Otto bus only between onViewCreated and onDestroyView, where the
 * fragment registers and unregisters itself. Selected rows can come from the options menu or the
 * adapter callbacks. They are turned into Developer records one by one and passed to
 * App.h.showGames with an Owned or Wishlist state. Before the adapter gets the developer list, it
 * goes through App.h.sortDefault.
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
import com.cylavio.world.Objects.Bus.DevelopersChangedEvent;
import com.cylavio.world.Objects.Bus.GameDevelopersChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Views.ListViews.DeveloperListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.DeveloperDetailActivity;
import com.cylavio.world.UI.Adapters.DeveloperListAdapter;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DeveloperListFragment extends SearchableListFragment<DeveloperListViewObject> {

	public static DeveloperListFragment newInstance() {
		return new DeveloperListFragment();
	}

	/**
	 * Makes one getById call per selected row, in selection order. An empty selection gives an
	 * empty list, not null.
	 */
	private List<Developer> getDevelopers(List<DeveloperListViewObject> listDeveloperListViewObject) {
		List<Developer> developers = new ArrayList<>();

		for (DeveloperListViewObject developer : listDeveloperListViewObject) {
			developers.add(App.db.getById(Developer.class, developer.id));
		}

		return developers;
	}

	/**
	 * The developers fill the third argument and every other filter slot is null.
	 * FranchiseListFragment makes the same call but fills the fourth slot instead.
	 */
	private boolean showGames(List<DeveloperListViewObject> listDeveloperListViewObject, OwnageState ownageState) {
		return App.h.showGames(getActivity(), null, getDevelopers(listDeveloperListViewObject), null, null, null, null, ownageState);
	}


	/**
	 * Otto picks between the two overloads by event type. A developer change passes its database
	 * action and ids on to onChanged.
	 */
	@Subscribe
	public void OnCollectionChangedEventHandler(DevelopersChangedEvent event) {
		onChanged(event.dbAction, event.idList);
	}

	/**
	 * A game-developer change carries only developer ids, which go to updateItems with no database
	 * action.
	 */
	@Subscribe
	public void OnCollectionChangedEventHandler(GameDevelopersChangedEvent event) {
		updateItems(event.developerIds);
	}

	@Override
	protected List<DeveloperListViewObject> getListItems(List<Integer> ids) {
		return App.db.getListDevelopers(ids);
	}

	@Override
	protected Preferences getPreferences() {
		return new Preferences(Developer.class, "developer", false);
	}

	@Override
	protected int getLayoutEmptyList() {
		return R.layout.empty_list_developer;
	}

	@Override
	protected int getContextualMenu() {
		return R.menu.contextual_developers;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The developer items are inflated before super runs, so they are already in the menu when
		// the base class gets it.
		inflater.inflate(R.menu.list_developer, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_show_games:
				// Both entries act on state.selectedItems, the base class's current selection. Any
				// other item id falls through to super.
				return showGames(state.selectedItems, OwnageState.Owned);
			case R.id.menu_show_wishlist:
				return showGames(state.selectedItems, OwnageState.Wishlist);
		}

		return super.onOptionsItemSelected(item);
	}

	@Subscribe
	public void OnShowActionbarEvent(ShowActionbarEvent event) {
		showActionbarAndOthers();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			App.bus.unregister(this);
		} catch (Exception ignored) {
			// The Page is being destroyed so a exception can arise if the object was not successfully registered in "onViewCreated"
		}
	}

	@Override
	protected boolean persistDeleteItems(List<DeveloperListViewObject> items) {
		// Reports success as soon as DataActions.deleteDevelopers returns; this method never
		// returns false.
		DataActions.deleteDevelopers(items);
		return true;
	}

	@Override
	protected void update(DeveloperListViewObject old, DeveloperListViewObject object) {
		old.update(object);
	}

	@Override
	protected void onItemClicked(DeveloperListViewObject object) {
		Intent detailIntent = new Intent(getActivity(), DeveloperDetailActivity.class);
		// The detail screen gets the id in the "DEVELOPER_ID" extra. The floating button opens the
		// same screen without it.
		detailIntent.putExtra("DEVELOPER_ID", object.id);
		startActivityForResult(detailIntent, 328);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
	}

	@Override
	protected void initialize() {
		App.trackScreen("DEVELOPER_LIST");
		// Needed for Android to call onCreateOptionsMenu and onOptionsItemSelected on this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public ListAdapter getListAdapter() {
		List<DeveloperListViewObject> developers = App.db.getListDevelopers();
		// Of the four list fragments here, only this one calls sortDefault before building the
		// adapter. The brand and franchise lists go to their adapters as fetched.
		App.h.sortDefault(developers);

		return new DeveloperListAdapter(getActivity(), developers, state.selectedItems, new DeveloperListAdapter.OnAction() {
			@Override
			public void onImageClicked(DeveloperListViewObject object) {
				// An image tap changes selection through selectItem instead of opening the detail
				// screen.
				selectItem(object);
			}

			@Override
			public boolean onShowGamesFor(List<DeveloperListViewObject> listDeveloperListViewObject, OwnageState ownageState) {
				return showGames(listDeveloperListViewObject, ownageState);
			}

			@Override
			public boolean onDeleteDevelopers(List<DeveloperListViewObject> items) {
				// Row-level deletion goes through the base class's deleteItems, not to DataActions
				// directly.
				return deleteItems(items);
			}
		});
	}

	@Override
	protected boolean loadFloatingActionMenu(final FloatingActionMenu fab_menu) {
		fab_menu.setOnMenuButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike onItemClicked, this sets no id extra and does not wait for a result. The
				// menu is closed once the screen is started.
				Intent detailIntent = new Intent(getActivity(), DeveloperDetailActivity.class);
				getActivity().startActivity(detailIntent);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
				fab_menu.close(true);
			}
		});

		return true;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Pairs with the unregister in onDestroyView. Unlike the brand and franchise lists, this
		// fragment starts no GBHelper download here.
		App.bus.register(this);
	}

}
