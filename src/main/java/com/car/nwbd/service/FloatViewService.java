/*
 * Shows one draggable overlay view while this service runs; a tap opens the stored page. The view
 * and window manager are kept in static fields so the static show, hide and remove calls reach the
 * running service's view. onStartCommand creates the view once, floatView is set only after
 * addView succeeds, and removeFloatView (also run by onDestroy) detaches it and clears the field.
 */
package com.car.nwbd.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.LogUtils;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.main.activity.GoToNextActivity;

/**
 * Floating entry over the app's screens: it can be dragged, and a tap opens the page stored in
 * the preferences urlFloat/titleFloat. The static calls do nothing while no view is shown.
 */
public class FloatViewService extends Service {
    private static WindowManager windowManager;
    private static View floatView;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated start while the view exists adds nothing, so this path keeps at most one
        // view.
        if (floatView == null) {
            createFloatView();
        }
        // Not recreated after the system kills it; the view returns only on a new start.
        return START_NOT_STICKY;
    }

    private void createFloatView() {
        // From API 23 an overlay needs this permission, and without it addView would fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            LogUtils.e("FloatViewService: no overlay permission");
            return;
        }
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26; earlier versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        // The window takes no focus and passes outside touches on, so the screens below stay
        // usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Example: 1080 px wide at density 3 gives x = 1080 - 192 = 888, which is 64 dp from the
        // right edge; a height of 2400 gives y = 1600.
        params.x = metrics.widthPixels - (int) (64 * metrics.density);
        params.y = metrics.heightPixels * 2 / 3;

        final View view = LayoutInflater.from(this).inflate(R.layout.float_view_service, null);
        final int touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downRawX, downRawY;
            private int startX, startY;
            private boolean dragged;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw coordinates are relative to the screen, so they stay steady while
                        // the window moves under the finger.
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragged = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downRawX;
                        float dy = event.getRawY() - downRawY;
                        // Once dragging starts it lasts until the next down. Example: with a slop
                        // of 24, a 10 px move leaves the view in place and the press still counts
                        // as a tap; a 30 px move drags it 30 px.
                        if (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            dragged = true;
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            // Skips the update once the view has been removed, since a detached
                            // view cannot be updated.
                            if (floatView == v && windowManager != null) {
                                windowManager.updateViewLayout(v, params);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragged) {
                            // onTouch consumes every press, so the click listener runs only
                            // through this call.
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFloatPage();
            }
        });
        try {
            windowManager.addView(view, params);
            // Set only on success, so after a failed add the next start tries again.
            floatView = view;
        } catch (RuntimeException e) {
            LogUtils.e("FloatViewService: " + e.getMessage());
        }
    }

    private void openFloatPage() {
        String url = PreferenceUtils.getPrefString(this, "urlFloat", "");
        // With no stored url, a tap does nothing.
        if (url.length() == 0) {
            return;
        }
        Intent intent = new Intent(this, GoToNextActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", PreferenceUtils.getPrefString(this, "titleFloat", ""));
        // A service has no task of its own, so the activity needs a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static void visibleFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public static void goneFloatView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public static void removeFloatView() {
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (RuntimeException e) {
                LogUtils.e("FloatViewService: " + e.getMessage());
            }
        }
        // Cleared even when removal failed, so the next start builds a new view.
        floatView = null;
    }

    @Override
    public void onDestroy() {
        removeFloatView();
        super.onDestroy();
    }
}
