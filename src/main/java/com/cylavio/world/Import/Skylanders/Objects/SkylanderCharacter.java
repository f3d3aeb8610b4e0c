/*
 * Describes one figure read from JSON and shows it as a four-line list row. Keys that reach
 * loadFrom fill the extra text, the image paths, the game ids and the type ids, and other keys go
 * to the base class. The constructor then swaps any missing id list for an empty one. The row
 * shows the name, the element plus optional extra, the joined types, the joined games and, at the
 * right, the level stored in getDb().
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameElementObject;
import com.cylavio.world.UI.Adapters.SkyListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Special Skylander Figure Object */
public class SkylanderCharacter extends SkylanderNameElementObject implements SkyListAdapter.IFourLine {

    //OVERRIDABLE

    //Required
    @Override
    public String getLine1() {
        return name;
    }
    @Override
    public String getLine2() {
        // With element name "E" and extra "X" this yields "E, X", while a null or empty extra
        // gives just "E". element is read without a check, so it must be set.
        return App.h.isNullOrEmpty(extra) ? element.name : element.name + ", " + extra;
    }
    @Override
    public String getLine3() {
        return App.h.join(types,", ");
    }

    @Override
    public String getLine1Right() {
        // A level of 3 shows "3". A level of 0 or below leaves the right side empty.
        return getDb().level > 0 ? String.valueOf(getDb().level) : null;
    }
    @Override
    public String getLine4() {
        return App.h.join(games, ", ");
    }

    @Override
    public boolean isOwned() {
        return getDb().is_owned;
    }
    @Override
    public boolean isWishlist() {
        return getDb().is_wishlist;
    }

    //NORMAL
    public String extra;
    public String image_big;
    public String image_small;

    /**
     - game_ids(array of belonging)
     */
    public List<SkylanderGame> games = new ArrayList<>();
    /**
     * This field and type_ids have no initializer. Initializers run after super(reader) returns,
     * so one would discard lists that loadFrom filled during that call.
     */
    public List<Integer> game_ids;
    /**
     - type_ids(array of belonging)
     */
    public List<SkylanderCharacterType> types = new ArrayList<>();
    public List<Integer> type_ids;

    //parse
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException{
        switch (key) {
            case "extra":
                this.extra = getString(reader, "");
                break;
            case "image_small":
                this.image_small = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/figures/small/" + getString(reader, "");
                break;
            case "game_ids":
                // Guarded by isNullOrEmpty, so an empty value gives an empty list, and "1,4" gives
                // [1, 4].
                this.game_ids = new ArrayList<>();
                String game_ids = getString(reader, "");
                if(!App.h.isNullOrEmpty(game_ids)) {
                    for (String id : game_ids.split(",")) {
                        this.game_ids.add(Integer.parseInt(id));
                    }
                }
                break;
            case "image_big":
                this.image_big = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/figures/big/" + getString(reader, "");
                break;
            case "type_ids":
                this.type_ids = new ArrayList<>();
                /* may contain empty entries */
                for(String id:getString(reader,"").split(",")){
                    if(!App.h.isNullOrEmpty(id)){
                        this.type_ids.add(Integer.parseInt(id));
                    }
                }
                break;
            default:
                return super.loadFrom(reader, key);
        }
        return true;
    }
    public SkylanderCharacter(JsonReader reader) throws IOException{
        super(reader);
        // Either id list becomes empty when its key was never read, so the row joins and later
        // lookups never meet null.
        if(this.game_ids==null)this.game_ids=new ArrayList<>();
        if(this.type_ids==null)this.type_ids=new ArrayList<>();
    }

    /** get image url from object */
    @Override
    public String getImageUrl() {
        return image_small;
    }
}
