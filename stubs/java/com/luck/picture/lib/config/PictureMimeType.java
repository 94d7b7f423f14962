// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib.config), served only for androidx.
package com.luck.picture.lib.config;

/** The media types a picker can open. */
public final class PictureMimeType {

    /** Images only. */
    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    private PictureMimeType() {
    }
}
