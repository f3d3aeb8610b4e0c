package com.cylavio.world;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world.Objects.Data.Amiibo;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.CloudUploadQueueItem;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Friend;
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
import com.cylavio.world.Objects.Data.Setting;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.Objects.DetailCardTypes;
import com.cylavio.world.Objects.DetailCards;
import com.cylavio.world._common.Repository;
import com.cylavio.world._common.SqlDatabase;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This repository defines the app's SQLite file, its entity tables and the step-by-step schema
 * upgrades.
 */
public class AppRepository extends Repository
{
    /**
     * This is the tag passed to App.h.logException for upgrade failures.
     */
    private static String CLASS_NAME = "AppRepository";

    @Override
    protected SqlDatabase getSqlDatabase(Context ctx)
    {
        // 49 is the schema version passed to onUpgrade as newVersion. A new upgrade step needs a
        // threshold above the previous highest (49) and this number raised to match, or existing
        // installs never run it. Versions 27, 28, 34, 44 and 48 have no step and pass straight
        // through.
        return new SqlDatabase(ctx, "mgc_v2.db", 49)
        {
            @Override
            protected List<Class> getClasses()
            {
                // Tables added after the first schema are also created in onUpgrade: GameImport,
                // Amiibo, Skylander, CollectableData, CloudUploadQueueItem and GameGuide.
                List<Class> mClasses = new ArrayList<Class>() {
                    {
                        add(Brand.class);
                        add(Developer.class);
                        add(Franchise.class);
                        add(Friend.class);
                        add(Game.class);
                        add(GameDeveloper.class);
                        add(GameDLC.class);
                        add(GameGenre.class);
                        add(GameImport.class);
                        add(GameFranchise.class);
                        add(GameLabel.class);
                        add(GameLoan.class);
                        add(GameMOD.class);
                        add(GamePublisher.class);
                        add(Genre.class);
                        add(Hardware.class);
                        add(HardwareItem.class);
                        add(HardwareLabel.class);
                        add(HardwareLoan.class);
                        add(HardwarePlatform.class);
                        add(Label.class);
                        add(FilteredView.class);
                        add(Platform.class);
                        add(Publisher.class);
                        add(Setting.class);
                        add(CloudUploadQueueItem.class);
                        add(Amiibo.class);
                        add(Skylander.class);
                        add(CollectableData.class);
                        add(GameGuide.class);
                    }
                };
                return mClasses;
            }

            // Each step whose threshold is above oldVersion runs, in file order, in one pass.
            // Later steps rely on earlier ones: 15 fills columns added in 12 and 14, 22 and 23
            // write columns from 20 and 19, and 39 writes into the table created in 38. newVersion
            // is never read. The catch blocks only handle java.sql.SQLException from TableUtils,
            // so a failing execSQL ends the upgrade at that statement.
            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
            {
                // update via sql query
                if (oldVersion < 2)
                {
                    // Only the timestamp is cleared; hltb_main_story keeps its value of 0 or
                    // below.
                    database.execSQL("UPDATE Game SET hltb_main_story_updated_on = null WHERE hltb_main_story <= 0");
                }

                //add a new table
                if (oldVersion < 3)
                {
                    try
                    {
                        TableUtils.createTable(connectionSource, GameImport.class);
                        // Each Game with an import_id or import_type gets one GameImport row, with
                        // both timestamps set to the upgrade time in "YYYY-MM-DD HH:MM:SS.SSS"
                        // form. The original columns on Game are left as they are.
                        database.execSQL("INSERT INTO GameImport (game_id, import_id, import_type, created_on, updated_on) " +
                                "SELECT g.id as game_id, g.import_id as import_id, g.import_type as import_type, strftime(\"%Y-%m-%d %H:%M:%f\", \"now\"), strftime(\"%Y-%m-%d %H:%M:%f\", \"now\") " +
                                "FROM Game g " +
                                "WHERE g.import_id is not null OR g.import_type is not null");
                    }
                    catch (SQLException e)
                    {
                        // The failure is only logged, and later steps still run even if GameImport
                        // was not created.
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                //add a new table
                if (oldVersion < 4)
                {
                    try
                    {
                        TableUtils.createTable(connectionSource, Amiibo.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                //add a new table
                if (oldVersion < 5)
                {
                    try
                    {
                        TableUtils.createTable(connectionSource, Skylander.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                // Refactor new field
                if (oldVersion < 6)
                {
                    // Step 5 creates Skylander from the current class definition, so these columns
                    // may already exist. A plain ADD COLUMN would then fail with a duplicate
                    // column error, which is why each add is guarded.
                    if (!isFieldExist(database, "Skylander", "sky_id")) {
                        database.execSQL("ALTER TABLE Skylander ADD COLUMN sky_id INTEGER");
                    }

                    if (!isFieldExist(database, "Skylander", "type")) {
                        database.execSQL("ALTER TABLE Skylander ADD COLUMN type INTEGER");
                    }

                    // The old values are copied only when the previous character_id column is
                    // present. Every migrated row gets type 1.
                    if (isFieldExist(database, "Skylander", "character_id"))
                    {
                        database.execSQL ("UPDATE Skylander SET sky_id = character_id;");
                        database.execSQL ("UPDATE Skylander SET type = 1;");
                    }
                }

                // Add Level field
                if (oldVersion < 7)
                {
                    if (!isFieldExist(database, "Skylander", "level")) {
                        database.execSQL("ALTER TABLE Skylander ADD COLUMN level INTEGER");
                    }

                    // delete favorites setting
                    database.execSQL ("DELETE FROM Setting WHERE key = 'FAVORITES'");
                }

                // add user rating and collector fields
                if (oldVersion < 8)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN user_rating INTEGER");
                    // The old rating is scaled by 20, so a custom_rating of 4 becomes a
                    // user_rating of 80. Rows with a null custom_rating keep a null user_rating.
                    database.execSQL("UPDATE Game SET user_rating = custom_rating * 20 WHERE custom_rating is not null");

                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_manual INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_disc_or_card INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_box INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_other INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_text TEXT");

                    // add new collector card
                    DetailCards cards = DetailCards.getGameCards(OwnageState.Owned);
                    cards.add(new DetailCard(DetailCardTypes.Game_Collector, true));
                    cards.save();
                }

                // add purchased date
                if (oldVersion < 9)
                {
                    // The date is stored as text. Existing rows stay NULL.
                    database.execSQL("ALTER TABLE Game ADD COLUMN purchased_date VARCHAR");
                }

                // Add images and videos json
                if (oldVersion < 10)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN images_json TEXT");
                    database.execSQL("ALTER TABLE Game ADD COLUMN videos_json TEXT");
                }

                // Add mc and hltb json
                if (oldVersion < 11)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN mc_json TEXT");
                    database.execSQL("ALTER TABLE Game ADD COLUMN hltb_json TEXT");
                }

                // reset hltb/metacritic scores and add label hide fields
                if (oldVersion < 12)
                {
                    // This resets every game's score and clears its updated-on timestamp together
                    // with it.
                    database.execSQL("UPDATE Game SET mc_score_updated_on = null, mc_score = 0");
                    database.execSQL("UPDATE Game SET hltb_main_story_updated_on = null, hltb_main_story = 0");

                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_game INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_game_wishlist INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_hardware INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_hardware_wishlist INTEGER");
                }

                // fix hide on games / hware defaults, rename
                if (oldVersion < 13)
                {
                    // Only these label codes get the hide flags, and the CODE_FINISHED label is
                    // also renamed. hide_on_game is not set here; step 42 later sets it to 0 for
                    // most of these codes.
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_FAVORITE'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1, name = 'Story Completed' WHERE CODE = 'CODE_FINISHED'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_PLAYING'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_STEAM'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_GOG'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_DIGITAL'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_GAME_COM'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_DESURA'");
                    database.execSQL("UPDATE Label SET hide_on_hardware = 1, hide_on_hardware_wishlist = 1, hide_on_game_wishlist = 1 WHERE CODE = 'CODE_PSPLUS'");
                }

                // add collector sealed / complete fields and label view hide fields
                if (oldVersion < 14)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_is_sealed INTEGER");
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_is_complete_in_box INTEGER");

                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_grid INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_list INTEGER");
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_list_small INTEGER");
                }

                // fix potential null issue with hide on games fields
                if (oldVersion < 15)
                {
                    // Columns added in steps 12 and 14 had no DEFAULT, so existing rows held NULL.
                    // This turns those into 0.
                    database.execSQL("UPDATE LABEL SET hide_on_view_grid = 0 WHERE hide_on_view_grid is null");
                    database.execSQL("UPDATE LABEL SET hide_on_view_list = 0 WHERE hide_on_view_list is null");
                    database.execSQL("UPDATE LABEL SET hide_on_view_list_small = 0 WHERE hide_on_view_list_small is null");
                    database.execSQL("UPDATE LABEL SET hide_on_game = 0 WHERE hide_on_game is null");
                    database.execSQL("UPDATE LABEL SET hide_on_game_wishlist = 0 WHERE hide_on_game_wishlist is null");
                    database.execSQL("UPDATE LABEL SET hide_on_hardware = 0 WHERE hide_on_hardware is null");
                    database.execSQL("UPDATE LABEL SET hide_on_hardware_wishlist = 0 WHERE hide_on_hardware_wishlist is null");

                    database.execSQL("UPDATE GAME SET collector_is_sealed = 0 WHERE collector_is_sealed is null");
                    database.execSQL("UPDATE GAME SET collector_is_complete_in_box = 0 WHERE collector_is_complete_in_box is null");
                }

                // add grid/list marker fields with default colors
                if (oldVersion < 16)
                {
                    // The DEFAULT clause fills existing rows, so no backfill is needed. All three
                    // views share the same default colour value.
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_grid INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_list INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_list_small INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_grid INTEGER DEFAULT 5");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_list INTEGER DEFAULT 8");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_list_small INTEGER DEFAULT 8");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_grid INTEGER DEFAULT 5533306");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_list INTEGER DEFAULT 5533306");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_list_small INTEGER DEFAULT 5533306");
                }

                // change the ', ' separator of ignored import games lists
                if (oldVersion < 17)
                {
                    // Values are rewritten from a ", " separator to "@µ@", so "A, B" becomes
                    // "A@µ@B". The non-ASCII µ must survive the source file encoding, or the
                    // stored separator will differ.
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_ANDROID'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_VGCOLLECT'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PSDLE'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_COLLECTORZ'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_BACKLOGGERY'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_XBOX360'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_BULK'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_LEGACY'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PSVita'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PS4'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_PS3'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_DESURA'");
                    database.execSQL("UPDATE Setting SET value = replace(value, ', ', '@µ@') WHERE key = 'IMPORT_IGNORED_GAMES_STEAM'");
                }

                // refactor new field
                if (oldVersion < 18)
                {
                    // This mirrors the Skylander step 6: guarded adds, because step 4 may have
                    // created Amiibo with these columns already, then a copy from character_id
                    // with type 1.
                    if (!isFieldExist(database, "Amiibo", "amiibo_id")) {
                        database.execSQL("ALTER TABLE Amiibo ADD COLUMN amiibo_id INTEGER");
                    }

                    if (!isFieldExist(database, "Amiibo", "type")) {
                        database.execSQL("ALTER TABLE Amiibo ADD COLUMN type INTEGER");
                    }

                    if (isFieldExist(database, "Amiibo", "character_id"))
                    {
                        database.execSQL ("UPDATE Amiibo SET amiibo_id = character_id;");
                        database.execSQL ("UPDATE Amiibo SET type = 1;");
                    }
                }

                // add collector digital field and big list label fields
                if (oldVersion < 19)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN collector_has_digital INTEGER");
                    // The column is added without a default, so existing rows are set to 0
                    // explicitly.
                    database.execSQL("UPDATE GAME SET collector_has_digital = 0 WHERE collector_has_digital is null");

                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_view_list_big INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_enabled_list_big INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_width_list_big INTEGER DEFAULT 8");
                    database.execSQL("ALTER TABLE Label ADD COLUMN list_marker_color_list_big INTEGER DEFAULT 5533306");
                }

                // update game play info
                if (oldVersion < 20)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN barcode TEXT");

                    database.execSQL("ALTER TABLE Game ADD COLUMN difficulty INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN completed_count INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN playtime INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_single_player_has INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_non_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_non_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_coop_non_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_versus_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_team_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_team_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_team_versus_mode_max INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_non_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_non_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_coop_non_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_versus_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_team_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_team_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_online_team_versus_mode_max INTEGER DEFAULT 0");

                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_non_story_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_non_story_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_coop_non_story_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_versus_mode_max INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_team_versus_mode_has INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_team_versus_mode_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_lan_team_versus_mode_max INTEGER DEFAULT 0");

                    // Owned amiibos start with a count of 1 and the rest with 0. Because of the
                    // guard, the backfill runs only when the column is newly added, so counts
                    // already present are never reset.
                    if (!isFieldExist(database, "Amiibo", "count")) {
                        database.execSQL("ALTER TABLE Amiibo ADD COLUMN count INTEGER DEFAULT 0");
                        database.execSQL("UPDATE Amiibo SET count = 1 WHERE is_owned = 1");
                    }

                    // add play info card
                    DetailCards cards = DetailCards.getGameCards(OwnageState.Owned);

                    // Position 1 puts the new card right after the first existing card. The size
                    // check limits that insert to lists that already have a first card; an empty
                    // list just gets the card appended.
                    if (cards.size()>0) {
                        cards.add(1, new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }
                    else {
                        cards.add(new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }

                    // add game notes card
                    if (!cards.isShown(DetailCardTypes.Game_Notes))
                    {
                        if (cards.size()>0) {
                            cards.add(1, new DetailCard(DetailCardTypes.Game_Notes, true));
                        }
                        else {
                            cards.add(new DetailCard(DetailCardTypes.Game_Notes, true));
                        }
                    }

                    // save
                    cards.save();

                    // add play info to wishlist
                    cards = DetailCards.getGameCards(OwnageState.Wishlist);

                    if (cards.size()>0) {
                        cards.add(1, new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }
                    else {
                        cards.add(new DetailCard(DetailCardTypes.Game_PlayerInfo, true));
                    }

                    cards.save();
                }

                // add completion date
                if (oldVersion < 21)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN completion_date VARCHAR");
                }

                // set completed count for finished games
                if (oldVersion < 22)
                {
                    // This overwrites any existing completed_count with 1 for every game carrying
                    // the CODE_FINISHED label, including counts entered after step 20.
                    database.execSQL("UPDATE Game SET completed_count = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_FINISHED')");
                }

                // add digital to certain labels
                if (oldVersion < 23)
                {
                    // A game carrying several of these labels is just set to 1 again.
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_STEAM')");
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_DIGITAL')");
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_DESURA')");
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT game_id FROM GameLabel gl INNER JOIN Label l ON gl.label_id = l.id AND l.code = 'CODE_PSPLUS')");

                }

                // add digital to certain platforms
                if (oldVersion < 24)
                {
                    // Platforms are matched by their gb_id values, not by local id.
                    database.execSQL("UPDATE Game SET collector_has_digital = 1 WHERE id IN (SELECT id FROM game g WHERE g.platform_id IN (SELECT id FROM platform WHERE gb_id IN (86,88,123,143,154)))");
                }

                // update table
                if (oldVersion < 25)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_alternating INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 26)
                {
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_games INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_games_wishlist INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_hardware INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Label ADD COLUMN in_quick_menu_hardware_wishlist INTEGER DEFAULT 0");

                    // Only these three codes start in the games quick menu. All other labels and
                    // lists get the default of 0.
                    database.execSQL("UPDATE LABEL SET in_quick_menu_games = 1 WHERE code IN ('CODE_FAVORITE', 'CODE_FINISHED', 'CODE_PLAYING')");
                }

                // update table
                if (oldVersion < 29)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN tgdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 30)
                {
                    database.execSQL("ALTER TABLE Platform ADD COLUMN tgdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 31)
                {
                    database.execSQL("ALTER TABLE Game ADD COLUMN igdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 32)
                {
                    database.execSQL("ALTER TABLE Platform ADD COLUMN igdb_id INTEGER DEFAULT 0");
                }

                // update table
                if (oldVersion < 33)
                {
                    database.execSQL("ALTER TABLE Skylander ADD COLUMN count INTEGER DEFAULT 0");
                }

                // add game prices update fields
                if (oldVersion < 35)
                {
                    // auto price download field for platform
                    database.execSQL("ALTER TABLE Platform ADD COLUMN auto_download_game_prices INTEGER DEFAULT 0");

                    // price fields for game
                    database.execSQL("ALTER TABLE Game ADD COLUMN prices_downloaded_on VARCHAR");
                    // These are REAL with no default, so existing games hold NULL prices.
                    database.execSQL("ALTER TABLE Game ADD COLUMN loose_price REAL");
                    database.execSQL("ALTER TABLE Game ADD COLUMN complete_price REAL");
                }

                // add igdb ids for developers, etc
                if (oldVersion < 36)
                {
                    database.execSQL("ALTER TABLE Developer ADD COLUMN igdb_id INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Genre ADD COLUMN igdb_id INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Publisher ADD COLUMN igdb_id INTEGER DEFAULT 0");
                }

                // add igdb ids for platforms
                if (oldVersion < 37)
                {
                    // This runs the inherited helper against the live repository while the upgrade
                    // is still in progress.
                    AppRepository.this.addIgdbIdsToPlatforms();
                }

                // add new CollectableData table
                if (oldVersion < 38)
                {
                    try
                    {
                        // create new table
                        TableUtils.createTable(connectionSource, CollectableData.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                // move amiibos and skylanders to new table
                if (oldVersion < 39)
                {
                    // copy amiibo data
                    List<Amiibo> amiiboList = AppRepository.this.getAll(Amiibo.class);
                    // Every Amiibo row is deleted whether or not it was copied. A row with state
                    // 0, empty notes and no extra data is therefore dropped for good.
                    for (Amiibo x: amiiboList)
                    {
                        CollectableData d = AppRepository.this.convertAmiiboToCollectableData(x);

                        // save only if it has a state, notes or extra data
                        if (d.state != 0 || !App.h.isNullOrEmpty(d.notes) || d.hasExtra())
                            AppRepository.this.save(d, SaveOptions.None);

                        // delete amiibo
                        AppRepository.this.delete(Amiibo.class, x);
                    }

                    // copy skylander data
                    List<Skylander> skylanderList = AppRepository.this.getAll(Skylander.class);
                    // Same rule as the amiibo loop: each Skylander row is converted, kept only if
                    // it carries a state, notes or extra data, and always deleted.
                    for (Skylander x: skylanderList)
                    {
                        CollectableData d = AppRepository.this.convertSkylandersToCollectableData(x);

                        // save only if it has a state, notes or extra data
                        if (d.state != 0 || !App.h.isNullOrEmpty(d.notes) || d.hasExtra())
                            AppRepository.this.save(d, SaveOptions.None);

                        // delete skylander
                        AppRepository.this.delete(Skylander.class, x);
                    }
                }

                // add extra field to collectable data
                if (oldVersion < 40)
                {
                    String column = "extra";
                    String table = "CollectableData";
                    // The guard skips the add when CollectableData already has extra, since step
                    // 38 creates the table from the current class.
                    if (!isFieldExist(database, table, column))
                    {
                        // The %S conversion upper-cases its argument, so the statement reads
                        // "ALTER TABLE COLLECTABLEDATA ADD COLUMN extra TEXT". It still works
                        // because SQLite matches table names case-insensitively, which also covers
                        // the LABEL and GAME spellings used in other steps.
                        database.execSQL(String.format("ALTER TABLE %S ADD COLUMN %s TEXT", table, column));
                    }
                }

                // add extra game fields
                if (oldVersion < 41)
                {
                    // add game cols
                    database.execSQL("ALTER TABLE Game ADD COLUMN purchased_price_currency VARCHAR");
                    database.execSQL("ALTER TABLE Game ADD COLUMN sell_price_currency VARCHAR");
                }

                // change some label options for game list
                if (oldVersion < 42)
                {
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_STEAM'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_FAVORITE'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_FINISHED'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_PLAYING'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_GOG'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_GAME_COM'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_DESURA'");
                    database.execSQL("UPDATE Label SET hide_on_game = 0 WHERE CODE = 'CODE_PSPLUS'");

                    // add more player info fields
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_single_player_has_non_story INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_alternating_min INTEGER DEFAULT 0");
                    database.execSQL("ALTER TABLE Game ADD COLUMN player_info_local_alternating_max INTEGER DEFAULT 0");
                }

                // add extra field for clever gamer
                if (oldVersion < 43)
                {
                    database.execSQL("ALTER TABLE Label ADD COLUMN hide_on_export_clever_gamer INTEGER DEFAULT 0");
                }

                // cloud uploads
                if (oldVersion < 45)
                {
                    try
                    {
                        // create new table
                        TableUtils.createTable(connectionSource, CloudUploadQueueItem.class);
                    }
                    catch (SQLException e)
                    {
                        App.h.logException(CLASS_NAME, e);
                    }
                }

                // cloud uploads failure fields
                if (oldVersion < 46)
                {
                    // add fields
                    String column = "is_failed";
                    String table = "CloudUploadQueueItem";
                    // The existence checks let this step skip columns that are already present.
                    if (!isFieldExist(database, table, column))
                    {
                        database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER DEFAULT 0", table, column));
                    }

                    column = "error_message";
                    if (!isFieldExist(database, table, column))
                    {
                        database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR", table, column));
                    }
                }

                // guide table
                try
                {
                    if (oldVersion < 47)
                    {
                        if (!isTableExist(database,  "GameGuide"))
                        {
                            TableUtils.createTable(connectionSource, GameGuide.class);
                        }
                    }
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }

                // add title to sort on field to Game
                if (oldVersion < 49)
                {
                    // add fields
                    String column = "title_to_sort_on";
                    String table = "Game";

                    // Unlike steps 40 and 46, this add is unguarded. It relies on Game not having
                    // the column yet at version 48 or below.
                    database.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s VARCHAR", table, column));
                }
            }
        };
    }
}
