/*
 * Turns an RFGeneration collection page into game records. getUrl and getParams describe a request
 * for one page of a player's collection, and parseGames reads that page's HTML table rows into
 * RFGenerationGame objects. parseGames also reports in Result whether a further page exists.
 * getUrlProfile builds a direct link to the player's collection.
 */
package com.cylavio.world.Import.RFGeneration;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Import.RFGeneration.Objects.RFGenerationGame;
import com.cylavio.world._common.Objects.Stopwatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RFGenerationHelper
{
    private static final String CLASS_NAME = "RFGenerationHelper";
    /**
     * Rows whose first column matches one of these platforms are skipped by parseGames.
     */
    private static String[] ignorePlatforms = new String[] { "Plug & Play TV Games", "Stand-Alone Handhelds" };
    
    public static Map<String,String> getParams(String playerName, int pageNumber)
    {
        Map<String,String> hashMap = new HashMap<>();

        hashMap.put("name", playerName);
        hashMap.put("folder", "Collection");
        hashMap.put("search", "poop");
        hashMap.put("type", "S");
        hashMap.put("searchtype", "AND");
        // Pages hold 50 results and firstresult is one-based: page 0 gives 1, and page 2 gives
        // 101.
        hashMap.put("firstresult", String.valueOf((pageNumber * 50) + 1));
        hashMap.put("sortby", "TITLE");
        hashMap.put("sortdirection", "^");
        hashMap.put("comparison", "alphabetical");

        return hashMap;
    }
    
    public static String getUrlProfile(String playerName)
    {
        return String.format("http://www.rfgeneration.com/cgi-bin/collection.pl?name=%s&folder=Collection", playerName);
    }
    
    public static Result parseGames(String html)
    {
        Stopwatch stopwatch = new Stopwatch();
        Result result = new Result();
        Document doc = Jsoup.parse(html);
        // Selects rows of either alternating background class, one collection entry per row.
        Elements trRows = doc.select("tr.windowbg2,tr.windowbg");

        for(Element trRow : trRows)
        {
            // Rows without child nodes have no cells for the fixed-index column lookups below.
            if(trRow.childNodeSize() == 0)
                continue;
            
            // Columns used: 0 is the platform, 3 the title, whose link href becomes the id, 7 the
            // copy count with 1 passed as the fallback, and 8 and 9 are box and manual flags set
            // only when the text equals "1".
            Elements tdElements = trRow.select("td");
            String platform = tdElements.get(0).text();
            
            if(App.h.isFound(ignorePlatforms, platform))
                continue;
            
            Element tdGame = tdElements.get(3);
            String id = tdGame.select("a").attr("href");
            String name = tdGame.text();
            int copies = App.h.convertToInt(tdElements.get(7).text(), 1);
            boolean hasBox = App.h.isEqual(tdElements.get(8).text(), "1");
            boolean hasManual = App.h.isEqual(tdElements.get(9).text(), "1");
            String edition = null;
            // When the title holds text between '[' and ']', that text becomes the edition and the
            // remainder becomes the name.
            AppHelper.ExtractBetweenResult abr = App.h.extractBetween(name, '[', ']');
            
            if(abr.hasExtraction())
            {
                edition = abr.extract;
                name = abr.remain;
            }
            
            // Turn "Title, The: Subtitle" into "The Title: Subtitle"
            if(name.contains(","))
            {
                int beforeIndex = name.indexOf(',');
                int afterIndex = beforeIndex + 1;
                int extraIndex = name.indexOf(':', afterIndex);
                
                // Only the first comma counts. extraIndex is -1 when no colon follows it, which
                // takes the else branch, so "Simpsons, The" becomes "The Simpsons".
                if(extraIndex > beforeIndex)
                    name = name.substring(afterIndex, extraIndex).trim() + " " + name.substring(0, beforeIndex) + name.substring(extraIndex);
                else
                    name = name.substring(afterIndex).trim() + " " + name.substring(0, beforeIndex);
            }
            
            RFGenerationGame game = new RFGenerationGame();
            
            game.name = name;
            game.edition = edition;
            game.id = id;
            game.platform = platform;
            game.hasBox = hasBox;
            game.hasManual = hasManual;

            // Runs after name and edition are set, so it sees the values parsed above.
            ImportHelper.splitEditions(game);
            
            // The same object is added once per copy, so all copies share one instance; a count of
            // 0 or less adds nothing.
            for (int i = 0; i < copies; i++)
                result.games.add(game);
        }

        // The page counts as last unless its HTML contains the Next link markup, checked
        // case-insensitively.
        result.isLast = !App.h.containsIgnoreCase(html, "');\">Next</a>");
        stopwatch.logTime("RFGenerationHelper.parseGames - Done");
        
        return result;
    }
    
    public static String getUrl()
    {
        return "http://www.rfgeneration.com/cgi-bin/collection.pl";
    }
    
    public static class Result
    {
        public List<RFGenerationGame> games = new ArrayList<>();
        public boolean isLast;
    }
}
