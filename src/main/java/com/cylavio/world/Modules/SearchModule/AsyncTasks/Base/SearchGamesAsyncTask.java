/*
 * Runs one page of a game search in the background and shows the result in a grid, a refresh
 * spinner and an error text. Before the work starts, the grid is cleared for page zero, the error
 * text is hidden and the spinner starts. In the background, the task asks the subclass for a URL,
 * blocks on a Volley request and parses and filters the response. Afterwards, page zero gets a new
 * adapter, later pages are appended to the existing adapter, and a failed result shows its
 * message. pageNumber is set once and decides between replacing and appending at both ends of the
 * run.
 */
package com.cylavio.world.Modules.SearchModule.AsyncTasks.Base;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.RequestFuture;
import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.Adapters.SearchGameAdapter;
import com.cylavio.world.Modules.SearchModule.Enumerations.RegionsHelper;
import com.cylavio.world.Modules.SearchModule.IgdbHelper;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGameResults;
import com.cylavio.world.Modules.SearchModule.SearchHelper;
import com.cylavio.world.Modules.SearchModule.VolleyRequests.IgdbStringVolleyRequest;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;

public abstract class SearchGamesAsyncTask extends AsyncTask<Void, Void, ListGameResults>
{
    /**
     * Used as the tag when doInBackground logs a caught exception.
     */
    public static String CLASS_NAME = SearchGamesAsyncTask.class.getSimpleName();

    protected Activity activity;
    protected final SwipeRefreshLayout swipeRefreshLayout;
    protected final RecyclerView recyclerView;
    protected final TextView errorMessage;
    /**
     * Zero means a fresh search whose results replace the grid; any other value appends to the
     * adapter already installed.
     */
    protected final int pageNumber;
    protected SearchGameAdapter.OnSearchGameAdapterActions onAction;

    public SearchGamesAsyncTask(Activity activity
            , RecyclerView gridGameResults
            , SwipeRefreshLayout swipeRefreshLayout
            , TextView textErrorMessage
            , int pageNumber
            , SearchGameAdapter.OnSearchGameAdapterActions onAction)
    {
        super();
        this.activity = activity;
        this.pageNumber = pageNumber;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = gridGameResults;
        this.errorMessage = textErrorMessage;
        this.onAction = onAction;
    }

    /**
     * Builds the request URL; both checked exceptions are caught in doInBackground and become the
     * generic error result.
     */
    protected abstract String getUrl() throws ParseException, UnsupportedEncodingException;

    /**
     * Turns the raw response body into results; a JSONException becomes the generic error result.
     */
    protected abstract ListGameResults parseToGamesResults(String json) throws JSONException;

    /**
     * Runs before any request is queued. A non-null return ends doInBackground with that result,
     * so a subclass can reject bad input without touching the network; the default null lets the
     * request go ahead.
     */
    protected ListGameResults validateParameters()
    {
        return null;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Only a first page clears and hides the grid; for later pages the loaded items stay
        // visible while more arrive.
        if (this.pageNumber == 0)
        {
            this.recyclerView.setAdapter(null);
            this.recyclerView.setVisibility(View.GONE);
        }
        this.errorMessage.setText(null);
        this.errorMessage.setVisibility(View.GONE);
        this.swipeRefreshLayout.setVisibility(View.VISIBLE);
        this.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    protected ListGameResults doInBackground(Void... voids)
    {
        // If the task was cancelled before it ran, it returns an empty result; onPostExecute
        // ignores it because it checks isCancelled first.
        if (this.isCancelled())
            return new ListGameResults();

        ListGameResults result = validateParameters();
        if (result != null)
            return result;

        try
        {
            String url = this.getUrl();

            // The future is both the success and the error listener, so get() blocks this
            // background thread until Volley answers, and a Volley error arrives as an
            // ExecutionException.
            RequestFuture<String> future = RequestFuture.newFuture();
            IgdbStringVolleyRequest request = new IgdbStringVolleyRequest(url, null, future, future);
            App.requestQueue.add(request);

            // Checked again after queuing so that a task cancelled meanwhile returns at once
            // instead of waiting on the response.
            if (this.isCancelled())
                return new ListGameResults();

            String responseResults = future.get();
            result = parseToGamesResults(responseResults);
            // Filters the parsed object in place; the same object is returned below.
            filterResults(result);
        }
        catch (InterruptedException | ExecutionException | JSONException | ParseException | UnsupportedEncodingException e)
        {
            App.h.logException(CLASS_NAME, e);
            // Every failure along the way becomes one error result whose message onPostExecute
            // shows; the exception itself is only logged.
            result = new ListGameResults("Something went wrong fetching the data.\nClick here to try again.");
        }

        return result;
    }

    protected void filterResults(ListGameResults result)
    {
        IgdbHelper.filterResults(result);
    }

    /**
     * Used only for page zero; a subclass can override it to supply a different SearchGameAdapter.
     */
    protected SearchGameAdapter getAdapter(Activity activity
            , ListGameResults results
            , SearchGameAdapter.OnSearchGameAdapterActions onAction)
    {
        return new SearchGameAdapter(activity, results, onAction);
    }

    /**
     * Merges runs of adjacent results with the same game name into the first of the run, adding
     * missing platforms and extending its comma-separated region_text. Only neighbours merge, so
     * the input must already be ordered by name. Example: A (region r1), A (region r2), B gives A
     * with region_text "r1, r2", followed by B.
     */
    protected ListGameResults groupSearchGamesResultsByPlatforms(ListGameResults results)
    {
        ListGameResults groupedResults = new ListGameResults();
        ListGameResult lastGame = null;
        for (int i = 0; i < results.size(); i++)
        {
            ListGameResult gameResult = results.get(i);
            if (lastGame != null && App.h.isEqual(lastGame.game_name, gameResult.game_name))
            {
                SearchHelper.addToPlatformListIfNotYetInList(lastGame.platforms, gameResult.platforms);
                String regionShortText = RegionsHelper.getRegionShortText(gameResult.region);
                // A region short text that is empty, or already in the merged text (ignoring
                // case), is not appended again.
                if (!App.h.isNullOrEmpty(regionShortText) && !App.h.containsIgnoreCase(lastGame.region_text, regionShortText))
                {
                    if (!App.h.isNullOrEmpty(lastGame.region_text))
                        lastGame.region_text += ", ";
                    lastGame.region_text += regionShortText;
                }
            }
            else
            {
                // The first game of each run sets region_text from its own region, and later
                // duplicates append to it.
                gameResult.region_text = RegionsHelper.getRegionShortText(gameResult.region);
                groupedResults.add(gameResult);
                lastGame = gameResult;
            }
        }
        return groupedResults;
    }

    @Override
    protected void onPostExecute(ListGameResults results)
    {
        // A cancelled task leaves the views as they are.
        if (this.isCancelled())
            return;

        if (results.isSuccess())
        {
            if (this.pageNumber == 0)
            {
                this.recyclerView.setAdapter(getAdapter(this.activity, results, this.onAction));
                this.recyclerView.setVisibility(View.VISIBLE);
            }
            else
            {
                // Appends only if page zero installed an adapter; otherwise the later page's
                // results are not shown.
                if (this.recyclerView.getAdapter() != null)
                {
                    SearchGameAdapter adapter = (SearchGameAdapter) this.recyclerView.getAdapter();
                    adapter.add(results);
                }
            }
        }
        else
        {
            // On failure only the error text changes; the grid keeps whatever it showed.
            this.errorMessage.setVisibility(View.VISIBLE);
            this.errorMessage.setText(results.errorMessage);
        }

        // The spinner stops on both success and failure.
        this.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Compares two items only when their release date strings are equal: first by game name, then
     * by their joined platform lists. If the names match and either item has no platforms, the
     * result is 0.
     */
    protected int compareReleaseDayThenNameThenPlatform(ListGameResult item1, ListGameResult item2)
    {
        if (App.h.isEqual(item1.getReleaseDateString(), item2.getReleaseDateString()))
        {
            int value = App.h.compareTo(item1.game_name, item2.game_name);
            if (value != 0)
                return value;

            if (item1.platforms.size() > 0 && item2.platforms.size() > 0)
            {
                String platform1 = App.h.join(item1.platforms);
                String platform2 = App.h.join(item2.platforms);
                return App.h.compareTo(platform1, platform2);
            }
        }
        return 0;
    }
}
