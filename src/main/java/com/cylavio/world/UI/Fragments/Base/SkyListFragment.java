/*
 * Hosts a searchable list screen whose bottom navigation bar switches among four collectable views
 * through MainActivity.displayView. Two further views are reached through a popup opened from the
 * overflow tab. The tab checked at start is chosen from getContextualMenu, falling back to the
 * overflow tab for any other value. When the view is created, the fragment registers with App.bus
 * and calls GBHelper.runDownloadDetails(false), and destroying the view unregisters it again.
 */
package com.cylavio.world.UI.Fragments.Base;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupMenu;

import com.cylavio.world.App;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.ViewItem;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SkyListFragment<T> extends SearchableListFragment<T> {

    private BottomNavigationView bottomNavigationView;

    @Override
    protected int getContextualMenu() {
        // With 0, none of the named cases in initialize match, so the overflow tab starts checked
        // unless a subclass returns one of the listed menus.
        return 0;
    }

    @Override
    protected int getLayout() {
        return R.layout.list_skylanders;
    }

    @Override
    protected void initialize() {
        // Requires an inflated view whose layout, from getLayout, contains bottom_navigation, and
        // the cast needs that view to be a BottomNavigationView.
        bottomNavigationView = (BottomNavigationView)getView().findViewById(R.id.bottom_navigation);

        // For example, a subclass returning R.menu.contextual_skylander_cars starts with the cars
        // tab checked, while an unlisted id such as 0 falls to the default case.
        switch (this.getContextualMenu()) {
            case R.menu.contextual_skylanders:
                bottomNavigationView.getMenu().findItem(R.id.characters).setChecked(true);
                break;
            case R.menu.contextual_skylander_creation_crystals:
                bottomNavigationView.getMenu().findItem(R.id.creation_crystals).setChecked(true);
                break;
            case R.menu.contextual_skylander_magic_items:
                bottomNavigationView.getMenu().findItem(R.id.magic_items).setChecked(true);
                break;
            case R.menu.contextual_skylander_cars:
                bottomNavigationView.getMenu().findItem(R.id.cars).setChecked(true);
                break;
            default:
                bottomNavigationView.getMenu().findItem(R.id.overflow).setChecked(true);
                break;
        }

        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {

                        // Each navigation tab shows the action bar, checks itself and asks the
                        // hosting activity to display the matching view. The cast requires that
                        // activity to be MainActivity.
                        switch (item.getItemId()) {
                            case R.id.characters:
                                bottomNavigationView.getMenu().findItem(R.id.characters).setChecked(true);
                                showActionbarAndOthers();
                                ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Skylanders_old, null, null, false);
                                return true;

                            case R.id.creation_crystals:
                                showActionbarAndOthers();
                                bottomNavigationView.getMenu().findItem(R.id.creation_crystals).setChecked(true);
                                ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Skylander_CreationCrystals_old, null, null, false);
                                return true;

                            case R.id.magic_items:
                                showActionbarAndOthers();
                                bottomNavigationView.getMenu().findItem(R.id.magic_items).setChecked(true);
                                ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Skylander_Magic_Items_old, null, null, false);
                                return true;

                            case R.id.cars:
                                showActionbarAndOthers();
                                bottomNavigationView.getMenu().findItem(R.id.cars).setChecked(true);
                                ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Skylander_Cars_old, null, null, false);
                                return true;

                            // The overflow tab does not switch screens itself. It marks itself
                            // checked and opens a popup anchored on image_overflow with the
                            // adventures and traps entries.
                            case R.id.overflow:
                                showActionbarAndOthers();
                                bottomNavigationView.getMenu().findItem(R.id.overflow).setChecked(true);

                                App.h.showPopupMenu(getView().findViewById(R.id.image_overflow), R.menu.skylanders_list_overflow, new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Only the adventures and traps entries navigate, and any
                                        // other popup id returns false so the click is not
                                        // consumed.
                                        switch (item.getItemId()) {
                                            case R.id.adventures:
                                                showActionbarAndOthers();
                                                ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Skylander_Adventures_old, null, null, false);
                                                return true;

                                            case R.id.traps:
                                                showActionbarAndOthers();
                                                ((MainActivity)getActivity()).displayView(ViewItem.ViewType.Collectables_Skylander_Traps_old, null, null, false);
                                                return true;
                                        }

                                        return false;
                                    }
                                });

                                // Returns true as soon as the popup is shown, so the overflow tab
                                // stays selected even if no popup entry is chosen.
                                return true;

                        }

                        // Unknown tab ids return false, which leaves the bar's selection
                        // unchanged.
                        return false;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is swallowed so the rest of view teardown still
        // completes.
        try { App.bus.unregister(this); } catch (Exception ex) {}
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Paired with the unregister in onDestroyView, so the fragment is on the bus only while
        // its view exists.
        App.bus.register(this);

        GBHelper.runDownloadDetails(false);
    }

    @Override
    public ListAdapter getListAdapter() {
        // No adapter is supplied here, and item clicks below are likewise ignored.
        return null;
    }

    @Override
    protected void onItemClicked(T item) {}

}
