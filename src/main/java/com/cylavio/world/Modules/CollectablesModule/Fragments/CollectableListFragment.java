/*
 * Base fragment for a list of collectables that a subclass fills by supplying the type, title,
 * subtypes, item source, detail screen and optional sort and filter options. onViewCreated
 * registers those options, fills the subtype spinner, restores the saved filter and loads the
 * first results. After that, the bottom navigation (collection, wishlist, not owned or all) and
 * the spinner each reload the list through loadFilter and then loadResults. loadResults narrows
 * the items by state, applies the subtype's filter options, saves the filter selection in
 * AppSettings and builds the adapter. Multi-item selections are written to App.db through
 * persistStateChanges, and results from the detail screen update the shared view state.
 */
package com.cylavio.world.Modules.CollectablesModule.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.CollectablesModule.Activities.CollectableDetailActivity;
import com.cylavio.world.Modules.CollectablesModule.Adapters.CollectableListAdapter;
import com.cylavio.world.Modules.CollectablesModule.CollectableHelper;
import com.cylavio.world.Modules.CollectablesModule.Enumerations.CollectableStates;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.CollectablesModule.Objects.SubtypeItem;
import com.cylavio.world.Modules.CollectablesModule.ShowcaseViews.CollectableListFragmentShowCase;
import com.cylavio.world.Modules.CollectablesModule.ViewStates.CollectableListFragmentViewState;
import com.cylavio.world.Modules.Common.Adapters.Base.RecycleViewAdapter;
import com.cylavio.world.Modules.Common.Dialogs.FilterOptionsDialog;
import com.cylavio.world.Modules.Common.Fragments.SearchableListFragment;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IIsValidForFilterAction;
import com.cylavio.world.Modules.Common.Interfaces.Actions.IVoidAction;
import com.cylavio.world.Modules.Common.Objects.FilterOption;
import com.cylavio.world.Modules.Common.Objects.FilterOptionItem;
import com.cylavio.world.Modules.Common.Objects.FilterOptions;
import com.cylavio.world.Modules.Common.Objects.SortOption;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world._common.Objects.ListItem;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class CollectableListFragment extends SearchableListFragment implements RecycleViewAdapter.OnAdapterActions<Collectable>, CollectableListFragmentViewState.OnViewState {
    /**
     * Request code given to the storage permission check and matched again in
     * onRequestPermissionsResult, so that the export continues once the grant arrives.
     */
    private static final int PERMISSION_CALLBACK_EXPORT_CSV = 123498;
    public static String CLASS_NAME = "CollectableListFragment";
    /**
     * Sort options keyed by subtype id, filled through addSortOption from the addSortOptions hook;
     * sortClicked reads the list for the spinner's current subtype.
     */
    protected HashMap<Integer, List<SortOption>> sortOptionsBySubtypeId = new HashMap<>();
    /**
     * One FilterOptions per subtype id, shared by all four states; its selection is reloaded from
     * and saved to AppSettings under a key that combines type, subtype and state.
     */
    protected HashMap<Integer, FilterOptions> filterOptionsBySubtypeId = new HashMap<>();

    private Unbinder unbinder;

    /**
     * Created in onCreateView; it holds the current items, the owned, wishlist and note id hashes
     * and the selection, and calls back into this fragment through OnViewState.
     */
    private CollectableListFragmentViewState viewState;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.text_empty_list)
    public TextView text_empty_list;
    @BindView(R.id.swipe_refresh_layout)
    public SwipeRefreshLayout swipe_refresh_layout;
    @BindView(R.id.bottom_navigation)
    public BottomNavigationView bottom_navigation;
    @BindView(R.id.spinner_groups)
    public Spinner spinner_groups;
    @BindView(R.id.action_sort)
    public ImageView action_sort;
    @BindView(R.id.action_filter)
    public ImageView action_filter;

    /**
     * Not bound by ButterKnife; the only read in this class is when the showcase view is built at
     * the end of onViewCreated.
     */
    public Toolbar toolbar;


    /**
     * Reads the state from the bottom navigation's current selection.
     */
    private CollectableStates getActiveState(){
        return this.getActiveState(bottom_navigation.getSelectedItemId());
    }

    /**
     * Maps a bottom navigation item id to a state; any id other than the three known items falls
     * back to All.
     */
    private CollectableStates getActiveState(int selectedItemId){
        if(selectedItemId == R.id.show_collection){
            return CollectableStates.Collection;
        }else if(selectedItemId == R.id.show_wishlist){
            return CollectableStates.Wishlist;
        }else if(selectedItemId == R.id.show_not_owned){
            return CollectableStates.NotOwned;
        }

        return CollectableStates.All;
    }

    /**
     * Returns null when nothing is selected or when the spinner holds something other than a
     * SubtypeItem.
     */
    private SubtypeItem getActiveSubtype(){
        if(spinner_groups.getSelectedItem() instanceof SubtypeItem){
            return (SubtypeItem) spinner_groups.getSelectedItem();
        }
        return null;
    }

    /**
     * Returns -1 when no subtype is selected, so the map lookups keyed by subtype id find nothing
     * unless options were registered under -1.
     */
    private int getActiveSubtypeId(){
        SubtypeItem activeSubtype = getActiveSubtype();
        if(activeSubtype != null){
            return activeSubtype.id;
        }
        return -1;
    }

    /**
     * Key for the saved filter string; for example type 3, subtype 7 gives "3_7_" followed by the
     * state's toString text.
     */
    private String getFilterAsStringKey(int type, int subtype, CollectableStates state){
        return type + "_" + subtype + "_" + state.toString();
    }

    /**
     * Fetches the subtype's items from the subclass, passing that subtype's FilterOptions or null.
     * For any state other than All, the view state narrows them to that state. getFiltered from
     * the searchable base is applied last in both branches.
     */
    private List<Collectable> getItems(CollectableStates state, SubtypeItem subtype){
        List<Collectable> items = getItems(subtype, filterOptionsBySubtypeId.containsKey(subtype.id) ? filterOptionsBySubtypeId.get(subtype.id) : null);

        if(state == CollectableStates.All){
            return getFiltered(items);
        }else{
            return getFiltered(viewState.filterItems(items, state));
        }
    }

    /**
     * Restores the saved selection into the subtype's FilterOptions; does nothing when no options
     * were registered for that subtype id.
     */
    private void loadFilter(int type, int subtype, CollectableStates state){
        if(!filterOptionsBySubtypeId.containsKey(subtype)){
            return;
        }

        FilterOptions filterOptions = filterOptionsBySubtypeId.get(subtype);

        if(filterOptions != null) {
            // The empty default is passed when no selection has been saved yet for this type,
            // subtype and state.
            filterOptions.loadFilters(AppSettings.getString(getFilterAsStringKey(type, subtype, state), ""));
        }
    }

    // region View Actions
    private void loadResults(){
        loadResults(bottom_navigation.getSelectedItemId());
    }

    private void loadResults(int selectedItemId){
        // Ends any selection on the previous list before its items are replaced.
        viewState.endSelection();
        swipe_refresh_layout.setRefreshing(true);

        CollectableStates state = this.getActiveState(selectedItemId);
        SubtypeItem subtype = this.getActiveSubtype();

        // The state and id hashes are refreshed before getItems, whose non-All path goes through
        // viewState.filterItems, and before the hashes are handed to the adapter below.
        viewState.activeState = state;
        viewState.refreshItemIdHashes(this.getActiveType(), subtype, state);

        List<Collectable> items = this.getItems(state, subtype);

        // Second filtering pass: each item must also pass the subtype's FilterOptions.isValid to
        // be kept.
        FilterOptions filterOptions = filterOptionsBySubtypeId.containsKey(subtype.id) ? filterOptionsBySubtypeId.get(subtype.id) : null;

        if(filterOptions != null){
                viewState.items = new ArrayList<>();
                for(Collectable item : items){
                    if(filterOptions.isValid(item)){
                        viewState.items.add(item);
                    }
                }

                // Saves the current filter selection under the type, subtype and state key so that
                // loadFilter restores it the next time this combination is shown.
                AppSettings.setString(getFilterAsStringKey(this.getActiveType(), subtype.id, state), filterOptions.getAsString());
        }else {
            // Without filter options, all fetched items are copied into a new list.
            viewState.items = new ArrayList<>(items);
        }

        // The subtitle count reads viewState.items, so it must come after the assignments above;
        // the action bar is shown again in case scrolling had hidden it.
        this.updateSubtitle();
        this.showActionbar();

        if(viewState.items != null && viewState.items.size() > 0){
            // The boolean argument is true only in the All state.
            CollectableListAdapter adapter = new CollectableListAdapter(
                    this.getActivity(),
                    viewState.items,
                    this.getListItemLayoutId(subtype.id),
                    viewState.ownedItemIdHash,
                    viewState.wishlistItemIdHash,
                    viewState.hasNoteIdHash,
                    state == CollectableStates.All,
                    this);

            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            text_empty_list.setVisibility(View.GONE);
        }else{
            // Empty case: the adapter is cleared and the hint comes from getEmptyListText, which
            // is null unless a search is active or a subclass overrides it.
            recyclerView.setAdapter(null);
            recyclerView.setVisibility(View.VISIBLE);
            text_empty_list.setVisibility(View.VISIBLE);
            text_empty_list.setHint(getEmptyListText(subtype.id, state));
        }

        swipe_refresh_layout.setRefreshing(false);
    }

    /**
     * Fills the spinner with the subclass's subtypes and selects the first one marked
     * isInitialItem, or position 0 when none is marked.
     */
    private void loadSubtypeItems(){
        List<SubtypeItem> items = this.getSubtypeItems();
        ArrayAdapter<SubtypeItem> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.modulecollectables_list_spinner_item_active, items);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.modulecollectables_list_spinner_item);

        spinner_groups.setAdapter(spinnerArrayAdapter);

        int fistSubtypePosition = 0;
        for(int i = 0; i < items.size(); i++){
            if(items.get(i).isInitialItem){
                fistSubtypePosition = i;
                break;
            }
        }

        // This selection happens before onViewCreated attaches the spinner's listener.
        spinner_groups.setSelection(fistSubtypePosition);
    }

    /**
     * Handles both AppCompat hosts and plain activities; hideActionbar mirrors it.
     */
    protected void showActionbar(){
        if(this.getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) this.getActivity()).getSupportActionBar().show();
        }else{
            this.getActivity().getActionBar().show();
        }
    }

    protected void hideActionbar(){
        if(this.getActivity() instanceof  AppCompatActivity){
            ((AppCompatActivity) this.getActivity()).getSupportActionBar().hide();
        }else {
            this.getActivity().getActionBar().hide();
        }
    }

    /**
     * Cast of whatever adapter loadResults last set; null after an empty result.
     */
    protected RecycleViewAdapter getAdapter(){
        return ((RecycleViewAdapter) recyclerView.getAdapter());
    }

    /**
     * Builds the subtitle from the subtype text and the item count, e.g. "Coins" with 12 items
     * gives "Coins (12)"; plain text is used when there is no items list.
     */
    private void updateSubtitle() {
        Activity activity = this.getActivity();
        if(activity instanceof BaseActivity){
            String text = this.getActiveSubtype().text;
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.setSubtitle(viewState != null && viewState.items != null ? text + " (" + viewState.items.size() + ")" : text);
        }
    }

    private void updateTitle(){
        Activity activity = this.getActivity();
        if(activity instanceof BaseActivity){
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.setTitle(this.getActionbarTitle());
        }
    }
    // end region View Actions

    // region Actions
    @OnClick(R.id.action_sort)
    public void sortClicked(){
        // One ListItem per sort option of the current subtype, each carrying the option as its
        // payload; the list is empty when none were registered.
        List<ListItem> items = new ArrayList<>();
        for(SortOption option : sortOptionsBySubtypeId.containsKey(this.getActiveSubtypeId()) ? sortOptionsBySubtypeId.get(this.getActiveSubtypeId()) : new ArrayList<SortOption>()){
            items.add(new ListItem(option.name, option));
        }

        // When the user picks an option, its sort action runs and refreshList then reloads the
        // results so that the new order shows.
        SelectFromListDialog dialog = new SelectFromListDialog("Sort by", items, (item) -> {
            ((SortOption)item.object).onSort.execute();
            this.refreshList();
        });

        App.h.showDialog(getActivity(), dialog);
    }

    @OnClick(R.id.action_filter)
    public void filterClicked(){
        FilterOptionsDialog dialog = new FilterOptionsDialog();
        dialog.title = "Filter options";
        // When the subtype has no options, a new empty FilterOptions is shown; it is not stored in
        // the map.
        dialog.filterOptions = filterOptionsBySubtypeId.containsKey(this.getActiveSubtypeId()) ? filterOptionsBySubtypeId.get(this.getActiveSubtypeId()) : new FilterOptions();
        dialog.onConfirm = () -> {
            // The filter applies only when nothing is selected or the type is unlocked; otherwise
            // the selection is cleared and the upgrade screen for this type is shown.
            if(dialog.filterOptions.hasFilterSelected() == false || isUnlocked()){
                refreshList();
            }else{
                dialog.filterOptions.clearFilters();
                App.h.showIapScreen(getActivity(), getActiveType());
            }
        };

        App.h.showDialog(getActivity(), dialog);
    }

    @OnClick(R.id.text_empty_list)
    public void onEmptyListTextClicked(){
        if(!isUnlocked()) {
            // Show upgrades.
            App.h.showIapScreen(getActivity());
        }
    }
    // end region Actions

    // region Override Lifecycle
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the collectables menu, which holds the CSV export item, before the superclass adds
        // its own.
        inflater.inflate(R.menu.modulecollectables_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.menu_export_csv:{
                // Exports at once when the check passes; otherwise the export waits for
                // onRequestPermissionsResult with the same request code.
                if(App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_EXPORT_CSV)){
                    exportDataToCSV();
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        App.h.logDebug(CLASS_NAME, "onCreateView", "Called");
        // Required so that onCreateOptionsMenu is called for this fragment.
        this.setHasOptionsMenu(true);

        View view = inflater.inflate(R.layout.modulecollectables_list, container, false);

        // Fields must be bound before the view state is built, because it receives recyclerView.
        unbinder = ButterKnife.bind(this, view);

        viewState = new CollectableListFragmentViewState(getActivity(), recyclerView, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.h.logDebug(CLASS_NAME, "onViewCreated", "Called");

        // Options are registered before the spinner is filled and loadFilter runs, because both
        // read the maps these hooks fill.
        this.addFilterOptions();
        this.addSortOptions();
        this.updateTitle();

        if(swipe_refresh_layout != null){
            // Pushes the refresh indicator down to twice the action bar height.
            swipe_refresh_layout.setProgressViewOffset(false, 0, App.h.getActionbarHeight() * 2);
        }
        swipe_refresh_layout.setOnRefreshListener(() -> loadResults());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Hides or shows the action bar from the scroll direction, measured by the first visible
        // position.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // State kept between scroll callbacks: the last first visible position and the time of
            // the last show or hide.
            int _previousFirstVisiblePosition = 0;
            long _nextStateActionAllowedAt = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                boolean isActionbarVisible = false;
                if(getActivity() != null) {
                    if (getActivity() instanceof AppCompatActivity) {
                        isActionbarVisible = ((AppCompatActivity) getActivity()).getSupportActionBar().isShowing();
                    } else {
                        isActionbarVisible = getActivity().getActionBar().isShowing();
                    }
                }

                // When App.h.hideActionbar is off, the bar is only ever shown, never hidden.
                if(!App.h.hideActionbar){
                    // Show the action bar if it is hidden.
                    if(!isActionbarVisible){
                        showActionbar();
                    }
                    return;
                }

                // Direction comes from the first visible position, not dy, so small scrolls inside
                // one item count as neither direction.
                boolean isScrollingDown = firstVisibleItemPosition > _previousFirstVisiblePosition;
                boolean isScrollingUp = firstVisibleItemPosition < _previousFirstVisiblePosition;

                // Hides only when more than 200 ms have passed since the last toggle and the list
                // is past position 1; for example, at position 2, 250 ms after a show, it hides.
                if(isScrollingDown && isActionbarVisible){
                    // The list is scrolling down and the action bar is currently displaying.
                    if((_nextStateActionAllowedAt + 200) < System.currentTimeMillis() && firstVisibleItemPosition > 1){
                        // Enough time has elapsed since the last state change and the position
                        // is a value where we can hide the action bar.
                        hideActionbar();
                        _nextStateActionAllowedAt = System.currentTimeMillis();
                    }
                }else if(isScrollingUp && !isActionbarVisible){
                    // The list is scrolling up and the action bar is currently hidden.
                    if(((_nextStateActionAllowedAt + 200) < System.currentTimeMillis() || firstVisibleItemPosition == 0)){
                        // Enough time has elapsed since the last state change or this is the top of the list.
                        showActionbar();
                        _nextStateActionAllowedAt = System.currentTimeMillis();
                    }
                }

                // Updated on every callback, including those where no toggle happened.
                _previousFirstVisiblePosition = firstVisibleItemPosition;
            }
        });

        // Passes the tapped item's id rather than reading the navigation's selection, which is not
        // yet updated while this listener runs.
        bottom_navigation.setOnNavigationItemSelectedListener(item -> {
            loadFilter(this.getActiveType(), this.getActiveSubtypeId(), this.getActiveState(item.getItemId()));
            loadResults(item.getItemId());
            return true;
        });

        // Initial order: spinner filled and subtype chosen, saved filter restored, results loaded;
        // the spinner listener is attached only afterwards.
        this.loadSubtypeItems();
        loadFilter(this.getActiveType(), this.getActiveSubtypeId(), this.getActiveState());
        this.loadResults();
        spinner_groups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadFilter(getActiveType(), getActiveSubtypeId(), getActiveState());
                loadResults();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        ShowcaseHelper.showcaseView(getActivity(), new CollectableListFragmentShowCase(getActivity(), toolbar), 900001L);
    }

    @Override
    public void refreshList(){
        // Any refresh, including one after sorting or filtering, reloads the whole list for the
        // current state and subtype.
        this.loadResults();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        App.h.logDebug(CLASS_NAME, "onActivityResult", "Called");
        switch (requestCode){
            // The request code used in onClicked. The ids are read back from the same extras and
            // default to 0 when absent.
            case CollectableDetailActivity.DETAIL_SCREEN_REQUEST_CODE: {
                if(resultCode == Activity.RESULT_OK){
                    int type = data.getIntExtra("TYPE_ID", 0);
                    int subtype = data.getIntExtra("SUBTYPE_ID", 0);
                    int item_id = data.getIntExtra("ITEM_ID", 0);

                    // Reloads that item's record and lets the view state update the list from it.
                    CollectableData collectableData = App.db.getCollectableData(type, subtype, item_id);

                    viewState.updateState(collectableData);
                }
                break;
            }
        }
    }
    // end region Override Lifecycle

    // region Override RecycleViewAdapter.OnAdapterActions<Collectable>
    @Override
    public void onClicked(Collectable item) {
        App.h.logDebug(CLASS_NAME, "onClicked", "Called");
        // These extra keys are read back in onActivityResult under the detail screen's request code.
        Intent intent = new Intent(this.getActivity(), getDetailScreenActivityClass());
        intent.putExtra("TYPE_ID", this.getActiveType());
        intent.putExtra("SUBTYPE_ID", this.getActiveSubtype().id);
        intent.putExtra("ITEM_ID", item.id);
        startActivityForResult(intent, CollectableDetailActivity.DETAIL_SCREEN_REQUEST_CODE);
        this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onSelectionStarted(List<Collectable> items) {
        // The selection callbacks only forward the adapter's items to the view state.
        viewState.startSelection(items);
    }

    @Override
    public void onSelectionUpdated(List<Collectable> items) {
        viewState.updateSelection(items);
    }

    @Override
    public void onSelectionEnded() {
        viewState.endSelection();
    }
    // end region Override RecycleViewAdapter.OnAdapterActions<Collectable>

    // region Override CollectableListFragmentViewState.OnViewState
    @Override
    public void persistStateChanges(List<Collectable> items, int state) {
        // Called with the selected items and the target state; an empty or null list returns
        // before the selection is ended.
        if(items == null || items.size() == 0){ return; }

        // Without the unlock, at most 15 collectables can be saved.
        boolean hasReachedLimit = !isUnlocked() && App.db.getCollectableDataCount(this.getActiveType()) + items.size() > 15L;

        if(hasReachedLimit) {
            App.h.showToast(getActivity(), "Changes NOT saved.\nUpgrade to save.");
        }else {
            int type = this.getActiveType();
            int subtype = this.getActiveSubtype().id;

            // For each item in a copy of the list, the record is loaded or created; it is saved
            // only when its state differs, and the hash collections are updated only when the save
            // returns true.
            for (Collectable item : new ArrayList<>(items)) {
                CollectableData collectableData = App.db.getCollectableData(type, subtype, item.id);

                if(collectableData == null){
                    collectableData = new CollectableData();
                    collectableData.type = type;
                    collectableData.subtype = subtype;
                    collectableData.item_id = item.id;
                }

                if (collectableData.state != state) {
                    int previousState = collectableData.state;
                    collectableData.state = state;
                    if (App.db.save(collectableData, SaveOptions.None)) {
                        this.viewState.updateItemStateInHashIdCollections(item, state, previousState);
                    }
                }
            }
        }
        // The selection ends whether or not the changes were saved.
        viewState.endSelection();
    }

    public boolean isAdFree() {
        // Delegates to CollectableHelper for the active type, as isUnlocked does.
        return CollectableHelper.isAdFree(this.getActiveType());
    }

    public boolean isUnlocked() {
        return CollectableHelper.isUnlocked(this.getActiveType());
    }
    // end region Override CollectableListFragmentViewState.OnViewState


    // region Permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Exports only when this request code comes back with its first result granted.
        if(requestCode == PERMISSION_CALLBACK_EXPORT_CSV && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            exportDataToCSV();
        }
    }
    // end region Permissions

    // region Hooks
    // region Constants
    protected abstract int getActiveType();
    protected abstract String getActionbarTitle();
    protected abstract List<SubtypeItem> getSubtypeItems();
    protected abstract Class getDetailScreenActivityClass();

    /**
     * Default row layout; a subclass can override it per subtype.
     */
    protected int getListItemLayoutId(int subtypeId){
        return CollectableListAdapter.DEFAULT_LIST_ITEM_LAYOUT_ID;
    }
    // endregion Constants


    // region Data Collections
    protected abstract List<Collectable> getItems(SubtypeItem subtypeItem, List<FilterOption> filterOptionsForSubtype);

    /**
     * Creates the subtype's list on first use; duplicate names are appended, not replaced.
     */
    protected void addSortOption(int subtypeId, String name, IVoidAction onSort) {
        if(!sortOptionsBySubtypeId.containsKey(subtypeId)){
            sortOptionsBySubtypeId.put(subtypeId, new ArrayList<>());
        }

        sortOptionsBySubtypeId.get(subtypeId).add(new SortOption(subtypeId, name, onSort));
    }

    /**
     * Creates the subtype's FilterOptions on first use, then appends the option to it.
     */
    protected void addFilterOption(int subtypeId, String name, List<FilterOptionItem> items, IIsValidForFilterAction isValidForFilter){
        if(!filterOptionsBySubtypeId.containsKey(subtypeId)){
            filterOptionsBySubtypeId.put(subtypeId, new FilterOptions());
        }

        filterOptionsBySubtypeId.get(subtypeId).add(new FilterOption(subtypeId, name, items, isValidForFilter));
    }
    // endregion Data Collections


    protected String getEmptyListText(int subtypeId, CollectableStates state) {
        // The superclass reports whether a search is active; a subclass can override this for
        // other empty cases.
        if(this.isSearchActive()){ return "No results for the given search query."; }

        return null;
    }

    /**
     * No-op by default; subclasses call addSortOption and addFilterOption here, before the first
     * load.
     */
    protected void addSortOptions(){}
    protected void addFilterOptions(){}

    protected void exportDataToCSV(){
        // Builds the file name from the title in lowercase with spaces turned into hyphens, e.g.
        // "My Coins" gives "my-coins". The exported items come from getItems for the current state
        // and subtype, so they skip the isValid pass that loadResults applies.
        String fileName = this.getActionbarTitle().toLowerCase().replace(" ", "-");
        CollectableHelper.export(
                getActivity(),
                fileName,
                this.getItems(this.getActiveState(), this.getActiveSubtype()),
                this.getActiveType(),
                this.getActiveSubtype().id,
                this.getActiveState());
    }
    // endregion Hooks
}
