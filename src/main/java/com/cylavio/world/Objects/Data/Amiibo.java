/*
 * Persists one amiibo collection entry (owned and wishlist flags, count, notes) through ORMLite
 * columns and JSON, and links it by amiibo_id and type to a character or a card from the
 * AmiiboData lists. The constructors that take a card or character set type, id and cached object
 * together. Loaded rows carry only amiibo_id and type, so getCard and getCharacter look up the
 * object on first use and cache it. toString and the cover URL getters branch on type: Character
 * reads the character, and any other type value falls back to the card.
 */
package com.cylavio.world.Objects.Data;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Import.Amiibo.AmiiboData;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCard;
import com.cylavio.world.Import.Amiibo.Objects.AmiiboCharacter;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Interfaces.IImageObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Amiibo.TABLE)
public class Amiibo extends DataObject implements IImageObject {
    public static final String TABLE = "Amiibo";

    // Column
    public static final String TYPE = "type";
    public static final String COUNT = "count";
    public static final String NOTES = "notes";
    public static final String IS_OWNED = "is_owned";
    public static final String IS_WISHLIST = "is_wishlist";
    public static final String AMIIBO_ID = "amiibo_id";

    /**
     * Codes stored in the type column. SportCard is never tested in this class, so every branch
     * below treats it like Card.
     */
    public static class Type {
        public static int Character = 1;
        public static int Card = 2;
        public static int SportCard = 3;
    }

    // Variable
    @DatabaseField(columnName = TYPE)
    public int type;
    @DatabaseField(columnName = COUNT)
    public int count;
    @DatabaseField(columnName = NOTES)
    public String notes;
    @DatabaseField(columnName = IS_OWNED)
    public boolean is_owned;
    @DatabaseField(columnName = IS_WISHLIST)
    public boolean is_wishlist;
    @DatabaseField(columnName = AMIIBO_ID)
    public int amiibo_id;

    // View Helper
    private AmiiboCard card;
    private AmiiboCharacter character;

    // Constructor
    public Amiibo() {}

    public Amiibo(AmiiboCard card) {
        this.setCard(card);
    }

    public Amiibo(AmiiboCharacter character) {
        this.setCharacter(character);
    }

    public Amiibo(JsonReader reader) throws IOException {
        super(reader);
    }

    // Helper Methods
    public AmiiboCard getCard() {
        // The lookup runs only while nothing is cached. A null result is not cached, so an id with
        // no match is searched again on every call.
        if (card == null) {
            card = App.h.getById(AmiiboData.getInstance().cards, amiibo_id);
        }
        return card;
    }

    public AmiiboCharacter getCharacter() {
        if (character == null) {
            character = App.h.getById(AmiiboData.getInstance().characters, amiibo_id);
        }
        return character;
    }

    /**
     * Keeps type, cached card and amiibo_id in step. A null card throws NullPointerException when
     * card.id is read, after type and card have already been assigned.
     */
    public void setCard(AmiiboCard card) {
        this.type = Type.Card;
        this.card = card;
        this.amiibo_id = card.id;
    }

    public void setCharacter(AmiiboCharacter character) {
        this.type = Type.Character;
        this.character = character;
        this.amiibo_id = character.id;
    }

    @Override
    public String toString() {

        // Returns an empty string rather than null when the linked object cannot be resolved, so
        // display code gets a usable label.
        if (type == Type.Character) {
            return hasCharacter() ? getCharacter().name : "";
        }

        return getCard() != null ? getCard().name : "";
    }

    public boolean hasCharacter() {
        return this.getCharacter() != null;
    }

    // Interface @ IImageObject
    @Override
    public String getImageFilename() {
        // No local image file is kept for amiibo, so this returns null and hasCustomCover is
        // false. Covers come only from the URL getters.
        return null;
    }

    @Override
    public String getSmallCoverUrl() {
        if (type == Type.Character) {
            return hasCharacter() ? getCharacter().imageUrlSmall : null;
        }
        return getCard() != null ? getCard().image_url_small : null;
    }

    @Override
    public String getMediumCoverUrl() {
        // Characters use imageUrlBig for both the medium and the large cover, while cards read a
        // separate image_url_medium.
        if (type == Type.Character) {
            return hasCharacter() ? getCharacter().imageUrlBig : null;
        }
        return getCard() != null ? getCard().image_url_medium : null;
    }

    @Override
    public String getLargeCoverUrl() {
        if (type == Type.Character) {
            return hasCharacter() ? getCharacter().imageUrlBig : null;
        }
        return getCard() != null ? getCard().image_url_big : null;
    }


    @Override
    public boolean hasCustomCover() {
        return false;
    }

    @Override
    public void setImageLocation(String imageLocation) {
        // Only logs a warning; the passed value is discarded.
        App.h.logWarn(this.getClass().getSimpleName(), "setImageLocation", "Not Implemented");
    }

    @Override
    public void setImageUrl(String imageUrl) {
        App.h.logWarn(this.getClass().getSimpleName(), "setImageUrl", "Not Implemented");
    }


    // Interface @ DataObject
    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        // Returns true for each key consumed here; any other name is passed on to
        // DataObject.loadFrom.
        switch (name) {
            case IS_OWNED:
                is_owned = getBool(reader, false);
                return true;
            case IS_WISHLIST:
                is_wishlist = getBool(reader, false);
                return true;
            // Alternate key: it sets amiibo_id and forces type to Character. Keys are applied in
            // the order read, so {"character_id":5,"type":2} ends with amiibo_id 5 and type 2.
            case "character_id":
                amiibo_id = getInt(reader, 0);
                type = Type.Character;
                return true;
            case AMIIBO_ID:
                amiibo_id = getInt(reader, 0);
                return true;
            case TYPE:
                type = getInt(reader, 0);
                return true;
            case COUNT:
                count = getInt(reader, 0);
                return true;
            case NOTES:
                notes = getString(reader, null);
                return true;
        }
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        // Always writes amiibo_id and type, never character_id, so saved JSON reloads through the
        // AMIIBO_ID and TYPE cases.
        super.saveTo(writer);
        putBool(writer, IS_OWNED, this.is_owned);
        putBool(writer, IS_WISHLIST, this.is_wishlist);
        putInt(writer, AMIIBO_ID, this.amiibo_id);
        putString(writer, NOTES, this.notes);
        putInt(writer, TYPE, this.type);
        putInt(writer, COUNT, this.count);
    }


}
