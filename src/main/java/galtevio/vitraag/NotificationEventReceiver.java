/*
 * Posts reminder notifications when the hourly alarm broadcast arrives. onReceive checks two
 * groups of stored settings, one for tithi reminders and one for kalyanak events. For each enabled
 * group it adds the configured lead hours to the current time. If the result lands on midnight, it
 * looks up that date in the database and passes a fixed id to processStartNotification.
 * processStartNotification makes sure the channel exists, builds a notification that opens
 * LandingActivity when tapped, and posts it.
 */
package galtevio.vitraag;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NotificationEventReceiver extends BroadcastReceiver {

    /**
     * Package-visible; the channel creation and the builder both use this id, so the two must
     * match.
     */
    static final String CHANNEL_ID = "default";
    /**
     * The two ids are distinct, so a tithi and a kalyanak notification can show side by side,
     * while a later post with the same id replaces the earlier one. Each id also serves as the
     * request code of its tap intent.
     */
    private static final int NOTIFICATION_ID_TITHI = 101;
    private static final int NOTIFICATION_ID_KALYANAK = 102;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NotificationReceiver", "Received alarm intent");
        try {
            // Settings are stored as strings. Tithi reminders default to on ("1"), and any value
            // above zero enables them. A non-numeric value throws into the outer catch, which also
            // skips the kalyanak check below.
            int notification = Integer.parseInt(Common.getPreference(context, "notification", "1"));
            if (notification > 0) {
                int notificationhour = Integer.parseInt(Common.getPreference(context, "notificationhour", "15"));
                Calendar c1 = Calendar.getInstance();
                // The offset is the lead time in hours. Example: with the default 15, a broadcast
                // at 09:00 gives c1 = 00:00 the next day. So the test below passes only during the
                // 09:00 minute, and the date looked up is tomorrow's, hence the "Tomorrow is"
                // text.
                c1.add(Calendar.HOUR, notificationhour);
                
                if (c1.get(Calendar.MINUTE) == 0 && c1.get(Calendar.HOUR_OF_DAY) == 0) {
                    DatabaseHandler dh = new DatabaseHandler(context);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    CalendarItem item = dh.getDateDetail(sdf.format(c1.getTime()));
                    if (item != null && Common.IsGreenDay(item)) {
                        processStartNotification(context, NOTIFICATION_ID_TITHI, "Tithi", "Tomorrow is " + item.tithi);
                    }
                }
            }

            // Kalyanak reminders default to off ("0") and use their own lead-hour setting,
            // computed the same way as the tithi check. They post only when getDateDetailEvents
            // returns an item flagged isEvent.
            int kalyanaknotification = Integer.parseInt(Common.getPreference(context, "kalyanak-notification", "0"));
            if (kalyanaknotification > 0) {
                int kalyanaknotificationhour = Integer.parseInt(Common.getPreference(context, "kalyanak-notificationhour", "15"));
                Calendar c2 = Calendar.getInstance();
                c2.add(Calendar.HOUR, kalyanaknotificationhour);
                
                if (c2.get(Calendar.MINUTE) == 0 && c2.get(Calendar.HOUR_OF_DAY) == 0) {
                    DatabaseHandler dh = new DatabaseHandler(context);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    CalendarItem item = dh.getDateDetailEvents(sdf.format(c2.getTime()));
                    if (item != null && item.isEvent) {
                        processStartNotification(context, NOTIFICATION_ID_KALYANAK, "Kalyanak", "Tomorrow is " + item.eventtext);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wraps NotificationIntentService's delete intent in a service PendingIntent with request code
     * 0. FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent and replaces its extras with
     * this intent's.
     */
    public static PendingIntent getDeleteIntent(Context context) {
        Intent intent = NotificationIntentService.createIntentDeleteNotification(context);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void processStartNotification(Context context, int id, String title, String message) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not add a second one, so running
                // this before every post does not duplicate it.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setContentTitle("Vitraag - " + title + " Reminder")
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND);

            Intent intent = new Intent(context, LandingActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pIntent);

            manager.notify(id, builder.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
