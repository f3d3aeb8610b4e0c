/*
 * Shows the game guides of one state in a swipe-refreshable list, with a bottom navigation that
 * switches between the wishlist (state 1) and the other list (state 0). onCreateView inflates and
 * binds the views, and onViewCreated wires the refresh, scroll, navigation and add-button
 * listeners before calling loadResults. loadResults reads the guides and the ids of guides with
 * notes from GameGuideRepository and installs a new GameGuideListAdapter. Tapping a row or the add
 * button opens GameGuideDetailActivity for a result, and onActivityResult patches the shown list
 * from the database. The fragment itself receives the adapter's click and selection callbacks.
 */
package com.cylavio.world.Modules.GameGuides.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.Common.Fragments.SearchableListFragment;
import com.cylavio.world.Modules.GameGuides.Activities.GameGuideDetailActivity;
import com.cylavio.world.Modules.GameGuides.Adapters.GameGuideListAdapter;
import com.cylavio.world.Modules.GameGuides.Data.GameGuideRepository;
import com.cylavio.world.Modules.GameGuides.GameGuideHelper;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashSet;
import java.util.List;

public class GameGuideListFragment extends SearchableListFragment
        implements RecycleViewAdapter.OnAdapterActions<GameGuide> {

    public static String CLASS_NAME = "GameGuideListFragment";
    /**
     * Request code that onActivityResult checks to recognise returns from the detail screen.
     */
    public static final int DETAIL_SCREEN_REQUEST_CODE = 342;

    @BindView(R.id.fab_menu)
    public FloatingActionMenu fab_menu;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipe_refresh_layout;

    @BindView(R.id.text_empty_list)
    public TextView text_empty_list;

    @BindView(R.id.bottom_navigation)
    public BottomNavigationView bottom_navigation;

    public Toolbar toolbar;

    private List<GameGuide> items;
    /**
     * Note ids for the current state; getItems refreshes it on every load, before the new adapter
     * is given it.
     */
    private HashSet<Integer> hasNoteIdHash;
    private Unbinder unbinder;

    @OnClick(R.id.text_empty_list)
    public void onEmptyListTextClicked() {
        // The empty-list text opens the purchase screen only while the module is locked; once
        // unlocked, the tap does nothing.
        if (!isUnlocked())
            App.h.showIapScreen(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.modulegameguides_list, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.h.logDebug(CLASS_NAME, "onCreateView", "Called");

        // Without this call the fragment's onCreateOptionsMenu would not run, so the guides menu
        // would not be inflated.
        setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.modulegameguides_list, container, false);

        this.unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound view fields, so nothing after onDestroyView may use them until
        // the next onCreateView.
        if (this.unbinder != null)
            this.unbinder.unbind();
    }

    public boolean isAdFree() {
        return GameGuideHelper.isAdFree();
    }

    public boolean isUnlocked() {
        return GameGuideHelper.isUnlocked();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        App.h.logDebug(CLASS_NAME, "onViewCreated", "Called");

        updateTitle();

        if (this.swipe_refresh_layout != null)
            this.swipe_refresh_layout.setProgressViewOffset(false, 0, App.h.getActionbarHeight() * 2);

        // Pulling to refresh reloads whichever tab is currently selected.
        this.swipe_refresh_layout.setOnRefreshListener(() ->
                loadResults()
        );

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(layoutManager);

        // Hides the action bar while the list scrolls down and shows it when scrolling up. It
        // compares the first visible position with the previous one and allows at most one switch
        // per 200 ms.
        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            int previousVisiblePosition = 0;
            long stateSwitchAt = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visiblePosition = layoutManager.findFirstVisibleItemPosition();
                boolean actionbarIsVisible = false;

                if (getActivity() != null) {
                    if (getActivity() instanceof AppCompatActivity) {
                        actionbarIsVisible = ((AppCompatActivity) getActivity()).getSupportActionBar().isShowing();
                    } else {
                        actionbarIsVisible = getActivity().getActionBar().isShowing();
                    }
                }

                // When App.h.hideActionbar is false, the bar is forced visible and the direction
                // logic is skipped.
                if (!App.h.hideActionbar) {
                    if (!actionbarIsVisible)
                        showActionbar();

                    return;
                }

                // Example: previous position 3, now 5, bar showing and the last switch 500 ms ago,
                // so the bar hides. Scrolling that leaves position 1 or 0 first never hides it.
                if (visiblePosition > this.previousVisiblePosition && actionbarIsVisible) {
                    if (this.stateSwitchAt + 200 < System.currentTimeMillis()) {
                        if (visiblePosition > 1) {
                            hideActionbar();
                            this.stateSwitchAt = System.currentTimeMillis();
                        }
                    }

                } else if (visiblePosition < this.previousVisiblePosition && !actionbarIsVisible) {
                    // Reaching position 0 shows the bar even inside the 200 ms window.
                    if (this.stateSwitchAt + 200 < System.currentTimeMillis() || visiblePosition == 0) {
                        showActionbar();
                        this.stateSwitchAt = System.currentTimeMillis();
                    }
                }

                // Skipped by the early return above; otherwise the direction is measured between
                // consecutive scroll callbacks.
                this.previousVisiblePosition = visiblePosition;
            }
        });

        this.bottom_navigation.setOnNavigationItemSelectedListener(
                item -> {
                    // The tapped item id is used because the tab selection is only updated after
                    // this listener returns true.
                    loadResults(item.getItemId());
                    return true;
                }
        );

        this.fab_menu.setOnMenuButtonClickListener(view1 -> {

            // Locked users may add a guide only while the current state holds fewer than its free
            // limit. For example, a wishlist count of 4 passes, but at count 5 the purchase screen
            // opens instead.
            if (!isUnlocked()) {
                int state = getState();
                // Free limit: 5 guides on the wishlist, 10 otherwise
                long max = state == 1 ? 5L : 10L;
                long count = GameGuideRepository.getInstance(App.db).getGameGuideCount(state);

                if (count >= max) {
                    App.h.showIapScreen(getActivity());
                    return;
                }
            }

            // Only the state is sent here, unlike onClicked, which also sends a guide ID.
            Intent showItemsIntent = new Intent(getActivity(), GameGuideDetailActivity.class);
            showItemsIntent.putExtra("STATE", getState());
            startActivityForResult(showItemsIntent, DETAIL_SCREEN_REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);

            fab_menu.close(true);
        });

        loadResults();
    }

    /**
     * Sets hasNoteIdHash as a side effect, then passes the state's sorted guides through the base
     * class's getFiltered.
     */
    private List<GameGuide> getItems(int state) {
        GameGuideRepository repository = new GameGuideRepository(App.db);
        this.hasNoteIdHash = repository.getGameGuideIdHashForItemsWithNote(state);

        return getFiltered(repository.getGameGuides(state));
    }

    private int getState() {
        return getState(this.bottom_navigation.getSelectedItemId());
    }

    private void loadResults() {
        loadResults(this.bottom_navigation.getSelectedItemId());
    }

    private void loadResults(int itemId) {
        // The load runs synchronously between these two calls, so the spinner only covers the
        // query on the UI thread.
        this.swipe_refresh_layout.setRefreshing(true);

        this.items = getItems(getState(itemId));

        updateSubtitle();
        showActionbar();

        // A fresh adapter is built on each load so it picks up the new list and note ids. An empty
        // result detaches the adapter and shows the empty-list text instead.
        if (this.items != null && this.items.size() > 0) {
            this.recyclerView.setAdapter(new GameGuideListAdapter(getActivity(), this.items, this.hasNoteIdHash, this));
            this.recyclerView.setVisibility(View.VISIBLE);
            this.text_empty_list.setVisibility(View.GONE);

        } else {
            this.recyclerView.setAdapter(null);
            this.recyclerView.setVisibility(View.VISIBLE);
            this.text_empty_list.setVisibility(View.VISIBLE);
            this.text_empty_list.setHint(getEmptyListText());
        }

        this.swipe_refresh_layout.setRefreshing(false);
    }

    @Override
    protected RecycleViewAdapter getAdapter() {
        // Returns null while the list is empty, because loadResults then sets no adapter.
        return (RecycleViewAdapter) this.recyclerView.getAdapter();
    }

    public static GameGuideListFragment newInstance() {
        return new GameGuideListFragment();
    }

    private int getState(int itemId) {
        // Only the wishlist tab maps to state 1; any other item id maps to 0.
        int state = itemId == R.id.show_wishlist ? 1 : 0;

        return state;
    }

    /**
     * The subtitle shows the row count of the loaded list, e.g. "3 items", or "0 items" when items
     * is null, and is set only in a BaseActivity host.
     */
    private void updateSubtitle() {
        Activity activity = getActivity();

        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setSubtitle(String.format("%s items", this.items == null ? 0 : this.items.size()));
    }

    private void updateTitle() {
        Activity activity = getActivity();

        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).setTitle("Game guides");
    }

    @Override
    public void onClicked(GameGuide item) {
        App.h.logDebug(CLASS_NAME, "onClicked", "Called");

        Intent showItemsIntent = new Intent(getActivity(), GameGuideDetailActivity.class);
        // The guide's ID is sent along with the current state; onActivityResult later reads an ID
        // back from the result.
        showItemsIntent.putExtra("ID", item.id);
        showItemsIntent.putExtra("STATE", getState());
        startActivityForResult(showItemsIntent, DETAIL_SCREEN_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        App.h.logDebug(CLASS_NAME, "onActivityResult", "Called");

        // Only successful returns from the detail screen change the list.
        if (requestCode != DETAIL_SCREEN_REQUEST_CODE || resultCode != Activity.RESULT_OK)
            return;

        // With no adapter the list was empty, so it is reloaded in full rather than patched.
        if (this.recyclerView.getAdapter() == null) {
            loadResults();

        } else {
            int id = data.getIntExtra("ID", 0);

            if (id > 0) {
                // The guide is reread by id. A null result means it no longer exists, and a guide
                // that is in the database but absent from items is treated as new.
                final GameGuide updatedItem = App.db.getById(GameGuide.class, id);

                final GameGuide item = CommonHelper.findFirst(this.items, ogo -> ogo.id == id);

                if (item != null && updatedItem != null) {
                    // Only these three fields are copied onto the existing instance, so the
                    // adapter keeps the same object at the same position.
                    item.title = updatedItem.title;
                    item.game_title = updatedItem.game_title;
                    item.image_url = updatedItem.image_url;
                }

                int position = this.items.indexOf(item);

                if (item == null && updatedItem != null) {
                    this.items.add(updatedItem);
                    // Appended at the end and announced as one insertion, without re-sorting the
                    // list.
                    this.recyclerView.getAdapter().notifyItemInserted(this.items.size() - 1);
                } else {
                    if (updatedItem == null) {
                        // The deleted item may not be in the current list
                        if (position >= 0) {
                            this.items.remove(position);

                            // Removing the last row triggers a full reload so the empty-list text
                            // appears.
                            if (this.items.size() > 0)
                                this.recyclerView.getAdapter().notifyItemRemoved(position);
                            else
                                loadResults();
                        }
                    } else {
                        if (this.recyclerView.getAdapter() != null)
                            this.recyclerView.getAdapter().notifyItemChanged(position);
                    }
                }
            }

            // The row count may have changed through an insertion or a removal.
            updateSubtitle();
        }
    }

    /**
     * The selection callbacks stay empty because GameGuideListAdapter disables multi-select.
     */
    @Override
    public void onSelectionStarted(List<GameGuide> items) {

    }

    @Override
    public void onSelectionUpdated(List<GameGuide> items) {

    }

    @Override
    public void onSelectionEnded() {

    }

    /**
     * Uses the support action bar when the host is an AppCompatActivity and the framework action
     * bar otherwise; showActionbar follows the same split.
     */
    protected void hideActionbar() {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } else {
            getActivity().getActionBar().hide();
        }
    }

    protected void showActionbar() {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        } else {
            getActivity().getActionBar().show();
        }
    }

    protected String getEmptyListText() {
        // The hint differs depending on whether the base class reports an active search.
        if (isSearchActive()) {
            return "No results for the given search query.";
        } else {
            return "Nothing yet.";
        }
    }
}
