// Stand-in helper of the Umeng share SDK stand-in (com.umeng.socialize): the record of one share, read by tests.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** What one {@link ShareAction#share()} sent: the platform, the text and the web link or image. */
public class ShareRecord {

    private final SHARE_MEDIA platform;
    private final String text;
    private final UMWeb web;
    private final UMImage image;

    ShareRecord(SHARE_MEDIA platform, String text, UMWeb web, UMImage image) {
        this.platform = platform;
        this.text = text;
        this.web = web;
        this.image = image;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    /** The web link's URL, or null. */
    public String getUrl() {
        return web == null ? null : web.getUrl();
    }

    /** The web link's title, or null. */
    public String getTitle() {
        return web == null ? null : web.getTitle();
    }

    /** The web link's description, or null. */
    public String getDescription() {
        return web == null ? null : web.getDescription();
    }

    /** The shared image's URL or path, else the web link's thumbnail URL, else null. */
    public String getImageUrl() {
        if (image != null) {
            return image.getImageUrl();
        }
        if (web != null && web.getThumb() != null) {
            return web.getThumb().getImageUrl();
        }
        return null;
    }
}
