/*
 * Groups a search response's matches into three lists, read from the JSON keys bestMatchList,
 * goodMatchList and okMatchList, each of which Gson fills with an ArrayList of the matching
 * element type. A key absent from the JSON leaves its list null, while an empty JSON array gives
 * an empty list, so callers must null-check each list before iterating.
 */
package com.cylavio.world.Import.GameValueNow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Package-private, so JsonObject.getSearchResults can be called from other packages, but its
 * return type cannot be named there.
 */
class SearchResults {
    @SerializedName("bestMatchList")
    @Expose
    private List<BestMatchList> bestMatchList = null;
    @SerializedName("goodMatchList")
    @Expose
    private List<GoodMatchList> goodMatchList = null;
    @SerializedName("okMatchList")
    @Expose
    private List<OkMatchList> okMatchList = null;

    public List<BestMatchList> getBestMatchList() {
        return bestMatchList;
    }

    public List<GoodMatchList> getGoodMatchList() {
        return goodMatchList;
    }

    public List<OkMatchList> getOkMatchList() {
        return okMatchList;
    }

    public void setBestMatchList(List<BestMatchList> bestMatchList) {
        this.bestMatchList = bestMatchList;
    }

    public void setGoodMatchList(List<GoodMatchList> goodMatchList) {
        this.goodMatchList = goodMatchList;
    }

    public void setOkMatchList(List<OkMatchList> okMatchList) {
        this.okMatchList = okMatchList;
    }
}
