/*
 * Pixel bounds for cover images at three sizes; each bound is square, from thumb as the smallest
 * to medium as the largest.
 */
package com.cylavio.world;

/**
 * Maximum cover sizes in pixels for loading and resizing images.
 */
public class AppConstants {
    public static final int COVER_MAX_WIDTH_THUMB = 96;
    public static final int COVER_MAX_HEIGHT_THUMB = 96;
    public static final int COVER_MAX_WIDTH_SMALL = 256;
    public static final int COVER_MAX_HEIGHT_SMALL = 256;
    public static final int COVER_MAX_WIDTH_MEDIUM = 768;
    public static final int COVER_MAX_HEIGHT_MEDIUM = 768;
}
