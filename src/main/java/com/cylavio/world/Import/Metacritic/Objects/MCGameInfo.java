/*
 * Holds one Metacritic lookup result as plain text fields and writes its score, a timestamp and
 * its own JSON onto a Game.
 */
package com.cylavio.world.Import.Metacritic.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;

import java.util.Date;

public class MCGameInfo {
    private static final String CLASS_NAME = "MCGameInfo";

    /**
     * Shared placeholder whose only set field is its label, stored as the title.
     */
    public static MCGameInfo empty = new MCGameInfo("No result");

    public String title;
    public String score;
    public String release_date;
    public String maturity_rating;
    public String platform_name;
    public String detail_url;

    public MCGameInfo()
    {

    }

    public MCGameInfo(String menu_label)
    {
        title = menu_label;
    }

    /**
     * Empty or non-numeric scores give 0, and surrounding spaces are trimmed, so " 87 " gives 87
     * and "tbd" gives 0.
     */
    public int getScoreAsInteger()
    {
        if(App.h.isNullOrEmpty(score))
        {
            return 0;
        }
        else
        {
            try {
                return Integer.valueOf(score.trim());
            }
            catch (Exception e) {}
        }
        return 0;
    }

    public boolean updateGame(Game game) {
        try {
            // Update the game
            int score = getScoreAsInteger();
            // Only a negative parsed score is rejected; a 0 from a missing score still overwrites
            // the game's score.
            if(score >= 0) {
                game.mc_score = score;
                game.mc_score_updated_on = new Date();
                game.mc_json = App.h.convertToJsonString(this);
                return true;
            }
        }
        catch(Exception e)
        {
            // The local score is out of scope here, so the raw score text field is logged.
            App.h.logWarn(CLASS_NAME, "updateGame", String.format("Error occured on saving metacritic score '%s' for '%s'", score, (game != null ? game.name : "?")));
        }
        return false;
    }
}
