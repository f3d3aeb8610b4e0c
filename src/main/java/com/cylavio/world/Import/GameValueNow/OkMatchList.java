/*
 * Models one entry of a search response's okMatchList array, with exactly the same JSON keys and
 * Java types as GoodMatchList, field for field. The two are separate classes with no shared
 * supertype, so code that processes both lists must repeat its logic or copy values across, and a
 * field added to only one of them makes the two lists read differently. Gson fills the fields by
 * reflection using the @SerializedName keys, and absent keys stay null. The accessors add no
 * validation, so every check happens either in Gson's parsing or in the code that reads these
 * values.
 */
package com.cylavio.world.Import.GameValueNow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Package-private, with only the implicit no-arg constructor, which Gson calls before assigning
 * fields directly rather than through the setters below.
 */
class OkMatchList {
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
     * Integer fields reject JSON numbers outside the int range, so a count of 3000000000 makes
     * Gson throw a JsonSyntaxException instead of storing a wrapped value.
     */
    @SerializedName("cib_count")
    @Expose
    private Integer cibCount;
    /**
     * Double values compared with the Float fields such as min_value need care: 0.1f widened to
     * double is 0.10000000149011612, so the two types rarely compare equal even for the same JSON
     * text.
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
     * For these Object-typed keys, an empty JSON object {} becomes an empty Map and a JSON null
     * leaves the field null, so a null check alone does not tell the two cases apart from a filled
     * value.
     */
    @SerializedName("gsid")
    @Expose
    private Object gsid;
    @SerializedName("gvn_id")
    @Expose
    private Object gvnId;
    /**
     * The stored value is whatever integer the JSON holds. Nothing here restricts it to 0 or 1, so
     * a 2 is kept as 2.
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
    /**
     * item_url and image are plain Strings. No URL parsing happens here, so a malformed value is
     * only noticed by whatever code uses it.
     */
    @SerializedName("item_url")
    @Expose
    private String itemUrl;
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
     * The Integer type here differs from the String platformId on the root object, for example 5
     * here against "5" there, so a direct equals between them is always false.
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
    /**
     * year is text, so ordering it with compareTo is lexicographic: "1998".compareTo("999") is
     * negative even though 1998 is the larger number.
     */
    @SerializedName("year")
    @Expose
    private String year;

    /**
     * Getters hand back the field reference itself. For the Object-typed fields this is the Map or
     * List that Gson built, so changing it changes this entry.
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
     * Unboxing a count getter into an int throws NullPointerException when the JSON lacked that
     * key, so test for null first.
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
     * Float getters return the narrowed value, not the JSON text, so 16777217 in the response
     * reads back as 16777216.0.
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
     * Setters assign without checks, so a value set here is serialized later exactly as stored,
     * and a null is dropped from Gson's output by default.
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

    /**
     * Accepts any Object. Setting a List here and then serializing produces a JSON array, while
     * setting a String produces a JSON string.
     */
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

    public void setWildCount(Object wildCount) {
        this.wildCount = wildCount;
    }

    public void setWildValue(Float wildValue) {
        this.wildValue = wildValue;
    }

    /**
     * The value is stored as given. A year set as "98" stays "98", and nothing pads or converts
     * it.
     */
    public void setYear(String year) {
        this.year = year;
    }
}
