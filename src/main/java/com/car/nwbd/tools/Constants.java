/*
 * Holds shared string constants: the WeChat app credentials, the platform tag, the key under which
 * the selected address coordinates are saved, the keys for stored user information, and the
 * success code.
 */
package com.car.nwbd.tools;

public class Constants {

    /*
     *   微信
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";


    //选择的地址经纬度,保存的key
    public static final String SELECT_ADDRESS_GEO = "select_address_geo";

    //平台标识
    public static final String PLATFOM = "android";


    /*
    * 用户信息的key
    * */
    public static final String EMPLOYEENO = "employeeNo";
    public static final String USERID = "userId";
    public static final String MOBILE = "mobile";
    public static final String HEAD = "head";  //用户头像
    public static final String NAME = "name";  //用户名
    public static final String ROLE = "role";  //用户角色标识

    public static final String ROLENAME = "roleName";  //角色名称
    public static final String AREA = "area";
    public static final String SERVICEABILITY = "serviceAbility";

    /**
     * The success code is the String "0", not a number, so checks against it must compare strings
     * with equals.
     */
    public static final  String SUCESSCODE ="0";
}
