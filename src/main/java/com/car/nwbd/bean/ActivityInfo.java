/*
 * Read-only record of one announcement: picture, operate type, link, title and text. It has no
 * setters, so only direct field mapping fills it.
 */
package com.car.nwbd.bean;

/**
 * An activity announcement; beginDate is epoch milliseconds as text.
 */
public class ActivityInfo {

    private String picUrl;
    private String operateType;
    private String url;
    private String title;
    private String content;
    /**
     * beginDate is kept as a string, so callers must parse it to a long before formatting a date.
     */
    private String beginDate;

    public String getPicUrl() {
        return picUrl;
    }

    public String getOperateType() {
        return operateType;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getBeginDate() {
        return beginDate;
    }
}
