/*
 * Hosts a searchable list screen with a bottom navigation bar that switches between two
 * collectable views through MainActivity.displayView. When the view is created, the fragment
 * registers with the App.bus event bus and calls GBHelper.runDownloadDetails(false). When the view
 * is destroyed, it unregisters, so a ShowActionbarEvent reaches it only while its view exists.
 * Which tab starts checked depends on the menu id that getContextualMenu reports, and a subclass
 * can override that method.
 */
package com.cylavio.world.UI.Fragments.Base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;

import com.cylavio.world.App;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Bus.ShowActionbarEvent;
import com.cylavio.world.Objects.ViewItem;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.otto.Subscribe;

import java.util.List;

public class AmiiboListFragment<T> extends SearchableListFragment<T> {

    private BottomNavigationView bottomNavigationView;

    /**
     * The bus calls this for each posted ShowActionbarEvent while the fragment is registered, and
     * it restores the action bar through the inherited showActionbarAndOthers.
     */
    @Subscribe
    public void OnShowActionbarEvent(ShowActionbarEvent event) {
        showActionbarAndOthers();
    }

    @Override
    protected int getContextualMenu() {
        // Returning 0 matches neither contextual menu tested in initialize, so no tab starts
        // checked unless a subclass returns one of them.
        return 0;
    }

    @Override
    protected int getLayout() {
        return R.layout.list_amiibo;
    }

    @Override
    protected void initialize() {
        // Relies on getView() being non-null, so the layout from getLayout must already be
        // inflated and must contain bottom_navigation.
        bottomNavigationView = (BottomNavigationView)getView().findViewById(R.id.bottom_navigation);

        if (getContextualMenu() == R.menu.contextual_amiibo) {
            bottomNavigationView.getMenu().findItem(R.id.characters).setChecked(true);
        } else if (getContextualMenu() == R.menu.contextual_amiibo_cards) {
            bottomNavigationView.getMenu().findItem(R.id.cards).setChecked(true);
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Both handled tabs mark themselves checked, show the action bar and ask
                        // the hosting activity, which must be MainActivity for the cast, to
                        // replace the screen. Any other id returns false.
                        int itemId = item.getItemId();

                        if (itemId == R.id.characters) {
                            bottomNavigationView.getMenu().findItem(R.id.characters).setChecked(true);
                            showActionbarAndOthers();
                            ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Amiibo, null, null, false);
                            return true;
                        } else if (itemId == R.id.cards) {
                            showActionbarAndOthers();
                            bottomNavigationView.getMenu().findItem(R.id.cards).setChecked(true);
                            ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Amiibo_Cards, null, null, false);
                            return true;
                        }

                        return false;
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is swallowed so the rest of view teardown still runs.
        try { App.bus.unregister(this); } catch (Exception ex) {}
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Paired with the unregister in onDestroyView, so the fragment is registered only while
        // its view exists.
        App.bus.register(this);

        GBHelper.runDownloadDetails(false);
    }

    @Override
    public ListAdapter getListAdapter() {
        // No adapter is supplied here, deletions are reported as persisted without doing anything,
        // and item clicks are ignored.
        return null;
    }

    @Override
    protected boolean persistDeleteItems(List<T> items) {return true;}

    @Override
    protected void onItemClicked(T item) {}

}
