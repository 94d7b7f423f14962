// Stand-in for the Umeng share SDK's image media (com.umeng.socialize.media.UMImage), which no registry serves.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given by its URL or file path, with an optional thumbnail. */
public class UMImage {

    private final String imageUrl;
    private UMImage thumb;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    /** The URL or file path this image was made from. */
    public String getImageUrl() {
        return imageUrl;
    }
}
