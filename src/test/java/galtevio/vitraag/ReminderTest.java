/*
 * Robolectric tests of the reminder feature: the settings screen, the hourly repeating alarm, the
 * broadcast receiver's checks, the foreground service and the work-based service. Every test
 * checks its result in Android state rather than in return values. It reads scheduled alarms and
 * posted notifications through Robolectric shadows, saved settings through Common.getPreference,
 * and calendar rows through DatabaseHandler. tomorrowIsGreenWithAnEvent writes the rows a reminder
 * reports on, and assertTomorrowsRemindersPosted checks the two notifications those rows should
 * produce.
 */
package galtevio.vitraag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.Switch;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class ReminderTest extends AppTestBase {

    /**
     * Shadow of the context's AlarmManager, through which the tests see and fire the alarms the
     * app scheduled.
     */
    ShadowAlarmManager alarms() {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    List<String> posted() {
        // Each notification becomes "title: text", so assertions compare plain strings. A missing
        // extra shows up as the word "null", because string concatenation turns null into "null".
        List<String> lines = new ArrayList<>();
        for (Notification n : shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications()) {
            lines.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        return lines;
    }

    /** Makes tomorrow a green tithi (Posh Sud 8) with an event, 15 hours ahead of a 09:00 clock. */
    void tomorrowIsGreenWithAnEvent() {
        Calendar tomorrow = Calendar.getInstance();
        // Adding 15 hours to 09:00 gives 00:00 on the next date, and adding it to 09:30 gives
        // 00:30, so both clock settings used below resolve to the same next-day date.
        tomorrow.add(Calendar.HOUR, 15);
        // The UPDATE only touches a row whose date text equals this exact yyyy-MM-dd form, so the
        // pattern and Locale.US keep the digits in the stored form.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        new DatabaseHandler(context).getWritableDatabase().execSQL("UPDATE tblCalendar SET gujaratiDayTxt2='Sud', "
                + "gujaratiDayTxt3='8', tithi='Posh Sud 8' WHERE date=?", new Object[] {date});
        // In Java source "\\n" is a backslash followed by n, and SQL keeps it as those two
        // characters. The reminder check expects a real newline, so the event text must be
        // converted somewhere between storage and display.
        new DatabaseHandler(context).getWritableDatabase().execSQL("INSERT INTO tblEvents VALUES (?, 'Posh Dashmi\\nParshvanath Janma')", new Object[] {date});
    }

    void assertTomorrowsRemindersPosted() {
        // The list is rebuilt for the message so that a failure prints every posted notification.
        assertTrue(posted().toString(), posted().contains("Vitraag - Tithi Reminder: Tomorrow is Posh Sud 8"));
        assertTrue(posted().toString(), posted().contains("Vitraag - Kalyanak Reminder: Tomorrow is Posh Dashmi\nParshvanath Janma"));
    }

    int icon() {
        // Compares the resource id the drawable was loaded from, which tells the on icon from the
        // off icon without comparing bitmaps.
        return shadowOf(((ImageView) main.findViewById(R.id.imageViewNotification)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void notificationSettingsWrapTheHoursAndSaveOrCancel() {
        startAt("Mumbai");
        main.findViewById(R.id.imageViewNotification).performClick();
        // The launch intent is captured here so that returnTo can hand it back when the settings
        // screen closes.
        Intent started = shadowOf(main).peekNextStartedActivity();
        NotificationActivity settings = opened(main, NotificationActivity.class);
        assertTrue(((Switch) settings.findViewById(R.id.switchNotification)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.switchNotificationkey)).isChecked());
        // Defaults on a fresh start are: main switch on, event switch off, and a 15-hour lead.
        assertEquals("15 Hrs", text(settings, R.id.textView1));
        // Hours run from 0 to 24 and button2 steps upwards. From 15, nine presses reach 24 and the
        // tenth wraps to 0.
        for (int i = 0; i < 10; i++) {
            settings.findViewById(R.id.button2).performClick();
        }
        assertEquals("0 Hrs", text(settings, R.id.textView1));
        // button1 steps downwards, so from 0 it wraps round to 24.
        settings.findViewById(R.id.button1).performClick();
        assertEquals("24 Hrs", text(settings, R.id.textView1));
        for (int i = 0; i < 16; i++) {
            settings.findViewById(R.id.button1key).performClick();
        }
        // The second counter wraps the same way: sixteen presses of its down button land on 24,
        // and one press of its up button wraps back to 0.
        assertEquals("24 Hrs", text(settings, R.id.textView1key));
        settings.findViewById(R.id.button2key).performClick();
        assertEquals("0 Hrs", text(settings, R.id.textView1key));
        ((Switch) settings.findViewById(R.id.switchNotificationkey)).setChecked(true);
        settings.findViewById(R.id.buttonSave).performClick();

        // Settings are stored as strings, and the event switch is saved as "1".
        assertEquals("24", Common.getPreference(context, "notificationhour", ""));
        assertEquals("1", Common.getPreference(context, "kalyanak-notification", ""));
        assertEquals("0", Common.getPreference(context, "kalyanak-notificationhour", ""));
        // Saving schedules an alarm that repeats every 3,600,000 ms, which is one hour. Its first
        // trigger falls on a whole hour, matching the on-the-hour check in the receiver.
        ShadowAlarmManager.ScheduledAlarm hourly = alarms().peekNextScheduledAlarm();
        assertEquals(3600000, hourly.getIntervalMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(hourly.getTriggerAtMs());
        assertEquals(0, first.get(Calendar.MINUTE));
        assertEquals(0, first.get(Calendar.SECOND));
        returnTo(main, started, settings);
        assertEquals(R.drawable.btn_notifi_on, icon());

        main.findViewById(R.id.imageViewNotification).performClick();
        NotificationActivity cancelled = opened(main, NotificationActivity.class);
        // This change must not be stored: Cancel closes the screen and the saved hour stays 24.
        cancelled.findViewById(R.id.button2).performClick();
        cancelled.findViewById(R.id.buttonCancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals("24", Common.getPreference(context, "notificationhour", ""));

        main.findViewById(R.id.imageViewNotification).performClick();
        started = shadowOf(main).peekNextStartedActivity();
        NotificationActivity off = opened(main, NotificationActivity.class);
        ((Switch) off.findViewById(R.id.switchNotification)).setChecked(false);
        ((Switch) off.findViewById(R.id.switchNotificationkey)).setChecked(false);
        off.findViewById(R.id.buttonSave).performClick();
        // With both switches off, saving leaves no alarm scheduled at all.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        returnTo(main, started, off);
        assertEquals(R.drawable.btn_notifi_off, icon());
    }

    @Test
    public void hourlyAlarmRemindsOfTomorrowsGreenTithiAndEvent() {
        launchAndAgree();
        Common.setPreference(context, "kalyanak-notification", "1");
        // Fires at 09:00 exactly, which the receiver requires; see the 09:30 case in the next
        // test.
        clockReads(9, 0);
        tomorrowIsGreenWithAnEvent();

        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // The alarm's work may be queued rather than run at once, so the queue is drained before
        // checking notifications.
        idle();

        assertTomorrowsRemindersPosted();
    }

    @Test
    public void reminderWaitsForTheHourTheSwitchAndAGreenDay() {
        launchAndAgree();
        Intent alarm = new Intent(context, NotificationEventReceiver.class);
        // First case: the receiver is called at half past the hour with both switches on, and
        // nothing is posted.
        clockReads(9, 30);
        tomorrowIsGreenWithAnEvent();
        Common.setPreference(context, "kalyanak-notification", "1");
        new NotificationEventReceiver().onReceive(context, alarm);
        assertEquals(new ArrayList<String>(), posted());

        clockReads(9, 0);
        // Second case: on the hour but with both switches off, and nothing is posted.
        Common.setPreference(context, "notification", "0");
        Common.setPreference(context, "kalyanak-notification", "0");
        new NotificationEventReceiver().onReceive(context, alarm);
        assertEquals(new ArrayList<String>(), posted());

        Common.setPreference(context, "notification", "1");
        // Third case: the tithi switch is on again, but Sud 9 is not a green tithi, and the event
        // switch is still off, so nothing is posted.
        new DatabaseHandler(context).getWritableDatabase().execSQL("UPDATE tblCalendar SET gujaratiDayTxt3='9' WHERE tithi='Posh Sud 8'");
        new NotificationEventReceiver().onReceive(context, alarm);
        assertEquals(new ArrayList<String>(), posted());
    }

    @Test
    public void notificationServiceRunsInTheForegroundUntilStopped() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class,
                new Intent(context, NotificationService.class)).create().startCommand(0, 1);
        NotificationService service = controller.get();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Vitraag Notification", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Stop", shown.actions[0].title.toString());
        // Starting the service also schedules the same hourly alarm that saving the settings does.
        assertEquals(3600000, alarms().peekNextScheduledAlarm().getIntervalMs());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The intent wrapped in the notification's Stop action is delivered again as start id 2.
        // The service must then stop itself and leave the foreground.
        Intent stop = shadowOf(shown.actions[0].actionIntent).getSavedIntent();
        controller.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void reminderWorkPostsTheSameReminders() {
        launchAndAgree();
        Common.setPreference(context, "kalyanak-notification", "1");
        clockReads(9, 0);
        tomorrowIsGreenWithAnEvent();

        NotificationIntentService service = Robolectric.buildService(NotificationIntentService.class).create().get();
        // onHandleWork is called directly on the calling thread, so the notifications are already
        // posted when it returns.
        service.onHandleWork(NotificationIntentService.createIntentStartNotificationService(context));

        assertTomorrowsRemindersPosted();
        Notification n = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("ACTION_DELETE", shadowOf(n.deleteIntent).getSavedIntent().getAction());
        // The notification's channel id must name a channel registered with NotificationManager.
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(n.getChannelId()));
    }
}
