/*
 * Holds the HowLongToBeat time strings for one game and turns the main story time into hours,
 * which updateGame copies onto a Game together with the update time and a JSON copy of this
 * object.
 */
package com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;

import java.util.Date;

public class HLTBGameInfo {

    public String name;
    public String url;
    public String main_story;
    public String main_and_extra;
    public String completionist;
    public String combined;

    private final static String CLASS_NAME = "HLTBGameInfo";

    /**
     * Returns -1 for empty or placeholder text, otherwise hours. "45 Mins" gives 0.75, "12½ Hours"
     * gives 12.5, and "12½ h" gives 12.5 after the h is stripped and the text trimmed. Any other
     * text throws NumberFormatException.
     */
    public float getMainStoryAsFloat() {
        if((App.h.isNullOrEmpty(main_story)) || (App.h.isEqual(main_story, "N/A")) ||
                (App.h.isEqual(main_story, "-")) || (App.h.isEqual(main_story, "--"))) {
            return -1;
        }

        String tmpValue = main_story.replace("½", ".5");

        if(tmpValue.contains("Mins")) {
            return Float.parseFloat(tmpValue.replace(" Mins", "")) / 60;
        } else if(tmpValue.contains(" h")) {
            return Float.parseFloat(main_story.replace("½", ".5").replace("h", "").trim());
        } else {
            return Float.parseFloat(tmpValue.replace(" Hours", "").replace(" Hour", ""));
        }
    }

    public boolean updateGame(Game game) {
        try {
            float hours = getMainStoryAsFloat();
            // A -1 result leaves the game untouched and returns false, as does any parse exception
            // caught below.
            if((hours >= 0)) {
                game.hltb_main_story = hours;
                game.hltb_main_story_updated_on = new Date();
                game.hltb_json = App.h.convertToJsonString(this);
                return true;
            }
        } catch (Exception e) {
            App.h.logWarn(CLASS_NAME, "updateGame", String.format("Error occured on saving howlongtobeat '%s' for '%s'", main_story, game.name));
        }

        return false;
    }
}
