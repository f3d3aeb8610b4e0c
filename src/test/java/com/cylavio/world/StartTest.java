/*
 * Smoke tests for the main screen. The launcher must open on the "Games" title with the empty
 * layout showing. Walking every drawer group and child through the inherited drawer helper must
 * leave a fragment in frame_container each time. The fragment classes go into a set, so a screen
 * reached from several entries counts once.
 */
package com.cylavio.world;

import android.app.Fragment;
import android.widget.ExpandableListView;

import com.cylavio.world.Modules.Common.Objects.ExpandedMenuGroup;
import com.cylavio.world.Modules.Common.Objects.ExpandedMenuItem;
import com.cylavio.world.UI.Activities.MainActivity;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensTheEmptyGamesList() {
        MainActivity main = startMain();
        assertEquals("Games", main.getSupportActionBar().getTitle().toString());
        assertTrue(main.findViewById(R.id.layout_empty).isShown());
    }

    @Test
    public void everyDrawerItemOpensItsScreen() {
        MainActivity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.navigationmenu);
        Set<Class<?>> screens = new HashSet<>();
        // Group and child titles come from the drawer adapter itself, so new drawer entries are
        // covered without editing the test.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            String group = ((ExpandedMenuGroup) menu.getExpandableListAdapter().getGroup(g)).groupTitle;
            for (int c = 0; c < menu.getExpandableListAdapter().getChildrenCount(g); c++) {
                ExpandedMenuItem item = (ExpandedMenuItem) menu.getExpandableListAdapter().getChild(g, c);
                drawer(main, group, item.title);
                Fragment shown = main.getFragmentManager().findFragmentById(R.id.frame_container);
                // The item title is the failure message, so a missing fragment names the entry
                // that failed.
                assertNotNull(item.title, shown);
                screens.add(shown.getClass());
            }
        }
        // More than 10 distinct classes are required, which catches entries that all land on the
        // same screen; the message prints the set on failure.
        assertTrue("screens: " + screens, screens.size() > 10);
    }
}
