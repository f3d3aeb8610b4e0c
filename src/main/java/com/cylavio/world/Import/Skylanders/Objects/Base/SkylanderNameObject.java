package com.cylavio.world.Import.Skylanders.Objects.Base;

import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Skylander;

import java.io.IOException;

public class SkylanderNameObject extends DataObject {
    private Skylander db;
    public String name;

    public SkylanderNameObject(int id, String name) {
        super(id);
        this.name = name;
    }

    public SkylanderNameObject(JsonReader reader) throws IOException {
        super(reader);
    }

    /**
     * Looks up the record of this object's type (getDbType) for this id once and caches it. If the
     * database has none, a new one is created and saved, so this never returns null.
     */
    public Skylander getDb() {
        if (db == null) {
            db = App.db.getSkylander(getDbType(), id);
        }
        if (db == null) {
            db = new Skylander(getDbType(), id);
            App.db.save(db, SaveOptions.None);
        }
        return db;
    }

    /** The Skylander.Type of this object's records; subclasses of another type override it. */
    protected int getDbType() {
        return Skylander.Type.Character;
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case "name":
                this.name = getString(reader, null);
                return true;
        }

        return super.loadFrom(reader, name);
    }

    /**
     * Replaces the cached record. Passing null makes the next getDb() look the record up again.
     */
    public void setDb(Skylander db) {
        this.db = db;
    }

    @Override
    public String toString() {
        return name;
    }
}
