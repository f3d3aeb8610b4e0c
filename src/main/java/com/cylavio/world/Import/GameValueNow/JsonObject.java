/*
 * Root of a parsed search response: Gson fills platformId as text and the nested searchResults,
 * whose three lists hold the matches.
 */
package com.cylavio.world.Import.GameValueNow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shares its simple name with Gson's own com.google.gson.JsonObject, so a file that uses both must
 * fully qualify one of them.
 */
public class JsonObject {
    @SerializedName("platformId")
    @Expose
    private String platformId;
    @SerializedName("searchResults")
    @Expose
    private SearchResults searchResults;

    public String getPlatformId() {
        return platformId;
    }

    public SearchResults getSearchResults() {
        return searchResults;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public void setSearchResults(SearchResults searchResults) {
        this.searchResults = searchResults;
    }
}
