/*
 * Shows friends in a searchable list built on SearchableListFragment, supplying the friend rows,
 * preferences, layouts, menus, detail screen and delete action. It has one bus subscription for
 * friend changes, which logs the event before passing it on, plus the shared action-bar event. The
 * options menu is inflated, but every item is handled by the base class, and there is no
 * show-games action. This is the only adapter in these fragments that is built with the current
 * searchText.
 */
package com.cylavio.world.UI.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.DataActions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Bus.FriendsChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Friend;
import com.cylavio.world.Objects.Views.ListViews.FriendListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.FriendDetailActivity;
import com.cylavio.world.UI.Adapters.FriendListAdapter;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.otto.Subscribe;

import java.util.List;

public class FriendListFragment extends SearchableListFragment<FriendListViewObject> {

	public static FriendListFragment newInstance() {
		return new FriendListFragment();
	}


	@Subscribe
	public void OnCollectionChangedEventHandler(FriendsChangedEvent event) {
		// Writes the event's ids and database action to the debug log, then hands both to
		// onChanged as the other list fragments do.
		App.h.logDebug("ListFragment", "OnCollectionChangedEventHandler", String.format("FriendsChangedEvent, ids: %s, dbAction: %s", App.h.join(event.idList, ", "), event.dbAction.toString()));
		onChanged(event.dbAction, event.idList);
	}

	@Override
	protected List<FriendListViewObject> getListItems(List<Integer> ids) {
		return App.db.getListFriends(ids);
	}

	@Override
	protected Preferences getPreferences() {
		return new Preferences(Friend.class, "friend", false);
	}

	@Override
	protected int getLayoutEmptyList() {
		return R.layout.empty_list_friend;
	}

	@Override
	protected int getContextualMenu() {
		return R.menu.contextual_friends;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// There is no onOptionsItemSelected override here, so every item from list_friend goes to
		// the base class.
		inflater.inflate(R.menu.list_friend, menu);
		super.onCreateOptionsMenu(menu, inflater);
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
	protected boolean persistDeleteItems(List<FriendListViewObject> items) {
		// Reports success as soon as DataActions.deleteFriends returns; this method never returns
		// false.
		DataActions.deleteFriends(items);
		return true;
	}

	@Override
	protected void update(FriendListViewObject old, FriendListViewObject object) {
		old.update(object);
	}

	@Override
	protected void onItemClicked(FriendListViewObject object) {
		Intent detailIntent = new Intent(getActivity(), FriendDetailActivity.class);
		// The detail screen gets the id in the "FRIEND_ID" extra. The floating button opens the
		// same screen without it.
		detailIntent.putExtra("FRIEND_ID", object.id);
		startActivityForResult(detailIntent, 328);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
	}

	@Override
	protected void initialize() {
		App.trackScreen("FRIEND_LIST");
		// Needed for Android to call onCreateOptionsMenu on this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public ListAdapter getListAdapter() {
		// The friend list and the current searchText both go through App.h.getFiltered before the
		// adapter gets them. The brand, developer and franchise adapters get no search text here.
		return new FriendListAdapter(getActivity(), App.h.getFiltered(App.db.getListFriends(), searchText), state.selectedItems, new FriendListAdapter.OnAction() {
			@Override
			public void onImageClicked(FriendListViewObject object) {
				// An image tap changes selection through selectItem instead of opening the detail
				// screen.
				selectItem(object);
			}

			@Override
			public boolean onDeleteFriends(List<FriendListViewObject> items) {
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
				Intent detailIntent = new Intent(getActivity(), FriendDetailActivity.class);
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
		// Pairs with the unregister in onDestroyView, so events are received only while the view
		// exists.
		App.bus.register(this);
		GBHelper.runDownloadDetails(false);
	}
}
