/*
 * A named, saved view over the games or the hardware list: type selects which list (TYPE_GAMES or
 * TYPE_HARDWARE), is_wishlist flags a wishlist view, and filtered_view_as_string holds the filter
 * as one string that this class never parses. It is stored through ORMLite and read from and
 * written to JSON through loadFrom and saveTo, with parent fields handled by NameDataObject.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.Objects.Data.Base.NameDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = FilteredView.TABLE)
public class FilteredView extends NameDataObject {
    public static final String TABLE = "FilteredView";

    // View types
    public static final int TYPE_GAMES = 1;
    public static final int TYPE_HARDWARE = 2;

    // Column
    public static final String TYPE = "type";
    public static final String IS_WISHLIST = "is_wishlist";
    public static final String FILTERED_VIEW_AS_STRING = "filtered_view_as_string";

    // Variable
    @DatabaseField(columnName = TYPE)
    public int type;
    @DatabaseField(columnName = IS_WISHLIST)
    public boolean is_wishlist;
    @DatabaseField(columnName = FILTERED_VIEW_AS_STRING)
    public String filtered_view_as_string;


    // Interface @ DataObject
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case TYPE:
                // Passes TYPE_GAMES (1) as the default rather than the 0 used by other fields,
                // since 0 matches neither view type.
                this.type = getInt(reader, TYPE_GAMES);
                return true;
            case IS_WISHLIST:
                this.is_wishlist = getBool(reader, false);
                return true;
            case FILTERED_VIEW_AS_STRING:
                this.filtered_view_as_string = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        // Key order does not matter on reload because loadFrom dispatches on each name.
        super.saveTo(writer);
        putString(writer, FILTERED_VIEW_AS_STRING, this.filtered_view_as_string);
        putInt(writer, TYPE, this.type);
        putBool(writer, IS_WISHLIST, this.is_wishlist);
    }

}
