/*
 * Static helpers that open selection dialogs for games, hardware and the catalog records linked to
 * them, and write the user's choice back through App.db. Each method loads its candidates from
 * App.db, builds a dialog around an anonymous OnAction callback, shows it with App.h.showDialog
 * and returns true at once; the real work happens later inside the callbacks. Dialogs that act in
 * onSelect write one chosen value and hand the picked object to OnShowSelection. Dialogs that act
 * in onSave use a Links object, loaded before the dialog opens, to turn the added and removed
 * items into link records, then call OnShowSelection with null.
 */
package com.cylavio.world;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.Filters.HardwareFilter;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceWithNewDialog2;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world.UI.Fragments.Dialog.SelectGameDialog;
import com.cylavio.world.UI.Fragments.Dialog.SelectHardwareDialog;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Objects.Links;
import com.cylavio.world._common.Objects.ListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields; all state lives in local variables captured by each dialog's anonymous
 * callbacks, which is why lists and Links are declared final.
 */
public class ViewActions {

    /**
     * Caller callback. The single-pick methods pass the chosen object, while the link-saving
     * methods pass null once saving is done, so callers of those must reload whatever they
     * display.
     */
    public interface OnShowSelection<T> {
        void onDone(T obj);
    }

    //region SelectGame
    public static boolean showSelectionGame(String title, Activity activity, String tag, OnShowSelection<Game> onShowSelection) {
        // Rows are lightweight selection entries; only their id is used later, to load the full
        // Game.
        List<AppRepository.GameListForSelection> dataIn = App.db.getGameListForSelection();

        SelectGameDialog dialog = new SelectGameDialog(title, dataIn, tag, new MultipleChoiceWithNewDialog2.OnAction<AppRepository.GameListForSelection>() {
            @Override
            public void onSelect(AppRepository.GameListForSelection object) {
                // The null check lets callers open the dialog without a callback. The full record
                // is fetched by id only when an item is actually picked, and the result of getById
                // is cast to Game.
                if (onShowSelection != null)
                    onShowSelection.onDone((Game) App.db.getById(Game.class, object.id));
            }

            // Search, save, create and cancel are left empty, so picking an item is the only
            // action this dialog performs.
            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<AppRepository.GameListForSelection> added, List<AppRepository.GameListForSelection> removed) {

            }

            @Override
            public void onCreateObject(String name) {

            }

            @Override
            public void onCancel() {

            }

        });

        // Showing the dialog is the last step, after the data and callbacks are in place; the
        // method returns before the user picks anything.
        App.h.showDialog(activity, dialog);

        // Returns true unconditionally; the outcome reaches the caller later through the callback,
        // not through this value.
        return true;
    }
    //endregion

    //region SelectBrand
    public static boolean showSelectionBrand(Activity activity, final List<Integer> hardwareIds, final OnShowSelection<Brand> onShowSelection) {
        // The list is final because onCreateObject prepends to it while the dialog is open, so
        // sortDefault must return a list that supports add.
        final List<Brand> list = App.h.sortDefault(App.h.sortDefault(App.db.getAll(Brand.class)));

        MultipleChoiceWithNewDialog2<Brand> dialog = new MultipleChoiceWithNewDialog2<>("Select brand", R.layout.dialog_select_brand, list, new MultipleChoiceWithNewDialog2.OnAction<Brand>() {
            @Override
            public void onSelect(Brand object) {
                // With null hardwareIds the dialog only picks a brand; otherwise the brand id and
                // the given hardware ids are passed to updateBrandIdOnHardware before the caller
                // is told.
                if (hardwareIds != null) {
                    App.db.updateBrandIdOnHardware(object.id, hardwareIds);
                }

                if (onShowSelection != null)
                    onShowSelection.onDone(object);
            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Brand> added, List<Brand> removed) {

            }

            @Override
            public void onCreateObject(final String name) {
                // A brand is created from the typed name alone. It is prepended only when insert
                // reports success, so a failed insert leaves the list unchanged, and a new entry
                // appears at the top regardless of the sort order.
                Brand object = new Brand(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);

        return true;
    }
    //endregion


    //region SelectHardware
    public static boolean showSelectionHardware(Activity activity, String title, final OnShowSelection<Hardware> onShowSelection) {
        // A default HardwareFilter with GroupHardwareBy.none requests the hardware rows without
        // grouping; the rows are then sorted before display.
        List<HardwareListViewObject> hv = App.db.getListHardwares(new HardwareFilter(), GroupHardwareBy.none);
        hv = App.h.sortDefault(hv);

        SelectHardwareDialog dialog = new SelectHardwareDialog(hv, title, new MultipleChoiceWithNewDialog2.OnAction<HardwareListViewObject>() {
            @Override
            public void onSelect(HardwareListViewObject object) {
                // As in the game dialog, the selected row carries only an id, so the full Hardware
                // is loaded by id before being handed to the caller.
                if (onShowSelection != null)
                    onShowSelection.onDone((Hardware) App.db.getById(Hardware.class, object.id));
            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<HardwareListViewObject> added, List<HardwareListViewObject> removed) {

            }

            @Override
            public void onCreateObject(String name) {

            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion

    //region SelectDeveloper

    public static boolean showSelectionDeveloper(Activity activity, final List<Integer> gameIds, final OnShowSelection onShowSelection) {
        final List<Developer> list = App.h.sortDefault(App.db.getAll(Developer.class));
        // Loaded once before the dialog opens. It supplies the dialog's initial state through
        // getLinkedForAll and is reused in onSave, so both steps work through the same instance.
        final Links links = App.db.getLinksByGameIds(Developer.class, gameIds);

        // The constructor form with an extra "Apply" label is used for link editing; the result of
        // getLinkedForAll, computed over the full candidate list and the game ids, is passed in as
        // the dialog's initial state.
        MultipleChoiceWithNewDialog2<Developer> dialog = new MultipleChoiceWithNewDialog2<>("Select Developers", "Apply", R.layout.dialog_select_developers, list, links.getLinkedForAll(list, gameIds), new MultipleChoiceWithNewDialog2.OnAction<Developer>() {

            @Override
            public void onSelect(Developer object) {

            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Developer> added, List<Developer> removed) {
                // saveChanges receives only the difference the dialog reports. createLink is its
                // factory for new join records, with controlId as the game id and listId as the
                // developer id; for example game 7 with added developer 3 becomes
                // GameDeveloper(Game 7, Developer 3).
                links.saveChanges(GameDeveloper.class, gameIds, added, removed, new Links.OnSaveChanges<GameDeveloper>() {
                    @Override
                    public GameDeveloper createLink(int controlId, int listId) {
                        return new GameDeveloper(new Game(controlId), new Developer(listId));
                    }

                    @Override
                    public void onChangesSaved() {
                        // Sync registration and the caller notification run only after the link
                        // changes are saved; the value 2 is passed as given. The caller receives
                        // null rather than a selection.
                        App.db.registerGameIdsForCloudSync(gameIds, 2);

                        if (onShowSelection != null)
                            onShowSelection.onDone(null);
                    }
                });
            }

            @Override
            public void onCreateObject(final String name) {
                // Same create-then-prepend rule as in the brand dialog: only a successful insert
                // adds the developer to the top of the shown list.
                Developer object = new Developer(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion

    //region SelectFranchise

    public static boolean showSelectionFranchise(Activity activity, final List<Integer> gameIds, final OnShowSelection onShowSelection) {
        // Same flow as the developer dialog, with Franchise and GameFranchise in place of
        // Developer and GameDeveloper.
        final List<Franchise> list = App.h.sortDefault(App.db.getAll(Franchise.class));
        final Links links = App.db.getLinksByGameIds(Franchise.class, gameIds);

        MultipleChoiceWithNewDialog2<Franchise> dialog = new MultipleChoiceWithNewDialog2<>("Select Franchises", "Apply", R.layout.dialog_select_franchises, list, links.getLinkedForAll(list, gameIds), new MultipleChoiceWithNewDialog2.OnAction<Franchise>() {
            @Override
            public void onSelect(Franchise object) {

            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Franchise> added, List<Franchise> removed) {
                links.saveChanges(GameFranchise.class, gameIds, added, removed, new Links.OnSaveChanges<GameFranchise>() {
                    @Override
                    public GameFranchise createLink(int controlId, int listId) {
                        // controlId is a game id and listId a franchise id, matching the argument
                        // order of the GameFranchise constructor.
                        return new GameFranchise(new Game(controlId), new Franchise(listId));
                    }

                    @Override
                    public void onChangesSaved() {
                        App.db.registerGameIdsForCloudSync(gameIds, 2);

                        if (onShowSelection != null)
                            onShowSelection.onDone(null);
                    }
                });
            }

            @Override
            public void onCreateObject(final String name) {
                Franchise object = new Franchise(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion
    //region SelectGenre

    public static boolean showSelectionGenre(Activity activity, final List<Integer> gameIds, final OnShowSelection onShowSelection) {
        // Same flow as the developer dialog, with Genre candidates saved as GameGenre links.
        final List<Genre> list = App.h.sortDefault(App.db.getAll(Genre.class));
        final Links links = App.db.getLinksByGameIds(Genre.class, gameIds);

        MultipleChoiceWithNewDialog2<Genre> dialog = new MultipleChoiceWithNewDialog2<>("Select genres", "Apply", R.layout.dialog_select_genres, list, links.getLinkedForAll(list, gameIds), new MultipleChoiceWithNewDialog2.OnAction<Genre>() {
            @Override
            public void onSelect(Genre object) {

            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Genre> added, List<Genre> removed) {
                links.saveChanges(GameGenre.class, gameIds, added, removed, new Links.OnSaveChanges<GameGenre>() {
                    @Override
                    public GameGenre createLink(int controlId, int listId) {
                        return new GameGenre(new Game(controlId), new Genre(listId));
                    }

                    @Override
                    public void onChangesSaved() {
                        App.db.registerGameIdsForCloudSync(gameIds, 2);

                        if (onShowSelection != null)
                            onShowSelection.onDone(null);
                    }
                });
            }

            @Override
            public void onCreateObject(final String name) {
                Genre object = new Genre(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion

    //region SelectLabelForGame

    public static boolean showSelectionLabelForGame(Activity activity, final List<Integer> gameIds, final OnShowSelection onShowSelection, final boolean showWishlistLabels) {
        // Labels carry separate hide flags for the game view and the game wishlist;
        // showWishlistLabels chooses which flag removes a label from the candidates.
        final List<Label> list = App.h.sortDefault(App.db.getAll(Label.class));
        // Walking from the end keeps removals from shifting unvisited entries: with labels A, B, C
        // where A and B are hidden, index 2 stays and indexes 1 and 0 are removed, leaving C. A
        // forward loop would remove A, then move on to C and skip B.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (showWishlistLabels) {
                if (list.get(i).hide_on_game_wishlist)
                    list.remove(i);
            } else {
                if (list.get(i).hide_on_game)
                    list.remove(i);
            }
        }

        // Links are read after filtering, and getLinkedForAll below sees only the labels that
        // survived the hide flags.
        final Links links = App.db.getLinksByGameIds(Label.class, gameIds);

        MultipleChoiceWithNewDialog2<Label> dialog = new MultipleChoiceWithNewDialog2<>("Select Labels", "Apply", R.layout.dialog_select_labels, list, links.getLinkedForAll(list, gameIds), new MultipleChoiceWithNewDialog2.OnAction<Label>() {
            @Override
            public void onSelect(Label object) {

            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Label> added, List<Label> removed) {
                // Same diff-and-factory flow as the developer dialog, producing GameLabel records
                // that pair a game id with a label id.
                links.saveChanges(GameLabel.class, gameIds, added, removed, new Links.OnSaveChanges<GameLabel>() {
                    @Override
                    public GameLabel createLink(int controlId, int listId) {
                        return new GameLabel(new Game(controlId), new Label(listId));
                    }

                    @Override
                    public void onChangesSaved() {
                        App.db.registerGameIdsForCloudSync(gameIds, 2);

                        if (onShowSelection != null)
                            onShowSelection.onDone(null);
                    }
                });
            }

            @Override
            public void onCreateObject(final String name) {
                // Newly created labels go straight into the shown list; the hide-flag filter above
                // runs only when the dialog is built.
                Label object = new Label(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion

    //region SelectPlatform
    public static boolean showSelectionPlatform(Activity activity, final List<Integer> gameIds, final OnShowSelection<Platform> onShowSelection) {
        // Single-pick platform dialog for games. It is the only dialog here whose onSearch is
        // filled in, offering entries from PlatformResults that are not yet present locally.
        final List<Platform> list = App.h.sortDefault(App.db.getAll(Platform.class));

        MultipleChoiceWithNewDialog2<Platform> dialog = new MultipleChoiceWithNewDialog2<>("Select platform", R.layout.dialog_select_platform, list, new MultipleChoiceWithNewDialog2.OnAction<Platform>() {
            @Override
            public void onSelect(Platform object) {
                // With null gameIds the choice is only returned; otherwise updatePlatformIdOnGames
                // receives the platform id and the game ids before the caller is told.
                if (gameIds != null) {
                    App.db.updatePlatformIdOnGames(object.id, gameIds);
                }

                if (onShowSelection != null)
                    onShowSelection.onDone(object);
            }

            @Override
            public void onCreateObject(final String name) {
                Platform object = new Platform(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onSave(List<Platform> added, List<Platform> removed) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSearch(final ListView lv) {
                // Indexes every entry of PlatformResults by igdb_id, so a clicked list item, which
                // carries only that id, can be mapped back to its full result.
                final HashMap<Integer, PlatformResult> hashIgdbId = new HashCollection<Integer, PlatformResult>() {
                    @Override
                    public Integer getProperty(PlatformResult object) {
                        return object.igdb_id;
                    }
                }.getHash(PlatformResults.getInstance());

                // Local platforms are indexed by the same igdb_id so that catalog entries already
                // present locally can be left out of the list.
                final HashMap<Integer, Platform> hashLocalExistingPlatforms = new HashCollection<Integer, Platform>() {
                    @Override
                    public Integer getProperty(Platform object) {
                        return object.igdb_id;
                    }
                }.getHash(App.db.getAll(Platform.class));

                // Each remaining entry becomes a ListItem with a null subtext and its igdb_id as
                // the id; for example, if the catalog holds ids 6, 48 and 49 and a local platform
                // has igdb_id 48, only 6 and 49 are listed.
                List<ListItem> listViewObjects = new ArrayList<>();
                for (PlatformResult info : PlatformResults.getInstance()) {
                    if (!hashLocalExistingPlatforms.containsKey(info.igdb_id))
                        listViewObjects.add(new ListItem(info.name, null, info.igdb_id));
                }

                // Items with equal subtext are ordered by text; otherwise an item goes before one
                // whose subtext is empty. Every item built above has a null subtext, so the order
                // depends on how App.h.isEqual treats two nulls.
                Collections.sort(listViewObjects, new Comparator<ListItem>() {
                    @Override
                    public int compare(ListItem o1, ListItem o2) {
                        if (App.h.isEqual(o1.subtext, o2.subtext))
                            return App.h.compareTo(o1.text, o2.text);
                        else if (App.h.isNullOrEmpty(o2.subtext))
                            return -1;
                        else
                            return 1;
                    }
                });

                SelectFromListDialog selectFromListDialog = new SelectFromListDialog("Add platform (Online database)", listViewObjects, new SelectFromListDialog.OnAction() {
                    @Override
                    public void onItemClicked(ListItem item) {
                        // The clicked item's id is the igdb_id, looked up in hashIgdbId and
                        // converted to a Platform by IgdbHelper; the result is added at index 0 of
                        // the in-memory candidate list.
                        Platform ro = IgdbHelper.getPlatform(hashIgdbId.get(item.id));
                        list.add(0, ro);
                        // The cast requires the ListView handed to onSearch to use an
                        // ArrayAdapter, otherwise a ClassCastException is thrown;
                        // notifyDataSetChanged then asks the view to redraw after the list change.
                        ArrayAdapter<Platform> ad = (ArrayAdapter<Platform>) lv.getAdapter();
                        ad.notifyDataSetChanged();
                    }
                });

                App.h.showDialog(activity, selectFromListDialog);
            }
        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion

    //region SelectLabelForHardware

    public static boolean showSelectionLabelForHardware(Activity activity, final List<Integer> hardwareIds, final OnShowSelection onShowSelection, final boolean showWishlistLabels) {
        // Same backward filter as for game labels, using the hardware and hardware-wishlist hide
        // flags instead.
        final List<Label> list = App.h.sortDefault(App.db.getAll(Label.class));
        for (int i = list.size() - 1; i >= 0; i--) {
            if (showWishlistLabels) {
                if (list.get(i).hide_on_hardware_wishlist)
                    list.remove(i);
            } else {
                if (list.get(i).hide_on_hardware)
                    list.remove(i);
            }
        }

        // Links are loaded by hardware ids here, so controlId in createLink below is a hardware
        // id.
        final Links links = App.db.getLinksByHardwareIds(Label.class, hardwareIds);

        MultipleChoiceWithNewDialog2<Label> dialog = new MultipleChoiceWithNewDialog2<>("Select Labels", "Apply", R.layout.dialog_select_labels, list, links.getLinkedForAll(list, hardwareIds), new MultipleChoiceWithNewDialog2.OnAction<Label>() {
            @Override
            public void onSelect(Label object) {

            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Label> added, List<Label> removed) {
                links.saveChanges(HardwareLabel.class, hardwareIds, added, removed, new Links.OnSaveChanges<HardwareLabel>() {
                    @Override
                    public HardwareLabel createLink(int controlId, int listId) {
                        return new HardwareLabel(new Hardware(controlId), new Label(listId));
                    }

                    // Unlike the game-linked dialogs, hardware saves register nothing for cloud
                    // sync; only the caller is notified, with null.
                    @Override
                    public void onChangesSaved() {
                        if (onShowSelection != null)
                            onShowSelection.onDone(null);
                    }
                });
            }

            @Override
            public void onCreateObject(final String name) {
                Label object = new Label(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion

    //region SelectPlatform for hardware

    public static boolean showSelectionPlatformsForHardware(Activity activity, final List<Integer> hardwareIds, final OnShowSelection onShowSelection) {
        // Multi-link counterpart of showSelectionPlatform for hardware: instead of writing one
        // platform id, it saves the added and removed HardwarePlatform links.
        final List<Platform> list = App.h.sortDefault(App.db.getAll(Platform.class));
        final Links links = App.db.getLinksByHardwareIds(Platform.class, hardwareIds);

        MultipleChoiceWithNewDialog2<Platform> dialog = new MultipleChoiceWithNewDialog2<>("Select Platforms", "Apply", R.layout.dialog_select_platform, list, links.getLinkedForAll(list, hardwareIds), new MultipleChoiceWithNewDialog2.OnAction<Platform>() {
            @Override
            public void onSelect(Platform object) {

            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Platform> added, List<Platform> removed) {
                links.saveChanges(HardwarePlatform.class, hardwareIds, added, removed, new Links.OnSaveChanges<HardwarePlatform>() {
                    @Override
                    public HardwarePlatform createLink(int controlId, int listId) {
                        // controlId is a hardware id and listId a platform id, matching the
                        // HardwarePlatform constructor's argument order.
                        return new HardwarePlatform(new Hardware(controlId), new Platform(listId));
                    }

                    @Override
                    public void onChangesSaved() {
                        if (onShowSelection != null)
                            onShowSelection.onDone(null);
                    }
                });
            }

            @Override
            public void onCreateObject(final String name) {
                // Same create-then-prepend rule as the other dialogs: only a successful insert
                // puts the new platform at the top of the list.
                Platform object = new Platform(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion

    //region SelectPublisher

    public static boolean showSelectionPublisher(Activity activity, final List<Integer> gameIds, final OnShowSelection onShowSelection) {
        // Same flow as the developer dialog, with Publisher candidates saved as GamePublisher
        // links and the games registered for cloud sync afterwards.
        final List<Publisher> list = App.h.sortDefault(App.db.getAll(Publisher.class));
        final Links links = App.db.getLinksByGameIds(Publisher.class, gameIds);

        MultipleChoiceWithNewDialog2<Publisher> dialog = new MultipleChoiceWithNewDialog2<>("Select Publishers", "Apply", R.layout.dialog_select_publishers, list, links.getLinkedForAll(list, gameIds), new MultipleChoiceWithNewDialog2.OnAction<Publisher>() {
            @Override
            public void onSelect(Publisher object) {

            }

            @Override
            public void onSearch(final ListView lv) {

            }

            @Override
            public void onSave(List<Publisher> added, List<Publisher> removed) {
                links.saveChanges(GamePublisher.class, gameIds, added, removed, new Links.OnSaveChanges<GamePublisher>() {
                    @Override
                    public GamePublisher createLink(int controlId, int listId) {
                        // controlId is a game id and listId a publisher id, matching the
                        // GamePublisher constructor's argument order.
                        return new GamePublisher(new Game(controlId), new Publisher(listId));
                    }

                    @Override
                    public void onChangesSaved() {
                        App.db.registerGameIdsForCloudSync(gameIds, 2);

                        if (onShowSelection != null)
                            onShowSelection.onDone(null);
                    }
                });
            }

            @Override
            public void onCreateObject(final String name) {
                Publisher object = new Publisher(name);
                if (App.db.insert(object, SaveOptions.ShowToast_PostEvents)) {
                    list.add(0, object);
                }
            }

            @Override
            public void onCancel() {

            }

        });

        App.h.showDialog(activity, dialog);
        return true;
    }
    //endregion
}
