// Stand-in for PictureSelector's option chain (com.luck.picture.lib.PictureSelectionModel), served only for androidx.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

/**
 * The picker options, each method storing its value; {@link #forResult(int)} starts the picker with them.
 * The picker honours maxSelectNum, minSelectNum, imageSpanCount, selectionMode and compress; it has no
 * full-size preview and no camera tile, so previewImage and isCamera change nothing.
 */
public class PictureSelectionModel {

    private final Activity activity;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean compress = false;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    /** Columns of the picker's grid. */
    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    /** {@link PictureConfig#SINGLE} or {@link PictureConfig#MULTIPLE}. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Changes nothing: the picker has no full-size preview. */
    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    /** Changes nothing: the picker has no camera tile. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /** Whether each picked image also gets a compressed copy (LocalMedia.getCompressPath). */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Starts the picker from the activity given to create(), for a result with the request code. */
    public void forResult(int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureConfig.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(PictureConfig.EXTRA_MIN_SELECT_NUM, minSelectNum);
        intent.putExtra(PictureConfig.EXTRA_SPAN_COUNT, imageSpanCount);
        intent.putExtra(PictureConfig.EXTRA_SELECTION_MODE, selectionMode);
        intent.putExtra(PictureConfig.EXTRA_COMPRESS, compress);
        activity.startActivityForResult(intent, requestCode);
    }
}
