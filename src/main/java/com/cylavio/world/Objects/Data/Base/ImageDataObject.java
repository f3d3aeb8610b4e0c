package com.cylavio.world.Objects.Data.Base;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Objects.Interfaces.IImageObject;
import com.j256.ormlite.field.DatabaseField;

import java.io.IOException;

/**
 * Named data object that also carries one image source, either a local file path or a remote URL,
 * as IImageObject requires. Each setter stores its value and clears the other field, and both
 * fields travel through the JSON load and save chain after the name fields. Every cover size
 * getter returns the same single URL, so this class has no separate small, medium or large images.
 */
public class ImageDataObject extends NameDataObject implements IImageObject {

    public static final String IMAGE_FILENAME = "image_filename";
    public static final String IMAGE_URL = "image_url";

    @DatabaseField(columnName = IMAGE_FILENAME)
    public String image_filename;

    @DatabaseField(columnName = IMAGE_URL)
    public String image_url;

    //<editor-fold desc="Constructors">
    public ImageDataObject() {
        super();
    }

    public ImageDataObject(int Id) {
        super(Id);
    }

    public ImageDataObject(JsonReader reader) throws IOException {
        super(reader);
    }
    //</editor-fold>

    @Override
    public String getImageFilename() {
        return image_filename;
    }

    @Override
    public String getLargeCoverUrl() {
        return image_url;
    }

    @Override
    public String getMediumCoverUrl() {
        return image_url;
    }

    @Override
    public String getSmallCoverUrl() {
        return image_url;
    }

    @Override
    public boolean hasCustomCover() {
        // Counts as custom only when a filename is stored and App.h reports that it is an existing
        // file, so a path whose file was removed gives false.
        return !App.h.isNullOrEmpty(image_filename) && App.h.isFile(image_filename);
    }

    @Override
    protected boolean loadFrom(JsonReader reader, String name) throws IOException {
        switch (name) {
            case IMAGE_FILENAME:
                // Null is passed as the fallback, so an absent value leaves the field null rather
                // than empty.
                image_filename = getString(reader, null);
                return true;
            case IMAGE_URL:
                image_url = getString(reader, null);
                return true;
        }
        // Keys not matched here fall through to NameDataObject and then further up the chain.
        return super.loadFrom(reader, name);
    }

    @Override
    public void saveTo(JsonWriter writer) throws IOException {
        super.saveTo(writer);
        putString(writer, IMAGE_FILENAME, image_filename);
        putString(writer, IMAGE_URL, image_url);
    }

    @Override
    public void setImageLocation(String location) {
        // Choosing a local file drops any URL, so the two sources do not compete.
        image_filename = location;
        image_url = null;
    }

    @Override
    public void setImageUrl(String url) {
        image_filename = null;
        image_url = url;
    }
}
