/*
 * Adds to a named record the fields read from an external game catalogue: numeric and URL
 * references, import progress, descriptions, image URLs in four sizes, and an optional local image
 * file. It plugs into the same JSON chain: its loadFrom takes its own keys and passes others to
 * NameDataObject, and saveTo appends its fields after the parent's. The cover getters fall back
 * from larger to smaller sizes. setImageUrl and setImageLocation each clear what the other sets,
 * so an object holds either remote URLs or a local filename.
 */
package com.cylavio.world.Objects.Data.Base;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Interfaces.IImageObject;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;
import java.util.Date;

public abstract class GBDataObject extends NameDataObject implements IImageObject {
  public static final String GB_ID = "gb_id";
  public static final String GB_API_DETAIL_URL = "gb_api_detail_url";
  public static final String GB_SITE_DETAIL_URL = "gb_site_detail_url";
  public static final String GB_IMPORTED_DETAIL = "gb_imported_detail";
  public static final String GB_IMPORTED_ON = "gb_imported_on";
  public static final String GB_DOWNLOAD_RETRIES = "gb_download_retries";
  public static final String DESCRIPTION = "description";
  public static final String DESCRIPTION_SHORT = "description_short";
  public static final String IMAGE_URL_SMALL = "image_url_small";
  public static final String IMAGE_URL_MEDIUM = "image_url_medium";
  public static final String IMAGE_URL_THUMB = "image_url_thumb";
  public static final String IMAGE_URL_LARGE = "image_url_large";
  public static final String IMAGE_FILENAME = "image_filename";


  /**
   * Stored in an indexed column so that lookups by this value avoid a full table scan.
   */
  @DatabaseField(columnName = GB_ID, index = true)
  public long gb_id;

  @DatabaseField(columnName = GB_API_DETAIL_URL)
  public String gb_api_detail_url;

  @DatabaseField(columnName = GB_SITE_DETAIL_URL)
  public String gb_site_detail_url;

  @DatabaseField(columnName = GB_IMPORTED_DETAIL)
  public boolean gb_imported_detail;

  @DatabaseField(columnName = GB_IMPORTED_ON)
  public Date gb_imported_on;

  @DatabaseField(columnName = GB_DOWNLOAD_RETRIES)
  public int gb_download_retries;

  @DatabaseField(columnName = DESCRIPTION)
  public String description;

  @DatabaseField(columnName = DESCRIPTION_SHORT)
  public String description_short;


  @DatabaseField(columnName = IMAGE_URL_LARGE)
  public String image_url_large;
  @DatabaseField(columnName = IMAGE_URL_MEDIUM)
  public String image_url_medium;
  @DatabaseField(columnName = IMAGE_URL_SMALL)
  public String image_url_small;
  @DatabaseField(columnName = IMAGE_URL_THUMB)
  public String image_url_thumb;


  @DatabaseField(columnName = IMAGE_FILENAME)
  public String image_filename;

  public GBDataObject(){

  }

  public GBDataObject(int id){
    super(id);
  }


  /**
   * gb_id is unboxed into a primitive long, so passing null throws a NullPointerException.
   */
  public GBDataObject(String name, Long gb_id, String gb_api_detail_url){
    super(name);

    this.gb_id = gb_id;
    this.gb_api_detail_url = gb_api_detail_url;
  }

  protected GBDataObject(JsonReader reader) throws IOException {
    super(reader);
  }

  private String updateIGDBImageUrls(String url) {

    if (App.h.isNullOrEmpty(url)) return null;

    return url
        .replace("http://res.cloudinary.com/igdb", "https://images.igdb.com/igdb")
        .replace("https://res.cloudinary.com/igdb", "https://images.igdb.com/igdb");
  }

  public String getImageFilename() { return this.image_filename; }
  /**
   * Each size falls back to the next smaller one. If only the thumbnail is set, all three getters
   * return it, and if none are set they return null.
   */
  public String getLargeCoverUrl() { return !App.h.isNullOrEmpty(this.image_url_large) ? this.image_url_large : this.getMediumCoverUrl(); }
  public String getMediumCoverUrl() { return !App.h.isNullOrEmpty(this.image_url_medium) ? this.image_url_medium : this.getSmallCoverUrl(); }
  public String getSmallCoverUrl() { return !App.h.isNullOrEmpty(this.image_url_small) ? this.image_url_small : this.image_url_thumb; }

  /**
   * True only when a filename is stored and that file exists.
   */
  public boolean hasCustomCover() { return !App.h.isNullOrEmpty(this.image_filename) && App.h.isFile(this.image_filename); }

  @Override
  protected boolean loadFrom(JsonReader reader, String item_name) throws IOException {

    switch (item_name) {
      case GB_ID:
        // Unlike the other keys, this reads the number directly, so a JSON null here throws
        // instead of giving a default.
        this.gb_id = reader.nextLong();
        return true;
      case GB_API_DETAIL_URL:
        this.gb_api_detail_url = getString(reader, null);
        return true;
      case GB_SITE_DETAIL_URL:
        this.gb_site_detail_url = getString(reader, null);
        return true;

      case GB_IMPORTED_DETAIL:
        this.gb_imported_detail = getBool(reader, false);
        return true;
      case GB_DOWNLOAD_RETRIES:
        this.gb_download_retries = getInt(reader, 0);
        return true;
      case GB_IMPORTED_ON:
        this.gb_imported_on = getDateTime(reader, new Date());
        return true;

      case DESCRIPTION:
        this.description = getString(reader, null);
        return true;
      case DESCRIPTION_SHORT:
        this.description_short = getString(reader, null);
        return true;

      case IMAGE_FILENAME:
        this.image_filename = getString(reader, null);
        return true;
      case IMAGE_URL_LARGE:
        // The URL rewrite is applied only on load, and saveTo writes back whatever value is
        // stored.
        this.image_url_large = updateIGDBImageUrls(getString(reader, null));
        return true;
      case IMAGE_URL_MEDIUM:
        this.image_url_medium = updateIGDBImageUrls(getString(reader, null));
        return true;
      case IMAGE_URL_SMALL:
        this.image_url_small = updateIGDBImageUrls(getString(reader, null));
        return true;
      case IMAGE_URL_THUMB:
        this.image_url_thumb = updateIGDBImageUrls(getString(reader, null));
        return true;

      default:
        return super.loadFrom(reader, item_name);
    }
  }

  @Override
  public void saveTo(JsonWriter writer) throws IOException {
    // Calls super first so that the base and name keys come before this class's keys. Zero, false
    // and empty values are left out.
    super.saveTo(writer);

    this.putLong(writer, GBDataObject.GB_ID, this.gb_id);
    this.putString(writer, GBDataObject.GB_API_DETAIL_URL, this.gb_api_detail_url);
    this.putString(writer, GBDataObject.GB_SITE_DETAIL_URL, this.gb_site_detail_url);

    this.putBool(writer, GBDataObject.GB_IMPORTED_DETAIL, this.gb_imported_detail);
    this.putInt(writer, GBDataObject.GB_DOWNLOAD_RETRIES, this.gb_download_retries);
    this.putDateTime(writer, GBDataObject.GB_IMPORTED_ON, this.gb_imported_on);

    this.putString(writer, GBDataObject.DESCRIPTION, this.description);
    this.putString(writer, GBDataObject.DESCRIPTION_SHORT, this.description_short);

    this.putString(writer, GBDataObject.IMAGE_URL_LARGE, this.image_url_large);
    this.putString(writer, GBDataObject.IMAGE_URL_MEDIUM, this.image_url_medium);
    this.putString(writer, GBDataObject.IMAGE_URL_SMALL, this.image_url_small);
    this.putString(writer, GBDataObject.IMAGE_URL_THUMB, this.image_url_thumb);
    this.putString(writer, GBDataObject.IMAGE_FILENAME, this.image_filename);
}

  /**
   * Clearing every URL means the cover getters return null and only the local file remains as the
   * image source.
   */
  public void setImageLocation(String filename) {

    this.image_url_large = null;
    this.image_url_medium = null;
    this.image_url_small = null;
    this.image_url_thumb = null;

    this.image_filename = filename;
  }

  /**
   * The same URL goes into all four sizes, so every cover getter returns it whatever size is asked
   * for.
   */
  public void setImageUrl(String url)  {

    this.image_url_large = url;
    this.image_url_medium = url;
    this.image_url_small = url;
    this.image_url_thumb = url;
    this.image_filename = null;

  }

}
