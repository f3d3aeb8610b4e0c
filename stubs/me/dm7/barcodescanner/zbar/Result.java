// Stand-in for me.dm7.barcodescanner.zbar.Result (a decoded barcode).
package me.dm7.barcodescanner.zbar;

public class Result {
    private final String contents;
    private final BarcodeFormat barcodeFormat;

    /**
     * The library's Result is filled through setters after a no-argument constructor instead.
     */
    public Result(String contents, BarcodeFormat barcodeFormat) {
        this.contents = contents;
        this.barcodeFormat = barcodeFormat;
    }

    public String getContents() {
        return contents;
    }

    public BarcodeFormat getBarcodeFormat() {
        return barcodeFormat;
    }
}
