package com.car.nwbd.bean;

/**
 * An app notice of JsonParse.getAppNotice; no screen reads its fields.
 */
public class AnnouncementInfo {

}
