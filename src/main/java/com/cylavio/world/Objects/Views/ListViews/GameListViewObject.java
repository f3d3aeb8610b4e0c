/*
 * Turns one game query row into a list item. update(GameView, Cursor, ...) reads fixed column
 * positions, parses the packed developer, franchise, genre, label, publisher and platform columns
 * into small item objects, and decodes the release date. toString builds the sort and display
 * title from the GameView settings. Callers that pass the same caches across rows share item
 * objects between those rows, and update(GameListViewObject) copies another row's values into this
 * one.
 */
package com.cylavio.world.Objects.Views.ListViews;

import android.database.Cursor;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.Views.ListViews.Base.ImageListViewObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * Game row built from one cursor row. The constructor hands update fresh caches and does not read
 * the caller's id-to-text tables, so rows do not share platform, developer, ... objects.
 */
public class GameListViewObject extends ImageListViewObject
{
    /**
     * Offsets subtracted from the place-weighted sums of character codes in the release date text;
     * they are static and not final, so changing one affects every later row's date.
     */
    private static int yearZero = 55228;
    private static int monthZero = 529;
    private static int dayZero = 528;

    public GameListViewObject(GameView gv, Cursor c, ViewGamesAs viewGamesAs,
        Hashtable<Integer, String> genres, Hashtable<Integer, String> labels, Hashtable<Integer, String> developers, Hashtable<Integer, String> publishers,
        Hashtable<Integer, String> franchises, Hashtable<Integer, String> platforms, Hashtable<Integer, String> editions, Hashtable<Integer, String> subscriptions,
        Hashtable<Integer, String> difficulties, Hashtable<Integer, String> playcountCompanies, Hashtable<Integer, String> regions)
    {
        this.update(gv, c, viewGamesAs, new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>(), new Hashtable<>());
    }

    public String name;
    public String title_to_sort_on;
    public String edition;
    public String notes;
    public String image_medium;
    public int user_rating;
    public int mc_score;
    public float hltb_main_story;
    public boolean has_videos;
    public boolean has_images;
    public boolean is_digital_game;
    public boolean is_wishlist_item;
    public boolean collector_has_box;
    public boolean collector_has_disc_or_card;
    public boolean collector_has_manual;
    public boolean collector_has_other;
    public boolean collector_is_complete_in_box;
    public boolean collector_is_sealed;
    public boolean collector_has_digital;
    public int mod_count;
    public int dlc_count;
    public float purchased_price;
    public float sell_price;
    public Date completion_date;
    public Date created_on;
    public Date release_date;
    public String genres_text;

    /**
     * Slots for derived display text; resetCache sets all four to null at the end of every update.
     */
    public String cache_release_date_text;
    public String cache_external_info_text;
    public String cache_collectors_text;
    public String cache_platforms_text;

    public void resetCache()
    {
        this.cache_release_date_text = null;
        this.cache_external_info_text = null;
        this.cache_collectors_text = null;
        this.cache_platforms_text = null;
    }

    public GameView gameView;
    public GameListViewObject_Platform platform;
    public List<GameListViewObject_Developer> developers;
    public List<GameListViewObject_Publisher> publishers;
    public List<GameListViewObject_Franchise> franchises;
    public List<GameListViewObject_Genre> genres;
    public List<GameListViewObject_Label> labels;
    /**
     * Holds whole game rows rather than parsed items, and neither update sets it.
     */
    public List<GameListViewObject> platforms;

    /**
     * Uses title_to_sort_on, or name when that fails the isNullOrEmpty check, moves a leading "The
     * " or "A " to the end when gameView asks for it, then appends the edition in parentheses;
     * update must have set gameView before this runs on a non-empty title.
     */
    public String toString()
    {
        String title = this.title_to_sort_on;
        if (App.h.isNullOrEmpty(title))
            title = this.name;

        if (!App.h.isNullOrEmpty(title))
        {
            // The
            if (this.gameView.misc_sorting_ignore_the && title.toLowerCase().startsWith("the "))
                title = title.substring(4) + ", " + title.substring(0, 3);
            // A
            if (this.gameView.misc_sorting_ignore_a && title.toLowerCase().startsWith("a "))
                title = title.substring(2) + ", " + title.substring(0, 1);
        }

        if (App.h.isNullOrEmpty(this.edition))
            return title;

        return String.format("%s (%s)", title, this.edition);
    }

    /**
     * The cursor must sit on a row whose columns follow the order read below, with columns 22 to
     * 34 present for ListBig. Each *_cache maps one packed item text to its parsed object, and
     * each *_list_cache maps a whole packed column to its parsed list, so equal texts across calls
     * reuse the same objects.
     */
    public void update(GameView gv, Cursor c, ViewGamesAs viewGamesAs,
        Hashtable<String, GameListViewObject_Developer> developers_cache, Hashtable<String, List<GameListViewObject_Developer>> developers_list_cache,
        Hashtable<String, GameListViewObject_Franchise> franchises_cache, Hashtable<String, List<GameListViewObject_Franchise>> franchises_list_cache,
        Hashtable<String, GameListViewObject_Genre> genres_cache, Hashtable<String, List<GameListViewObject_Genre>> genres_list_cache,
        Hashtable<String, GameListViewObject_Label> labels_cache, Hashtable<String, List<GameListViewObject_Label>> labels_list_cache,
        Hashtable<String, GameListViewObject_Platform> platforms_cache,
        Hashtable<String, GameListViewObject_Publisher> publishers_cache, Hashtable<String, List<GameListViewObject_Publisher>> publishers_list_cache)
    {
        this.gameView = gv;

        this.id = c.getInt(0);
        this.name = c.getString(1);
        this.title_to_sort_on = c.getString(2);

        this.image_url_small = c.getString(3);
        this.image_url_thumb = c.getString(4);
        this.image_filename = c.getString(5);

        // Columns 6 to 11 hold packed texts: items are split on "###", and each item's fields on
        // ":::" with the numeric id first, parsed by the matching _Developer, _Label, ...
        // constructor.
        String platform = c.getString(6);
        String developers = c.getString(7);
        String franchises = c.getString(8);
        String genres = c.getString(9);
        String labels = c.getString(10);
        String publishers = c.getString(11);

        // Nullable columns are checked with isNull first, so they yield null or 0 rather than
        // whatever the cursor returns for a null value.
        this.edition = c.isNull(12) ? null : c.getString(12);
        this.user_rating = c.getInt(13);

        String release_date_text = c.isNull(14) ? null : c.getString(14);
        this.mc_score = c.isNull(15) ? 0 : c.getInt(15);
        this.hltb_main_story = c.isNull(16) ? 0 : c.getFloat(16);
        this.image_medium = c.isNull(17) ? null : c.getString(17);
        // Any exception while reading or parsing column 18 sets the fixed fallback Date from the
        // catch, so one bad value does not fail the row.
        try { this.created_on = App.h.getDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse(c.getString(18)); } catch (Exception ex) { this.created_on = new Date(1900, 1, 1); };
        // Only whether columns 19 and 20 have content matters; their text is not kept.
        this.has_videos = !App.h.isNullOrEmpty(c.getString(19));
        this.has_images = !App.h.isNullOrEmpty(c.getString(20));
        // Only the value 1 counts as true and any other integer reads as false; the collector
        // flags below follow the same rule.
        this.is_digital_game = c.getInt(21) == 1;
        // Other view modes skip columns 22 to 34, leaving those fields at their earlier values, or
        // at defaults on a new object.
        if (viewGamesAs == ViewGamesAs.ListBig)
        {
            this.sell_price = c.getFloat(22);
            this.purchased_price = c.getFloat(23);
            this.notes = c.getString(24);
            this.collector_has_box = c.getInt(25) == 1;
            this.collector_has_disc_or_card = c.getInt(26) == 1;
            this.collector_has_manual = c.getInt(27) == 1;
            this.collector_has_other = c.getInt(28) == 1;
            this.collector_is_complete_in_box = c.getInt(29) == 1;
            this.collector_is_sealed = c.getInt(30) == 1;
            this.collector_has_digital = c.getInt(31) == 1;
            this.genres_text = c.getString(32);
            this.mod_count = c.getInt(33);
            this.dlc_count = c.getInt(34);
        }

        // Release date text starts with yyyyMMdd; the zero offsets turn the digit
        // characters into Date's 1900-based year and 0-based month
        if (release_date_text != null)
        {
            // For "20230415" the year sum is 50*1000 + 48*100 + 50*10 + 51 = 55351; minus 55228
            // that gives 123, which Date reads as 2023. The month is 48*10 + 52 - 529 = 3 (April)
            // and the day is 49*10 + 53 - 528 = 15. The text needs at least eight digit
            // characters, and a shorter one throws StringIndexOutOfBoundsException.
            int year = ((int)release_date_text.charAt(0)) * 1000
                    + ((int)release_date_text.charAt(1)) * 100
                    + ((int)release_date_text.charAt(2)) * 10
                    + ((int)release_date_text.charAt(3)) - yearZero;
            int month = ((int)release_date_text.charAt(4)) * 10
                    + ((int)release_date_text.charAt(5)) - monthZero;
            int day = ((int)release_date_text.charAt(6)) * 10
                    + ((int)release_date_text.charAt(7)) - dayZero;
            this.release_date = new Date(year, month, day);
        }
        else
            this.release_date = null;

        // Platform
        if (!App.h.isNullOrEmpty(platform))
        {
            // The platform is a single item, not a list, and uses only platforms_cache; an empty
            // platform column leaves this.platform unchanged, which is null on a new object.
            if (!platforms_cache.containsKey(platform))
                platforms_cache.put(platform, new GameListViewObject_Platform(platform));
            this.platform = platforms_cache.get(platform);
        }

        // Developers
        this.developers = new ArrayList<GameListViewObject_Developer>();
        if (!App.h.isNullOrEmpty(developers))
        {
            // A packed column seen before reuses its list. Otherwise each item text is parsed once
            // through developers_cache, so "3:::X###4:::Y" yields items 3 and 4, and a later row
            // naming 3 gets the same item object.
            if (!developers_list_cache.containsKey(developers))
            {
                List<GameListViewObject_Developer> list = new ArrayList<GameListViewObject_Developer>();
                // split drops trailing empty strings, but an empty item between two "###" reaches
                // the constructor and fails in Integer.parseInt.
                for (String s : developers.split("###"))
                {
                    if (!developers_cache.containsKey(s))
                        developers_cache.put(s, new GameListViewObject_Developer(s));
                    list.add(developers_cache.get(s));
                }
                developers_list_cache.put(developers, list);
            }
            // Each row gets its own ArrayList copy, so adding or removing entries here leaves the
            // cached list intact, though the item objects inside are shared.
            this.developers = new ArrayList<GameListViewObject_Developer>(developers_list_cache.get(developers));
        }

        // Franchises
        this.franchises = new ArrayList<GameListViewObject_Franchise>();
        if (!App.h.isNullOrEmpty(franchises))
        {
            // Franchises, genres, labels and publishers below follow the same three steps as
            // developers: reuse the cached list for the whole text, otherwise parse and cache each
            // item, then copy the list.
            if (!franchises_list_cache.containsKey(franchises))
            {
                List<GameListViewObject_Franchise> list = new ArrayList<GameListViewObject_Franchise>();
                for (String s : franchises.split("###"))
                {
                    if (!franchises_cache.containsKey(s))
                        franchises_cache.put(s, new GameListViewObject_Franchise(s));
                    list.add(franchises_cache.get(s));
                }
                franchises_list_cache.put(franchises, list);
            }
            this.franchises = new ArrayList<GameListViewObject_Franchise>(franchises_list_cache.get(franchises));
        }

        // Genres
        this.genres = new ArrayList<GameListViewObject_Genre>();
        if (!App.h.isNullOrEmpty(genres))
        {
            if (!genres_list_cache.containsKey(genres))
            {
                List<GameListViewObject_Genre> list = new ArrayList<GameListViewObject_Genre>();
                for (String s : genres.split("###"))
                {
                    if (!genres_cache.containsKey(s))
                        genres_cache.put(s, new GameListViewObject_Genre(s));
                    list.add(genres_cache.get(s));
                }
                genres_list_cache.put(genres, list);
            }
            this.genres = new ArrayList<GameListViewObject_Genre>(genres_list_cache.get(genres));
        }

        // Labels
        this.labels = new ArrayList<GameListViewObject_Label>();
        if (!App.h.isNullOrEmpty(labels))
        {
            if (!labels_list_cache.containsKey(labels))
            {
                List<GameListViewObject_Label> list = new ArrayList<GameListViewObject_Label>();
                for (String s : labels.split("###"))
                {
                    if (!labels_cache.containsKey(s))
                        labels_cache.put(s, new GameListViewObject_Label(s));
                    list.add(labels_cache.get(s));
                }
                labels_list_cache.put(labels, list);
            }
            this.labels = new ArrayList<GameListViewObject_Label>(labels_list_cache.get(labels));
        }

        // Publisher
        this.publishers = new ArrayList<GameListViewObject_Publisher>();
        if (!App.h.isNullOrEmpty(publishers))
        {
            if (!publishers_list_cache.containsKey(publishers))
            {
                List<GameListViewObject_Publisher> list = new ArrayList<GameListViewObject_Publisher>();
                for (String s : publishers.split("###"))
                {
                    if (!publishers_cache.containsKey(s))
                        publishers_cache.put(s, new GameListViewObject_Publisher(s));
                    list.add(publishers_cache.get(s));
                }
                publishers_list_cache.put(publishers, list);
            }
            this.publishers = new ArrayList<GameListViewObject_Publisher>(publishers_list_cache.get(publishers));
        }

        // This runs last, after every field is set, so no cache_ text built from the previous
        // values survives.
        this.resetCache();
    }

    /**
     * Copies t field by field, so t must not be null. The item lists and the platform object are
     * shared with t, not copied. id, title_to_sort_on, created_on, sell_price, has_videos,
     * has_images and gameView keep this object's own values.
     */
    public void update(GameListViewObject t)
    {
        this.name = t.name;
        this.image_url_small = t.image_url_small;
        this.image_url_thumb = t.image_url_thumb;
        this.image_filename = t.image_filename;
        this.edition = t.edition;
        this.user_rating = t.user_rating;
        this.release_date = t.release_date;
        this.mc_score = t.mc_score;
        this.hltb_main_story = t.hltb_main_story;
        this.image_medium = t.image_medium;
        this.is_digital_game = t.is_digital_game;
        this.developers = t.developers;
        this.franchises = t.franchises;
        this.genres = t.genres;
        this.labels = t.labels;
        this.platform = t.platform;
        this.publishers = t.publishers;
        this.purchased_price = t.purchased_price;
        this.notes = t.notes;
        this.collector_has_box = t.collector_has_box;
        this.collector_has_disc_or_card = t.collector_has_disc_or_card;
        this.collector_has_manual = t.collector_has_manual;
        this.collector_has_other = t.collector_has_other;
        this.collector_is_complete_in_box = t.collector_is_complete_in_box;
        this.collector_is_sealed = t.collector_is_sealed;
        this.collector_has_digital = t.collector_has_digital;
        this.genres_text = t.genres_text;
        this.mod_count = t.mod_count;
        this.dlc_count = t.dlc_count;

        this.resetCache();
    }
}
