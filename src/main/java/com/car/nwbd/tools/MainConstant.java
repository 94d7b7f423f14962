/*
 * Shared constants: two request and result codes, three keys for passing an image list, a position
 * and a picture path, and a cap of six.
 */
package com.car.nwbd.tools;

/**
 * @Description: 常量类
 */
public class MainConstant {

    public final static int REQUEST_CODE_MAIN = 0x0A;
    public final static int RESULT_CODE_VIEW_IMG = 0x0B;

    public final static String IMG_LIST = "img_list";
    public final static String POSITION = "position";
    public final static String PIC_PATH = "pic_path";

    public final static int MAX_SELECT_PIC_NUM = 6;
}
