/*
 * Lists every car from the SkylanderData catalog, joined with its stored Skylander row of type Car
 * and sorted by name. getListAdapter pairs each catalog car with its row, saves rows for cars that
 * lack one, and builds a SkyListAdapter over the shared selection. Bus change events are replayed
 * as updates through onChanged and getListItems. Menu actions change the owned and wishlist flags
 * on the selected cars, and the subtitle reports owned cars against the shown count.
 */
package com.cylavio.world.UI.Fragments;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Skylanders.Objects.SkylanderCar;
import com.cylavio.world.Import.Skylanders.SkylanderData;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Bus.SkylandersChangedEvent;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.SkylanderCarDetailActivity;
import com.cylavio.world.UI.Adapters.SkyListAdapter;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SkyListFragment;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkyCarsListFragment extends SkyListFragment<SkylanderCar> {
	public static SkyCarsListFragment newInstance() {
		return new SkyCarsListFragment();
	}

	private void refreshSubtitle() {
		// Skipped until an adapter exists, since the count comes from it.
		final ListAdapter adapter = collectionView.getAdapter();
		if (adapter != null)
			setActionbarSubtitle(adapter.getCount());
	}

	@Subscribe
	public void OnCollectionChangedEventHandler(SkylandersChangedEvent evt) {
		// The event's own action is replaced with Update before onChanged sees it.
		evt.dbAction = DbAction.Update;
		onChanged(evt.dbAction, evt.idList);
	}

	@Subscribe
	public void OnShowActionbarEvent(ShowActionbarEvent evt) {
		showActionbarAndOthers();
	}

	@Override
	public ListAdapter getListAdapter() {
		List<Skylander> dbs = App.db.getSkylanders(Skylander.Type.Car);

		// connect car with db
		List<SkylanderCar> adapterItems = new ArrayList<>();
		List<Skylander> newDbs = new ArrayList<>();
		for (SkylanderCar item : SkylanderData.getInstance().cars) {
			boolean flag = false;
			for (Skylander db : dbs) {
				if (db.sky_id == item.id) {
					// Linking happens on the shared catalog objects, so they keep this row after
					// the call.
					item.setDb(db);
					flag = true;
					break;
				}
			}
			// A car with no stored row gets a new Car row keyed by its catalog id, which is queued
			// for the single batch save below.
			if (!flag) {
				item.setDb(new Skylander(Skylander.Type.Car, item.id));
				newDbs.add(item.getDb());
			}
			adapterItems.add(item);
		}
		if (newDbs.size() > 0)
			App.db.save(newDbs, SaveOptions.None);

		// order list
		Collections.sort(adapterItems, new Comparator<SkylanderCar>() {
			@Override
			public int compare(SkylanderCar p1, SkylanderCar p2) {
				return App.h.compareTo(p1.name, p2.name);
			}
		});

		// assign adapter to list
		return new SkyListAdapter<>(getActivity(), adapterItems, state.selectedItems, new SkyListAdapter.OnAction<SkylanderCar>() {
			@Override
			public void onImageClicked(SkylanderCar item) {
				selectItem(item);
			}
		});
	}

	@Override
	protected List getListItems(List<Integer> idList) {
		// Results keep catalog order, not name order.
		List<SkylanderCar> list = new ArrayList<>();
		List<Skylander> dbs = App.db.getSkylanders(Skylander.Type.Car);
		for (SkylanderCar item : SkylanderData.getInstance().cars) {
			if (idList.contains(item.id)) {
				// Matched cars are returned with their db link refreshed from the stored rows; an
				// empty idList gives an empty list.
				for (Skylander db : dbs) {
					if (db.sky_id == item.id) {
						item.setDb(db);
						break;
					}
				}
				list.add(item);
			}
		}
		return list;
	}

	protected ListFragment<SkylanderCar>.Preferences getPreferences() {
		return new Preferences(SkylanderCar.class, "skylander car", false);
	}

	@Override
	protected void initialize() {
		App.trackScreen("SKYLANDER_CAR_LIST");
		setHasOptionsMenu(true);
		super.initialize();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.list_skylander_cars, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	protected void onItemClicked(SkylanderCar item) {
		Intent intent = new Intent(getActivity(), SkylanderCarDetailActivity.class);
		// The detail activity gets the catalog id under SKYLANDER_CAR_ID and is started for a
		// result with request code 328.
		intent.putExtra("SKYLANDER_CAR_ID", item.id);
		startActivityForResult(intent, 328);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only changed rows are collected, so each menu action saves at most one batch, and none
		// if nothing changed.
		List<Skylander> items = new ArrayList<>();
		switch (item.getItemId()) {
			case R.id.menu_mark_owned:
				for (SkylanderCar skylander : state.selectedItems) {
					// Example: a car that is both owned and wishlisted is still changed here,
					// ending owned with the wishlist cleared.
					if (!skylander.getDb().is_owned || skylander.getDb().is_wishlist) {
						skylander.getDb().is_owned = true;
						skylander.getDb().is_wishlist = false;
						items.add(skylander.getDb());
					}
				}
				if (items.size() > 0) {
					App.db.save(items, SaveOptions.PostEvents);
					refreshSubtitle();
				}
				return true;

			case R.id.menu_mark_wishlist:
				for (SkylanderCar skylander : state.selectedItems) {
					if (!skylander.getDb().is_wishlist) {
						skylander.getDb().is_wishlist = true;
						items.add(skylander.getDb());
					}
				}
				if (items.size() > 0)
					App.db.save(items, SaveOptions.PostEvents);
				return true;

			case R.id.menu_unmark_owned:
				for (SkylanderCar skylander : state.selectedItems) {
					// Unmarking owned leaves the wishlist flag alone, and the subtitle is
					// refreshed because the owned count drops.
					if (skylander.getDb().is_owned) {
						skylander.getDb().is_owned = false;
						items.add(skylander.getDb());
					}
				}
				if (items.size() > 0) {
					App.db.save(items, SaveOptions.PostEvents);
					refreshSubtitle();
				}
				return true;

			case R.id.menu_unmark_wishlist:
				for (SkylanderCar skylander : state.selectedItems) {
					if (skylander.getDb().is_wishlist) {
						skylander.getDb().is_wishlist = false;
						items.add(skylander.getDb());
					}
				}
				if (items.size() > 0)
					App.db.save(items, SaveOptions.PostEvents);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshSubtitle();
	}

	@Override
	protected void setActionbarSubtitle(int filteredCount) {
		// Owned cars are counted over all items in the adapter, which is cast to an ArrayAdapter
		// of IFourLine items.
		ArrayAdapter adap = (ArrayAdapter) collectionView.getAdapter();
		if (adap != null) {
			int ownedCount = 0;
			for (int i = 0; i < adap.getCount(); i++) {
				SkyListAdapter.IFourLine item = (SkyListAdapter.IFourLine) adap.getItem(i);
				if (item.isOwned())
					ownedCount++;
			}

			// Any shown count other than the catalog size, such as 10 of 30 cars, adds
			// "(filtered)" to the text.
			if (filteredCount != SkylanderData.getInstance().cars.size())
				setActionbarSubtitle(String.format("%s/%s owned (filtered)", ownedCount, filteredCount));
			else
				setActionbarSubtitle(String.format("%s/%s owned", ownedCount, filteredCount));
		} else
			super.setActionbarSubtitle(filteredCount);
	}

	@Override
	protected void update(SkylanderCar detailItem, SkylanderCar returnItem) {
		// Copies the owned flag, the wishlist flag and the notes from the car returned by the
		// detail screen onto the listed car's row.
		detailItem.getDb().is_owned = returnItem.getDb().is_owned;
		detailItem.getDb().is_wishlist = returnItem.getDb().is_wishlist;
		detailItem.getDb().notes = returnItem.getDb().notes;
	}

	@Override
	protected int getContextualMenu() {
		return R.menu.contextual_skylander_cars;
	}

	@Override
	protected boolean persistDeleteItems(List<SkylanderCar> items) {
		return true;
	}
}
