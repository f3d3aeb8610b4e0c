/*
 * Builds the options panel for the game list: it inflates one layout, binds its spinners,
 * checkboxes and filter texts to a GameView and that view's GameFilter, and reloads the owning
 * GameListFragment whenever the view changes. The constructor takes or loads the view, copies
 * legacy sorting settings into it, and snapshots it. It then calls refreshView to push the stored
 * values into the widgets before hookEvents attaches any listener. Each filter text opens a dialog
 * whose callbacks change the shared filter in place, redraw the text through a setFilterText
 * overload, and call reloadGameList. reloadGameList serialises the view, skips work when that
 * string matches the last saved one, persists it, and then either reloads the list or recreates
 * the fragment. Named views are stored as FilteredView rows holding the serialised string, and
 * choosing one replays it into the same GameView.
 */
package com.cylavio.world.UI.Controls;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.DigitalTypes;
import com.cylavio.world.Enumerations.GroupGamesBy;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Enumerations.SortGamesBy;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Export.ExportGamesHelper;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Adapters.FilteredViewListAdapter;
import com.cylavio.world.UI.Fragments.Dialog.CollectorsInfoDialog;
import com.cylavio.world.UI.Fragments.Dialog.EditTextDialog;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceCustomDialog;
import com.cylavio.world.UI.Fragments.Dialog.RangeDateDialog;
import com.cylavio.world.UI.Fragments.Dialog.RangeFloatDialog;
import com.cylavio.world.UI.Fragments.Dialog.RangeIntegerDialog;
import com.cylavio.world.UI.Fragments.Dialog.RangePercentageDialog;
import com.cylavio.world.UI.Fragments.Dialog.RangePlayerInfoDialog;
import com.cylavio.world.UI.Fragments.Dialog.RangeTimeDialog;
import com.cylavio.world.UI.Fragments.GameListFragment;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.ListItem;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements ShowcaseHelper.IShowcase so that loadShowcase can walk a guided tour over the panel's
 * widgets. The context passed in must be an Activity, because dialogs and toasts cast getContext()
 * to Activity throughout, and reloadGameList further casts it to MainActivity when it has to
 * recreate the fragment.
 */
public class FilterGameControl extends LinearLayout implements ShowcaseHelper.IShowcase {

    //UI elements
    private View action_export_my_games_as_mgc_clear;
    /**
     * Button that exports the user's own games for friends to load. Its clear companion, declared
     * just above, is shown only while at least one friend file is loaded, as
     * refreshFriendMGCFileText decides.
     */
    private View action_export_my_games_as_mgc;

    /**
     * Shows the saved FilteredView rows. A separate empty-state text is attached in initialize,
     * and the adapter is set to null when the database returns no rows, so that text appears
     * instead.
     */
    private ExpandableHeightListView list_my_game_views;

    /**
     * Two clear-filter texts that behave the same way. setClearFilter shows both and gives them
     * click handlers only while the filter has any criterion; otherwise it hides both and removes
     * their handlers.
     */
    private View text_clear_filter;
    private View text_clear_filter2;
    private TextView text_save;
    private TextView text_create_desktop_shortcut;
    private TextView action_show_more_filters;
    /**
     * Each filter text is both the summary of its criterion and the button that opens the dialog
     * that edits it. A text set to null means the criterion is unset.
     */
    private TextView text_filter_platforms, text_filter_genres, text_filter_region, text_filter_difficulties, text_filter_times_completed, text_filter_user_rating, text_filter_release_date, text_filter_publishers, text_filter_developers, text_filter_franchises, text_filter_labels, text_filter_metacritic, text_filter_how_long_to_beat, text_filter_purchase_price, text_filter_sell_price;
    private TextView text_filter_platforms_excluded, text_filter_genres_excluded, text_filter_labels_excluded;
    private TextView text_filter_edition, text_filter_purchased_date, text_filter_playtime;
    private TextView text_filter_friends_collection;
    private TextView text_filter_player_info, text_filter_collectors_info, text_filter_collectors_info_excluded;

    /**
     * Records which spinners have already delivered their first selection callback. Until its key
     * is present, a spinner's callback only records the key, so the selection made automatically
     * after an adapter is installed is not treated as a user change.
     */
    private Hashtable<String,Boolean> isInitialized = new Hashtable<String, Boolean>();

    private Spinner spinner_view_as, spinner_sort_by, spinner_digital;
    /**
     * Public, unlike the other spinners, so code outside this class can reach the group-by
     * control.
     */
    public  Spinner spinner_group_by;
    private CheckBox check_show_only_loaned_out;
    private CheckBox check_collapse_same_game, check_collapse_same_game_edition;
    private CheckBox check_show_only_duplicates_title, check_show_only_duplicates_title_platform;
    private CheckBox check_sorting_ignore_the,check_sorting_ignore_a;
    private LinearLayout layout_advanced_filters;
    private View scrollView;

    //Variables
    public OwnageState   ownageState;
    public GameView      gameView;
    private GameListFragment  listFragment; //reload list when chaning view settings
    /**
     * Serialised view as it was last persisted. reloadGameList compares the current string against
     * it to skip redundant saves and reloads, and replaces it after every save.
     */
    private String gameview_original=null;

    /**
     * Layout and grouping captured when the view is first obtained and never reassigned
     * afterwards. reloadGameList recreates the whole fragment instead of only reloading the list
     * whenever the current values differ from these.
     */
    private ViewGamesAs viewAsOriginal;
    private GroupGamesBy groupByOriginal;
    /**
     * Set by hideFilters and passed to AppSettings.saveGameViewString with every save, so the
     * persisted view records whether the filters were hidden.
     */
    private boolean hide_filters=false;

    /**
     * Display text paired with each enum value. Spinner position equals list index because the
     * text arrays are built from these same lists, so loadSpinner and the selection handlers stay
     * aligned whatever order the entries are in.
     */
    private List<Pair<String,ViewGamesAs >>   viewAsList  = new ArrayList<Pair<String,ViewGamesAs>  >() {{
        add(new Pair<String,ViewGamesAs  >("List",        ViewGamesAs.List));
        add(new Pair<String,ViewGamesAs  >("List (Small)",ViewGamesAs.ListSmall));
        add(new Pair<String,ViewGamesAs  >("List (Big)",  ViewGamesAs.ListBig));
        add(new Pair<String,ViewGamesAs  >("Grid",        ViewGamesAs.Grid));
        add(new Pair<String,ViewGamesAs  >("Covers",      ViewGamesAs.Covers));
    }};
    /**
     * Index 4, the completed-count sort, is the one entry that the sort spinner's handler gates
     * behind the PRO check; every other entry is accepted directly.
     */
    private List<Pair<String,SortGamesBy  >>  sortByList  = new ArrayList<Pair<String,SortGamesBy  >>  () {{
        add(new Pair<String,SortGamesBy  >("Title",                      SortGamesBy.title));
        add(new Pair<String,SortGamesBy  >("Platform, Title",            SortGamesBy.platform_title));
        add(new Pair<String,SortGamesBy  >("Created On DESC, Title",     SortGamesBy.createdon_DESC_title));
        add(new Pair<String,SortGamesBy  >("Completed On DESC, Title",   SortGamesBy.completiondate_DESC_title));
        add(new Pair<String,SortGamesBy  >("Completed Count DESC, Title",SortGamesBy.times_completed_DESC_title));
        add(new Pair<String,SortGamesBy  >("Purchased On DESC, Title",   SortGamesBy.purchasedate_DESC_title));
        add(new Pair<String,SortGamesBy  >("Playtime DESC, Title",       SortGamesBy.playtime_DESC_title));
        add(new Pair<String,SortGamesBy  >("Release, Title",         SortGamesBy.releasedate_title));
        add(new Pair<String,SortGamesBy  >("Release DESC, Title",        SortGamesBy.releasedate_desc_title));
        add(new Pair<String,SortGamesBy  >("Metacritic, Title",          SortGamesBy.metacritic_title));
        add(new Pair<String,SortGamesBy  >("Metacritic DESC, Title",     SortGamesBy.metacritic_desc_title));
        add(new Pair<String,SortGamesBy  >("How Long To Beat, Title",    SortGamesBy.howlongtobeat_title));
        add(new Pair<String,SortGamesBy  >("How Long To Beat DESC, Title",SortGamesBy.howlongtobeat_desc_title));
        add(new Pair<String,SortGamesBy  >("User Rating DESC, Title",    SortGamesBy.userrating_DESC_title));
    }};
    /**
     * Group-by choices. Choosing any grouping other than the captured groupByOriginal makes
     * reloadGameList recreate the fragment rather than just reload the list.
     */
    private List<Pair<String,GroupGamesBy >>  groupByList = new ArrayList<Pair<String,GroupGamesBy >>  () {{
        add(new Pair<String,GroupGamesBy >("None",         GroupGamesBy.none));
        add(new Pair<String,GroupGamesBy >("Developer",    GroupGamesBy.developer));
        add(new Pair<String,GroupGamesBy >("Franchise",    GroupGamesBy.franchise));
        add(new Pair<String,GroupGamesBy >("Genre",        GroupGamesBy.genre));
        add(new Pair<String,GroupGamesBy >("Label",        GroupGamesBy.label));
        add(new Pair<String,GroupGamesBy >("Platform",     GroupGamesBy.platform));
        add(new Pair<String,GroupGamesBy >("Publisher",    GroupGamesBy.publisher));
    }};
    /**
     * Entry 0 has empty text and maps to DigitalTypes.none. It is the only position the digital
     * spinner accepts without premium; positions 1 and 2 are reset to it.
     */
    private List<Pair<String,DigitalTypes>>  digitalList = new ArrayList<Pair<String,DigitalTypes>>  () {{
        add(new Pair<String,DigitalTypes>("", DigitalTypes.none));
        add(new Pair<String,DigitalTypes>("Digital", DigitalTypes.digital));
        add(new Pair<String,DigitalTypes>("Physical", DigitalTypes.not_digital));
    }};

    /**
     * Stores the inputs, copies legacy sorting flags into a supplied view, and snapshots its
     * layout, grouping and serialised string before initialize builds the widgets. When gameView
     * is null those steps are skipped here and repeated inside initialize after the stored view is
     * loaded.
     */
    public FilterGameControl(Activity context,GameView gameView, OwnageState ownageState,GameListFragment listFragment) {
        super(context);

        this.ownageState=ownageState;
        this.gameView   =gameView;

        // Runs before the snapshot, so the baseline string in gameview_original already contains
        // any copied sorting flags. With a null view it returns immediately and the copy happens
        // in initialize instead.
        setIgnoreSortingLegacy();

        if(this.gameView !=null) {
            this.viewAsOriginal=this.gameView.viewAs;
            this.groupByOriginal=this.gameView.groupBy;
            this.gameview_original = this.gameView.toString();
        }

        this.listFragment   =listFragment;
        initialize();
    }

    /**
     * Returns the difficulties in default sort order with a '- No value -' entry, built with 0,
     * inserted in front. A new list is built on each call, so the insertion never touches the
     * source returned by App.h.
     */
    public static List<ListItem> getDifficulties() {
        List<ListItem> list = new ArrayList<ListItem>();
        list.addAll(App.h.sortDefault(App.h.getDifficulties()));
        list.add(0, new ListItem("- No value -", null, 0));
        return list;
    }

    /**
     * Same shape as getDifficulties but for regions: the sorted regions come after a leading '- No
     * value -' entry built with 0, in a new list on every call.
     */
    public static List<ListItem> getRegions() {
        List<ListItem> list = new ArrayList<ListItem>();
        list.addAll(App.h.sortDefault(App.h.getRegions()));
        list.add(0, new ListItem("- No value -", null, 0));
        return list;
    }

    /**
     * Copies the display texts of digitalList in order, so a spinner position indexes the same
     * entry of digitalList. The three sibling helpers below do the same for their own lists.
     */
    private String[] getTextArrayDigital() {
        String[] texts = new String[digitalList.size()];
        for(int t=0;t<digitalList.size();t++) {
            texts[t] = digitalList.get(t).first;
        }
        return texts;
    }

    private String[] getTextArrayGroupBy() {
        String[] texts = new String[groupByList.size()];
        for(int t=0;t<groupByList.size();t++) {
            texts[t] = groupByList.get(t).first;
        }
        return texts;
    }

    private String[] getTextArraySortBy() {
        String[] texts = new String[sortByList.size()];
        for(int t=0;t<sortByList.size();t++) {
            texts[t] = sortByList.get(t).first;
        }
        return texts;
    }

    private String[] getTextArrayViewAs() {
        String[] texts = new String[viewAsList.size()];
        for(int t=0;t<viewAsList.size();t++) {
            texts[t] = viewAsList.get(t).first;
        }
        return texts;
    }

    /**
     * Builds the widget tree and wires it. When no view was passed it first loads the stored one
     * and repeats the migration and snapshot steps from the constructor. Widget references are
     * resolved before refreshView needs them, and hookEvents runs last.
     */
    private void initialize() {

        if(this.gameView ==null) {
            //No view given: load the saved one
            this.gameView = AppSettings.get(new GameView(),this.ownageState);

            // The constructor's call returned early on the null view, so the legacy sorting flags
            // are copied here, again before the snapshot.
            setIgnoreSortingLegacy();

            if(this.gameView !=null) {
                this.viewAsOriginal=this.gameView.viewAs;
                this.groupByOriginal=this.gameView.groupBy;
                this.gameview_original = this.gameView.toString();
            }
        }

        //region Create & Find views
        View layout_filter_options = inflate(getContext(), R.layout.filter_game, null);

        this.action_show_more_filters      = (TextView) layout_filter_options.findViewById(R.id.action_show_more_filters);
        this.layout_advanced_filters       = (LinearLayout) layout_filter_options.findViewById(R.id.layout_advanced_filters);
        this.text_clear_filter             = layout_filter_options.findViewById(R.id.text_clear_filter);
        this.text_clear_filter2            = layout_filter_options.findViewById(R.id.text_clear_filter2);
        this.spinner_view_as  = (Spinner) layout_filter_options.findViewById(R.id.spinner_view_as);
        this.spinner_group_by = (Spinner) layout_filter_options.findViewById(R.id.spinner_group_by);
        this.spinner_sort_by  = (Spinner) layout_filter_options.findViewById(R.id.spinner_sort_by);
        this.spinner_digital  = (Spinner) layout_filter_options.findViewById(R.id.spinner_digital);

        this.scrollView       = layout_filter_options.findViewById(R.id.scroll_filter);

        this.text_filter_platforms                 = (TextView) layout_filter_options.findViewById(R.id.text_filter_platforms);
        this.text_filter_genres                    = (TextView) layout_filter_options.findViewById(R.id.text_filter_genres);
        this.text_filter_publishers                = (TextView) layout_filter_options.findViewById(R.id.text_filter_publishers);
        this.text_filter_developers                = (TextView) layout_filter_options.findViewById(R.id.text_filter_developers);
        this.text_filter_franchises                = (TextView) layout_filter_options.findViewById(R.id.text_filter_franchises);
        this.text_filter_labels                    = (TextView) layout_filter_options.findViewById(R.id.text_filter_labels);
        this.text_filter_region                    = (TextView) layout_filter_options.findViewById(R.id.text_filter_regions);
        this.text_filter_difficulties              = (TextView) layout_filter_options.findViewById(R.id.text_filter_difficulties);
        this.text_filter_how_long_to_beat          = (TextView) layout_filter_options.findViewById(R.id.text_filter_how_long_to_beat);
        this.text_filter_metacritic                = (TextView) layout_filter_options.findViewById(R.id.text_filter_metacritic);
        this.text_filter_times_completed           = (TextView) layout_filter_options.findViewById(R.id.text_filter_times_completed);
        this.text_filter_user_rating               = (TextView) layout_filter_options.findViewById(R.id.text_filter_user_rating);
        this.text_filter_release_date              = (TextView) layout_filter_options.findViewById(R.id.text_filter_release_date);
        this.text_filter_purchased_date            = (TextView) layout_filter_options.findViewById(R.id.text_filter_purchased_date);
        this.text_filter_playtime                  = (TextView) layout_filter_options.findViewById(R.id.text_filter_playtime);
        this.text_filter_edition                   = (TextView) layout_filter_options.findViewById(R.id.text_filter_edition);
        this.text_filter_player_info               = (TextView) layout_filter_options.findViewById(R.id.text_filter_player_info);
        this.text_filter_collectors_info           = (TextView) layout_filter_options.findViewById(R.id.text_filter_collectors_info);
        this.text_filter_sell_price                = (TextView) layout_filter_options.findViewById(R.id.text_filter_sell_price);
        this.text_filter_purchase_price            = (TextView) layout_filter_options.findViewById(R.id.text_filter_purchase_price);
        this.text_filter_platforms_excluded        = (TextView) layout_filter_options.findViewById(R.id.text_filter_platforms_excluded);
        this.text_filter_genres_excluded           = (TextView) layout_filter_options.findViewById(R.id.text_filter_genres_excluded);
        this.text_filter_labels_excluded           = (TextView) layout_filter_options.findViewById(R.id.text_filter_labels_excluded);
        this.text_filter_collectors_info_excluded  = (TextView) layout_filter_options.findViewById(R.id.text_filter_collectors_info_excluded);

        this.check_collapse_same_game              = (CheckBox) layout_filter_options.findViewById(R.id.check_collapse_same_games);
        this.check_collapse_same_game_edition      = (CheckBox) layout_filter_options.findViewById(R.id.check_collapse_same_games_edition);
        this.check_show_only_duplicates_title      = (CheckBox) layout_filter_options.findViewById(R.id.check_show_only_duplicates_title);
        this.check_show_only_duplicates_title_platform = (CheckBox) layout_filter_options.findViewById(R.id.check_show_only_duplicates_title_platform);
        this.check_sorting_ignore_the              = (CheckBox) layout_filter_options.findViewById(R.id.check_sorting_ignore_the);
        this.check_sorting_ignore_a                = (CheckBox) layout_filter_options.findViewById(R.id.check_sorting_ignore_a);
        this.check_show_only_loaned_out            = (CheckBox) layout_filter_options.findViewById(R.id.check_show_only_loaned_out);
        this.action_export_my_games_as_mgc_clear   = layout_filter_options.findViewById(R.id.action_export_my_games_as_mgc_clear);
        this.action_export_my_games_as_mgc        = layout_filter_options.findViewById(R.id.action_export_my_games_as_mgc);
        this.text_filter_friends_collection        = (TextView) layout_filter_options.findViewById(R.id.text_filter_friends_games);
        this.list_my_game_views = (ExpandableHeightListView) layout_filter_options.findViewById(R.id.list_my_game_views);
        // While the saved-views adapter is null or empty, the list shows this separate text
        // instead of its rows.
        this.list_my_game_views.setEmptyView(layout_filter_options.findViewById(R.id.text_my_game_views_empty));
        this.text_save = (TextView) layout_filter_options.findViewById(R.id.text_save_filter);
        this.text_create_desktop_shortcut = (TextView) layout_filter_options.findViewById(R.id.text_add_homescreen_shortcut);

        addView(layout_filter_options);
        // Fills the parent's width and only as much height as the content needs.
        setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        //endregion

        refreshView();

        // Listeners are attached only after refreshView has pushed the stored values into the
        // widgets, so its setChecked calls do not reach any handler. Spinner selection callbacks
        // can still arrive later, and the isInitialized map absorbs that first one.
        hookEvents();
    }

    //region Spinners
    private <T extends Object> void loadSpinner(Spinner spinner, String[] texts, List<Pair<String, T>> list, T value) {
        // Uses the default dropdown_item layout; only the digital spinner passes the smaller
        // layout through the second overload.
        loadSpinner(spinner, texts, list, value, R.layout.dropdown_item);
    }

    /**
     * Installs an adapter over texts, then selects the first index whose paired value is the same
     * object as value. The == comparison works because every value passed here is an enum
     * constant. Example: a sortBy of releasedate_title matches index 7. When nothing matches, no
     * setSelection call is made. texts must come from list so that the indices line up.
     */
    private <T extends Object> void loadSpinner(Spinner spinner,String[] texts, List<Pair<String,T>> list,T value,int layoutResID) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(),layoutResID,texts);
        // The open dropdown uses the platform's simple item layout, while the closed spinner uses
        // layoutResID.
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        //Select current value
        for(int t=0;t<list.size();t++) {
            Pair<String,T> pair = list.get(t);
            if(pair.second==value) {
                spinner.setSelection(t);
                break;
            }
        }
    }
    //endregion

    private void refreshFriendMGCFileText() {

        // Joins the loaded friend file names with newlines; for example, two loaded files appear
        // as two lines. With none loaded the text becomes empty.
        StringBuilder sb = new StringBuilder();
        for(GameFilter.GamesFriend filter_pace : this.gameView.gameFilter.games_friends) {
            if(sb.length()>0) sb.append("\n");
            sb.append(filter_pace.file_name);
        }
        this.text_filter_friends_collection.setText(sb.toString());

        // The clear button for friend files is visible only while at least one file is loaded.
        this.action_export_my_games_as_mgc_clear.setVisibility(this.gameView.gameFilter.games_friends.size()>0 ? View.VISIBLE : View.GONE);
    }

    private void refreshView_FilteredViews() {
        // Returns silently if the list view was not found.
        if(this.list_my_game_views==null) return;
        //FILTER VIEWS section (only show when items available)
        List<FilteredView> gamefilters = App.db.getFilteredViews(1,this.ownageState==OwnageState.Wishlist);
        // A null result and an empty result are handled the same way: both go to the else branch,
        // which removes the adapter.
        if(gamefilters!=null && gamefilters.size() > 0) {
            this.list_my_game_views.setAdapter(new FilteredViewListAdapter(getContext(), gamefilters, new FilteredViewListAdapter.OnAction() {
                @Override
                public boolean onDelete(final FilteredView item) {

                    // Deletion happens only after confirmation. After deleting, the whole section
                    // is queried again so both the list and its empty view reflect the remaining
                    // rows.
                    App.h.showConfirmationDialog((Activity) getContext(),"Delete?", String.format("Remove custom filter '%s' ?",item.name),new Helper.OnActionConfirmation(){

                        @Override
                        public void onYes(DialogInterface dialog) {
                            App.db.delete(FilteredView.class,item);
                            refreshView_FilteredViews();
                        }

                        @Override
                        public void onNo() {
                        }
                    });
                    return true;
                }

                @Override
                public boolean onEdit(final FilteredView item) {
                    // Renames in place. The dialog is pre-filled with the current name, and the
                    // same FilteredView object is changed and saved.
                    App.h.showDialog((Activity) getContext(),new EditTextDialog("Save filter", "Filter name", item.name, new EditTextDialog.OnAction() {
                        @Override
                        public void onSave(String name) {
                            item.name=name;
                            // Saved with SaveOptions.None, whereas saveFilter saves new or
                            // overwritten views with SaveOptions.PostEvents.
                            App.db.save(item, SaveOptions.None);
                            App.h.showToast("Name changed to " + name);

                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((ArrayAdapter) list_my_game_views.getAdapter()).notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                            //User canceled.
                        }
                    }));
                    return true;
                }
            }));
        } else {
            // Clearing the adapter lets the list fall back to its empty-state text.
            this.list_my_game_views.setAdapter(null);
        }
    }

    /**
     * Looks up a view with the same name and wishlist flag and overwrites it, or creates a new one
     * when none exists. The whole serialised GameView is stored, not just the filter, so loading
     * it later also restores sort, grouping, layout and the options.
     */
    private void saveFilter(String name) {
        FilteredView gamefilter = App.db.getGameFilterWithName(name, this.gameView.gameFilter.isWishlistItem);
        if (gamefilter == null) gamefilter = new FilteredView();
        gamefilter.name = name;
        // Type 1 is the value refreshView_FilteredViews queries for, so the new row appears in the
        // list that is refreshed right after.
        gamefilter.type = 1;
        gamefilter.is_wishlist = this.gameView.gameFilter.isWishlistItem;
        gamefilter.filtered_view_as_string = this.gameView.toString();

        App.db.save(gamefilter, SaveOptions.PostEvents);

        this.refreshView_FilteredViews();
    }

    /**
     * Called at the start of every setFilterText overload and after the digital and friend-file
     * changes, so the clear texts follow hasFilter after each edit. Both texts get identical
     * handlers.
     */
    private void setClearFilter() {
        if(this.gameView.gameFilter.hasFilter()) {
            this.text_clear_filter.setVisibility(View.VISIBLE);
            this.text_clear_filter2.setVisibility(View.VISIBLE);
            this.text_clear_filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //clear
                    gameView.gameFilter.reset();
                    // reset runs before the redraw, so refreshView_Filter shows the emptied
                    // criteria, and the setClearFilter calls inside that redraw then hide both
                    // clear texts.
                    FilterGameControl.this.refreshView_Filter();
                    reloadGameList();
                }
            });
            this.text_clear_filter2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //clear
                    gameView.gameFilter.reset();
                    FilterGameControl.this.refreshView_Filter();
                    reloadGameList();
                }
            });
        } else {
            this.text_clear_filter.setVisibility(View.GONE);
            this.text_clear_filter2.setVisibility(View.GONE);
            this.text_clear_filter.setOnClickListener(null);
            this.text_clear_filter2.setOnClickListener(null);
        }
    }

    /**
     * Reloads only when the digital type actually changes; selecting the current value again does
     * nothing.
     */
    private void setDigital(DigitalTypes type) {
        if(this.gameView.gameFilter.digital!=type) {
            this.gameView.gameFilter.digital=type;
            reloadGameList();
        }
    }

    /**
     * Lists the set collector flags in a fixed order, joined by commas; for example, sealed and
     * manual give 'sealed, manual'. With no flags set the text becomes null.
     */
    private void setFilterText(TextView txt, GameFilter.CollectorsInfo filter) {

        setClearFilter();

        List<String> list=new ArrayList<String>();
        if(filter.is_complete_in_box) list.add("complete in box");
        if(filter.is_sealed) list.add("sealed");
        if(filter.has_card_disc) list.add("card/disc");
        if(filter.has_digital) list.add("digital");
        if(filter.has_box) list.add("box");
        if(filter.has_manual) list.add("manual");
        if(filter.has_other) list.add("other");

        if(list.size()>0) txt.setText(App.h.join(list,", "));
        else txt.setText(null);
    }

    /**
     * Prefixes the type text and a comma when a type is set, then adds the bounds that are
     * present. Example: a type with min 2 and max 4 shows the type text, a comma, then 'min: 2,
     * max: 4'. A type with no bounds shows the type text alone; nothing set gives null.
     */
    private void setFilterText(TextView txt, GameFilter.PlayerInfoRange filter) {

        setClearFilter();

        if(filter.hasMinimum() && filter.hasMaximum())  txt.setText(String.format("%s min: %s, max: %s", filter.getType()!=null ? filter.getTypeText() + ", " : "",filter.getMinimum(),filter.getMaximum()));
        else if(filter.hasMinimum())  txt.setText(String.format("%s min: %s", filter.getType()!=null ? filter.getTypeText() + ", " : "",filter.getMinimum()));
        else if(filter.hasMaximum())  txt.setText(String.format("%s max: %s", filter.getType()!=null ? filter.getTypeText() + ", " : "",filter.getMaximum()));
        else if(filter.getType()!=null) txt.setText(String.format("%s", filter.getTypeText()));
       else txt.setText(null);
    }

    /**
     * Formats each present date bound with App.h.convertToUIDateStringSmall. Only a minimum shows
     * 'min: ...', only a maximum shows 'max: ...', and neither gives null.
     */
    private void setFilterText(TextView txt, GameFilter.RangeDate filter) {

        setClearFilter();

        if(filter.hasMinimum() && filter.hasMaximum())  txt.setText(String.format("min: %s, max: %s", App.h.convertToUIDateStringSmall(filter.getMinimum()),App.h.convertToUIDateStringSmall(filter.getMaximum())));
        else if(filter.hasMinimum())  txt.setText(String.format("min: %s", App.h.convertToUIDateStringSmall(filter.getMinimum())));
        else if(filter.hasMaximum())  txt.setText(String.format("max: %s", App.h.convertToUIDateStringSmall(filter.getMaximum())));
        else txt.setText(null);
    }

    /**
     * A lone minimum is shown as 'min: X <=  ?'; for example, a minimum of 5 gives 'min: 5.0 <=
     * ?' via String.format of a float. A lone maximum shows 'max: X'.
     */
    private void setFilterText(TextView txt, GameFilter.RangeFloat filter) {

        setClearFilter();

        if(filter.hasMinimum() && filter.hasMaximum())  txt.setText(String.format("min: %s, max: %s", filter.getMinimum(),filter.getMaximum()));
        else if(filter.hasMinimum())  txt.setText(String.format("min: %s <=  ?", filter.getMinimum()));
        else if(filter.hasMaximum())  txt.setText(String.format("max: %s", filter.getMaximum()));
        else txt.setText(null);
    }

    /**
     * Same layout as the float overload with integer bounds; a minimum of 3 alone shows 'min: 3 <=
     * ?'.
     */
    private void setFilterText(TextView txt, GameFilter.RangeInteger filter) {

        setClearFilter();

        if(filter.hasMinimum() && filter.hasMaximum())  txt.setText(String.format("min: %s, max: %s", filter.getMinimum(),filter.getMaximum()));
        else if(filter.hasMinimum())  txt.setText(String.format("min: %s <=  ?", filter.getMinimum()));
        else if(filter.hasMaximum())  txt.setText(String.format("max: %s", filter.getMaximum()));
        else txt.setText(null);
    }

    /**
     * The doubled percent sign in the format prints a literal percent sign; min 70 and max 90 give
     * 'min: 70%, max: 90%'.
     */
    private void setFilterText(TextView txt, GameFilter.RangePercentage filter) {

        setClearFilter();

        if(filter.hasMinimum() && filter.hasMaximum())  txt.setText(String.format("min: %s%%, max: %s%%", filter.getMinimum(),filter.getMaximum()));
        else if(filter.hasMinimum())  txt.setText(String.format("min: %s%%", filter.getMinimum()));
        else if(filter.hasMaximum())  txt.setText(String.format("max: %s%%", filter.getMaximum()));
        else txt.setText(null);
    }

    /**
     * Shows each bound as hours and minutes parts from the filter's accessors; parts 2 and 30 for
     * the minimum give 'min: 2h30m'.
     */
    private void setFilterText(TextView txt, GameFilter.RangeTime filter) {

        setClearFilter();

        if(filter.hasMinimum() && filter.hasMaximum())  txt.setText(String.format("min: %sh%sm, max: %sh%sm", filter.getMinimumHoursPart(),filter.getMinimumMinutesPart(),filter.getMaximumHoursPart(),filter.getMaximumMinutesPart()));
        else if(filter.hasMinimum())  txt.setText(String.format("min: %sh%sm", filter.getMinimumHoursPart(),filter.getMinimumMinutesPart()));
        else if(filter.hasMaximum())  txt.setText(String.format("max: %sh%sm", filter.getMaximumHoursPart(),filter.getMaximumMinutesPart()));
        else txt.setText(null);
    }

    /**
     * Joins the selected items' texts with App.h.join. Region, difficulty and edition lists use
     * this same raw-List overload.
     */
    private void setFilterText(TextView txt, List list) {

        setClearFilter();

        txt.setText(App.h.join(list));
    }

    /**
     * Prints the stored hour values with three decimals; 1.5 hours gives 'min: 1.500h'. The
     * maximum-only format has no space after the colon, so it reads 'max:1.500h'.
     */
    private void setFilterTextHLTB(TextView txt, GameFilter.RangeFloat filter) {

        setClearFilter();

        if(filter.hasMinimum() && filter.hasMaximum())  txt.setText(String.format("min: %.3fh, max: %.3fh", filter.getMinimum(),filter.getMaximum()));
        else if(filter.hasMinimum())  txt.setText(String.format("min: %.3fh", filter.getMinimum()));
        else if(filter.hasMaximum())  txt.setText(String.format("max:%.3fh", filter.getMaximum()));
        else txt.setText(null);
    }

    /**
     * Copies the old global SORTING_IGNORE_THE and SORTING_IGNORE_A settings into this view's
     * fields. Only keys that still exist are read.
     */
    private void setIgnoreSortingLegacy() {

        if(this.gameView==null) return;
        //-----------

        if(AppSettings.hasSetting("SORTING_IGNORE_THE")) {
            // The setting is deleted right after it is copied, so the copy happens at most once,
            // and later views never see the global value again.
            this.gameView.misc_sorting_ignore_the = AppSettings.getBoolean("SORTING_IGNORE_THE",AppSettings.SORTING_IGNORE_THE_DEFAULT);
            AppSettings.deleteByKey("SORTING_IGNORE_THE");
        }
        if(AppSettings.hasSetting("SORTING_IGNORE_A")) {
            this.gameView.misc_sorting_ignore_a = AppSettings.getBoolean("SORTING_IGNORE_A",AppSettings.SORTING_IGNORE_A_DEFAULT);
            AppSettings.deleteByKey("SORTING_IGNORE_A");
        }
    }

    /**
     * Reloads only on an actual change, so the spinner firing with the current value has no
     * effect.
     */
    private void setSortBy(SortGamesBy type) {
        if(this.gameView.sortBy != type) {
            this.gameView.sortBy = type;
            this.reloadGameList();
        }
    }

    /**
     * Changing the layout leaves viewAs different from viewAsOriginal, so the reload that follows
     * recreates the fragment instead of only refreshing the list.
     */
    private void setViewAs(ViewGamesAs type) {
        if(this.gameView.viewAs!=type) {
            this.gameView.viewAs=type;
            reloadGameList();
        }
    }

    /**
     * Shared by the include and exclude collector filters. Both Clear and Save change the given
     * filter object, redraw its text and reload.
     */
    private void showSelectionCollectorsInfoDialog(final TextView txt, final GameFilter.CollectorsInfo filter) {
        App.h.showDialog((Activity) getContext(), new CollectorsInfoDialog(filter, new CollectorsInfoDialog.OnAction() {

            @Override
            public void onClear() {
                filter.clear();
                setFilterText(txt, filter);
                reloadGameList();
            }

            @Override
            public void onSave(boolean is_complete_in_box, boolean is_sealed, boolean has_card_disc, boolean has_digital, boolean has_box, boolean has_manual, boolean has_other) {
                filter.setValues(is_complete_in_box, is_sealed, has_card_disc, has_digital, has_box, has_manual, has_other);
                setFilterText(txt, filter);
                reloadGameList();
            }
        }));
    }

    /**
     * Opens the date dialog with the current bounds. Saving stores both dates as given; clearing
     * empties the filter. Both paths redraw and reload.
     */
    private void showSelectionDateDialog(final TextView txt, final GameFilter.RangeDate filter) {

        App.h.showDialog((Activity) getContext(), new RangeDateDialog(filter.getMinimum(),filter.getMaximum(),new RangeDateDialog.OnAction() {
            @Override
            public void onClear() {
                filter.clear();
                setFilterText(txt,filter);
                reloadGameList();
            }

            @Override
            public void onSave(Date dateFrom, Date dateTo) {
                filter.setValues(dateFrom,dateTo);
                setFilterText(txt,filter);
                reloadGameList();
            }
        }));
    }

    /**
     * Multiple-choice editor for lists of data objects. currentSelection is the filter's own list,
     * so changing it in place is what changes the filter.
     */
    private <T extends DataObject> void showSelectionDialog(final TextView txt, final List<T> list, final List<T> currentSelection) {

        // Snapshot of the selection as text, taken when the dialog opens. onSave compares it with
        // the new selection so that saving an unchanged choice triggers no reload.
        final String selection_original=App.h.join(currentSelection);

        MultipleChoiceCustomDialog.OnAction onAction = new MultipleChoiceCustomDialog.OnAction() {
            @Override
            public void onClear() {
                currentSelection.clear();

                setFilterText(txt,currentSelection);
                reloadGameList();
            }

            @Override
            public void onSave(HashSet<Integer> selectedIds) {
                // Iterates the full option list rather than selectedIds, so the new selection
                // keeps the sorted order of list, and ids that are not in list are dropped.
                List<T> objectsSelected = new ArrayList<T>();
                for(T o : list) {
                    if(selectedIds.contains(o.id)) objectsSelected.add(o);
                }

                // Example: reopening with two items ticked and saving the same two gives equal
                // joined strings, so nothing is written and no reload happens.
                if(App.h.compareTo(selection_original,App.h.join(objectsSelected))!=0) {
                    // Cleared and refilled in place; assigning a new list to the parameter would
                    // leave the filter unchanged.
                    currentSelection.clear();
                    currentSelection.addAll(objectsSelected);

                    setFilterText(txt,currentSelection);
                    reloadGameList();
                }
            }
        };

        // App.h.getIdHash of the current selection supplies the ids that start out ticked in the
        // dialog.
        App.h.showDialog((Activity) getContext(), new MultipleChoiceCustomDialog<>(list,App.h.getIdHash(currentSelection), null, onAction));
    }

    /**
     * Used for both the purchase price and the sell price. The current bounds are passed to the
     * dialog as they are, and saved values are stored as they are.
     */
    private void showSelectionFloatDialog(final TextView txt, final GameFilter.RangeFloat filter) {

        App.h.showDialog((Activity)getContext(),new RangeFloatDialog(filter.getMinimum(),filter.getMaximum(),new RangeFloatDialog.OnAction() {
            @Override
            public void onClear() {
                filter.clear();
                setFilterText(txt,filter);
                reloadGameList();
            }

            @Override
            public void onSave(float from, float to) {
                filter.setValues(from,to);
                setFilterText(txt,filter);
                reloadGameList();
            }
        }));
    }

    /**
     * The filter stores hours as a float, while RangeTimeDialog works in whole minutes. A negative
     * stored bound is passed to the dialog as -1.
     */
    private void showSelectionHLTBDialog(final TextView txt, final GameFilter.RangeFloat filter) {

        float from_minute = filter.getMinimum();
        float to_minute   = filter.getMaximum();

        // Example: a stored 1.5 hours becomes (int)(1.5 * 60) = 90 minutes. The fractional
        // addition below is truncated back into the int by the compound assignment.
        int from_minute_int = -1;
        if(from_minute>=0) {
            from_minute_int = (int) (from_minute * 60);
            from_minute_int+= from_minute - (int)(from_minute);//after decimal sign
        }
        int to_minute_int = -1;
        if(to_minute>=0) {
            to_minute_int = (int) (to_minute * 60);
            to_minute_int+= to_minute - (int)(to_minute);//after decimal sign
        }

        App.h.showDialog((Activity) getContext(), new RangeTimeDialog(from_minute_int,to_minute_int,new RangeTimeDialog.OnAction() {
            @Override
            public void onClear() {
                filter.clear();
                setFilterTextHLTB(txt, filter);
                reloadGameList();
            }

            @Override
            public void onSave(int from, int to) {
                float hours_min=-1;
                // Integer division splits minutes into whole hours and the remainder. Example: 90
                // minutes gives 1 + 30/60 = 1.5 hours, and a negative input stays -1.
                if(from>=0) hours_min =(float)(from / 60) + (float)(from % 60) / 60;
                float hours_max=-1;
                if(to>=0) hours_max=(float)(to / 60) + (float)(to % 60) / 60;
                filter.setValues(hours_min,hours_max);
                setFilterTextHLTB(txt, filter);
                reloadGameList();
            }
        }));
    }

    /**
     * Used for times completed. Bounds are passed to and from the dialog unchanged.
     */
    private void showSelectionIntegerDialog(final TextView txt, final GameFilter.RangeInteger filter) {

        App.h.showDialog((Activity)getContext(),new RangeIntegerDialog(filter.getMinimum(),filter.getMaximum(),new RangeIntegerDialog.OnAction() {
            @Override
            public void onClear() {
                filter.clear();
                setFilterText(txt,filter);
                reloadGameList();
            }

            @Override
            public void onSave(int from, int to) {
                filter.setValues(from,to);
                setFilterText(txt,filter);
                reloadGameList();
            }
        }));
    }

    /**
     * Offers only the labels not hidden in the current context: wishlist mode drops labels flagged
     * hide_on_game_wishlist, and otherwise labels flagged hide_on_game are dropped. The selection
     * list passed in decides whether the include or the exclude filter is edited.
     */
    private void showSelectionLabelDialog(final TextView txt, List<Label> list, boolean isWishlist) {
        List<Label> all_labels = App.db.getAll(Label.class);

        // Walks backwards so that removing index t does not shift the indices still to be visited.
        for(int t=all_labels.size()-1;t>=0;t--) {
            if(isWishlist) { if(all_labels.get(t).hide_on_game_wishlist) all_labels.remove(t); } else { if(all_labels.get(t).hide_on_game) all_labels.remove(t); }
        }

        this.showSelectionDialog(txt, App.h.sortDefault(all_labels),list);
    }

    /**
     * Used for both metacritic and user rating; both store whole-number percentages as returned by
     * the dialog.
     */
    private void showSelectionPercentageDialog(final TextView txt, final GameFilter.RangePercentage filter) {

        App.h.showDialog((Activity)getContext(),new RangePercentageDialog(filter.getMinimum(),filter.getMaximum(),new RangePercentageDialog.OnAction() {
            @Override
            public void onClear() {
                filter.clear();
                setFilterText(txt,filter);
                reloadGameList();
            }

            @Override
            public void onSave(int from, int to) {
                filter.setValues(from,to);
                setFilterText(txt,filter);
                reloadGameList();
            }
        }));
    }

    /**
     * Type and both bounds go into the dialog together, and onSave stores all three in a single
     * setValues call.
     */
    private void showSelectionPlayerInfoDialog(final TextView txt, final GameFilter.PlayerInfoRange filter) {

        App.h.showDialog((Activity)getContext(),new RangePlayerInfoDialog(filter.getType(),filter.getMinimum(),filter.getMaximum(),new RangePlayerInfoDialog.OnAction() {
            @Override
            public void onClear() {
                filter.clear();
                setFilterText(txt,filter);
                reloadGameList();
            }

            @Override
            public void onSave(GameFilter.PlayerInfoType type, int from, int to) {
                filter.setValues(type,from,to);
                setFilterText(txt,filter);
                reloadGameList();
            }
        }));
    }

    /**
     * Multiple-choice editor for plain strings such as editions. Options are wrapped as ListItems
     * whose ids are their positions, and the selection is kept as text.
     */
    private <T extends DataObject> void showSelectionStringListDialog(final TextView txt, final List<String> list, final List<String> currentSelection) {

        final String selection_original=App.h.join(currentSelection);

        // Inserts the regular-edition entry at position 0 of the caller's list itself, so it can
        // be selected and stored as an edition text like any other.
        list.add(0,"- Regular edition -");

        // The id of each item is its index in list, so selectedIds from the dialog map straight
        // back to positions.
        final List<ListItem> objects = new ArrayList<>();
        for(int t=0;t<list.size();t++) {
            objects.add(new ListItem(list.get(t),null,t));
        }

        // Pre-ticks the first item whose text equals each stored selection. A stored edition that
        // is no longer in the list is simply not ticked.
        HashSet<Integer> defaultSelection = new HashSet<>();
        for(String selection : currentSelection) {
            for(ListItem item : objects) {
                if(App.h.isEqual(item.text,selection)) {
                    defaultSelection.add(item.id);
                    break;
                }
            }
        }

        MultipleChoiceCustomDialog.OnAction onAction = new MultipleChoiceCustomDialog.OnAction() {
            @Override
            public void onClear() {
                currentSelection.clear();

                setFilterText(txt,currentSelection);
                reloadGameList();
            }

            @Override
            public void onSave(HashSet<Integer> selectedIds) {
                // Iterates the items in list order, so the saved strings keep the dialog's order
                // whatever order the ids were ticked in.
                List<String> objectsSelected = new ArrayList<String>();
                for(ListItem o : objects) {
                    if(selectedIds.contains(o.id)) objectsSelected.add(o.text);
                }

                if(App.h.compareTo(selection_original,App.h.join(objectsSelected))!=0) {
                    currentSelection.clear();
                    currentSelection.addAll(objectsSelected);

                    setFilterText(txt,currentSelection);
                    reloadGameList();
                }
            }
        };

        App.h.showDialog((Activity) getContext(), new MultipleChoiceCustomDialog<>(objects,defaultSelection, null, onAction));
    }

    /**
     * Used for playtime. Unlike the how-long-to-beat path, the stored minimum and maximum are
     * handed to RangeTimeDialog unchanged and saved back unchanged.
     */
    private void showSelectionTimeDialog(final TextView txt, final GameFilter.RangeTime filter) {

        RangeTimeDialog.OnAction onAction = new RangeTimeDialog.OnAction() {
            @Override
            public void onClear() {
                filter.clear();
                setFilterText(txt,filter);
                reloadGameList();
            }

            @Override
            public void onSave(int from, int to) {
                filter.setValues(from,to);
                setFilterText(txt,filter);
                reloadGameList();
            }
        };

        App.h.showDialog((Activity)getContext(),new RangeTimeDialog(filter.getMinimum(),filter.getMaximum(),onAction));
    }

    //region Events
    private void toggleMoreFilters() {
        if(layout_advanced_filters.getVisibility()==View.VISIBLE) {
            AppHelper.collapse(layout_advanced_filters);
            this.action_show_more_filters.setText("SHOW ADVANCED FILTERS");
        } else {
            AppHelper.expand(layout_advanced_filters);
            this.action_show_more_filters.setText("HIDE ADVANCED FILTERS");
        }
    }

    /**
     * Asks the filter to add a friend collection file. Only when it is accepted is the text
     * refreshed, and the list is reloaded only when the caller reports read permission. Each
     * failure type maps to its own toast; a SecurityException is reported without a stack trace.
     */
    public void addFriendMGCFile(String file_path, boolean hasPermission) {
        try {
            if(this.gameView.gameFilter.addFriendMGCFile(getContext(),file_path)) {
                this.refreshFriendMGCFileText();
                if(hasPermission)  this.reloadGameList();
                this.setClearFilter();
            } else {
                App.h.showToast(getContext(),"Invalid file. Select a valid '.mgc' file.");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            App.h.showToast(getContext(),"File was not found.");
        } catch (IOException e) {
            e.printStackTrace();
            App.h.showToast(getContext(),"Could not read file.");
        } catch (SecurityException se) {
            App.h.showToast(getContext(),"Android: No permission to read the file");
        }
    }

    public void exportForFilter() {
        // Checks the storage permission through the list fragment with request code 40. When that
        // returns false nothing is exported here.
        if(App.h.checkPermissionExternalStorage(this.listFragment,40)) {
            ExportGamesHelper.exportForFilterAsync((Activity)getContext());
        }
    }

    /**
     * Hides the filter block and the save button, and records the state in hide_filters so it goes
     * into every later save of the view.
     */
    public void hideFilters() {
        this.hide_filters=true;

        this.findViewById(R.id.layout_filters).setVisibility(View.GONE);
        this.text_save.setVisibility(View.GONE);
    }

    /**
     * Attaches every listener. It must run after refreshView so that the initial setChecked calls
     * do not trigger reloads.
     */
    public void hookEvents() {
        // Skips wiring when the view is shown in a layout editor, where isInEditMode is true.
        if (getRootView().isInEditMode())
            return;

        this.action_show_more_filters.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMoreFilters();
            }
        });

        this.findViewById(R.id.help_collapse_same_games).setOnClickListener(new OnClickListener(){

                                                                               @Override
                                                                               public void onClick(View v) {
                                                                                   App.h.showHelpText((Activity)getContext(),
                                                                                           "This will show all games as unique entries in the list.\n\nIf you have a game multiple times on multiple platforms, or on a single platform then this will be indicated in a single list entry."
                                                                                   );
                                                                               }
                                                                           }
        );

        this.findViewById(R.id.help_friends_games).setOnClickListener(new OnClickListener(){

                                                                          @Override
                                                                          public void onClick(View v) {
                                                                              App.h.showHelpText((Activity)getContext(),
                                                                                      "Load one or more of your friends 'mgc' file, and have your games list filtered on the games all of you own.\n\n" +
                                                                                              "This will help you in deciding what to play with your friends, since you will easily see what you have available\n\n" +
                                                                                              "Once one or more friends collection are loaded for filtering, you can use any other filter.\n\n" +
                                                                                              "You can share your own collection with a friend as a 'mgc' filter file by clicking the 'SHARE YOUR GAMES FOR FILTER USE' button.\n\n"+
                                                                                              "Example: Decide what you & 3 friends will play by loading their collection, and then filtering on player count (if you have entered that data), maybe even add a metacritic score or a platform.");
                                                                          }
                                                                      }
        );

        // Empties the friend list in place, then refreshes the file text, reloads the list and
        // re-evaluates the clear-filter texts, in that order.
        this.action_export_my_games_as_mgc_clear.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                gameView.gameFilter.games_friends.clear();

                refreshFriendMGCFileText();
                reloadGameList();
                setClearFilter();
            }
        });

        this.action_export_my_games_as_mgc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exportForFilter();
            }
        });

        this.text_filter_friends_collection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a file browser through the list fragment with request code 71, filtering
                // for '.mgc' names.
                App.h.startFileBrowser(listFragment,71,"Select a friends .mgc file","*/*","*.mgc");
            }
        });

        this.text_create_desktop_shortcut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shortcut creation needs the PRO key; without it only a toast is shown.
                if(!App.h.isProInstalled()) {
                    App.h.showToast("Purchase the PRO KEY for creating\nhomescreen shortcuts for (filtered) lists",Toast.LENGTH_LONG);
                    return;
                }

                App.trackEvent("SPECIAL_ACTIONS", "LIST_SHORTCUT", "CREATED");
                App.h.showDialog((Activity)getContext(),new EditTextDialog("Create desktop shortcut", "Shortcut name", new EditTextDialog.OnAction() {
                    @Override
                    public void onSave(String value) { App.h.shortcutToGameList(value,gameView); }
                    @Override
                    public void onCancel() {}
                }));
            }
        });

        this.text_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                App.h.showDialog((Activity) getContext(),new EditTextDialog("Save filter", "Filter name", new EditTextDialog.OnAction() {
                    @Override
                    public void onSave(String value) {
                        // A null or empty name only shows a toast. Otherwise the name is trimmed
                        // before every lookup and save.
                        if(!App.h.isNullOrEmpty(value)) {
                            final String name = value.trim();
                            boolean isOverrule=false;
                            // An existing name skips the free-version limit, because overwriting
                            // adds no row. Only new names are counted.
                            if(App.db.hasGameFilterWithName(name, ownageState==OwnageState.Wishlist))
                                isOverrule=true;
                            else if(!App.h.isProInstalled() && App.db.getGameFilterCount(ownageState==OwnageState.Wishlist)>=3L) { //Free version
                                App.h.showToast(String.format("Free version supports up to %s filters.\nPurchase the PRO KEY for unlimited filters.", 3L),Toast.LENGTH_LONG);
                                return;
                            }

                            if (isOverrule) {
                                // Overwriting asks first; only Yes calls saveFilter, and No leaves
                                // the stored view untouched.
                                App.h.showConfirmationDialog((Activity)getContext(),"Overwrite?", String.format("Already have a filter with name '%s'. Do you want to overwrite?", name),new Helper.OnActionConfirmation(){

                                    @Override
                                    public void onYes(DialogInterface dialog) {
                                        saveFilter(name);
                                    }

                                    @Override
                                    public void onNo() {

                                    }
                                });
                            } else saveFilter(name);
                        } else App.h.showToast("Can't save filter: name is required.");
                    }

                    @Override
                    public void onCancel() { }
                }));
            }
        });

        this.list_my_game_views.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replays the saved serialised view into the shared gameView, then refreshView
                // pushes its values into every widget.
                FilteredView ga = (FilteredView) parent.getItemAtPosition (position);
                gameView.load(ga.filtered_view_as_string);
                refreshView();
                // true forces the save and reload even when the loaded string equals the last
                // persisted one.
                reloadGameList(true);
            }
        });

        this.spinner_view_as.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback after an adapter is installed only records the key; later
                // callbacks apply the selected position.
                if(isInitialized.containsKey("spinner_view_as"))
                    setViewAs(viewAsList.get(position).second);
                else
                    isInitialized.put("spinner_view_as",true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.spinner_digital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The premium check comes before the initialisation check, so a non-premium user
                // choosing Digital or Physical is reset to the empty entry and shown the purchase
                // screen at once.
                if(position>0 && !App.products.hasPremium()) {
                    setDigital(DigitalTypes.none);
                    FilterGameControl.this.spinner_digital.setSelection(0);
                    App.h.showIapScreen(getContext());
                    return;
                }
                if(isInitialized.containsKey("spinner_digital")) {
                    setDigital(digitalList.get(position).second);
                    // The digital type belongs to the filter, so the clear-filter texts are
                    // re-evaluated after it changes.
                    setClearFilter();
                } else
                    isInitialized.put("spinner_digital",true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.spinner_group_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(isInitialized.containsKey("spinner_group_by"))
                    setGroupBy(groupByList.get(position).second);
                else
                    isInitialized.put("spinner_group_by",true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        this.spinner_sort_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final Pair<String,SortGamesBy> pair = sortByList.get(position);

                // Only the completed-count sort is gated. Without PRO the spinner is moved back to
                // the index of the current sortBy and the purchase screen is shown, leaving
                // gameView.sortBy unchanged.
                switch(pair.second) {
                    case times_completed_DESC_title:
                        if(!App.h.isProInstalled()) {
                            for (int t = 0; t < sortByList.size(); t++) {
                                if (sortByList.get(t).second == gameView.sortBy) {
                                    spinner_sort_by.setSelection(t);
                                    break;
                                }
                            }
                            App.h.showIapScreen(getContext());
                            return;
                        }
                        break;
                }

                // As with the other spinners, the first callback only records the key.
                if(isInitialized.containsKey("spinner_sort_by"))
                    setSortBy(pair.second);
                else
                    isInitialized.put("spinner_sort_by",true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        this.check_show_only_loaned_out.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Not premium-gated: any state is stored and a reload is requested.
                gameView.misc_show_only_loaned_out = isChecked;
                reloadGameList();
            }
        });

        this.check_collapse_same_game.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking without premium unchecks the box again. setChecked(false) fires this
                // listener a second time, and that call takes the else branch and stores false.
                // The four checkboxes below use the same pattern.
                if (isChecked && !App.products.hasPremium()) {
                    check_collapse_same_game.setChecked(false);
                    App.h.showIapScreen(getContext());
                } else {
                    gameView.misc_collapse_game_names = isChecked;
                    reloadGameList();
                }
            }
        });

        this.check_collapse_same_game_edition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && !App.products.hasPremium()) {
                    check_collapse_same_game_edition.setChecked(false);
                    App.h.showIapScreen(getContext());
                } else {
                    gameView.misc_collapse_game_names_edition=isChecked;
                    reloadGameList();
                }
            }
        });

        this.check_show_only_duplicates_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && !App.products.hasPremium()) {
                    check_show_only_duplicates_title.setChecked(false);
                    App.h.showIapScreen(getContext());
                } else {
                    gameView.misc_show_only_duplicates_title=isChecked;
                    reloadGameList();
                }
            }
        });

        this.check_show_only_duplicates_title_platform.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked && !App.products.hasPremium()) {
                    check_show_only_duplicates_title_platform.setChecked(false);
                    App.h.showIapScreen(getContext());
                } else {
                    gameView.misc_show_only_duplicates_title_platform=isChecked;
                    reloadGameList();
                }
            }
        });

        this.check_sorting_ignore_the.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !App.products.hasPremium()) {
                    check_sorting_ignore_the.setChecked(false);
                    App.h.showIapScreen(getContext());
                } else {
                    gameView.misc_sorting_ignore_the = isChecked;
                    reloadGameList();
                }
            }
        });

        this.check_sorting_ignore_a.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !App.products.hasPremium()) {
                    check_sorting_ignore_a.setChecked(false);
                    App.h.showIapScreen(getContext());
                } else {
                    gameView.misc_sorting_ignore_a = isChecked;
                    reloadGameList();
                }
            }
        });

        // FILTERS
        this.text_filter_developers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each include-list handler loads every row of its type, sorted by default order,
                // and edits the filter's own list in place.
                showSelectionDialog(text_filter_developers,App.h.sortDefault(App.db.getAll(Developer.class)),gameView.gameFilter.developers);
            }
        });

        this.text_filter_franchises.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_franchises,App.h.sortDefault(App.db.getAll(Franchise.class)),gameView.gameFilter.franchises);
            }
        });

        this.text_filter_genres.setOnClickListener(new OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          showSelectionDialog(text_filter_genres, App.h.sortDefault(App.db.getAll(Genre.class)), gameView.gameFilter.genres);
                                                      }
                                                  }
        );

        this.text_filter_region.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Regions and difficulties come with a leading '- No value -' entry, unlike the
                // database-backed lists.
                showSelectionDialog(text_filter_region,getRegions(),gameView.gameFilter.regions);
            }
        });

        this.text_filter_difficulties.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_difficulties,getDifficulties(),gameView.gameFilter.difficulties);
            }
        });

        this.text_filter_how_long_to_beat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // How long to beat, metacritic, collector info, excluded labels and excluded
                // collector info all open only with premium; otherwise the purchase screen is
                // shown.
                if (App.products.hasPremium())
                    showSelectionHLTBDialog(text_filter_how_long_to_beat, gameView.gameFilter.how_long_to_beat);
                else
                    App.h.showIapScreen(getContext());
            }
        });

        this.text_filter_metacritic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.products.hasPremium())
                    showSelectionPercentageDialog(text_filter_metacritic, gameView.gameFilter.metacritic);
                else
                    App.h.showIapScreen(getContext());
            }
        });

        this.text_filter_times_completed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionIntegerDialog(text_filter_times_completed,gameView.gameFilter.times_completed);
            }
        });

        this.text_filter_user_rating.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionPercentageDialog(text_filter_user_rating, gameView.gameFilter.user_rating);
            }
        });

        this.text_filter_release_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDateDialog(text_filter_release_date, gameView.gameFilter.release_date);
            }
        });

        this.text_filter_purchased_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDateDialog(text_filter_purchased_date, gameView.gameFilter.purchased_date);
            }
        });

        this.text_filter_playtime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionTimeDialog(text_filter_playtime, gameView.gameFilter.playtime);
            }
        });

        this.text_filter_player_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionPlayerInfoDialog(text_filter_player_info,gameView.gameFilter.player_info);
            }
        });

        this.text_filter_collectors_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.products.hasPremium())
                    showSelectionCollectorsInfoDialog(text_filter_collectors_info, gameView.gameFilter.collectors_info);
                else
                    App.h.showIapScreen(getContext());
            }
        });

        this.text_filter_labels.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter's wishlist flag decides which hidden-label flag removes entries from
                // the choices.
                showSelectionLabelDialog(text_filter_labels, gameView.gameFilter.labels, gameView.gameFilter.isWishlistItem);
            }
        });

        this.text_filter_platforms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_platforms, App.h.sortDefault(App.db.getAll(Platform.class)), gameView.gameFilter.platforms);
            }
        });

        this.text_filter_publishers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_publishers, App.h.sortDefault(App.db.getAll(Publisher.class)), gameView.gameFilter.publishers);
            }
        });

        this.text_filter_edition.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edition strings for the current wishlist flag; the dialog adds the
                // regular-edition entry to this list before showing it.
                showSelectionStringListDialog(text_filter_edition, App.db.getGameEditions(gameView.gameFilter.isWishlistItem), gameView.gameFilter.editions);
            }
        });

        this.text_filter_sell_price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionFloatDialog(text_filter_sell_price, gameView.gameFilter.sell_price);
            }
        });

        this.text_filter_purchase_price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionFloatDialog(text_filter_purchase_price, gameView.gameFilter.purchase_price);
            }
        });

        this.text_filter_genres_excluded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_genres_excluded, App.h.sortDefault(App.db.getAll(Genre.class)), gameView.gameFilter.genres_excluded);
            }
        });

        this.text_filter_labels_excluded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.products.hasPremium())
                    showSelectionLabelDialog(text_filter_labels_excluded, gameView.gameFilter.labels_excluded, gameView.gameFilter.isWishlistItem);
                else
                    App.h.showIapScreen(getContext());
            }
        });

        this.text_filter_platforms_excluded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionDialog(text_filter_platforms_excluded, App.h.sortDefault(App.db.getAll(Platform.class)), gameView.gameFilter.platforms_excluded);
            }
        });

        this.text_filter_collectors_info_excluded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.products.hasPremium())
                    showSelectionCollectorsInfoDialog(text_filter_collectors_info_excluded, gameView.gameFilter.collectors_info_excluded);
                else
                    App.h.showIapScreen(getContext());
            }
        });
    }
    //endregion

    @Override
    public ShowcaseHelper.Type loadShowcase(int order_number, ShowcaseView showcaseView) {
        // Each step scrolls its target into view first, then points the showcase at it. Steps 0 to
        // 10 return Next, step 11 returns End, and any other number hides the showcase and returns
        // Unknown.
        switch (order_number) {
            case 0:
                App.h.scrollTo(this,this.scrollView,R.id.text_clear_filter2);

                showcaseView.setShowcase(new ViewTarget(this.text_clear_filter2), true);
                showcaseView.setContentTitle("Filter your collection");
                showcaseView.setContentText("MGC has a lot of filters for you to use, they can be mixed & matched however you like.\n\nThis can be overwhelming at first, but you will notice that they are really easy to use.\n\nWe'll touch a couple to give you an idea.");
                return ShowcaseHelper.Type.Next;

            case 1:
                App.h.scrollTo(this,this.scrollView,R.id.text_filter_friends_games);

                showcaseView.setShowcase(new ViewTarget(this.text_filter_friends_collection), true);
                showcaseView.setContentTitle("Friend Games");
                showcaseView.setContentText("You can filter on the games of your friend, so you can see what games you both own.\n\nThis is ideal if you are deciding what game you want to play since you can use this filter in combination with other filters like 'minimum 3players online story'.");
                return ShowcaseHelper.Type.Next;

            case 2:
                App.h.scrollTo(this,this.scrollView,R.id.action_export_my_games_as_mgc);

                showcaseView.setShowcase(new ViewTarget(this.action_export_my_games_as_mgc), true);
                showcaseView.setContentTitle("Friend games export");
                showcaseView.setContentText("Export your games as a MGC Friend games filter.\n\nYou can email this file to your friend. By clicking the attachment it will open in MGC as a loaded friend filter.");
                return ShowcaseHelper.Type.Next;

            case 3:
                App.h.scrollTo(this,this.scrollView,R.id.text_filter_labels);

                showcaseView.setShowcase(new ViewTarget(this.text_filter_labels), true);
                showcaseView.setContentTitle("Labels");
                showcaseView.setContentText("Labels are really powerful. Not only can you create custom ones, influence the linked games list properties, you can also filter on them.\n\nConsider them 'Tags' to your games that can influence the look of the linked games in the list.");
                return ShowcaseHelper.Type.Next;

            case 4:
                App.h.scrollTo(this,this.scrollView,R.id.text_filter_labels_excluded);

                showcaseView.setShowcase(new ViewTarget(this.text_filter_labels_excluded), true);
                showcaseView.setContentTitle("Excluded Labels");
                showcaseView.setContentText("Sometimes you just want to see all games not linked to a certain labels.\n\nFor example: You want to see all games you really own, so you exclude all games marked with 'Games With Gold' & 'PS+'");
                return ShowcaseHelper.Type.Next;

            case 5:
                App.h.scrollTo(this,this.scrollView,R.id.text_filter_metacritic);

                showcaseView.setShowcase(new ViewTarget(this.text_filter_metacritic), true);
                showcaseView.setContentTitle("Metacritic score");
                showcaseView.setContentText("When deciding on you next game to play, you can easily show games that are within a certain score range.");
                return ShowcaseHelper.Type.Next;


            case 6:
                // Steps 6 to 9 use the scroll helpers that also start a focus animation on the
                // section header.
                scrollToSortBy();

                showcaseView.setShowcase(new ViewTarget(spinner_sort_by), true);
                showcaseView.setContentTitle("Sort however you like");
                showcaseView.setContentText("You can sort your lift in various different ways. See what you like best.");

                return ShowcaseHelper.Type.Next;

            case 7:
                scrollToGroupBy();

                showcaseView.setShowcase(new ViewTarget(spinner_group_by), true);
                showcaseView.setContentTitle("Group by");
                showcaseView.setContentText("Want a single list? Or grouped by platform, or maybe by label, or ...?\nChoose your style");

                return ShowcaseHelper.Type.Next;

            case 8:
                scrollToViewAs();

                showcaseView.setShowcase(new ViewTarget(spinner_view_as), true);
                showcaseView.setContentTitle("View as");
                showcaseView.setContentText("List? Grid? or maybe a smal listview? Or a bigger one?");

                return ShowcaseHelper.Type.Next;

            case 9:

                scrollToViewOptions();

                // The header is looked up inside scrollView, since no field holds it.
                showcaseView.setShowcase(new ViewTarget(scrollView.findViewById(R.id.header_view_options_scroll)), true);
                showcaseView.setContentTitle("Various options");
                showcaseView.setContentText("The various options. These are the ones that aren't really filters, but they do influence the list.");

                return ShowcaseHelper.Type.Next;

            case 10:
                App.h.scrollTo(this,this.scrollView,R.id.text_save_filter);

                showcaseView.setShowcase(new ViewTarget(this.text_save), true);
                showcaseView.setContentTitle("Save your view");
                showcaseView.setContentText("You can save any combination of filters/views/grouped/... for reuse. These saved filters will show up above the filters, in the 'My Views' section, waiting for you to touch them.");
                return ShowcaseHelper.Type.Next;

            case 11:
                App.h.scrollTo(this,this.scrollView,R.id.text_add_homescreen_shortcut);

                showcaseView.setShowcase(new ViewTarget(this.text_create_desktop_shortcut), true);
                showcaseView.setContentTitle("Add to homescreen");
                showcaseView.setContentText("Want even faster access to your pre-defined filter? Clicking this will add the filter to your Android homescreen.");
                return ShowcaseHelper.Type.End;

            default:
                showcaseView.hide();
                return ShowcaseHelper.Type.Unknown;
        }
    }

    /**
     * Redraws everything from gameView: saved views, filter texts, spinners and checkboxes, then
     * hides the options that wishlist mode does not use.
     */
    public void refreshView() {
        this.refreshView_FilteredViews();
        this.refreshView_Filter();
        // Each loadSpinner installs a fresh adapter; once isInitialized holds its key, the
        // resulting callback goes to setGroupBy, setSortBy or setViewAs, which reload only on a
        // real change.
        this.loadSpinner(this.spinner_group_by,this.getTextArrayGroupBy(),this.groupByList,gameView.groupBy);
        this.loadSpinner(this.spinner_sort_by, this.getTextArraySortBy(),this.sortByList,gameView.sortBy);
        this.loadSpinner(this.spinner_view_as, this.getTextArrayViewAs(),this.viewAsList,gameView.viewAs);

        // After hookEvents has run, these setChecked calls fire the checkbox listeners whenever a
        // value changes, for example when a saved view is loaded.
        this.check_show_only_loaned_out.setChecked(gameView.misc_show_only_loaned_out);
        this.check_collapse_same_game.setChecked(gameView.misc_collapse_game_names);
        this.check_collapse_same_game_edition.setChecked(gameView.misc_collapse_game_names_edition);
        this.check_show_only_duplicates_title.setChecked(gameView.misc_show_only_duplicates_title);
        this.check_show_only_duplicates_title_platform.setChecked(gameView.misc_show_only_duplicates_title_platform);
        this.check_sorting_ignore_the.setChecked(gameView.misc_sorting_ignore_the);
        this.check_sorting_ignore_a.setChecked(gameView.misc_sorting_ignore_a);

        //show/hide controls (for wishlist mode)
        if(this.ownageState == OwnageState.Wishlist) {
            //Only keep: labels ; genres ; clear filter button ; etc.
            this.check_show_only_loaned_out.setVisibility(View.GONE);
            // In wishlist mode views are only hidden here; no branch makes them visible again.
            this.findViewById(R.id.layout_filter_friends_games).setVisibility(View.GONE);
            this.findViewById(R.id.layout_digital).setVisibility(View.GONE);

            this.text_filter_collectors_info.setVisibility(View.GONE);
            this.findViewById(R.id.label_filter_collectors_info).setVisibility(View.GONE);
            this.text_filter_collectors_info_excluded.setVisibility(View.GONE);
            this.findViewById(R.id.label_filter_collectors_info_excluded).setVisibility(View.GONE);

            this.text_filter_user_rating.setVisibility(View.GONE);
            this.findViewById(R.id.label_filter_user_rating).setVisibility(View.GONE);

            this.text_filter_playtime.setVisibility(View.GONE);
            this.findViewById(R.id.label_filter_playtime).setVisibility(View.GONE);

            this.text_filter_purchase_price.setVisibility(View.GONE);
            this.findViewById(R.id.label_filter_purchase_price).setVisibility(View.GONE);
            this.text_filter_sell_price.setVisibility(View.GONE);
            this.findViewById(R.id.label_filter_sell_price).setVisibility(View.GONE);

            this.text_filter_times_completed.setVisibility(View.GONE);
            this.findViewById(R.id.label_filter_times_completed).setVisibility(View.GONE);
        }
    }

    /**
     * Rewrites every filter summary from the current filter and reloads the digital spinner. Each
     * setFilterText call also re-evaluates the clear-filter texts.
     */
    public void refreshView_Filter() {
        // Only the digital spinner uses the smaller dropdown_item_small layout.
        this.loadSpinner(this.spinner_digital, this.getTextArrayDigital(), this.digitalList, gameView.gameFilter.digital, R.layout.dropdown_item_small);

        this.setFilterText(this.text_filter_labels, gameView.gameFilter.labels);
        this.setFilterText(this.text_filter_platforms, gameView.gameFilter.platforms);
        this.setFilterText(this.text_filter_publishers, gameView.gameFilter.publishers);
        this.setFilterText(this.text_filter_developers, gameView.gameFilter.developers);
        this.setFilterText(this.text_filter_franchises, gameView.gameFilter.franchises);
        this.setFilterText(this.text_filter_genres, gameView.gameFilter.genres);
        this.setFilterText(this.text_filter_region, gameView.gameFilter.regions);
        this.setFilterText(this.text_filter_difficulties, gameView.gameFilter.difficulties);
        this.setFilterTextHLTB(this.text_filter_how_long_to_beat, gameView.gameFilter.how_long_to_beat);
        this.setFilterText(this.text_filter_metacritic, gameView.gameFilter.metacritic);
        this.setFilterText(this.text_filter_times_completed, gameView.gameFilter.times_completed);
        this.setFilterText(this.text_filter_user_rating, gameView.gameFilter.user_rating);
        this.setFilterText(this.text_filter_release_date, gameView.gameFilter.release_date);
        this.setFilterText(this.text_filter_purchased_date, gameView.gameFilter.purchased_date);
        this.setFilterText(this.text_filter_playtime, gameView.gameFilter.playtime);
        this.setFilterText(this.text_filter_edition, gameView.gameFilter.editions);
        this.setFilterText(this.text_filter_player_info,gameView.gameFilter.player_info);
        this.setFilterText(this.text_filter_collectors_info,gameView.gameFilter.collectors_info);
        this.setFilterText(this.text_filter_sell_price, gameView.gameFilter.sell_price);
        this.setFilterText(this.text_filter_purchase_price, gameView.gameFilter.purchase_price);

        this.refreshFriendMGCFileText();

        this.setFilterText(this.text_filter_labels_excluded, gameView.gameFilter.labels_excluded);
        this.setFilterText(this.text_filter_platforms_excluded, gameView.gameFilter.platforms_excluded);
        this.setFilterText(this.text_filter_genres_excluded, gameView.gameFilter.genres_excluded);
        this.setFilterText(this.text_filter_collectors_info_excluded,gameView.gameFilter.collectors_info_excluded);
    }

    public void reloadGameList() {
        this.reloadGameList(false);
    }

    /**
     * Serialises the view and compares it with the last persisted string. Unless this is a forced
     * filter action, an identical string ends here with no save or reload.
     */
    public void reloadGameList(boolean isFilterAction) {
        String selectedViewString=gameView.toString();

        if(!isFilterAction && App.h.isEqual(gameview_original,selectedViewString)) return;

        // Persists before reloading, so the reloaded list or recreated fragment sees the new view.
        // The baseline is updated right after.
        AppSettings.saveGameViewString(selectedViewString,gameView.gameFilter.isWishlistItem,this.hide_filters);
        gameview_original=selectedViewString;

        // Matching layout and grouping only reload the list. Any difference from the captured
        // originals closes the search and asks MainActivity to recreate the fragment.
        if(viewAsOriginal==gameView.viewAs && groupByOriginal==gameView.groupBy) {
            this.listFragment.reloadList();
        } else {
            this.listFragment.closeSearch();
            ((MainActivity) getContext()).reloadFragment();
        }
    }

    public void scrollToFilter() {
        // Unlike the other scroll helpers, this one scrolls to one header and animates a different
        // one.
        App.h.scrollToAndStartFocusAnimation(this,scrollView,R.id.header_filter_scroll,R.id.header_filter_animate);
    }

    public void scrollToGroupBy() {
        App.h.scrollToAndStartFocusAnimation(this,scrollView,R.id.header_group_by_animate,R.id.header_group_by_animate);
    }

    public void scrollToSortBy() {
        App.h.scrollToAndStartFocusAnimation(this,scrollView,R.id.header_sort_by_animate,R.id.header_sort_by_animate);
    }

    public void scrollToViewAs() {
        App.h.scrollToAndStartFocusAnimation(this,scrollView,R.id.header_view_as_animate,R.id.header_view_as_animate);
    }

    public void scrollToViewOptions() {
        App.h.scrollToAndStartFocusAnimation(this,scrollView,R.id.header_view_options_animate,R.id.header_view_options_animate);
    }

    /**
     * Public entry point for grouping changes. It reloads only on a real change, and since the
     * grouping then differs from groupByOriginal, that reload recreates the fragment.
     */
    public void setGroupBy(GroupGamesBy type) {
        if(this.gameView.groupBy!=type) {
            this.gameView.groupBy=type;
            this.reloadGameList();
        }
    }

    /**
     * Passes this control to ShowcaseHelper as the IShowcase whose loadShowcase supplies each step
     * of the tour.
     */
    public void startShowcase(Activity activity) {
        ShowcaseHelper.showcaseView(activity,this,80000L,0);
    }
}
