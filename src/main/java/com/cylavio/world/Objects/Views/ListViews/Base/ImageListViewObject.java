package com.cylavio.world.Objects.Views.ListViews.Base;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Data.Base.DataObject;

/**
 * List row with a cover: a local custom file and small/thumb URLs.
 */
public abstract class ImageListViewObject extends DataObject {
    public String image_filename;
    public String image_url_small;
    public String image_url_thumb;

    /**
     * The small URL, or the thumb URL when the small one is empty.
     */
    public String getSmallCoverUrl() { return !App.h.isNullOrEmpty(this.image_url_small) ? this.image_url_small : this.image_url_thumb; }
}
