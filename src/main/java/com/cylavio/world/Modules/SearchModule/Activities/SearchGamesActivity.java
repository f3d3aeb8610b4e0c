/*
 * Hosts a games search screen whose bottom navigation switches among five search fragments,
 * creating each one on first selection, caching it by menu item id and swapping it into the main
 * container. onCreate binds the views, wires the listener and selects the by-name tab, so the
 * by-name fragment exists before any intent is handled. onPostCreate and onNewIntent both pass
 * their intent to processIntent, which runs a by-name search when a GAME_TITLE extra is present.
 * The options menu opens a detail screen, returns a SHOW_IMPORT result, or closes the screen. On
 * destroy, cached fragments implementing IDispose are disposed and the view bindings released.
 */
package com.cylavio.world.Modules.SearchModule.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Interfaces.IDispose;
import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment;
import com.cylavio.world.Modules.SearchModule.Fragments.SearchGamesByGamesWithGoldFragment;
import com.cylavio.world.Modules.SearchModule.Fragments.SearchGamesByNameAndOrPlatformsFragment;
import com.cylavio.world.Modules.SearchModule.Fragments.SearchGamesByPlayStationPlusFragment;
import com.cylavio.world.Modules.SearchModule.Fragments.SearchGamesByReleaseDateFragment;
import com.cylavio.world.Modules.SearchModule.Fragments.SearchGamesByTrendingFragment;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class SearchGamesActivity extends BaseActivity {
    /**
     * Tag passed to the debug logger in onNewIntent.
     */
    private static final String CLASS_NAME = "SearchGamesActivity";
    /**
     * Extra key read by processIntent; its string value becomes the query for the by-name search.
     */
    public static final String GAME_TITLE = "GAME_TITLE";
    /**
     * Extra key set to true on the result intent when the import menu item is chosen, so the
     * caller can tell an import request from a plain close.
     */
    public static final String SHOW_IMPORT = "SHOW_IMPORT";
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.bottom_navigation)
    public BottomNavigationView bottomNavigation;
    private FragmentManager fragmentManager;
    /**
     * Fragment cache keyed by bottom-navigation item id; entries are only added, never removed, so
     * reselecting a tab reuses the same instance and whatever state it holds.
     */
    private SparseArray<SearchGamesFragment> hashFragments = new SparseArray<>();
    /**
     * Handle returned by ButterKnife.bind, released in onDestroy.
     */
    private Unbinder unbind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // make window transparent
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.modulesearch_activity_games);

        // Use ButterKnife to "bind" all of our views, so we don't have to do findViewById() everywhere ;-)
        unbind = ButterKnife.bind(this);

        // toolbar is only non-null here because the bind call above ran after setContentView;
        // making it the action bar with home-as-up lets the up arrow reach onOptionsItemSelected
        // as android.R.id.home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        fragmentManager = getSupportFragmentManager();

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                SearchGamesFragment fragment;
                int id = item.getItemId();
                // Passing null as the default makes an id that has not been selected yet come back
                // as null, which triggers creation below.
                fragment = hashFragments.get(id, null);
                // If fragment not instanciated, we instantiate it
                if (fragment == null) {
                    switch (id) {
                        case R.id.by_name:
                            fragment = new SearchGamesByNameAndOrPlatformsFragment();
                            break;
                        case R.id.by_trending:
                            fragment = new SearchGamesByTrendingFragment();
                            break;
                        case R.id.by_release_date:
                            fragment = new SearchGamesByReleaseDateFragment();
                            break;
                        case R.id.by_ps_plus:
                            fragment = new SearchGamesByPlayStationPlusFragment();
                            break;
                        case R.id.by_games_with_gold:
                            fragment = new SearchGamesByGamesWithGoldFragment();
                            break;
                        default:
                            // Returning false for an unknown id leaves the item unselected and the
                            // current fragment in place.
                            return false;
                    }
                    // The shared toolbar is handed over once, when the fragment is created, before
                    // it is cached and shown.
                    fragment.toolbar = toolbar;
                    hashFragments.put(id, fragment);
                }
                // We add the fragment instance
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever fragment the container holds and adds this one; commit
                // only schedules the transaction, so the fragment is not attached yet when the
                // listener returns.
                fragmentTransaction.replace(R.id.main_container, fragment).commit();
                return true;
            }
        });
        // This runs the listener above, so the by-name fragment is created, cached and shown
        // during onCreate; searchGame relies on finding it in the cache.
        bottomNavigation.setSelectedItemId(R.id.by_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the add, import and other items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.modulesearch_activity_search_games, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only fragments that were actually selected at some point are in the cache, so tabs never
        // opened are not disposed.
        for (int i = 0; i < hashFragments.size(); i++) {
        Fragment fragment = hashFragments.valueAt(i);
            if (fragment instanceof IDispose) {
                ((IDispose)fragment).dispose();
            }
        }
        // unbind is only assigned in onCreate after setContentView, so the check covers an
        // onCreate that ended before binding.
        if (unbind != null) {
            unbind.unbind();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        App.h.logDebug(CLASS_NAME, "onNewIntent", "Called");
        // Uses the delivered intent rather than getIntent(), which still returns the intent that
        // started the activity.
        processIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_add_new:
                // Opens the detail screen with no extras, sliding it in from the right.
                startActivity(new Intent(this, GameDetailActivity.class),
                        ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
                return true;
            case R.id.menu_import:
                Intent result = new Intent();
                result.putExtra(SHOW_IMPORT, true);
                // RESULT_OK together with the SHOW_IMPORT extra is what signals the import request
                // to the starting activity.
                setResult(RESULT_OK, result);
                finish();
                // Called right after finish so the closing transition slides back the other way.
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                return true;
            case android.R.id.home:
                // app icon in action bar clicked; close this screen
                finish();
                overridePendingTransition (R.anim.slide_in_left,R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has already selected the by-name tab, so the by-name fragment is in
        // the cache when a GAME_TITLE search starts.
        processIntent(getIntent());
    }

    public void processIntent(Intent intent) {
        // Intents without GAME_TITLE leave the screen unchanged.
        if(intent.hasExtra(GAME_TITLE)) {
            String gameTitle = intent.getStringExtra(GAME_TITLE);
            searchGame(gameTitle);
        }
    }

    private void searchGame(String gameTitle) {
        // We select the by_name menu item
        if (bottomNavigation.getSelectedItemId() != R.id.by_name) {
            bottomNavigation.setSelectedItemId(R.id.by_name);
        }
        // If fragment has been instanciated we launch search on it
        SearchGamesFragment fragment = hashFragments.get(R.id.by_name, null);
        // Only the by-name fragment type offers search(String), so the entry is checked and cast
        // before the call.
        if (fragment != null && fragment instanceof SearchGamesByNameAndOrPlatformsFragment) {
            SearchGamesByNameAndOrPlatformsFragment searchGamesByNameAndOrPlatformsFragment = (SearchGamesByNameAndOrPlatformsFragment) fragment;
            searchGamesByNameAndOrPlatformsFragment.search(gameTitle);
        }
    }
}
