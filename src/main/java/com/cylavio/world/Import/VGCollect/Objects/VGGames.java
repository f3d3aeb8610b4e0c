/*
 * Collection of VGGame items built from JSON through ImportGames, whose create hook here reads a
 * VGGame straight from the reader.
 */
package com.cylavio.world.Import.VGCollect.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class VGGames extends ImportGames<VGGame> implements IToJson {
    public VGGames() {
        super();
    }

    public VGGames(String json) throws IOException {
        super(json);
    }

    @Override
    protected VGGame create(JsonReader reader) throws IOException {
        return new VGGame(reader);
    }
}
