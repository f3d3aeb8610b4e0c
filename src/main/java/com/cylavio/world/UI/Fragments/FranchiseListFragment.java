/*
 * Shows franchises in a searchable list built on SearchableListFragment, supplying the franchise
 * rows, preferences, layouts, menus, detail screen and delete action. The fragment registers on
 * the Otto bus in onViewCreated and unregisters in onDestroyView, so franchise and game-franchise
 * change events arrive only while the view exists. Selected rows can come from the options menu or
 * the adapter callbacks. They become Franchise records fetched one by one and go to
 * App.h.showGames with an Owned or Wishlist state. Creating the view also calls
 * GBHelper.runDownloadDetails(false).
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
import com.cylavio.world.Objects.Bus.FranchisesChangedEvent;
import com.cylavio.world.Objects.Bus.GameFranchisesChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Views.ListViews.FranchiseListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.FranchiseDetailActivity;
import com.cylavio.world.UI.Adapters.FranchiseListAdapter;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FranchiseListFragment extends SearchableListFragment<FranchiseListViewObject> {

	public static FranchiseListFragment newInstance() {
		return new FranchiseListFragment();
	}

	/**
	 * Makes one getById call per selected row, keeping selection order. An empty selection yields
	 * an empty list, not null.
	 */
	private List<Franchise> getFranchises(List<FranchiseListViewObject> listFranchiseListViewObject) {
		List<Franchise> developers = new ArrayList<>();

		for (FranchiseListViewObject developer : listFranchiseListViewObject) {
			developers.add(App.db.getById(Franchise.class, developer.id));
		}

		return developers;
	}

	/**
	 * The franchises fill the fourth argument and every other filter slot is null.
	 * DeveloperListFragment uses the third slot for its developers.
	 */
	private boolean showGames(List<FranchiseListViewObject> listFranchiseListViewObject, OwnageState ownageState) {
		return App.h.showGames(getActivity(), null, null, getFranchises(listFranchiseListViewObject), null, null, null, ownageState);
	}


	/**
	 * Otto picks the overload by event type. A franchise change hands its database action and ids
	 * to onChanged.
	 */
	@Subscribe
	public void OnCollectionChangedEventHandler(FranchisesChangedEvent event) {
		onChanged(event.dbAction, event.idList);
	}

	/**
	 * A game-franchise change carries only franchise ids, which go to updateItems with no database
	 * action.
	 */
	@Subscribe
	public void OnCollectionChangedEventHandler(GameFranchisesChangedEvent event) {
		updateItems(event.franchiseIds);
	}

	@Override
	protected List<FranchiseListViewObject> getListItems(List<Integer> ids) {
		return App.db.getListFranchises(ids);
	}

	@Override
	protected Preferences getPreferences() {
		return new Preferences(Franchise.class, "franchise", false);
	}

	@Override
	protected int getLayoutEmptyList() {
		return R.layout.empty_list_franchise;
	}

	@Override
	protected int getContextualMenu() {
		return R.menu.contextual_franchises;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The franchise items are inflated before super runs, so they are already in the menu when
		// the base class gets it.
		inflater.inflate(R.menu.list_franchise, menu);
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
	protected boolean persistDeleteItems(List<FranchiseListViewObject> items) {
		// Reports success as soon as DataActions.deleteFranchises returns; this method never
		// returns false.
		DataActions.deleteFranchises(items);
		return true;
	}

	@Override
	protected void update(FranchiseListViewObject old, FranchiseListViewObject object) {
		old.update(object);
	}

	@Override
	protected void onItemClicked(FranchiseListViewObject object) {
		Intent detailIntent = new Intent(getActivity(), FranchiseDetailActivity.class);
		// The detail screen gets the id in the "FRANCHISE_ID" extra. The floating button opens the
		// same screen without it.
		detailIntent.putExtra("FRANCHISE_ID", object.id);
		startActivityForResult(detailIntent, 328);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
	}

	@Override
	protected void initialize() {
		App.trackScreen("FRANCHISE_LIST");
		// Needed for Android to call onCreateOptionsMenu and onOptionsItemSelected on this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public ListAdapter getListAdapter() {
		// The franchise list goes to the adapter as getListFranchises returns it, with no sort or
		// search step, together with state.selectedItems.
		return new FranchiseListAdapter(getActivity(), App.db.getListFranchises(), state.selectedItems, new FranchiseListAdapter.OnAction() {
			@Override
			public void onImageClicked(FranchiseListViewObject object) {
				// An image tap changes selection through selectItem instead of opening the detail
				// screen.
				selectItem(object);
			}

			@Override
			public boolean onShowGamesFor(List<FranchiseListViewObject> listFranchiseListViewObject, OwnageState ownageState) {
				return showGames(listFranchiseListViewObject, ownageState);
			}

			@Override
			public boolean onDeleteFranchises(List<FranchiseListViewObject> items) {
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
				// menu is closed after the screen starts.
				Intent detailIntent = new Intent(getActivity(), FranchiseDetailActivity.class);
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
		// Registering here pairs with the unregister in onDestroyView, so events follow the view's
		// lifetime.
		App.bus.register(this);
		GBHelper.runDownloadDetails(false);
	}
}
