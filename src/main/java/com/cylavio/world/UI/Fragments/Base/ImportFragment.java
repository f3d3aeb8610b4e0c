/*
 * Imports a user's games from an outside source into the local collection, either by matching each
 * entry against an online game database or by creating it directly. A subclass supplies the
 * entries through getLoadGamesTask or a JSON cache. resultImportedGames sorts them into
 * import_games, and reloadProcessedGames filters out owned and ignored entries into
 * import_games_processed, the list that backs the adapter. Row actions and the match-all and
 * create-all buttons call addGame, which marks an entry busy and queues it on toMatch or toCreate
 * according to actionType; MatchGamesAsync and CreateGamesAsync then drain those queues in the
 * background. The mark helpers update per-entry flags and counters, and checkActionBusyState sets
 * actionType back to None once no entry is busy, which brings the action buttons back.
 */
package com.cylavio.world.UI.Fragments.Base;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.GiantBomb.Objects.GBGame;
import com.cylavio.world.Import.GiantBomb.Objects.GBPlatform;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.InternetGamesDB.IGDB2Helper;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Game;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Games;
import com.cylavio.world.Import.TheGamesDB.Objects.TGDBGame;
import com.cylavio.world.Interfaces.IToJson;
import com.cylavio.world.Modules.SearchModule.AsyncTasks.DownloadAsGameAsyncTask;
import com.cylavio.world.Modules.SearchModule.Enumerations.Regions;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.Fragments.SearchGamesByNameAndOrPlatformsFragment;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameDetail.DetailGameReleaseDateResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDLC;
import com.cylavio.world.Objects.Data.GameImport;
import com.cylavio.world.Objects.Volley.JsonVolleyRequest;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.cylavio.world.UI.Activities.SettingsActivity;
import com.cylavio.world.UI.Adapters.ImportGameListAdapter2;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world.ViewActions;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.ListItem;
import com.cylavio.world._common.Objects.Stopwatch;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Generic over the import entry type so subclasses get typed callbacks; implementing
 * ShowcaseHelper.IShowcase lets loadShowcase supply the tutorial steps shown over this screen.
 */
public abstract class ImportFragment<T extends ImportGame> extends Fragment implements ShowcaseHelper.IShowcase
{
    /**
     * These values are stored as the tag of select_online_database by setOnlineDBText. They are
     * read back with an int cast when choosing failure messages and when checking for a Giant Bomb
     * key before match-all.
     */
    public static final int ONLINE_DB_THEGAMESDB = 1;
    public static final int ONLINE_DB_GIANTBOMB = 2;
    public static final int ONLINE_DB_ALL = 3;
    public static final int ONLINE_DB_INTERNETGAMESDB = 4;

    public static String CLASS_NAME = "ImportFragment";
    /**
     * Failure text used when the combined database choice finds no exact match; the
     * single-database variant adds a hint to try another database.
     */
    public static final String NOT_FOUND_WITH_EXACT_TITLE = "Not found with exact title & platform.\nUse 'MANUAL SEARCH'/'CREATE'";
    public static final String NOT_FOUND_WITH_EXACT_TITLE_NO_GB = "Not found with exact title & platform.\nUse 'MANUAL SEARCH'/'CREATE'\nCould not search Giant Bomb. Request personal Giant Bomb API Key & reset IP (See settings for more information)";

    /**
     * Separates the ignored import ids inside the one string stored per import type, shared by
     * ignoreGame, unignoreGame and getHashIgnoredIds.
     */
    private static final String IGNORE_SEPERATOR = "@\u00b5@";
    private int showcase_click_counter = 0;
    protected ListView list_games;
    protected TextView text_is_cached;
    protected ProgressBar progressBar;
    protected LinearLayout layout_how_to;
    protected SearchView search_view;
    protected EditText edit_search;
    protected TextView select_platform;
    protected CheckBox check_add_to_wishlist;
    protected CheckBox check_add_to_wishlist_top;
    protected TextView text_info;
    protected View layout_line2;
    protected TextView text_file_name;
    private TextView select_online_database;
    private View text_request_gb_key;
    protected View layout_csv_columns;
    /**
     * Handles kept so cancelRequestThread and the cancel helpers can stop whichever task is still
     * running.
     */
    private AsyncTask<Void, Void, Void> matchGamesTask;
    private AsyncTask<Void, Void, List<T>> loadGamesTask;
    private AsyncTask<Void, Void, Void> createGamesTask;

    protected View layout_actions;
    protected View layout_create_all;
    protected View layout_match_all;
    protected View layout_process_item;
    protected View progressBar_actions;
    private View action_stop;

    private ShowcaseView showcaseView;
    /**
     * Set for the duration of reloadProcessedGames so a nested or overlapping call, for example
     * from onResume, does nothing.
     */
    private boolean is_reloading;
    /**
     * Becomes true once the first list has been shown; onResume refreshes only after that.
     */
    private boolean isInitialized = false;
    /**
     * Gate for the bulk actions: None lets a new action start, and addGame reads the current value
     * to decide which queue an entry joins.
     */
    private ActionType actionType = ActionType.None;
    private SearchGamesByNameAndOrPlatformsFragment manualSearchFragment;
    /**
     * Filtered view of import_games that the list adapter shows: every entry when
     * isShowingAllGames is set, otherwise only entries that are neither owned nor ignored.
     */
    protected List<T> import_games_processed = new ArrayList<T>();
    protected List<T> import_games = new ArrayList<T>();
    protected boolean isShowingAllGames = false;
    protected int todoCount = 0;
    protected int importedCount = 0;
    protected int failedCount = 0;
    /**
     * Pending requests that onDestroy cancels when they have neither been cancelled nor delivered
     * a response.
     */
    protected List<JsonVolleyRequest> importGameRequests = new ArrayList<JsonVolleyRequest>();
    /**
     * Work queues filled on the UI thread by addGame and drained by polling in MatchGamesAsync and
     * CreateGamesAsync.
     */
    private Queue<GameToProcess> toMatch = new LinkedList<>();
    private Queue<GameToProcess> toCreate = new LinkedList<>();
    /**
     * Kept from onCreateOptionsMenu so showMenu and hideMenu can toggle every item while a load
     * runs; while it is still null both helpers return without doing anything.
     */
    private Menu menu;
    private View bottomSheet;

    /**
     * Used as the suffix of the stored ignore list key and as the type recorded on each GameImport
     * link, which keeps entries from different sources apart.
     */
    protected abstract String getImportType();

    /**
     * Builds a collection game from an entry without online data; used by CreateGamesAsync and by
     * the row's convert action.
     */
    protected abstract Game createGame(T importGame);

    /**
     * A value above zero is inflated into layout_how_to by onViewCreated.
     */
    protected abstract int getHowToLayoutId();

    /**
     * Logs each platform text that cannot be mapped, sharing the two sets across the loop so a
     * platform seen many times is reported once per call.
     */
    private void checkPlatformMapping(List<T> games)
    {
        HashSet<String> reported = new HashSet<>();
        HashSet<String> reportedUrls = new HashSet<>();

        for (T importGame : games)
        {
            final String platform = getPlatformText(importGame);

            checkPlatformMapping(reported, reportedUrls, importGame, platform);
        }
    }

    /**
     * An empty platform is not checked. A null result from getGBPlatformNames means the text has
     * no mapping at all; otherwise each mapped name is checked for a known Giant Bomb id and url.
     */
    protected void checkPlatformMapping(HashSet<String> reported, HashSet<String> reportedUrls, T importGame, String platform)
    {
        if (App.h.isNullOrEmpty(platform))
            return;

        final String[] gbPlatforms = getGBPlatformNames(importGame);

        if (gbPlatforms == null)
        {
            if (!reported.contains(platform))
            {
                App.h.logDebug(CLASS_NAME, "ImportHelper.getGBPlatform", "PlatformTEXT - Couldn't map platform: " + platform);
                reported.add(platform);
            }
        } else
        {
            for (String platform_mapped : gbPlatforms)
            {
                if (GBHelper.getGBIdAndUrlForPlatform(platform_mapped) == null && !reported.contains(platform))
                {
                    App.h.logDebug(CLASS_NAME, "GBHelper.getGBIdAndUrlForPlatform", "PlatformURL - Couldn't map platform: " + platform);
                    reportedUrls.add(platform);
                }
            }
        }
    }

    /**
     * Stores the user under the profile key only when it differs from the stored value, stops any
     * running load, match or create task, and then starts the subclass load task. getLoadGamesTask
     * must return a task here, because execute is called on it directly.
     */
    protected void getImportGames(String user, boolean fromCache)
    {
        if (!App.h.isEqual(user, AppSettings.getString(getSettingKeyProfile(), null)))
        {
            AppSettings.setString(getSettingKeyProfile(), user);
        }

        cancelRequestThread();

        loadGamesTask = getLoadGamesTask(user);

        loadGamesTask.execute();

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideCachedText();
            }
        });
    }

    /**
     * Starts a new MatchGamesAsync over toMatch; entries queued by addGame before this call are
     * picked up, and the task is kept for cancellation.
     */
    public void executeMatchGames()
    {
        matchGamesTask = new MatchGamesAsync().execute();
    }

    public void executeCreateGames()
    {
        createGamesTask = new CreateGamesAsync().execute();
    }

    /**
     * Returns null by default; getImportGames calls execute on the result.
     */
    protected AsyncTask getLoadGamesTask(String user)
    {
        return null;
    }

    protected String getSettingKeyProfile()
    {
        return null;
    }

    /**
     * Returning null or empty disables the JSON cache in both checkAndSave and loadSavedGames.
     */
    protected String getSettingKeyJsonCache()
    {
        return null;
    }

    /**
     * Clears the subtitle and cancels a running load task, then cancels the match and create tasks
     * without emptying their queues.
     */
    protected void cancelRequestThread()
    {
        App.h.logDebug(CLASS_NAME, "cancelRequestThread", "Called");
        setActionbarSubtitleOnUI(null);
        if (loadGamesTask != null)
        {
            if (loadGamesTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                loadGamesTask.cancel(true);
            }
        }
        cancelMatchGamesTask(false);
        cancelCreateGamesTask(false);
    }

    /**
     * cancel(true) only requests a stop, and MatchGamesAsync checks isCancelled after polling each
     * entry. With cleanTodo set, the queue is emptied and every busy or searching entry is reset
     * on the UI thread, with one dataset refresh at the end instead of one per entry.
     */
    private void cancelMatchGamesTask(boolean cleanTodo)
    {
        if (matchGamesTask != null)
        {
            if (matchGamesTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                matchGamesTask.cancel(true);
            }
        }
        if (cleanTodo)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    toMatch.clear();

                    for (T importGame  : import_games_processed)
                    {
                        if (importGame.is_busy)
                        {
                            // Passing false for notify avoids a refresh per entry, while track
                            // still calls checkActionBusyState so actionType can return to None.
                            unmarkGameAsBusy(importGame, false, true);
                        }
                        if (importGame.is_search_active)
                        {
                            importGame.is_search_active = false;
                        }
                    }
                    notifyDatasetChanged();
                }
            });
        }
        // Restores the row action buttons hidden by match-all, whether or not the queue was
        // cleared.
        unhideAllActionButtons();
    }

    /**
     * Mirrors cancelMatchGamesTask for the create queue; CreateGamesAsync checks isCancelled after
     * each poll. Unlike the match variant, it leaves the row action buttons as they are.
     */
    private void cancelCreateGamesTask(boolean cleanTodo)
    {
        if (createGamesTask != null)
        {
            if (createGamesTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                createGamesTask.cancel(true);
            }
        }
        if (cleanTodo)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    toCreate.clear();

                    for (T importGame : import_games_processed)
                    {
                        if (importGame.is_busy)
                        {
                            unmarkGameAsBusy(importGame, false, true);
                        }
                        if (importGame.is_search_active)
                        {
                            importGame.is_search_active = false;
                        }
                    }
                    notifyDatasetChanged();
                }
            });
        }
    }

    /**
     * Returns the first Giant Bomb result whose name matches the entry and that lists one of the
     * entry's mapped platforms; returns null when none qualifies or the list is empty.
     */
    protected GBGame findGame(List<GBGame> games, T importGame)
    {
        for (GBGame game : games)
        {
            if (ImportHelper.isMatch(importGame.name, game))
            {
                GBPlatform platform = selectPlatform(game.platforms, importGame);

                if (platform != null)
                {
                    return game;
                }
            }
        }

        return null;
    }

    /**
     * Among results whose name matches, keeps the one with the highest getResultScore. On ties the
     * earliest wins, because only a strictly higher score replaces it; for example, matching
     * scores 3, 7, 7 give the first 7. The platform is not compared here.
     */
    protected IGDB2Game findGameIGDB(List<IGDB2Game> games, T importGame)
    {
        if (games == null)
            return null;

        if (importGame == null)
            return null;

        IGDB2Game result = null;

        for (int i = 0; i < games.size(); i++)
        {
            IGDB2Game current = games.get(i);

            if (ImportHelper.isMatch(importGame.name, current.name))
            {
                if (result == null)
                    result = current;
                else
                {
                    // Higher score is better.
                    if (current.getResultScore() > result.getResultScore())
                    {
                        result = current;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns the first TheGamesDB result with a matching name whose platform mapping equals the
     * entry's, as decided by isPlatform.
     */
    protected TGDBGame findGameTGDB(List<TGDBGame> games, T importGame)
    {
        for (TGDBGame game : games)
        {
            if (ImportHelper.isMatch(importGame.name, game.name))
            {
                if (isPlatform(game, importGame))
                {
                    return game;
                }
            }
        }

        return null;
    }

    /**
     * Walks the entry's mapped names in order and returns the first Giant Bomb platform with that
     * name, ignoring case, so the order of the mapping sets the preference. Logs and returns null
     * when the entry's platform has no mapping.
     */
    protected GBPlatform selectPlatform(List<GBPlatform> gb_platforms, T importGame)
    {
        final String[] platforms = getGBPlatformNames(importGame);

        if (platforms == null)
        {
            App.h.logDebug(CLASS_NAME, "selectPlatform", "Couldn't find: " + importGame.getSubtext());
            return null;
        }

        for (String name : platforms)
        {
            for (GBPlatform gbPlatform : gb_platforms)
            {
                if (gbPlatform.name.equalsIgnoreCase(name))
                {
                    return gbPlatform;
                }
            }
        }

        return null;
    }

    /**
     * Both mappings must be non-null, the same length and equal position by position, so the same
     * names in a different order count as different platforms.
     */
    protected boolean isPlatform(TGDBGame game, T importGame)
    {
        final String[] a = getGBPlatformNames(importGame);
        final String[] b = ImportHelper.getGBPlatform(game.platform);

        if (a != null
                && b != null
                && a.length == b.length)
        {
            // Both contain the same elements.
            for (int i = 0; i < a.length; i++)
            {
                if (!App.h.isEqual(a[i], b[i]))
                {
                    return false;
                }
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Returns null by default, in which case MatchGamesAsync fails the entry with "No platform, no
     * match." and the platform helpers treat it as unmapped.
     */
    protected String getPlatformText(T importGame)
    {
        return null;
    }

    /**
     * Reads a Giant Bomb search response. A rate-limit answer fails the entry at once, and a
     * success response is parsed, matched by name and platform and saved through GBHelper; any
     * other response leaves the entry unchanged. isBulkImport is passed on as the track flag, so
     * only bulk runs move the counters.
     */
    protected void findImportGameInGB(JSONObject jobj, final T importGame, final boolean isBulkImport, final List<T> importGames) throws JSONException
    {
        if (GBHelper.isLimitedExceeded(jobj))
        {
            markGameAsFailedMatch(importGame, "To many calls to online database. Try again later", isBulkImport, true);
        } else if (GBHelper.isSuccess(jobj))
        {
            List<GBGame> games = GBHelper.parseAsGameList(jobj, null);

            GBGame game = findGame(games, importGame);

            if (game == null)
            {
                // The message suggests another database only when a single database was selected;
                // for the combined choice it leaves that hint out.
                if ((int) select_online_database.getTag() == ONLINE_DB_ALL)
                {
                    markGameAsFailedMatch(importGame, NOT_FOUND_WITH_EXACT_TITLE, isBulkImport, true);
                } else
                {
                    markGameAsFailedMatch(importGame, "Not found with exact title & platform.\nUse 'MANUAL SEARCH'/'CREATE' or another Online DB", isBulkImport, true);
                }
                App.h.logWarn(CLASS_NAME, "addGame", String.format("No result found for %s: %s [%s]", importGame.name, getPlatformText(importGame), App.h.join(games)));
            } else
            {
                GBPlatform gbPlatform = selectPlatform(game.platforms, importGame);

                if (gbPlatform == null)
                {
                    markGameAsFailedMatch(importGame, String.format("Platform '%s' not found.", App.h.join(getGBPlatformNames(importGame))), isBulkImport, true);
                    App.h.logWarn(CLASS_NAME, "addGame", String.format("No result found for %s platform on %s [%s]", App.h.join(getGBPlatformNames(importGame)), importGame.name, App.h.join(games)));
                } else
                {
                    // Use MGC's name instead of GB's.
                    game.name = importGame.name;

                    // The entry's wishlist flag chooses the ownage state. onNewGame lets GBHelper
                    // build a fresh Game from the entry through getNewGame.
                    GBHelper.saveGame(game, gbPlatform, SaveOptions.PostEvents, importGame.is_wishlist_item ? OwnageState.Wishlist : OwnageState.Owned, new GBHelper.OnActionGame()
                    {
                        @Override
                        public void onDone(boolean result, Game game)
                        {
                            if (result)
                            {
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Only a game with an id above zero counts the entry as
                                        // owned and, when only unprocessed entries are listed,
                                        // drops it from the list; the busy flag is cleared either
                                        // way.
                                        if (game != null && game.id > 0)
                                        {
                                            GBHelper.markForDownloadDetails();

                                            markGameAsOwned(importGame, isBulkImport, true);
                                            if (!isShowingAllGames)
                                            {
                                                import_games_processed.remove(importGame);
                                            }
                                        }
                                        unmarkGameAsBusy(importGame);
                                    }
                                });
                            } else
                            {
                                App.h.showToast(String.format("'%s' not imported", game.name));
                            }
                        }

                        @Override
                        public Game onNewGame()
                        {
                            return getNewGame(importGame);
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs on a worker thread because IGDB2Helper.getGamesSync blocks. A null answer is retried up
     * to five times with a 1.5 second pause after each failed attempt, so an unresponsive server
     * costs about 7.5 seconds of sleeping per entry before it is reported. hasFound is set only
     * when a match was handed on for saving.
     */
    private DoResult doVolleyRequestInternetGamesDB(List<T> importGames, T importGame, boolean isBulkImport, boolean saveRegion, boolean reportFailed)
    {
        Stopwatch stopwatch = new Stopwatch();
        DoResult result = new DoResult();
        IGDB2Games games = null;

        // Retry a few times when the server gives no answer.
        for (int attempt = 0; attempt < 5; attempt++)
        {
            games = IGDB2Helper.getGamesSync(ImportHelper.clean(importGame.name, false));
            if (games != null)
            {
                break;
            }

            try
            {
                Thread.sleep(1500);
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        if (games == null)
        {
            // With reportFailed off, the caller gets an empty result and the entry's flags stay as
            // they are.
            if (reportFailed)
            {
                markGameAsFailedMatch(importGame, "Failure on server. Try again", isBulkImport, true);
                hideActionProgressBars();
                showInfoOnUI("Failure on server. Try again");
            }
            return result;
        }

        // findImportGameInIGDB returns true once a match has gone through the download-and-save
        // step; only then are the subtitle refreshed and the elapsed time logged.
        if (findImportGameInIGDB(games, importGame, isBulkImport, importGames, reportFailed, saveRegion))
        {
            result.hasFound = true;
            setSubtitle();
            stopwatch.logTime("Matching done: " + importGame.name + " (" + getPlatformText(importGame) + ")");
        }

        return result;
    }

    /**
     * A null list or no name match returns false, and when reportFailed is set the entry is marked
     * failed with a message that depends on the selected database. On a match, the details are
     * downloaded and saved synchronously on this thread before it returns true.
     */
    private boolean findImportGameInIGDB(IGDB2Games games, final T importGame, final boolean isBulkImport, final List<T> importGames, boolean reportFailed, boolean saveRegion)
    {
        if (games == null)
            return false;

        IGDB2Game game = findGameIGDB(games, importGame);

        if (game == null)
        {
            if (reportFailed)
            {
                if ((int) select_online_database.getTag() == ONLINE_DB_ALL)
                {
                    markGameAsFailedMatch(importGame, NOT_FOUND_WITH_EXACT_TITLE, isBulkImport, true);
                } else
                {
                    markGameAsFailedMatch(importGame, "Not found with exact title & platform.\nUse 'MANUAL SEARCH'/'CREATE' or another Online DB", isBulkImport, true);
                }
                App.h.logWarn(CLASS_NAME, "addGame", String.format("No result found for %s: %s [%s]", importGame.name, getPlatformText(importGame), App.h.join(games)));
            }
        } else
        {
            App.h.logDebug(CLASS_NAME, "doVolleyRequestTheGamesDB", "Found result: " + game.name + ", saving.");

            final int gameId = game.id;
            downloadGameDetailsAndAddToDatabase(importGame, isBulkImport, game.name, gameId);

            return true;
        }

        return false;
    }

    /**
     * Fetches full details for the id synchronously, copies the entry's name, edition, wishlist
     * flag and import link onto the result, picks a release date, saves the game and then updates
     * the entry on the UI thread. It is called only from the match worker and from a thread
     * started by the manual search, because the download blocks.
     */
    private void downloadGameDetailsAndAddToDatabase(final T importGame
            , final boolean isBulkImport
            , String resultTitle
            , int gameId)
    {
        DownloadAsGameAsyncTask.Result result = DownloadAsGameAsyncTask.getGame(gameId , null, null);

        if (result.game != null)
        {
            // updateGame replaces the downloaded name with the import entry's name and appends the
            // GameImport link that later reloads use to see the entry as owned.
            updateGame(result.game, importGame);

            if (result.game.platform != null)
            {
                Regions region = RegionsHelper.getRegionFromMgcRegionId(result.game.region_id);
                // Try to set a release date on the platform and region you have it on.
                long releaseDateTimestamp = 0;
                // Two candidates are kept: the earliest date on the game's platform in any region,
                // and a date on that platform in the game's region, where a later matching row
                // replaces an earlier one. The region date wins when it is set, and zero means no
                // date. Example: platform rows at 100 (EU) and 50 (US) give 100 for region EU; for
                // region JP no row matches the region, so 50 is used.
                long releaseDateTimestampOnPlatform = 0;
                for (DetailGameReleaseDateResult item : result.game_result.release_dates)
                {
                    // Same platform
                    if (item.platform_id == result.game.platform.igdb_id)
                    {
                        if (releaseDateTimestampOnPlatform == 0 || item.release_date_in_milliseconds < releaseDateTimestampOnPlatform)
                        {
                            releaseDateTimestampOnPlatform = item.release_date_in_milliseconds;
                        }

                        // Same region
                        if (item.region == region)
                        {
                            releaseDateTimestamp = item.release_date_in_milliseconds;
                        }
                    }
                }
                if (releaseDateTimestamp > 0)
                {
                    result.game.release_date = IgdbHelper.convertIgdbDateToDate(releaseDateTimestamp);
                } else if (releaseDateTimestampOnPlatform > 0)
                {
                    result.game.release_date = IgdbHelper.convertIgdbDateToDate(releaseDateTimestampOnPlatform);
                }
            }

            // Saved with PostEvents; the UI step below treats an id above zero as a successful
            // save.
            App.db.saveGame(result.game, SaveOptions.PostEvents);

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (result.game != null && result.game.id > 0)
                    {
                        markGameAsOwned(importGame, isBulkImport, true);
                        if (!isShowingAllGames)
                        {
                            import_games_processed.remove(importGame);
                        }
                    }
                    unmarkGameAsBusy(importGame);
                }
            });
        } else
        {
            // When the download yields no game, only the title from the search result is
            // available, so the toast uses it.
            runOnUiThread(() ->
                    App.h.showToast(String.format("'%s' not imported", resultTitle)));
        }
    }

    /**
     * Adds the entry's id to the per-type ignore list; getHashIgnoredIds reads the same key back
     * as a set for reloadProcessedGames.
     */
    protected void ignoreGame(T importGame)
    {
        AppSettings.addToStringList("IMPORT_IGNORED_GAMES_" + getImportType(), getImportId(importGame), IGNORE_SEPERATOR);
    }

    protected void unignoreGame(T importGame)
    {
        AppSettings.removeFromStringList("IMPORT_IGNORED_GAMES_" + getImportType(), getImportId(importGame), IGNORE_SEPERATOR);
    }

    protected HashSet<String> getHashIgnoredIds()
    {
        return AppSettings.getStringListAsHash("IMPORT_IGNORED_GAMES_" + getImportType(), IGNORE_SEPERATOR);
    }

    /**
     * Import ids of games already in the collection for this import type; isOwned checks the
     * entry's id against this set.
     */
    protected HashSet<String> getOwnedImportGame()
    {
        return App.db.getImportIdsFromGames(getImportType());
    }

    protected boolean isOwned(HashSet<String> ownedGames, T importGame)
    {
        return ownedGames.contains(getImportId(importGame));
    }

    /**
     * The entry's id is the key for ignore lists, ownership checks and GameImport lookups, so
     * overriding it changes all three together.
     */
    public String getImportId(T importGame)
    {
        return importGame.id;
    }

    /**
     * Per-entry form used for database lookups, so a subclass can vary the type by entry; defaults
     * to getImportType.
     */
    protected String getImportType(T importGame)
    {
        return getImportType();
    }

    /**
     * Builds a new adapter over import_games_processed whose row callbacks route to the queueing,
     * linking, ignoring and removal logic below. A fresh adapter is made on each load, and the
     * per-row state lives in the entries' flags.
     */
    public ListAdapter getImportGamesListAdapter()
    {
        return new ImportGameListAdapter2<T>(getActivity(), import_games_processed, canOpenItemInBrowser(), new ImportGameListAdapter2.OnAction<T>()
        {
            // Single-entry match: addGame switches actionType to MatchAll when it is idle and
            // queues the entry without counting it, then a fresh match task drains the queue.
            @Override
            public void onAddGame(T importGame)
            {
                hideInfo();
                addGame(import_games_processed, importGame, false, true);
                executeMatchGames();
            }

            // Remove either lifts an ignore or undoes an import. The entry's GameImport link is
            // deleted; if the game has no links left, the game itself is deleted, otherwise only
            // this link goes. An entry with no stored link is an unsaved item, and nothing is
            // deleted for it.
            @Override
            public void onRemoveGame(final T importGame)
            {
                if (importGame.is_ignored)
                {
                    unmarkGameAsIgnored(importGame);
                    App.h.showToast(String.format("'%s' unignored", importGame.name));
                } else
                {
                    GameImport importMapping = App.db.getGameImportByImportTypeAndImportId(ImportFragment.this.getImportType(importGame), getImportId(importGame));
                    if (importMapping == null)
                    {
                        // Unsaved item.
                    } else if (App.db.delete(GameImport.class, importMapping))
                    {
                        java.util.Collection<GameImport> mappings = App.db.getGameImportByGameId(importMapping.game.id);

                        if (mappings.size() == 0)
                        {
                            App.db.deleteById(importMapping.game);
                            App.h.showToast(String.format("'%s' removed from collection", importGame.name));
                        } else
                        {
                            App.h.showToast(String.format("Link with '%s' removed.", importGame.name));
                        }

                        importGame.is_owned = false;
                    }
                }

                notifyDatasetChanged();
            }

            // Refused while any bulk action runs. Otherwise the manual search sheet opens with the
            // entry's name, and choosing a result downloads and saves it on a new thread, because
            // the download blocks, before closing the sheet.
            @Override
            public boolean onManualFindGame(final T importGame)
            {
                if (actionType != ActionType.None)
                {
                    App.h.showToast("Please wait until import is finished.");
                    return false;
                }

                hideInfo();
                showManualSearch();
                manualSearchFragment.onSearchResult = new SearchGamesByNameAndOrPlatformsFragment.OnResultSelected()
                {
                    @Override
                    public void onItemClicked(ListGameResult game)
                    {
                        Thread t = new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                downloadGameDetailsAndAddToDatabase(importGame, false, game.game_name, game.game_id);
                            }
                        });

                        t.start();

                        hideManualSearch();
                    }
                };
                manualSearchFragment.search(importGame.name);
                return true;
            }

            // Guesses the base game title from the text before the first colon, or before the
            // first dash when there is no colon after position zero; for example, "Saga: Frozen
            // Isles" suggests "Saga". On selection, the DLC name is the entry name with the base
            // game's name, every colon and every dash removed and then trimmed, so "Saga: Frozen
            // Isles" under "Saga" becomes "Frozen Isles".
            @Override
            public boolean onAddAsDLCToExistingGame(T importGame)
            {
                hideInfo();

                String title = importGame.name;
                int dash_index = title.indexOf(':');
                if (dash_index <= 0)
                {
                    dash_index = title.indexOf('-');
                }
                if (dash_index > 0)
                {
                    title = title.substring(0, dash_index);
                }

                ViewActions.showSelectionGame("Add as DLC to what game?", getActivity(), title, new ViewActions.OnShowSelection<Game>()
                {
                    @Override
                    public void onDone(Game game)
                    {
                        GameDLC dlc = new GameDLC();
                        dlc.game = game;
                        dlc.name = importGame.name.replace(game.name, "").replace(":", "").replace("-", "").trim();
                        game.dlc_items.add(dlc);

                        // The GameImport link lets later reloads count this entry as owned; the
                        // save uses SaveOptions.None.
                        game.imports.add(new GameImport(null, importGame.id, getImportType()));
                        App.db.saveGame(game, SaveOptions.None);

                        markGameAsOwned(importGame, false, true);
                        reloadProcessedGames();
                    }
                });
                return true;
            }

            // Links the entry to a chosen collection game by adding a GameImport for its id and
            // this import type, then marks it owned without counting it and rebuilds the filtered
            // list.
            @Override
            public boolean onLinkExistingGame(T importGame)
            {
                hideInfo();

                ViewActions.showSelectionGame("Link to what game?", getActivity(), importGame.name, new ViewActions.OnShowSelection<Game>()
                {
                    @Override
                    public void onDone(Game game)
                    {
                        // Already in collection. Link them.
                        game.imports.add(new GameImport(null, importGame.id, getImportType()));
                        App.db.saveGame(game, SaveOptions.None);
                        markGameAsOwned(importGame, false, true);
                        reloadProcessedGames();
                    }
                });
                return true;
            }

            @Override
            public Game onConvertToGame(T importGame)
            {
                return createGame(importGame);
            }

            @Override
            public boolean onIgnoreGame(T importGame)
            {
                hideInfo();

                markGameAsIgnored(importGame);
                return true;
            }

            @Override
            public void openInBrowser(T importGame)
            {
                openItemInBrowser(importGame);
            }

            // Looks up the game through the entry's GameImport link; without a link there is
            // nothing to open.
            @Override
            public void openFromCollection(T importGame)
            {
                GameImport importMapping = App.db.getGameImportByImportTypeAndImportId(getImportType(importGame), getImportId(importGame));

                if (importMapping == null)
                {
                    App.h.showToast("Invalid game. Can't open");
                    return;
                }

                App.h.openGameDetailByGameId(getActivity(), importMapping.game.id);
            }
        });
    }

    /**
     * Defaults to false; the adapter receives this flag, and openItemInBrowser is the matching
     * hook.
     */
    protected boolean canOpenItemInBrowser()
    {
        return false;
    }

    protected void openItemInBrowser(T importGame)
    {

    }

    /**
     * Cancels running work first, and shows a message instead of loading when internet is needed
     * but unavailable. The user value is the first non-empty one of the search view, the file name
     * and the text field, in that order.
     */
    protected void search(boolean fetchNew)
    {
        cancelRequestThread();

        if (needsInternet() && !App.h.isNetworkAvailable(getActivity()))
        {
            showInfo("No internet connection");
            hideCachedText();
        } else
        {
            showSearching();

            String user = search_view.getQuery().toString();

            if (App.h.isNullOrEmpty(user))
            {
                user = text_file_name.getText().toString();
            }

            if (App.h.isNullOrEmpty(user))
            {
                user = edit_search.getText().toString();
            }

            getImportGames(user, false);
        }
    }

    /**
     * Subclasses that read a local file can return false to skip the network check in search.
     */
    protected boolean needsInternet()
    {
        return true;
    }

    protected void showCachedText()
    {
        text_is_cached.setVisibility(View.VISIBLE);
    }

    protected void hideCachedText()
    {
        text_is_cached.setVisibility(View.GONE);
    }

    /**
     * Restores the options menu as well as hiding the spinner, undoing showWait.
     */
    protected void hideWait()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showMenu();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returns the screen to its empty state with a message and the how-to panel.
     */
    protected void showMessage(String message)
    {
        hideWait();
        hideList();
        hideActions();
        hideCachedText();
        showInfo(message);
        showHowTo();
    }

    protected void showMessageOnUI(String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showMessage(message);
            }
        });
    }

    /**
     * Clears search focus and hides the how-to and the list before showing the wait spinner.
     */
    protected void showSearching()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                search_view.clearFocus();
                hideHowTo();
                hideList();
                showWait();
            }
        });
    }

    /**
     * Hides every menu item until hideWait shows them again.
     */
    protected void showWait()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showInfo("Fetching games, please be patient.");
                progressBar.setVisibility(View.VISIBLE);
                hideMenu();
            }
        });
    }

    /**
     * Sets the list visibility on the caller's thread, unlike most helpers here, so it has to be
     * called on the UI thread.
     */
    public void hideList()
    {
        hideActions();
        list_games.setVisibility(View.GONE);
        hideCachedText();
    }

    public void showHowTo()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                hideCachedText();
                layout_how_to.setVisibility(View.VISIBLE);
            }
        });
    }

    public void hideHowTo()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                layout_how_to.setVisibility(View.GONE);
            }
        });
    }

    private void showList()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                list_games.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Also clears the click listener, so a link set by showInfo with a listener cannot fire on
     * later text.
     */
    protected void hideInfo()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                text_info.setOnClickListener(null);
                text_info.setVisibility(View.GONE);
                text_info.setText(null);
            }
        });
    }

    protected void showInfo(String info_message)
    {
        showInfo(info_message, null);
    }

    protected void showInfoOnUI(final String info_message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showInfo(info_message, null);
            }
        });
    }

    /**
     * With a listener, the message is parsed as HTML; without one, it is shown as plain text. An
     * empty message hides the view, and the wait spinner is hidden in both cases.
     */
    protected void showInfo(final String text_info_message, final View.OnClickListener listener)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                text_info.setText(listener != null ? Html.fromHtml(text_info_message) : text_info_message);
                text_info.setOnClickListener(listener);

                if (App.h.isNullOrEmpty(text_info_message))
                {
                    text_info.setVisibility(View.GONE);
                } else
                {
                    text_info.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    protected void showImportProgressMessage()
    {
        showInfo(String.format("%s to do, %s imported, %s failed", todoCount - importedCount - failedCount, importedCount, failedCount));
    }

    /**
     * Drops the runnable when the fragment is detached, so background tasks that finish after the
     * screen is gone update nothing.
     */
    protected void runOnUiThread(Runnable runnable)
    {
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(runnable);
    }

    protected void setActionbarSubtitleOnUI(final String title)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                setActionbarSubtitle(title);
            }
        });
    }

    /**
     * Handles both the AppCompat and the framework action bar; a missing bar or activity raises
     * NullPointerException, which is swallowed.
     */
    protected void setActionbarSubtitle(String title)
    {
        try
        {
            if (getActivity() instanceof AppCompatActivity)
            {
                AppCompatActivity act = (AppCompatActivity) getActivity();
                act.getSupportActionBar().setSubtitle(title);
            } else
            {
                getActivity().getActionBar().setSubtitle(title);
            }
        } catch (NullPointerException npe)
        {
        } // Ignore. Do nothing.
    }

    /**
     * Example: with 12 of 40 entries unprocessed, the subtitle reads "12 of 40 games to process";
     * when both lists hold 40 it reads "40 games".
     */
    protected void setSubtitle()
    {
        if (getActivity() == null)
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (import_games_processed.size() != import_games.size())
                {
                    setActionbarSubtitle(String.format("%s of %s games to process", import_games_processed.size(), import_games.size()));
                } else
                {
                    setActionbarSubtitle(String.format("%s games", import_games.size()));
                }
            }
        });
    }

    /**
     * The adapter reads a static flag, so the flag is reset here and the list redrawn only when it
     * was set.
     */
    private void unhideAllActionButtons()
    {
        if (ImportGameListAdapter2.hide_all_actions_buttons)
        {
            ImportGameListAdapter2.hide_all_actions_buttons = false;
            notifyDatasetChanged();
        }
    }

    protected void showMenu()
    {
        if (menu == null)
            return;

        for (int a = 0; a < menu.size(); a++)
        {
            MenuItem item = menu.getItem(a);
            item.setVisible(true);
        }
    }

    protected void hideMenu()
    {
        if (menu == null)
            return;

        for (int a = 0; a < menu.size(); a++)
        {
            MenuItem item = menu.getItem(a);
            item.setVisible(false);
        }
    }

    /**
     * The default form refreshes the list and checks whether the current action has ended.
     */
    protected void unmarkGameAsBusy(final T importGame)
    {
        unmarkGameAsBusy(importGame, true, true);
    }

    /**
     * notifyDataset lets batch callers refresh once at the end; track runs checkActionBusyState,
     * which ends the current action when no entry is busy.
     */
    protected void unmarkGameAsBusy(final T importGame, boolean notifyDataset, boolean track)
    {
        importGame.is_busy = false;
        if (notifyDataset)
        {
            notifyDatasetChanged();
        }

        if (track)
        {
            checkActionBusyState();
        }
    }

    /**
     * Scans all of import_games rather than the filtered list, so entries that are hidden but
     * still busy keep the action running. When none are busy, the action ends.
     */
    private void checkActionBusyState()
    {
        for (int i = 0; i < import_games.size(); i++)
        {
            if (import_games.get(i).is_busy)
            {
                return;
            }
        }

        hideActionProgressBars();
    }

    /**
     * actionType is reset on the calling thread at once, while the button swap is posted to the UI
     * thread.
     */
    private void hideActionProgressBars()
    {
        actionType = ActionType.None;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                actionRunningMatchAll(false);
                actionRunningCreateAll(false);
            }
        });
    }

    /**
     * Busy and active search exclude each other: busy means queued, and active search means being
     * looked up now.
     */
    protected void markGameAsBusy(final T importGame, boolean notifyDataset)
    {
        importGame.is_busy = true;
        importGame.is_search_active = false;
        if (notifyDataset)
        {
            notifyDatasetChanged();
        }
    }

    /**
     * Clears any earlier failure so a retried entry starts with no failure message.
     */
    protected void markGameAsActiveSearch(final T importGame)
    {
        importGame.is_busy = false;
        importGame.is_failed_for_matching = false;
        importGame.failed_message = null;
        importGame.is_search_active = true;
    }

    protected void unmarkGameAsActiveSearch(final T importGame)
    {
        importGame.is_search_active = false;
    }

    /**
     * Used for real failures and, with trackFail off, for uncounted resets such as having no
     * network; only tracked failures move the counters. Ends the action through
     * checkActionBusyState when this was the last busy entry.
     */
    protected void markGameAsFailedMatch(final T importGame, final String fail_message, boolean trackFail, final boolean notifyDataset)
    {
        importGame.is_busy = false;
        importGame.is_failed_for_matching = true;
        importGame.is_search_active = false;
        importGame.failed_message = fail_message;
        if (notifyDataset)
        {
            notifyDatasetChanged();
        }

        if (trackFail)
        {
            failedCount++;
            showImportProgressMessage();
        }

        checkActionBusyState();
    }

    /**
     * Leaves is_busy unchanged, so callers follow with unmarkGameAsBusy. CreateGamesAsync passes
     * false for checkBusyState to skip the scan on each entry.
     */
    protected void markGameAsOwned(T importGame, boolean trackImport, boolean checkBusyState)
    {
        importGame.is_owned = true;
        importGame.is_search_active = false;
        if (trackImport)
        {
            importedCount++;
            showImportProgressMessage();
        }

        if (checkBusyState)
        {
            checkActionBusyState();
        }
    }

    /**
     * Stores the ignore and rebuilds the filtered list, so the entry disappears unless all entries
     * are shown, then checks whether the action is over.
     */
    protected void markGameAsIgnored(T importGame)
    {
        importGame.is_busy = false;
        importGame.is_ignored = true;
        importGame.is_search_active = false;
        ignoreGame(importGame);
        reloadProcessedGames();
        checkActionBusyState();
    }

    /**
     * Reverses markGameAsIgnored: removes the id from the stored list, rebuilds the filtered list
     * and checks the action state.
     */
    protected void unmarkGameAsIgnored(T importGame)
    {
        importGame.is_busy = false;
        importGame.is_ignored = false;
        unignoreGame(importGame);
        reloadProcessedGames();
        checkActionBusyState();
    }

    /**
     * Showing the actions also resets them to the idle layout, with both running states off.
     */
    public void showActions()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                layout_actions.setVisibility(View.VISIBLE);
                actionRunningCreateAll(false);
                actionRunningMatchAll(false);
            }
        });
    }

    public void hideActions()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                layout_actions.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Running hides all three buttons and shows the spinner, and idle does the reverse; match-all
     * and create-all change the layout the same way.
     */
    private void actionRunningMatchAll(boolean running)
    {
        if (running)
        {
            this.layout_create_all.setVisibility(View.GONE);
            this.layout_process_item.setVisibility(View.GONE);
            this.layout_match_all.setVisibility(View.GONE);
            progressBar_actions.setVisibility(View.VISIBLE);
        } else
        {
            this.layout_create_all.setVisibility(View.VISIBLE);
            this.layout_process_item.setVisibility(View.VISIBLE);
            this.layout_match_all.setVisibility(View.VISIBLE);
            progressBar_actions.setVisibility(View.GONE);
        }
    }

    private void actionRunningCreateAll(boolean running)
    {
        if (running)
        {
            this.layout_create_all.setVisibility(View.GONE);
            this.layout_process_item.setVisibility(View.GONE);
            this.layout_match_all.setVisibility(View.GONE);
            progressBar_actions.setVisibility(View.VISIBLE);
        } else
        {
            this.layout_create_all.setVisibility(View.VISIBLE);
            this.layout_process_item.setVisibility(View.VISIBLE);
            this.layout_match_all.setVisibility(View.VISIBLE);
            progressBar_actions.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the refresh to the UI thread so background tasks can call it, and does nothing before
     * showImportGames has set an adapter. The adapter is cast to ArrayAdapter.
     */
    protected void notifyDatasetChanged()
    {
        if (this.list_games.getAdapter() == null)
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ((ArrayAdapter) list_games.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Same null check and posting as notifyDatasetChanged, but invalidates the list;
     * CreateGamesAsync calls it once its run is done.
     */
    protected void notifyDatasetInvalidated()
    {
        if (this.list_games.getAdapter() == null)
            return;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ((ArrayAdapter) list_games.getAdapter()).notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Picks the second visible row when there are two or more, otherwise the first, and chooses
     * the tutorial by which button that row shows. Example: row 1 with auto-search visible gives
     * step 1*100+10 = 110, which loadShowcase handles. With neither button visible, the step stays
     * 0, the general tutorial.
     */
    private void showShowcaseProcess()
    {
        if (list_games.getChildCount() == 0)
            return;

        int index = 0;
        if (list_games.getChildCount() > 1)
        {
            index = 1;
        }
        View layout = list_games.getChildAt(index);
        View action_auto_search = layout.findViewById(R.id.action_auto_search);
        View action_undo = layout.findViewById(R.id.action_undo);

        int showcase_step = 0;

        if (action_auto_search != null && action_auto_search.getVisibility() == View.VISIBLE)
        {
            // Next element exists and is visible. Set proper id for showcase.
            showcase_step = index * 100 + 10;
        } else if (action_undo != null && action_undo.getVisibility() == View.VISIBLE)
        {
            showcase_step = index * 100 + 20;
        }

        ShowcaseHelper.showcaseView(getActivity(), this, 0, showcase_step);
    }

    /**
     * Wires every control; onViewCreated calls it once, after initialize has set all the view
     * fields.
     */
    protected void hookEvents()
    {
        text_is_cached.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                search(true);
            }
        });

        // Stops both tasks; the match queue is emptied and busy entries are reset, while the
        // create queue is left as it is.
        action_stop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancelCreateGamesTask(false);
                cancelMatchGamesTask(true);
            }
        });

        layout_process_item.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (list_games.getChildCount() > 0)
                {
                    showShowcaseProcess();
                } else
                {
                    App.h.showHelpText(getActivity(), "Use the action buttons on a single import game.\n\nClick the help icon in the actionbar for a full explanation.");
                }
            }
        });

        this.text_request_gb_key.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
            }
        });

        // The chosen id goes through setOnlineDBText, which stores it as the tag the other
        // handlers read.
        this.select_online_database.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<ListItem> items = new ArrayList<>();
                items.add(new ListItem("Default", "Recommended.\nMost flexible with the best results, since it will use igdb.com & giant bomb to find games.\nNote: For the best results it is recommended to request an personal FREE API Key with Giant Bomb (they still have the largest database). See settings screen for more info.", ONLINE_DB_ALL));
                items.add(new ListItem("igdb.com", "Flexible, fast, aimed at collectors & anyone can add to the database.\nThis information if freely provided by igdb.com, with some restrictions.", ONLINE_DB_INTERNETGAMESDB));
                items.add(new ListItem("TheGamesDB.net", "Aimed at collectors & anyone can add to the database.\nThis is free to use without restrictions, and can thus be sometimes a bit slow.", ONLINE_DB_THEGAMESDB));
                items.add(new ListItem("GiantBomb.com", "Biggest database, but controlled by Giant Bomb. They hold the keys and they also want you to request an API key with them.", ONLINE_DB_GIANTBOMB));
                App.h.showDialog(getActivity(), new SelectFromListDialog("Match with which online DB?", items
                        , new SelectFromListDialog.OnAction()
                {
                    @Override
                    public void onItemClicked(ListItem item)
                    {
                        setOnlineDBText((int) item.id);
                    }
                }));
            }
        });

        // Submitting reloads the list, and clearing the query cancels work and returns the screen
        // to its how-to state. Returning false for other edits leaves them to the default
        // handling.
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String s)
            {
                search(true);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s)
            {
                if (App.h.isNullOrEmpty(s))
                {
                    cancelRequestThread();
                    hideWait();
                    hideList();
                    hideCachedText();
                    showHowTo();
                    hideInfo();
                    setActionbarSubtitle(null);
                    return true;
                }

                return false;
            }
        });

        this.layout_match_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (actionType == ActionType.MatchAll)
                {
                    cancelMatchGamesTask(true);
                    actionRunningMatchAll(false);
                    actionType = ActionType.None;
                } else if (actionType != ActionType.None)
                {
                    App.h.showToast(getActivity(), "Previous action still running.\nPlease wait until it is finished.");
                } else if (!App.h.isNetworkAvailable())
                {
                    showInfo("No network. Can't import");
                } else if ((int) select_online_database.getTag() == ONLINE_DB_GIANTBOMB
                        && App.h.isNullOrEmpty(AppSettings.getString("GB_API_KEY", null)))
                {
                    showInfo("No Giant Bomb (GB) API Key found. Please request your FREE GB API Key. Auto matching all games is intensive for GB's webserver and they need people to request a free key. Click here for more information.", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            startActivity(new Intent(getActivity(), SettingsActivity.class));
                            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                        }
                    });
                } else
                {
                    if (import_games_processed != null
                            && import_games_processed.size() > 0)
                    {
                        actionType = ActionType.MatchAll;
                        actionRunningMatchAll(true);

                        // Reset counters
                        failedCount = 0;
                        importedCount = 0;
                        todoCount = import_games_processed.size();

                        // Set games as busy
                        for (T importGame : import_games_processed)
                        {
                            if (importGame.is_owned)
                            {
                                todoCount--;
                            } else
                            {
                                addGame(import_games_processed, importGame, true, false);
                            }
                        }

                        // Hides every row's action buttons for the run; unhideAllActionButtons
                        // restores them when the task finishes or is cancelled.
                        ImportGameListAdapter2.hide_all_actions_buttons = true;
                        notifyDatasetChanged();

                        showImportProgressMessage();
                        executeMatchGames();
                    } else
                    {
                        App.h.showToast(getActivity(), "There are no unprocessed games.");
                    }
                }
            }
        });

        // Follows the same flow as match-all, but behind a confirmation and with actionType
        // CreateAll, so addGame routes entries to toCreate. The counters are reset inside onYes,
        // after the user confirms.
        this.layout_create_all.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (actionType == ActionType.CreateAll)
                {
                    cancelCreateGamesTask(true);
                    actionRunningCreateAll(false);
                    actionType = ActionType.None;
                } else if (actionType != ActionType.None)
                {
                    App.h.showToast(getActivity(), "Previous action still running.\nPlease wait until it is finished.");
                } else
                {
                    if (import_games_processed != null && import_games_processed.size() > 0)
                    {
                        App.h.showConfirmationDialog(getActivity(), "Create all?", "Are you sure you wish to create all unprocessed games in your collection without a link to the online database?", new Helper.OnActionConfirmation()
                        {
                            @Override
                            public void onYes(DialogInterface dlg)
                            {
                                actionType = ActionType.CreateAll;
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        actionRunningCreateAll(true);
                                    }
                                });
                                // Reset
                                failedCount = 0;
                                importedCount = 0;
                                todoCount = import_games_processed.size();

                                // Set games as busy
                                for (T importGame : import_games_processed)
                                {
                                    if (importGame.is_owned)
                                    {
                                        todoCount--;
                                    } else
                                    {
                                        addGame(import_games_processed, importGame, true, false);
                                    }
                                }

                                notifyDatasetChanged();

                                showImportProgressMessage();
                                executeCreateGames();
                            }

                            @Override
                            public void onNo()
                            {

                            }
                        });
                    } else
                    {
                        App.h.showToast(getActivity(), "There are no unprocessed games.");
                    }
                }
            }
        });
    }

    /**
     * Marks the entry busy and queues it according to actionType. When the screen is idle, the
     * call switches actionType to MatchAll, so a queued entry starts an action that
     * checkActionBusyState later ends.
     */
    protected void addGame(List<T> importGames, T importGame, boolean trackImport, boolean updateDataset)
    {
        markGameAsBusy(importGame, updateDataset);

        if (actionType == ActionType.None)
        {
            this.actionType = ActionType.MatchAll;
        }

        if (actionType == ActionType.MatchAll)
        {
            // Find the game in one of the online DBs.
            toMatch.add(new GameToProcess(importGames, importGame, trackImport));
        } else if (actionType == ActionType.CreateAll)
        {
            // Create the game in MGC and don't match with online DB.
            toCreate.add(new GameToProcess(importGames, importGame, trackImport));
        }
    }

    /**
     * Hides the sheet at once while the slide-out animation runs on it.
     */
    protected void hideManualSearch()
    {
        Animation manual_search_slide_out_to_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.moduleimport_manual_search_slide_out_to_bottom);
        bottomSheet.startAnimation(manual_search_slide_out_to_bottom);
        bottomSheet.setVisibility(View.GONE);
    }

    private boolean isManualSearchShowing()
    {
        return bottomSheet.getVisibility() == View.VISIBLE;
    }

    /**
     * Handles a finished load: null means the load failed, and an error shows its message.
     * Otherwise the list is cached, sorted by name, copied into import_games and filtered, and a
     * new adapter is built and shown on the UI thread. loadSavedGames calls it from a worker
     * thread, so the view work is posted.
     */
    public void resultImportedGames(final ImportGames<T> importGames)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                showMenu();
            }
        });
        if (importGames == null)
        {
            showInfo("Please try again.");
            showHowTo();
        } else if (importGames.hasError())
        {
            showInfo(importGames.errorMessage);
            setActionbarSubtitle(null);
            showHowTo();
        } else
        {
            if (importGames.size() == 0)
            {
                showHowTo();
            }

            // Saved before sorting, so the cache holds the order in which the entries were
            // received.
            checkAndSave(importGames);

            Collections.sort(importGames, new Comparator<T>()
            {
                @Override
                public int compare(T lhs, T rhs)
                {
                    return App.h.compareTo(lhs.name, rhs.name);
                }
            });

            import_games.clear();
            import_games.addAll(importGames);
            reloadProcessedGames();

            if (getActivity() != null)
            {
                final ListAdapter gamesAdapter = getImportGamesListAdapter();

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setSubtitle();
                        showImportGames(gamesAdapter);
                        isInitialized = true;
                    }
                });
            }
        }
    }

    /**
     * Stores the list as JSON only when it can serialize itself and a cache key is set. IO errors
     * and running out of memory are caught, so a very large list is simply not cached.
     */
    protected void checkAndSave(List<T> importGames)
    {
        try
        {
            if (importGames instanceof IToJson)
            {
                String key = getSettingKeyJsonCache();
                if (!App.h.isNullOrEmpty(key))
                {
                    String json = ((IToJson) importGames).getJson();
                    AppSettings.savePref(key, json);
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the filtered list from import_games using the stored ignore list and the owned ids,
     * remembering the first visible entry so the list can scroll back to it afterwards. The
     * is_reloading guard turns a nested call into a no-op, and the subtitle is refreshed in every
     * case.
     */
    protected void reloadProcessedGames()
    {
        if (import_games == null)
        {
            search(false);
        } else if (!is_reloading)
        {
            try
            {
                int i = list_games.getFirstVisiblePosition();

                ImportGame importGame = null;
                if (i < import_games_processed.size())
                {
                    importGame = import_games_processed.get(i);
                }

                is_reloading = true;

                import_games_processed.clear();
                HashSet<String> ignored = getHashIgnoredIds();
                HashSet<String> owned = getOwnedImportGame();

                // The flags are recomputed from storage on every reload, so ignore and ownership
                // changes made on other screens show up here.
                for (T game : import_games)
                {
                    game.is_ignored = ignored.contains(getImportId(game));
                    game.is_owned = isOwned(owned, game);

                    if (isShowingAllGames || (!game.is_owned && !game.is_ignored))
                    {
                        import_games_processed.add(game);
                    }
                }

                if (list_games.getAdapter() != null)
                {
                    notifyDatasetChanged();
                }

                // When the filtered list is empty, the message tells apart nothing having been
                // loaded from everything already being handled.
                if (import_games_processed.size() > 0)
                {
                    hideInfo();
                } else
                {
                    if (import_games.size() == 0)
                    {
                        showInfo("No games found.");
                    } else
                    {
                        showInfo("No unprocessed games found.\nClick 'SHOW ALL' to see all imported games.");
                    }
                }

                if (importGame != null)
                {
                    for (i = 0; i < import_games_processed.size(); i++)
                    {
                        if (import_games_processed.get(i).id == importGame.id)
                        {
                            list_games.setSelection(i);
                            break;
                        }
                    }
                }
            } finally
            {
                is_reloading = false;
            }
        }

        setSubtitle();
    }

    /**
     * Clears the static hide flag before the adapter is set, so new rows show their buttons.
     */
    protected void showImportGames(ListAdapter games_adapter)
    {
        ImportGameListAdapter2.hide_all_actions_buttons = false;
        showActions();

        list_games.setAdapter(games_adapter);
        showList();

        if (games_adapter.getCount() == 0)
        {
            hideHowTo();

            if (import_games.size() == 0)
            {
                showInfo("No games found.");
            } else
            {
                showInfo("No unprocessed games found.\nClick 'SHOW ALL' to see all imported games.");
            }
        } else
        {
            hideInfo();
            hideHowTo();
        }

        ShowcaseHelper.showcaseView(getActivity(), this, 20000L, 0);

        hideWait();
    }

    /**
     * Show-all flips the filter and the item title, then rebuilds the filtered list.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.menu_show_all:

                if (import_games_processed != null || import_games != null)
                {
                    isShowingAllGames = !isShowingAllGames;
                    item.setTitle(isShowingAllGames ? "Show\ntodo" : "Show\nall");
                    reloadProcessedGames();
                }

                return true;
            case R.id.menu_help:

                App.h.showHelpAsset(getActivity(), "help_import_games.html");

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the filter, show-all, overflow and help items while the navigation drawer is open;
     * items missing from the menu are skipped.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem menu_filter = menu.findItem(R.id.menu_filter);
        if (menu_filter != null)
        {
            menu_filter.setVisible(!App.isDrawerShown);
        }

        MenuItem menu_show_all = menu.findItem(R.id.menu_show_all);
        if (menu_show_all != null)
        {
            menu_show_all.setVisible(!App.isDrawerShown);
        }

        MenuItem menu_overflow = menu.findItem(R.id.menu_overflow);
        if (menu_overflow != null)
        {
            menu_overflow.setVisible(!App.isDrawerShown);
        }

        MenuItem menu_help = menu.findItem(R.id.menu_help);
        if (menu_help != null)
        {
            menu_help.setVisible(!App.isDrawerShown);
        }

        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only the Giant Bomb choice can show the key request link, and only while no key is stored.
     * An id outside the four constants still becomes the tag but changes no text.
     */
    private void setOnlineDBText(int id)
    {
        this.select_online_database.setTag(id);
        switch (id)
        {
            case ONLINE_DB_INTERNETGAMESDB:
                this.text_request_gb_key.setVisibility(View.GONE);
                this.select_online_database.setText("igdb.com");
                break;
            case ONLINE_DB_GIANTBOMB:
                this.text_request_gb_key.setVisibility(App.h.isNullOrEmpty(AppSettings.getString("GB_API_KEY", null)) ? View.VISIBLE : View.GONE);
                this.select_online_database.setText("GiantBomb.com");
                break;
            case ONLINE_DB_ALL:
                this.text_request_gb_key.setVisibility(View.GONE);
                this.select_online_database.setText("Default");
                break;
            case ONLINE_DB_THEGAMESDB:
                this.text_request_gb_key.setVisibility(View.GONE);
                this.select_online_database.setText("TheGamesDB.net");
                break;
        }
    }

    /**
     * Refreshes the ownership and ignore flags after returning from another screen, such as a game
     * detail opened from the list.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // When it's resuming from somewhere, refresh to see local changes.
        if (isInitialized && !is_reloading)
        {
            hideInfo();
            reloadProcessedGames();
        }
    }

    /**
     * Stops the Giant Bomb detail service before the screen is built and enables the options menu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        GBHelper.stopDetailService(getActivity());
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.import_games, container, false);
    }

    /**
     * For each visible input (search view, text field, file name), an empty value shows the
     * how-to, and a filled one loads the cached list or, when there is no cache, searches. The
     * bottom sheet and the manual search fragment are set up next, and the user is asked once for
     * a region if none is stored.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initialize(view);

        if (getHowToLayoutId() > 0)
        {
            layout_how_to.addView(getActivity().getLayoutInflater().inflate(getHowToLayoutId(), null));
        }

        hookEvents();

        hideWait();
        hideInfo();
        hideActions();

        if (search_view.getVisibility() == View.VISIBLE)
        {
            if (App.h.isNullOrEmpty(search_view.getQuery()))
            {
                showHowTo();
            } else
            {
                if (!loadSavedGames())
                {
                    search(false);
                }

                hideHowTo();
            }
        }

        if (edit_search.getVisibility() == View.VISIBLE)
        {
            if (App.h.isNullOrEmpty(edit_search.getText()))
            {
                showHowTo();
            } else
            {

                if (!loadSavedGames())
                {
                    search(false);
                }

                hideHowTo();
            }
        }

        if (text_file_name.getVisibility() == View.VISIBLE)
        {
            if (App.h.isNullOrEmpty(text_file_name.getText()))
            {
                showHowTo();
            } else
            {

                if (!loadSavedGames())
                {
                    search(false);
                }

                hideHowTo();
            }
        }

        // The sheet starts hidden and closes when tapped while it is showing.
        this.bottomSheet = view.findViewById(R.id.bottom_sheet);

        // Set the out of the box click listener
        bottomSheet.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (isManualSearchShowing())
                {
                    hideManualSearch();
                }
            }
        });

        this.bottomSheet.setVisibility(View.GONE);

        ensureManualSearchFragment();

        if (!AppSettings.hasSetting("MY_REGION"))
        {
            // CreateGamesAsync later reads this region through the MY_REGION setting.
            App.h.showRegionSelection(getActivity(), item -> AppSettings.setInt("MY_REGION", item.id));
        }
    }

    /**
     * Must run before hookEvents and any show or hide helper, since those use these fields. The
     * online database starts on the combined choice.
     */
    protected void initialize(View view)
    {
        text_is_cached = ((TextView) view.findViewById(R.id.text_is_cached));
        text_info = ((TextView) view.findViewById(R.id.text_info));
        progressBar = ((ProgressBar) view.findViewById(R.id.progressBar));
        list_games = ((ListView) view.findViewById(R.id.list_games));
        search_view = (SearchView) view.findViewById(R.id.searchView);
        layout_how_to = (LinearLayout) view.findViewById(R.id.layout_how_to);
        edit_search = (EditText) view.findViewById(R.id.edit_search);
        select_platform = (TextView) view.findViewById(R.id.select_platform);
        check_add_to_wishlist = (CheckBox) view.findViewById(R.id.check_add_to_wishlist);
        check_add_to_wishlist_top = (CheckBox) view.findViewById(R.id.check_add_to_wishlist_top);
        layout_line2 = view.findViewById(R.id.layout_line2);
        text_file_name = (TextView) view.findViewById(R.id.text_file_name);
        select_online_database = (TextView) view.findViewById(R.id.select_online_database);
        text_request_gb_key = view.findViewById(R.id.text_request_gb_key);
        layout_csv_columns = view.findViewById(R.id.layout_csv_column);
        layout_actions = view.findViewById(R.id.layout_actions);
        layout_create_all = view.findViewById(R.id.layout_create_all);
        layout_match_all = view.findViewById(R.id.layout_match_all);
        progressBar_actions = view.findViewById(R.id.progressBar_actions);
        layout_process_item = view.findViewById(R.id.layout_process_item);
        action_stop = view.findViewById(R.id.action_stop);

        layout_csv_columns.setVisibility(View.GONE);
        setOnlineDBText(ONLINE_DB_ALL);
    }

    protected boolean isImportAllAllowed()
    {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(getMenuId(), menu);
        this.menu = menu;
    }

    /**
     * Subclasses may supply another menu; onOptionsItemSelected handles the show-all and help ids.
     */
    protected int getMenuId()
    {
        return R.menu.import_games;
    }

    /**
     * Creates the search fragment once and places it into main_container of the hosting
     * BaseActivity, with its toolbar, detail buttons, platform options and multiselect turned off.
     */
    private void ensureManualSearchFragment()
    {
        if (manualSearchFragment == null)
        {
            FragmentManager fragmentManager = ((BaseActivity) getActivity()).getSupportFragmentManager();
            manualSearchFragment = new SearchGamesByNameAndOrPlatformsFragment();

            manualSearchFragment.showToolbarMenu = false;
            manualSearchFragment.showDetailButtonOnSearchResults = false;
            manualSearchFragment.showPlatformsOnSearchResults = false;
            manualSearchFragment.showPlatformSelectionInSearchOptions = false;
            manualSearchFragment.allowMultiselect = false;
            manualSearchFragment.showInitialButtons = false;

            fragmentManager.beginTransaction().replace(
                    R.id.main_container, manualSearchFragment
            ).commit();
        }
    }

    /**
     * Counterpart of hideManualSearch: makes the sheet visible while the slide-in animation runs.
     */
    protected void showManualSearch()
    {
        Animation manual_search_slide_in_from_bottom = AnimationUtils.loadAnimation(getActivity(), R.anim.moduleimport_manual_search_slide_in_from_bottom);
        bottomSheet.startAnimation(manual_search_slide_in_from_bottom);
        bottomSheet.setVisibility(View.VISIBLE);
        bottomSheet.invalidate();
    }

    /**
     * Returns true when a cached JSON list exists and a thread was started to parse it; the result
     * then arrives through resultImportedGames, and the cached marker is shown. A parse error
     * falls back to a fresh search, and false tells onViewCreated to search instead.
     */
    protected Boolean loadSavedGames()
    {
        String key = getSettingKeyJsonCache();
        if (!App.h.isNullOrEmpty(key))
        {
            final String json_cache = AppSettings.getPref(key, null);
            if (!App.h.isNullOrEmpty(json_cache))
            {
                showWait();

                // Parsing runs off the UI thread; resultImportedGames posts its own view work.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            resultImportedGames(convertJsonToGameList(json_cache));
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    showCachedText();
                                }
                            });
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                            search(true);
                        }
                    }
                }).start();
                return true;
            }
        }
        return false;
    }

    protected ImportGames<T> convertJsonToGameList(String json_cache) throws IOException
    {
        return null;
    }

    /**
     * Steps 0 to 2 tour the bulk buttons. Row steps carry the row in the hundreds: 10 to 14 and
     * 110 to 114 tour the matching buttons of row 0 or row 1, and 20, 21, 120 and 121 the undo and
     * open buttons. stepId / 100 picks the row, so 112 targets the ignore button of row 1, and any
     * other step hides the view.
     */
    @Override
    public ShowcaseHelper.Type loadShowcase(int stepId, ShowcaseView showcaseView)
    {
        ViewTarget target = null;

        switch (stepId)
        {
            case 0:
                target = new ViewTarget(this.layout_match_all);
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Auto match");
                showcaseView.setContentText("This should be your first step. It will try to match all games from the import source to the online database.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 1:
                target = new ViewTarget(this.layout_process_item);
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Process");
                showcaseView.setContentText("Process remaining, unmatched games manually by using the action buttons on the games themselves.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 2:
                target = new ViewTarget(this.layout_create_all);
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Auto create");
                showcaseView.setContentText("Creates all remaining, unprocessed games in your collection, without matching to the online database, with the info from the import.\nYou won't have extensive description of the games, but you will still have Metacritic & How Long to Beat import.");
                return ShowcaseHelper.Type.End;
            case 10:
            case 110:
                target = new ViewTarget(list_games.getChildAt(stepId / 100).findViewById(R.id.action_auto_search));
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Auto match");
                showcaseView.setContentText("Tries to automatically match the specific game to the online database.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 11:
            case 111:
                target = new ViewTarget(list_games.getChildAt(stepId / 100).findViewById(R.id.action_manual_search));
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Manual search");
                showcaseView.setContentText("Opens the search screen for this import game so you can manually tell MGC which game this import game is.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 12:
            case 112:
                target = new ViewTarget(list_games.getChildAt(stepId / 100).findViewById(R.id.action_ignore));
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Ignore");
                showcaseView.setContentText("Ignores this import game.\n\nThis could be for various reasons that only you will know.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 13:
            case 113:
                target = new ViewTarget(list_games.getChildAt(stepId / 100).findViewById(R.id.action_create));
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Create");
                showcaseView.setContentText("Just create the game in your collection using the data from the import.\n\nThis will not match the game to the online database.\n\nYou will have things like Metacritic & How Long To Beat import.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 14:
            case 114:
                target = new ViewTarget(list_games.getChildAt(stepId / 100).findViewById(R.id.action_more_options));
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("More options");
                showcaseView.setContentText("* Add as DLC to existing game\nSome import sources report DLC as well. This options allows you to add that DLC to an already existing game in your collection.\n\n* Link to existing game\nIt could be that you have an import game that you already added to your collection. This allows you to link this import game to the game in your collection.\n\nFor more information click on the help icon in the actionbar.");
                return ShowcaseHelper.Type.End;
            case 20:
            case 120:
                target = new ViewTarget(list_games.getChildAt(stepId / 100).findViewById(R.id.action_undo));
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Undo");
                showcaseView.setContentText("Undo the previous import.\n\nClick NEXT to continue");
                return ShowcaseHelper.Type.Next;
            case 21:
            case 121:
                target = new ViewTarget(list_games.getChildAt(stepId / 100).findViewById(R.id.action_open_from_collection));
                showcaseView.setShowcase(target, true);
                showcaseView.setContentTitle("Open from collection");
                showcaseView.setContentText("Open the detail screen from your collection for the imported game.");
                return ShowcaseHelper.Type.End;
            default:
                showcaseView.hide();
                return ShowcaseHelper.Type.Unknown;
        }
    }

    /**
     * Builds a new Game filled from the entry by updateGame; used by the Giant Bomb save callback.
     */
    protected Game getNewGame(T importGame)
    {
        Game game = new Game();

        updateGame(game, importGame);

        return game;
    }

    /**
     * Appends the import link rather than replacing it, so a game can carry links from several
     * sources.
     */
    protected void updateGame(Game game, T importGame)
    {
        game.name = importGame.name;
        game.edition = importGame.edition;
        game.is_wishlist_item = importGame.is_wishlist_item;

        game.imports.add(new GameImport(null, importGame.id, getImportType()));
    }

    /**
     * Cancels tracked requests that are still waiting and tells the user when at least one was
     * stopped.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        boolean okay = false;

        for (JsonVolleyRequest request : importGameRequests)
        {
            if (!request.isCanceled())
            {
                if (!request.hasHadResponseDelivered())
                {
                    request.cancel();
                    okay = true;
                }
            }
        }

        if (okay)
            App.h.showToast("Import stopped.");
    }

    /**
     * Asks the running load, match and create tasks to stop when the views are released.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        cancelRequestThread();
    }

    /**
     * None means idle; the other two name the bulk run in progress and decide which queue addGame
     * fills.
     */
    private enum ActionType
    {
        MatchAll,
        None,
        CreateAll
    }

    /**
     * Drains toCreate on a worker thread, saving each entry as a game with no online data and with
     * the stored region. The region is read when executeCreateGames constructs the task.
     */
    private class CreateGamesAsync extends AsyncTask<Void, Void, Void>
    {
        final private int region_id = AppSettings.getInt("MY_REGION", 0);

        @Override
        protected Void doInBackground(Void... params)
        {
            GameToProcess current;
            // poll returns null once the queue is empty, which ends the loop; entries that addGame
            // adds during the run are picked up by the same run.
            while ((current = toCreate.poll()) != null)
            {
                // The cancelled entry has already been polled off the queue, so its busy flag is
                // cleared here; entries still queued keep theirs.
                if (isCancelled())
                {
                    unmarkGameAsBusy(current.game);
                    App.h.logDebug(CLASS_NAME, "", "CreateGamesAsync.Cancelled");
                    return null;
                }

                Game game = createGame(current.game);

                game.region_id = region_id;

                // On success the entry counts as imported, and the busy-state scan is left to
                // onPostExecute; on failure the entry is counted as failed.
                if (App.db.saveGame(game, SaveOptions.PostEvents))
                {
                    markGameAsOwned(current.game, true, false);
                    unmarkGameAsBusy(current.game, false, false);
                    if (!isShowingAllGames)
                    {
                        final T created = current.game;
                        // The list backs the adapter, so it changes on the UI thread only.
                        runOnUiThread(() -> { import_games_processed.remove(created); notifyDatasetChanged(); });
                    }
                } else
                {
                    markGameAsFailedMatch(current.game, "Unable to save", true, false);
                }

                setSubtitle();
            }
            return null;
        }

        /**
         * Runs on the UI thread once the queue is drained (a cancelled task skips it),
         * invalidating the list and ending the action when nothing is busy.
         */
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            App.h.logDebug(CLASS_NAME, "", "CreateGamesAsync.DONE");
            notifyDatasetInvalidated();
            checkActionBusyState();
        }
    }

    /**
     * Drains toMatch on a worker thread, one entry at a time. Each entry is flagged as being
     * searched, then failed without counting when offline, failed with a count when it has no
     * platform text, and otherwise looked up on IGDB and saved on a match.
     */
    public class MatchGamesAsync extends AsyncTask<Void, Void, Void>
    {
        private final int MAX_TIMEOUTS = 5;
        int searchType;
        private int timeoutCount_igdb = 0;
        private int timeoutCount_tgdb = 0;

        @Override
        protected Void doInBackground(Void... params)
        {
            GameToProcess current;
            while ((current = toMatch.poll()) != null)
            {
                if (isCancelled())
                {
                    // Reset the busy flag of the game taken from the queue.
                    unmarkGameAsBusy(current.game);
                    App.h.logDebug(CLASS_NAME, "", "MatchGamesAsync.Cancelled");
                    return null;
                }

                markGameAsActiveSearch(current.game);

                if (!App.h.isNetworkAvailable())
                {
                    markGameAsFailedMatch(current.game, null, false, true);
                } else if (App.h.isNullOrEmpty(getPlatformText(current.game)))
                {
                    markGameAsFailedMatch(current.game, "No platform, no match.", true, true);
                } else
                {
                    // The queue item's trackImport is passed as the bulk flag, so single-row
                    // matches leave the counters alone; saveRegion and reportFailed are both set.
                    doVolleyRequestInternetGamesDB(current.importGames, current.game, current.trackImport, true, true);
                }
            }

            return null;
        }

        /**
         * Restores the row action buttons that match-all hid.
         */
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            unhideAllActionButtons();
            App.h.logDebug(CLASS_NAME, "", "MatchGamesAsync.DONE");
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            this.searchType = ONLINE_DB_INTERNETGAMESDB;
        }
    }

    /**
     * Queue item that pairs an entry with the list it came from and with whether its outcome moves
     * the progress counters.
     */
    public class GameToProcess
    {
        public T game;
        public boolean trackImport;
        private List<T> importGames;

        public GameToProcess(List<T> importGames, T game, boolean trackImport)
        {
            this.game = game;
            this.trackImport = trackImport;
            this.importGames = importGames;
        }
    }

    /**
     * doVolleyRequestInternetGamesDB sets hasFound when a match went through the save step.
     */
    public class DoResult
    {
        public boolean hasFound = false;
        public boolean hasTimeout = false;
    }

    /**
     * Result of a blocking JSON request: either a response or an error message, and hasError tells
     * them apart by whether the message is non-empty.
     */
    public class VolleyJsonResult
    {
        public JSONObject response;
        public String errorMessage;

        public boolean hasError()
        {
            return !App.h.isNullOrEmpty(errorMessage);
        }
    }

    public class VolleyStringResult
    {
        public String response;
        public String errorMessage;

        public boolean hasError()
        {
            return !App.h.isNullOrEmpty(errorMessage);
        }
    }

    /**
     * Form without post parameters; see the overload below.
     */
    protected VolleyJsonResult doVolleyJsonRequest(String url)
    {
        return doVolleyJsonRequest(url, null);
    }

    /**
     * Maps the entry's platform text to Giant Bomb platform names; null when the text has no
     * mapping.
     */
    protected String[] getGBPlatformNames(T importGame)
    {
        return ImportHelper.getGBPlatform(getPlatformText(importGame));
    }

    /**
     * Queues the request on the shared Volley queue and blocks on its future, so it has to run off
     * the UI thread. Failures become user messages by searching the exception message for Volley
     * error class names, and any other exception passes its own message through.
     */
    protected VolleyJsonResult doVolleyJsonRequest(
            String url
            , Map<String, String> postParams)
    {
        VolleyJsonResult result = new VolleyJsonResult();
        RequestFuture<JSONObject> future;

        try
        {
            future = RequestFuture.newFuture();

            if (postParams != null)
            {
                App.requestQueue.add(new JsonVolleyRequest(url, postParams, com.android.volley.Request.Priority.NORMAL, future, future));
            } else
            {
                App.requestQueue.add(new JsonVolleyRequest(url, com.android.volley.Request.Priority.NORMAL, future, future));
            }

            // Volley's RequestFuture.get without a timeout waits until the request completes or
            // fails.
            JSONObject response = future.get();// this will block (forever)

            if (response != null)
            {
                result.response = response;
            } else
            {
                result.errorMessage = "No response. Wrong user?";
            }
        } catch (InterruptedException e)
        {
            e.printStackTrace();
            result.errorMessage = e.getMessage();
        } catch (ExecutionException e)
        {
            e.printStackTrace();
            if (e.getMessage().indexOf("NoConnectionError") > 0)
            {
                result.errorMessage = "Strange response. Check user or try again.";
            } else if (e.getMessage().indexOf("volley.ServerError") > 0)
            {
                result.errorMessage = "Strange response. Check user or try again.";
            } else if (e.getMessage().indexOf("volley.AuthFailureError") > 0)
            {
                result.errorMessage = "Please refresh your token (log in on your Microsoft account) on XAPI.us.";
            } else
            {
                result.errorMessage = e.getMessage();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            result.errorMessage = e.getMessage();
        }

        return result;
    }

    protected VolleyStringResult doVolleyStringRequest(
            int method
            , String url
            , Map<String, String> postParams)
    {
        return doVolleyStringRequest(method, url, postParams, null);
    }

    protected VolleyStringResult doVolleyStringRequest(
            int method
            , String url
            , Map<String, String> postParams
            , String body)
    {
        return doVolleyStringRequest(method, url, postParams, body, null);
    }

    /**
     * A method of -1 lets this overload choose: post parameters give a POST, otherwise a body
     * gives a POST with that body, otherwise the default request is sent. Any other method value
     * is used as given, along with all the arguments. It blocks on the future like
     * doVolleyJsonRequest, and a response of 30 characters or fewer counts as no response.
     */
    protected VolleyStringResult doVolleyStringRequest(
            int method
            , String url
            , Map<String, String> postParams
            , String body
            , Map<String, String> headers)
    {
        VolleyStringResult result = new VolleyStringResult();
        RequestFuture<String> future;

        try
        {
            future = RequestFuture.newFuture();

            if (method > -1)
            {
                // Leave priority to the default.
                StringVolleyRequest stringRequest = new StringVolleyRequest(method, url, postParams, headers, body, future, future);
                App.requestQueue.add(stringRequest);
            } else if (postParams != null)
            {
                StringVolleyRequest stringRequest = new StringVolleyRequest(Request.Method.POST, url, postParams, future, future);
                App.requestQueue.add(stringRequest);
            } else if (body != null)
            {
                StringVolleyRequest stringRequest = new StringVolleyRequest(Request.Method.POST, url, postParams, body, future, future);
                App.requestQueue.add(stringRequest);
            } else
            {
                StringVolleyRequest stringRequest = new StringVolleyRequest(url, null, future, future);
                App.requestQueue.add(stringRequest);
            }

            String response = future.get();// this will block (forever)

            if (!App.h.isNullOrEmpty(response) && response.length() > 30)
            {
                result.response = response;
            } else
            {
                result.errorMessage = "No response. Wrong user?";
            }
        } catch (InterruptedException e)
        {
            e.printStackTrace();
            result.errorMessage = e.getMessage();
        } catch (ExecutionException e)
        {
            e.printStackTrace();
            result.errorMessage = "Strange response. Check user or try again.";
        }

        return result;
    }

    protected VolleyStringResult doVolleyStringRequest(String url)
    {
        return doVolleyStringRequest(url, null);
    }

    /**
     * Passes -1 so the full overload picks the method from the parameters.
     */
    protected VolleyStringResult doVolleyStringRequest(String url, Map<String, String> params)
    {
        return doVolleyStringRequest(-1, url, params);
    }

}
