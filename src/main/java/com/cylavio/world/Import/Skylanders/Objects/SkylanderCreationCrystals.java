/*
 * Describes one creation crystal and shows it as a four-line row with its name, its element name
 * and, when more than one is owned, a count. Every JSON key is handed straight to the base class
 * parser.
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameElementObject;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.UI.Adapters.SkyListAdapter;

import java.io.IOException;

/** Special Skylander Creation Crystal Object */
public class SkylanderCreationCrystals extends SkylanderNameElementObject implements SkyListAdapter.IFourLine {

    //OVERRIDABLE
    
    //Required
    @Override
    public String getLine1() {
        return name;
    }
    @Override
    public String getLine2() {
        return null;
    }
    @Override
    public String getLine1Right() {
        // Owned with a count of 3 gives "x3". A count of 1, or not owned, leaves the right side
        // empty.
        return getDb().is_owned && getDb().count>1 ? "x" + String.valueOf(getDb().count):null;
    }
    @Override
    public String getLine3() {
        return null;
    }
    @Override
    public String getLine4() {
        // element is read without a null check, so it must be set before the row is drawn.
        return element.name;
    }

    @Override
    public boolean isOwned() {
        return getDb().is_owned;
    }
    @Override
    public boolean isWishlist() {
        return getDb().is_wishlist;
    }
    @Override
    protected int getDbType() {
        return Skylander.Type.CreationCrystal;
    }

    //NORMAL
    public String image_big;
    public String image_small;
    //parse
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException{
        // Has no cases of its own, so the result is whatever the base loadFrom returns for the
        // key.
        switch (key) {
            default:
                return super.loadFrom(reader, key);
        }
    }
    public SkylanderCreationCrystals(JsonReader reader) throws IOException{
        super(reader);
    }

    /** get image url from object */
    @Override
    public String getImageUrl() {
        return image_small;
    }
}
