/*
 * Describes one vehicle read from JSON and shows it as a four-line list row. Keys that reach
 * loadFrom set the image paths, type_id and the signature driver ids, and other keys go to the
 * base class. The row shows the name, the type name, the element name and the joined signature
 * drivers, with owned and wishlist flags from getDb().
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameElementObject;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.UI.Adapters.SkyListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Special Skylander Car Object */
public class SkylanderCar extends SkylanderNameElementObject implements SkyListAdapter.IFourLine {
    //OVERRIDABLE
    
    //Required
    @Override
    public String getLine1() {
        return name;
    }
    @Override
    public String getLine2() {
        // Parsing here stores only type_id, so type must be non-null by the time this runs or the
        // call throws NullPointerException.
        return type.name;
    }
    @Override
    public String getLine1Right() {
        return null;
    }
    @Override
    public String getLine3() {
        // A missing element leaves the third line empty instead of failing.
        if (element == null) {
            return null;
        }
        return element.name;
    }
    @Override
    public String getLine4() {
        return App.h.join(signature_drivers,", ");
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
        return Skylander.Type.Car;
    }

    //NORMAL
    public SkylanderCarType type;
    public String image_big;
    public String image_small;

    public int type_id;
    /**
     - signature_driver_ids(array of belonging)
     */
    public List<SkylanderCharacter> signature_drivers = new ArrayList<>();
    public List<Integer> signature_driver_ids;
    //parse
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException{
        switch (key) {
            case "image_small":
                // Each image key stores the file name appended to a fixed folder prefix, with
                // small and big images in separate folders.
                this.image_small = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/cars/small/" + getString(reader, "");
                break;
            case "image_big":
                this.image_big = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/cars/big/" + getString(reader, "");
                break;
            case "type_id":
                this.type_id = getInt(reader, 0);
                break;
            case "signature_driver_ids":
                // The list is rebuilt on each occurrence of the key. "12,40" gives [12, 40] and an
                // empty value leaves it empty. A non-integer piece throws NumberFormatException.
                this.signature_driver_ids = new ArrayList<>();
                String signature_driver_ids = getString(reader, "");
                if(!App.h.isNullOrEmpty(signature_driver_ids)) {
                    for (String id : signature_driver_ids.split(",")) {
                        this.signature_driver_ids.add(Integer.parseInt(id));
                    }
                }
                break;
            default:
                return super.loadFrom(reader, key);
        }
        return true;
    }
    public SkylanderCar(JsonReader reader) throws IOException{
        super(reader);
        // Falls back to an empty list when no signature_driver_ids key was read, so
        // getLine4-related code and other callers can iterate it safely of nulls.
        if(this.signature_driver_ids==null)this.signature_driver_ids=new ArrayList<>();
    }

    /** get image url from object */
    @Override
    public String getImageUrl() {
        return image_small;
    }
}
