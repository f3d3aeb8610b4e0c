/*
 * Flat model for a game detail screen, filled from one Cursor row whose columns must come in the
 * exact order read by the constructor, positions 0 to 17. Developers, franchises, genres and
 * publishers stay as the strings the query returns, while the label column is expanded into label
 * objects. The TrackableCollection fields start null and are not filled here.
 */
package com.cylavio.world.Objects.Views.DetailViews;

import android.database.Cursor;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world._common.Objects.TrackableCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Use with the sqlQuery to get all of the required fields to build a database
 * view
 */
public class GameDetailView {

    public int id;
    public String name;
    public String release_date;
    public float custom_rating;
    public String notes_pro;
    public String notes_con;
    public String notes;
    public String description_short;
    public String image_url_medium;
    public String image_url_small;
    public String image_filename;
    public Boolean gb_imported_detail;
    public String platform_name;
    public String developers;
    public String franchises;
    public String genres;
    public String publishers;
    public List<GameDetailViewObject_Label> labels;

    public TrackableCollection<Developer> gameDevelopers = null;
    public TrackableCollection<Franchise> gameFranchises = null;
    public TrackableCollection<Genre> gameGenres = null;
    public TrackableCollection<Label> gameLabels = null;
    public TrackableCollection<Publisher> gamePublishers = null;

    public GameDetailView(Cursor cursor) {
        id = cursor.getInt(0);
        name = cursor.getString(1);
        release_date = cursor.getString(2);
        custom_rating = cursor.getFloat(3);
        notes_pro = cursor.getString(4);
        notes_con = cursor.getString(5);
        notes = cursor.getString(6);
        description_short = cursor.getString(7);
        image_url_medium = cursor.getString(8);
        image_url_small = cursor.getString(9);
        image_filename = cursor.getString(10);
        // Only an integer 1 gives true; every other value gives false, so the boxed field is never
        // null after construction.
        gb_imported_detail = cursor.getInt(11) == 1;
        platform_name = cursor.getString(12);
        developers = cursor.getString(13);
        franchises = cursor.getString(14);
        genres = cursor.getString(15);
        publishers = cursor.getString(16);

        // Expand labels
        String labels_expanded = cursor.getString(17);
        labels = new ArrayList<>();

        // A null or empty column leaves labels as an empty list, never null.
        if (!App.h.isNullOrEmpty(labels_expanded)) {
            for (String label_expanded : labels_expanded.split("###")) {
                labels.add(new GameDetailViewObject_Label(label_expanded));
            }
        }
    }
}
