// Stand-in for support android.support.media.ExifInterface (called by picasso for file images): the framework class.
package android.support.media;

import java.io.IOException;

/**
 * Only the file-name constructor exists; the support class also accepts an InputStream.
 */
public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }
}
