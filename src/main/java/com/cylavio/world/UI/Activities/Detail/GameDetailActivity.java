/*
 * Shows and edits one game in a detail screen built on DetailActivity. loadItem picks the game
 * from saved state, a database id, a JSON extra, or a fresh object; refreshView copies its fields
 * into the views, and saveViewToObject copies them back for persistObject to save. The selected
 * platform, region and dates are read back from view tags, and per-game cards are built off the
 * main thread by LoadAndShowCardsTask, then each card writes its own fields during save. Labels
 * are edited through a quick popup, a multi-select dialog, and a label detail screen whose result
 * reopens that dialog. The menu moves the game between wishlist and collection, makes a home
 * screen shortcut and reloads database info, and a showcase walks through the buttons.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.AppHelper;
import com.cylavio.world.AppSettings;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.CloudShareModule.CloudShareHelper;
import com.cylavio.world.Modules.CloudShareModule.Dialogs.CloudShareGameDialog;
import com.cylavio.world.Modules.CloudShareModule.Objects.CloudShareOptions;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.UpdateGameWithDatabaseDataAsyncTask;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameImport;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Controls.Cards.Base.Card;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.NotesGameCard;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceWithNewEditDeleteDialog;
import com.cylavio.world.ViewActions;
import com.cylavio.world._common.Widgets.FlowLayout;
import com.cylavio.world._common.Widgets.InstantAutoComplete;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class GameDetailActivity extends DetailActivity<Game> implements ShowcaseHelper.IShowcase {
    /**
     * Tag passed to the logging calls in loadItem and in the shortcut task.
     */
    private static String CLASS_NAME = "GameDetailActivity";
    /**
     * Intent extra keys read by loadItem: GAME_ID carries an int database id, GAME_OBJECT a JSON
     * string of a Game, and OWNAGE_STATE an OwnageState constant name. IMPORT_TYPE and IMPORT_ID
     * must both be present for an import record to be attached.
     */
    public static final String GAME_ID = "GAME_ID";
    public static final String SELECTED_PLATFORM_ID = "SELECTED_PLATFORM_ID";
    public static final String GAME_OBJECT = "GAME_OBJECT";
    public static final String OWNAGE_STATE = "OWNAGE_STATE";
    public static final String IMPORT_TYPE = "IMPORT_TYPE";
    public static final String IMPORT_ID = "IMPORT_ID";

    /**
     * These views are looked up in initialize; the fields marked with BindView below are filled by
     * ButterKnife in onPostCreate instead.
     */
    private ImageView image_remove_release_date, image_remove_purchase_date;
    private EditText edit_title;
    private InstantAutoComplete edit_edition;
    private ImageView action_remove_platform;
    private TextView select_platform;
    private TextView select_region;
    private TextView text_release_date;
    private TextView text_purchase_date;
    private View layout_purchase_date;
    private TextView text_added_on;
    private TextView text_updated_on;
    private FlowLayout layout_labels;
    private LinearLayout layout_cards;
    private FlowLayout layout_action_buttons;

    @BindView(R.id.action_share_clevergamer)
    public TextView action_share_clevergamer;

    /**
     * Only one of these two icons is shown at a time, and saveViewToObject sets
     * collector_has_digital from whichever is visible, so the visibility itself is the stored
     * state.
     */
    @BindView(R.id.image_is_digital)
    public ImageView image_is_digital;
    @BindView(R.id.image_is_not_digital)
    public ImageView image_is_not_digital;

    /**
     * Holds the sort title, filled from title_to_sort_on in refreshView and written back trimmed
     * in saveViewToObject.
     */
    @BindView(R.id.edit_title_to_sort_on)
    public EditText edit_title_to_sort_on;

    /**
     * Handle returned by ButterKnife.bind in onPostCreate; onDestroy unbinds through it when it is
     * set.
     */
    private Unbinder unbind;

    /**
     * Walks the loaded cards in child order and returns the first NotesGameCard, or null when no
     * child is one, for example before LoadAndShowCardsTask has added the cards. The permission
     * and barcode callbacks both rely on that null check.
     */
    private NotesGameCard getNotesCard() {
        for (int i = 0; i < layout_cards.getChildCount(); i++) {
            View view = layout_cards.getChildAt(i);
            if (view instanceof NotesGameCard) {
                return (NotesGameCard) view;
            }
        }
        return null;
    }

    /**
     * The platform picker keeps the chosen Platform in its tag, so an empty tag yields an empty
     * name rather than null.
     */
    private String getPlatformName() {
        Platform p = (Platform) select_platform.getTag();
        if (p == null) {
            return "";
        } else {
            return p.name;
        }
    }

    /**
     * Toggles the label on the game's in-memory label collection through App.h and redraws the
     * chips once that call reports completion.
     */
    private void onToggleLabel(int labelId) {

        App.h.toggleLabel(item.labels, labelId, new AppHelper.OnCompleted() {
            @Override
            public void onCompleted() {
                refreshLabels();
            }
        });
    }

    /**
     * Draws one chip per label on the game, or a single placeholder view when it has none. The
     * list is reloaded from the database only when it holds no unsaved edits, so pending toggles
     * made in this screen stay visible.
     */
    private void refreshLabels() {

        if (!item.labels.hasChanges()) {
            // Only update if there are no changes, no need to refresh objects out of scope
            item.labels = App.db.getLabelsByGameId(item.id);
        }

        // The container is cleared first so repeated refreshes never stack duplicate chips.
        layout_labels.removeAllViews();
        if (item.labels.size() > 0) {
            for (Label l : item.labels) {
                View v = App.h.getLabelView(this, l);
                layout_labels.addView(v);
            }
        } else {
            // No labels yet
            View v = App.h.getLabelViewEmpty(GameDetailActivity.this);
            layout_labels.addView(v);
        }
    }

    /**
     * The current region id is kept as an Integer tag on the region view, and saveViewToObject
     * reads it from there.
     */
    private void refreshRegion(Integer id) {

        int idOld = 0;
        if (select_region.getTag() != null) {
            idOld = (Integer) select_region.getTag();
        }

        // Text and tag change only when the id differs. Example: with no tag idOld is 0, so id 0
        // leaves the view untouched, while id 3 sets the text from App.h.getRegionText(3) and the
        // tag to 3.
        if (id != idOld) {
            select_region.setText(App.h.getRegionText(id));
            select_region.setTag(id);
        }
    }

    //region private methods

    private void shareToClevergamer() {

        // Pending edits are saved first, so the shared data matches what is on screen. The stored
        // private key decides the path: when it is empty a dialog collects the key and options
        // before sharing; otherwise the game is shared at once with the saved options.
        saveChangesIfAny();

        // Check for private key
        String privateKey = AppSettings.getPref("CLEVER_GAMER_PRIVATE_KEY", null);

        if (App.h.isNullOrEmpty(privateKey)) {
            // Ask for private key
            final CloudShareGameDialog dialog = new CloudShareGameDialog();
            dialog.privateKey = privateKey;
            dialog.options = CloudShareOptions.getOptions();
            // Runs when the dialog's share action fires. The options are saved even if no key was
            // entered, but the key is stored and the share sent only when one was given.
            dialog.onShareAction = () -> {

                // Save options
                CloudShareOptions.save();

                if (!App.h.isNullOrEmpty(dialog.privateKey)) {
                    App.trackEvent("GameDetail", "CleverGamer", "Share");


                    AppSettings.savePref("CLEVER_GAMER_PRIVATE_KEY", dialog.privateKey);
                    CloudShareHelper.shareGame(
                            GameDetailActivity.this,
                            dialog.privateKey,
                            dialog.options,
                            item.name,
                            item.id
                    );
                } else {
                    App.h.showToast("Private key needs to be filled in.", Toast.LENGTH_LONG);
                }
            };

            App.h.showDialog(this, dialog);

        } else {
            App.trackEvent("GameDetail", "CleverGamer", "Share");

            CloudShareHelper.shareGame(
                    GameDetailActivity.this,
                    privateKey,
                    CloudShareOptions.getOptions(),
                    item.name,
                    item.id
            );
        }
    }

    private void showChooseVisibleCards() {
        // Lets the user pick which cards the wishlist or owned layout shows; the activity is
        // reloaded afterwards so LoadAndShowCardsTask rebuilds the card list.
        App.h.showChooseVisibleCardsGame(this, item.is_wishlist_item, new AppHelper.OnActionDone() {
            @Override
            public void onDone() {
                reloadActivity();
            }
        });
    }

    //endregion

    //region override methods

    @Override
    protected String getFabSearchText() {
        // Search text for the action buttons is whatever title is typed now, not the saved name.
        return edit_title.getText().toString();
    }

    @Override
    protected String getGISQuery() {
        // Builds an image-search query from the typed title, the trimmed edition and the word
        // "cover". Example: title "Foo" and edition " Gold " give "Foo Gold cover"; with no
        // edition it is "Foo cover".
        return edit_title.getText().toString() + " " +
                (App.h.isNullOrEmpty(edit_edition.getText()) ? "" : (edit_edition.getText().toString().trim() + " ")) +
                "cover";
    }

    @Override
    protected String getHeaderText() {
        // Header shows the typed title with the edition in brackets, such as "Foo (Gold)", and is
        // null while the title field is empty.
        String name = null;
        if (!App.h.isNullOrEmpty(edit_title.getText())) {
            name = edit_title.getText().toString() +
                    (App.h.isNullOrEmpty(edit_edition.getText()) ? "" : (" (" + edit_edition.getText().toString() + ")"));
        }
        return name;
    }

    @Override
    protected String getHeaderSubtext() {
        // Subtext is the platform label only when a platform is selected in the tag; otherwise
        // null.
        return select_platform.getTag() != null ? select_platform.getText().toString() : null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_game;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_game;
    }

    @Override
    protected boolean deleteItem(Game object) {
        // Deletion is handed to DataActions.deleteGame, and its boolean result is returned to the
        // base class.
        return DataActions.deleteGame((Game) object);
    }

    @Override
    protected Game loadItem(Bundle savedInstanceState, JsonReader jsonReader) {

        // Sources are tried in order: serialized state from the JsonReader, a database id, a JSON
        // game in the intent, and finally a new Game. A read error on the first source is logged,
        // and loading falls through to the intent.
        if (jsonReader != null) {
            // First attempt to load item from reader (works for screen rotations & phone sleep)
            try {
                Game game = new Game(jsonReader);
                return game;
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        // The shortcut flag only adds a tracking event; the game is still loaded by GAME_ID, with
        // 0 as the fallback id.
        if (getIntent() != null && getIntent().hasExtra(GAME_ID)) {
            if (getIntent().hasExtra("IS_SHORTCUT_LAUNCH"))
                App.trackEvent("SPECIAL_ACTIONS", "DETAIL_SHORTCUT", "LAUNCHED");
            // Load game from db
            Game result = App.db.getById(Game.class, getIntent().getIntExtra(GAME_ID, 0));
            // An unknown id shows a toast through runOnUiThread, so it appears on the UI thread
            // whichever thread calls loadItem, and then finishes the activity. The null result is
            // still returned.
            if (result == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        App.h.showToast("Invalid game.");
                    }
                });
                finish();
            } else {
                App.db.refresh(result.platform);
            }
            return result;
        } else {

            // A game passed as JSON, for example from a search result, gets its ownage state and
            // optional import record applied here. Any exception in this block is swallowed, and
            // loading falls through to a new game.
            if (getIntent() != null && getIntent().hasExtra(GAME_OBJECT)) {
                // check for a json version of the object and a search result version
                try {
                    Game game = App.h.convertFromJsonString(Game.class, getIntent().getStringExtra(GAME_OBJECT));
                    if (game != null) {

                        // get owned state
                        if (getIntent().hasExtra(OWNAGE_STATE)) {
                            // Enum.valueOf expects the exact constant name, and only Wishlist
                            // marks the game as a wishlist item; every other state leaves it
                            // owned.
                            OwnageState state = Enum.valueOf(OwnageState.class, getIntent().getStringExtra(OWNAGE_STATE));
                            game.is_wishlist_item = (state == OwnageState.Wishlist);
                        }

                        // get import info
                        if (getIntent().hasExtra(IMPORT_TYPE) && getIntent().hasExtra(IMPORT_ID)) {
                            // Both the import id and type come from the intent and are attached as
                            // a new GameImport on the game's imports.
                            game.imports.add(new GameImport(game, getIntent().getStringExtra(IMPORT_ID), getIntent().getStringExtra(IMPORT_TYPE)));
                        }

                        return game;
                    }
                } catch (Exception ex) {
                }
            }

            // Create new game object
            Game game = new Game();

            // A brand new game takes the requested ownage state and, if given, the preselected
            // platform. A missing platform id defaults to 0 and goes through App.db.getById like
            // any other id.
            if (getIntent() != null && getIntent().hasExtra(OWNAGE_STATE)) {
                OwnageState state = Enum.valueOf(OwnageState.class, getIntent().getStringExtra(OWNAGE_STATE));
                game.is_wishlist_item = (state == OwnageState.Wishlist);
            }
            if (getIntent() != null && getIntent().hasExtra(SELECTED_PLATFORM_ID)) {
                int platformId = getIntent().getIntExtra(SELECTED_PLATFORM_ID, 0);
                Platform platform = App.db.getById(Platform.class, platformId);
                game.platform = platform;
            }

            // set system default region id
            game.region_id = AppSettings.getInt("MY_REGION", 0);

            return game;
        }
    }

    @Override
    protected boolean persistObject(Game object) {
        // Saves with SaveOptions.PostEvents and returns whether the save succeeded.
        return App.db.saveGame(object, SaveOptions.PostEvents);
    }

    /**
     * Formats the date through App.h.refreshDate and then adds a suffix in brackets. Example: a
     * date shown as some text with beforeText "released" becomes that text plus " (released)". An
     * empty result text gets no suffix.
     */
    public void refreshDate(Date date, TextView textView, ImageView iconRemove, String beforeText) {
        App.h.refreshDate(date, textView, iconRemove);

        if (!App.h.isNullOrEmpty(textView.getText()) && !App.h.isNullOrEmpty(beforeText)) {
            textView.setText(textView.getText() + " (" + beforeText + ")");
        }
    }

    /**
     * Copies every game field into the views. It returns early when no item is loaded. Visibility
     * of the purchase date, the remove-platform button and the search buttons depends on the
     * wishlist flag. It ends by starting LoadAndShowCardsTask to rebuild the cards asynchronously.
     */
    @Override
    protected void refreshView() {

        if (item == null) {
            return;
        }

        // Showcase
        if (item.id > 0) {
            // Clever gamer share
            if (action_share_clevergamer != null)
                action_share_clevergamer.setVisibility(View.VISIBLE);

            // The showcase is started only for games that already have a database id.
            ShowcaseHelper.showcaseView(this, this, 10003L, 0);
        } else {
            // Clever gamer share
            action_share_clevergamer.setVisibility(View.GONE);
        }

        // Clever gamer share
        if (action_share_clevergamer != null)
            action_share_clevergamer.setVisibility(View.GONE);

        // The digital icon pair is set from collector_has_digital, which keeps it consistent with
        // how saveViewToObject reads it back.
        if (item.collector_has_digital) {
            showIsDigitalGame();
        } else {
            showIsNotDigitalGame();
        }

        // purchase date
        layout_purchase_date.setVisibility(item.is_wishlist_item ? View.GONE : View.VISIBLE);

        // The quick-labels button listener is reattached on each refresh and opens the popup built
        // from the current labels.
        findViewById(R.id.action_labels_overflow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenuQuickLabels(view);
            }
        });

        // Removing a platform is offered only for wishlist games that have one; owned games always
        // keep their platform.
        if (item.is_wishlist_item && item.platform != null) {
            action_remove_platform.setVisibility(View.VISIBLE);
        } else {
            action_remove_platform.setVisibility(View.GONE);
        }

        // Change fabs possible
        if (item.is_wishlist_item) {
            // Wishlist games get the eBay button instead of the GameFaqs and Twitch buttons; owned
            // games get the reverse.
            findViewById(R.id.fab_gamefaqs).setVisibility(View.GONE);
            findViewById(R.id.fab_twitch).setVisibility(View.GONE);
            findViewById(R.id.fab_ebay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fab_gamefaqs).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_twitch).setVisibility(View.VISIBLE);
            findViewById(R.id.fab_ebay).setVisibility(View.GONE);
        }

        // date
        text_added_on.setText(String.format("Added on %s", App.h.convertToUIDateStringSystem(item.created_on)));
        // Created and updated stamps are display only, and saveViewToObject never reads them back.
        text_updated_on.setText(String.format("Updated on %s", App.h.convertToUIDateStringSystem(item.updated_on)));

        // name
        edit_title.setText(item.name);

        // Title and sort title are set separately; nothing here derives one from the other.
        edit_title_to_sort_on.setText(item.title_to_sort_on);

        // release date
        refreshDate(item.release_date, text_release_date, image_remove_release_date, "released");
        // Both dates go through refreshDate, so each shows its "released" or "purchased" suffix
        // and its remove icon state.
        refreshDate(item.purchased_date, text_purchase_date, image_remove_purchase_date, "purchased");

        // edition
        edit_edition.setText(item.edition);

        // platform
        refreshSelectionText(select_platform, item.platform);

        // region
        refreshRegion(item.region_id);

        // labels
        refreshLabels();

        // Load custom cards
        new LoadAndShowCardsTask().execute();
    }

    @Override
    protected boolean saveViewToObject(Game item) {

        // Reads every editable view back into the game and returns true. Text fields are trimmed;
        // the platform comes from the picker tag, and the digital flag from which icon is visible.
        item.title_to_sort_on = edit_title_to_sort_on.getText().toString().trim();
        item.name = edit_title.getText().toString().trim();
        item.platform = (Platform) select_platform.getTag();
        item.edition = edit_edition.getText().toString().trim();
        item.collector_has_digital = image_is_digital.getVisibility() == View.VISIBLE;

        // Dates are taken from the view tags. A new release date also triggers
        // item.onReleaseDateChanged, and an empty tag clears the stored date.
        if (text_release_date.getTag() != null) {
            Date releaseDate = (Date) text_release_date.getTag();
            if ((releaseDate == null && item.release_date != null) ||
                    (!releaseDate.equals(item.release_date))) {
                // Changed
                item.release_date = releaseDate;
                item.onReleaseDateChanged();
            }
        } else {
            // No release date
            item.release_date = null;
        }

        if (text_purchase_date.getTag() != null) {
            Date purchaseDate = (Date) text_purchase_date.getTag();
            if ((purchaseDate == null && item.purchased_date != null) ||
                    (!purchaseDate.equals(item.purchased_date))) {
                // Changed
                item.purchased_date = purchaseDate;
            }
        } else {
            // No purchase date
            item.purchased_date = null;
        }

        // The region is written, and onRegionIdChanged is called, only when the tag holds a
        // different id than the game.
        if (select_region.getTag() != null) {
            int regionId = (int) select_region.getTag();
            if (regionId != item.region_id) {
                item.region_id = regionId;
                item.onRegionIdChanged();
            }
        }

        // Save all other card data
        for (int i = 0; i < layout_cards.getChildCount(); i++) {
            // Each card writes its own fields into the game. Every child of layout_cards is cast
            // to GameCard, so only cards may be added there.
            GameCard gameCard = (GameCard) layout_cards.getChildAt(i);
            gameCard.saveViewToObject(item);
        }

        return true;
    }

    @Override
    protected void hookEvents() {
        // Wires all click handlers after the base class has hooked its own.
        super.hookEvents();

        action_share_clevergamer.setOnClickListener(view -> shareToClevergamer());

        // Remove platform
        action_remove_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the platform resets the picker text and tag, so the next save stores a
                // null platform, and hides the remove button.
                refreshSelectionText(select_platform, null);
                action_remove_platform.setVisibility(View.GONE);
            }
        });

        // Select platform
        select_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen platform goes into the picker tag. The remove button reappears only
                // when a platform was chosen for a wishlist game.
                ViewActions.showSelectionPlatform(GameDetailActivity.this, null, new ViewActions.OnShowSelection<Platform>() {
                    @Override
                    public void onDone(Platform p) {
                        refreshSelectionText(select_platform, p);
                        if (p != null && item != null && item.is_wishlist_item) {
                            // Show remove platform button
                            action_remove_platform.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        // Select region
        select_region.setOnClickListener(view -> App.h.showRegionSelection(GameDetailActivity.this, region -> refreshRegion(region.id)));

        // Release date
        text_release_date.setOnClickListener(view -> {
            // The picker opens on the stored tag date, or on today when no date is set yet.
            Date date = (Date) text_release_date.getTag();
            if (date == null) {
                date = App.h.getDateNow();
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(GameDetailActivity.this, (view1, i, i1, i2) -> {
                // The Date constructor used here takes the year minus 1900 and a zero-based month,
                // which matches the picker's zero-based month. So the picked year Y is passed as Y
                // - 1900, and the picker's third month arrives as 2. Time is zeroed so only the
                // day counts.
                Date timePicked = new Date(i - 1900, i1, i2);
                timePicked.setHours(0);
                timePicked.setMinutes(0);
                timePicked.setSeconds(0);

                refreshDate(timePicked, text_release_date, image_remove_release_date, "released");
            }, date.getYear() + 1900, date.getMonth(), date.getDate());
            datePickerDialog.show();
        });
        // Passing null clears the date text and tag, and saveViewToObject then stores no release
        // date.
        image_remove_release_date.setOnClickListener(view -> {
            refreshDate(null, text_release_date, image_remove_release_date, "released");
        });

        // Purchase date
        text_purchase_date.setOnClickListener(view -> {
            // Works like the release date picker, but for the purchase date and with the
            // "purchased" suffix.
            Date date = (Date) text_purchase_date.getTag();
            if (date == null) {
                date = App.h.getDateNow();
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(GameDetailActivity.this, (view1, i, i1, i2) -> {
                Date timePicked = new Date(i - 1900, i1, i2);
                timePicked.setHours(0);
                timePicked.setMinutes(0);
                timePicked.setSeconds(0);

                refreshDate(timePicked, text_purchase_date, image_remove_purchase_date, "purchased");
            }, date.getYear() + 1900, date.getMonth(), date.getDate());
            datePickerDialog.show();
        });
        // Clears the purchase date the same way the release date is cleared.
        image_remove_purchase_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshDate(null, text_purchase_date, image_remove_purchase_date, "purchased");
            }
        });

        // Select labels
        findViewById(R.id.layout_labels_clicker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label dialog needs a loaded game, so taps before loading are ignored.
                if (item == null) {
                    return;
                }
                showLabelSelection();
            }
        });
    }

    /**
     * Quick method to toggle a label
     */
    private void showPopupMenuQuickLabels(View button) {
        // Lists every label flagged for the quick menu of the current list, owned or wishlist, in
        // default sort order. The label id is used as the menu item id, so id 0 is left for the
        // placeholder entry.
        PopupMenu popupMenu = new PopupMenu(this, button);

        List<Label> labels = App.h.sortDefault(App.db.getAll(Label.class));

        for (Label label : labels) {
            if ((label.in_quick_menu_games && !item.is_wishlist_item) ||
                    (label.in_quick_menu_games_wishlist && item.is_wishlist_item)) {
                popupMenu.getMenu().add(0, label.id, 0, String.format("Toggle '%s'", label.name));
            }
        }

        // When no label qualifies, a single entry with id 0 opens help text instead of toggling
        // anything.
        if (popupMenu.getMenu().size() == 0) {
            // No labels defined for quick menu yet
            popupMenu.getMenu().add(0, 0, 0, "No labels for quick menu. Click for more info");
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    App.h.showHelpText(GameDetailActivity.this,
                            "You can enable/disable specific labels for the games label quick menu.\n\n" +
                                    "To do so open the labels list (from the main navigation menu [left pull out menu]), and go to the detail of the label you want to enable quick menu for.\n\n" +
                                    "This is meant for those labels that your frequently use.\n\n" +
                                    "You can specify quick labels for games, games wishlist, hardware & hardware wishlist.");
                    return false;
                }
            });
        } else {
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // On label click
                    int menuId = menuItem.getItemId();
                    // Ids of 0 or below cannot be real labels, so only positive ids reach
                    // onToggleLabel.
                    if (menuId <= 0) {
                        App.h.showToast("Invalid label, please reload screen.", Toast.LENGTH_LONG);
                    } else {
                        onToggleLabel(menuId);
                    }

                    return true;
                }
            });
        }

        popupMenu.show();
    }

    private void showLabelSelection() {

        // Opens a multi-select dialog of labels and applies the difference between the old and the
        // new selection to the game's label collection.
        final HashSet<Integer> selectedLabels;

        if (item.labels != null) {
            selectedLabels = item.labels.getIdHash();
        } else {
            selectedLabels = new HashSet<>();
        }

        // Starts as every label already on the game; ids picked again are removed from it in
        // onSave, and whatever remains is removed from the game.
        List<Integer> labelsIdsToRemove = new ArrayList<>(selectedLabels);

        final DataObjectCollection<Label> labels = DataObjectCollection.get(App.db.getAll(Label.class));

        // Walks backwards, so removing an entry does not shift the indexes still to be checked.
        // Labels hidden for this list are dropped unless they are already on the game, so existing
        // labels can still be unticked.
        for (int i = labels.size() - 1; i >= 0; i--) {
            if (item.is_wishlist_item) {
                if (labels.get(i).hide_on_game_wishlist && App.h.getById(item.labels, labels.get(i).id) == null) {
                    labels.remove(i);
                }
            } else {
                if (labels.get(i).hide_on_game && App.h.getById(item.labels, labels.get(i).id) == null) {
                    labels.remove(i);
                }
            }
        }

        // The dialog shows the filtered labels with the current ids preselected and reports back
        // through the callbacks below.
        App.h.showDialog(this, new MultipleChoiceWithNewEditDeleteDialog<>("Select Labels", "Apply", R.layout.dialog_select_labels, labels, selectedLabels, new MultipleChoiceWithNewEditDeleteDialog.OnAction<Label>() {
            @Override
            public void onSave(HashSet<Integer> list) {
                // Update labels and refresh
                boolean isChanged = false;

                for (Integer id : list) {
                    // Example: with labels {1, 2} on the game and {2, 3} returned, 2 is kept, 3 is
                    // added, and 1 is left in the remove list. Because id is an Integer,
                    // remove(Object) runs here, not remove by index.
                    if (labelsIdsToRemove.contains(id)) {
                        // Already on game
                        labelsIdsToRemove.remove(id);
                    } else {
                        // New id
                        item.labels.add(labels.getById(id));
                        isChanged = true;
                    }
                }

                if (labelsIdsToRemove.size() > 0) {
                    for (Integer id : labelsIdsToRemove) {
                        item.labels.removeById(id);
                    }
                    isChanged = true;
                }

                // Labels are redrawn only when something was added or removed, and always on the
                // UI thread.
                if (isChanged) {
                    // Only update if there are changes
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLabels();
                        }
                    });
                }
            }

            @Override
            public boolean onCreateObject(String name) {
                // New label, create and add to game
                if (!App.h.isNullOrEmpty(name)) {
                    Label label = new Label(name);
                    label.hide_on_hardware_wishlist = true;
                    label.hide_on_hardware = true;

                    if (App.db.save(label, SaveOptions.ShowToast_PostEvents)) {
                        // Created
                        labels.add(label);
                        App.h.sortDefault(labels);
                        return true;
                    }
                } else {
                    App.h.showToast("Name is required");
                }

                return false;
            }

            @Override
            public void onEdit(Label label) {
                // Opens the label detail screen with request code 339. onActivityResult reopens
                // this dialog on that code, so edits show up in a fresh list.
                Intent intent = new Intent(GameDetailActivity.this, LabelDetailActivity.class);
                intent.putExtra("LABEL_ID", label.id);
                startActivityForResult(intent, 339);
                overridePendingTransition(R.anim.slide_in_right, 0);
            }

            @Override
            public void onDelete(Label label) {
                // Deletion goes straight to the database; the game's own label collection is not
                // touched here.
                App.db.deleteById(label);
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Camera permission for barcode scan
            case 303:
                // On request code 303, a granted first permission result restarts the barcode scan
                // on the notes card, if that card is loaded. Otherwise a toast explains why
                // scanning cannot run.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    NotesGameCard notesGameCard = getNotesCard();
                    if (notesGameCard != null) {
                        notesGameCard.startBarcodeScan();
                    }
                } else {
                    App.h.showToast(GameDetailActivity.this, "Can't scan barcodes without camera permission");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A code 105 result carries the scanned text under SCAN_RESULT. A missing intent or empty
        // text is ignored, and otherwise the text goes to the notes card when it exists.
        if (requestCode == 105){
            // Barcode scan result
            if (data == null){
                return;
            }

            String scanResult = data.getStringExtra("SCAN_RESULT");
            if (App.h.isNullOrEmpty(scanResult)){
                return;
            }

            NotesGameCard notesGameCard = getNotesCard();

            if (notesGameCard != null){
                notesGameCard.setBarcode(scanResult);
            }
        } else if (requestCode == 339) {
            // Returning from the label detail screen reopens the label dialog with labels reloaded
            // from the database.
            showLabelSelection();
        }
    }

    @Override
    protected void initialize() {
        // Looks up the views not handled by ButterKnife, after the base class has initialized.
        super.initialize();
        App.trackScreen("GAME_DETAIL");

        layout_labels = findViewById(R.id.layout_labels);
        layout_action_buttons = findViewById(R.id.layout_action_buttons);

        edit_title = findViewById(R.id.edit_title);
        edit_edition = findViewById(R.id.edit_edition);
        // The edition field suggests entries from the game_edition_array resource as the user
        // types.
        edit_edition.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_simple_1, getResources().getStringArray(R.array.game_edition_array)));

        select_platform = findViewById(R.id.select_platform);
        select_region = findViewById(R.id.select_region);

        text_release_date = findViewById(R.id.text_release_date);
        image_remove_release_date = findViewById(R.id.image_remove_release_date);

        text_purchase_date = findViewById(R.id.text_purchase_date);
        image_remove_purchase_date = findViewById(R.id.image_remove_purchase_date);

        action_remove_platform = findViewById(R.id.action_remove_platform);

        layout_cards = findViewById(R.id.layout_cards);

        text_added_on = findViewById(R.id.text_added_on);
        text_updated_on = findViewById(R.id.text_updated_on);

        layout_purchase_date = findViewById(R.id.layout_purchase_date);
    }

    @Override
    protected boolean useDefaultItemTracking() {
        // Returns false; this screen calls trackItemState itself once LoadAndShowCardsTask has
        // added the cards.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Each card is disposed and both containers are emptied, and then the ButterKnife bindings
        // are released when they exist.
        super.onDestroy();

        // Be nice to the garbage collector and let go all events as much as possible
        for (int i = 0; i < layout_cards.getChildCount(); i++) {
            Card card = (Card) layout_cards.getChildAt(i);
            if (card != null) {
                card.dispose();
            }
        }

        layout_cards.removeAllViews();
        layout_action_buttons.removeAllViews();

        if (unbind != null) {
            unbind.unbind();
        }

    }

    @Override
    protected boolean onMenuClick(int menuId) {
        switch (menuId) {
            case R.id.menu_move_to_collection:
                // Moving flips the wishlist flag and sets created_on to now, so the game counts as
                // newly added in its new list. The screen closes only when the save succeeds.
                App.trackEvent("GameDetail", "MenuClick", "MoveToCollection");

                if (item == null) {
                    App.h.showToast("Invalid game. Can't move.");
                    return true;
                }

                item.is_wishlist_item = !item.is_wishlist_item;
                item.created_on = App.h.getDateNow();

                if (App.db.save(item, SaveOptions.PostEvents)) {
                    App.h.showToast(String.format("%s moved", item.name));
                    finishWithAnimation();
                } else {
                    App.h.showToast(String.format("%s failed to move", item.name));
                }
                return true;

            case R.id.menu_share:
                // Sharing returns whatever App.h.showShareMenu reports as handled.
                return App.h.showShareMenu(this, item);

            case R.id.menu_edit_screen_view:
                App.trackEvent("GameDetail", "MenuClick", "EditScreen");
                showChooseVisibleCards();
                return true;

            case R.id.menu_change_image:
                App.trackEvent("GameDetail", "MenuClick", "ChangeImage");
                showSelectCoverDialog(this);
                return true;

            case R.id.menu_add_to_homescreen:
                App.trackEvent("GameDetail", "MenuClick", "HomeScreen");

                // Builds the home screen shortcut in a background task, because loading the cover
                // image can block.
                new CreateShortcutTask().execute();

                return true;

            case R.id.menu_redownload:
                App.trackEvent("GameDetail", "MenuClick", "Redownload");

                // Refreshes a saved game from its database info by id. When the task ends, the
                // game is reloaded from the local database and the views are refreshed, replacing
                // any unsaved edits on screen.
                if (item != null) {
                    final int gameId = item.id;
                    UpdateGameWithDatabaseDataAsyncTask task = new UpdateGameWithDatabaseDataAsyncTask(gameId);
                    task.onPre = () -> App.h.showToast(this, String.format("Refreshing database info for '%s'", item.name));
                    task.onPost = () -> {
                        App.h.showToast(this, String.format("Info reloaded for '%s'", item.name));
                        // Reload item
                        item = App.db.getById(Game.class, gameId);
                        // refresh
                        refreshViewInternal();
                    };
                    task.execute();
                }
                return true;

        }

        return super.onMenuClick(menuId);
    }

    @Override
    protected void onPopupMenuOpening(PopupMenu menu) {

        if (item != null) {
            MenuItem moveToCollection = menu.getMenu().findItem(R.id.menu_move_to_collection);

            if (moveToCollection != null) {
                // The move entry appears only when the games wishlist tab is enabled, and its
                // title names the list the game would go to.
                if (!AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", AppSettings.ENABLED_GAMES_WISHLIST_DEFAULT)) {
                    moveToCollection.setVisible(false);
                } else {
                    moveToCollection.setVisible(true);
                    moveToCollection.setTitle(item.is_wishlist_item ? "Move to owned" : "Move to wishlist");
                }
            }

            MenuItem reDownload = menu.getMenu().findItem(R.id.menu_redownload);
            if (reDownload != null) {
                // Redownload is hidden for new games and for games without a positive igdb_id.
                if (item == null || isNew || item.igdb_id <= 0) {
                    reDownload.setVisible(false);
                } else {
                    reDownload.setVisible(true);
                }
            }
        }
    }

    @Override
    protected void onPreCreateAction(Game item, OnAction onActionContinue) {

        // With the wishlist tab enabled, creating a game first asks which list it goes in, and
        // only Wishlist or Collection continues the create. Cancel just closes the dialog.
        if (AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_GAMES", AppSettings.ENABLED_GAMES_WISHLIST_DEFAULT)) {
            new AlertDialog.Builder(this)
                    .setTitle("Wishlist or Collection")
                    .setMessage(String.format("Create '%s' in your wishlist or your collection?", edit_title.getText().toString()))
                    .setNeutralButton("Cancel", (dialog, which) -> dialog.dismiss())
                    .setNegativeButton("Wishlist", (dialog, which) -> {
                        item.is_wishlist_item = true;
                        onActionContinue.continueWith(item);
                    })
                    .setPositiveButton("Collection", (dialog, which) -> {
                        item.is_wishlist_item = false;
                        onActionContinue.continueWith(item);
                    })
                    .show();
        } else {
            // Without the wishlist tab the create continues at once with the flag unchanged, if a
            // continuation was given.
            if (onActionContinue != null) {
                onActionContinue.continueWith(item);
            }
        }
    }

    @Override
    protected void onPostInsert() {
        super.onPostInsert();
    }

    @Override
    protected void onPostUpdate() {
        super.onPostUpdate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        // ButterKnife Initialize
        unbind = ButterKnife.bind(this);

        // ButterKnife binds before super.onPostCreate, so the bound fields are already assigned
        // when the base class's post-create work runs.
        super.onPostCreate(savedInstanceState);
    }

    //endregion

    @OnClick(R.id.image_is_digital)
    public void showIsDigitalGame() {
        // Bound as a click on the digital icon itself, so tapping the visible icon switches to the
        // other one.
        image_is_digital.setVisibility(View.VISIBLE);
        image_is_not_digital.setVisibility(View.GONE);
    }

    @OnClick(R.id.image_is_not_digital)
    public void showIsNotDigitalGame() {
        // Shows the not-digital icon and hides the digital one, the reverse of showIsDigitalGame.
        image_is_digital.setVisibility(View.GONE);
        image_is_not_digital.setVisibility(View.VISIBLE);
    }

    // region Showcase

    private ShowcaseView showcaseView;
    private int showcase_click_counter;

    @Override
    public ShowcaseHelper.Type loadShowcase(int showcase_num, ShowcaseView showcaseView) {

        // Each step points at one view and returns Next, except step 9, which returns End. Any
        // other step hides the showcase and returns Unknown.
        switch (showcase_num) {
            case 0:
                showcaseView.setShowcase(new ViewTarget(action_previous), true);
                showcaseView.setContentTitle("Go back");
                showcaseView.setContentText("Will take you back where you came from.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 1:
                showcaseView.setShowcase(new ViewTarget(fab_unlocked), true);
                showcaseView.setContentTitle("Lock/unlock the screen");
                showcaseView.setContentText("When the screen is locked you won't be able to change any data (by accident), nor get the keyboard to popup.");
                return ShowcaseHelper.Type.Next;
            case 2:
                showcaseView.setShowcase(new ViewTarget(action_overflow), true);
                showcaseView.setContentTitle("More options");
                showcaseView.setContentText("Don't forget to check out the overflow (3dot) menu for cool options.");
                return ShowcaseHelper.Type.Next;
            case 3:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.fab_google)), true);
                showcaseView.setContentTitle("Google Search");
                showcaseView.setContentText("Starts a Google search for the game.");
                return ShowcaseHelper.Type.Next;
            case 4:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.fab_youtube)), true);
                showcaseView.setContentTitle("YouTube");
                showcaseView.setContentText("Show all YouTube video's for this game.");
                return ShowcaseHelper.Type.Next;
            case 5:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.fab_images)), true);
                showcaseView.setContentTitle("Images");
                showcaseView.setContentText("Uses Image Search to show you all sorts of images about this game. This could be covers, screenshots, ...");
                return ShowcaseHelper.Type.Next;
            case 6:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.fab_wikipedia)), true);
                showcaseView.setContentTitle("Wikipedia");
                showcaseView.setContentText("Searches wikipedia for information about the game.\nWikipedia has a vast amount of info about a lot of games.");
                return ShowcaseHelper.Type.Next;
            case 7:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.fab_gamefaqs)), true);
                showcaseView.setContentTitle("GameFaqs");
                showcaseView.setContentText("Searches GameFaqs for any faqs for this game.\nThey have extensive walkthroughs about most games.");
                return ShowcaseHelper.Type.Next;
            case 8:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.action_labels_overflow)), true);
                showcaseView.setContentTitle("Quick labels");
                showcaseView.setContentText("Quickly label games.\n\nYou can choose what labels are considered 'quick labels' in the details of a specific label ('Labels' on main menu)");
                return ShowcaseHelper.Type.Next;
            case 9:
                showcaseView.setShowcase(new ViewTarget(findViewById(R.id.fab_twitch)), true);
                showcaseView.setContentTitle("Twitch");
                showcaseView.setContentText("Watch live feeds of people playing the current game.");
                return ShowcaseHelper.Type.End;
            default:
                showcaseView.hide();
                return ShowcaseHelper.Type.Unknown;
        }
    }

    //endregion

    //region class AsyncTasks

    private class CreateShortcutTask extends AsyncTask<Void, Void, Bitmap> {


        @Override
        protected Bitmap doInBackground(Void... voids) {

            // Prefers the game's custom cover file and otherwise its small cover URL, each resized
            // to the thumbnail bounds. With neither, the shortcut gets a null bitmap.
            Bitmap result = null;
            try {
                if (item.hasCustomCover()) {
                    result = App.getPicasso()
                            .load(item.getImageFilename())
                            .resize(AppConstants.COVER_MAX_WIDTH_THUMB, AppConstants.COVER_MAX_HEIGHT_THUMB)
                            .get();
                } else if (!App.h.isNullOrEmpty(item.getSmallCoverUrl())) {
                    result = App.getPicasso()
                            .load(item.getSmallCoverUrl())
                            .resize(AppConstants.COVER_MAX_WIDTH_THUMB, AppConstants.COVER_MAX_HEIGHT_THUMB)
                            .get();
                }
            } catch (Exception ex) {
                // On failure the error is logged and a toast is posted to the UI thread. The null
                // result still reaches onPostExecute, which creates the shortcut without an image.
                App.h.logException(CLASS_NAME, ex);
                runOnUiThread(() -> App.h.showToast("Failed to create shortcut: " + ex.getMessage()));
                return null;
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // Wishlist games get a "Wish: " prefix on the shortcut label so they can be told apart
            // from owned copies.
            App.h.shortcutToGameDetail(item.id, (item.is_wishlist_item ? "Wish: " : "") + item.name, result);
        }
    }

    private class LoadAndShowCardsTask extends AsyncTask<Void, Void, List<GameCard>> {

        /**
         * Read when the task is constructed; when set, no action link buttons are built or
         * cleared.
         */
        private boolean hide_card_links = AppSettings.getBoolean("HIDE_CARD_LINKS", AppSettings.HIDE_CARD_LINKS_DEFAULT);

        /**
         * Filled in doInBackground and added to the screen in onPostExecute.
         */
        List<ActionLink> actionButtons = new ArrayList<>();

        public LoadAndShowCardsTask() {

        }

        @Override
        protected List<GameCard> doInBackground(Void... voids) {
            // Builds a card for each selected entry in the card list of the game's ownage state.
            // Entries for which App.h.getGameCard returns null are skipped, and result keeps the
            // list order.
            List<GameCard> result = new ArrayList<>();

            // load cards
            List<DetailCard> cards = App.h.getGameDetailCards(item.is_wishlist_item ? OwnageState.Wishlist : OwnageState.Owned);

            for (DetailCard card : cards) {
                if (card.is_selected) {
                    // The last argument tells the card whether the game came in as a JSON object
                    // rather than from the database.
                    GameCard gameCard = App.h.getGameCard(card, GameDetailActivity.this, (Game) item, getIntent().hasExtra(GAME_OBJECT));
                    if (gameCard != null) {
                        result.add(gameCard);
                        if (!hide_card_links) {
                            actionButtons.add(getActionHotLink(gameCard));
                        }
                    }

                    // sort buttons
                    Collections.sort(actionButtons, new Comparator<ActionLink>() {
                        @Override
                        public int compare(ActionLink link, ActionLink t1) {
                            // Action links are kept ordered by their button text, compared with
                            // App.h.compareTo.
                            return App.h.compareTo(link.action_button.getText().toString(), t1.action_button.getText().toString());
                        }
                    });
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<GameCard> result) {
            super.onPostExecute(result);

            // clear views so they have the correct order
            layout_cards.removeAllViews();
            // Both containers are cleared before adding, so the views follow the list order and do
            // not duplicate earlier loads.
            if (!hide_card_links) {
                layout_action_buttons.removeAllViews();
            }

            // add to view
            for (int i = 0; i < result.size(); i++) {
                GameCard card = result.get(i);
                // Each card is initialized and filled before it is attached to the layout.
                card.initializeView();
                card.refreshView();
                layout_cards.addView(card);
            }

            if (!hide_card_links) {
                for (ActionLink link : actionButtons) {
                    layout_action_buttons.addView(link.action_button);
                }
            }

            // Cards added while the screen is locked are disabled as well, which matches the rest
            // of the locked screen.
            if (shouldLockScreen()) {
                App.h.enableDisableView(layout_cards, false);
            }

            // Item state is tracked only after the cards exist, so their data is included.
            trackItemState();
        }
    }

    //endregion
}
