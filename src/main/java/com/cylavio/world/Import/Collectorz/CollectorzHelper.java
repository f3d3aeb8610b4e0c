package com.cylavio.world.Import.Collectorz;

import com.cylavio.world.Import.Collectorz.Objects.CollectorzGame;
import com.cylavio.world.Import.Collectorz.Objects.CollectorzGames;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world._common.Objects.Stopwatch;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// The class that reads games from cloud.collectorz.com
public class CollectorzHelper {
    private static final String CLASS_NAME = "CollectorzHelper";
    public static final int MAX_COUNT = 30;

    /*region Functions: Network*/

    // This method returns a placeholder url for the profile of the provided collection.
    public static String getUrlProfile(String collection_name)
    {
        String url = "http://www.google.com";
        return url;
    }

    // This method returns the url to get the list of games in the provided collection on the provided page.
    public static String getUrl(String collection_name, int page)
    {
        String url = String.format("https://cloud.collectorz.com/%s/games/lazyload?viewType=list&page=%s", collection_name, page);
        return url;
    }

    // This method parses all games from the provided html.
    public static CollectorzGames parseGames(String html){
        // Times the parse; the time is logged just before returning.
        Stopwatch stopwatch = new Stopwatch();

        CollectorzGames list = new CollectorzGames();

        Document doc = Jsoup.parse(html);

        // Each game is a table row with the class item.
        Elements games = doc.select("tr.item");
        for (Element game : games) {
            // Rows without child nodes hold no game data.
            if (game.childNodeSize() == 0)
                continue;

            // Hardware items are skipped.
            String hardware_attr = game.attr("data-ishardware");
            // Rows whose data-ishardware is "0" are imported.
            if (hardware_attr == null || hardware_attr.equals("0")) {

                // Wishlist state comes from the title of the collection status element; any other
                // title gives false.
                Boolean is_wishlist_item = game.select(".item-incollection .item-collection-status").attr("title").equals("On Wish List");
                // The row's rel attribute is used as the game id.
                String id = game.attr("rel");
                String name = game.select(".item-title a").text();
                String platform = game.select(".item-platform").text();

                CollectorzGame item = new CollectorzGame();
                item.is_wishlist_item = is_wishlist_item;
                item.name = name;
                item.id = id;
                item.platform = platform;

                ImportHelper.splitEditions(item);

                list.add(item);
            }
        }

        stopwatch.logTime("CollectorzHelper.parseGames - Done");
        return list;
    }

    /*endregion*/

}
