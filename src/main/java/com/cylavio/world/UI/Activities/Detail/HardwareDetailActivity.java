/*
 * Edits one Hardware record, owned or wishlist, in a detail screen built on DetailActivity.
 * loadItem picks the item from saved state, from an id in the intent, or creates a new one.
 * initialize binds the views and refreshView fills them from the shared item field. refreshView
 * then starts LoadAndShowCardsTask, which builds the selected cards in the background, attaches
 * them with sorted quick links, and then calls trackItemState. Label and platform dialogs compare
 * the new selection with the ids held before and change item's collections in place.
 * saveViewToObject copies the views and every card back into the object.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonReader;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.AppHelper;
import com.cylavio.world.AppSettings;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Base.DataObjectCollection;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;
import com.cylavio.world.UI.Controls.Cards.Base.Card;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceWithNewDialog;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceWithNewEditDeleteDialog;
import com.cylavio.world.ViewActions;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.cylavio.world._common.Widgets.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Most handlers read and write the inherited item field directly, so they assume loadItem has
 * already returned a non-null Hardware.
 */
public class HardwareDetailActivity extends DetailActivity<Hardware> {
    /**
     * Tag passed to the App.h logging calls in this class.
     */
    private static final String CLASS_NAME = "HardwareDetailActivity";

    /**
     * Intent extra key; when present, loadItem loads that record from the database instead of
     * creating a new one.
     */
    public static final String HARDWARE_ID = "HARDWARE_ID";

    /**
     * Intent extra key read only when HARDWARE_ID is absent; its value must be the exact name of
     * an OwnageState constant, because Enum.valueOf needs that to decide the new item's wishlist
     * flag.
     */
    public static final String OWNAGE_STATE = "OWNAGE_STATE";

    // region Private Fields
    private EditText edit_edition;
    /**
     * Offers suggestions from the hardware_name_array resource, set up in initialize.
     */
    private AutoCompleteTextView edit_name;

    /**
     * Clicking it passes null to the same date helper that refreshView uses to show
     * item.release_date.
     */
    private ImageView image_remove_release_date;
    /**
     * The selected Brand is kept in the view's tag; getBrandText and saveViewToObject read the
     * tag, while the header and GIS query read the displayed text.
     */
    private TextView select_brand;

    /**
     * Shows the platform names joined by App.h.join; getHeaderSubtext reads this text back.
     */
    private TextView select_platform;
    /**
     * Holds one quick link per card, sorted by button text; it is neither cleared nor filled while
     * HIDE_CARD_LINKS is set.
     */
    private FlowLayout layout_action_buttons;

    /**
     * Every child must be a HardwareCard, because saveViewToObject casts each child to
     * HardwareCard and onDestroy casts each child to Card.
     */
    private LinearLayout layout_cards;
    private FlowLayout layout_labels;

    /**
     * The tag holds the Date currently chosen, or null when none is set; saveViewToObject copies
     * the tag, not the text.
     */
    private TextView text_release_date;
    // endregion

    private class CreateShortcutTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * Uses the custom cover file first, otherwise the small cover URL, otherwise no image; an
         * IOException is logged and also gives null, and onPostExecute passes a null bitmap on as
         * it is.
         */
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                if (item.hasCustomCover()) {
                    return App.getPicasso().load(item.getImageFilename())
                            .resize(AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL).get();
                } else if (!App.h.isNullOrEmpty(item.getSmallCoverUrl())) {
                    return App.getPicasso().load(item.getSmallCoverUrl()).resize(AppConstants.COVER_MAX_WIDTH_SMALL, AppConstants.COVER_MAX_HEIGHT_SMALL).get();
                } else {
                    return null;
                }
            } catch (IOException e) {
                App.h.logException(CLASS_NAME, e);
            }

            return null;
        }

        /**
         * Runs on the UI thread with the loaded bitmap; for a wishlist item the shortcut title
         * gets a prefix, so an item named "X" becomes "Wish: X".
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            App.h.shortcutToHardwareDetail(
                    item.id,
                    (item.is_wishlist_item ? "Wish: " : "") + item.name,
                    bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Builds the card objects off the UI thread and attaches them and their quick links in
     * onPostExecute; refreshView starts a new instance on every refresh.
     */
    private class LoadAndShowCardsTask extends AsyncTask<Void, Void, List<HardwareCard>> {
        /**
         * Read once in the constructor, so one run either manages the action links fully or leaves
         * them untouched, even if the setting changes while it runs.
         */
        private boolean hide_card_links;

        public LoadAndShowCardsTask() {
            hide_card_links = AppSettings.getBoolean("HIDE_CARD_LINKS", AppSettings.HIDE_CARD_LINKS_DEFAULT);
        }

        @Override
        protected List<HardwareCard> doInBackground(Void... params) {
            List<HardwareCard> cardsLoaded = new ArrayList<>();

            // The card configuration depends on the wishlist flag; cards that are not selected are
            // skipped, as are those for which the helper returns null, and the configured order is
            // kept.
            List<DetailCard> cards = App.h.getHardwareDetailCards(item.is_wishlist_item ? OwnageState.Wishlist : OwnageState.Owned);
            for (DetailCard dc : cards) {
                if (!dc.is_selected)
                    continue;

                HardwareCard c = App.h.getHardwareCard(dc, HardwareDetailActivity.this, item);
                if (c != null)
                    cardsLoaded.add(c);
            }

            return cardsLoaded;
        }

        @Override
        protected void onPostExecute(List<HardwareCard> cards) {
            super.onPostExecute(cards);
            // Clearing first means a repeated refreshView replaces the cards instead of adding a
            // second set.
            layout_cards.removeAllViews();
            if (!hide_card_links)
                layout_action_buttons.removeAllViews();

            //region Create links
            List<ActionLink> actions = new ArrayList<>();
            // Each card is initialized and refreshed before it is added, and its quick link is
            // taken from the card in the same pass.
            for (int i = 0; i < cards.size(); i++) {
                HardwareCard card = cards.get(i);
                card.initializeView();
                card.refreshView();

                // add card
                layout_cards.addView(card);

                // add quick action link
                if (!hide_card_links)
                    actions.add(getActionHotLink(card));
            }

            // Links are ordered alphabetically by button label with App.h.compareTo, not in card
            // order; after adding them the task calls trackItemState, because this class turns off
            // default tracking.
            if (!hide_card_links) {
                // sort
                Collections.sort(actions, new Comparator<ActionLink>() {
                    @Override
                    public int compare(ActionLink u1, ActionLink u2) {
                        return App.h.compareTo(u1.action_button.getText().toString(), u2.action_button.getText().toString());
                    }
                });

                // add
                for (ActionLink a : actions) layout_action_buttons.addView(a.action_button);
            }
            //endregion

            trackItemState(); // items loaded, update state
        }
    }

    /**
     * Resetting the id to 0 makes the next save create a new record; platforms and loans are
     * marked new so they are stored again for the copy, while the items collection starts empty
     * instead of being copied. Returns true so the menu click counts as handled.
     */
    private boolean onClone() {
        item.id = 0;
        item.platforms.markCollectionAsNew();
        item.loans.markCollectionAsNew();
        item.items = new TrackableCollection<>();

        checkNewOrNot();

        return true;
    }

    /**
     * The label id comes from the quick menu item id; the label row is redrawn only after the
     * helper reports completion.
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
     * Unsaved local label changes are kept as they are; otherwise the list is reloaded by the
     * current id before the row is redrawn.
     */
    private void refreshLabels() {
        // reload from the database when not changed locally
        if (!item.labels.hasChanges())
            item.labels = App.db.getLabelsByHardwareId(item.id);

        // reset
        layout_labels.removeAllViews();
        layout_labels.removeAllViews();

        // With no labels, a placeholder view is added so the row still has something to tap to
        // open showLabelSelection.
        if (item.labels.size() > 0) {
            for (Label label : item.labels) {
                layout_labels.addView(App.h.getLabelView(this, label));
            }
        } else {
            layout_labels.addView(App.h.getLabelViewEmpty(this));
        }
    }

    /**
     * Same rule as refreshLabels: platforms changed locally are not overwritten by the stored
     * ones.
     */
    private void refreshPlatforms() {
        // reload from the database when not changed locally
        if (!item.platforms.hasChanges())
            item.platforms = App.db.getPlatformsByHardwareId(item.id);

        select_platform.setText(App.h.join(item.platforms));
    }

    /**
     * After the user picks which cards to show, the whole activity is reloaded so
     * LoadAndShowCardsTask rebuilds the card list.
     */
    private void showChooseVisibleCards() {
        App.h.showChooseVisibleCardsHardware(this, item.is_wishlist_item, new AppHelper.OnActionDone() {
            @Override
            public void onDone() {
                reloadActivity(); // reload activity
            }
        });
    }

    /**
     * Label ids attached when the dialog opens; onSave compares the new selection against these.
     */
    private void showLabelSelection() {
        HashSet<Integer> oldLabels = item.labels.getIdHash();

        // ids selected before; whatever is left after saving has been deselected
        final List<Integer> removedLabels = new ArrayList<>(oldLabels);

        final DataObjectCollection<Label> labels = (DataObjectCollection<Label>) DataObjectCollection.get(App.db.getAll(Label.class));
        // Iterating backwards lets remove(i) run without skipping the next entry. Labels flagged
        // as hidden for the current hardware mode are dropped unless already attached, so an
        // existing assignment stays visible and can be deselected. For example, with hidden label
        // A attached and hidden label B not attached, A stays and B is removed.
        for (int i = labels.size() - 1; i >= 0; i--) {
            if (item.is_wishlist_item) {
                if (labels.get(i).hide_on_hardware_wishlist && App.h.getById(item.labels, labels.get(i).id) == null)
                    labels.remove(i);
            } else {
                if (labels.get(i).hide_on_hardware && App.h.getById(item.labels, labels.get(i).id) == null)
                    labels.remove(i);
            }
        }

        App.h.showDialog(this, new MultipleChoiceWithNewEditDeleteDialog<>("Select Labels", "Apply", R.layout.dialog_select_labels, labels, oldLabels, new MultipleChoiceWithNewEditDeleteDialog.OnAction<Label>() {
            @Override
            public boolean onCreateObject(String text) {
                if (!App.h.isNullOrEmpty(text)) {
                    // An empty name shows a toast and returns false. A new label gets both game
                    // hide flags set, and it joins the dialog list, re-sorted, only when the save
                    // succeeds.
                    final Label label_new = new Label(text);
                    label_new.hide_on_game = true;
                    label_new.hide_on_game_wishlist = true;

                    if (App.db.save(label_new, SaveOptions.ShowToast_PostEvents)) {
                        labels.add(label_new);
                        App.h.sortDefault(labels);

                        return true;
                    }
                } else {
                    App.h.showToast("Name is required");
                }

                return false;
            }

            @Override
            public void onEdit(final Label label) {
                // show details
                Intent i = new Intent(HardwareDetailActivity.this, LabelDetailActivity.class);
                i.putExtra("LABEL_ID", label.id);
                // Request code 339 makes onActivityResult reopen this dialog after the label
                // detail closes.
                startActivityForResult(i, 339);
                overridePendingTransition(R.anim.slide_in_right, 0); // slide in
            }

            @Override
            public void onDelete(Label label) {
                // Deletes the label from the database only; item.labels is not changed here.
                App.db.deleteById(label);
            }

            @Override
            public void onSave(HashSet<Integer> selectedLabels) {
                boolean shouldRefresh = false;

                // check removes (remove from found selections, then remove the overall found values which have not been selected)
                for (Integer label : selectedLabels) {
                    if (removedLabels.contains(label)) { // was and still is inserted
                        removedLabels.remove(label); // remove
                    } else {
                        item.labels.add(labels.getById(label)); // add new selection
                        shouldRefresh = true; // signal refresh
                    }
                }

                // remove unselected/empty state items
                if (removedLabels.size() > 0) {
                    for (Integer label : removedLabels) {
                        item.labels.removeById(label);
                    }

                    shouldRefresh = true; // signal refresh
                }

                // refresh, but only when necessary
                if (shouldRefresh) {
                    // Posting the redraw to the UI thread keeps the view change on the main thread
                    // whatever thread calls onSave.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLabels();
                        }
                    });
                }
            }
        }));
    }

    /**
     * Lists only the labels enabled for the quick menu that matches the item's mode (hardware or
     * hardware wishlist). Each menu item id is the label id, so a click can toggle that label
     * directly.
     */
    private void showPopupMenuQuickLabels(View view) {
        PopupMenu popup = new PopupMenu(this, view);

        final List<Label> labels = App.h.sortDefault(App.db.getAll(Label.class));
        final HashMap<Integer, String> labels_codes = new HashMap<>();
        for (Label label : labels) {
            if ((label.in_quick_menu_hardware && !item.is_wishlist_item) ||
                    label.in_quick_menu_hardware_wishlist && item.is_wishlist_item) {
                popup.getMenu().add(0, label.id, 0, String.format("Toggle '%s'", label.name));
                labels_codes.put(label.id, label.code);
            }
        }

        // When no label qualifies, a single entry with id 0 opens help text instead of toggling
        // anything.
        if (popup.getMenu().size() == 0) {
            popup.getMenu().add(0, 0, 0, "No labels for quick menu. Click for more info");
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    App.h.showHelpText(HardwareDetailActivity.this, "You can enable/disable specific labels for the hardware label quick menu.\n\nTo do so open the labels list (from the main navigation menu [left pull out menu]), and go to the detail of the label you want to enable quick menu for.\n\nThis is meant for those labels that your frequently use.\n\nYou can specify quick labels for games, games wishlist, hardware & hardware wishlist.");
                    return false;
                }
            });
        } else {
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    onToggleLabel(item.getItemId());
                    return true;
                }
            });
        }

        popup.show();
    }

    /**
     * Deletion is handed to DataActions.deleteHardware, and this always reports success.
     */
    @Override
    protected boolean deleteItem(Hardware item) {
        DataActions.deleteHardware(item);
        return true;
    }

    /**
     * Reads the Brand from the tag; returns an empty string when no brand is selected.
     */
    protected String getBrandText() {
        if (select_brand.getTag() != null)
            return ((Brand) select_brand.getTag()).name;

        return "";
    }

    @Override
    protected String getFabSearchText() {
        // Brand "A" with name "B" gives "A B"; with no brand, " B" is trimmed to "B".
        return (getBrandText() + " " + edit_name.getText().toString()).trim();
    }

    /**
     * Side effect: an empty platform list is replaced by the stored platforms. The returned text
     * is brand text, name and trimmed edition joined by spaces, for example "A B C".
     */
    @Override
    protected String getGISQuery() {
        if (item.platforms.size() == 0)
            item.platforms = App.db.getPlatformsByHardwareId(item.id);

        return select_brand.getText().toString() + " " +
                edit_name.getText().toString() + " " +
                (App.h.isNullOrEmpty(edit_edition.getText()) ? "" : edit_edition.getText().toString().trim());
    }

    @Override
    protected String getHeaderSubtext() {
        // Returns null rather than an empty string when no platforms are shown.
        String tags_text = null;
        if (!App.h.isNullOrEmpty(select_platform.getText())) {
            tags_text = select_platform.getText().toString();
        }

        return tags_text;
    }

    @Override
    protected String getHeaderText() {
        // Returns null while the name is empty; otherwise gives brand, name and an optional
        // edition in brackets, for example "A B (C)".
        return App.h.isNullOrEmpty(edit_name.getText()) ? null : select_brand.getText().toString() + " " +
                edit_name.getText().toString() +
                (App.h.isNullOrEmpty(edit_edition.getText()) ? "" : " (" + edit_edition.getText().toString() + ")");
    }

    /**
     * Wires the date, brand, platform and label row click handlers on top of the base class
     * handlers.
     */
    @Override
    protected void hookEvents() {
        super.hookEvents();

        image_remove_release_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.h.refreshDate(null, text_release_date, image_remove_release_date);
            }
        });

        select_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen brand is shown through refreshSelectionText, the same call
                // refreshView uses for item.brand.
                ViewActions.showSelectionBrand(HardwareDetailActivity.this, null, new ViewActions.OnShowSelection<Brand>() {
                    @Override
                    public void onDone(Brand result) {
                        refreshSelectionText(select_brand, result);
                    }
                });
            }
        });

        text_release_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the date in the tag, or at today when none is set.
                Date selected = (Date) text_release_date.getTag();
                if (selected == null)
                    selected = App.h.getDateNow();

                DatePickerDialog dialog = new DatePickerDialog(HardwareDetailActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The deprecated Date constructor takes the year minus 1900 and a
                        // zero-based month; DatePicker already delivers a zero-based month, so
                        // only the year is shifted. The time of day is then set to midnight.
                        Date d = new Date(year - 1900, month, dayOfMonth);
                        d.setHours(0);
                        d.setMinutes(0);
                        d.setSeconds(0);

                        App.h.refreshDate(d, text_release_date, image_remove_release_date);
                    }
                }, selected.getYear() + 1900, selected.getMonth(), selected.getDate());

                dialog.show();
            }
        });

        select_platform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // determine selected platforms based on current selection
                final HashSet<Integer> oldPlatforms = item.platforms.getIdHash();

                // ids selected before; whatever is left after saving has been deselected
                final List<Integer> removedPlatform = new ArrayList<>(oldPlatforms);

                // All platforms are offered unfiltered, unlike labels, which are filtered by hide
                // flags.
                final DataObjectCollection<Platform> platforms = (DataObjectCollection<Platform>) DataObjectCollection.get(App.db.getAll(Platform.class));
                App.h.showDialog(HardwareDetailActivity.this, new MultipleChoiceWithNewDialog<>("Select Platforms", "Apply", R.layout.dialog_select_platform, platforms, oldPlatforms, new MultipleChoiceWithNewDialog.OnAction() {
                    @Override
                    public boolean onCreateObject(String text) {
                        // An empty name shows a toast and fails; a saved platform is added to the
                        // dialog list and re-sorted.
                        if (!App.h.isNullOrEmpty(text)) {
                            Platform object = new Platform(text);
                            if (App.db.save(object, SaveOptions.ShowToast_PostEvents)) {
                                platforms.add(object);
                                App.h.sortDefault(platforms);
                                return true;
                            }
                        } else {
                            App.h.showToast("Name is required");
                        }

                        return false;
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSave(HashSet<Integer> result) {
                        // Example: {4,5} held before and {5,6} selected now adds 6 and removes 4.
                        // A redraw is posted only if something was added or removed.
                        boolean changes = false;

                        // check removes (remove from found selections, then remove the overall found values which have not been selected)
                        for (Integer filter : result) {
                            if (removedPlatform.contains(filter)) { // was and still is inserted
                                removedPlatform.remove(filter); // remove
                            } else {
                                item.platforms.add(platforms.getById(filter)); // add new selection
                                changes = true; // signal refresh
                            }
                        }

                        // remove unselected/empty state items
                        if (removedPlatform.size() > 0) {
                            for (Integer filter : removedPlatform) {
                                item.platforms.removeById(filter);
                            }
                            changes = true; // signal refresh
                        }

                        // refresh, but only when necessary
                        if (changes) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshPlatforms();
                                }
                            });
                        }
                    }

                    @Override
                    public void onSelect(int position) {
                    }
                }));
            }
        });

        layout_labels.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLabelSelection();
            }
        });
    }

    @Override
    protected void initialize() {
        // View binding happens here; refreshView, which fills the views, relies on these fields
        // being set.
        super.initialize();

        App.trackScreen("HARDWARE_DETAIL");

        layout_labels = (FlowLayout) findViewById(R.id.layout_labels);
        layout_action_buttons = (FlowLayout) findViewById(R.id.layout_action_buttons);

        select_brand = (TextView) findViewById(R.id.select_brand);
        edit_name = (AutoCompleteTextView) findViewById(R.id.edit_name);
        ArrayAdapter<String> adapter_name =
                new ArrayAdapter<>(this, R.layout.list_item_simple_1, getResources().getStringArray(R.array.hardware_name_array));
        edit_name.setAdapter(adapter_name);

        edit_edition = (EditText) findViewById(R.id.edit_edition);
        select_platform = (TextView) findViewById(R.id.select_platform);

        layout_cards = (LinearLayout) findViewById(R.id.layout_cards);
        text_release_date = (TextView) findViewById(R.id.text_release_date);
        image_remove_release_date = (ImageView) findViewById(R.id.image_remove_release_date);
    }

    /**
     * Order of sources: restored JSON state first; then, if that is absent or fails with a logged
     * IOException, the HARDWARE_ID extra; otherwise a new Hardware whose wishlist flag comes from
     * OWNAGE_STATE.
     */
    @Override
    protected Hardware loadItem(Bundle savedInstanceState, JsonReader reader) {
        // from restore
        if (reader != null) {
            try {
                return new Hardware(reader);
            } catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        // Retrieving parameters (extras)
        if (getIntent().hasExtra(HARDWARE_ID)) {
            // The fallback of 0 is never used here, because hasExtra has already been checked.
            return App.db.getById(Hardware.class, getIntent().getIntExtra(HARDWARE_ID, 0));
        } else {
            Hardware hardware = new Hardware();
            String ownage_state = getIntent().getStringExtra(OWNAGE_STATE);
            hardware.is_wishlist_item = Enum.valueOf(OwnageState.class, ownage_state) == OwnageState.Wishlist;
            return hardware;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 339 is the request code used by the label edit action; reopening the dialog rebuilds it
        // from the database, so edited labels show their new state.
        if (requestCode == 339) {
            // show selection again after returning from the label detail
            showLabelSelection();
        }
    }

    /**
     * Each card is disposed before the containers are cleared; the null check skips empty child
     * slots.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //cleanup
        for (int i = 0; i < layout_cards.getChildCount(); i++) {
            Card card = (Card) layout_cards.getChildAt(i);
            if (card != null) card.dispose();
        }

        // clear views
        layout_cards.removeAllViews();
        layout_action_buttons.removeAllViews();
    }

    //region Events

    @Override
    protected boolean onMenuClick(int id) {
        switch (id) {
            case R.id.menu_add_to_homescreen:
                // The cover is loaded in the background and the shortcut is created on the UI
                // thread.
                new CreateShortcutTask().execute();
                return true;
            case R.id.menu_change_image:
                showSelectCoverDialog(this);
                return true;
            case R.id.menu_clone:
                return onClone();
            case R.id.menu_edit_screen_view:
                showChooseVisibleCards();
                return true;
            case R.id.menu_move_to_collection:
                // Flips between wishlist and owned and saves at once; on success the screen
                // closes, and on failure only a toast is shown.
                item.is_wishlist_item = !item.is_wishlist_item;
                if (App.db.save(item, SaveOptions.PostEvents)) {
                    App.h.showToast(String.format("%s moved", item.name));
                    finishWithAnimation();
                } else {
                    App.h.showToast(String.format("%s failed to move", item.name));
                }
                return true;
            case R.id.menu_share:
                return App.h.showShareMenu(this, item);
        }

        // Menu ids not handled above go to the base class.
        return super.onMenuClick(id);
    }

    @Override
    protected void onPopupMenuOpening(PopupMenu popupMenu) {
        // The move entry is shown only when the hardware wishlist setting is on, and its title
        // names the direction the item would move in.
        if (item != null) {
            MenuItem wish_menu_item = popupMenu.getMenu().findItem(R.id.menu_move_to_collection);
            if (wish_menu_item != null) {
                boolean enabled = AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_HARDWARE", AppSettings.ENABLED_HARDWARE_WISHLIST_DEFAULT);
                if (enabled) {
                    wish_menu_item.setVisible(true);
                    wish_menu_item.setTitle(item.is_wishlist_item ? "Move to owned" : "Move to wishlist");
                } else
                    wish_menu_item.setVisible(false);
            }
        }
    }

    @Override
    protected void onPreCreateAction(final Hardware object, final DetailActivity.OnAction onAfter) {
        // With the hardware wishlist enabled, the user chooses where a new item goes; Cancel only
        // closes the dialog, so creation does not continue. Otherwise creation continues straight
        // away, as long as onAfter is not null.
        boolean enabled = AppSettings.getBoolean("SHOW_WISHLIST_TAB_LIST_HARDWARE", AppSettings.ENABLED_HARDWARE_WISHLIST_DEFAULT);
        if (enabled) {
            new AlertDialog.Builder(this)
                    .setTitle("Wishlist or Collection")
                    .setMessage(String.format("Create '%s' in your wishlist or your collection?", edit_name.getText().toString()))
                    .setNeutralButton("Cancel", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setNegativeButton("Wishlist", (dialog, which) -> {
                        object.is_wishlist_item = true;
                        onAfter.continueWith(object);
                    })
                    .setPositiveButton("Collection", (dialog, which) -> {
                        object.is_wishlist_item = false;
                        onAfter.continueWith(object);
                    })
                    .show();
        } else {
            if (onAfter != null)
                onAfter.continueWith(object);
        }
    }

    @Override
    protected boolean persistObject(Hardware object) {
        // Saving goes through saveHardware with PostEvents, not the generic App.db.save used for
        // the move action.
        return App.db.saveHardware(object, SaveOptions.PostEvents);
    }
    //endregion

    @Override
    protected void refreshView() {
        // Rewires the quick label button, fills name, edition and date, and shows the eBay button
        // only for wishlist items. It then refreshes platforms, labels and brand, and starts the
        // card task last.
        findViewById(R.id.action_labels_overflow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenuQuickLabels(v);
            }
        });

        edit_edition.setText(item.edition);

        edit_name.setText(item.name);

        App.h.refreshDate(item.release_date, text_release_date, image_remove_release_date);

        // show certain ebay features when in wishlist mode
        if (item.is_wishlist_item) {
            findViewById(R.id.fab_ebay).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.fab_ebay).setVisibility(View.GONE);
        }

        refreshPlatforms();
        refreshLabels();
        refreshSelectionText(select_brand, item.brand);

        // Cards appear later, when the task finishes; saveViewToObject reads only the cards
        // attached by then.
        new LoadAndShowCardsTask().execute();
    }

    @Override
    protected boolean saveViewToObject(Hardware object) {
        // Name and edition are trimmed; brand and release date come from the view tags, so a
        // cleared selection gives null.
        object.name = edit_name.getText().toString().trim();
        object.edition = edit_edition.getText().toString().trim();
        object.brand = (Brand) select_brand.getTag();

        // The view's date is written as it is, so a date cleared in the view is cleared here too.
        object.release_date = (Date) text_release_date.getTag();

        // also read out each card
        for (int i = 0; i < layout_cards.getChildCount(); i++) {
            HardwareCard card = (HardwareCard) layout_cards.getChildAt(i);
            card.saveViewToObject(object);
        }
        // Always reports success; this method does not validate anything.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_hardware;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_hardware;
    }

    @Override
    protected boolean useDefaultItemTracking() {
        // Default tracking is turned off; trackItemState is called from
        // LoadAndShowCardsTask.onPostExecute once the cards are attached.
        return false;
    }
}
