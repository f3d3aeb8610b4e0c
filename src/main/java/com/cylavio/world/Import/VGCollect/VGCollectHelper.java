/*
 * Scrapes vgcollect collection pages with Jsoup into VGGame objects and reports whether the page
 * was the last. parseGames walks every div.item block and skips advertisements. For each item it
 * reads the name and platform, moves a bracketed region code of up to three characters out of the
 * name or platform text, and drops platforms in ignorePlatforms. It then reads the image, item
 * path, ownership flags, notes, purchase date and price. Names are rewritten so a trailing ", The"
 * or ", A" becomes a leading article before editions are split off. Result gathers the games and
 * the last-page flag.
 */
package com.cylavio.world.Import.VGCollect;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.VGCollect.Objects.VGGame;
import com.cylavio.world._common.Objects.Stopwatch;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class VGCollectHelper {
    private final static String CLASS_NAME = "VGCollectHelper";

    /**
     * Platform texts, compared after the region is removed; an item on a matching platform is
     * skipped.
     */
    private static String[] ignorePlatforms = {
            "accessory",
            "Artwork (Posters, Lithographs)",
            "Carrying Cases & Bags",
            "Clothing Items",
            "figures",
            "Food Items",
            "guide",
            "hardware",
            "Media",
            "Other",
            "Promo Videos/Movies",
            "Soundtrack",
            "Toys/Novelties",
            "Interactive Figures",
            "Print Media (Books, Comics)",
            "Hardware",
            "Magazine",
            "LCD",
            "Dedicated Consoles",
            "Tiger LCD",
            "Game & Watch",
            "Nintendo Mini Classics",
            "Hardware [Other]",
            "Pokemon Mini"};

    /**
     * Name and page form the two path segments, e.g. name "bob" and page 2 give a path ending
     * "/bob/2".
     */
    public static String getUrl(String name, int page) {
        return String.format("https://vgcollect.com/%s/%s", name, page);
    }

    public static String getUrlProfile(String relativePath) {
        return String.format("https://vgcollect.com/%s", relativePath);
    }

    public static Result parseGames(String body) {
        Stopwatch s = new Stopwatch();
        Result result = new Result();

        Document doc = Jsoup.parse(body);
        // Each div.item is one listing, and every field below is read relative to it.
        Elements games = doc.select("div.item");
        for (Element game : games) {

            String name = "";
            String subtext = "";
            String region = "";
            String image_url = "";
            String url = "";
            boolean cart = false;
            boolean box = false;
            boolean manual = false;
            boolean other = false;
            String notes = "";
            String purchased_date = "";
            String purchased_price = "";

            // Advertisements
            if (App.h.isEqual(game.select("div h3.pull-left").text(), "Advertisement"))
                continue;

            // Subtext
            subtext = game.select("div.item-platform a").text();
            name = game.select("div.item-name a").text();

            // Extract region from inside the square brackets
            AppHelper.ExtractBetweenResult extractResult = App.h.extractBetween(name, '[', ']');
            // Only bracket text of three characters or fewer counts as a region, so "Halo [EU]"
            // yields region "EU", while longer bracketed text stays in the name.
            if (extractResult.hasExtraction() && extractResult.extract.length() <= 3) {
                region = extractResult.extract;
                name = extractResult.remain;
            }

            // Extract region from inside the round brackets
            if (App.h.isNullOrEmpty(region)) {
                // Round brackets are tried only when square brackets gave no region.
                extractResult = App.h.extractBetween(name, '(', ')');
                if (extractResult.hasExtraction() && extractResult.extract.length() <= 3) {
                    region = extractResult.extract;
                    name = extractResult.remain;
                }
            }

            // Check subtext for region suffix
            if (!App.h.isNullOrEmpty(region)) {
                // Remove the square brackets from the subtext
                subtext = App.h.removeBetween(subtext, '[', ']');
            }
            else {
                // Extract region from inside the square brackets
                extractResult = App.h.extractBetween(subtext, '[', ']');
                // Last chance: the platform text itself may carry the region in square brackets,
                // e.g. a platform ending "[JP]".
                if (extractResult.hasExtraction() && extractResult.extract.length() <= 3) {
                    region = extractResult.extract;
                    subtext = extractResult.remain;
                }
            }

            // Ignore certain platforms
            if (App.h.isFound(ignorePlatforms, subtext))
                continue;

            // Image URL
            image_url = game.select("div.item-art a img").attr("src");

            // URL
            url = game.select("div.item-name a").attr("href").replace("http://vgcollect.com/item/", "");

            // Cart
            cart = game.select("div.item-info i.item-cart").hasAttr("icon-check");

            // Box
            box = game.select("div.item-info i.item-box").hasAttr("icon-check");

            // Manual
            manual = game.select("div.item-info i.item-manual").hasAttr("icon-check");

            // Other
            other = game.select("div.item-info i.item-other").hasAttr("icon-check");

            // Notes
            notes = game.select("dic.item-notes span").text();
            // Notes reading "None" are stored as null rather than kept.
            if (App.h.isEqual(notes, "None"))
                notes = null;

            // Purchased Date
            purchased_date = game.select("div.item-purchased-date").text();

            // Purchased Price
            purchased_price = game.select("dic.item-cost").text();

            // Checked after region removal, so a name that was only a region code is dropped too.
            if (App.h.isNullOrEmpty(name))
                continue;

            // Fix "The, "
            if (name.contains(", The") || name.contains(", the")) {
                // Moves a trailing article to the front, e.g. "Legend of Zelda, The" becomes "The
                // Legend of Zelda"; every ", the" or ", The" in the name is removed.
                name = name.replace(", the", "").replace(", The", "").trim();
                name = "The " + name;
            }

            // Fix "A, "
            if (name.contains(", A") || name.contains(", a")) {
                // Same rewrite for ", A" and ", a", run after the "The" fix.
                name = name.replace(", A", "").replace(", a", "").trim();
                name = "A " + name;
            }

            // Create the game
            VGGame g = new VGGame();
            // The id is the item link with the absolute item prefix stripped, leaving the relative
            // item path.
            g.id = url;
            g.image_url = image_url;
            g.name = name;
            g.platform_text = subtext;
            g.cart = cart;
            g.box = box;
            g.manual = manual;
            g.other = other;
            g.notes = notes;

            // Store the region text
            if (!App.h.isNullOrEmpty(region))
                g.region_text = region.replace("[", "").replace("]", "").trim();

            // Parse the purchased date from "2015-01-01"
            if (!App.h.isNullOrEmpty(purchased_date) && !App.h.isEqual(purchased_date, "0000-00-00")) {
                try {
                    // Dates come as yyyy-MM-dd, and "0000-00-00" means none; a parse failure is
                    // printed and leaves the date null, while the item is still kept.
                    g.purchased_date = App.h.getDateFormat("yyyy-MM-dd").parse(purchased_date);
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A price of "0.00" counts as none and leaves zero; text that is not a number makes
            // Float.parseFloat throw NumberFormatException out of parseGames.
            if (!App.h.isNullOrEmpty(purchased_price) && !App.h.isEqual(purchased_price, "0.00"))
                g.purchased_price = Float.parseFloat(purchased_price);

            // Runs after the article rewrite, so it sees the final name.
            ImportHelper.splitEditions(g);

            result.games.add(g);
        }

        // Last page when there is no pagination or the last page link is the active one
        Elements links = doc.select("div.paginate div a");
        // The link before the last one is checked for the active class, which marks the current
        // page as the last; fewer than two links means no pagination, so the page is the last.
        if (links != null && links.size() >= 2) {
            if (links.get(links.size() - 2).hasAttr("class") && App.h.isEqual(links.get(links.size() - 2).attr("class"), "active")) {
                result.is_last = true;
            }
        }
        else {
            result.is_last = true;
        }

        s.logTime(CLASS_NAME + ".parseGames - Done");
        return result;
    }

    /**
     * Games from one page plus whether that page ends the collection; is_last stays false unless
     * parseGames sets it.
     */
    public static class Result {
        public List<VGGame> games = new ArrayList<>();
        public boolean is_last = false;
    }
}
