package galtevio.vitraag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;


import galtevio.vitraag.databaselayer.LocationItem;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app the way a user does: launcher, import, Disclaimer, Agree, location. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Captured once when the class loads, so every test can put back the zone that clockReads
     * changes.
     */
    static final TimeZone DEVICE_ZONE = TimeZone.getDefault();

    final Context context = RuntimeEnvironment.getApplication();
    LandingActivity landing;
    MainActivity main;

    @Before
    public void runAsyncTasksInline() {
        // AsyncTask bodies run on the calling thread, so their results exist as soon as the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // frames (the endless background animation) wait for the clock instead of moving it
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(DEVICE_ZONE);
    }

    /** Sets the device's time zone so that its clock reads hour:minute now, at the start of a minute. */
    static void clockReads(int hour, int minute) {
        // In the last 10 s of a minute, wait until 100 ms into the next one so the test cannot
        // cross a minute boundary. At :55.000 this sleeps 5,100 ms.
        if (System.currentTimeMillis() % 60000 > 50000) {
            sleep(60000 - System.currentTimeMillis() % 60000 + 100);
        }
        // UTC minutes since midnight, 0..1439.
        long utc = System.currentTimeMillis() / 60000 % 1440;
        // The offset wraps into -719..720 minutes. To read 12:00 at 18:00 UTC: floorMod(720 -
        // 1080, 1440) = 1080, which is over 720, so it becomes -360 and the zone is GMT-06:00.
        long offset = Math.floorMod(hour * 60 + minute - utc, 1440);
        if (offset > 720) {
            offset -= 1440;
        }
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Minutes since midnight of a shown "hh:mm aa" time. */
    static int minutes(String time) throws java.text.ParseException {
        // With "hh" and "aa", 12:30 AM gives hour 0. Locale.US makes AM/PM parse.
        java.util.Date d = new java.text.SimpleDateFormat("hh:mm aa", java.util.Locale.US).parse(time);
        return d.getHours() * 60 + d.getMinutes();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs what is due on the main thread, with one frame for layout. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Launcher start; returns the intent that "Agree" on the Disclaimer starts. */
    Intent launchAndAgree() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        landing = Robolectric.buildActivity(LandingActivity.class, launcher).setup().get();
        // Main-thread work due within two seconds runs first. After that the Disclaimer must be
        // the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(landing).getNextStartedActivity();
    }

    /** Fresh install up to the main screen, with the first-run location screen answered by city. */
    MainActivity startAt(String city) {
        main = Robolectric.buildActivity(MainActivity.class, launchAndAgree()).setup().get();
        Intent locationIntent = shadowOf(main).getNextStartedActivity();
        pickCity(Robolectric.buildActivity(LocationActivity.class, locationIntent).setup().get(), city);
        // The location screen's result reaches main as cancelled, with no data. The city itself
        // was already stored by the pick.
        shadowOf(main).receiveResult(locationIntent, Activity.RESULT_CANCELED, null);
        idle();
        return main;
    }

    static void pickCity(LocationActivity location, String city) {
        ListView list = location.findViewById(R.id.listView1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((LocationItem) list.getAdapter().getItem(i)).City.equals(city)) {
                // The view is null and the id equals the position.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no city " + city);
    }

    /** Opens what the main screen started for the given request and returns it. */
    <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the next started intent targets the expected class; the intent is consumed
        // either way.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnTo(Activity from, Intent started, Activity finished) {
        // The finished screen must have called finish() before its result is delivered.
        org.junit.Assert.assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, null);
        idle();
    }

    /** The fragment of the given type that the main screen's pager shows. */
    <T> T page(Class<T> type) {
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Taps a row of a list as a user does. */
    static void tap(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Background loopers idle first, so the work they post back to the main thread is there for
     * the final idle().
     */
    static void waitForAllLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        idle();
    }
}
