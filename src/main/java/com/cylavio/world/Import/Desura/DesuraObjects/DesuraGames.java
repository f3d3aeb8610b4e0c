/*
 * Specializes ImportGames for Desura, with create as the factory that builds each item as a
 * DesuraGame from the reader.
 */
package com.cylavio.world.Import.Desura.DesuraObjects;

import android.util.JsonReader;

import com.cylavio.world.Import.Base.ImportGames;
import com.cylavio.world.Interfaces.IToJson;

import java.io.IOException;

public class DesuraGames extends ImportGames<DesuraGame> implements IToJson {
    public boolean hasNext = false;

    public DesuraGames() { }

    public DesuraGames(String importInfo) throws IOException { super(importInfo); }

    @Override
    protected DesuraGame create(JsonReader jsonReader) throws IOException {
        return new DesuraGame(jsonReader);
    }
}
