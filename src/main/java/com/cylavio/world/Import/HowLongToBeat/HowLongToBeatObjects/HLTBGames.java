/*
 * A list of HLTBGame entries loaded through the generic ImportGames base, where create is the hook
 * that builds each HLTBGame from the reader; HLTBGame also uses this list for its DLCs.
 */
package com.cylavio.world.Import.HowLongToBeat.HowLongToBeatObjects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class HLTBGames extends ImportGames<HLTBGame> implements IToJson {

    public HLTBGames() {}

    public HLTBGames(String jsonString) throws IOException {
        super(jsonString);
    }

    @Override
    protected HLTBGame create(JsonReader reader) throws IOException {
        return new HLTBGame(reader);
    }
}
