/*
 * Describes one trap read from JSON and shows it as a four-line row with its name on the first
 * line and its element name on the fourth, leaving the other slots null. Keys that reach loadFrom
 * set the image paths and the description, and other keys go to the base class. The description is
 * stored but not shown in the row.
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameElementObject;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.UI.Adapters.SkyListAdapter;

import java.io.IOException;

/** Special Skylander Trap Object */
public class SkylanderTrap extends SkylanderNameElementObject implements SkyListAdapter.IFourLine {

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
        return null;
    }
    @Override
    public String getLine4() {
        // element is read without a null check, so it must be set before the row is drawn.
        return element.name;
    }

    @Override
    public String getLine3() {
        return null;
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
        return Skylander.Type.Trap;
    }

    //NORMAL
    public String description;
    public String image_big;
    public String image_small;
    //parse
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException{
        switch (key) {
            case "image_small":
                // Small and big image paths are the file name appended to fixed prefixes that
                // differ only in their final folder.
                this.image_small = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/traps/small/" + getString(reader, "");
                break;
            case "description":
                this.description = getString(reader, "");
                break;
            case "image_big":
                this.image_big = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/traps/big/" + getString(reader, "");
                break;
            default:
                return super.loadFrom(reader, key);
        }
        return true;
    }
    public SkylanderTrap(JsonReader reader) throws IOException{
        super(reader);
    }

    /** get image url from object */
    @Override
    public String getImageUrl() {
        // Serves the small image path as the image URL, while image_big is kept but not returned
        // here.
        return image_small;
    }
}
