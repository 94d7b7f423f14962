package com.car.nwbd.tools;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Opens the image picker for the damage photos of a pushed order.
 */
public class PictureSelectorConfig {

    /**
     * Lets the user pick 1 to maxCount images (at most MainConstant.MAX_SELECT_PIC_NUM), with the
     * camera offered and compressed copies made. The result comes back to the activity with
     * PictureConfig.CHOOSE_REQUEST (188), which MainActivity hands to PushOrderFragment.
     */
    public static void initMultiConfig(Activity activity, int maxCount) {
        if (activity == null) {
            return;
        }
        int max = Math.max(1, Math.min(maxCount, MainConstant.MAX_SELECT_PIC_NUM));
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(max)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
