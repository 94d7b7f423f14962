/*
 * Callback that receives a module id and a module name from the personal centre.
 */
package com.car.nwbd.Interface;

public interface PersonalCenterListener {

    void onSucceeMaintenanceContent(String moduleId, String moduleName);
}
