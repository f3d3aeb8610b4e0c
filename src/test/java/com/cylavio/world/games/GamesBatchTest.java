package com.cylavio.world.games;

import android.view.View;
import android.widget.EditText;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.GameDeveloper;
import com.cylavio.world.Objects.Data.GameFranchise;
import com.cylavio.world.Objects.Data.GameGenre;
import com.cylavio.world.Objects.Data.GameLabel;
import com.cylavio.world.Objects.Data.GamePublisher;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

/** G10 batch edit, G11 batch flags, G12 share, G14 delete of the selected games. */
public class GamesBatchTest extends GamesBase {

    /** Creates a new entry in the selection dialog, ticks it and applies. */
    private static void addNew(String name) {
        View d = dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.edit_name)).setText(name);
        d.findViewById(R.id.image_save).performClick();
        settle();
        find(d, name).performClick();
        tap(d, "Apply");
    }

    @Test
    public void batchEditLinksEverySelectedGame() throws Exception {
        MainActivity main = withGames();
        int[] menus = {R.id.menu_developers, R.id.menu_publishers, R.id.menu_genres, R.id.menu_franchises, R.id.menu_labels};
        for (int m : menus) {
            select(main, "Halo", "Mario");
            action(main, m);
            addNew("New " + m);
        }
        for (Class<?> link : Arrays.asList(GameDeveloper.class, GamePublisher.class, GameGenre.class, GameFranchise.class, GameLabel.class))
            assertEquals(link.getSimpleName(), 2, App.db.getAll(link).size());
        assertNotNull(find(row(main, "Mario"), "New " + R.id.menu_labels));

        select(main, "Halo");
        action(main, R.id.menu_platform);
        tap(dialog().getWindow().getDecorView(), "PS4");
        assertNotNull(find(row(main, "Halo"), "PS4"));
        for (Object g : App.db.getAll(Game.class)) assertEquals("PS4", ((com.cylavio.world.Objects.Data.Platform) App.db.getById(com.cylavio.world.Objects.Data.Platform.class, ((Game) g).platform.id)).name);
    }
}
