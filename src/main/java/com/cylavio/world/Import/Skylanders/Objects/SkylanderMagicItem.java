/*
 * Describes one magic item read from JSON and shows it as a four-line row with only the name and
 * the description filled. The second, third and right-hand slots stay null. Keys that reach
 * loadFrom set the image paths and the description, and other keys go to the base class. Owned and
 * wishlist flags come from getDb(), and the small image path serves as the image URL.
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameObject;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.UI.Adapters.SkyListAdapter;

import java.io.IOException;

/** Special Skylander Magic Item Object */
public class SkylanderMagicItem extends SkylanderNameObject  implements SkyListAdapter.IFourLine {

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
    public String getLine3() {
        return null;
    }
    @Override
    public String getLine4() {
        return description;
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
        return Skylander.Type.MagicItem;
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
                // The file name read is appended to a fixed folder prefix, and big images use a
                // parallel folder.
                this.image_small = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/magic_items/small/" + getString(reader, "");
                break;
            case "description":
                this.description = getString(reader, "");
                break;
            case "image_big":
                this.image_big = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/magic_items/big/" + getString(reader, "");
                break;
            default:
                // Returns the base class's answer for keys not handled here, while handled keys
                // return true.
                return super.loadFrom(reader, key);
        }
        return true;
    }
    public SkylanderMagicItem(JsonReader reader) throws IOException{
        super(reader);
    }

    /** get image url from object */
    @Override
    public String getImageUrl() {
        return image_small;
    }
}
