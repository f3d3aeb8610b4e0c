/*
 * Reads the title, platform, overview, release date and front box art of one game element and
 * merges them into a stored Game. Text lookups go through text(), which gives null for a missing
 * tag, so absent fields leave the game's values alone in updateGame.
 */
package com.cylavio.world.Import.TheGamesDB.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;

import java.util.Date;

import org.jsoup.nodes.Element;

/**
 * TheGamesDB game from the XML of GetGame.php; image paths are made absolute with baseImgUrl.
 */
public class TGDBGame {
    public String name;
    public String platform;
    public String overview;
    public Date release_date;
    public String image_url;
    public String image_thumb_url;

    public TGDBGame(Element game, String baseImgUrl) {
        name = text(game, "GameTitle");
        platform = text(game, "Platform");
        overview = text(game, "Overview");
        // Dates are read as month/day/year, for example "03/21/2001"; a missing tag passes null to
        // convertToDate.
        release_date = App.h.convertToDate(text(game, "ReleaseDate"), "MM/dd/yyyy", null);

        // Only the first front box art counts. Its thumb attribute is prefixed the same way, and
        // the full image is used when thumb is absent.
        Element boxart = game.selectFirst("Images > boxart[side=front]");
        if (boxart != null) {
            image_url = baseImgUrl + boxart.text();
            image_thumb_url = boxart.hasAttr("thumb") ? baseImgUrl + boxart.attr("thumb") : image_url;
        }
    }

    private static String text(Element game, String tag) {
        Element element = game.selectFirst(tag);
        return element != null ? element.text() : null;
    }

    /**
     * Marks the game detail-imported; only values TheGamesDB has replace the game's.
     */
    public void updateGame(Game game) {
        game.gb_imported_detail = true;
        game.gb_imported_on = new Date();
        if (!App.h.isNullOrEmpty(overview)) game.description = overview;
        if (release_date != null) game.release_date = release_date;
        if (image_url != null) {
            // The one full image fills both the large and medium slots, and the thumb fills the
            // small and thumb slots.
            game.image_url_large = game.image_url_medium = image_url;
            game.image_url_small = game.image_url_thumb = image_thumb_url;
        }
    }
}
