/*
 * Holds one entry of a search response's goodMatchList array, filled in by Gson through
 * reflection. Each field's @SerializedName gives the snake_case JSON key, and @Expose keeps the
 * field included when the Gson instance is built with excludeFieldsWithoutExposeAnnotation. Every
 * field has a boxed or reference type, so a key that is missing from the JSON leaves the field
 * null rather than zero. The getters and setters only read and write those fields and do no checks
 * or conversion, so any type mismatch is raised inside Gson while it parses.
 */
package com.cylavio.world.Import.GameValueNow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The class is package-private, so code outside this package reaches instances only through
 * SearchResults lists and cannot name the type. Gson creates instances through the implicit no-arg
 * constructor.
 */
class GoodMatchList {
    @SerializedName("alt_title")
    @Expose
    private String altTitle;
    @SerializedName("asin")
    @Expose
    private String asin;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * Count fields such as this one are Integer, so a JSON value with a fraction, for example 3.5,
     * makes Gson throw a JsonSyntaxException for the whole response rather than rounding the
     * value.
     */
    @SerializedName("cib_count")
    @Expose
    private Integer cibCount;
    /**
     * cib_value, loose_value, new_value, score and score2 are Double, while min_value, vga_value,
     * wata_value and wild_value are Float. A Float keeps only 24 bits of mantissa, so a JSON
     * 16777217 read into one of those fields becomes 16777216.0.
     */
    @SerializedName("cib_value")
    @Expose
    private Double cibValue;
    @SerializedName("classification")
    @Expose
    private String classification;
    @SerializedName("dup_checkable")
    @Expose
    private Integer dupCheckable;
    @SerializedName("epid")
    @Expose
    private String epid;
    @SerializedName("game_id")
    @Expose
    private Integer gameId;
    /**
     * gsid, gvn_id, search_keywords and wild_count are typed Object, so Gson stores whatever shape
     * the JSON has: a number becomes a Double (7 arrives as 7.0), a string becomes a String, an
     * array becomes a List and an object becomes a Map. Callers must check the runtime type before
     * casting.
     */
    @SerializedName("gsid")
    @Expose
    private Object gsid;
    @SerializedName("gvn_id")
    @Expose
    private Object gvnId;
    /**
     * has_box, has_case, has_manual, in_set, dup_checkable and popular_item are Integer, not
     * Boolean, so a JSON true or false under these keys fails to parse.
     */
    @SerializedName("has_box")
    @Expose
    private Integer hasBox;
    @SerializedName("has_case")
    @Expose
    private Integer hasCase;
    @SerializedName("has_manual")
    @Expose
    private Integer hasManual;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("ignore_keywords")
    @Expose
    private String ignoreKeywords;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("in_set")
    @Expose
    private Integer inSet;
    @SerializedName("item_url")
    @Expose
    private String itemUrl;
    /**
     * last_update and year are String. Gson's String adapter also accepts a bare JSON number here
     * and stores its text, so a year of 1998 is read as "1998".
     */
    @SerializedName("last_update")
    @Expose
    private String lastUpdate;
    @SerializedName("loose_count")
    @Expose
    private Integer looseCount;
    @SerializedName("loose_value")
    @Expose
    private Double looseValue;
    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("min_value")
    @Expose
    private Float minValue;
    @SerializedName("new_count")
    @Expose
    private Integer newCount;
    @SerializedName("new_value")
    @Expose
    private Double newValue;
    /**
     * platform_id is an Integer here, while the root JsonObject stores its platformId as a String,
     * so comparing the two needs a conversion such as Integer.toString(getPlatformId()).
     */
    @SerializedName("platform_id")
    @Expose
    private Integer platformId;
    @SerializedName("platform_title")
    @Expose
    private String platformTitle;
    @SerializedName("platform_url_title")
    @Expose
    private String platformUrlTitle;
    @SerializedName("popular_item")
    @Expose
    private Integer popularItem;
    @SerializedName("publisher")
    @Expose
    private String publisher;
    @SerializedName("region")
    @Expose
    private String region;
    @SerializedName("score")
    @Expose
    private Double score;
    @SerializedName("score2")
    @Expose
    private Double score2;
    @SerializedName("search_keywords")
    @Expose
    private Object searchKeywords;
    @SerializedName("search_title")
    @Expose
    private String searchTitle;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("upc")
    @Expose
    private String upc;
    @SerializedName("vga_count")
    @Expose
    private Integer vgaCount;
    @SerializedName("vga_value")
    @Expose
    private Float vgaValue;
    @SerializedName("wata_value")
    @Expose
    private Float wataValue;
    @SerializedName("wild_count")
    @Expose
    private Object wildCount;
    @SerializedName("wild_value")
    @Expose
    private Float wildValue;
    @SerializedName("year")
    @Expose
    private String year;

    /**
     * Getters return the stored reference unchanged. Every holder of the same instance from a
     * SearchResults list sees a later setter call on it.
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
     * Unboxing, as in int n = getCibCount(), throws NullPointerException when the key was absent
     * or null in the JSON.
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

    /**
     * Comparing a Float getter with a Double one widens the Float first, so a min_value parsed
     * from 0.1 compares as 0.10000000149011612 and is not equal to a Double holding 0.1.
     */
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

    public String getPublisher() {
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

    public String getTitle() {
        return title;
    }

    public String getUpc() {
        return upc;
    }

    public Integer getVgaCount() {
        return vgaCount;
    }

    public Float getVgaValue() {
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
     * Setters store the argument with no range or null check, so a negative count or a null title
     * is kept as given. When the object is written back out, Gson omits null fields unless the
     * Gson instance was built with serializeNulls.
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

    /**
     * Any Object is accepted here. On output, Gson writes the value according to its runtime type,
     * so whatever was stored decides the shape of the JSON.
     */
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

    /**
     * Each setter changes only its own field, so setting platformTitle leaves platformUrlTitle and
     * platformId as they were. Callers that want them to agree must set all three.
     */
    public void setPlatformUrlTitle(String platformUrlTitle) {
        this.platformUrlTitle = platformUrlTitle;
    }

    public void setPopularItem(Integer popularItem) {
        this.popularItem = popularItem;
    }

    public void setPublisher(String publisher) {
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

    public void setVgaValue(Float vgaValue) {
        this.vgaValue = vgaValue;
    }

    public void setWataValue(Float wataValue) {
        this.wataValue = wataValue;
    }

    /**
     * A value given here is written out by its runtime type as well. An Integer 3 serializes as 3,
     * while a Double read back from JSON prints as 3.0.
     */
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
