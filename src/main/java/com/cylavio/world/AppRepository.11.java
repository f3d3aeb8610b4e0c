package com.cylavio.world;

import android.database.Cursor;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Objects.Bus.GameDLCsChangedEvent;
import com.cylavio.world.Objects.Bus.GameDevelopersChangedEvent;
import com.cylavio.world.Objects.Bus.GameFranchisesChangedEvent;
import com.cylavio.world.Objects.Bus.GameGenresChangedEvent;
import com.cylavio.world.Objects.Bus.GameLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.GameLoansChangedEvent;
import com.cylavio.world.Objects.Bus.GameMODsChangedEvent;
import com.cylavio.world.Objects.Bus.GamePlatformsChangedEvent;
import com.cylavio.world.Objects.Bus.GamePublishersChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareBrandsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareItemsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareLabelsChangedEvent;
import com.cylavio.world.Objects.Bus.HardwareLoansChangedEvent;
import com.cylavio.world.Objects.Bus.HardwarePlatformsChangedEvent;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameImport;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GameLoan;
import com.cylavio.world.Objects.Data.GameMOD;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.HardwareItem;
import com.cylavio.world.Objects.Data.HardwareLabel;
import com.cylavio.world.Objects.Data.HardwareLoan;
import com.cylavio.world.Objects.Data.HardwarePlatform;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Repository;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AppRepository extends Repository {

    private static String CLASS_NAME  = "AppRepository";

    /**
     * Non-static inner class, so each instance needs an enclosing AppRepository.
     */
    public class GameListForSelection extends DataObject {
        public String name;
        private String cleaned;
        public String platform_text;

        public GameListForSelection() {
            cleaned = null;
        }

        /**
         * Computed lazily from name and cached in cleaned. If cleanExtended() returns null or
         * empty, the cache stays empty and the cleaning is redone on every call.
         */
        public String getCleanedName() {
            if (App.h.isNullOrEmpty(cleaned)) {
                cleaned = ImportHelper.cleanExtended(name);
            }
            return cleaned;
        }
    }

    /**
     * Builds one T from the cursor it is given. Moving the cursor is left to the caller.
     */
    public interface OnGetItemsForListAction<T> {
        T create(Cursor cursor);
    }

    /**
     * Saves the game row and then each of its tracked child collections. Returns true when the
     * game row itself was saved with changes, even if a later collection batch fails, because
     * those failures are only logged.
     */
    public boolean saveGame(final Game game, final SaveOptions postEvents) {
        boolean success = false;
        // This must be read before save(), because saving a new game gives it an id and would make
        // every game look existing. Cloud sync below is registered with 1 for a new game and 2
        // otherwise.
        boolean isNew = game.id <= 0;

        // A platform with id 0 is saved first, without events, so the game is written after the
        // platform it refers to. A null platform or one that already has an id is left alone.
        if(game.platform != null) {
            if(game.platform.id == 0) {
                save(game.platform, SaveOptions.None);
            }
        }

        // Nothing after this runs when save() reports no changes. Child collections stay pending
        // and no cloud sync is registered.
        if(save(game, postEvents)) {
            success = true;
            App.h.logDebug(CLASS_NAME, "Changes found for game");

            if(!game.gb_imported_detail)
                GBHelper.markForDownloadDetails();

            final Game ag = game;

            // Each collection runs in its own batch with its own try/catch. A failure in one batch
            // does not stop the others. Because acceptChanges() is the last step inside the batch,
            // a failed batch keeps its pending changes for the next save.
            if (game.imports.hasChanges()) {
                try {
                    getDao(GameImport.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {

                            // Imports are bound to the game before saving and post no change
                            // event.
                            for (GameImport item : ag.imports.addedItems) {
                                item.setGame(ag);
                                save(item, SaveOptions.None);
                            }
                            for (GameImport item : ag.imports.changedItems) {
                                item.setGame(ag);
                                save(item, SaveOptions.None);
                            }
                            for (GameImport item : ag.imports.deletedItems) {
                                deleteById(GameImport.class, item.id);
                            }

                            game.imports.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.dlc_items.hasChanges()) {
                try {
                    getDao(GameDLC.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // Ids are collected after save() so that new items report the id they
                            // were just given. A deleted item reports the id it had before
                            // deletion.
                            List<Integer> changedIds = new ArrayList<>();
                            for (GameDLC item : ag.dlc_items.addedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameDLC item : ag.dlc_items.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameDLC item : ag.dlc_items.deletedItems) {
                                deleteById(GameDLC.class, item.id);
                                changedIds.add(item.id);
                            }
                            // The event is posted only when at least one id was collected, and it
                            // is posted before acceptChanges(). A listener reading the collection
                            // during the event still sees the pending lists.
                            if (changedIds.size() > 0)
                                App.bus.post(new GameDLCsChangedEvent(ag.id, changedIds));

                            game.dlc_items.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.mods.hasChanges()) {
                try {
                    getDao(GameMOD.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            for (GameMOD item : ag.mods.addedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameMOD item : ag.mods.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameMOD item : ag.mods.deletedItems) {
                                deleteById(GameMOD.class, item.id);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameMODsChangedEvent(ag.id, changedIds));

                            game.mods.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.developers.hasChanges()) {
                try {
                    getDao(GameDeveloper.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Only added and deleted items are handled for developer links; the
                            // collection's changed items are not written here. A developer with id
                            // 0 is created first, with the caller's event option, so the link row
                            // gets a real developer id.
                            for (Developer item : ag.developers.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GameDeveloper(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Developer item : ag.developers.deletedItems) {
                                // Deletion removes only the GameDeveloper link, found by game and
                                // the developer_id column. The developer row itself stays.
                                removeGameLink(GameDeveloper.class, "developer_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameDevelopersChangedEvent(ag.id, changedIds));

                            game.developers.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.franchises.hasChanges()) {
                try {
                    getDao(GameFranchise.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Same pattern as developers. A new franchise is saved before its
                            // link, and deletion only removes the GameFranchise link.
                            for (Franchise item : ag.franchises.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GameFranchise(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Franchise item : ag.franchises.deletedItems) {
                                removeGameLink(GameFranchise.class, "franchise_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameFranchisesChangedEvent(ag.id, changedIds));

                            game.franchises.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.genres.hasChanges()) {
                try {
                    getDao(GameGenre.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Same pattern as developers. A new genre is saved before its link,
                            // and deletion only removes the GameGenre link.
                            for (Genre item : ag.genres.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GameGenre(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Genre item : ag.genres.deletedItems) {
                                removeGameLink(GameGenre.class, "genre_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameGenresChangedEvent(ag.id, changedIds));

                            game.genres.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.labels.hasChanges()) {
                try {
                    getDao(GameLabel.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Unlike developers or genres, labels are never created here. A label
                            // with id 0 gets a link row carrying id 0.
                            for (Label item : ag.labels.addedItems) {
                                save(new GameLabel(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Label item : ag.labels.deletedItems) {
                                removeGameLink(GameLabel.class, "label_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameLabelsChangedEvent(ag.id, changedIds));

                            game.labels.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.loans.hasChanges()) {
                try {
                    getDao(GameLoan.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // New loans are saved with the caller's event option, while changed
                            // loans are saved without events. Deleted loans go through delete()
                            // with the object rather than by id.
                            for (GameLoan item : ag.loans.addedItems) {
                                save(item, postEvents);
                                changedIds.add(item.id);
                            }
                            for (GameLoan item : ag.loans.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (GameLoan item : ag.loans.deletedItems) {
                                delete(GameLoan.class, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GameLoansChangedEvent(ag.id, changedIds));

                            game.loans.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (game.publishers.hasChanges()) {
                try {
                    getDao(GamePublisher.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Same pattern as developers. A new publisher is saved before its
                            // link, and deletion only removes the GamePublisher link.
                            for (Publisher item : ag.publishers.addedItems) {
                                if (item.id == 0)
                                    save(item, postEvents);
                                save(new GamePublisher(ag, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Publisher item : ag.publishers.deletedItems) {
                                removeGameLink(GamePublisher.class, "publisher_id", ag, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new GamePublishersChangedEvent(ag.id, changedIds));

                            game.publishers.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            // Runs even when a child batch above failed, since those failures were swallowed.
            registerGameForCloudSync(game, isNew ? 1 : 2);

        } else {
            App.h.logDebug(CLASS_NAME, "No changes found for game");
        }
        return success;
    }

    /**
     * Hardware counterpart of saveGame: saves the row, then items, loans, platform links and label
     * links in separate batches. No cloud sync is registered for hardware.
     */
    public boolean saveHardware(final Hardware hardware, final SaveOptions postEvents) {
        boolean success = false;

        if(save(hardware, postEvents)) {
            success = true;

            if(!hardware.gb_imported_detail)
                GBHelper.markForDownloadDetails();

            if (hardware.items.hasChanges()) {
                try {
                    getDao(HardwareItem.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Items are saved through App.db rather than this instance's save().
                            // Ids are collected after saving so new items report their assigned
                            // id.
                            for (HardwareItem item : hardware.items.addedItems) {
                                App.db.save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (HardwareItem item : hardware.items.changedItems) {
                                App.db.save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (HardwareItem item : hardware.items.deletedItems) {
                                App.db.deleteById(HardwareItem.class, item.id);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwareItemsChangedEvent(hardware.id, changedIds));

                            hardware.items.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (hardware.loans.hasChanges()) {
                try {
                    getDao(HardwareLoan.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // As with game loans, added loans use the caller's event option and
                            // changed loans are saved without events.
                            for (HardwareLoan item : hardware.loans.addedItems) {
                                save(item, postEvents);
                                changedIds.add(item.id);
                            }
                            for (HardwareLoan item : hardware.loans.changedItems) {
                                save(item, SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (HardwareLoan item : hardware.loans.deletedItems) {
                                delete(HardwareLoan.class, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwareLoansChangedEvent(hardware.id, changedIds));

                            hardware.loans.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (hardware.platforms.hasChanges()) {
                try {
                    getDao(HardwarePlatform.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Platforms are only linked, never created here. Deletion removes just
                            // the HardwarePlatform link row.
                            for (Platform item : hardware.platforms.addedItems) {
                                save(new HardwarePlatform(hardware, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Platform item : hardware.platforms.deletedItems) {
                                removeHardwareLink(HardwarePlatform.class, "platform_id", hardware, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwarePlatformsChangedEvent(hardware.id, changedIds));

                            hardware.platforms.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }

            if (hardware.labels.hasChanges()) {
                try {
                    getDao(HardwareLabel.class).callBatchTasks(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            List<Integer> changedIds = new ArrayList<>();
                            // Labels are only linked, never created here. Deletion removes just
                            // the HardwareLabel link row.
                            for (Label item : hardware.labels.addedItems) {
                                save(new HardwareLabel(hardware, item), SaveOptions.None);
                                changedIds.add(item.id);
                            }
                            for (Label item : hardware.labels.deletedItems) {
                                removeHardwareLink(HardwareLabel.class, "label_id", hardware, item);
                                changedIds.add(item.id);
                            }
                            if (changedIds.size() > 0)
                                App.bus.post(new HardwareLabelsChangedEvent(hardware.id, changedIds));

                            hardware.labels.acceptChanges();
                            return null;
                        }
                    });
                } catch(Exception ex) {
                    App.h.logException(CLASS_NAME, ex);
                }
            }
        }
        return success;
    }

    /**
     * Returns true only when save() reported changes. Details are requested only for a platform
     * whose detail import flag is still false.
     */
    public boolean savePlatform(final Platform platform, final SaveOptions postEvents) {
        boolean success = false;
        if(save(platform, postEvents)) {
            success = true;

            if(!platform.gb_imported_detail)
                GBHelper.markForDownloadDetails();

        }
        return success;
    }

    /**
     * Bulk update in one SQL statement. This goes around the per-object save(), so the change
     * event is posted by hand.
     */
    public void updateBrandIdOnHardware(int brandId, List<Integer> hardwareIds) {
        Stopwatch sw = new Stopwatch();
        try {
            // Only int ids and an int brand id are formatted into the statement. For example,
            // brand 7 with ids [3, 5] builds "UPDATE Hardware SET brand_id = 7 WHERE id IN (" +
            // join([3, 5]) + ")".
            String sql = String.format("UPDATE Hardware SET brand_id = %s WHERE id IN (%s)", brandId, App.h.join(hardwareIds));
            execSQL(sql);
            // Posted only after execSQL returns. If the update throws, no event is sent, but the
            // finally block still logs the timing.
            App.bus.post(new HardwareBrandsChangedEvent(hardwareIds, brandId));
        } finally {
            sw.logTime(String.format("updateBrandIdOnHardware to '%s' for %s hardware", brandId, hardwareIds.size()));
        }
    }

    /**
     * Bulk counterpart of setting game.platform for many games. Because no Game objects are saved,
     * cloud sync and the change event have to be issued here.
     */
    public void updatePlatformIdOnGames(int platformId, List<Integer> gameIds) {
        Stopwatch sw = new Stopwatch();
        try {
            String sql = String.format("UPDATE Game SET platform_id = %s WHERE id IN (%s)", platformId, App.h.join(gameIds));
            execSQL(sql);
            // Passes 2, the same value saveGame passes for an existing game, since every id in the
            // list already exists.
            App.db.registerGameIdsForCloudSync(gameIds, 2);
            App.bus.post(new GamePlatformsChangedEvent(gameIds, platformId));
        } finally {
            // Logged whether or not the update succeeded. The count is the size of the list passed
            // in, not the number of rows the database changed.
            sw.logTime(String.format("updatePlatformIdOnGames to '%s' for %s games", platformId, gameIds.size()));
        }
    }

    public void takeActions() {
    }
}
