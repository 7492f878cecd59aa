/*
 * Posts up to two reminder notifications from a background job: one for a calendar row that
 * Common.IsGreenDay accepts, and one for a row the database marks as an event. Work queued through
 * enqueueWork reaches onHandleIntent on the JobIntentService worker. That method reads on/off and
 * hour-offset preferences, shifts the current time by the offset, and queries DatabaseHandler only
 * when the shifted time lands on midnight. processStartNotification shows the result.
 */
package galtevio.vitraag;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.firebase.FirebaseApp;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NotificationIntentService extends JobIntentService {
    private static final int JOB_ID = 1;
    private static final String ACTION_START = "ACTION_START";
    private static final String ACTION_DELETE = "ACTION_DELETE";

    /**
     * Separate IDs let both reminders show side by side; posting again with the same ID replaces
     * the earlier one.
     */
    private static final int NOTIFICATION_ID_TITHI = 1;
    private static final int NOTIFICATION_ID_KALYANAK = 2;

    DatabaseHandler db;

    /**
     * Initializes Firebase for this process only when no app exists yet; a failure is printed and
     * the service still starts.
     */
    public void onCreate() {
        super.onCreate(); // if you override onCreate(), make sure to call super().
        try {
            //If there's no firebase app, initialize it
            if (FirebaseApp.getApps(this).isEmpty()) {
                FirebaseApp.initializeApp(this);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Queues the intent under the fixed JOB_ID; the library then hands it to onHandleWork on a
     * background thread.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, NotificationIntentService.class, JOB_ID, intent);
    }
    @Override
    protected void onHandleWork(Intent intent) {
        onHandleIntent(intent);
    }
    /**
     * ACTION_START is the only action onHandleIntent acts on; any other action goes straight to
     * the wake-lock release.
     */
    public static Intent createIntentStartNotificationService(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_START);
        return intent;
    }
    public static Intent createIntentDeleteNotification(Context context) {
        Intent intent = new Intent(context, NotificationIntentService.class);
        intent.setAction(ACTION_DELETE);
        return intent;
    }
    protected void onHandleIntent(Intent intent) {
        Log.d(getClass().getSimpleName(), "onHandleIntent, started handling a notification event");
        try {
            String action = intent.getAction();
            if (ACTION_START.equals(action)) {
                // Preferences are stored as strings. A non-numeric value throws, the outer catch
                // prints it, and the rest of the pass is skipped, including the event check.
                int onoff = Integer.parseInt(Common.getPreference(getApplicationContext(),"notification", "1"));
                Log.d("ALARM", onoff + " ONOFF");
                if (onoff > 0) {
                    int hour = Integer.parseInt(Common.getPreference(getApplicationContext(),"notificationhour", "15"));
                    Calendar dt = Calendar.getInstance();
                    // Example: with the default offset 15, a run at 09:00 gives 00:00 the next
                    // day, and a run at 09:30 gives 00:30.
                    dt.add(Calendar.HOUR, hour); //Add notification required hours

                    SimpleDateFormat dtFormatLog = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
                    Log.d("ALARM", dtFormatLog.format(dt.getTime()) + " ONOFF");

                    // A lookup happens only at exactly hour 0, minute 0; seconds are ignored. In
                    // the example, 09:00 posts and 09:30 posts nothing.
                    if (dt.get(Calendar.MINUTE) == 0 && dt.get(Calendar.HOUR_OF_DAY) == 0) {
                        db = new DatabaseHandler(getApplicationContext());
                        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        // The date of the shifted time, not of now, selects the database row.
                        String formattedDate = dtFormat.format(dt.getTime());
                        CalendarItem calendarItem = db.getDateDetail(formattedDate);

                        if (calendarItem != null) {
                            Log.d("ALARM", calendarItem.tithi + ">" + Common.IsGreenDay(calendarItem));
                        }
                        if (calendarItem != null && Common.IsGreenDay(calendarItem)) {
                            processStartNotification(NOTIFICATION_ID_TITHI,"Tithi", "Tomorrow is " + calendarItem.tithi);
                        }
                    }
                }
                //Events
                onoff = Integer.parseInt(Common.getPreference(getApplicationContext(),"kalyanak-notification", "0"));
                // Unlike the tithi check, this one defaults to "0", so it stays off until the
                // preference is set to a positive number.
                if (onoff > 0) {
                    int hour = Integer.parseInt(Common.getPreference(getApplicationContext(), "kalyanak-notificationhour", "15"));
                    Calendar dt = Calendar.getInstance();
                    dt.add(Calendar.HOUR, hour); //Add notification required hours

                    SimpleDateFormat dtFormatLog = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
                    Log.d("ALARM", dtFormatLog.format(dt.getTime()) + " ONOFF");

                    if (dt.get(Calendar.MINUTE) == 0 && dt.get(Calendar.HOUR_OF_DAY) == 0) {
                        db = new DatabaseHandler(getApplicationContext());
                        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                        String formattedDate = dtFormat.format(dt.getTime());
                        CalendarItem calendarItem = db.getDateDetailEvents(formattedDate);
                        // A row that exists but has isEvent false is treated like a missing row
                        // and is only logged.
                        if (calendarItem != null && calendarItem.isEvent) {
                            Log.d("ALARM-EVENTS", calendarItem.eventtext + ">" + calendarItem.isEvent);
                            processStartNotification(NOTIFICATION_ID_KALYANAK, "Kalyanak", "Tomorrow is " + calendarItem.eventtext);
                        }
                        else {
                            Log.d("ALARM-EVENTS", "NULLL");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs on every path, exceptions included, and releases any wake lock a
            // WakefulBroadcastReceiver attached to this intent.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
    /**
     * Tapping the notification opens LandingActivity, and dismissing it fires
     * NotificationEventReceiver's delete intent; any failure is printed and nothing is shown.
     */
    private void processStartNotification(int notificationID,String title, String message) {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationEventReceiver.CHANNEL_ID);
            builder.setContentTitle("Vitraag - " + title + " Reminder")
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setDefaults(NotificationCompat.DEFAULT_SOUND);

            // Using notificationID as the request code keeps the two tap intents distinct
            // PendingIntents.
            PendingIntent pending = PendingIntent.getActivity(
                    this,
                    notificationID,
                    new Intent(this, LandingActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            builder.setContentIntent(pending);
            // delete action
            builder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(this));
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // From Android O a notification shows only on an existing channel, so the channel is
            // created before notify; creating it again is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(NotificationEventReceiver.CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
            }
            notificationManager.notify(notificationID, builder.build());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void processDeleteNotification(Intent intent) {
    }
}
