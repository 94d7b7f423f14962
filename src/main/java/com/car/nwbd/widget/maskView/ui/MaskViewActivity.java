/*
 * Opens the system camera, asking it through a FileProvider URI to write the shot into a new file
 * in the picture folder, and on success decodes that file with its sides at most 1280 px, falling
 * back to the small preview bitmap in the result. The picture goes into FileUtil.bitmap, is
 * rewritten as a jpeg over the same file, and the file name goes to the push screen's static
 * listener. The path is kept in the saved state so a recreated instance reads the file the camera
 * was told to write.
 */
package com.car.nwbd.widget.maskView.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.ToastUtils;
import com.car.nwbd.ui.main.activity.PushOrderFragment;
import com.car.nwbd.widget.maskView.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * Takes the licence-plate picture with the system camera, keeps it in FileUtil.bitmap and as a
 * jpeg, hands the jpeg's name to the push screen and closes.
 */
public class MaskViewActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int MAX_SIDE = 1280;
    private static final String STATE_FILE = "photoFile";
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(STATE_FILE) != null) {
            // The camera is already open: its result comes back to this instance.
            photoFile = new File(savedInstanceState.getString(STATE_FILE));
            // openCamera is skipped so a second camera is not launched over the pending one.
            return;
        }
        openCamera();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an app that handles the capture intent, starting it would throw, so the screen
        // closes with a toast instead.
        if (intent.resolveActivity(getPackageManager()) == null) {
            ToastUtils.showToast(this, "没有可用的相机");
            finish();
            return;
        }
        // The timestamp gives each shot its own file name.
        photoFile = new File(FileUtil.getPictureDir(this), "plate_" + System.currentTimeMillis() + ".jpg");
        try {
            // With a FileProvider the camera writes the full picture; without one it returns a
            // small preview in the "data" extra.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write to and read the content URI it was handed.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException e) {
            // When no provider can map the file, the intent goes out without an output URI and
            // only the preview extra comes back.
            LogUtils.e("no FileProvider for the camera: " + e.getMessage());
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString(STATE_FILE, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // decodeFile returns null when the camera wrote nothing to the file, as happens
            // without an output URI, so the preview extra is tried next.
            Bitmap bmp = FileUtil.decodeFile(photoFile, MAX_SIDE);
            if (bmp == null && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                bmp = (Bitmap) data.getExtras().get("data");
            }
            if (bmp != null) {
                deliver(bmp);
            } else {
                ToastUtils.showToast(this, "拍照失败，请重试");
            }
        }
        // The screen also closes after a cancelled or failed capture, not only after a delivered
        // picture.
        finish();
    }

    private void deliver(Bitmap bmp) {
        FileUtil.bitmap = bmp;
        try {
            // Overwrites the camera's file with the decoded, possibly downscaled bitmap at quality
            // 90; a failed write is only logged and the name is still delivered.
            FileUtil.saveJpeg(bmp, photoFile);
        } catch (IOException e) {
            LogUtils.e("plate picture not saved: " + e.getMessage());
        }
        // Only the file name is passed on; when the static listener is unset, FileUtil.bitmap is
        // the only place the picture goes.
        if (PushOrderFragment.maskListenerr != null) {
            PushOrderFragment.maskListenerr.onSucceeMaskListener(photoFile.getName());
        }
    }
}
