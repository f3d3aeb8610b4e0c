// Stand-in for me.dm7.barcodescanner.zbar.BarcodeFormat (a named barcode symbology).
package me.dm7.barcodescanner.zbar;

public class BarcodeFormat {
    private final String name;

    public BarcodeFormat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
