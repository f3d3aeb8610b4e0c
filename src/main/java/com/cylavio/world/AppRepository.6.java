package com.cylavio.world;

import android.database.DatabaseUtils;
import com.cylavio.world.Enumerations.DigitalTypes;
import com.cylavio.world.Enumerations.SortGamesBy;
import com.cylavio.world.Objects.Filters.GameFilter;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world._common.Objects.ListItem;
import com.cylavio.world._common.Repository;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds and runs the game list queries, filling the SQL templates loaded through getSql.
 */
public class AppRepository extends Repository {

    /**
     * Builds the game list query from the view's grouping, filters and sort order
     * and loads the matching games.
     */
    public List<GameListViewObject> getListGames(GameView nl, List<Integer> extraGameClause)
    {
        // ListBig uses its own template. Both templates need the same four select placeholders and
        // two format slots.
        String sql = "";
        switch (nl.viewAs)
        {
            case ListBig: sql = getSql("list_get_games_big.sql"); break;
            default: sql = getSql("list_get_games.sql"); break;
        }
        
        // Table specific select statements
        String developerSelect = "''";
        String franchiseSelect = "''";
        String genreSelect = "''";
        String publisherSelect = "''";
        switch (nl.groupBy)
        {
            case developer:
                // Aliases inside this correlated subquery are scoped to it. Reusing gd here
                // therefore does not clash with the gd join added for the developer filter below.
                developerSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT d.id || ':::' " +
                        "|| d.name as 'n' FROM Developer d INNER JOIN GameDeveloper gd ON d.id " +
                        "= gd.developer_id AND gd.game_id = g.id ))";
                break;
            case franchise:
                franchiseSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT f.id || ':::' " +
                        "|| f.name as 'n' FROM Franchise f INNER JOIN GameFranchise gf ON f.id " +
                        "= gf.franchise_id AND gf.game_id = g.id ))";
                break;
            case genre:
                genreSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT ge.id || ':::' || " +
                        "ge.name as 'n' FROM Genre ge INNER JOIN GameGenre gg ON ge.id = " +
                        "gg.genre_id AND gg.game_id = g.id ))";
                break;
            case publisher:
                publisherSelect = "(SELECT GROUP_CONCAT(n, '###') FROM ( SELECT pu.id || ':::' || " +
                        "pu.name as 'n' FROM Publisher pu INNER JOIN GamePublisher gp ON pu.id = " +
                        "gp.publisher_id AND gp.game_id = g.id ))";
                break;
        }
        // Placeholders for columns other than the grouping become the SQL literal '', so both
        // templates keep the same column list. When grouping by developer, the subselect yields
        // one "id:::name" entry per linked developer, joined by "###", for example
        // "3:::Alpha###7:::Beta".
        sql = sql.replace("[[DEVELOPER_SELECT]]", developerSelect);
        sql = sql.replace("[[FRANCHISE_SELECT]]", franchiseSelect);
        sql = sql.replace("[[GENRE_SELECT]]", genreSelect);
        sql = sql.replace("[[PUBLISHER_SELECT]]", publisherSelect);

        StringBuilder joins = new StringBuilder();
        // Within one category, a game matches if it is linked to any chosen id. Across categories,
        // every active join must match. A game linked to two chosen ids of one category gives one
        // joined row per matching link.
        if (nl.gameFilter.developers.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameDeveloper gd ON g.id = gd.game_id AND gd.developer_id IN (%s)", App.h.joinIds(nl.gameFilter.developers)));
        }
        if (nl.gameFilter.franchises.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameFranchise gf ON g.id = gf.game_id AND gf.franchise_id IN (%s)", App.h.joinIds(nl.gameFilter.franchises)));
        }
        if (nl.gameFilter.genres.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameGenre gg ON g.id = gg.game_id AND gg.genre_id IN (%s)", App.h.joinIds(nl.gameFilter.genres)));
        }
        if (nl.gameFilter.labels.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GameLabel gl ON g.id = gl.game_id AND gl.label_id IN (%s)", App.h.joinIds(nl.gameFilter.labels)));
        }
        if (nl.gameFilter.platforms.size() > 0)
        {
            // Platform is on the game row itself, so this join also drops games whose platform_id
            // is NULL.
            joins.append(String.format(" INNER JOIN Platform p ON g.platform_id = p.id AND p.id IN (%s)", App.h.joinIds(nl.gameFilter.platforms)));
        }
        if (nl.gameFilter.publishers.size() > 0)
        {
            joins.append(String.format(" INNER JOIN GamePublisher gp ON g.id = gp.game_id AND gp.publisher_id IN (%s)", App.h.joinIds(nl.gameFilter.publishers)));
        }
        // Only loans without an end date count, so games whose loans have all ended are left out.
        if(nl.misc_show_only_loaned_out)
        {
            joins.append(String.format(" INNER JOIN GameLoan glo ON glo.game_id = g.id AND glo.end_of_loan is null"));
        }

        // The where clause always starts with the wishlist test, so every later clause can begin
        // with " AND" without checking whether it is first.
        StringBuilder where = new StringBuilder("g.is_wishlist_item = " + (nl.gameFilter.isWishlistItem ? "1" : "0"));
        // An empty list adds no restriction; it does not mean "match no games".
        if (extraGameClause.size() > 0) {
            where.append(String.format(" AND g.id IN (%s)", App.h.join(extraGameClause)));
        }

        if (nl.gameFilter.regions.size() > 0)
        {
            where.append(String.format(" AND g.%s IN (%s)", "region_id", App.h.joinIds(nl.gameFilter.regions)));
        }

        // Difficulty id 0 means "unset" and matches both NULL and 0 in the column. Choosing 0 and
        // 2 gives "IN (...) OR IS NULL OR = 0". Choosing only 0 gives just the unset test.
        if(nl.gameFilter.difficulties.size() > 0)
        {
            // Check if "none" has also been selected
            boolean has_NONE = false;
            List<Integer> ids_difficulties = new ArrayList<>();
            for(ListItem item : nl.gameFilter.difficulties)
            {
                if(item.id == 0)
                {
                    // 0 is unset
                    has_NONE = true;
                }
                else
                {
                    ids_difficulties.add(item.id);
                }
            }
            if(ids_difficulties.size() > 0)
            {
                if(has_NONE)
                {
                    where.append(String.format(" AND (g.%s IN (%s) OR g.%s IS NULL OR g.%s = 0)",
                            "difficulty", App.h.joinIds(nl.gameFilter.difficulties), "difficulty", "difficulty"));
                }
                else
                {
                    where.append(String.format(" AND g.%s IN (%s)", "difficulty", App.h.joinIds(nl.gameFilter.difficulties)));
                }
            }
            else
            {
                // Only unset
                where.append(String.format(" AND (g.%s IS NULL OR g.%s = 0)", "difficulty", "difficulty"));
            }
        }

        // With no minimum, this range still requires a time above zero and not NULL. A
        // maximum-only filter therefore never matches games without a time.
        if(nl.gameFilter.how_long_to_beat.hasValues()) {
            if(nl.gameFilter.how_long_to_beat.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "hltb_main_story", nl.gameFilter.how_long_to_beat.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 AND g.%s NOT NULL)",
                        "hltb_main_story", "hltb_main_story"));
            }
            if(nl.gameFilter.how_long_to_beat.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "hltb_main_story", nl.gameFilter.how_long_to_beat.getMaximum()));
            }
        }
        // With no minimum, only rows with a NULL score are dropped; a score of 0 still passes. The
        // completed count, user rating, playtime and price ranges below behave the same way.
        if(nl.gameFilter.metacritic.hasValues()) {
            if(nl.gameFilter.metacritic.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "mc_score", nl.gameFilter.metacritic.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "mc_score", "mc_score"));
            }
            if(nl.gameFilter.metacritic.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "mc_score", nl.gameFilter.metacritic.getMaximum()));
            }
        }
        if(nl.gameFilter.times_completed.hasValues()) {
            if(nl.gameFilter.times_completed.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "completed_count", nl.gameFilter.times_completed.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "completed_count", "completed_count"));
            }
            if(nl.gameFilter.times_completed.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "completed_count", nl.gameFilter.times_completed.getMaximum()));
            }
        }
        if(nl.gameFilter.user_rating.hasValues()) {
            if(nl.gameFilter.user_rating.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "user_rating", nl.gameFilter.user_rating.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "user_rating", "user_rating"));
            }
            if(nl.gameFilter.user_rating.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "user_rating", nl.gameFilter.user_rating.getMaximum()));
            }
        }
        if(nl.gameFilter.release_date.hasValues()) {
            // Dates are compared as quoted text. This orders correctly only while the column holds
            // the same yyyy-MM-dd form, where for example '2020-01-05' sorts before '2020-11-01'.
            if(nl.gameFilter.release_date.hasMinimum()) {
                where.append(String.format(" AND g.%s >= '%s'", "release_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.release_date.getMinimum())));
            } else {
                where.append(String.format(" AND (g.%s NOT NULL)",
                        "release_date", "release_date"));
            }
            if(nl.gameFilter.release_date.hasMaximum()) {
                where.append(String.format(" AND g.%s <= '%s'", "release_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.release_date.getMaximum())));
            }
        }
        if(nl.gameFilter.purchased_date.hasValues()) {
            if(nl.gameFilter.purchased_date.hasMinimum()) {
                where.append(String.format(" AND g.%s >= '%s'", "purchased_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.purchased_date.getMinimum())));
            } else {
                where.append(String.format(" AND (g.%s NOT NULL)",
                        "purchased_date", "purchased_date"));
            }
            if(nl.gameFilter.purchased_date.hasMaximum()) {
                where.append(String.format(" AND g.%s <= '%s'", "purchased_date", App.h.getDateFormat("yyyy-MM-dd").format(nl.gameFilter.purchased_date.getMaximum())));
            }
        }
        if(nl.gameFilter.playtime.hasValues()) {
            if(nl.gameFilter.playtime.hasMinimum()) {
                where.append(String.format(" AND g.%s >= '%s'", "playtime", nl.gameFilter.playtime.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "playtime", "playtime"));
            }
            if(nl.gameFilter.playtime.hasMaximum()) {
                where.append(String.format(" AND g.%s <= '%s'", "playtime", nl.gameFilter.playtime.getMaximum()));
            }
        }

        if(nl.gameFilter.editions.size() > 0)
        {
            // Check if "- Regular edition -" has also been selected
            boolean has_REGULAR_EDITION = false;
            StringBuilder editions_ids = new StringBuilder();
            for(String edition : nl.gameFilter.editions)
            {
                // "- Regular edition -" is a marker for games with a null or empty edition, not a
                // stored edition value.
                if(App.h.isEqual(edition, "- Regular edition -"))
                {
                    has_REGULAR_EDITION = true;
                }
                else
                {
                    if(editions_ids.length() > 0)
                    {
                        editions_ids.append(",");
                    }
                    // sqlEscapeString quotes the name and doubles any embedded single quote, so
                    // names are not spliced into the SQL raw.
                    editions_ids.append(DatabaseUtils.sqlEscapeString(edition));
                }
            }
            if(editions_ids.length() > 0)
            {
                where.append(String.format(" AND (g.%s IN (%s)", "edition", editions_ids.toString()));
                if(has_REGULAR_EDITION)
                {
                    where.append(String.format(" OR g.%s IS NULL OR g.%s = ''", "edition", "edition"));
                }
                where.append(")");
            }
            else
            {
                // Only unset
                if(has_REGULAR_EDITION)
                {
                    where.append(String.format(" AND (g.%s IS NULL OR g.%s = '')", "edition", "edition"));
                }
            }
        }

        // player_info is the only range checked for null. A null type means "any multiplayer
        // mode": the min and max are tested against each mode, ORed inside one parenthesised
        // group. Single player is not part of that group.
        if(nl.gameFilter.player_info != null && nl.gameFilter.player_info.hasValues())
        {
            int min = nl.gameFilter.player_info.getMinimum();
            int max = nl.gameFilter.player_info.getMaximum();

            GameFilter.PlayerInfoType type = nl.gameFilter.player_info.getType();
            if(type == null)
            {
                where.append(" AND (" + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_story_mode_has", "player_info_local_coop_story_mode_min", min, "player_info_local_coop_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_alternating", "player_info_local_alternating_min", min, "player_info_local_alternating_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_non_story_mode_has", "player_info_local_coop_non_story_mode_min", min, "player_info_local_coop_non_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_team_versus_mode_has", "player_info_local_team_versus_mode_min", min, "player_info_local_team_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_versus_mode_has", "player_info_local_versus_mode_min", min, "player_info_local_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_story_mode_has", "player_info_online_coop_story_mode_min", min, "player_info_online_coop_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_non_story_mode_has", "player_info_online_coop_non_story_mode_min", min, "player_info_online_coop_non_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_team_versus_mode_has", "player_info_online_team_versus_mode_min", min, "player_info_online_team_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_versus_mode_has", "player_info_online_versus_mode_min", min, "player_info_online_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_story_mode_has", "player_info_lan_coop_story_mode_min", min, "player_info_lan_coop_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_non_story_mode_has", "player_info_lan_coop_non_story_mode_min", min, "player_info_lan_coop_non_story_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_team_versus_mode_has", "player_info_lan_team_versus_mode_min", min, "player_info_lan_team_versus_mode_max", max));
                where.append(" OR " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_versus_mode_has", "player_info_lan_versus_mode_min", min, "player_info_lan_versus_mode_max", max));
                where.append(")");
            }
            else
            {
                switch (type)
                {
                    // Single player has no min or max columns, so null column names are passed for
                    // both.
                    case Single_player:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_single_player_has", null, min, null, max));
                        break;
                    case Local_coop_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_story_mode_has", "player_info_local_coop_story_mode_min", min, "player_info_local_coop_story_mode_max", max));
                        break;
                    case Local_coop_non_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_coop_non_story_mode_has", "player_info_local_coop_non_story_mode_min", min, "player_info_local_coop_non_story_mode_max", max));
                        break;
                    case Local_team_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_team_versus_mode_has", "player_info_local_team_versus_mode_min", min, "player_info_local_team_versus_mode_max", max));
                        break;
                    case Local_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_versus_mode_has", "player_info_local_versus_mode_min", min, "player_info_local_versus_mode_max", max));
                        break;
                    case Local_alternating:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_local_alternating", "player_info_local_alternating_min", min, "player_info_local_alternating_max", max));
                        break;
                    case Online_coop_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_story_mode_has", "player_info_online_coop_story_mode_min", min, "player_info_online_coop_story_mode_max", max));
                        break;
                    case Online_coop_non_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_coop_non_story_mode_has", "player_info_online_coop_non_story_mode_min", min, "player_info_online_coop_non_story_mode_max", max));
                        break;
                    case Online_team_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_team_versus_mode_has", "player_info_online_team_versus_mode_min", min, "player_info_online_team_versus_mode_max", max));
                        break;
                    case Online_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_online_versus_mode_has", "player_info_online_versus_mode_min", min, "player_info_online_versus_mode_max", max));
                        break;
                    case Lan_coop_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_story_mode_has", "player_info_lan_coop_story_mode_min", min, "player_info_lan_coop_story_mode_max", max));
                        break;
                    case Lan_coop_non_story:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_coop_non_story_mode_has", "player_info_lan_coop_non_story_mode_min", min, "player_info_lan_coop_non_story_mode_max", max));
                        break;
                    case Lan_team_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_team_versus_mode_has", "player_info_lan_team_versus_mode_min", min, "player_info_lan_team_versus_mode_max", max));
                        break;
                    case Lan_versus:
                        where.append(" AND " + AppRepositoryHelper.getSqlWherePlayerInfo("player_info_lan_versus_mode_has", "player_info_lan_versus_mode_min", min, "player_info_lan_versus_mode_max", max));
                        break;
                }
            }
        }

        // Any other value of digital adds no restriction.
        if (nl.gameFilter.digital == DigitalTypes.digital)
        {
            where.append(String.format(" AND g.%s = 1", "collector_has_digital"));
        }
        else if (nl.gameFilter.digital == DigitalTypes.not_digital)
        {
            where.append(String.format(" AND g.%s = 0", "collector_has_digital"));
        }
        // Every ticked flag is ANDed, so a game must satisfy all chosen flags at once.
        if (nl.gameFilter.collectors_info.hasValues())
        {
            if (nl.gameFilter.collectors_info.is_complete_in_box)
            {
                where.append(String.format(" AND g.%s = 1", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info.is_sealed)
            {
                where.append(String.format(" AND g.%s = 1", "collector_is_sealed"));
            }
            if (nl.gameFilter.collectors_info.has_card_disc)
            {
                where.append(String.format(" AND g.%s = 1", "collector_has_disc_or_card"));
            }
            // A complete-in-box game counts as having a box even when collector_has_box is not
            // set; the manual test below follows the same rule.
            if (nl.gameFilter.collectors_info.has_box)
            {
                where.append(String.format(" AND (g.%s = 1 OR g.%s = 1)", "collector_has_box", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info.has_manual)
            {
                where.append(String.format(" AND (g.%s = 1 OR g.%s = 1)", "collector_has_manual", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info.has_other)
            {
                where.append(String.format(" AND g.%s = 1", "collector_has_other"));
            }
        }
        if (nl.gameFilter.sell_price.hasValues()) {
            if(nl.gameFilter.sell_price.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "sell_price", nl.gameFilter.sell_price.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "sell_price", "sell_price"));
            }
            if(nl.gameFilter.sell_price.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "sell_price", nl.gameFilter.sell_price.getMaximum()));
            }
        }
        if (nl.gameFilter.purchase_price.hasValues()) {
            if(nl.gameFilter.purchase_price.hasMinimum()) {
                where.append(String.format(" AND g.%s >= %s", "purchased_price", nl.gameFilter.purchase_price.getMinimum()));
            } else {
                where.append(String.format(" AND (g.%s > 0 OR g.%s NOT NULL)",
                        "purchased_price", "purchased_price"));
            }
            if(nl.gameFilter.purchase_price.hasMaximum()) {
                where.append(String.format(" AND g.%s <= %s", "purchased_price", nl.gameFilter.purchase_price.getMaximum()));
            }
        }

        // A game with no GameGenre rows is never in the subquery, so it is kept by a genre
        // exclusion.
        if (nl.gameFilter.genres_excluded.size() > 0)
        {
            where.append(String.format(" AND g.id NOT IN (SELECT game_id FROM GameGenre WHERE genre_id IN (%s))", App.h.joinIds(nl.gameFilter.genres_excluded)));
        }
        if (nl.gameFilter.labels_excluded.size() > 0)
        {
            where.append(String.format(" AND g.id NOT IN (SELECT game_id FROM GameLabel WHERE label_id IN (%s))", App.h.joinIds(nl.gameFilter.labels_excluded)));
        }
        // NULL is tested explicitly because NOT IN against a NULL platform_id yields NULL. Without
        // that test, games without a platform would vanish from the list.
        if (nl.gameFilter.platforms_excluded.size() > 0)
        {
            where.append(String.format(" AND (g.platform_id IS NULL OR g.platform_id NOT IN (%s))", App.h.joinIds(nl.gameFilter.platforms_excluded)));
        }
        // Each "!= 1" test yields NULL for a NULL column, so a row with that column unset is
        // dropped by the exclusion, not kept.
        if (nl.gameFilter.collectors_info_excluded.hasValues())
        {
            if (nl.gameFilter.collectors_info_excluded.is_complete_in_box)
            {
                where.append(String.format(" AND g.%s != 1", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info_excluded.is_sealed)
            {
                where.append(String.format(" AND g.%s != 1", "collector_is_sealed"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_card_disc)
            {
                where.append(String.format(" AND g.%s != 1", "collector_has_disc_or_card"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_digital)
            {
                where.append(String.format(" AND g.%s != 1", "collector_has_digital"));
            }
            // Excluding box also excludes complete-in-box games, mirroring the include side where
            // complete in box counts as having a box.
            if (nl.gameFilter.collectors_info_excluded.has_box)
            {
                where.append(String.format(" AND (g.%s != 1 AND g.%s != 1)", "collector_has_box", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_manual)
            {
                where.append(String.format(" AND (g.%s != 1 AND g.%s != 1)", "collector_has_manual", "collector_is_complete_in_box"));
            }
            if (nl.gameFilter.collectors_info_excluded.has_other)
            {
                where.append(String.format(" AND g.%s != 1", "collector_has_other"));
            }
        }

        // Only these four orders append an ORDER BY; any other sort value leaves the order to the
        // template. The title fallback sorts on the name when title_to_sort_on is NULL. Because
        // this is appended before formatting, it ends up after the where clause.
        if (nl.sortBy == SortGamesBy.completiondate_DESC_title)
        {
            sql += " ORDER BY g.completion_date DESC, COALESCE(g.title_to_sort_on, g.name)";
        }
        else if (nl.sortBy == SortGamesBy.purchasedate_DESC_title)
        {
            sql += " ORDER BY g.purchased_date DESC, COALESCE(g.title_to_sort_on, g.name)";
        }
        else if (nl.sortBy == SortGamesBy.playtime_DESC_title)
        {
            sql += " ORDER BY g.playtime DESC, COALESCE(g.title_to_sort_on, g.name)";
        }
        else if (nl.sortBy == SortGamesBy.times_completed_DESC_title)
        {
            sql += String.format(" ORDER BY g.%s DESC, COALESCE(g.title_to_sort_on, g.name)", "completed_count");
        }

        // The whole template, including any ORDER BY appended above, is used as the format string.
        // It must hold exactly two %s: the first takes the joins and the second takes the where
        // clause. Any other percent sign in it must be written %%. Joins and where are passed as
        // arguments, so a percent sign inside an escaped edition name does not disturb formatting.
        sql = String.format(sql, joins.toString(), where.toString());

        final Hashtable<Integer, String> tableGenres = new Hashtable<>();
        final Hashtable<Integer, String> tableLabels = new Hashtable<>();
        final Hashtable<Integer, String> tableDevelopers = new Hashtable<>();
        final Hashtable<Integer, String> tablePublishers = new Hashtable<>();
        final Hashtable<Integer, String> tableFranchises = new Hashtable<>();
        final Hashtable<Integer, String> tablePlatforms = new Hashtable<>();
        final Hashtable<Integer, String> tableEditions = new Hashtable<>();
        final Hashtable<Integer, String> tableSubscriptions = new Hashtable<>();
        final Hashtable<Integer, String> tableDifficulties = new Hashtable<>();
        final Hashtable<Integer, String> tablePlaycountCompanies = new Hashtable<>();
        final Hashtable<Integer, String> tableRegions = new Hashtable<>();

        // One set of tables is created per call, and the same instances are handed to every row's
        // constructor. Anything stored in them is shared by all rows of this list, and never by
        // another call.
        return getListItems(sql, "Game", cursor -> new GameListViewObject(nl, cursor, nl.viewAs,
                tableGenres,
                tableLabels,
                tableDevelopers,
                tablePublishers,
                tableFranchises,
                tablePlatforms,
                tableEditions,
                tableSubscriptions,
                tableDifficulties,
                tablePlaycountCompanies,
                tableRegions));
    }

}
