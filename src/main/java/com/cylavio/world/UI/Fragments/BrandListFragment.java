/*
 * Shows brands in a searchable list built on SearchableListFragment, supplying the brand rows,
 * preferences, layouts, menus, detail screen and delete action that the base class asks for. The
 * fragment gets Otto bus events only while its view exists: it registers in onViewCreated and
 * unregisters in onDestroyView. Selected rows can come from the options menu or from the adapter's
 * callbacks. Either way they become Brand records, fetched one at a time, and go to
 * App.h.showHardware with an Owned or Wishlist state. Creating the view also starts a background
 * thread that walks all games and logs how many have a price from GameValueNowHelper.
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
import com.cylavio.world.Enumerations.SortGamesBy;
import com.cylavio.world.Import.GameValueNow.GameValueNowHelper;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Bus.BrandsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareBrandsChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.BrandListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.BrandDetailActivity;
import com.cylavio.world.UI.Adapters.BrandListAdapter;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class BrandListFragment extends SearchableListFragment<BrandListViewObject> {

	public static BrandListFragment newInstance() {
		return new BrandListFragment();
	}

	/**
	 * Makes one getById call per row and keeps the input order. An empty selection yields an empty
	 * list, not null.
	 */
	private List<Brand> getBrands(List<BrandListViewObject> listBrandListViewObject) {
		List<Brand> brands = new ArrayList<>();

		for (BrandListViewObject brand : listBrandListViewObject) {
			brands.add(App.db.getById(Brand.class, brand.id));
		}

		return brands;
	}

	/**
	 * The options menu and the adapter's onShowHardwareFor callback both use this, so both build
	 * the Brand list the same way. Only ownageState differs between the two menu entries, and the
	 * boolean goes straight back to the caller.
	 */
	private boolean showHardware(List<BrandListViewObject> listBrandListViewObject, OwnageState ownageState) {
		return App.h.showHardware(getActivity(), getBrands(listBrandListViewObject), null, null, ownageState);
	}


	/**
	 * Otto picks between the two overloads by the posted event type. A brand change passes its
	 * database action and affected ids on to the base class's onChanged.
	 */
	@Subscribe
	public void OnCollectionChangedEventHandler(BrandsChangedEvent event) {
		onChanged(event.dbAction, event.idList);
	}

	/**
	 * A hardware-brand change carries only brand ids and no database action. Those ids go to
	 * updateItems instead of onChanged.
	 */
	@Subscribe
	public void OnCollectionChangedEventHandler(HardwareBrandsChangedEvent event) {
		updateItems(event.brandIds);
	}

	@Override
	protected List<BrandListViewObject> getListItems(List<Integer> ids) {
		return App.db.getListBrands(ids);
	}

	@Override
	protected Preferences getPreferences() {
		return new Preferences(Brand.class, "brand", false);
	}

	@Override
	protected int getLayoutEmptyList() {
		return R.layout.empty_list_brand;
	}

	@Override
	protected int getContextualMenu() {
		return R.menu.contextual_brands;
	}

	@Override
	protected void initialize() {
		App.trackScreen("BRAND_LIST");
		// Without this call Android never calls onCreateOptionsMenu or onOptionsItemSelected on
		// this fragment.
		setHasOptionsMenu(true);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The brand items are inflated before super runs, so they are already in the menu when the
		// base class gets it.
		inflater.inflate(R.menu.list_brand, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_show_hardware:
				// Both entries act on state.selectedItems, the base class's current selection. Any
				// other item id falls through to super.
				return showHardware(state.selectedItems, OwnageState.Owned);
			case R.id.menu_show_hardware_wishlist:
				return showHardware(state.selectedItems, OwnageState.Wishlist);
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
	protected boolean persistDeleteItems(List<BrandListViewObject> items) {
		// Reports success as soon as DataActions.deleteBrands returns; this method never returns
		// false.
		DataActions.deleteBrands(items);
		return true;
	}

	@Override
	protected void update(BrandListViewObject old, BrandListViewObject object) {
		// Hands the fresh row to the existing one's update, so the instance the list already holds
		// stays in place.
		old.update(object);
	}

	@Override
	protected void onItemClicked(BrandListViewObject object) {
		Intent detailIntent = new Intent(getActivity(), BrandDetailActivity.class);
		// The detail screen gets the brand id in the "BRAND_ID" extra. The floating button below
		// opens the same activity without this extra.
		detailIntent.putExtra("BRAND_ID", object.id);
		startActivityForResult(detailIntent, 328);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
	}

	@Override
	public ListAdapter getListAdapter() {
		// The brand list goes to the adapter as getListBrands returns it, with no search filter or
		// sort step here. The adapter is also given state.selectedItems.
		List<BrandListViewObject> brands = App.db.getListBrands();

		return new BrandListAdapter(getActivity(), brands, state.selectedItems, new BrandListAdapter.OnAction() {

			@Override
			public void onImageClicked(BrandListViewObject object) {
				// Tapping a row's image changes selection through selectItem instead of opening
				// the detail screen.
				selectItem(object);
			}

			@Override
			public boolean onShowHardwareFor(List<BrandListViewObject> listBrandListViewObject, OwnageState ownageState) {
				return showHardware(listBrandListViewObject, ownageState);
			}

			@Override
			public boolean onDeleteBrands(List<BrandListViewObject> items) {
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
				Intent detailIntent = new Intent(getActivity(), BrandDetailActivity.class);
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
		// Pairs with the unregister in onDestroyView, so event delivery follows the view's
		// lifetime.
		App.bus.register(this);
		GBHelper.runDownloadDetails(false);

		// Runs off the main thread so the game scan and the findPrice calls do not block the UI.
		// The only output is the debug log.
		new Thread(new Runnable() {
			@Override
			public void run() {
				GameView gameview = new GameView();
				List<GameListViewObject> items = App.db.getListGames(gameview);
				// total counts every game, including those skipped below. With 10 games, 2 of them
				// PC and 1 without a platform, the log can show at most "Found 7/10".
				int total = items.size();

				gameview.sortBy = SortGamesBy.platform_title;
				App.h.sortGames(items, gameview);

				int found = 0;


				for (int i = 0; i < items.size(); i++) {
					// A game with no platform is logged and skipped before platform.name is read,
					// which would otherwise throw a NullPointerException.
					if (items.get(i).platform == null) {
						App.h.logDebug("GameValueNowHelper", "Null platform for " + items.get(i).name + ", " + items.get(i).platform);
						continue;
					}

					// PC games are skipped
					if (App.h.isEqual(items.get(i).platform.name, "pc")) {
						continue;
					}

					// Android games are skipped
					if (App.h.isEqual(items.get(i).platform.name, "android")) {
						continue;
					}

					// Only a non-null result from findPrice counts. The price itself is not kept.
					if (GameValueNowHelper.findPrice(items.get(i).name, items.get(i).platform.name) != null) {
						found++;
					}

					// Logged once for each game that reaches the lookup, so the count rises as the
					// scan goes on.
					App.h.logDebug("GameValueNowHelper", String.format("Found %s/%s", found, total));
				}
			}
		}).start();
	}
}
