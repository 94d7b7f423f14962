package com.car.nwbd.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.car.nwbd.widget.maskView.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a photo with the camera, picks one from the album and crops it square through the
 * system crop screen (com.android.camera.action.CROP). Where no crop screen exists, or it writes
 * nothing, the uncropped picture is handed on instead. The caller forwards its
 * onActivityResult here; the listener gets:
 * takePhotoFinish(path of the photo file), selectPictureFinish(uri of the picked image) and
 * cropPictureFinish(path of a local JPEG file ready to upload).
 */
public class CropImageUtils {

    private static final int REQUEST_TAKE_PHOTO = 5101;
    private static final int REQUEST_OPEN_ALBUM = 5102;
    private static final int REQUEST_CROP_PICTURE = 5103;

    private static final int CROP_SIZE = 300;

    private static CropImageUtils instance;

    /** Photo being taken. */
    private File photoFile;
    /** Crop in progress: its source and the local result file. */
    private String cropSource;
    private File cropFile;
    /** Listener of the latest result, which a crop without a crop screen reports to. */
    private OnResultListener listener;

    public interface OnResultListener {
        void takePhotoFinish(String uri);

        void selectPictureFinish(String uri);

        void cropPictureFinish(String uri);
    }

    private CropImageUtils() {
    }

    public static synchronized CropImageUtils getInstance() {
        if (instance == null) {
            instance = new CropImageUtils();
        }
        return instance;
    }

    /**
     * Opens the camera; the full-size picture is written to a new file of the app.
     */
    public void takePhoto(Activity activity) {
        photoFile = newImageFile(activity, "photo_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, photoFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "没有可用的相机");
        }
    }

    /**
     * Opens the album to pick one image.
     */
    public void openAlbum(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(pick, REQUEST_OPEN_ALBUM);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, REQUEST_OPEN_ALBUM);
            } catch (ActivityNotFoundException e2) {
                ToastUtils.showToast(activity, "没有可用的相册");
            }
        }
    }

    /**
     * Crops the image at uri (a content or file uri, or a file path) to a square. The result comes
     * to cropPictureFinish through onActivityResult, or at once when no crop screen is there.
     */
    public void cropPicture(Activity activity, String uri) {
        if (uri == null || uri.length() == 0) {
            return;
        }
        cropSource = uri;
        cropFile = newImageFile(activity, "crop_");
        File file = toFile(uri);
        Uri source = file == null ? Uri.parse(uri) : shareUri(activity, file);
        Uri output = shareUri(activity, cropFile);
        if (source == null || output == null) {
            finishWithoutCrop(activity);
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags cover the uris in the clip data: the source to read, the output to write.
        ClipData clip = ClipData.newRawUri("source", source);
        clip.addItem(new ClipData.Item(output));
        intent.setClipData(clip);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            finishWithoutCrop(activity);
            return;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
        } catch (ActivityNotFoundException | SecurityException e) {
            finishWithoutCrop(activity);
        }
    }

    /**
     * Hands a result of takePhoto, openAlbum or cropPicture to the listener; other request codes
     * and results other than RESULT_OK are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                 OnResultListener listener) {
        this.listener = listener;
        if (resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (photoFile == null) {
                    return;
                }
                if (!hasContent(photoFile) && data != null && data.getExtras() != null
                        && data.getExtras().get("data") instanceof Bitmap) {
                    // Cameras that ignore EXTRA_OUTPUT return a small picture instead.
                    try {
                        FileUtil.saveJpeg((Bitmap) data.getExtras().get("data"), photoFile);
                    } catch (IOException e) {
                        LogUtils.e("photo not saved: " + e.getMessage());
                    }
                }
                if (hasContent(photoFile)) {
                    listener.takePhotoFinish(photoFile.getAbsolutePath());
                } else {
                    ToastUtils.showToast(activity, "拍照失败");
                }
                break;
            case REQUEST_OPEN_ALBUM:
                if (data != null && data.getData() != null) {
                    listener.selectPictureFinish(data.getData().toString());
                }
                break;
            case REQUEST_CROP_PICTURE:
                if (cropFile == null) {
                    return;
                }
                if (hasContent(cropFile)) {
                    listener.cropPictureFinish(cropFile.getAbsolutePath());
                } else {
                    finishWithoutCrop(activity);
                }
                break;
        }
    }

    /**
     * Hands the uncropped source on as the crop result, copied to the crop file when it is not a
     * local file already.
     */
    private void finishWithoutCrop(Activity activity) {
        if (listener == null || cropSource == null) {
            return;
        }
        File sourceFile = toFile(cropSource);
        if (sourceFile != null && hasContent(sourceFile)) {
            listener.cropPictureFinish(sourceFile.getAbsolutePath());
            return;
        }
        if (cropFile != null && copy(activity, Uri.parse(cropSource), cropFile)) {
            listener.cropPictureFinish(cropFile.getAbsolutePath());
        } else {
            ToastUtils.showToast(activity, "图片读取失败");
        }
    }

    /**
     * The uri of file under the app's FileProvider ("<package>.fileprovider"), through which other
     * apps read and write it; null when the provider does not cover the file.
     */
    private static Uri shareUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The local file a path or file uri names; null for other uris.
     */
    private static File toFile(String uri) {
        if (uri.startsWith("/")) {
            return new File(uri);
        }
        Uri parsed = Uri.parse(uri);
        if ("file".equals(parsed.getScheme()) && parsed.getPath() != null) {
            return new File(parsed.getPath());
        }
        return null;
    }

    private static File newImageFile(Context context, String prefix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = new File(context.getCacheDir(), "images");
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    private static boolean hasContent(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    private static boolean copy(Context context, Uri from, File to) {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtils.e("image not copied: " + e.getMessage());
            return false;
        }
        return hasContent(to);
    }
}
