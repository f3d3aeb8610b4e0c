/*
 * Groups one string code per import source.
 */
package com.cylavio.world.Objects;

/**
 * The fields are public static but not final, so assigning one changes it for all code.
 * Comparisons must match case exactly: PSVita is mixed case while every other value is upper case.
 */
public class ImportType {
    public static String Android = "ANDROID";
    public static String Bulk = "BULK";
    public static String BulkCsv = "BULKCSV";
    public static String Steam = "STEAM";
    public static String Desura = "DESURA";
    public static String ItchIo = "ITCH.IO";
    public static String HowLongToBeat = "HOWLONGTOBEAT";
    public static String Collectorz = "COLLECTORZ";
    public static String Legacy = "LEGACY";
    public static String RFGeneration = "RFGENERATION";
    public static String Psdle = "PSDLE";
    public static String Xbox360 = "XBOX360";
    public static String XboxOne = "XBOXONE";
    public static String PS3 = "PS3";
    public static String PSVita = "PSVita";
    public static String PS4 = "PS4";
    public static String PS5 = "PS5";
    public static String Backloggery = "BACKLOGGERY";
    public static String VGCollect = "VGCOLLECT";
}
