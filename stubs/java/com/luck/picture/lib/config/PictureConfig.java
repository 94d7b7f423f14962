// Stand-in for PictureSelector's PictureConfig (com.luck.picture.lib.config), served only for androidx.
package com.luck.picture.lib.config;

/** Request code, selection modes, media type and the intent extras between the caller and the picker. */
public final class PictureConfig {

    /** The request code pickers are started with by default. */
    public static final int CHOOSE_REQUEST = 188;

    /** Selection modes: one image, or several up to the maximum. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    /** Media type: images. */
    public static final int TYPE_IMAGE = 1;

    /** The result intent's extra: an ArrayList of LocalMedia. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    /** Picker options, as the picker screen reads them from its starting intent. */
    public static final String EXTRA_MAX_SELECT_NUM = "picture_max_select_num";
    public static final String EXTRA_MIN_SELECT_NUM = "picture_min_select_num";
    public static final String EXTRA_SPAN_COUNT = "picture_span_count";
    public static final String EXTRA_SELECTION_MODE = "picture_selection_mode";
    public static final String EXTRA_COMPRESS = "picture_compress";

    private PictureConfig() {
    }
}
