/*
 * Schedules and cancels the repeating alarm that wakes NotificationEventReceiver. setupAlarm
 * registers an hourly alarm starting at the next whole hour. cancelAlarm rebuilds an equal
 * PendingIntent so AlarmManager can match and remove that alarm.
 */
package galtevio.vitraag;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class NotificationUtils {

    /**
     * Both methods must use this request code and the same receiver intent; otherwise cancelAlarm
     * would not match the scheduled alarm.
     */
    private static final int ALARM_REQUEST_CODE = 1001;

    public static void setupAlarm(Context context) {
        try {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            
            Intent intent = new Intent(context, NotificationEventReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Set up to trigger every hour (3600000 ms)
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Example: at 14:37:12 this gives 15:37:12, and the next two lines turn it into
            // 15:00:00; the milliseconds field is left as it was.
            calendar.add(Calendar.HOUR_OF_DAY, 1); // Trigger at the next whole hour
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            
            // RTC_WAKEUP counts in wall-clock time and wakes the device to deliver the broadcast.
            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 3600000, pendingIntent);
            Log.d("NotificationUtils", "Hourly alarm scheduled");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void cancelAlarm(Context context) {
        try {
            Log.d("NotificationUtils", "Cancelling alarm");
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, NotificationEventReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, ALARM_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pendingIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
