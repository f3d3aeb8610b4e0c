/*
 * Hosts the app's main screen: a navigation drawer whose menu picks a view type, and a single
 * content frame that holds the fragment for that type. onCreate binds the views, builds the drawer
 * menu, installs the toolbar and, unless navigation is disabled, the drawer toggle. onPostCreate
 * then picks the first view through refreshView and runs first-run setup and the one-per-start
 * prompts. Menu clicks, dialogs, activity results and new intents all end in displayView.
 * displayView maps a ViewType either to a fragment and title for showFragment or to an action such
 * as a dialog, backup or restore. Shared state is _shownView, navigation_disabled and the extras
 * of the current intent, some of which are consumed once and removed.
 */
package com.cylavio.world.UI.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.BackupHelper;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Export.ExportAmiiboHelper;
import com.cylavio.world.Export.ExportGamesHelper;
import com.cylavio.world.Export.ExportHardwareHelper;
import com.cylavio.world.Export.ExportSkylandersHelper;
import com.cylavio.world.Import.Playstation.PsnProfileHelper;
import com.cylavio.world.Modules.CloudShareModule.CloudShareHelper;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Fragments.AmiiboListFragment;
import com.cylavio.world.Modules.CollectablesModule._Collectables.DisneyInfinity.Fragments.DisneyInfinityListFragment;
import com.cylavio.world.Modules.CollectablesModule._Collectables.LegoDimensions.Fragments.LegoDimensionsListFragment;
import com.cylavio.world.Modules.CollectablesModule._Collectables.Skylanders.Fragments.SkylandersListFragment;
import com.cylavio.world.Modules.Common.Adapters.ExpandableListAdapter;
import com.cylavio.world.Modules.Common.Controls.AnimatedExpandableListView;
import com.cylavio.world.Modules.Common.Objects.ExpandedMenuGroup;
import com.cylavio.world.Modules.Common.Objects.ExpandedMenuItem;
import com.cylavio.world.Modules.GameGuides.Fragments.GameGuideListFragment;
import com.cylavio.world.Modules.NotificationModule.Services.JobSchedulerService;
import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Interfaces.ICloseDrawer;
import com.cylavio.world.Objects.ViewItem;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.cylavio.world.UI.Fragments.AmiiboCardListFragment;
import com.cylavio.world.UI.Fragments.AmiiboCharacterListFragment;
import com.cylavio.world.UI.Fragments.BrandListFragment;
import com.cylavio.world.UI.Fragments.DeveloperListFragment;
import com.cylavio.world.UI.Fragments.Dialog.ConsentDialog;
import com.cylavio.world.UI.Fragments.Dialog.RateUsDialog;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world.UI.Fragments.FranchiseListFragment;
import com.cylavio.world.UI.Fragments.FriendListFragment;
import com.cylavio.world.UI.Fragments.GameListFragment;
import com.cylavio.world.UI.Fragments.GenreListFragment;
import com.cylavio.world.UI.Fragments.HardwareListFragment;
import com.cylavio.world.UI.Fragments.Import.AndroidImportFragment;
import com.cylavio.world.UI.Fragments.Import.BackloggeryImportFragment;
import com.cylavio.world.UI.Fragments.Import.BulkCSVImportFragment;
import com.cylavio.world.UI.Fragments.Import.BulkTXTImportFragment;
import com.cylavio.world.UI.Fragments.Import.CollectorzImportFragment;
import com.cylavio.world.UI.Fragments.Import.DesuraImportFragment;
import com.cylavio.world.UI.Fragments.Import.HowLongToBeatImportFragment;
import com.cylavio.world.UI.Fragments.Import.ItchImportFragment;
import com.cylavio.world.UI.Fragments.Import.PlaystationImportFragment;
import com.cylavio.world.UI.Fragments.Import.PsdleImportFragment;
import com.cylavio.world.UI.Fragments.Import.RFGenerationImportFragment;
import com.cylavio.world.UI.Fragments.Import.SteamImportFragment;
import com.cylavio.world.UI.Fragments.Import.VGCollectImportFragment;
import com.cylavio.world.UI.Fragments.LabelListFragment;
import com.cylavio.world.UI.Fragments.PlatformListFragment;
import com.cylavio.world.UI.Fragments.PublisherListFragment;
import com.cylavio.world.UI.Fragments.SkyAdventuresListFragment;
import com.cylavio.world.UI.Fragments.SkyCarsListFragment;
import com.cylavio.world.UI.Fragments.SkyCharactersListFragment;
import com.cylavio.world.UI.Fragments.SkyCreationCrystalsListFragment;
import com.cylavio.world.UI.Fragments.SkyMagicItemsListFragment;
import com.cylavio.world.UI.Fragments.SkyTrapsListFragment;
import com.cylavio.world.UI.Fragments.StatisticsFragment;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.ListItem;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Methods such as setSubtitle, updateAdView and isAdFree are called here but not defined in this
 * class, so they come from BaseActivity or one of its ancestors.
 */
public class MainActivity extends BaseActivity  {
    /**
     * Keys of intent extras that refreshView and displayView read to choose the first view;
     * GAME_SEARCH_TEXT and FRIEND_FILTER_FILE are removed from the intent once a game list has
     * used them.
     */
    public static final String FRIEND_FILTER_FILE = "FRIEND_FILTER_FILE";
    public static final String GAME_SEARCH_TEXT = "GAME_SEARCH_TEXT";
    public static final String HARDWARE_VIEW = "HARDWARE_VIEW";
    public static final String GAME_VIEW = "GAME_VIEW";
    public static final String SHOW_VIEW_TYPE = "SHOW_VIEW_TYPE";
    /**
     * Read once in onCreate; when true the drawer is locked closed, no drawer toggle is created,
     * and the home button finishes the activity instead.
     */
    public static final String DISABLE_NAVIGATION = "DISABLE_NAVIGATION";
    /**
     * Lets refreshView restore the saved view type even when this activity is not the task root.
     */
    public static final String FROM_SPLASH = "FROM_SPLASH";
    /**
     * Only used together with GAME_VIEW to record an analytics event for a list shortcut launch.
     */
    public static final String IS_SHORTCUT_LAUNCH = "IS_SHORTCUT_LAUNCH";
    private static final String CLASS_NAME = "MainActivity";
    private static final String BROWSABLE = "android.intent.category.BROWSABLE";
    /**
     * Request codes for the external storage permission; each is matched in
     * onRequestPermissionsResult to rerun the action that asked for it.
     */
    private static final int PERMISSION_CALLBACK_RESTORE = 26;
    private static final int PERMISSION_CALLBACK_BACKUP = 28;
    private static final int PERMISSION_CALLBACK_IMPORT = 30;
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    /**
     * Also handled in onRequestPermissionsResult, where a grant opens the export dialog.
     */
    public static final int PERMISSION_CALLBACK_SHARE = 20;
    /**
     * Passed to startActivityForResult when opening the game search screen and matched again in
     * onActivityResult.
     */
    public static final int SEARCHGAMES_REQUESTCODE = 398;

    /**
     * Filled by ButterKnife.bind in onCreate; closeDrawer and onKeyUp use it to name the drawer
     * that opens and closes.
     */
    @BindView(R.id.navigation_view)
    public NavigationView navigation_view;

    /**
     * Shows the grouped drawer menu; setupNavigationViewData gives it a new adapter and click
     * listeners each time the menu is rebuilt.
     */
    @BindView(R.id.navigationmenu)
    public AnimatedExpandableListView navigation_view_expandable_list;

    /**
     * Support row that updateSupportVisibility hides for users with the pro key and otherwise
     * turns into a link to the purchase screen.
     */
    @BindView(R.id.layout_support)
    public View layout_support;
    /**
     * These header views are not bound by ButterKnife; prepareNavigationActionIcons looks them up
     * in the drawer's first header view.
     */
    public View action_reddit;
    public View action_share;
    public View action_facebook;
    public View action_twitter;
    public View action_settings;
    public View action_coin;
    public View not_synced;
    private DrawerLayout drawer_main;
    private ActionBarDrawerToggle navigationToggle;
    /**
     * Last view type passed to displayView. It starts as GameOwned, so the first GameOwned display
     * already counts as the same type and showFragment first looks for an existing
     * CURRENT_FRAGMENT before replacing.
     */
    private ViewItem.ViewType _shownView = ViewItem.ViewType.GameOwned;
    /**
     * Set from the DISABLE_NAVIGATION extra before initialize and hookEvents run; every use of
     * navigationToggle checks it first, because the toggle is only created when this is false.
     */
    private boolean navigation_disabled;
    private boolean hasRunGamesReleasedNotification = false;
    private Unbinder unbind;
    /**
     * Children of each drawer group, keyed by the group objects held in navigationViewGroups, so
     * both must come from the same prepareNavigationViewData call.
     */
    private HashMap<ExpandedMenuGroup, List<ExpandedMenuItem>> navigationViewChilds;
    private List<ExpandedMenuGroup> navigationViewGroups;
    private ExpandableListAdapter expandableListAdapter;
    private android.widget.Toast exit_toast = null;
    /**
     * Armed by the first back press on the root screen and cleared by a delayed task 2000 ms
     * later; a second press while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private Toolbar toolbar;
    /**
     * Snapshots of the wishlist menu settings taken when the menu was last built; onResume
     * compares them with the current settings to decide whether to rebuild the drawer.
     */
    private boolean showMenuGamesWishlist;
    private boolean showMenuHardwareWishlist;
    private HashMap<ViewItem.ViewType, Fragment> hashFragments = new HashMap<>();
    /**
     * Kept so a new consent dialog can first dismiss the previous one, since onPostCreate and
     * onResume may both ask for it.
     */
    private ConsentDialog consentDialog;
    /**
     * Choices offered by showImportDialog, built in initialize.
     */
    private List<ListItem> items_import;

    /**
     * The numeric id of each entry is what showImportDialog switches on, so ids and cases must
     * stay in step; list order is display order, not id order (Bulk CSV with id 17 appears before
     * Bulk TXT with id 3).
     */
    private void buildImportChoices() {
        items_import = new ArrayList<>();
        items_import.add(new ListItem("Import <b>Android</b> games", null, 1));
        items_import.add(new ListItem("Import <b>Backloggery</b> games", null, 2));
        items_import.add(new ListItem("Import <b>Bulk (CSV)</b>", null, 17));
        items_import.add(new ListItem("Import <b>Bulk (TXT)</b>", null, 3));
        items_import.add(new ListItem("Import <b>Collectorz</b> games", null, 4));
        items_import.add(new ListItem("Import <b>Desura</b> games", null, 5));
        items_import.add(new ListItem("Import <b>HowLongToBeat</b> games", null, 15));
        items_import.add(new ListItem("Import <b>Itch.io</b> games", null, 16));
        items_import.add(new ListItem("Import <b>Playstation (all, Psdle)</b> games", null, 6));
        items_import.add(new ListItem("Import <b>Playstation 3</b> games", null, 7));
        items_import.add(new ListItem("Import <b>Playstation 4</b> games", null, 8));
        items_import.add(new ListItem("Import <b>Playstation 5</b> games", null, 28));
        items_import.add(new ListItem("Import <b>Playstation Vita</b> games", null, 9));
        items_import.add(new ListItem("Import <b>RF Generation</b> games", null, 14));
        items_import.add(new ListItem("Import <b>Steam</b> games", null, 10));
        items_import.add(new ListItem("Import <b>VGCollect</b> games", null, 11));
        items_import.add(new ListItem("Import <b>Xbox 360</b> games", null, 12));
        items_import.add(new ListItem("Import <b>Xbox One</b> games", null, 13));
    }

    /**
     * The games wishlist menu entry appears only when both settings are true: the wishlist tab for
     * game lists and the menu option itself.
     */
    private boolean hasToShowMenuGamesWishlist() {
        return AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", AppSettings.ENABLED_GAMES_WISHLIST_DEFAULT) &&
                AppSettings.getBoolean("SHOW_MENU_GAMES_WISHLIST", AppSettings.SHOW_MENU_GAMES_WISHLIST_DEFAULT);
    }

    /**
     * Same two-setting rule as the games wishlist, applied to hardware.
     */
    private boolean hasToShowMenuHardwareWishlist() {
        return AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_HARDWARE", AppSettings.ENABLED_HARDWARE_WISHLIST_DEFAULT) &&
                AppSettings.getBoolean("SHOW_MENU_HARDWARE_WISHLIST", AppSettings.SHOW_MENU_HARDWARE_WISHLIST_DEFAULT);
    }

    /**
     * Must run after initialize has found drawer_main. Returning early when navigation is disabled
     * leaves navigationToggle null, which is why onConfigurationChanged, onOptionsItemSelected and
     * onPostCreate guard on the same flag.
     */
    private void hookEvents() {
        if (navigation_disabled) return;

        // The toggle is created inline and also stored in navigationToggle, because syncState and
        // the configuration and option callbacks need it later; the two zeros are its
        // accessibility string resources.
        drawer_main.setDrawerListener(navigationToggle = new ActionBarDrawerToggle(this, drawer_main, 0, 0) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Keeps the shared App.isDrawerShown flag in step with the drawer and rebuilds the
                // options menu so it can reflect the new state.
                App.isDrawerShown = false;
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                App.isDrawerShown = true;
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerStateChanged(int i) {
                super.onDrawerStateChanged(i);
                // Any drawer state change, such as the start of a drag, posts ShowActionbarEvent
                // on the bus if the action bar is currently hidden, so the bar comes back while
                // the drawer is in use.
                if (!getSupportActionBar().isShowing()) {
                    App.bus.post(new ShowActionbarEvent());
                }
            }
        });
    }

    /**
     * Builds the import choices, finds the drawer, locks it shut when navigation is disabled, and
     * installs the toolbar as the support action bar. onCreate calls getSupportActionBar only
     * after this has run.
     */
    private void initialize() {
        buildImportChoices();

        drawer_main = findViewById(R.id.drawer_layout);

        if (navigation_disabled) {
            drawer_main.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Init the AdMob SDK
        MobileAds.initialize(this, status -> {
        });
    }

    private void launchBackup() {
        BackupHelper.showBackupDialog(this);
    }

    /**
     * The callback shows the owned games with forceRefresh true, so showFragment replaces the list
     * fragment instead of re-attaching the old one. App.restored() runs right after the dialog is
     * requested, not when the restore finishes.
     */
    private void launchRestore() {
        BackupHelper.showRestoreDialog(this, () -> displayView(ViewItem.ViewType.GameOwned, null, null, true));
        App.restored();
    }

    /**
     * Must run before setupNavigationActionIcons, which sets listeners on these fields and on
     * not_synced.
     */
    private void prepareNavigationActionIcons() {
        View headerView = navigation_view.getHeaderView(0);

        not_synced = headerView.findViewById(R.id.group_clever_gamer_not_synced);
        action_reddit = headerView.findViewById(R.id.action_reddit);
        action_share = headerView.findViewById(R.id.action_share);
        action_twitter = headerView.findViewById(R.id.action_twitter);
        action_facebook = headerView.findViewById(R.id.action_facebook);
        action_settings = headerView.findViewById(R.id.action_settings);
        action_coin = headerView.findViewById(R.id.action_coin);
    }

    /**
     * Rebuilds the whole drawer model from scratch on every call, taking fresh wishlist flags.
     * Children are attached by group index 0 to 5, and setupNavigationViewData restores expansion
     * by the same index, so reordering groups changes which saved expansion state applies to which
     * group.
     */
    private void prepareNavigationViewData() {
        showMenuGamesWishlist = hasToShowMenuGamesWishlist();
        showMenuHardwareWishlist = hasToShowMenuHardwareWishlist();

        final ViewItem.ViewType viewType_Collectables_Amiibo;
        final ViewItem.ViewType viewType_Collectables_DisneyInfinity;
        final ViewItem.ViewType viewType_Collectables_LegoDimensions;
        final ViewItem.ViewType viewType_Collectables_Skylanders;

        viewType_Collectables_Amiibo = ViewItem.ViewType.Collectables_Amiibo;
        viewType_Collectables_DisneyInfinity = ViewItem.ViewType.Collectables_DisneyInfinity;
        viewType_Collectables_LegoDimensions = ViewItem.ViewType.Collectables_LegoDimensions;
        viewType_Collectables_Skylanders = ViewItem.ViewType.Collectables_Skylanders;

        // The anonymous ArrayList subclass fills the six groups in display order; "Main" is index
        // 0, the group expanded when no saved state exists.
        navigationViewGroups = new ArrayList<ExpandedMenuGroup>() {{
            add(new ExpandedMenuGroup("Main"));
            add(new ExpandedMenuGroup("Toys 2 Life"));
            add(new ExpandedMenuGroup("Categorize"));
            add(new ExpandedMenuGroup("Social"));
            add(new ExpandedMenuGroup("Data"));
            add(new ExpandedMenuGroup("Companies"));
        }};

        navigationViewChilds = new HashMap<>();
        navigationViewChilds.put(navigationViewGroups.get(0), new ArrayList<ExpandedMenuItem>() {
            {
                // Unlike the plain entries, Games carries two extra actions: one opens
                // SearchGamesActivity for a result with a slide transition, the other shows the
                // import choices through displayView.
                add(new ExpandedMenuItem(ViewItem.ViewType.GameOwned, "Games", () -> {
                    Intent intent = new Intent(MainActivity.this, SearchGamesActivity.class);
                    startActivityForResult(intent, SEARCHGAMES_REQUESTCODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }, () -> {
                    displayView(ViewItem.ViewType.Import, null, null, false);
                }));
                // The games wishlist entry carries only the search action and is added only when
                // showMenuGamesWishlist is true.
                if(showMenuGamesWishlist) add(new ExpandedMenuItem(ViewItem.ViewType.GamesWishlist, "Games Wishlist", () -> {
                    Intent intent = new Intent(MainActivity.this, SearchGamesActivity.class);
                    startActivityForResult(intent, SEARCHGAMES_REQUESTCODE);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }));
                add(new ExpandedMenuItem(ViewItem.ViewType.GameGuides, "Game Guides"));
                add(new ExpandedMenuItem(ViewItem.ViewType.HardwareOwned, "Hardware"));
                // Added only when showMenuHardwareWishlist is true, so group 0 has between six and
                // eight children.
                if(showMenuHardwareWishlist) add(new ExpandedMenuItem(ViewItem.ViewType.HardwareWishlist, "Hardware Wishlist"));
                add(new ExpandedMenuItem(ViewItem.ViewType.Label, "Labels"));
                add(new ExpandedMenuItem(ViewItem.ViewType.Platform, "Platforms"));
                add(new ExpandedMenuItem(ViewItem.ViewType.Statistics, "Statistics"));
            }
        });
        navigationViewChilds.put(navigationViewGroups.get(1), new ArrayList<ExpandedMenuItem>() {{
            add(new ExpandedMenuItem(viewType_Collectables_Amiibo, "amiibo"));
            add(new ExpandedMenuItem(viewType_Collectables_DisneyInfinity, "Disney Infinity"));
            add(new ExpandedMenuItem(viewType_Collectables_LegoDimensions, "Lego Dimensions"));
            add(new ExpandedMenuItem(viewType_Collectables_Skylanders, "Skylanders"));
        }});
        navigationViewChilds.put(navigationViewGroups.get(2), new ArrayList<ExpandedMenuItem>() {
            {
                add(new ExpandedMenuItem(ViewItem.ViewType.Franchise, "Franchises"));
                add(new ExpandedMenuItem(ViewItem.ViewType.Genre, "Genres"));
            }
        });
        navigationViewChilds.put(navigationViewGroups.get(3), new ArrayList<ExpandedMenuItem>() {
            {
                add(new ExpandedMenuItem(ViewItem.ViewType.Friend, "Friends"));
            }
        });
        navigationViewChilds.put(navigationViewGroups.get(4), new ArrayList<ExpandedMenuItem>() {{
            add(new ExpandedMenuItem(ViewItem.ViewType.Backup, "Backup"));
            add(new ExpandedMenuItem(ViewItem.ViewType.Restore, "Restore"));
            add(new ExpandedMenuItem(ViewItem.ViewType.Share, "Export"));
        }});
        navigationViewChilds.put(navigationViewGroups.get(5), new ArrayList<ExpandedMenuItem>() {
            {
                add(new ExpandedMenuItem(ViewItem.ViewType.Brand, "Brands"));
                add(new ExpandedMenuItem(ViewItem.ViewType.Developer, "Developers"));
                add(new ExpandedMenuItem(ViewItem.ViewType.Publisher, "Publishers"));
            }
        });
    }

    /**
     * Chooses what to show from the current intent in a fixed order: pending search text, a
     * non-empty friend filter file, the previously selected menu, an explicit SHOW_VIEW_TYPE, a
     * GAME_VIEW, a HARDWARE_VIEW, and finally the saved view type.
     */
    private void refreshView(ViewItem.ViewType prevSelectedMenu, boolean forceRefresh) {
        if (getIntent().hasExtra(GAME_SEARCH_TEXT)) {
            displayView(ViewItem.ViewType.GameOwned, null, null, forceRefresh);
        } else if (getIntent().hasExtra(FRIEND_FILTER_FILE) &&
                !App.h.isNullOrEmpty(getIntent().getStringExtra(FRIEND_FILTER_FILE))) {
            displayView(ViewItem.ViewType.GameOwned, null, null, forceRefresh);
        } else if (prevSelectedMenu != null) {
            displayView(prevSelectedMenu, null, null, forceRefresh);
        } else {
            // GAME_VIEW and HARDWARE_VIEW carry strings that GameView and HardwareView are built
            // from; the objects exist only when the extra is present.
            GameView gameView = getIntent().hasExtra(GAME_VIEW) ?
                    new GameView(getIntent().getStringExtra(GAME_VIEW)) : null;
            if (getIntent().hasExtra(GAME_VIEW) && getIntent().hasExtra(IS_SHORTCUT_LAUNCH)) {
                App.trackEvent("SPECIAL_ACTIONS", "LIST_SHORTCUT", "LAUNCHED");
            }

            HardwareView hardwareView = getIntent().hasExtra(HARDWARE_VIEW) ? new HardwareView(getIntent().getStringExtra(HARDWARE_VIEW)) : null;
            if (getIntent().hasExtra(SHOW_VIEW_TYPE)) {
                // The extra must be the exact name of a ViewType constant, as valueOf matches
                // names exactly. When SHOW_VIEW_TYPE is present, a GAME_VIEW in the same intent is
                // not passed on; only the hardware view is.
                ViewItem.ViewType viewType = ViewItem.ViewType.valueOf(getIntent().getStringExtra(SHOW_VIEW_TYPE));
                this.displayView(viewType, null, hardwareView, forceRefresh);
            } else if (gameView != null) {
                // The filter's wishlist flag picks the wishlist or owned list, and displayView
                // repeats the same check before passing the view to the fragment.
                if (gameView.gameFilter.isWishlistItem) {
                    this.displayView(ViewItem.ViewType.GamesWishlist, gameView, null, forceRefresh);
                } else {
                    this.displayView(ViewItem.ViewType.GameOwned, gameView, null, forceRefresh);
                }
            } else if (hardwareView != null) {
                if (hardwareView.hardwareFilter.isWishlistItem) {
                    this.displayView(ViewItem.ViewType.HardwareWishlist, null, hardwareView, forceRefresh);
                } else {
                    this.displayView(ViewItem.ViewType.HardwareOwned, null, hardwareView, forceRefresh);
                }
            } else {
                // The saved type is used only when this is the task root or the launch came from
                // the splash screen; any other launch shows the owned games.
                String savedViewType = AppSettings.getString("MAIN_DISPLAYVIEW_VIEWTYPE", ViewItem.ViewType.GameOwned.toString());
                ViewItem.ViewType viewType = ViewItem.ViewType.GameOwned;
                // A stored name that matches no ViewType makes valueOf throw, and the catch falls
                // back to GameOwned.
                try {
                    if (isTaskRoot() || (getIntent().hasExtra(FROM_SPLASH) && getIntent().getBooleanExtra(FROM_SPLASH, false))) {
                        viewType = Enum.valueOf(ViewItem.ViewType.class, savedViewType);
                    }
                } catch (Exception ex) {
                    viewType = ViewItem.ViewType.GameOwned;
                }
                // This branch is only reached when hardwareView is null, so no hardware filter
                // reaches displayView from here.
                this.displayView(viewType, null, hardwareView, forceRefresh);
            }
        }
    }

    private void refreshView(boolean forceRefresh) {
        // Passing null skips the previous-menu case, so the choice rests on the intent extras and
        // saved settings.
        refreshView(null, forceRefresh);
    }

    /**
     * Runs on every menu rebuild; setting each listener again replaces the earlier one, so taps do
     * not act twice.
     */
    private void setupNavigationActionIcons() {
        showOrHideNotSynced();

        action_reddit.setOnClickListener(view -> App.h.openReddit(this));
        action_share.setOnClickListener(view -> {
            App.trackEvent("USER_ACTION", "SHARE", "SHOW");
            App.h.share(MainActivity.this);
        });
        action_twitter.setOnClickListener(view -> App.h.openTwitter(this));
        action_facebook.setOnClickListener(view -> App.h.openFacebook(this));
        // The drawer is closed before the settings screen starts, so it is shut when the user
        // comes back.
        action_settings.setOnClickListener(view -> {
            closeDrawer();
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        });
        action_coin.setOnClickListener(view -> App.h.showIapScreen(this));
    }

    /**
     * Order matters: the model must exist before the adapter is built, and header views must be
     * looked up before their listeners are set.
     */
    private void setupNavigationView() {
        prepareNavigationViewData();

        setupNavigationViewData();

        prepareNavigationActionIcons();
        setupNavigationActionIcons();
    }

    /**
     * A new adapter is created on each rebuild and kept in expandableListAdapter, which the child
     * click listener reads to find the tapped item.
     */
    private void setupNavigationViewData() {
        navigation_view_expandable_list.setAdapter(expandableListAdapter = new ExpandableListAdapter(
                this,
                navigationViewGroups,
                navigationViewChilds));

        navigation_view_expandable_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Menu taps call displayView with no filters and forceRefresh false, so tapping
                // the entry already on screen re-attaches the current fragment instead of creating
                // a new one.
                final ExpandedMenuItem selected = (ExpandedMenuItem) expandableListAdapter
                        .getChild(groupPosition, childPosition);

                displayView(selected.viewType, null, null, false);
                closeDrawer();

                return true;
            }
        });

        // Returning true consumes the tap so the list's own expand and collapse does not run; the
        // animated versions are used instead.
        navigation_view_expandable_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (navigation_view_expandable_list.isGroupExpanded(groupPosition)) {
                    navigation_view_expandable_list.collapseGroupWithAnimation(groupPosition);
                } else {
                    navigation_view_expandable_list.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });

        // Re-expands each group whose MENU_GROUP_EXPANDED_ flag is set for its index. For example,
        // if only groups 1 and 4 are saved as expanded, those two open and "Main" stays closed.
        boolean hasExpandedGroup = false;
        for (int i = 0; i < navigationViewGroups.size(); i++) {
            if (AppSettings.getPref("MENU_GROUP_EXPANDED_" + i, false)) {
                navigation_view_expandable_list.expandGroup(i);
                hasExpandedGroup = true;
            }
        }

        // When no group was saved as expanded, "Main" at index 0 is opened so the drawer never
        // starts fully collapsed.
        if (!hasExpandedGroup) navigation_view_expandable_list.expandGroup(0);
    }

    /**
     * Dismissing the earlier instance first keeps a single consent dialog on screen even when
     * onPostCreate and onResume both ask for one.
     */
    private void showConsentDialog() {
        if (consentDialog != null) consentDialog.dismiss();

        consentDialog = new ConsentDialog();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        consentDialog.show(transaction, "dialog");
    }

    /**
     * Each choice maps its list id to a view type for displayView, which either shows the matching
     * import fragment or, for the two Xbox types, only shows a toast.
     */
    private void showImportDialog() {
        App.h.showDialog(this, new SelectFromListDialog(null, items_import, false, new SelectFromListDialog.OnAction() {
            @Override
            public void onItemClicked(ListItem item) {
                switch (item.id) {
                    case 1:
                        displayView(ViewItem.ViewType.Android, null, null, false);
                        break;
                    case 10:
                        displayView(ViewItem.ViewType.Steam, null, null, false);
                        break;
                    case 12:
                        displayView(ViewItem.ViewType.Xbox360, null, null, false);
                        break;
                    case 13:
                        displayView(ViewItem.ViewType.XboxOne, null, null, false);
                        break;
                    case 2:
                        displayView(ViewItem.ViewType.Backloggery, null, null, false);
                        break;
                    case 15:
                        displayView(ViewItem.ViewType.HowLongToBeat, null, null, false);
                        break;
                    case 3:
                        displayView(ViewItem.ViewType.Bulk, null, null, false);
                        break;
                    case 4:
                        displayView(ViewItem.ViewType.Collectorz, null, null, false);
                        break;
                    case 17:
                        displayView(ViewItem.ViewType.BulkCSV, null, null, false);
                        break;
                    case 18:
                        if (!App.h.checkPermissionExternalStorage(MainActivity.this, PERMISSION_CALLBACK_RESTORE)) {
                            return;
                        }

                        launchRestore();
                        break;
                    case 5:
                        displayView(ViewItem.ViewType.Desura, null, null, false);
                        break;
                    case 16:
                        displayView(ViewItem.ViewType.ItchIO, null, null, false);
                        break;
                    case 6:
                        displayView(ViewItem.ViewType.Psdle, null, null, false);
                        break;
                    case 7:
                        displayView(ViewItem.ViewType.Playstation3, null, null, false);
                        break;
                    case 8:
                        displayView(ViewItem.ViewType.Playstation4, null, null, false);
                        break;
                    case 9:
                        displayView(ViewItem.ViewType.PlaystationVita, null, null, false);
                        break;
                    case 28:
                        displayView(ViewItem.ViewType.Playstation5, null, null, false);
                        break;
                    case 11:
                        displayView(ViewItem.ViewType.Import_VGCollect, null, null, false);
                        break;
                    case 14:
                        displayView(ViewItem.ViewType.RFGeneration, null, null, false);
                        break;
                }
            }
        }));
    }

    /**
     * Hides the not-synced header group on every call; onResume calls it again so it stays hidden.
     */
    private void showOrHideNotSynced() {
        not_synced.setVisibility(View.GONE);
    }

    /**
     * The entries come in owned and wishlist pairs, ids 1 to 8. The wishlist entry of each pair
     * calls the same export helper with true as its last argument, and odd ids pass false.
     */
    private void showShareDialog() {
        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem("CSV Export of games", "Export a CSV file with all the games you own. This list contains extensive info of your games.", 1));
        items.add(new ListItem("CSV Export of games wishlist", "Export a CSV file with all the games on your wishlist. This list contains extensive info of your games.", 2));

        items.add(new ListItem("CSV Export of hardware", "Export a CSV file with all owned hardware. This list contains extensive info of your collection.", 3));
        items.add(new ListItem("CSV Export of hardware wishlist", "Export a CSV file with all hardware on your wishlist. This list contains extensive info of your wishlist.", 4));

        items.add(new ListItem("CSV Export of amiibo", "Export a CSV file with all owned amiibo. This list contains extensive info of your collection.", 5));
        items.add(new ListItem("CSV Export of amiibo wishlist", "Export a CSV file with all amiibo on your wishlist. This list contains extensive info of your wishlist.", 6));

        items.add(new ListItem("CSV Export of Skylanders", "Export a CSV file with all owned amiibo. This list contains extensive info of your collection.", 7));
        items.add(new ListItem("CSV Export of Skylanders wishlist", "Export a CSV file with all amiibo on your wishlist. This list contains extensive info of your wishlist.", 8));

        // Unlike the import dialog, this uses the three-argument SelectFromListDialog constructor.
        App.h.showDialog(this, new SelectFromListDialog(null, items, new SelectFromListDialog.OnAction() {
            @Override
            public void onItemClicked(ListItem item) {
                switch (item.id) {
                    case 1:
                        ExportGamesHelper.exportToCsvFileAsync(ExportGamesHelper.Type.Full, MainActivity.this, null, false);
                        break;
                    case 2:
                        ExportGamesHelper.exportToCsvFileAsync(ExportGamesHelper.Type.Full, MainActivity.this, null, true);
                        break;
                    case 3:
                        ExportHardwareHelper.exportToCsvFileAsync(ExportHardwareHelper.Type.Full, MainActivity.this, null, false);
                        break;
                    case 4:
                        ExportHardwareHelper.exportToCsvFileAsync(ExportHardwareHelper.Type.Full, MainActivity.this, null, true);
                        break;
                    case 5:
                        ExportAmiiboHelper.exportToCsvFileAsync(MainActivity.this, null, false);
                        break;
                    case 6:
                        ExportAmiiboHelper.exportToCsvFileAsync(MainActivity.this, null, true);
                        break;
                    case 7:
                        ExportSkylandersHelper.exportToCsvFileAsync(MainActivity.this, null, false);
                        break;
                    case 8:
                        ExportSkylandersHelper.exportToCsvFileAsync(MainActivity.this, null, true);
                        break;
                    case 9:
                        if (!App.h.checkPermissionExternalStorage(MainActivity.this, PERMISSION_CALLBACK_BACKUP)) {
                            return;
                        }
                        launchBackup();
                        break;
                }
            }
        }));
    }

    /**
     * Otto calls this for each PurchaseMadeEvent posted on App.bus, but only while this activity
     * is registered, that is from the end of onPostCreate until onDestroy.
     */
    @Subscribe
    public void OnPurchaseMadeEventHandler(PurchaseMadeEvent purchaseMadeEvent) {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");
        updateSupportVisibility();
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Ended");
    }

    /**
     * Closes only the left navigation drawer; the drawers of a fragment are handled through
     * ICloseDrawer in onKeyUp.
     */
    public void closeDrawer() {
        drawer_main.closeDrawer(navigation_view);
    }

    /**
     * Central router. It first saves the type as the last view when allowed and clears the
     * subtitle if the type changed. The switch then builds a fragment and title, or runs an action
     * and leaves fragment null. After that it updates the ad view, closes the drawer and hands any
     * fragment to showFragment. Import and Share return early from inside the switch and skip the
     * ad update.
     */
    public void displayView(ViewItem.ViewType viewItemType, GameView gameView, HardwareView hardwareView, boolean forceRefresh) {
        // Defaults to the pro-key check; the four collectable list fragments replace it with their
        // own isAdFree result.
        boolean adFree = App.h.isProInstalled();

        // Only content views are remembered for the next start. Action types such as Import,
        // Share, Backup, Restore, cloud sharing and the Xbox entries are excluded, so opening
        // Backup from the root screen leaves the saved view as it was and the next launch does not
        // rerun the backup.
        if (isTaskRoot()
                && viewItemType != ViewItem.ViewType.Export_Games
                && viewItemType != ViewItem.ViewType.Export_Games_Wishlist
                && viewItemType != ViewItem.ViewType.Export_Hardware
                && viewItemType != ViewItem.ViewType.Export_Hardware_Wishlist
                && viewItemType != ViewItem.ViewType.Import
                && viewItemType != ViewItem.ViewType.Share
                && viewItemType != ViewItem.ViewType.Backup
                && viewItemType != ViewItem.ViewType.Restore
                && viewItemType != ViewItem.ViewType.ShareToCloud
                && viewItemType != ViewItem.ViewType.Xbox360
                && viewItemType != ViewItem.ViewType.XboxOne) {
            AppSettings.setString("MAIN_DISPLAYVIEW_VIEWTYPE", viewItemType.toString());
        }

        // Compared before _shownView is overwritten; showFragment uses the result to re-attach
        // instead of replace, and a change of type clears any subtitle left by the previous view.
        boolean sameViewTypeCalled = _shownView.equals(viewItemType);
        if (!sameViewTypeCalled)
            setSubtitle(null);

        _shownView = viewItemType;

        final Fragment fragment;
        final String fragmentTitle;

        switch (viewItemType) {
            case Pulse:
            // Pulse falls through and is shown as the owned games list.
            case GameOwned:
                fragmentTitle = "Games";

                // Priority for the owned list: a non-wishlist game view, then the search text
                // extra, then the friend filter file, then an unfiltered list.
                if (gameView != null && gameView.gameFilter != null && !gameView.gameFilter.isWishlistItem) {
                    fragment = GameListFragment.newInstance(OwnageState.Owned, gameView, null, navigation_disabled);
                } else if  (getIntent().hasExtra(GAME_SEARCH_TEXT)) {
                    fragment = GameListFragment.newInstance(OwnageState.Owned, null, getIntent().getStringExtra(GAME_SEARCH_TEXT), navigation_disabled);
                    // Removing the extra makes the search one-shot, so a later redisplay such as
                    // reloadFragment or a menu tap does not apply the old search again.
                    getIntent().removeExtra(GAME_SEARCH_TEXT);
                } else if  (getIntent().hasExtra(FRIEND_FILTER_FILE)) {
                    fragment = GameListFragment.newInstance(OwnageState.Owned, null, null, navigation_disabled, getIntent().getStringExtra(FRIEND_FILTER_FILE));

                    // Removed for the same reason as the search text: the friend filter applies
                    // only to the fragment built here.
                    getIntent().removeExtra(FRIEND_FILTER_FILE);
                } else {
                    fragment = GameListFragment.newInstance(OwnageState.Owned, null, null, navigation_disabled);
                }

                break;
            case GamesWishlist:
                fragmentTitle = "Games Wishlist";

                // A game view is passed only when its filter marks it as a wishlist item;
                // otherwise the wishlist opens unfiltered.
                if (gameView != null && gameView.gameFilter != null && gameView.gameFilter.isWishlistItem) {
                    fragment = GameListFragment.newInstance(OwnageState.Wishlist, gameView, null, navigation_disabled);
                } else {
                    fragment = GameListFragment.newInstance(OwnageState.Wishlist, null, null, navigation_disabled);
                }

                break;
            case HardwareOwned:
                fragmentTitle = "Hardware";
                // Mirrors the games logic: the hardware view is used only when its wishlist flag
                // matches the list being opened.
                if (hardwareView != null && hardwareView.hardwareFilter != null &&
                        !hardwareView.hardwareFilter.isWishlistItem) {
                    fragment = HardwareListFragment.newInstance(OwnageState.Owned, hardwareView, navigation_disabled);
                } else {
                    fragment = HardwareListFragment.newInstance(OwnageState.Owned, null, navigation_disabled);
                }
                break;
            case HardwareWishlist:
                fragmentTitle = "Hardware Wishlist";
                if (hardwareView != null && hardwareView.hardwareFilter != null &&
                        hardwareView.hardwareFilter.isWishlistItem) {
                    fragment = HardwareListFragment.newInstance(OwnageState.Wishlist, hardwareView, navigation_disabled);
                } else {
                    fragment = HardwareListFragment.newInstance(OwnageState.Wishlist, null, navigation_disabled);
                }
                break;
            case Brand:
                fragment = BrandListFragment.newInstance();
                fragmentTitle = "Brands";
                break;
            case Developer:
                fragment = DeveloperListFragment.newInstance();
                fragmentTitle = "Developers";
                break;
            case Franchise:
                fragment = FranchiseListFragment.newInstance();
                fragmentTitle = "Franchises";
                break;
            case Friend:
                fragment = FriendListFragment.newInstance();
                fragmentTitle = "Friends";
                break;
            case Label:
                fragment = LabelListFragment.newInstance();
                fragmentTitle = "Labels";
                break;
            case Genre:
                fragment = GenreListFragment.newInstance();
                // Unlike the other entries, this title is in lower case.
                fragmentTitle = "genres";
                break;
            case Platform:
                fragment = PlatformListFragment.newInstance();
                fragmentTitle = "Platforms";
                break;
            case Publisher:
                fragment = PublisherListFragment.newInstance();
                fragmentTitle = "Publishers";
                break;
            case Android:
                fragment = AndroidImportFragment.newInstance();
                fragmentTitle = "Import Android";
                break;
            case Bulk:
                fragment = BulkTXTImportFragment.newInstance();
                fragmentTitle = "Import Bulk (TXT)";
                break;
            case BulkCSV:
                fragment = BulkCSVImportFragment.newInstance();
                fragmentTitle = "Import Bulk (CSV)";
                break;
            case Steam:
                fragment = SteamImportFragment.newInstance();
                fragmentTitle = "Import Steam";
                break;
            case Xbox360:
                // No fragment is produced, so the current screen stays, while the ad view update
                // and drawer close below still run.
                App.h.showToast("Because of changes to xapi this is currently disabled. We are looking into options.");
                fragment = null;
                fragmentTitle = "";
                break;
            case XboxOne:
                App.h.showToast("Because of changes to xapi this is currently disabled. We are looking into options.");
                fragment = null;
                fragmentTitle = "";

                break;
            case Desura:
                fragment = DesuraImportFragment.newInstance();
                fragmentTitle = "Import Desura";
                break;
            case Backloggery:
                fragment = BackloggeryImportFragment.newInstance();
                fragmentTitle = "Import Backloggery";
                break;
            case Collectorz:
                fragment = CollectorzImportFragment.newInstance();
                fragmentTitle = "Import Collectorz";
                break;
            case HowLongToBeat:
                fragment = HowLongToBeatImportFragment.newInstance();
                fragmentTitle = "Import HowLongToBeat";
                break;
            case RFGeneration:
                fragment = RFGenerationImportFragment.newInstance();
                fragmentTitle = "Import RF Generation";
                break;
            case ItchIO:
                fragment = ItchImportFragment.newInstance();
                fragmentTitle = "Import Itch.io";
                break;
            case Import_VGCollect:
                fragment = VGCollectImportFragment.newInstance();
                fragmentTitle = "Import VGCollect";
                break;
            case Playstation3:
                fragment = PlaystationImportFragment.newInstance(PsnProfileHelper.Type.PS3);
                fragmentTitle = "Import Playstation 3";
                break;
            case Playstation4:
                fragment = PlaystationImportFragment.newInstance(PsnProfileHelper.Type.PS4);
                fragmentTitle = "Import Playstation 4";
                break;
            case Playstation5:
                fragment = PlaystationImportFragment.newInstance(PsnProfileHelper.Type.PS5);
                fragmentTitle = "Import Playstation 5";
                break;
            case PlaystationVita:
                fragment = PlaystationImportFragment.newInstance(PsnProfileHelper.Type.PSVita);
                fragmentTitle = "Import Playstation Vita";
                break;
            case Psdle:
                fragment = PsdleImportFragment.newInstance();
                fragmentTitle = "Import Psdle";
                break;
            case Collectables_Amiibo_old:
                fragment = AmiiboCharacterListFragment.newInstance();
                fragmentTitle = "amiibo";
            break;
            case Collectables_Amiibo_Cards:
                fragment = AmiiboCardListFragment.newInstance();
                fragmentTitle = "amiibo cards";
                break;
            case Collectables_Skylanders_old:
                fragment = SkyCharactersListFragment.newInstance();
                fragmentTitle = "Skylanders";
                break;
            case Collectables_Skylander_Cars_old:
                fragment = SkyCarsListFragment.newInstance();
                fragmentTitle = "Vehicules";
                break;
            case Collectables_Skylander_Magic_Items_old:
                fragment = SkyMagicItemsListFragment.newInstance();
                fragmentTitle = "Magic Items";
                break;
            case Collectables_Skylander_Traps_old:
                fragment = SkyTrapsListFragment.newInstance();
                fragmentTitle = "Traps";
                break;
            case Collectables_Skylander_Adventures_old:
                fragment = SkyAdventuresListFragment.newInstance();
                fragmentTitle = "Adventures";
                break;
            case Collectables_Skylander_CreationCrystals_old:
                fragment = SkyCreationCrystalsListFragment.newInstance();
                fragmentTitle = "Creation Crystals";
                break;
            case Import:
                // When the storage check fails, nothing opens here; the matching case in
                // onRequestPermissionsResult opens the import choices once the permission is
                // granted.
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_IMPORT)) {
                    showImportDialog();
                }
                // Dialogs only: the ad view is left as it is
                closeDrawer();
                return;
            case Share:
                // Same pattern as Import, with PERMISSION_CALLBACK_SHARE leading to
                // showShareDialog on a later grant.
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_SHARE)) {
                    showShareDialog();
                }
                closeDrawer();
                return;
            case Statistics:
                fragment = StatisticsFragment.newInstance();
                fragmentTitle = "Statistics";
                break;
            case Collectables_Skylanders:
                // The toolbar is handed to the fragment before it is shown, and the fragment's own
                // isAdFree replaces the default ad decision; the three other collectable cases
                // below do the same.
                SkylandersListFragment skylandersListFragment = SkylandersListFragment.newInstance();
                skylandersListFragment.toolbar = toolbar;
                fragment = skylandersListFragment;
                fragmentTitle = "Skylanders";

                adFree = skylandersListFragment.isAdFree();
                break;
            case Collectables_Amiibo:
                AmiiboListFragment amiiboListFragment = AmiiboListFragment.newInstance();
                amiiboListFragment.toolbar = toolbar;
                fragment = amiiboListFragment;
                fragmentTitle = "amiibo";

                adFree = amiiboListFragment.isAdFree();
                break;
            case Collectables_DisneyInfinity:
                DisneyInfinityListFragment disneyInfinityListFragment = DisneyInfinityListFragment.newInstance();
                disneyInfinityListFragment.toolbar = toolbar;
                fragment = disneyInfinityListFragment;
                fragmentTitle = "Disney Infinity";

                adFree = disneyInfinityListFragment.isAdFree();
                break;
            case Collectables_LegoDimensions:
                LegoDimensionsListFragment legoDimensionsListFragment = LegoDimensionsListFragment.newInstance();
                legoDimensionsListFragment.toolbar = toolbar;
                fragment = legoDimensionsListFragment;
                fragmentTitle = "Lego Dimensions";

                adFree = legoDimensionsListFragment.isAdFree();
                break;
            case Backup:
                // Unlike Import and Share, Backup and Restore leave the switch normally, so the ad
                // view is still updated; with a null fragment the current screen stays.
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_BACKUP)) {
                    launchBackup();
                }
                fragment = null;
                fragmentTitle = "";
                break;
            case Restore:
                if (App.h.checkPermissionExternalStorage(this, PERMISSION_CALLBACK_RESTORE)) {
                    launchRestore();
                }
                fragment = null;
                fragmentTitle = "";
                break;
            case ShareToCloud:
                // Starts the cloud upload right away and shows no fragment, so the current screen
                // stays.
                CloudShareHelper.uploadGames(MainActivity.this);
                fragment = null;
                fragmentTitle = "";
                break;
            case GameGuides:
                fragment = GameGuideListFragment.newInstance();
                fragmentTitle = "Game Guides";
                break;
            // Any other type, including the Toys 2 Life types not listed above, shows nothing new.
            default:
                fragment = null;
                fragmentTitle = "";
                break;
        }

        // Runs for every type except Import and Share, which return inside the switch.
        updateAdView(adFree);

        closeDrawer();
        // A null fragment leaves both the current fragment and the action bar title as they were.
        if (fragment != null) {
            this.showFragment(fragment, fragmentTitle, sameViewTypeCalled, forceRefresh);
        }
    }

    /**
     * The exit animation is set right after finish, pairing no enter animation with a slide out
     * towards the top.
     */
    public void finishWithAnimation() {
        this.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_top);
    }

    /**
     * Handles two results. The search screen can ask for the import choices by returning
     * SHOW_IMPORT true. The restore file picker hands the chosen file to BackupHelper, whose
     * callback shows the owned games with a forced refresh; any other request code or a cancelled
     * result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        App.h.logDebug(CLASS_NAME, "onActivityResult", "Called");
        if (requestCode == SEARCHGAMES_REQUESTCODE && responseCode == Activity.RESULT_OK) {
            if (intent.getBooleanExtra("SHOW_IMPORT", false)) {
                displayView(ViewItem.ViewType.Import, null, null, false);
            }
        } else if (requestCode == BackupHelper.RESTORE_FILE_REQUEST_CODE && responseCode == Activity.RESULT_OK) {
            BackupHelper.restoreFile(this, intent.getData(), () -> displayView(ViewItem.ViewType.GameOwned, null, null, true));
            App.restored();
        }
    }

    /**
     * Checked in this order: a second press within 2000 ms exits through super; an open showcase
     * is closed; on the root screen with navigation the first press arms the exit and shows a
     * toast; on any other screen the activity finishes with its slide animation. Example: presses
     * at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        if (ShowcaseHelper.isShowing()) {
            ShowcaseHelper.closeShowcase();
        } else if (isTaskRoot() && !navigation_disabled) {
            this.doubleBackToExitPressedOnce = true;
            App.h.showToast("Press 'back' again to exit", Toast.LENGTH_SHORT, true);

            // The delayed task clears the flag after 2000 ms, so the exit only counts when the two
            // presses come within that window.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            finishWithAnimation();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle exists only when navigation is enabled, so the guard avoids touching a null
        // field.
        if (!navigation_disabled) navigationToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: the app is loaded before anything reads its shared state, DISABLE_NAVIGATION
     * is read before initialize and hookEvents, ButterKnife binds views before the menu is built,
     * and initialize installs the action bar before getSupportActionBar is used.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!App.isLoaded) {
            App.loadApp(getApplicationContext());
        }

        Intent intent = getIntent();
        navigation_disabled = intent.getBooleanExtra(DISABLE_NAVIGATION, false);

        setContentView(R.layout.main_activity);
        unbind = ButterKnife.bind(this);
        setupNavigationView();

        initialize();

        hookEvents();

        // With navigation enabled the toggle turns this home button into the drawer indicator
        // after syncState; with navigation disabled it stays an up button that
        // onOptionsItemSelected handles by finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        updateSupportVisibility();

        // A throwaway WebView is created only to read the device's default user agent string,
        // which is stored in App.userAgent for use elsewhere.
        App.userAgent = new WebView(this).getSettings().getUserAgentString();
    }

    /**
     * Registration happens at the end of onPostCreate; the try keeps a failing unregister, for
     * example when that point was never reached, from stopping the unbind below.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (App.bus != null) App.bus.unregister(this);
        } catch (Exception ex) {
        }

        // Releases the ButterKnife bindings made in onCreate so the bound views are no longer held
        // after destruction.
        if (unbind != null) unbind.unbind();
    }

    /**
     * Back key releases are handled here first: an open navigation drawer is closed, then a
     * fragment implementing ICloseDrawer may close its right drawer. In both cases the method
     * returns true instead of passing the key to super.onKeyUp.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer_main.isDrawerOpen(navigation_view)) {
                drawer_main.closeDrawer(navigation_view);
                return true;
            }

            // Finds the fragment that showFragment placed under the CURRENT_FRAGMENT tag; if that
            // fragment reports no open right drawer, the key goes on to the default handling.
            Fragment fragment = getFragmentManager().findFragmentByTag("CURRENT_FRAGMENT");
            if (fragment instanceof ICloseDrawer) {
                boolean wasSidebarShown = ((ICloseDrawer) fragment).closeRightDrawer();
                if (wasSidebarShown) return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Opens the store listing of another app by its package name; onResume hides these rows when
     * the user is ad free.
     */
    @OnClick(R.id.group_myboardgamecollection)
    public void onMyBoardGameCollectionClicked() {
        App.h.openGooglePlay(this, "com.tuyware.myboardgamecollection");
    }

    @OnClick(R.id.group_mydotdotdotcollection)
    public void onMyDotDotDotCollectionClicked() {
        App.h.openGooglePlay(this, "com.tuyware.mydotdotdotcollection");
    }

    /**
     * Replaces the stored intent so refreshView reads the new extras. The forced refresh makes
     * showFragment replace the fragment even when the type is unchanged; for example, a new search
     * text while the games list is shown yields a new list fragment carrying that text.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        App.h.logDebug(CLASS_NAME, "onNewIntent", "Called.");

        if(intent == null) {
            return;
        }

        setIntent(intent);
        refreshView(true);
    }

    /**
     * The drawer toggle gets the first chance at the item. With navigation disabled the home
     * button finishes the activity, and anything else goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (!navigation_disabled) {
            if (navigationToggle.onOptionsItemSelected(item)) return true;
        }

        if (navigation_disabled && item.getItemId() == android.R.id.home) {
            finishWithAnimation();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and the restoring of state, so the toggle can sync its indicator. With
     * navigation enabled it shows the first view, does first-run setup, shows at most one prompt
     * and then either the consent or the change-log dialog. In every case it may offer the premium
     * key update, schedules the background job and registers on the event bus.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!navigation_disabled) {
            navigationToggle.syncState();

            refreshView(false);

            // Read once and used twice: it gates the prompt chain below and chooses between the
            // consent dialog and the change log.
            boolean consentGiven = AppSettings.getPref("CONSENT_GIVEN_v2", false);

            // The count is read before it is raised, so the checks below see the value from before
            // this start.
            final int runCount = AppSettings.getRunCount();
            // Each start raises the count once. The first two runs (run count 0 or 1) only create
            // the three default labels. Each label is saved only if no label with that code
            // exists, so repeating this does not duplicate them.
            AppSettings.IncreaseRunCount();
            if (runCount <= 1) {
                if(App.db.getLabelByCode("CODE_FINISHED") == null)  App.db.save(Label.getDefaultLabel("CODE_FINISHED"), SaveOptions.PostEvents);
                if(App.db.getLabelByCode("CODE_FAVORITE") == null)  App.db.save(Label.getDefaultLabel("CODE_FAVORITE"), SaveOptions.PostEvents);
                if(App.db.getLabelByCode("CODE_PLAYING") == null)   App.db.save(Label.getDefaultLabel("CODE_PLAYING"), SaveOptions.PostEvents);
            } else if (consentGiven) {
                // The else-if chain shows at most one prompt per start. This community prompt
                // appears once, when the count reaches AskRedditRunCount and neither flag is set,
                // and both flags are saved so it never returns.
                if (!AppSettings.getPref("ASKED_REDDIT", false) && runCount >= AppSettings.AskRedditRunCount && !AppSettings.getPref("HAVE_ASKED_REDDIT", false)) {
                    AppSettings.savePref("ASKED_REDDIT", true);

                    App.h.getAlertDialogBuilder(this, "Reddit Community", "Join the MGC Reddit community? Let's help each other.")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    App.trackEvent("USER_ACTION", "REDDIT_DIALOG", "YES_CLICK");
                                    App.h.openReddit(MainActivity.this);
                                }
                            })
                            .setNegativeButton("No", null)
                            .show();

                    AppSettings.savePref("HAVE_ASKED_REDDIT", true);
                } else if (!AppSettings.getPref("ASKED_RATE", false) && runCount == AppSettings.AskRatingRunCount) {
                    AppSettings.savePref("ASKED_RATE", true);

                    App.h.showDialog(this, new RateUsDialog());

                    AppSettings.IncreaseRunCount();
                } else if (!AppSettings.getPref("HAVE_ASKED_TO_BUY", false) && (runCount % AppSettings.AskBuyCountEveryXTimes == 0)) {
                    if (!App.products.hasPremium()) {
                        App.h.showIapScreen(this);
                    } else {
                        AppSettings.savePref("HAVE_ASKED_TO_BUY", true);
                    }

                    AppSettings.IncreaseRunCount();
                } else if (!App.h.isProInstalled() && !AppSettings.getPref("ASKED_SHARE", false) && (runCount % AppSettings.AskShareRunCountEveryXTimes == 0)) {
                    AppSettings.savePref("ASKED_SHARE", true);

                    App.h.getAlertDialogBuilder(this, "Spread The Word", "It would really help us if you could tell your friends.")
                            .setPositiveButton("Yes", (dialog, which) -> {
                                App.trackEvent("USER_ACTION", "SHARE_DIALOG", "YES_CLICK");
                                App.h.share(MainActivity.this);
                            })
                            .setNegativeButton("No", null)
                            .show();
                }
                else if  (runCount > 30 && !AppSettings.getPref("HAVE_ASKED_MY_BOARD_GAME_COLLECTION", false)) {
                    AppSettings.savePref("HAVE_ASKED_MY_BOARD_GAME_COLLECTION", true);

                    if (!App.h.isAppInstalled("com.tuyware.myboardgamecollection")) {
                        App.h.getAlertDialogBuilder(this, null, "We have released a new app called MY BOARD GAME COLLECTION.<br /><br />Track, search & discover BOARD GAMES using the BoardGameGeek database with cloud support over various platforms.<br /><br />Want to try for FREE?")
                        .setPositiveButton("Yes", (dialog, which) -> {
                            App.trackEvent("USER_ACTION", "INSTALL_MY_BOARD_GAME_COLLECTION", "YES_CLICK");
                            App.h.openGooglePlay(MainActivity.this, "com.tuyware.myboardgamecollection");
                        })
                        .setNegativeButton("No", (dialog, which) -> {
                            App.trackEvent("USER_ACTION", "INSTALL_MY_BOARD_GAME_COLLECTION", "NO_CLICK");
                        })
                        .show();
                    }
                }

            }

            // Without consent, the consent dialog is shown instead of anything else. With consent,
            // the change log appears once per installed version: when the stored CURRENT_VERSION,
            // which starts at 0, differs from the package versionCode, the dialog is shown and the
            // new code stored.
            if (!consentGiven) {
                showConsentDialog();
            } else {
                try {
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    if (AppSettings.getInt("CURRENT_VERSION", 0) != versionCode) {
                        App.h.showChangesDialog(this);

                        AppSettings.setInt("CURRENT_VERSION", versionCode);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    App.h.logException(CLASS_NAME, e);
                }
            }
        } else {
            refreshView(false);
        }

        // Shown at most once per process, through the static App.hasShownOldProVersionDialog, and
        // only when the old pro key is found but not the current one; this runs whether or not
        // navigation is disabled.
        if(!App.h.isProInstalled() && !App.hasShownOldProVersionDialog && App.h.isProInstalledOld()) {
            App.hasShownOldProVersionDialog = true;
            App.h.showConfirmationDialog(this, "Premium Updated"
                    , "An update is available for the Premium Unlock Key.\n\nUpdate now?"
                    , new Helper.OnActionConfirmation() {
                        @Override
                        public void onYes(DialogInterface dialog) {
                            App.h.openGooglePlay_ProVersion(MainActivity.this);

                        }

                        @Override
                        public void onNo() {

                        }
                    });
        }

        // Registering last means onPurchaseMadeEventHandler only starts receiving events once the
        // screen is fully set up.
        JobSchedulerService.schedule(App.context);
        App.bus.register(this);

    }

    /**
     * Each request code reruns the action it was requested for on a grant, or shows a toast on
     * denial. The length check covers an empty result array, which Android delivers when the
     * request is interrupted, and only the first result is read.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String preparePermissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, preparePermissions, grantResults);

        switch (requestCode) {
            case PERMISSION_CALLBACK_RESTORE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchRestore();
                } else {
                    App.h.showToast(this, "Can't Restore without permission to access external storage");
                }

                break;
            case PERMISSION_CALLBACK_BACKUP:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchBackup();
                } else {
                    App.h.showToast(this, "Can't Backup without permission to access external storage");
                }

                break;
            case PERMISSION_CALLBACK_SHARE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showShareDialog();
                } else {
                    App.h.showToast(this, "Needs permission to access external storage to share (for temp. file).");
                }
                break;
            case PERMISSION_CALLBACK_IMPORT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showImportDialog();
                } else {
                    App.h.showToast(this, "Needs permission to access external storage to run imports.");
                }
                break;
        }
    }

    /**
     * On every resume it shows or hides the other-app rows, rebuilds the drawer if a wishlist
     * setting changed while away, hides the not-synced row and asks for consent again if it is
     * still missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isAdFree()) {
            findViewById(R.id.group_mydotdotdotcollection).setVisibility(View.GONE);
            findViewById(R.id.group_myboardgamecollection).setVisibility(View.GONE);
        } else {
            findViewById(R.id.group_mydotdotdotcollection).setVisibility(View.VISIBLE);
            findViewById(R.id.group_myboardgamecollection).setVisibility(View.VISIBLE);
        }

        boolean menuChanged = false;

        boolean showMenuGamesWishlistCurrent = hasToShowMenuGamesWishlist();
        if(showMenuGamesWishlist != showMenuGamesWishlistCurrent) {
            showMenuGamesWishlist = showMenuGamesWishlistCurrent;
            menuChanged = true;
        }

        // The hardware check can be skipped once a change is found, because setupNavigationView
        // recomputes both wishlist flags through prepareNavigationViewData.
        if(!menuChanged) {
            boolean showMenuHardwareWishlistCurrent = hasToShowMenuHardwareWishlist();
            if(showMenuHardwareWishlist != showMenuHardwareWishlistCurrent) {
                showMenuHardwareWishlist = showMenuHardwareWishlistCurrent;
                menuChanged = true;
            }
        }

        if(menuChanged) {
            setupNavigationView();
        }

        showOrHideNotSynced();

        if (!AppSettings.getPref("CONSENT_GIVEN_v2", false)) {
            showConsentDialog();
        }
    }

    /**
     * Safe to call from a background thread, since the work is posted to the UI thread. It
     * redisplays _shownView with no filters and forceRefresh false, so a content view is
     * re-attached instead of recreated; exceptions are logged instead of thrown. The final log
     * line can appear before the posted task runs.
     */
    public void reloadFragment() {
        App.h.logDebug(CLASS_NAME, "reloadFragment", "Called");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                App.h.logDebug(CLASS_NAME, "reloadFragment.uitThread", "Called");
                try {
                    displayView(_shownView, null, null, false);
                } catch (Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
                App.h.logDebug(CLASS_NAME, "reloadFragment.uitThread", "End");
            }
        });

        App.h.logDebug(CLASS_NAME, "reloadFragment", "End");
    }

    /**
     * Either re-attaches the fragment already shown, when the same type is requested without a
     * forced refresh and one is found, or replaces the content frame with the new fragment under
     * the CURRENT_FRAGMENT tag. The action bar title is set in both cases.
     */
    public void showFragment(Fragment fragment, String title, boolean sameViewTypeCalled, boolean forceRefresh) {
        if (fragment != null) {
            FragmentManager mgr = getFragmentManager();
            FragmentTransaction transaction = mgr.beginTransaction();

            // The version guard is needed because setReorderingAllowed exists on the framework
            // FragmentTransaction only from Android O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                transaction.setReorderingAllowed(false);
            }

            boolean found = false;
            Fragment frag = null;
            // Same view again without a forced refresh: re-attach the current fragment instead of replacing it
            if (sameViewTypeCalled && !forceRefresh) {
                App.h.logDebug(CLASS_NAME, "displayView", "refreshCurrent Fragment");

                // The tag is the same one the replace below assigns, so this finds the fragment
                // shown by the previous call, if any.
                frag = mgr.findFragmentByTag("CURRENT_FRAGMENT");
                if (frag != null) {
                    // Detaching and then attaching in the same transaction tears down the
                    // fragment's view and builds it again. The new instance passed in as fragment
                    // is not used on this path.
                    transaction.detach(frag);

                    App.h.logDebug(CLASS_NAME, "Fragment detached: " + frag.isDetached());

                    transaction.attach(frag);

                    // commitAllowingStateLoss also commits when the activity has already saved its
                    // state, as can happen when a new intent or an activity result arrives, at the
                    // cost of the change not being kept in that saved state.
                    transaction.commitAllowingStateLoss();

                    // The reload is queued after the commit, so its result never reaches the
                    // view that the commit tears down (a list grouped otherwise than the new one).
                    if (frag instanceof GameListFragment) {
                        ((GameListFragment) frag).reloadList();
                    }

                    found = true;
                }
            }

            // Reached on a forced refresh, a change of type, or when no current fragment was
            // found, for example on the very first GameOwned display.
            if (!found) {
                transaction.replace(R.id.frame_container, fragment, "CURRENT_FRAGMENT").commitAllowingStateLoss();
            }

            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Called from onCreate and from the purchase event handler, so the support row disappears as
     * soon as a purchase makes the pro check return true.
     */
    public void updateSupportVisibility() {
        App.h.logDebug(CLASS_NAME, "updateSupportVisibility", "start");

        if (App.h.isProInstalled()) {
            layout_support.setVisibility(View.GONE);
        } else {
            layout_support.setVisibility(View.VISIBLE);
            layout_support.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    App.trackEvent("USER_ACTION", "PREMIUM_DIALOG", "SHOW");
                    App.h.showIapScreen(MainActivity.this);
                }
            });
        }

        App.h.logDebug(CLASS_NAME, "updateSupportVisibility", "end");
    }

}
