/*
 * Runs as a foreground service with an ongoing notification, and on each ordinary start sets up
 * the alarm through NotificationUtils.setupAlarm. onStartCommand always enters the foreground
 * first. It then stops itself for ACTION_STOP_SERVICE, which the notification's Stop button sends;
 * otherwise it schedules the alarm and asks to be restarted.
 */
package galtevio.vitraag;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class NotificationService extends Service {
    public static final String ACTION_STOP_SERVICE = "galtevio.vitraag.ACTION_STOP_SERVICE";

    /**
     * Because the foreground call comes first, a stop request posts the notification before
     * removing it. A restart after START_STICKY delivers a null intent, which takes the else
     * branch and sets the alarm again.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundServiceWithNotification();
        // Check if the action is to stop the service
        if (intent != null && ACTION_STOP_SERVICE.equals(intent.getAction())) {
            // Stop the foreground service and remove the notification
            stopForeground(true);
            stopSelf();
            // START_NOT_STICKY keeps the system from recreating the service after this stop.
            return START_NOT_STICKY;
        }
        else {
            // Setup the alarm manager for notifications
            NotificationUtils.setupAlarm(getApplicationContext());
            Log.d("SERVICE", "started");
            return START_STICKY;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        // Setup the alarm manager for notifications
        NotificationUtils.setupAlarm(getApplicationContext());
        Log.d("SERVICE", "rebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("SERVICE", "unbind");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("SERVICE", "bind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("SERVICE", "onDestroy");
        // Call super.onDestroy()
        super.onDestroy();
    }

    /**
     * Posts the ongoing notification with ID 1 on a low-importance channel; any failure is only
     * printed.
     */
    private void startForegroundServiceWithNotification() {
        try {
            // Create an intent to open the app when the notification is tapped
            Intent notificationIntent = new Intent(this, LandingActivity.class);
            // CLEAR_TASK with NEW_TASK clears the task LandingActivity would join before starting
            // it fresh.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

            // Create an intent to stop the service
            Intent stopIntent = new Intent(this, NotificationService.class);
            stopIntent.setAction(ACTION_STOP_SERVICE);
            // Request code 0 is reused here, but this PendingIntent targets the service rather
            // than an activity, so it does not collide with the one above.
            PendingIntent stopPendingIntent = PendingIntent.getService(
                    this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Define the miniature notification channel
                NotificationChannel miniNotificationChannel = new NotificationChannel("vitraag_notify_channel",
                        "Notification Service", NotificationManager.IMPORTANCE_LOW);
                NotificationManager mgr = getSystemService(NotificationManager.class);
                mgr.createNotificationChannel(miniNotificationChannel);
            }

            // Start the service as a foreground service
            startForeground(1, new NotificationCompat.Builder(this, "vitraag_notify_channel")
                    .setContentTitle("Vitraag Notification")
                    .setContentText("Running notification service")
                    .addAction(R.drawable.ic_stop, "Stop", stopPendingIntent)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .build());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
