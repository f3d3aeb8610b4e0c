/*
 * Holds one game guide record, stored as a database row through the ORMLite column annotations and
 * exchanged as JSON through loadFrom and saveTo. The column name constants also serve as the JSON
 * keys, so renaming one changes both the schema and the JSON format. The cover accessors all
 * resolve to the same image_url. setImageLocation and setImageUrl each clear the other field, so
 * at most one image source is set after either call. List display uses title and game_title, and
 * search filtering uses title only.
 */
package com.cylavio.world.Modules.GameGuides.Objects;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Fragments.SearchableListFragment;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Interfaces.IImageObject;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;

public class GameGuide extends DataObject implements IImageObject, SearchableListFragment.ISearch {

    public static final String TABLE = "GameGuide";
    private static final String CLASS_NAME = GameGuide.class.getSimpleName();

    public static final String AUTHOR = "author";
    public static final String GAME_TITLE = "game_title";
    public static final String IMAGE_FILENAME = "image_filename";
    public static final String IMAGE_URL = "image_url";
    public static final String ISBN = "isbn";
    public static final String LANGUAGE = "language";
    public static final String NOTES = "notes";
    public static final String PUBLISHER = "publisher";
    public static final String STATE = "state";
    public static final String TITLE = "title";

    @DatabaseField(columnName = AUTHOR)
    public String author;
    @DatabaseField(columnName = GAME_TITLE)
    public String game_title;
    @DatabaseField(columnName = IMAGE_FILENAME)
    public String image_filename;
    @DatabaseField(columnName = IMAGE_URL)
    public String image_url;
    @DatabaseField(columnName = ISBN)
    public String isbn;
    @DatabaseField(columnName = LANGUAGE)
    public String language;
    @DatabaseField(columnName = NOTES)
    public String notes;
    @DatabaseField(columnName = PUBLISHER)
    public String publisher;
    /**
     * Holds one of the States values; a new instance starts at 0, which is OWNED.
     */
    @DatabaseField(columnName = STATE)
    public int state;
    @DatabaseField(columnName = TITLE)
    public String title;

    public GameGuide() { }

    /**
     * Hands the reader to the base class; fields named by this class are filled by the loadFrom
     * override below.
     */
    public GameGuide(JsonReader reader) throws IOException {
        super(reader);
    }

    @Override
    public String getImageFilename() {
        return image_filename;
    }

    @Override
    public String getLargeCoverUrl() {
        return image_url;
    }

    public String getLine1() {
        return this.title;
    }

    public String getLine2() {
        return game_title;
    }

    @Override
    public String getMediumCoverUrl() {
        return getLargeCoverUrl();
    }

    /**
     * Small, medium and large covers all chain down to image_url, so every size returns the same
     * URL.
     */
    @Override
    public String getSmallCoverUrl() {
        return getMediumCoverUrl();
    }

    @Override
    public boolean hasCustomCover() {
        // A cover counts as custom only when a local filename is set; a remote image_url alone
        // does not count.
        return !App.h.isNullOrEmpty(image_filename);
    }
    @Override
    public boolean isValid(String filter) {
        return App.h.containsIgnoreCase(title, filter);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case AUTHOR:
                author = getString(reader, null);
                return true;
            case GAME_TITLE:
                game_title = getString(reader, null);
                return true;
            case IMAGE_URL:
                image_url = getString(reader, null);
                return true;
            case ISBN:
                isbn = getString(reader, null);
                return true;
            case LANGUAGE:
                language = getString(reader, null);
                return true;
            case NOTES:
                notes = getString(reader, null);
                return true;
            case PUBLISHER:
                publisher = getString(reader, null);
                return true;
            case STATE:
                // A missing or unreadable state falls back to 0, so the guide loads as OWNED.
                state = getInt(reader, 0);
                return true;
            case TITLE:
                title = getString(reader, null);
                return true;
            default: return super.loadFrom(reader, name);
        }
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        // Writes the base fields first, then this record's fields; image_filename is not written,
        // so a local cover does not survive a JSON round trip.
        super.saveTo(writer);
        putInt(writer, STATE, state);
        putString(writer, TITLE, title);
        putString(writer, IMAGE_URL, image_url);
        putString(writer, AUTHOR, author);
        putString(writer, PUBLISHER, publisher);
        putString(writer, GAME_TITLE, game_title);
        putString(writer, LANGUAGE, language);
        putString(writer, ISBN, isbn);
        putString(writer, NOTES, notes);
    }

    @Override
    public void setImageLocation(String filename) {
        // Clearing image_url makes hasCustomCover true and the cover URLs null until a URL is set
        // again.
        image_filename = filename;
        image_url = null;
    }

    @Override
    public void setImageUrl(String url) {
        image_filename = null;
        image_url = url;
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * Non-static inner class used only as a holder for the integer state codes stored in state.
     */
    public class States {
        public static final int OWNED = 0;
        public static final int WISHLIST = 1;
    }
}
