package com.car.nwbd.bean;

import java.io.Serializable;

/**
 * One notice of data.marquee; passed between screens as a Serializable extra.
 */
public class NoteInfo implements Serializable {

    private String content;
    private String status;
    private String createTime;
    private String noticeId;

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getNoticeId() {
        return noticeId;
    }
}
