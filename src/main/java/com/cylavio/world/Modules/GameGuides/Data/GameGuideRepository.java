/*
 * Reads game guides through the ORMLite DAO of the shared Repository, always filtering on the
 * state column: a count, the ids of guides carrying notes, and the sorted guide list. Each method
 * catches SQLException, prints it and returns a fallback value instead of throwing.
 */
package com.cylavio.world.Modules.GameGuides.Data;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world._common.Repository;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GameGuideRepository {

    private Repository repository;

    public GameGuideRepository(Repository repository) {
        this.repository = repository;
    }

    public static GameGuideRepository getInstance(Repository repository) {
        return new GameGuideRepository(repository);
    }

    public long getGameGuideCount(int state) {
        // -1 is returned when the count query throws, which a caller can tell apart from a real
        // count of 0.
        long count = -1;
        Dao<GameGuide, Integer> dao = this.repository.getDao(GameGuide.class);

        try {
            count = dao.queryBuilder().setCountOf(true).where().eq("state", state).countOf();

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }

    public HashSet<Integer> getGameGuideIdHashForItemsWithNote(int state) {
        try {
            // A guide qualifies only when its notes column is non-NULL and not the empty string.
            List<GameGuide> itemsWithNote = this.repository.getDao(GameGuide.class).queryBuilder().where()
                    .eq("state", state)
                    .and().isNotNull("notes")
                    .and().ne("notes", "")
                    .query();

            return CommonHelper.getHashSet(itemsWithNote, bo -> bo.id);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Reached only after a SQLException, so callers get an empty set rather than null.
        return new HashSet<>();
    }

    public List<GameGuide> getGameGuides(int state) {
        // Starts empty so that a failed query yields an empty list, never null.
        List<GameGuide> games = new ArrayList<>();
        Dao<GameGuide, Integer> dao= this.repository.getDao(GameGuide.class);

        try {
            games = dao.queryBuilder().where()
                    .eq("state", state)
                    .query();

            // Sorting happens here so every caller receives the guides already in default order.
            App.h.sortDefault(games);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return games;
    }
}
