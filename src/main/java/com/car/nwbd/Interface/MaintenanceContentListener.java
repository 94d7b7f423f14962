/*
 * Callback that receives a parentId and a subParentId string on success.
 */
package com.car.nwbd.Interface;

public interface MaintenanceContentListener {

    void onSucceeMaintenanceContent(String parentId, String subParentId);
}
