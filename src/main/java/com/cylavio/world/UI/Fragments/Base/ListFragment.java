/*
 * Base fragment that shows a list of items of type T in whichever collection widget its layout
 * contains, builds the adapter off the UI thread and keeps it in step with database changes.
 * onCreateView inflates the layout and creates State, Preferences and CollectionView.
 * onViewCreated wires the drawer, swipe refresh, click, scroll and floating-menu listeners, then
 * sets _forceRefreshOnResume so onResume starts the first LoadAndShowDataTask. Long presses open
 * an ActionMode whose selection lives in State. onChanged either patches rows in place through
 * OnChangedTask2 or reloads the list, and subclasses supply getListAdapter, getContextualMenu,
 * initialize and onItemClicked.
 */
package com.cylavio.world.UI.Fragments.Base;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.legacy.app.ActionBarDrawerToggle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.Enumerations.DbAction;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Interfaces.ICloseDrawer;
import com.cylavio.world.Objects.Interfaces.IGroupBy;
import com.cylavio.world.Objects.Interfaces.ISearchable;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByCoversAdapter;
import com.cylavio.world.UI.Adapters.Base.GroupGamesByGridAdapter;
import com.cylavio.world.UI.Adapters.Base.GroupHardwareByGridAdapter;
import com.cylavio.world.UI.Adapters.ExpandableGameListAdapter;
import com.cylavio.world.UI.Controls.ExpandableGridView;
import com.cylavio.world.UI.Controls.MyAdView;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersBaseAdapterWrapper;
import com.cylavio.world._common.Widgets.StickyGridHeaders.StickyGridHeadersGridView;
import com.cylavio.world._common.Widgets.StickyListHeaders.StickyListHeadersAdapter;
import com.cylavio.world._common.Widgets.StickyListHeaders.StickyListHeadersListView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * T is the item type held by the adapter; the unique-count step of LoadAndShowDataTask and every
 * path of OnChangedTask2 cast items to DataObject, so adapters used with those paths must hold
 * DataObject instances or a ClassCastException follows.
 */
@SuppressWarnings("rawtypes")
public abstract class ListFragment<T> extends Fragment implements ICloseDrawer, ActionMode.Callback {
    /**
     * Tag passed to every logWarn and logDebug call in this class, including those in the inner
     * tasks.
     */
    public static final String CLASS_NAME = "ListFragment";
    /**
     * Id of the last options item seen by checkForClosingDrawer; 0 means none, and it is reset to
     * 0 after a repeated tap closes the drawer.
     */
    protected int last_menu_selected = 0;
    /**
     * Created in onCreateView; all reads and writes of the list widget and its adapter go through
     * this wrapper, so the rest of the fragment never needs to know which widget type the layout
     * uses.
     */
    protected CollectionView collectionView;
    protected Preferences preferences;
    protected State state;
    /**
     * Latest partial-update task started by updateItems; onDestroyView cancels it if it has not
     * finished.
     */
    protected OnChangedTask2 onChangedTask;
    /**
     * Shown during a load only when the layout has no SwipeRefreshLayout; otherwise the swipe
     * spinner is used instead.
     */
    private ProgressBar progressBar;
    protected SwipeRefreshLayout swipeRefresh;
    private MyAdView adView;
    private LinearLayout layout_ad;
    private LinearLayout layout_empty;
    private View default_empty;
    private View custom_empty;
    private View dimmer_view;
    protected FloatingActionMenu fab_menu;
    /**
     * Result of loadFloatingActionMenu; hideFabs and showFabs do nothing while it is false, so a
     * layout without buttons never touches fab_menu there.
     */
    private boolean hasFabMenu;
    protected DrawerLayout drawer_right;
    protected String subtitle;
    /**
     * is this the first time the LoadTask is running (AKA was the page just loaded / navigated to)?
     */
    private boolean isInitialLoad = true;
    /**
     * is SwipeRefresh progress delayed?  (was it set before page load was finished?)
     */
    private boolean isDelayedSwipeRefresh = false;
    /**
     * Set by onViewCreated and by onChanged while the fragment is not visible; onResume clears it
     * and reloads, so a change made off screen is shown when the user comes back.
     */
    protected boolean _forceRefreshOnResume = false;
    /**
     * idslastUpdate and lastUpdateOn hold the id list last handed to a change task and when it
     * started; updateItems uses them to drop an identical batch that arrives within 10 seconds.
     */
    private List<Integer> idslastUpdate = null;
    private Date lastUpdateOn = null;
    /**
     * At most one load task is tracked; reloadList cancels the previous one before starting
     * another.
     */
    private ListFragment<T>.LoadAndShowDataTask loadTask;
    /**
     * Captured in onCreateOptionsMenu; stays null until then, and checkMenuVisibility returns
     * early while it is null.
     */
    private Menu menu;

    /**
     * Hides the floating menu button before the action bar; called by the scroll listener when the
     * user scrolls down.
     */
    private void hideActionbarAndOthers() {
        hideFabs();
        hideActionbar();
    }

    /**
     * Hides only the menu button, animated; the menu's child buttons are not touched here.
     */
    private void hideFabs() {
        if (hasFabMenu) {
            fab_menu.hideMenuButton(true);
        }
    }

    /**
     * Occurs just after layout rendering & before rendering the adapter containing list items (both for new and
     * re-render).
     */
    protected void onAdapterSetPre() {
    }

    /**
     * Runs right after initializeInternal in onViewCreated, because it reads drawer_right,
     * swipeRefresh, dimmer_view and collectionView, which must already be assigned. fab_menu is
     * set later, but the dimmer listener only reads it when tapped.
     */
    private void hookEventsInternal() {
        // close fab menu when tapping the dimmed background
        if (dimmer_view != null) {
            // The dimmer is shown only while the floating menu is open, so a tap on it closes the
            // menu, which in turn fades the dimmer out through the toggle listener.
            dimmer_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fab_menu.close(true);
                }
            });
        }

        // setup drawer right listener
        drawer_right.setDrawerListener(new ActionBarDrawerToggle(getActivity(), drawer_right, R.drawable.ic_drawer_light, 0, 0) {
            // Closing the right drawer also dismisses any showcase overlay still on screen.
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (ShowcaseHelper.isShowing()) ShowcaseHelper.closeShowcase();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // onDrawerRightOpened is an empty hook; subclasses override it to fill or refresh
                // drawer contents.
                super.onDrawerOpened(drawerView);
                onDrawerRightOpened();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // Any change of drawer state (dragging, settling, idle) while the action bar is
                // hidden posts a ShowActionbarEvent on App.bus, so hidden chrome is requested back
                // whenever the user works with the drawer.
                super.onDrawerStateChanged(newState);
                boolean isActionbarVisible;
                if (getActivity() instanceof AppCompatActivity) {
                    isActionbarVisible = ((AppCompatActivity) getActivity()).getSupportActionBar().isShowing();
                } else {
                    isActionbarVisible = getActivity().getActionBar().isShowing();
                }
                if (!isActionbarVisible) {
                    App.bus.post(new ShowActionbarEvent());
                }
            }

            /** Called when a drawer's position changes. */
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        });

        // hook up events for collectionView
        collectionView.setOnItemClickListener((parent, view, position, id) -> ListFragment.this.onItemClicked(parent, position));

        // Long-press selection is wired only when the subclass returns a positive menu resource
        // id; returning 0 from getContextualMenu leaves the list without an action mode.
        if (getContextualMenu() > 0)
            collectionView.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClicked(parent, position));

        if (swipeRefresh != null) {
            // Pull-to-refresh goes through reloadList, the same path as the refresh menu item.
            swipeRefresh.setOnRefreshListener(() -> reloadList());
        }

        // hide actionbar & fabs when scrolling down, show them again when scrolling up
        collectionView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // State private to this listener: the first visible row seen at the previous callback,
            // and the time in milliseconds of the last hide or show, used to debounce toggling.
            int previousVisiblePosition = 0;
            long stateSwitchAt = 0;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean isActionbarVisible = false;
                if (getActivity() != null) {
                    if (getActivity() instanceof AppCompatActivity) {
                        isActionbarVisible = ((AppCompatActivity) getActivity()).getSupportActionBar().isShowing();
                    } else {
                        isActionbarVisible = getActivity().getActionBar().isShowing();
                    }
                }
                // When the hideActionbar setting is off, the bar is forced visible and the
                // direction logic below is skipped entirely.
                if (!App.h.hideActionbar) {
                    if (!isActionbarVisible) showActionbarAndOthers(); // enforce that actionbar is visible
                    return;
                } else {
                    // Direction comes from comparing the first visible row with the previous
                    // callback. Hiding needs the bar showing, more than 200 ms since the last
                    // switch, and a first visible row above 1. Example: last switch at 1000 ms,
                    // now 1150 ms, rows 3 to 4: 1200 < 1150 fails, so nothing hides yet.
                    if (firstVisibleItem > previousVisiblePosition) {
                        // user is scrolling down -> hide actionbar & fabs
                        if (isActionbarVisible) {
                            // min time before switching states
                            if (stateSwitchAt + 200 < System.currentTimeMillis() && firstVisibleItem > 1) {
                                hideActionbarAndOthers();
                                stateSwitchAt = System.currentTimeMillis();
                            }
                        }
                    } else if (firstVisibleItem < previousVisiblePosition) {
                        // user is scrolling up -> show actionbar & fabs
                        if (!isActionbarVisible) {
                            // min time before switching states
                            if (stateSwitchAt + 200 < System.currentTimeMillis() || firstVisibleItem == 0) {
                                showActionbarAndOthers();
                                stateSwitchAt = System.currentTimeMillis();
                            }
                        }
                    }
                }
                // Updated on every callback, including ones that switched nothing, so direction is
                // always measured against the immediately preceding scroll position.
                previousVisiblePosition = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Locks the right drawer closed so it cannot be swiped open (unlockDrawerRight lifts this),
     * finds the swipe layout and dimmer, and applies the drawer flag from preferences. The
     * subclass initialize runs last so it can rely on all of these being set.
     */
    private void initializeInternal(View view) {
        // disable drawer swipe to open
        DrawerLayout drawer_layout = (DrawerLayout) getView().findViewById(R.id.drawer_right);
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        dimmer_view = getView().findViewById(R.id.dimmer_view);

        // set flag indicating whether drawer is available
        drawer_right.setEnabled(preferences.enableDrawer);

        // offset the refresh indicator past the actionbar
        if (swipeRefresh != null) {
            // Progress start offset 0 and end offset twice the action bar height; with a 56 px bar
            // the spinner settles 112 px below the top of the layout.
            swipeRefresh.setProgressViewOffset(false, 0, App.h.getActionbarHeight() * 2);
        }
        initialize();
    }

    /**
     * Forces overlay behind any custom FabMenu (does nothing when no FabMenu is active). Set alpha to 1 to show. Set
     * alpha to 0 to hide.
     */
    private void setBackgroundDimming(boolean isOpen) {
        // The dimmer is made visible before animating so a fade-in can be seen; after the 30 ms
        // fade, closing sets it to GONE so it no longer takes taps meant for the list.
        final float alpha = isOpen ? 1 : 0;
        final int visibility = isOpen ? View.VISIBLE : View.GONE;

        dimmer_view.setVisibility(View.VISIBLE);
        dimmer_view.animate()
                .alpha(alpha)
                .setDuration(30)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        dimmer_view.setVisibility(visibility);
                    }
                })
                .start();
    }

    /** Occurs just after rendering the adapter containing list items (both for new and re-render). */
    protected void onAdapterSetPost() {
    }

    /**
     * Counterpart of hideFabs; it shows only the menu button, animated, and is skipped when no
     * floating menu was loaded.
     */
    private void showFabs() {
        if (hasFabMenu) {
            fab_menu.showMenuButton(true);
        }
    }

    /**
     * Stores item under its id, so a second item with the same id replaces the first; a null hash
     * or null item is logged as a warning and ignored.
     */
    protected void addToUpdateHash(HashMap<Integer, DataObject> hash, DataObject item) {
        if (hash == null) {
            App.h.logWarn(CLASS_NAME, "addToUpdateHash", "hash == null");
            return;
        }

        if (item == null) {
            App.h.logWarn(CLASS_NAME, "addToUpdateHash", "item == null");
            return;
        }

        hash.put(item.id, item);
    }

    /**
     * Returns true when a repeated tap on the same item closed the open drawer, so the caller
     * should stop handling it; otherwise records the id and returns false. Example: tap A, drawer
     * opens; tap A again, drawer closes and the id resets to 0; a third tap on A returns false and
     * opens it again.
     */
    protected boolean checkForClosingDrawer(MenuItem item) {
        // if the user just clicked the same icon (and drawer is visible); close the drawer instead
        if (item.getItemId() == last_menu_selected) {
            if (drawer_right.isDrawerOpen(GravityCompat.END)) {
                drawer_right.closeDrawer(GravityCompat.END);
                last_menu_selected = 0;
                return true;
            }
        }
        last_menu_selected = item.getItemId();
        return false;
    }

    /**
     * Updates visibility for anything on the menu
     */
    protected void checkMenuVisibility() {
        // Every item of the options menu gets the same visibility: shown when a filter is active
        // or the list has rows, and hidden whenever App.isDrawerShown is true.
        if (menu == null) return;

        // toggle visibility of menu buttons
        int count = 0;
        if (collectionView != null && collectionView.getAdapter() != null) {
            count = collectionView.getAdapter().getCount();
        }
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible((isFiltered() || count > 0) && !App.isDrawerShown);
        }
    }

    /**
     * Back-style closing in priority order: showcase, then right drawer, then floating menu.
     * Returns true when the drawer or the menu was closed; dismissing the showcase returns false
     * even though it closed something.
     */
    @Override
    public boolean closeRightDrawer() {
        if (ShowcaseHelper.isShowing()) {
            ShowcaseHelper.closeShowcase();
            return false;
        } else {
            if (drawer_right.isDrawerOpen(GravityCompat.END)) {
                drawer_right.closeDrawer(GravityCompat.END);
                return true;
            } else if (fab_menu.isOpened()) {
                fab_menu.close(true);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The selection is copied because onActionItemClicked finishes the action mode when this
     * returns true, and onDestroyActionMode then clears state.selectedItems before the
     * confirmation callback runs. The confirmation's return value is passed back to the menu
     * handler.
     */
    public boolean deleteItems(List<T> selectedItems) {
        final List<T> copyOfSelectedItems = new ArrayList<>(selectedItems);

        return App.h.showDeleteConfirmation(getActivity(), (List) copyOfSelectedItems, "items", () -> {
            if (persistDeleteItems(copyOfSelectedItems)) {
                if (collectionView.getAdapter() instanceof android.widget.ArrayAdapter) {
                    ArrayAdapter arrayAdapter = (ArrayAdapter) collectionView.getAdapter();
                    // Walks the adapter from the end so each removal only shifts rows already
                    // visited. The subtitle is then set from the remaining count and grouped
                    // adapters rebuild their groups.
                    for (int i = arrayAdapter.getCount() - 1; i >= 0; i--) {
                        T item = (T) arrayAdapter.getItem(i);
                        if (copyOfSelectedItems.contains(item)) {
                            arrayAdapter.remove(item);
                        }
                    }
                    setActionbarSubtitle(arrayAdapter.getCount());
                    if (arrayAdapter instanceof IGroupBy) {
                        ((IGroupBy) arrayAdapter).onRebuildGroupsWithCurrentCollection();
                    }
                    checkMenuVisibility();
                } else {
                    // Adapters other than ArrayAdapter cannot be edited in place here, so the
                    // whole list is reloaded instead.
                    reloadList();
                }

            }
        });
    }

    /**
     * Factory hook used by updateItems; a subclass can return its own OnChangedTask2 subclass to
     * change how changes are applied.
     */
    protected OnChangedTask2 getChangedTask(List<Integer> changedIds) {
        return new OnChangedTask2(changedIds);
    }

    protected FloatingActionButton getFabButton(String title, int imageResourceId, View.OnClickListener onClickListener) {
        return getFabButton(title, imageResourceId, true, onClickListener);
    }

    /**
     * Builds an unattached mini floating button with a label, click listener, green normal,
     * pressed and ripple colors, a shadow and the given icon; loadFloatingActionMenu
     * implementations can add it to the menu.
     */
    protected FloatingActionButton getFabButton(String title, int imageResourceId, boolean isSmall, View.OnClickListener onClickListener) {
        FloatingActionButton fab = new FloatingActionButton(getActivity());
        fab.setButtonSize(FloatingActionButton.SIZE_MINI);
        fab.setLabelText(title);
        fab.setOnClickListener(onClickListener);

        fab.setColorNormalResId(R.color.green_A400);
        fab.setColorPressedResId(R.color.green_A200);
        fab.setColorRippleResId(R.color.green_A200);

        fab.setShadowColorResource(R.color.black_20p);
        fab.setShowShadow(true);

        fab.setImageResource(imageResourceId);
        return fab;
    }

    /**
     * Called once in onCreateView; the default uses the fragment's runtime class as item_class, an
     * empty type name and the drawer enabled. Subclasses override it to change these.
     */
    protected Preferences getPreferences() {
        return new Preferences(this.getClass(), "", true);
    }

    protected void hideActionbar() {
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        } else {
            getActivity().getActionBar().hide();
        }
    }

    /**
     * The action mode title is updated inside a runOnUiThread call; collectionView.invalidateViews
     * then posts its own redraw, so this method can be called from either thread.
     */
    public void invalidateViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refresh contextualmenu
                if (state._actionMode != null) {
                    // Singular wording only for exactly one item: 1 gives "1 item selected", while
                    // 0 or 3 give "0 items selected" and "3 items selected".
                    if (state.selectedItems.size() == 1) {
                        state._actionMode.setTitle(state.selectedItems.size() + " item selected");
                    } else {
                        state._actionMode.setTitle(state.selectedItems.size() + " items selected");
                    }
                }
            }
        });
        collectionView.invalidateViews();
    }

    protected boolean isFiltered() {
        return false;
    }

    protected boolean isValidForList(T item) {
        return true;
    }

    /**
     * Contextual menu items go through the normal options handler; the action mode ends only when
     * it returns true. Refresh ends it, select all returns false so the mode stays open, and
     * delete ends it according to the confirmation result.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (onOptionsItemSelected(item)) {
            state._actionMode.finish();
            return true;
        }
        return false;
    }

    /**
     * Example: an Update with ids [5, 7] patches just those rows; an insert, a delete, or an
     * update with a null or empty id list reloads at once when visible, otherwise only marks the
     * list for reloading on the next resume.
     */
    protected void onChanged(DbAction action, List<Integer> changedIds) {
        // update only the changed items when possible, otherwise reload the whole list
        if ((action == DbAction.Update || action == DbAction.UpdateBulk) && changedIds != null &&
                changedIds.size() > 0) {
            updateItems(changedIds);
        } else if (isVisible()) {
            reloadList();
        } else {
            _forceRefreshOnResume = true;
        }
    }

    protected void onDrawerRightOpened() {
    }

    /**
     * Reached only through startSupportActionMode in selectItem; the menu shown is the resource
     * from getContextualMenu.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(getContextualMenu(), menu);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When App.isLoaded is false, App.loadApp runs with the application context before any
        // layout or data work, so later steps that read App find it loaded.
        App.h.logDebug(CLASS_NAME, "LIST - onCreateView");
        if (!App.isLoaded) {
            App.loadApp(getActivity().getApplicationContext());
        }

        View view = inflater.inflate(getLayout(), container, false);

        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        // The custom empty layout is added to layout_empty and hidden, and the default empty text
        // is hidden too; setEmptyLayoutVisibility picks one after each load. layout_empty is also
        // given to CollectionView as the widget's empty view, so the widget shows the container
        // and the fragment chooses its content.
        custom_empty = inflater.inflate(getLayoutEmptyList(), null, false);
        layout_empty.addView(custom_empty);
        custom_empty.setVisibility(View.GONE);

        default_empty = view.findViewById(R.id.text_empty);
        default_empty.setVisibility(View.GONE);

        state = new State();

        preferences = getPreferences();

        // Must come after layout_empty is found, because it is passed in as the widget's empty
        // view.
        collectionView = new CollectionView(view, layout_empty);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        drawer_right = (DrawerLayout) view.findViewById(R.id.drawer_right);

        adView = (MyAdView) view.findViewById(R.id.adView);
        layout_ad = (LinearLayout) view.findViewById(R.id.include_ads);
        // Ads are initialized only when isProInstalled returns false; pause, resume and destroy
        // further down are still guarded only by adView being present.
        if (!App.h.isProInstalled()) {
            if (adView != null) {
                adView.initialize(true);
            }
        }

        return view;
    }

    /**
     * Besides showing the bar and floating button again, clearing _actionMode and the selection
     * here is what returns item clicks to normal opening and removes selection highlights on the
     * redraw.
     */
    @Override
    public void onDestroyActionMode(ActionMode mode) {
        /*
         * Before the actionmode was opened - the fragment was checking the state of actionbar and then adjusting to hide it
         * (if that was necessary). So when the actionmode is closing, we have to make sure to reset/show actionbar.
         */
        showActionbarAndOthers();

        state._actionMode = null;
        state.selectedItems.clear();
        invalidateViews();
    }

    /**
     * Cancelled AsyncTasks run onCancelled instead of onPostExecute, so cancelling here keeps a
     * late result from touching the destroyed views; an open action mode is finished as well.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adView != null) {
            adView.destroy();
        }

        if (onChangedTask != null && onChangedTask.getStatus() != AsyncTask.Status.FINISHED) {
            onChangedTask.cancel(true);
        }

        if (state._actionMode != null) {
            state._actionMode.finish();
        }

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }

    /**
     * Handles showing the correct action mode selection when clicking the item
     */
    public void onItemClicked(AdapterView<?> parent, int position) {
        // For the expandable grid the item is read from the items list of the grouped adapter
        // wrapped inside ExpandableGameListAdapter, at the given position. If that adapter is none
        // of the three known types the item stays null and null is passed on.
        if (parent instanceof ExpandableGridView) {
            ExpandableGameListAdapter expandableGameListAdapter = (ExpandableGameListAdapter) ((ExpandableGridView.ExpandableGridInnerAdapter) ((ExpandableGridView) parent).getExpandableListAdapter()).mInnerAdapter;
            Object item = null;
            if (expandableGameListAdapter._adapter instanceof GroupGamesByGridAdapter) {
                item = ((GroupGamesByGridAdapter) expandableGameListAdapter._adapter).items.get(position);
            } else if (expandableGameListAdapter._adapter instanceof GroupGamesByCoversAdapter) {
                item = ((GroupGamesByCoversAdapter) expandableGameListAdapter._adapter).items.get(position);
            } else if (expandableGameListAdapter._adapter instanceof GroupHardwareByGridAdapter) {
                item = ((GroupHardwareByGridAdapter) expandableGameListAdapter._adapter).items.get(position);
            }
            // While an action mode is open, a tap toggles the item's selection instead of opening
            // it.
            if (state._actionMode != null) {
                selectItem((T) item);
                // do not close action mode
            } else {
                onItemClicked((T) item);
            }
        } else if (parent instanceof ExpandableListView) {
            // For ExpandableListView the position arrives already turned into a flat child index
            // by CollectionView's child click listener, so it indexes the wrapped flat adapter
            // directly.
            Object item = ((ExpandableGameListAdapter) ((ExpandableListView) parent).getExpandableListAdapter())._adapter.getItem(position);

            if (state._actionMode != null) {
                selectItem((T) item);
                // do not close action mode
            } else {
                onItemClicked((T) item);
            }
        } else {
            // Plain list and grid widgets pass the adapter position, so the item comes straight
            // from the bound adapter.
            Object item = parent.getAdapter().getItem(position);

            if (state._actionMode != null) {
                selectItem((T) item);
                // do not close action mode
            } else {
                onItemClicked((T) item);
            }
        }
    }

    /**
     * With no action mode, a long press selects the item and so starts one; with one open, a long
     * press ends it. Always returns true so the press is consumed and no normal click follows it.
     */
    public boolean onItemLongClicked(AdapterView<?> parent, int position) {
        Object item = null;
        if (parent instanceof ExpandableGridView) {
            ExpandableGameListAdapter expandableGameListAdapter = (ExpandableGameListAdapter) ((ExpandableGridView.ExpandableGridInnerAdapter) ((ExpandableGridView) parent).getExpandableListAdapter()).mInnerAdapter;

            if (expandableGameListAdapter._adapter instanceof GroupGamesByGridAdapter) {
                item = ((GroupGamesByGridAdapter) expandableGameListAdapter._adapter).items.get(position);
            } else if (expandableGameListAdapter._adapter instanceof GroupGamesByCoversAdapter) {
                item = ((GroupGamesByCoversAdapter) expandableGameListAdapter._adapter).items.get(position);
            } else if (expandableGameListAdapter._adapter instanceof GroupHardwareByGridAdapter) {
                item = ((GroupHardwareByGridAdapter) expandableGameListAdapter._adapter).items.get(position);
            }

            if (state._actionMode == null) {
                selectItem((T) item);
            } else {
                state._actionMode.finish();
            }
        } else if (parent instanceof ExpandableListView) {
            item = ((ExpandableGameListAdapter) ((ExpandableListView) parent).getExpandableListAdapter())._adapter.getItem(position);

            if (state._actionMode == null) {
                selectItem((T) item);
            } else {
                state._actionMode.finish();
            }
        } else {
            item = parent.getAdapter().getItem(position);

            if (state._actionMode == null) {
                selectItem((T) item);
            } else {
                state._actionMode.finish();
            }
        }
        return true;
    }

    /**
     * Refresh returns true, select all returns false, and delete returns whatever deleteItems
     * gives; other ids fall through to the framework handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_refresh) {
            return reloadList();
        } else if (itemId == R.id.menu_select_all) {
            selectAll();
            return false;
        } else if (itemId == R.id.menu_delete) {
            return deleteItems(state.selectedItems);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        checkMenuVisibility();
    }

    /**
     * Default refresh re-reads the item from App.db; the item must be a DataObject or the cast
     * throws.
     */
    protected void onRefresh(Object item) {
        App.db.refresh((DataObject) item);
    }

    @Override
    public void onResume() {
        // Order of checks: a restored app always reloads; otherwise a pending
        // _forceRefreshOnResume reloads once and is cleared; otherwise views are only redrawn. The
        // first resume after onViewCreated always reloads because that flag was set there.
        super.onResume();

        GBHelper.runDownloadDetails(false);

        if (App.isRestored()) {
            reloadList();
        } else if (_forceRefreshOnResume) {
            _forceRefreshOnResume = false;
            reloadList();
        } else {
            invalidateViews();
        }

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initializeInternal must run before hookEventsInternal, since the listeners need the
        // views it finds; the floating menu is set up afterwards because loadFloatingActionMenu
        // may rely on the subclass initialize having run.
        super.onViewCreated(view, savedInstanceState);

        AppHelper.forceOverflowMenuOnAllDevices(getActivity());

        initializeInternal(view);
        hookEventsInternal();

        fab_menu = (FloatingActionMenu) view.findViewById(R.id.fab_menu);
        hasFabMenu = loadFloatingActionMenu(fab_menu);

        // A floating menu that the subclass did not fill is hidden; a filled one closes on outside
        // taps and drives the background dimmer from its toggle listener.
        if (!hasFabMenu && fab_menu != null) {
            fab_menu.setVisibility(View.GONE);
        } else if (fab_menu != null) {
            fab_menu.setClosedOnTouchOutside(true);
            fab_menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
                @Override
                public void onMenuToggle(boolean opened) {
                    setBackgroundDimming(opened);
                }
            });
        }

        // Guarantees the first onResume loads the data, because no load task has run yet at this
        // point.
        _forceRefreshOnResume = true;
    }

    /**
     * An AsyncTask instance can run only once, so each reload builds a new task after cancelling
     * any previous one. Always returns true so menu and action mode handlers can return its
     * result.
     */
    public boolean reloadList() {
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new LoadAndShowDataTask();
        loadTask.execute();
        return true;
    }

    protected void runOnUiThread(Runnable action) {
        // The action is dropped silently when the fragment has no activity.
        if (getActivity() != null) getActivity().runOnUiThread(action);
    }

    /**
     * For an expandable list every child of every group is added; otherwise every adapter row is.
     * Items already selected are skipped, so repeated select-all adds no duplicates.
     */
    protected void selectAll() {
        ListAdapter adapter = collectionView.getAdapter();

        if (collectionView.expandableListView != null) {
            ExpandableListAdapter expandableListAdapter = collectionView.expandableListView.getExpandableListAdapter();
            for (int g = 0; g < expandableListAdapter.getGroupCount(); g++) {
                for (int i = 0; i < expandableListAdapter.getChildrenCount(g); i++) {
                    Object o = expandableListAdapter.getChild(g, i);
                    if (!state.selectedItems.contains(o)) {
                        state.selectedItems.add((T) o);
                    }
                }
            }
        } else {
            for (int i = 0; i < adapter.getCount(); i++) {
                Object o = adapter.getItem(i);
                if (!state.selectedItems.contains(o)) {
                    state.selectedItems.add((T) o);
                }
            }
        }
        invalidateViews();
    }

    /**
     * Updates collection of selected items for ActionMode
     */
    public void selectItem(T item) {
        if (state._actionMode == null) {
            hideFabs();

            state._actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);

            if (state._actionMode != null) {
                // put in selected item (since selectedItems should always already be empty, no need to check
                // existance when adding)
                state.selectedItems.add(item);
                invalidateViews();
            }
        } else {
            if (state.selectedItems.contains(item)) {
                state.selectedItems.remove(item);
            } else {
                state.selectedItems.add(item);
            }
            if (state.selectedItems.size() == 0) {
                state._actionMode.finish();
            }
            invalidateViews();
        }
    }

    /**
     * Zero or negative counts give a null subtitle, which removes it; 1 gives "1 item" and 5 gives
     * "5 items".
     */
    protected void setActionbarSubtitle(int count) {
        String title = null;
        if (count > 1) {
            title = count + " items";
        } else if (count > 0) {
            title = count + " item";
        }
        setActionbarSubtitle(title);
    }

    protected void setActionbarSubtitle(final String value) {
        // Routed through runOnUiThread so callers on any thread can set it; it is skipped when the
        // fragment has no activity.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (getActivity() instanceof AppCompatActivity) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(value);
                } else {
                    getActivity().getActionBar().setSubtitle(value);
                }
            }
        });
    }

    /**
     * Shows the matching empty-list layout when the list has no results
     */
    protected void setEmptyLayoutVisibility() {
        int count = 0;
        if (collectionView.getAdapter() != null) {
            count = collectionView.getAdapter().getCount();
        }

        // With a filter active, an empty result shows the default empty text and the custom layout
        // stays hidden; without a filter, the custom empty layout is shown instead. Any non-zero
        // count hides both.
        if (isFiltered()) {
            custom_empty.setVisibility(View.GONE);
            default_empty.setVisibility(count != 0 ? View.GONE : View.VISIBLE);
        } else {
            custom_empty.setVisibility(count != 0 ? View.GONE : View.VISIBLE);
            default_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the floating button before the action bar, mirroring hideActionbarAndOthers; also
     * called when an action mode ends.
     */
    protected void showActionbarAndOthers() {
        showFabs();

        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        } else {
            getActivity().getActionBar().show();
        }
    }

    /**
     * Reverses the closed lock set in initializeInternal, so the right drawer can be opened by
     * swiping again.
     */
    protected void unlockDrawerRight() {
        DrawerLayout drawer_layout = (DrawerLayout) getView().findViewById(R.id.drawer_right);
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Two batches count as the same when they have equal size and equal ids after sorting; both
     * lists are sorted in place. Example: [7, 3] handled at t=0 and [3, 7] arriving at t=5 s
     * returns early; arriving at t=11 s starts a new task.
     */
    protected void updateItems(List<Integer> changedIds) {
        // skip the update if the same Ids were already updated within the last 10 seconds
        boolean areSame = true;
        if (idslastUpdate == null || idslastUpdate.size() != changedIds.size()) {
            areSame = false;
        } else {
            Collections.sort(idslastUpdate);
            Collections.sort(changedIds);

            for (int i = 0; i < idslastUpdate.size(); i++) {
                if (!idslastUpdate.get(i).equals(changedIds.get(i))) {
                    areSame = false;
                    break;
                }
            }
        }

        if (!areSame || lastUpdateOn == null) {
            // run things as usual
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(lastUpdateOn);
            calendar.add(Calendar.SECOND, 10);
            // The end of the window is lastUpdateOn plus 10 seconds; while that time is still in
            // the future the repeated batch is ignored.
            if (App.h.isAfterNow(calendar.getTime())) {
                // continue running the previous update
                return;
            }
        }

        // The current batch and time are remembered before the task starts, so any identical batch
        // in the next 10 seconds is dropped.
        idslastUpdate = changedIds;
        lastUpdateOn = App.h.getDateNow();

        onChangedTask = getChangedTask(changedIds);
        onChangedTask.execute(new Void[]{});
    }

    /**
     * Called by OnChangedTask2 for each adapter row whose id is in the changed set, with the old
     * item and the freshly loaded one; the default does nothing, so updated rows change on screen
     * only if a subclass copies the data across.
     */
    protected void update(T item, T updated) {
    }

    /**
     * Get contextual menu
     *
     * @return resource id for contextual menu (return 0 to avoid using contextual menu)
     */
    protected abstract int getContextualMenu();

    /**
     * The layout must contain the views that onCreateView and initializeInternal use without null
     * checks, such as layout_empty, text_empty, drawer_right and progressBar, plus one of the list
     * widget ids that CollectionView looks up.
     */
    protected int getLayout() {
        return R.layout.list;
    }

    /**
     * Layout to be shown when the list is empty
     */
    protected int getLayoutEmptyList() {
        return R.layout.empty_list;
    }

    /**
     * Specify adapter to be used for the list contents
     */
    public abstract ListAdapter getListAdapter();

    /**
     * Fetch listitems to be passed to previously created listadapter
     */
    @SuppressWarnings("unchecked")
    protected List getListItems(List<Integer> changedIds) {
        // Called by OnChangedTask2 off the UI thread with the changed ids; requested ids missing
        // from the returned list are treated as deleted and their rows are removed. The default
        // null result is what reaches HashCollection and the add loop.
        return null;
    }

    /**
     * Initialize control as necessary custom title, etc.
     */
    protected abstract void initialize();

    /**
     * Subclasses add their buttons to the given menu and return true; false makes onViewCreated
     * hide the menu.
     */
    protected boolean loadFloatingActionMenu(FloatingActionMenu menu) {
        return false;
    }

    protected abstract void onItemClicked(T item);

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the action mode that the menu was not changed on preparation.
        return false; // not used
    }

    /**
     * Subclasses delete the rows from storage and return true; only then does deleteItems update
     * the list, so the default leaves everything in place.
     */
    protected boolean persistDeleteItems(List<T> selectedItems) {
        return false;
    }

    /**
     * Per-fragment settings built by getPreferences; enableDrawer is applied to drawer_right in
     * initializeInternal, and the three-argument constructor chains to the two-argument one and
     * then sets typeName.
     */
    public class Preferences {
        public String typeName;
        public boolean hookItemClick = true;
        public boolean enableDrawer = false;
        public Class item_class;

        public Preferences(Class item_class, String typeName, boolean enableDrawer) {
            this(item_class, enableDrawer);
            this.typeName = typeName;
        }

        public Preferences(Class item_class, boolean enableDrawer) {
            this.item_class = item_class;
            this.enableDrawer = enableDrawer;
        }
    }

    /**
     * onPreExecute runs on the UI thread and records the list top and starts progress;
     * doInBackground calls the subclass getListAdapter off the UI thread; onPostExecute binds the
     * adapter and updates spinner, empty views, subtitle, top and menu.
     */
    private class LoadAndShowDataTask extends AsyncTask<Void, Void, ListAdapter> {
        private Stopwatch stopwatch;
        /**
         * Top of the list widget captured in onPreExecute and written back after the new adapter
         * is bound.
         */
        private int top;

        @Override
        protected ListAdapter doInBackground(Void... params) {
            stopwatch = new Stopwatch();
            try {
                // The finally block logs the elapsed time even when getListAdapter throws.
                return getListAdapter();
            } finally {
                stopwatch.logTime("ListAdapter - load data");
            }
        }

        @Override
        protected void onPostExecute(ListAdapter adapter) {
            super.onPostExecute(adapter);

            // onAdapterSetPre runs before the adapter is bound and onAdapterSetPost runs after the
            // subtitle and top are set, so hooks see the list in those two states.
            onAdapterSetPre();
            collectionView.getView().setVisibility(View.VISIBLE);
            collectionView.setAdapter(adapter);

            progressBar.setVisibility(View.GONE);

            if (swipeRefresh != null) {
                // When the first load posted its setRefreshing(true), the stop is posted too, so
                // it runs after that start in the message queue instead of before it and the
                // spinner does not stay on.
                if (isDelayedSwipeRefresh) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(false);
                        }
                    });
                    isDelayedSwipeRefresh = false;
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }

            setEmptyLayoutVisibility();

            // get unique IDs count (only for databound objects)
            int count = 0;
            // Counts distinct DataObject ids so an item shown in several groups counts once: items
            // with ids 4, 4 and 9 give 2. With no non-null items the plain adapter count is used;
            // every row is cast to DataObject.
            HashSet ids = new HashSet();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    DataObject item = (DataObject) adapter.getItem(i);
                    if (item != null) {
                        if (!ids.contains(item.id)) {
                            ids.add(item.id);
                        }
                    }
                }
            }

            if (ids.size() > 0) {
                count = ids.size();
            } else if (adapter != null) {
                count = adapter.getCount();
            }

            setActionbarSubtitle(count);

            // Restores the top recorded before loading, so the widget keeps its position after the
            // adapter is replaced.
            collectionView.setTop(top);

            onAdapterSetPost();

            // update menu visibility
            checkMenuVisibility();
            stopwatch.logTime("ListAdapter - load & show data");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // remember the current top of the list view before loading
            top = collectionView.getTop();

            progressBar.setVisibility(View.GONE);
            if (swipeRefresh != null) {
                // On the first run the start is posted rather than applied directly and
                // isDelayedSwipeRefresh is set, so onPostExecute also posts the stop; later runs
                // set it immediately.
                if (isInitialLoad) {
                    swipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefresh.setRefreshing(true);
                        }
                    });
                    isInitialLoad = false;
                    isDelayedSwipeRefresh = true;
                } else {
                    swipeRefresh.setRefreshing(true);
                }
            } else {
                // Without a swipe layout the progress bar is the only loading indicator;
                // onPostExecute hides it again.
                progressBar.setVisibility(View.VISIBLE);
            }

            // Placeholder subtitle while loading; onPostExecute replaces it with the item count.
            setActionbarSubtitle("...");
        }

    }

    /**
     * Applies a change batch in place. Example: adapter ids 1, 2, 3; changed ids [2, 4, 5];
     * getListItems returns rows 2 and 4. Then changed is {2, 4} and removed is {5}; row 2 goes to
     * update, row 4 is appended, and nothing is removed since 5 is not listed.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class OnChangedTask2 extends AsyncTask<Void, Void, Void> {
        // Filled in doInBackground and read in onPostExecute; an id lands in changedItems when the
        // reload returned it and in removedItems when it did not.
        protected HashSet<Integer> changedItems = new HashSet<>();
        protected HashSet<Integer> removedItems = new HashSet<>();

        protected List<Integer> updatedIds;
        protected List<T> updatedItems;
        protected HashMap updatedHash;


        public OnChangedTask2(List<Integer> changedIds) {
            App.h.logDebug(CLASS_NAME, "OnChanged2Task2", "changedIds: " + App.h.join(changedIds));

            updatedIds = changedIds;
        }

        // Linear scan comparing ids; an item that is not a DataObject is looked up with id 0, and
        // the item is appended only when no row matches.
        private void addIfNotContained(ArrayAdapter adapter, T item) {
            if (adapter == null) {
                return;
            }
            int itemId = item instanceof DataObject ? ((DataObject) item).id : 0;
            boolean containsItem = false;

            for (int i = 0; i < adapter.getCount(); i++) {
                Object itemA = adapter.getItem(i);
                if (itemA instanceof DataObject && ((DataObject) itemA).id == itemId) {
                    containsItem = true;
                    break;
                }
            }

            if (!containsItem) {
                adapter.add(item);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // get updated changed records & convert to hash (if applicable)
            updatedItems = getListItems(updatedIds);
            // Indexes the reloaded rows by their DataObject id, so the loop below and
            // onPostExecute can test and fetch rows by id.
            updatedHash = new HashCollection() {
                @Override
                public Object getProperty(Object item) {
                    return ((DataObject) item).id;
                }

            }.getHash(updatedItems);


            // Every requested id goes to exactly one of the two sets, depending on whether the
            // reload returned a row for it.
            for (int id : updatedIds) {
                if (!updatedHash.containsKey(id)) {
                    removedItems.add(id);
                } else {
                    changedItems.add(id);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);


            ArrayAdapter adapter = null;
            final HashSet<Integer> seenItems = new HashSet<Integer>();

            // Only ArrayAdapter supports removing and adding rows here; any other adapter returns
            // without applying the batch.
            if (collectionView.getAdapter() instanceof ArrayAdapter) {
                adapter = (ArrayAdapter) collectionView.getAdapter();
            } else {
                return;
            }
            // refresh items, iterate backwards (so that removing won't cause conflicts)
            if (adapter != null) {
                for (int i = adapter.getCount() - 1; i >= 0; i--) {
                    T item = (T) adapter.getItem(i);

                    // Every id currently in the adapter is recorded, including rows about to be
                    // removed, so the add loop below appends only rows that were not already
                    // listed.
                    seenItems.add(((DataObject) item).id);

                    if (removedItems.contains(((DataObject) item).id)) {
                        // apparently record was deleted elsewhere; go ahead & delete from adapter
                        App.h.logDebug(CLASS_NAME, "Removed " + ((DataObject) item).id);
                        adapter.remove(item);
                    } else if (changedItems.contains(((DataObject) item).id)) {
                        App.h.logDebug(CLASS_NAME, "Updated " + ((DataObject) item).id);
                        update(item, (T) updatedHash.get(((DataObject) item).id));
                    }
                }
            }

            // Reloaded rows whose ids were not in the adapter are appended at the end rather than
            // at a sorted position.
            for (Object item : updatedItems) {
                if (!seenItems.contains(((DataObject) item).id)) {
                    App.h.logDebug(CLASS_NAME, "Added " + ((DataObject) item).id);
                    addIfNotContained(adapter, (T) item);
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps creating and accessing of underlying descendant of AbsListView
     */
    public class CollectionView {
        private ListView listView = null;
        private GridView gridView = null;
        private StickyListHeadersListView stickyList = null;
        private StickyGridHeadersGridView stickyGrid = null;
        private ExpandableListView expandableListView = null;
        public ExpandableGameListAdapter expandableGameListAdapter = null;
        private ExpandableGridView expandableGridView = null;

        /**
         * The empty view is attached only to the first widget found, in the same order used by the
         * other methods.
         */
        public CollectionView(View view, View emptyView) {
            listView = (ListView) view.findViewById(R.id.list);
            gridView = (GridView) view.findViewById(R.id.grid);
            expandableGridView = (ExpandableGridView) view.findViewById(R.id.gv_expand);
            expandableListView = (ExpandableListView) view.findViewById(R.id.lv_expand);

            if (listView != null) {
                listView.setEmptyView(emptyView);
            } else if (gridView != null) {
                gridView.setEmptyView(emptyView);
            } else if (stickyList != null) {
                stickyList.setEmptyView(emptyView);
            } else if (stickyGrid != null) {
                stickyGrid.setEmptyView(emptyView);
            } else if (expandableListView != null) {
                expandableListView.setEmptyView(emptyView);
            } else if (expandableGridView != null) {
                expandableGridView.setEmptyView(emptyView);
            }
        }

        /**
         * After a filter change, the sticky widgets rebuild searchable groups before redrawing and
         * the expandable ones just redraw; a plain list or grid does nothing here.
         */
        public void filterApplied() {
            if (listView != null) {
            } else if (gridView != null) {
            } else if (stickyList != null) {
                ListAdapter adapter = getAdapter();
                if (adapter instanceof ISearchable) {
                    ((ISearchable) adapter).onRebuildGroupsForSearch();
                }
                stickyList.invalidateViews();
            } else if (stickyGrid != null) {
                ListAdapter adapter = getAdapter();
                if (adapter instanceof ISearchable) {
                    ((ISearchable) adapter).onRebuildGroupsForSearch();
                }
                stickyGrid.invalidateViews();
            } else if (expandableListView != null) {
                expandableListView.invalidateViews();
            } else if (expandableGridView != null) {
                expandableGridView.invalidateViews();
            }
        }

        /**
         * For the sticky grid the header wrapper is unwrapped and its delegate returned, so
         * callers get the adapter they passed to setAdapter; with no widget found it returns null.
         */
        public ListAdapter getAdapter() {
            if (listView != null) {
                return listView.getAdapter();
            } else if (gridView != null) {
                return gridView.getAdapter();
            } else if (stickyList != null) {
                return stickyList.getAdapter();
            } else if (stickyGrid != null && stickyGrid.getAdapter() != null) {
                return ((StickyGridHeadersBaseAdapterWrapper) stickyGrid.getAdapter()).getDelegateAdapter();
            } else if (expandableListView != null) {
                return expandableListView.getAdapter();
            } else if (expandableGridView != null) {
                return expandableGridView.getAdapter();
            } else {
                return null;
            }
        }

        public int getTop() {
            if (listView != null) {
                return listView.getTop();
            } else if (gridView != null) {
                return gridView.getTop();
            } else if (stickyList != null) {
                return stickyList.getTop();
            } else if (stickyGrid != null) {
                return stickyGrid.getTop();
            } else if (expandableListView != null) {
                return expandableListView.getTop();
            } else if (expandableGridView != null) {
                return expandableGridView.getTop();
            } else {
                return 0;
            }
        }

        public View getView() {
            if (listView != null) {
                return listView;
            } else if (gridView != null) {
                return gridView;
            } else if (stickyList != null) {
                return stickyList;
            } else if (stickyGrid != null) {
                return stickyGrid;
            } else if (expandableListView != null) {
                return expandableListView;
            } else if (expandableGridView != null) {
                return expandableGridView;
            } else {
                return null;
            }
        }

        /**
         * On the ListView path the adapter is cast to ArrayAdapter for notifyDataSetChanged, so a
         * plain list layout needs an ArrayAdapter; grouped sticky adapters rebuild their groups
         * before the redraw.
         */
        public void invalidateViews() {
            // views must be refreshed on the UI thread
            ListFragment.this.runOnUiThread(() -> {

                if (listView != null) {
                    if (listView.getAdapter() != null) {
                        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                } else if (gridView != null) {
                    gridView.invalidateViews();
                } else if (stickyList != null) {
                    // refresh groupings
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof IGroupBy) {
                        ((IGroupBy) adapter).onRebuildGroupsWithCurrentCollection();
                    }
                    stickyList.invalidateViews();
                } else if (stickyGrid != null) {
                    // refresh groupings
                    ListAdapter adapter = getAdapter();
                    if (adapter instanceof IGroupBy) {
                        ((IGroupBy) adapter).onRebuildGroupsWithCurrentCollection();
                    }
                    stickyGrid.invalidateViews();
                } else if (expandableListView != null) {
                    expandableListView.invalidateViews();
                } else if (expandableGridView != null) {
                    expandableGridView.invalidateViews();
                }
            });
        }

        /**
         * For the expandable widgets a new ExpandableGameListAdapter is wrapped around the flat
         * adapter on each call and kept, because the click listeners use it to map positions; for
         * the sticky list a null adapter is ignored.
         */
        public void setAdapter(ListAdapter adapter) {
            if (listView != null) {
                listView.setAdapter(adapter);
            } else if (gridView != null) {
                gridView.setAdapter(adapter);
            } else if (stickyList != null) {
                if (adapter != null) {
                    stickyList.setAdapter((StickyListHeadersAdapter) adapter);
                }
            } else if (stickyGrid != null) {
                stickyGrid.setAdapter(adapter);
            } else if (expandableListView != null) {
                expandableGameListAdapter = new ExpandableGameListAdapter(adapter);
                expandableListView.setAdapter(expandableGameListAdapter);
            } else if (expandableGridView != null) {
                expandableGameListAdapter = new ExpandableGameListAdapter(adapter);
                expandableGridView.setAdapter(expandableGameListAdapter);
            }
        }

        public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener) {
            if (listView != null) {
                listView.setOnItemClickListener(listener);
            } else if (gridView != null) {
                gridView.setOnItemClickListener(listener);
            } else if (stickyList != null) {
                stickyList.setOnItemClickListener(listener);
            } else if (stickyGrid != null) {
                stickyGrid.setOnItemClickListener(listener);
            } else if (expandableListView != null) {
                // Child clicks are turned into a flat index with getChildFullIndex, so
                // onItemClicked can index the wrapped flat adapter; returning true consumes the
                // click, and group-header clicks are not forwarded.
                expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                    listener.onItemClick(parent, v, expandableGameListAdapter.getChildFullIndex(groupPosition, childPosition), id);
                    return true;
                });
            } else if (expandableGridView != null) {
                expandableGridView.setOnItemClickListener(listener);
            }
        }

        public void setOnItemLongClickListener(android.widget.AdapterView.OnItemLongClickListener listener) {
            if (listView != null) {
                listView.setOnItemLongClickListener(listener);
            } else if (gridView != null) {
                gridView.setOnItemLongClickListener(listener);
            } else if (stickyList != null) {
                stickyList.setOnItemLongClickListener(listener);
            } else if (stickyGrid != null) {
                stickyGrid.setOnItemLongClickListener(listener);
            } else if (expandableListView != null) {
                expandableListView.setOnItemLongClickListener((parent, v, position, id) -> {
                    ExpandableListView el = (ExpandableListView) parent;
                    el.getExpandableListAdapter();

                    // The long-click position counts group headers too, so it is decoded into a
                    // packed group and child position and then mapped to the same flat index that
                    // child clicks use.
                    long posInfo = el.getExpandableListPosition(position);
                    int groupPos = ExpandableListView.getPackedPositionGroup(posInfo);
                    int childPos = ExpandableListView.getPackedPositionChild(posInfo);

                    listener.onItemLongClick(parent, v, expandableGameListAdapter.getChildFullIndex(groupPos, childPos), id);
                    return true;
                });
            } else if (expandableGridView != null) {
                expandableGridView.setOnItemLongClickListener(listener);
            }
        }

        public void setOnScrollListener(android.widget.AbsListView.OnScrollListener onScrollListener1) {
            if (listView != null) {
                listView.setOnScrollListener(onScrollListener1);
            } else if (gridView != null) {
                gridView.setOnScrollListener(onScrollListener1);
            } else if (stickyList != null) {
                stickyList.setOnScrollListener(onScrollListener1);
            } else if (stickyGrid != null) {
                stickyGrid.setOnScrollListener(onScrollListener1);
            } else if (expandableListView != null) {
                expandableListView.setOnScrollListener(onScrollListener1);
            } else if (expandableGridView != null) {
                expandableGridView.setOnScrollListener(onScrollListener1);
            }
        }

        /**
         * Writes back the top coordinate read earlier by getTop, on whichever widget is in use.
         */
        public void setTop(int top) {
            if (listView != null) {
                listView.setTop(top);
            } else if (gridView != null) {
                gridView.setTop(top);
            } else if (stickyList != null) {
                stickyList.setTop(top);
            } else if (stickyGrid != null) {
                stickyGrid.setTop(top);
            } else if (expandableListView != null) {
                expandableListView.setTop(top);
            } else if (expandableGridView != null) {
                expandableGridView.setTop(top);
            }
        }
    }

    /**
     * Property bag for logic state of the control
     */
    public class State {
        public List<T> selectedItems = new ArrayList<T>();
        public ActionMode _actionMode;
    }

}
