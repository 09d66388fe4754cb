// Stand-in for the maker's image library (com.soldania.mobile.image): one captured image.
package com.soldania.mobile.image;

import java.io.File;

public class ImageItem {
    private final File file;
    private final String s3Path;

    ImageItem(File file, String s3Path) {
        this.file = file;
        this.s3Path = s3Path;
    }

    /** The JPEG kept on the device until it is uploaded. */
    public File getFile() {
        return file;
    }

    /** The storage key the image is uploaded under. */
    public String getS3Path() {
        return s3Path;
    }
}
