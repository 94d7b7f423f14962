/*
 * Read-only profile of a signed-in user: identifiers, contact, role and avatar. role is the only
 * numeric field and sits beside its display text roleName, so code should branch on role rather
 * than on the label.
 */
package com.car.nwbd.bean;

/**
 * The "data" of the login and register replies.
 */
public class UserInfo {

    private String uid;
    private String name;
    private String mobile;
    private String roleName;
    private String employeeNo;
    private String serviceAbility;
    private int role;
    private String head;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getServiceAbility() {
        return serviceAbility;
    }

    public int getRole() {
        return role;
    }

    public String getHead() {
        return head;
    }
}
