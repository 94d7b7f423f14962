/*
 * Drives an update the user cannot skip. checkForceUpdate shows a prompt that cannot be cancelled,
 * and its button calls download. download shows a progress dialog and streams the apk on a new
 * thread through fetch. Percent updates, success and failure are posted back through mainHandler.
 * Success closes the dialog and opens the installer. Failure deletes the partial file, shows a
 * toast and shows the prompt again, so the prompt keeps returning until a download succeeds or the
 * activity finishes. download sets the progress fields and the main-thread callbacks read them, so
 * they belong to the latest download.
 */
package com.car.nwbd.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.car.nwbd.okHttpUtils.Config;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Forced update: shows the new version's notes, downloads the apk on a worker thread with a
 * progress dialog and hands it to the system installer.
 */
public class UpdateManager {
    /**
     * The MIME type the package installer handles; the install intent needs it set alongside the
     * Uri.
     */
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private final Activity activity;
    /**
     * Every UI change made from the download thread goes through this handler on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlertDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The installed versionCode, 0 if it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 request no extra package details; versionCode is the deprecated int form.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to 0 when the package manager cannot find the app's own package.
            return 0;
        }
    }

    /**
     * Shows desc in a dialog that cannot be dismissed; its button starts the download of apkUrl.
     */
    public void checkForceUpdate(final String apkUrl, final String desc) {
        // A finishing activity cannot host a new dialog, so the prompt is skipped.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(TextUtils.isEmpty(desc) ? "有新版本可用，请更新后使用。" : desc)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The prompt is closed before download opens the progress dialog, so the
                        // two are never stacked.
                        dialog.dismiss();
                        download(apkUrl, desc);
                    }
                })
                .show();
    }

    private void download(final String apkUrl, final String desc) {
        // The view is inflated with a null parent because the AlertDialog supplies its container.
        View view = LayoutInflater.from(activity).inflate(R.layout.update_manager_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.update_manager_progress_bar);
        progressText = (TextView) view.findViewById(R.id.update_manager_progress_text);
        progressDialog = new AlertDialog.Builder(activity)
                .setTitle("正在下载新版本")
                .setView(view)
                .setCancelable(false)
                .show();
        // The target path is fixed before the thread starts. FileOutputStream truncates any
        // earlier file with the same name.
        final File apkFile = new File(getDownloadDir(), fileName(apkUrl));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Network and disk I/O run on this thread, and only the posted runnables touch
                    // views.
                    fetch(apkUrl, apkFile);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            install(apkFile);
                        }
                    });
                } catch (final IOException e) {
                    LogUtils.e("update download failed: " + e.getMessage());
                    // The incomplete file is removed after any IOException, so a truncated apk is
                    // not left in the download directory.
                    apkFile.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            // The activity may finish during a long download, and the toast and
                            // new prompt are then skipped.
                            if (!activity.isFinishing()) {
                                ToastUtils.showToast(activity, "下载失败，请重试");
                                checkForceUpdate(apkUrl, desc);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void fetch(String apkUrl, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
        // 15 s to connect and 30 s between reads. A longer stall throws SocketTimeoutException, an
        // IOException that download handles like any other failure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            int code = connection.getResponseCode();
            // Any final status other than 200 becomes an IOException, so an error page is never
            // written to the apk file.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            // getContentLength returns -1 when the server sends no length, and in that case no
            // progress is reported.
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Multiplying before dividing keeps the percent exact, and the long type
                        // avoids overflow. For example, 4,096,000 of 8,192,000 bytes gives
                        // 409,600,000 / 8,192,000 = 50.
                        final int percent = (int) (done * 100 / total);
                        // Posting only when the whole percent changes limits UI updates to about
                        // 101 per download instead of one per 8 KB buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            if (Config.DOWNLOAD_NEED_LOG) {
                                LogUtils.e("update download " + percent + "%");
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showPercent(percent);
                                }
                            });
                        }
                    }
                }
                out.flush();
            } finally {
                // The streams are closed even when a read or write throws, before the outer
                // finally releases the connection.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private void showPercent(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(percent + "%");
    }

    private void dismissProgress() {
        // The isShowing check covers a dialog that is already gone, for example one dismissed
        // together with its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private File getDownloadDir() {
        // App-specific external storage is null when unavailable, so the app's internal files
        // directory is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            // mkdirs also creates any missing parent directories.
            dir.mkdirs();
        }
        return dir;
    }

    private static String fileName(String apkUrl) {
        // The name comes from the URL path's last segment, so /files/app-2.apk gives app-2.apk. A
        // missing segment, or one not ending in .apk, falls back to update.apk.
        String path = Uri.parse(apkUrl).getLastPathSegment();
        if (path == null || !path.endsWith(".apk")) {
            return "update.apk";
        }
        return path;
    }

    /**
     * Opens the system installer on the apk: through the app's FileProvider from Android 7 on,
     * as a file Uri before, or when no FileProvider is declared.
     */
    private void install(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file Uri is the default. It is kept below Android 7 and whenever the FileProvider
        // lookup fails.
        Uri uri = Uri.fromFile(apkFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority must match a provider declared as the package name plus
                // ".fileprovider". A missing declaration, or a file outside the provider's
                // configured roots, throws a RuntimeException, which is caught below.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
                // The installer needs this grant to read the content Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                LogUtils.e("no FileProvider for the update: " + e.getMessage());
            }
        }
        // Data and type are set in one call because setData on its own clears the type, and
        // setType on its own clears the data.
        intent.setDataAndType(uri, APK_MIME_TYPE);
        activity.startActivity(intent);
    }
}
