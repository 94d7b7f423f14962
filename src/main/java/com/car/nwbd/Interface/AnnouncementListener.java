/*
 * Single callback with no arguments, fired when the announcement step succeeds.
 */
package com.car.nwbd.Interface;

public interface AnnouncementListener {

    void onSucceeAnnouncement();
}
