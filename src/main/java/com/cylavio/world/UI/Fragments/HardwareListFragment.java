/*
 * Shows the user's hardware, owned or wishlist, as a list or grid, either flat or grouped by
 * brand, label or platform, on top of the searchable list base class. newInstance packs the
 * ownership state, a JSON form of the view settings and a hide-filters flag into the arguments.
 * onCreateView reads them and builds the filter control before the base view exists, because
 * getLayout, getListAdapter and most overrides dereference filterControl.hardwareView. Bus events
 * pass changed ids into base-class refresh calls. Menu actions work on the selection or the
 * visible list, and export and share resume from onRequestPermissionsResult once storage
 * permission is granted.
 */
package com.cylavio.world.UI.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Enumerations.ViewHardwareAs;
import com.cylavio.world.Export.ExportHardwareHelper;
import com.cylavio.world.Objects.Bus.HardwareBrandsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareItemsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwarePlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwaresChangedEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.ViewItem;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.HardwareDetailActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Adapters.GroupHardwareByBrandGridAdapter;
import com.cylavio.world.UI.Adapters.GroupHardwareByBrandListAdapter;
import com.cylavio.world.UI.Adapters.GroupHardwareByLabelGridAdapter;
import com.cylavio.world.UI.Adapters.GroupHardwareByLabelListAdapter;
import com.cylavio.world.UI.Adapters.GroupHardwareByPlatformGridAdapter;
import com.cylavio.world.UI.Adapters.GroupHardwareByPlatformListAdapter;
import com.cylavio.world.UI.Adapters.HardwareGridAdapter;
import com.cylavio.world.UI.Adapters.HardwareListAdapter;
import com.cylavio.world.UI.Controls.FilterHardwareControl;
import com.cylavio.world.UI.Fragments.Base.ListFragment;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;
import com.cylavio.world.UI.Objects.GroupItem;
import com.cylavio.world.ViewActions;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HardwareListFragment extends SearchableListFragment<HardwareListViewObject> {

    //region Variables

    private final static String HARDWARE_VIEW = "HARDWARE_VIEW";
    /**
     * Argument keys; OWNAGE_STATE is also the extra name used when the floating button opens
     * HardwareDetailActivity for a new item.
     */
    private final static String OWNAGE_STATE = "OWNAGE_STATE";
    private final static String HIDE_FILTERS = "HIDE_FILTERS";
    private final static String ACTION_EXPORT_HARDWARE = "ACTION_EXPORT_HARDWARE";

    /**
     * Stays Owned when the arguments carry no state.
     */
    private OwnageState ownageState = OwnageState.Owned;

    /**
     * Request codes given to checkPermissionExternalStorage and matched again in
     * onRequestPermissionsResult to resume the export or share that asked for permission.
     */
    public static final int PERMISSION_CALLBACK_EXPORT = 10;
    public static final int PERMISSION_CALLBACK_SHARE = 30;

    private List<GroupItem> groupNames;
    private HashMap<String, List<HardwareListViewObject>> hashGroups = null;
    private ArrayAdapter<GroupItem> spinnerAdapter;
    private boolean isSpinnerInitialized = false;
    private GroupHardwareBy previousGroupBy;
    private int selectedIndex;

    /**
     * Holds the current HardwareView (filter, grouping, view mode) that picks the layout, the
     * query and the adapter. It is created in onCreateView and added to the right drawer in
     * initialize.
     */
    private FilterHardwareControl filterControl;

    /**
     * Set in onCreateView and released in onDestroyView, which clears bottom_navigation.
     */
    private Unbinder unbinder;

    //endregion

    //region Methods

    private boolean isListTabEnabled() {
        // The in-list tabs appear only when the wishlist tab setting is on and the wishlist is not
        // also a separate menu entry, e.g. tab on and menu on gives false.
        boolean res = AppSettings.getBoolean(
                "SHOW_WISHLIST_TAB_LIST_HARDWARE",
                AppSettings.ENABLED_HARDWARE_WISHLIST_DEFAULT);
        if (res) {
            res = !AppSettings.getBoolean(
                    "SHOW_MENU_HARDWARE_WISHLIST",
                    AppSettings.SHOW_MENU_HARDWARE_WISHLIST_DEFAULT);
        }
        return res;
    }

    /**
     * The state is stored by its enum name so onCreateView can read it back with Enum.valueOf. A
     * null ownageState fails here on toString.
     */
    public static HardwareListFragment newInstance(OwnageState ownageState, HardwareView hardwareView, boolean hideFilters) {
        Bundle args = new Bundle();
        args.putString(OWNAGE_STATE, ownageState.toString());
        args.putString(HARDWARE_VIEW, App.h.convertToJsonString(hardwareView));
        args.putBoolean(HIDE_FILTERS, hideFilters);
        HardwareListFragment fragment = new HardwareListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens brand selection for the selected ids; the dialog helper's return value becomes the
     * menu-handled flag.
     */
    private boolean onClickBrands() {
        return ViewActions.showSelectionBrand(getActivity(),
                App.h.getIdList(state.selectedItems),
                null);
    }

    /**
     * The export scope is picked in order. A non-empty selection wins even when the list is
     * filtered, e.g. 3 selected gives Type.Selected with those 3 ids. Otherwise an active filter
     * exports the ids currently shown, and otherwise a Full export is run with null ids.
     */
    private boolean onClickExport() {
        if (state.selectedItems != null && state.selectedItems.size() > 0) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < state.selectedItems.size(); i++) {
                ids.add(state.selectedItems.get(i).id);
            }
            ExportHardwareHelper.exportToCsvFileAsync(
                    ExportHardwareHelper.Type.Selected,
                    getActivity(),
                    ids,
                    filterControl.hardwareView.hardwareFilter.isWishlistItem);
        } else if (isFiltered()) {
            // Ids are read back from the adapter so the export matches exactly what is on screen;
            // each item is cast to HardwareListViewObject.
            ListAdapter adapter = collectionView.getAdapter();
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                ids.add(((HardwareListViewObject) adapter.getItem(i)).id);
            }
            ExportHardwareHelper.exportToCsvFileAsync(
                    ExportHardwareHelper.Type.ActiveList,
                    getActivity(),
                    ids,
                    filterControl.hardwareView.hardwareFilter.isWishlistItem);
        } else {
            ExportHardwareHelper.exportToCsvFileAsync(
                    ExportHardwareHelper.Type.Full,
                    getActivity(),
                    null,
                    filterControl.hardwareView.hardwareFilter.isWishlistItem);
        }
        return true;
    }

    /**
     * Filter, group-by, sort-by and view-as all work this way: scroll the drawer content to the
     * matching section, then open the right drawer from the end edge.
     */
    private boolean onClickFilter() {
        filterControl.scrollToFilter();
        drawer_right.openDrawer(Gravity.END);
        return true;
    }

    private boolean onClickGroupBy() {
        filterControl.scrollToGroupBy();
        drawer_right.openDrawer(Gravity.END);
        return true;
    }

    /**
     * The wishlist flag lets the label dialog work on wishlist labels when this fragment shows the
     * wishlist.
     */
    private boolean onClickLabels() {
        return ViewActions.showSelectionLabelForHardware(getActivity(),
                App.h.getIdList(state.selectedItems),
                null,
                ownageState == OwnageState.Wishlist);
    }

    /**
     * Moves the selected items into the collection by clearing is_wishlist_item and saving each
     * with SaveOptions.None, then re-queries the list with the current filter.
     */
    private boolean onClickMoveToCollection() {
        List<Hardware> hardwares = App.db.getByIds(Hardware.class,
                App.h.getIdList(state.selectedItems));
        for (Hardware hardware : hardwares) {
            hardware.is_wishlist_item = false;
            App.db.save(hardware, SaveOptions.None);
        }
        reloadList();
        return true;
    }

    /**
     * The selection is copied into a new list, so the share helper does not hold the live
     * selection state.
     */
    private boolean onClickShare() {
        return App.h.showShareMenuHardware(getActivity(),
                new ArrayList<>(state.selectedItems),
                filterControl.hardwareView.hardwareFilter.isWishlistItem);
    }

    private boolean onClickSortBy() {
        filterControl.scrollToSortBy();
        drawer_right.openDrawer(Gravity.END);
        return true;
    }

    private boolean onClickViewAs() {
        filterControl.scrollToViewAs();
        drawer_right.openDrawer(Gravity.END);
        return true;
    }

    //endregion

    //region Override methods

    @SuppressWarnings("unused")
    @Subscribe
    public void OnCollectionChangedEventHandler(HardwareBrandsChangedEvent event) {
        // A brand change only refreshes the affected hardware rows through updateItems instead of
        // reloading the whole list. Label, platform and item events below do the same.
        App.h.logDebug("ListFragment", "OnCollectionChangedEventHandler", String.format("HardwareBrandsChangedEvent, brandIds: %s, hardwareIds: %s", App.h.join(event.brandIds, ", "), App.h.join(event.hardwareIds, ", ")));
        updateItems(event.hardwareIds);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnCollectionChangedEventHandler(HardwareItemsChangedEvent event) {
        updateItems(event.hardwareIds);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnCollectionChangedEventHandler(HardwareLabelsChangedEvent event) {
        App.h.logDebug("ListFragment", "OnCollectionChangedEventHandler", String.format("HardwareLabelsChangedEvent, labelIds: %s, hardwareIds: %s", App.h.join(event.labelIds, ", "), App.h.join(event.hardwareIds, ", ")));
        updateItems(event.hardwareIds);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnCollectionChangedEventHandler(HardwarePlatformsChangedEvent event) {
        updateItems(event.hardwareIds);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnCollectionChangedEventHandler(HardwaresChangedEvent event) {
        // Unlike the other events, this one carries a database action, and onChanged uses it to
        // decide how the listed ids affect the rows.
        App.h.logDebug("ListFragment", "OnCollectionChangedEventHandler", String.format("HardwareChangedEvent, ids: %s, dbAction: %s", App.h.join(event.idList, ", "), event.dbAction.toString()));
        onChanged(event.dbAction, event.idList);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent event) {
        showActionbarAndOthers();
    }

    @Override
    protected int getContextualMenu() {
        // Owned lists get the owned contextual menu; every other state uses the wishlist menu.
        return ownageState == OwnageState.Owned
                ? R.menu.contextual_hardwares
                : R.menu.contextual_hardwares_wishlist;
    }

    @Override
    protected int getLayout() {
        // Grouped views need header layouts and flat views plain ones, e.g. platform grouping
        // shown as Grid gives grid_with_header.
        switch (filterControl.hardwareView.groupBy) {
            case brand:
            case label:
            case platform:
                return filterControl.hardwareView.viewAs == ViewHardwareAs.Grid
                        ? R.layout.grid_with_header
                        : R.layout.list_with_header;
            default:
                return filterControl.hardwareView.viewAs == ViewHardwareAs.Grid
                        ? R.layout.grid
                        : R.layout.list;
        }
    }

    @Override
    protected int getLayoutEmptyList() {
        return ownageState == OwnageState.Wishlist
                ? R.layout.empty_list_hardware_wishlist
                : R.layout.empty_list_hardware_owned;
    }

    @Override
    public ListAdapter getListAdapter() {
        // The query runs before the detach check, so a detached fragment still queries but returns
        // a null adapter.
        List<HardwareListViewObject> list =
                App.db.getListHardwares(filterControl.hardwareView.hardwareFilter, filterControl.hardwareView.groupBy);

        if (getActivity() == null) {
            // Fragment has already been detached from Activity.
            return null;
        }

        // The adapter is picked from view mode and grouping, e.g. List with label grouping gives
        // GroupHardwareByLabelListAdapter. All adapters share state.selectedItems so rows can show
        // the selection. Only list adapters also get ownageState and a row-action callback.
        switch (filterControl.hardwareView.viewAs) {
            case Grid: {
                switch (filterControl.hardwareView.groupBy) {
                    case brand:
                        return new GroupHardwareByBrandGridAdapter(getActivity(), list, state.selectedItems,
                                filterControl.hardwareView);
                    case label:
                        return new GroupHardwareByLabelGridAdapter(getActivity(), list, state.selectedItems,
                                filterControl.hardwareView);
                    case platform:
                        return new GroupHardwareByPlatformGridAdapter(getActivity(), list, state.selectedItems,
                                filterControl.hardwareView);
                    default:
                        return new HardwareGridAdapter(getActivity(), list, state.selectedItems,
                                filterControl.hardwareView);
                }
            }
            default:
                // Row actions in list adapters toggle the selection through the base class's
                // selectItem.
                HardwareListAdapter.OnAction onAction = this::selectItem;
                switch (filterControl.hardwareView.groupBy) {
                    case brand:
                        return new GroupHardwareByBrandListAdapter(getActivity(), ownageState, list, state.selectedItems,
                                filterControl.hardwareView, onAction);
                    case label:
                        return new GroupHardwareByLabelListAdapter(getActivity(), ownageState, list, state.selectedItems,
                                filterControl.hardwareView, onAction);
                    case platform:
                        return new GroupHardwareByPlatformListAdapter(getActivity(), ownageState, list, state.selectedItems,
                                filterControl.hardwareView, onAction);
                    default:
                        return new HardwareListAdapter(getActivity(), ownageState, list, state.selectedItems,
                                filterControl.hardwareView, onAction);
                }
        }
    }

    @Override
    protected List<HardwareListViewObject> getListItems(List<Integer> ids) {
        // Reloads only the given ids with the same filter and grouping as the full list, so
        // changed rows match the rest.
        return App.db.getListHardwares(filterControl.hardwareView.hardwareFilter, filterControl.hardwareView.groupBy, ids);
    }

    @Override
    protected ListFragment.Preferences getPreferences() {
        return new ListFragment.Preferences(
                Hardware.class,
                "hardware",
                false);
    }

    @Override
    protected void initialize() {
        // getView() must already exist here, because the filter control is added to the sliding
        // right layout.
        App.trackScreen("HARDWARE_LIST");
        setHasOptionsMenu(true);
        unlockDrawerRight();

        LinearLayout layout = getView().findViewById(R.id.layout_sliding_right);
        layout.addView(filterControl);

        // Make sure we take care of the state of wishlist, that it is correctly set
        filterControl.hardwareView.hardwareFilter.isWishlistItem = (ownageState == OwnageState.Wishlist);

        // A missing key counts as false, so filters stay visible by default.
        if (getArguments().containsKey(HIDE_FILTERS) && getArguments().getBoolean(HIDE_FILTERS)) {
            filterControl.hideFilters();
        }
    }

    @Override
    protected boolean isFiltered() {
        // The list also counts as filtered whenever the base class reports filtering, besides an
        // active hardware filter.
        return filterControl.hardwareView.hardwareFilter.hasFilter() || super.isFiltered();
    }

    @Override
    protected boolean loadFloatingActionMenu(FloatingActionMenu menu) {
        // Tapping the menu button opens a blank detail screen with this fragment's ownership
        // state, so new hardware lands in the owned list or the wishlist. The menu is then closed.
        final FloatingActionMenu fab_menu = menu;
        fab_menu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HardwareDetailActivity.class);
                intent.putExtra(OWNAGE_STATE, ownageState.toString());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                fab_menu.close(true);
            }
        });
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate menu resource file.
        inflater.inflate(R.menu.list_hardware, menu);
        // The hardware menu is inflated before the base class adds its own items.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when no view was passed, and FilterHardwareControl then gets null.
        HardwareView hardwareView = null;

        Bundle args = getArguments();
        if (args != null) {
            // Check args for passed items
            String arg;

            arg = args.getString(OWNAGE_STATE, null);
            if (!App.h.isNullOrEmpty(arg)) {
                // An unknown name makes Enum.valueOf throw IllegalArgumentException.
                ownageState = Enum.valueOf(OwnageState.class, arg);
            }

            arg = args.getString(HARDWARE_VIEW, null);
            if (!App.h.isNullOrEmpty(arg)) {
                hardwareView = App.h.getHardwareViewFromString(arg);
                // The view is removed after reading, so a later onCreateView on this fragment
                // passes null to the filter control, while OWNAGE_STATE is kept and still applies.
                args.remove(HARDWARE_VIEW);
            }
        }

        // Registered per view and unregistered in onDestroyView, so events reach only a fragment
        // with a live view.
        App.bus.register(this);

        filterControl = new FilterHardwareControl(getActivity(), hardwareView, ownageState, HardwareListFragment.this);

        View v = super.onCreateView(inflater, container, savedInstanceState);

        // ButterKnife
        unbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls bottom_navigation, so nothing may touch the tabs after this. A second
        // unbind throws IllegalStateException.
        unbinder.unbind();

        try {
            // Any exception from unregistering is swallowed, so teardown always finishes.
            App.bus.unregister(this);
        } catch (Exception ex) {
            // Skip errors for now
        }
    }

    @Override
    protected void onItemClicked(HardwareListViewObject item){
        // Opens the detail screen for the tapped item with request code 328.
        Intent intent = new Intent(getActivity(), HardwareDetailActivity.class);
        intent.putExtra("HARDWARE_ID", item.id);
        startActivityForResult(intent, 328);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection.
        if (checkForClosingDrawer(item)) { return true; }
        // Export and share return true even when permission is still pending, because
        // onRequestPermissionsResult starts the action once it is granted.
        switch (item.getItemId()) {
            case R.id.menu_brands:
                return onClickBrands();
            case R.id.menu_export:
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_EXPORT)) {
                    return onClickExport();
                }
                return true;
            case R.id.menu_filter:
                return onClickFilter();
            case R.id.menu_group_by:
                return onClickGroupBy();
            case R.id.menu_labels:
                return onClickLabels();
            case R.id.menu_move_to_collection:
                return onClickMoveToCollection();
            case R.id.menu_share:
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_SHARE)) {
                    return onClickShare();
                }
                return true;
            case R.id.menu_sort_by:
                return onClickSortBy();
            case R.id.menu_view_as:
                return onClickViewAs();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked; an empty array, as from a cancelled dialog, counts as
        // denied and shows the toast.
        switch (requestCode) {
            case PERMISSION_CALLBACK_EXPORT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted
                    onClickExport();
                } else {
                    // Permission denied
                    App.h.showToast(getActivity(), "Needs permission to access external storage to export.");
                }
                break;
            case PERMISSION_CALLBACK_SHARE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted
                    onClickShare();
                } else {
                    // Permission denied
                    App.h.showToast(getActivity(), "Needs permission to access external storage to share (for temp. file).");
                }
                break;
        }
    }

    /**
     * Bound in onCreateView and set to null in onDestroyView.
     */
    @BindView(R.id.bottom_navigation) public BottomNavigationView bottom_navigation;

    @Override
    public void onResume() {
        super.onResume();

        // Settings may change while the fragment is away, so the tabs are shown when enabled and
        // hidden, and hidden when disabled and visible.
        boolean isListTabEnabled = isListTabEnabled();
        if (isListTabEnabled && bottom_navigation.getVisibility() != View.VISIBLE) {
            showBottomTabs();
        }
        if (!isListTabEnabled && bottom_navigation.getVisibility() == View.VISIBLE) {
            bottom_navigation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Manage tabs
        if (AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_HARDWARE", AppSettings.ENABLED_HARDWARE_WISHLIST_DEFAULT)) {
            showBottomTabs();
        }
    }

    @Override
    protected boolean persistDeleteItems(List<HardwareListViewObject> items) {
        // Deletion is handed to DataActions, and success is always reported.
        DataActions.deleteHardwares(items);
        return true;
    }

    @Override
    protected void setActionbarSubtitle(int records_count) {
        // The count goes into "%s items", plus " (filtered)" when the hardware filter is active,
        // e.g. 12 filtered records give "12 items (filtered)". A search alone adds no suffix. Both
        // states format alike, and any other state keeps the previous subtitle.
        switch (ownageState){
            case Owned:
                if(filterControl.hardwareView.hardwareFilter.hasFilter()) {
                    subtitle = String.format("%s items (filtered)", records_count);
                } else {
                    subtitle = String.format("%s items", records_count);
                }
                break;
            case Wishlist:
                if(filterControl.hardwareView.hardwareFilter.hasFilter()) {
                    subtitle = String.format("%s items (filtered)", records_count);
                } else {
                    subtitle = String.format("%s items", records_count);
                }
                break;
        }

        super.setActionbarSubtitle(subtitle);
    }

    protected void showBottomTabs() {
        bottom_navigation.setVisibility(View.VISIBLE);
        // The listener is removed before setSelectedItemId and re-added afterwards, so marking the
        // current tab does not fire navigation.
        bottom_navigation.setOnNavigationItemSelectedListener(null);
        bottom_navigation.setSelectedItemId(ownageState == OwnageState.Wishlist
                ? R.id.show_wishlist
                : R.id.show_collection);
        bottom_navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each tab asks the host to show the owned or wishlist view; the host must be a
                // MainActivity or the cast throws.
                switch (item.getItemId()) {
                    case R.id.show_collection:
                        showActionbarAndOthers();
                        ((MainActivity) getActivity()).displayView(ViewItem.ViewType.HardwareOwned, null, null, false);
                        break;
                    case R.id.show_wishlist:
                        showActionbarAndOthers();
                        ((MainActivity) getActivity()).displayView(ViewItem.ViewType.HardwareWishlist, null, null, false);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void update(HardwareListViewObject oldItem, HardwareListViewObject newItem) {
        // The existing row object is updated in place, so adapters that already hold it show the
        // new data.
        oldItem.update(newItem);
    }

    //endregion
}
