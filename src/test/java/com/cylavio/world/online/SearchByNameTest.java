/*
 * Checks the two outcomes of pressing search. With text, one request goes to the search endpoint
 * with page 0, limit 50 and the typed text, and the two matches are listed. With nothing entered,
 * an error text is shown and no request is made.
 */
package com.cylavio.world.online;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavio.world.Modules.SearchModule.Activities.SearchGamesActivity;
import com.cylavio.world.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchByNameTest extends OnlineTest {

    @Test
    public void searchByNameListsTheMatchingGames() {
        SearchGamesActivity search = openSearch(startMain());
        ((EditText) search.findViewById(R.id.edit_search_text)).setText("starfall");
        search.findViewById(R.id.button_search).performClick();
        settle();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        String rows = texts(list);
        // rows, the joined text of the rows, is the failure message, so a wrong count shows what
        // was listed.
        assertEquals(rows, 2, list.getAdapter().getItemCount());
        assertTrue(rows, rows.contains("Starfall Odyssey II"));
        // get(0) is the first logged request, so the name search must be the first call made after
        // the screen opens.
        assertTrue(server.log.toString(), server.log.get(0).contains("www.gameapi.example/api/data/search?page=0&limit=50&q=starfall"));
    }

    @Test
    public void anEmptySearchSaysWhatIsMissing() {
        SearchGamesActivity search = openSearch(startMain());
        search.findViewById(R.id.button_search).performClick();
        settle();
        assertEquals("Search text or platform has to be entered.", ((TextView) search.findViewById(R.id.text_error_message)).getText().toString());
        // The empty log shows that the missing-input check stops the search before any network
        // call.
        assertTrue(server.log.isEmpty());
    }
}
