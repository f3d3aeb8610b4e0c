package com.cylavio.world.Modules.CollectablesModule.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The user's data for one collectable: state (0 none, 1 owned, 2 wishlist), notes and int extras
 * kept as a JSON object in the extra column.
 */
@DatabaseTable(tableName = CollectableData.TABLE)
public class CollectableData extends DataObject {
    public static final String TABLE = "CollectableData";
    private static final String CLASS_NAME = "CollectableData";

    public static final String TYPE = "type";
    public static final String SUBTYPE = "subtype";
    public static final String ITEM_ID = "item_id";
    public static final String STATE = "state";
    public static final String NOTES = "notes";
    public static final String EXTRA = "extra";

    @DatabaseField(columnName = TYPE)
    public int type;
    @DatabaseField(columnName = SUBTYPE)
    public int subtype;
    @DatabaseField(columnName = ITEM_ID)
    public int item_id;
    @DatabaseField(columnName = STATE)
    public int state;
    @DatabaseField(columnName = NOTES)
    public String notes;
    @DatabaseField(columnName = EXTRA)
    public String extra;

    public CollectableData() { }

    private JSONObject getExtras() {
        if (!App.h.isNullOrEmpty(extra)) {
            try {
                return new JSONObject(extra);
            } catch (JSONException e) {
                App.h.logException(CLASS_NAME, e);
            }
        }
        return new JSONObject();
    }

    private void setExtras(JSONObject extras) {
        extra = extras.length() > 0 ? extras.toString() : null;
    }

    public int getExtra(String key, int defaultValue) {
        return getExtras().optInt(key, defaultValue);
    }

    public void putExtra(String key, int value) {
        JSONObject extras = getExtras();
        try {
            extras.put(key, value);
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        }
        setExtras(extras);
    }

    public void removeExtra(String key) {
        JSONObject extras = getExtras();
        extras.remove(key);
        setExtras(extras);
    }

    public boolean hasExtra() {
        return getExtras().length() > 0;
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case TYPE:
                type = getInt(reader, 0);
                return true;
            case SUBTYPE:
                subtype = getInt(reader, 0);
                return true;
            case ITEM_ID:
                item_id = getInt(reader, 0);
                return true;
            case STATE:
                state = getInt(reader, 0);
                return true;
            case NOTES:
                notes = getString(reader, null);
                return true;
            case EXTRA:
                extra = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putInt(writer, TYPE, type);
        putInt(writer, SUBTYPE, subtype);
        putInt(writer, ITEM_ID, item_id);
        putInt(writer, STATE, state);
        putString(writer, NOTES, notes);
        putString(writer, EXTRA, extra);
    }
}
