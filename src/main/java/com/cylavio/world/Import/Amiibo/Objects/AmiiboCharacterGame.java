/*
 * Pairs a game and a feature with a usage mode parsed from one JSON object. The mode arrives as an
 * integer, and toString shows it next to the game's name, or next to the raw game id while game is
 * unset.
 */
package com.cylavio.world.Import.Amiibo.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Amiibo.Objects.Base.AmiiboObject;

import java.io.IOException;

public class AmiiboCharacterGame extends AmiiboObject {

    public int game_id;
    public int feature_id;
    public Modes mode;

    public AmiiboGame game;
    public AmiiboFeature feature;

    public enum Modes {
        Read, None, Write
    }

    public AmiiboCharacterGame(JsonReader jsonReader) throws IOException {
        super(jsonReader);
    }

    @Override
    protected boolean loadFrom(JsonReader jr, String fieldName) throws IOException {
        switch (fieldName) {
            case "game_id":
                game_id = getInt(jr, 0);
                break;
            case "feature_id":
                feature_id = getInt(jr, 0);
                break;
            case "mode":
                // Code 1 is Read and 2 is Write; any other number, including the default 0 passed
                // to getInt, becomes None.
                switch (getInt(jr, 0)) {
                    case 1:
                        mode = Modes.Read;
                        break;
                    case 2:
                        mode = Modes.Write;
                        break;
                    default:
                        mode = Modes.None;
                        break;
                }
                break;
            default:
                return super.loadFrom(jr, fieldName);
        }

        return true;
    }

    @Override
    public String toString() {
        // For example, game_id 12 with mode Write and no game set gives "12 (Write)".
        if (game != null) {
            return game.name + " (" + mode.toString() + ")";
        } else {
            return game_id + " (" + mode.toString() + ")";
        }
    }
}
