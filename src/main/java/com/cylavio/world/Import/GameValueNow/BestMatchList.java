/*
 * Gson target for one search-result entry from GameValueNow. parseGamesAsJson reads only the
 * title, platform title, item URL, cib value and loose value from it to build a Result. Each field
 * pairs with its JSON key through SerializedName, and all carry Expose, so a Gson built to require
 * Expose still fills every one. Boxed types leave a key that is absent or JSON null as null
 * instead of zero.
 */
package com.cylavio.world.Import.GameValueNow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

class BestMatchList {

    /**
     * Gson fills fields by reflection, so the SerializedName strings, not the Java names or the
     * setters, decide what is read; changing a string stops that key from loading.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * parseGamesAsJson skips an entry whose title is null or empty, so this is the only field an
     * entry needs in order to be kept.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("search_title")
    @Expose
    private String searchTitle;
    /**
     * Numeric platform id kept apart from platformTitle; findPrice matches platforms by title
     * text, not by this number.
     */
    @SerializedName("platform_id")
    @Expose
    private Integer platformId;
    @SerializedName("game_id")
    @Expose
    private Integer gameId;
    /**
     * Both scores are Doubles, so an integer in the JSON such as 7 comes back as 7.0.
     */
    @SerializedName("score")
    @Expose
    private Double score;
    @SerializedName("score2")
    @Expose
    private Double score2;
    /**
     * epid and the other text ids are Strings, so the JSON text is kept exactly as sent.
     */
    @SerializedName("epid")
    @Expose
    private String epid;
    /**
     * Copied as text into Result.looseValue, which findPrice then puts in DetailResult.loose.
     */
    @SerializedName("loose_value")
    @Expose
    private Double looseValue;
    /**
     * Copied as text into Result.completeValue, which findPrice hands out as
     * DetailResult.complete.
     */
    @SerializedName("cib_value")
    @Expose
    private Double cibValue;
    @SerializedName("new_value")
    @Expose
    private Double newValue;
    @SerializedName("vga_value")
    @Expose
    private Double vgaValue;
    /**
     * Counts are Integers; Gson rejects a fractional number such as 2.5 here with a parse error
     * instead of rounding it.
     */
    @SerializedName("loose_count")
    @Expose
    private Integer looseCount;
    @SerializedName("cib_count")
    @Expose
    private Integer cibCount;
    @SerializedName("new_count")
    @Expose
    private Integer newCount;
    @SerializedName("vga_count")
    @Expose
    private Integer vgaCount;
    /**
     * The wild, min and wata values are Floats, so they keep less precision than the Double value
     * fields above.
     */
    @SerializedName("wild_value")
    @Expose
    private Float wildValue;
    @SerializedName("min_value")
    @Expose
    private Float minValue;
    /**
     * Declared as Object, so Gson keeps whatever the JSON holds: a number arrives as Double, text
     * as String, an object as a map, and null as null.
     */
    @SerializedName("wild_count")
    @Expose
    private Object wildCount;
    @SerializedName("wata_value")
    @Expose
    private Float wataValue;
    /**
     * Object like wildCount, so any JSON shape is accepted; callers must check the runtime type
     * before use.
     */
    @SerializedName("gvn_id")
    @Expose
    private Object gvnId;
    @SerializedName("gsid")
    @Expose
    private Object gsid;
    @SerializedName("alt_title")
    @Expose
    private String altTitle;
    @SerializedName("asin")
    @Expose
    private String asin;
    /**
     * Held as String, which keeps leading zeros that a numeric type would drop; for example,
     * "012345" stays six characters.
     */
    @SerializedName("upc")
    @Expose
    private String upc;
    /**
     * These flags are held as Integer, so the JSON must give a number or numeric text; a JSON true
     * or false fails to parse into Integer.
     */
    @SerializedName("has_manual")
    @Expose
    private Integer hasManual;
    @SerializedName("has_box")
    @Expose
    private Integer hasBox;
    @SerializedName("has_case")
    @Expose
    private Integer hasCase;
    @SerializedName("in_set")
    @Expose
    private Integer inSet;
    /**
     * A single String, unlike searchKeywords, so a JSON list sent for ignore_keywords fails to
     * parse.
     */
    @SerializedName("ignore_keywords")
    @Expose
    private String ignoreKeywords;
    @SerializedName("publisher")
    @Expose
    private Object publisher;
    /**
     * Kept as text, so the year is stored as sent without any number parsing.
     */
    @SerializedName("year")
    @Expose
    private String year;
    @SerializedName("classification")
    @Expose
    private String classification;
    /**
     * Becomes Result.platform. findPrice maps it through ImportHelper.getGBPlatform and keeps an
     * entry only when the mapped list shares a value with the searched platform's list.
     */
    @SerializedName("platform_title")
    @Expose
    private String platformTitle;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("platform_url_title")
    @Expose
    private String platformUrlTitle;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("popular_item")
    @Expose
    private Integer popularItem;
    /**
     * Becomes Result.url, which findPrice logs for a matching hit.
     */
    @SerializedName("item_url")
    @Expose
    private String itemUrl;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("dup_checkable")
    @Expose
    private Integer dupCheckable;
    /**
     * Text, so no date parsing happens while reading.
     */
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    /**
     * Object again, so keywords sent as text, as a list or as null all read without error.
     */
    @SerializedName("search_keywords")
    @Expose
    private Object searchKeywords;

    /**
     * The accessors below only read and write fields; Gson does not call them, so logic added here
     * would not run during parsing.
     */
    public String getAltTitle() {
        return altTitle;
    }

    public String getAsin() {
        return asin;
    }

    public String getCategory() {
        return category;
    }

    /**
     * cibValue and looseValue are Doubles, so parseGamesAsJson turns them into text, and a missing
     * one stays null. A zero value becomes "0.0", the text findPrice treats as no price.
     */
    public Integer getCibCount() {
        return cibCount;
    }

    public Double getCibValue() {
        return cibValue;
    }

    public String getClassification() {
        return classification;
    }

    public Integer getDupCheckable() {
        return dupCheckable;
    }

    public String getEpid() {
        return epid;
    }

    public Integer getGameId() {
        return gameId;
    }

    public Object getGsid() {
        return gsid;
    }

    public Object getGvnId() {
        return gvnId;
    }

    public Integer getHasBox() {
        return hasBox;
    }

    public Integer getHasCase() {
        return hasCase;
    }

    public Integer getHasManual() {
        return hasManual;
    }

    public Integer getId() {
        return id;
    }

    public String getIgnoreKeywords() {
        return ignoreKeywords;
    }

    public String getImage() {
        return image;
    }

    public Integer getInSet() {
        return inSet;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public Integer getLooseCount() {
        return looseCount;
    }

    public Double getLooseValue() {
        return looseValue;
    }

    public String getMediaType() {
        return mediaType;
    }

    public Float getMinValue() {
        return minValue;
    }

    public Integer getNewCount() {
        return newCount;
    }

    public Double getNewValue() {
        return newValue;
    }

    public Integer getPlatformId() {
        return platformId;
    }

    public String getPlatformTitle() {
        return platformTitle;
    }

    public String getPlatformUrlTitle() {
        return platformUrlTitle;
    }

    public Integer getPopularItem() {
        return popularItem;
    }

    public Object getPublisher() {
        return publisher;
    }

    public String getRegion() {
        return region;
    }

    public Double getScore() {
        return score;
    }

    public Double getScore2() {
        return score2;
    }

    public Object getSearchKeywords() {
        return searchKeywords;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    /**
     * The value parseGamesAsJson tests for emptiness before building a Result.
     */
    public String getTitle() {
        return title;
    }

    public String getUpc() {
        return upc;
    }

    public Integer getVgaCount() {
        return vgaCount;
    }

    public Double getVgaValue() {
        return vgaValue;
    }

    public Float getWataValue() {
        return wataValue;
    }

    public Object getWildCount() {
        return wildCount;
    }

    public Float getWildValue() {
        return wildValue;
    }

    public String getYear() {
        return year;
    }

    /**
     * Setters let code build or adjust an entry by hand; values set here bypass the JSON mapping
     * entirely.
     */
    public void setAltTitle(String altTitle) {
        this.altTitle = altTitle;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCibCount(Integer cibCount) {
        this.cibCount = cibCount;
    }

    public void setCibValue(Double cibValue) {
        this.cibValue = cibValue;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public void setDupCheckable(Integer dupCheckable) {
        this.dupCheckable = dupCheckable;
    }

    public void setEpid(String epid) {
        this.epid = epid;
    }

    public void setGameId(Integer gameId) {
        this.gameId = gameId;
    }

    public void setGsid(Object gsid) {
        this.gsid = gsid;
    }

    public void setGvnId(Object gvnId) {
        this.gvnId = gvnId;
    }

    public void setHasBox(Integer hasBox) {
        this.hasBox = hasBox;
    }

    public void setHasCase(Integer hasCase) {
        this.hasCase = hasCase;
    }

    public void setHasManual(Integer hasManual) {
        this.hasManual = hasManual;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIgnoreKeywords(String ignoreKeywords) {
        this.ignoreKeywords = ignoreKeywords;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInSet(Integer inSet) {
        this.inSet = inSet;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setLooseCount(Integer looseCount) {
        this.looseCount = looseCount;
    }

    public void setLooseValue(Double looseValue) {
        this.looseValue = looseValue;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMinValue(Float minValue) {
        this.minValue = minValue;
    }

    public void setNewCount(Integer newCount) {
        this.newCount = newCount;
    }

    public void setNewValue(Double newValue) {
        this.newValue = newValue;
    }

    public void setPlatformId(Integer platformId) {
        this.platformId = platformId;
    }

    public void setPlatformTitle(String platformTitle) {
        this.platformTitle = platformTitle;
    }

    public void setPlatformUrlTitle(String platformUrlTitle) {
        this.platformUrlTitle = platformUrlTitle;
    }

    public void setPopularItem(Integer popularItem) {
        this.popularItem = popularItem;
    }

    public void setPublisher(Object publisher) {
        this.publisher = publisher;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setScore2(Double score2) {
        this.score2 = score2;
    }

    public void setSearchKeywords(Object searchKeywords) {
        this.searchKeywords = searchKeywords;
    }

    public void setSearchTitle(String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public void setVgaCount(Integer vgaCount) {
        this.vgaCount = vgaCount;
    }

    public void setVgaValue(Double vgaValue) {
        this.vgaValue = vgaValue;
    }

    public void setWataValue(Float wataValue) {
        this.wataValue = wataValue;
    }

    public void setWildCount(Object wildCount) {
        this.wildCount = wildCount;
    }

    public void setWildValue(Float wildValue) {
        this.wildValue = wildValue;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
