/*
 * Describes one adventure pack read from JSON and shows it as a four-line list row. The reader
 * goes to the base constructor. Keys that reach loadFrom fill the image paths, the description and
 * the game id list, and any other key is passed to the base class. The row shows the name, the
 * joined games and the description, with owned and wishlist flags taken from getDb().
 */
package com.cylavio.world.Import.Skylanders.Objects;

import android.util.JsonReader;

import com.cylavio.world.App;
import com.cylavio.world.Import.Skylanders.Objects.Base.SkylanderNameObject;
import com.cylavio.world.Objects.Data.Skylander;
import com.cylavio.world.UI.Adapters.SkyListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Special Skylander Adventure Pack Object */
public class SkylanderAdventure extends SkylanderNameObject  implements SkyListAdapter.IFourLine {

    //OVERRIDABLE
    
    //Required
    @Override
    public String getLine1() {
        return name;
    }
    @Override
    public String getLine2() {
        // Joins the games list with ", ". Parsing here fills only game_ids, so games keeps its
        // empty starting list unless other code adds to it.
        return App.h.join(games, ", ");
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
        return Skylander.Type.Adventure;
    }
    @Override
    public String getImageUrl() {
        return image_small;
    }

    //NORMAL
    public String description;

    public String image_big;
    public String image_small;
    /**
     - game_ids (array belonging to game)
     */
    public List<SkylanderGame> games = new ArrayList<>();
    /**
     * Has no initializer. Field initializers run only after super(reader) returns, so one here
     * would wipe any list that loadFrom built during that call.
     */
    public List<Integer> game_ids;
    //parse
    @Override
    protected boolean loadFrom(JsonReader reader, String key) throws IOException{
        switch (key) {
            case "image_small":
                this.image_small = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/adventures/small/" + getString(reader, "");
                break;
            case "game_ids":
                // A comma list such as "3,7" becomes [3, 7] and an empty value leaves the list
                // empty. A piece that is not a plain integer makes parseInt throw
                // NumberFormatException.
                this.game_ids = new ArrayList<>();
                String game_ids = getString(reader, "");
                if(!App.h.isNullOrEmpty(game_ids)){
                    for(String id: game_ids.split(",")){
                        this.game_ids.add(Integer.parseInt(id));
                    }
                }
                break;
            case "description":
                this.description = getString(reader, "");
                break;
            case "image_big":
                this.image_big = "http://i592.photobucket.com/albums/tt2/exampleuser/skylanders/adventures/big/" + getString(reader, "");
                break;
            default:
                return super.loadFrom(reader, key);
        }
        return true;
    }
    public SkylanderAdventure(JsonReader reader) throws IOException{
        super(reader);
        // If no game_ids key was read, the list is still null here, so an empty one takes its
        // place and callers can iterate it without a null check.
        if(this.game_ids == null){this.game_ids=new ArrayList<>();}
    }
}
