package com.cylavio.world.Import.Desura;

import com.cylavio.world.App;
import com.cylavio.world.AppRepository;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Desura.DesuraObjects.DesuraGame;
import com.cylavio.world.Import.Desura.DesuraObjects.DesuraGames;
import com.cylavio.world.Import.Desura.DesuraObjects.DesuraUser;
import com.cylavio.world.Import.ImportHelper;
import com.cylavio.world.Objects.Data.Label;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

// The class that helps to parse desura.com
public class DesuraHelper {
    private static String CLASS_NAME = "DesuraHelper";

    /*region Functions: Network*/

    // This method returns the url to load the provided game.
    public static String getUrlGame(DesuraGame game){
        App.h.logDebug(CLASS_NAME, "getUrlGame", String.format("http://www.desura.com/games/%s", game.id));
        return String.format("http://www.desura.com%s",game.id);
    }

    // This method returns the url to load the provided games.
    public static String getUrlGames(String user_id, int page){
        return String.format("http://www.desura.com/members/%s/games/page/%s", user_id, page);
    }

    // This method returns the url to load the provided profile.
    public static String getUrlProfile(String user_id){
        return String.format("http://www.desura.com/members/%s", user_id);
    }

    //This method returns the profile info from desura.com
    public static DesuraUser getUser(String user_id)
    {
        // Stays null when the page can't be loaded or has no heading link to the member's page.
        DesuraUser user = null;
        Document doc;
        String url = getUrlProfile(user_id);
        try {
            // A blocking network call; on Android it must not run on the main thread.
            doc = Jsoup.connect(App.standIn(url)).get();
            // user_id goes straight into the selector, so the heading link must point to exactly
            // /members/<user_id>.
            Elements elements = doc.select(String.format("h2 a[href=/members/%s]", user_id));

            if (elements.size() > 0) {
                user = new DesuraUser();
                user.username = user_id;
                user.displayName = elements.get(0).text();
                user.url = DesuraHelper.getUrlProfile(user_id);

                elements = doc.select("span.summary img[title=Country Flag]");
                if (elements.size() > 0){
                    // The country name is the text of the flag image's parent element.
                    user.country = elements.get(0).parent().text();
                }
            }
        } catch (IOException e) {
            // On a network error the failure is logged and null is returned.
            App.h.logException(CLASS_NAME, e);
        }
        return user;
    }

    // This method reads and parses games from the desura.com page.
    public static DesuraGames parseAsGameList(String html){
        DesuraGames list = new DesuraGames();

        Document doc = Jsoup.parse(html);
        Elements game_elements = doc.select(".tablesummarysupport .row");

        for (Element game_element : game_elements) {
            DesuraGame game = new DesuraGame();

            game.name = game_element.select("h4 a").text();
            // Rows without a title link are skipped.
            if (App.h.isNullOrEmpty(game.name)) continue;

            // Double quotes are removed from the short description.
            game.description_short = game_element.select(".content p").text().replace("\"","");
            Elements game_icon_element = game_element.select(".content a img.icon");
            if (game_icon_element.size() > 0){
                game.icon_url = game_icon_element.attr("src");
            }

            Elements images = game_element.select("a.image");
            if (images.size() > 0){
                // The id keeps its default when the row has no image link.
                game.id = images.attr("href");
            }

            ImportHelper.splitEditions(game);

            list.add(game);
        }

        // A "next" link means more pages follow; otherwise hasNext keeps its default.
        Elements next_element = doc.select("a.next");
        if (next_element.size() > 0){
            list.hasNext = true;
        }

        return list;
    }

    /*endregion*/

    /*region Functions: DB*/

    // This method returns the Desura label from the local database. If a Desura label doesn't exist, one will be created.
    public static Label getDesuraLabel(){
        // Looked up by the code "CODE_DESURA", so later calls find the saved label instead of
        // creating another one.
        Label label = App.db.getLabelByCode("CODE_DESURA");
        if (label == null) {
            AppRepository db = App.db;
            label = Label.getDefaultLabel("CODE_DESURA");
            db.save(label, SaveOptions.None);
        }
        return label;
    }

    /*endregion*/
}
