/*
 * Named serie built either from a JSON object, where the base class reads every field, or directly
 * from an id and a name.
 */
package com.cylavio.world.Import.Amiibo.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Amiibo.Objects.Base.AmiiboNameObject;

import java.io.IOException;

public class AmiiboSerie extends AmiiboNameObject {

	/**
	 * Builds a serie without reading JSON; Java runs the base class's no-argument constructor
	 * first.
	 */
	public AmiiboSerie(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public AmiiboSerie(JsonReader jsonReader) throws IOException {
		super(jsonReader);
	}

	@Override
    protected boolean loadFrom(JsonReader jr, String fieldName) throws IOException {
        switch (fieldName) {
            default:
                return super.loadFrom(jr, fieldName);
        }
    }
}
