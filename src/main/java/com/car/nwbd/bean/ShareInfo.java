/*
 * Read-only share payload: link, title, picture URL and share text, filled only by direct field
 * mapping.
 */
package com.car.nwbd.bean;

public class ShareInfo {

    private String url;
    private String title;
    private String picUrl;
    private String shareContent;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShareContent() {
        return shareContent;
    }
}
