package com.car.nwbd.bean;

import java.io.Serializable;

/**
 * Share content of a promotion; passed to the share screen as a Serializable extra.
 */
public class ShareEntity implements Serializable {

    private String url;
    private String title;
    private String image;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }
}
