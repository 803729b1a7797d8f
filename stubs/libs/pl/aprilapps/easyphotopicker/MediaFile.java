// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), which the registry does not
// serve: a picked image, as a file of the app's own.
package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Only the file is kept here, while the library's MediaFile also carries the picked Uri.
 */
public final class MediaFile {

    private final File file;

    MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
