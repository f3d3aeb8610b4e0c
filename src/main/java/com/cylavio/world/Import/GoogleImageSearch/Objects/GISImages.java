/*
 * Groups the images of one search response with its result pages and the page currently shown.
 */
package com.cylavio.world.Import.GoogleImageSearch.Objects;

import java.util.ArrayList;
import java.util.List;

public class GISImages {
    public List<GISImage> images = new ArrayList<>();
    public List<GISPage> pages = new ArrayList<>();
    public GISPage current_page;
}
