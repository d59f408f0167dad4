/*
 * Keeps a draggable floating button on screen above other apps while running as a foreground
 * service. onCreate makes the service foreground, inflates the widget, adds it to the window
 * manager and wires its touch handling; the shared layoutParams field holds the position that
 * drags change and updateViewLayout applies. A short tap opens the splash screen, the close icon
 * stops the service, and onDestroy removes the view.
 */
package com.jalnoria.eber.driver.services;

import al.speedtaxi.driverapp.R;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationCompat;

import com.jalnoria.eber.driver.SplashScreenActivity;

public class FloatWidgetService extends Service {

    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private View floatView;

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The service is made foreground before adding the overlay, with a channel-backed
        // notification from Android 8 and an empty one before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        } else {
            startForeground(1, new Notification());
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        floatView = inflater.inflate(R.layout.layout_floating_widget, null, false);

        // Android 8 and later allow only TYPE_APPLICATION_OVERLAY for windows drawn over other
        // apps.
        int windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;

        // FLAG_NOT_FOCUSABLE lets key input keep going to the app underneath while the widget is
        // shown.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // With START and TOP gravity, x and y are offsets from the top-left corner, so the widget
        // starts at the left edge 100 pixels down.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 100;

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(floatView, layoutParams);

        AppCompatImageView icClose = floatView.findViewById(R.id.ivClose);
        icClose.setOnClickListener(this::closeWidget);

        floatView.findViewById(R.id.layoutContainer).setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float touchStartX;
            private float touchStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The window position and raw finger position are saved on press so moves
                        // are applied relative to them.
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_UP:

                        int Xdiff = (int) (event.getRawX() - touchStartX);
                        int Ydiff = (int) (event.getRawY() - touchStartY);
                        // a release close to the touch start counts as a tap
                        if (Math.abs(Xdiff) < 10 && Math.abs(Ydiff) < 10) {
                            Intent splashIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(splashIntent);
                        }
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Adds the finger's travel to the saved start: from (0, 100), moving 30
                        // right and 20 down places the widget at (30, 120).
                        layoutParams.x = initialX + (int) (event.getRawX() - touchStartX);
                        layoutParams.y = initialY + (int) (event.getRawY() - touchStartY);

                        windowManager.updateViewLayout(floatView, layoutParams);
                        return true;

                }
                // Other actions, such as cancel, are not consumed.
                return false;
            }
        });
    }

    private void closeWidget(View view) {
        // Stopping the service leads to onDestroy, which removes the floating view.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is removed from the window manager so it does not stay on screen after the
        // service ends.
        if (floatView != null) windowManager.removeView(floatView);
    }

    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String chId = "floatingButton";
            // IMPORTANCE_NONE keeps the channel's notification from being shown, while still
            // giving startForeground the notification it needs.
            NotificationChannel notificationChannel = new NotificationChannel(
                    chId,
                    "Floating Button",
                    NotificationManager.IMPORTANCE_NONE);

            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, chId);
            notificationBuilder.setOngoing(true)
                    .setContentTitle("App is running in background")
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE);

            Notification notification = notificationBuilder.build();
            startForeground(2, notification);
        }
    }
}
