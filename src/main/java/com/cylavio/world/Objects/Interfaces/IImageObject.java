package com.cylavio.world.Objects.Interfaces;

/**
 * Contract for objects whose cover image is held either as a local file or as a URL, with cover
 * URL getters at three sizes.
 */
public interface IImageObject {
    public String getImageFilename();

    public String getLargeCoverUrl();

    public String getMediumCoverUrl();

    public String getSmallCoverUrl();

    public boolean hasCustomCover();

    public void setImageLocation(String filename);

    public void setImageUrl(String url);
}
