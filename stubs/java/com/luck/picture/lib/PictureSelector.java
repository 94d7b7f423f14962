// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector), served only for androidx.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the image picker: {@code create(activity).openGallery(type)} gives the option chain, which ends in
 * {@code forResult(requestCode)} and starts {@link PictureSelectorActivity} from that activity. The picked
 * images come back in the result intent, read with {@link #obtainMultipleResult}.
 */
public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Opens the picker for the media type; images ({@code PictureMimeType.ofImage()}) are the only one. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The images a picker returned in its result intent; empty when there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
