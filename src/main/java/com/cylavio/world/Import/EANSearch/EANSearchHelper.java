/*
 * Turns ean-search.org result pages into game titles. getSearchUrl builds the query for a code,
 * getGameTitle picks the first link for a platform from the returned HTML, and clean strips
 * platform and publisher tags from that link text.
 */
package com.cylavio.world.Import.EANSearch;

import com.cylavio.world.App;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EANSearchHelper {
    public static String clean(String gameTitle) {
        if (App.h.isNullOrEmpty(gameTitle))
            return "";

        // Each replace is literal and case-sensitive, and removes every occurrence of its tag.
        String cleanTitle = gameTitle.replace("- Sony PlayStation 4", "").replace("- Sony PlayStation 3", "")
                .replace("- Sony PlayStation 2", "").replace("- PS4", "").replace("- PS3", "").replace("- PS2", "")
                .replace("UBISOFT", "").replace("Sony C.E.", "").replace("PS4 Game", "").replace("- PEGI 16", "");
        int startParentheses = cleanTitle.indexOf('(');
        int endParentheses;
        // Only the first parenthesised group is removed, and only when '(' is not the first
        // character. For example, "Uncharted 4 (PS4) - PS4" loses "- PS4" above, then "(PS4)"
        // here, and trims to "Uncharted 4".
        if (startParentheses > 0) {
            endParentheses = cleanTitle.indexOf(')', startParentheses + 1);
            if (endParentheses > 0) {
                String tmpPlatform = cleanTitle.substring(startParentheses, endParentheses + 1);
                // replace drops every copy of that group's text, not only the one found.
                cleanTitle = cleanTitle.replace(tmpPlatform, "");
            }
        }

        startParentheses = cleanTitle.indexOf('[');
        if (startParentheses > 0) {
            endParentheses = cleanTitle.indexOf(']', startParentheses + 1);
            if (endParentheses > 0) {
                String tmpPlatform = cleanTitle.substring(startParentheses, endParentheses + 1);
                cleanTitle = cleanTitle.replace(tmpPlatform, "");
            }
        }
        App.h.logDebug("EAN Search", "clean", String.format("Original: %s, cleaned: %s", gameTitle, cleanTitle));
        return cleanTitle.trim();
    }

    public static String getGameTitle(String html, String platform) {
        Document document = Jsoup.parse(html);
        Elements articles = document.select("p b a");
        for (Element a : articles) {
            // Takes the first anchor with no child elements whose href contains the platform text;
            // returns null when no anchor qualifies.
            if (a.children().size() == 0 && a.attributes().size() > 0 && a.hasAttr("href") && a.attr("href").contains(platform)) {
                String gameTitle = a.text();
                return clean(gameTitle);
            }
        }
        return null;
    }

    public static String getSearchUrl(String upc) {
        return String.format("http://www.ean-search.org/perl/ean-search.pl?q=%s", upc);
    }

    public static boolean isValidResult(String html) {
        return true;
    }

}
