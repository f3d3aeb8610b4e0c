/*
 * Pages through online news items one page at a time, with no local storage. Each reload fetches
 * the page at offset through IGDB2Helper.getPulseSync, and the next and previous menu entries move
 * offset and reload. A clicked item opens its url in App.h.openBrowser.
 */
package com.cylavio.world.UI.Fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Import.InternetGamesDB.IGDB2Helper;
import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Pulse;
import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.PulseListAdapter;
import com.cylavio.world.UI.Fragments.Base.SearchableListFragment;

public class PulseListFragment extends SearchableListFragment<IGDB2Pulse> {
    // Zero-based index of the page currently shown
    private int offset = 0;
    /**
     * offset may reach MAX_PAGES, so pages 1 to 21 can be shown: at offset 20, next shows "No more
     * pages".
     */
    private static int MAX_PAGES = 20;

    public static PulseListFragment newInstance() {
        return new PulseListFragment();
    }

    @Override
    public ListAdapter getListAdapter() {
        // Offline, no adapter is built and a toast is posted through runOnUiThread so it appears
        // on the UI thread.
        if (App.h.isNetworkAvailable()) {
            return new PulseListAdapter(getActivity(), IGDB2Helper.getPulseSync(offset, 50));
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    App.h.showToast("No internet.", 1);
                }
            });
        }
        return null;
    }

    protected void initialize() {
        App.trackScreen("PULSE_LIST");
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.list_pulse, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected void onItemClicked(IGDB2Pulse pulse) {
        App.h.openBrowser(getActivity(), App.FullScreenAdTypes.News, pulse.url, "News", pulse.title, "PULSE", false);
    }

    /**
     * Search is closed before any page change. Previous at offset 0 stays on page 1 but still
     * reloads it.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next :
                closeSearch();
                if (offset < MAX_PAGES) {
                    offset++;
                    reloadList();
                } else {
                    App.h.showToast("No more pages");
                }
                return true;
            case R.id.menu_previous :
                closeSearch();
                if (offset > 0) {
                    offset--;
                } else {
                    App.h.showToast("On first page, refreshing");
                }
                reloadList();
                return true;
            default :
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The size argument is unused; the subtitle shows offset + 1, so offset 2 gives "Page 3".
     */
    protected void setActionbarSubtitle(int size) {
        setActionbarSubtitle("Page " + String.valueOf(offset + 1));
    }

    /**
     * Returns 0 where the other list fragments return a contextual menu resource.
     */
    protected int getContextualMenu() {
        return 0;
    }
}
