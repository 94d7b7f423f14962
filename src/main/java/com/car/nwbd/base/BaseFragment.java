/*
 * Shared fragment plumbing with three parts: a progress dialog created once and reused by
 * showProgress and hideProgress, a view-lookup shortcut, and a permission flow. requestPermission
 * either answers at once or waits for onRequestPermissionsResult. Both paths end in
 * permissinSucceed or permissionFailing, which subclasses override to continue or react. The
 * dialog field survives between shows and is dismissed again in onDestroy.
 */
package com.car.nwbd.base;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.widget.CustomProgressDialog;

/**
 * Base of the app's fragments: progress dialog, view lookup and runtime permissions.
 * showProgress/hideProgress may be called from any thread; the work is handed to the main thread.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * One static Handler on the main looper, shared by every fragment, used to queue dialog work
     * posted from background threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    public CustomProgressDialog dialog;

    public abstract void initLoading();

    public View getView(View rootView, int id) {
        return rootView.findViewById(id);
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs inline, so the dialog changes before the caller
        // continues. On any other thread it is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public void showProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                // Queued work may run after the fragment has detached or its activity has started
                // finishing. Showing is skipped then, because there is no live window to host the
                // dialog.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // The dialog is built once and kept for later calls, and back presses and outside
                // taps can cancel it.
                if (dialog == null) {
                    dialog = new CustomProgressDialog(activity);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                }
                // The isShowing check makes repeated showProgress calls show the dialog only once.
                if (!dialog.isShowing()) {
                    dialog.show();
                    dialog.onStartDialog();
                }
            }
        });
    }

    public void hideProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // onStopDialog pairs with the onStartDialog call made when the dialog was
                    // shown.
                    dialog.onStopDialog();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the fragment is destroyed is dismissed here, so it does not
        // outlive the page.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public boolean checkPermissions(String[] permissions) {
        // Returns false at the first permission not yet granted. An empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Granted permissions call permissinSucceed at once; otherwise they are requested and the
     * result calls permissinSucceed or permissionFailing.
     */
    public void requestPermission(String[] permissions, int requestCode) {
        if (checkPermissions(permissions)) {
            permissinSucceed(requestCode);
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request comes back with no results: nothing was granted.
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            // The results are AND-folded, so a single denial fails the whole request. For example,
            // {GRANTED, DENIED} gives false.
            granted &= grant == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            permissinSucceed(requestCode);
        } else {
            permissionFailing(requestCode);
        }
    }

    /**
     * Empty hook that subclasses override to continue once the permissions are held, whether they
     * were already granted or granted by the user.
     */
    public void permissinSucceed(int requestCode) {
    }

    /**
     * The default failure hook only logs; overriding replaces it.
     */
    public void permissionFailing(int requestCode) {
        LogUtils.e("获取权限失败");
    }
}
