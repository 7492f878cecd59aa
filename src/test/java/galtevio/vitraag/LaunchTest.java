/*
 * Drives the app from its launcher start through its first screens and checks what a user sees.
 * The first test covers the first-run data import and the Disclaimer. Others cover the main
 * screen's day, sun times, charts and menu, the location search, sharing, the website menu item,
 * and the About and FAQ screens. Each test uses the base class helpers: an activity is built from
 * the intent the previous screen started, and results are handed back by hand. Tests that read
 * times first fix the device clock with clockReads, so sunrise, sunset and the current choghadiya
 * are checked at a known hour.
 */
package galtevio.vitraag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchImportsTheDataThenAgreeOpensMain() {
        Intent next = launchAndAgree();

        // The import's progress dialog is the first dialog shown in the test, before the
        // Disclaimer alert.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage().toString());
        // The stored database_date preference and a row for the last checked day show that the
        // bundled data was imported; the location list, the scheduled alarm and the Disclaimer
        // come from the same first start.
        assertEquals("20230626", Common.getPreference(context, "database_date", "0"));
        assertNotNull(new DatabaseHandler(context).getDateDetail("2028-12-31"));
        assertEquals(40, Common.locationList.size());
        assertNotNull(shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void secondLaunchDoesNotImportAgain() {
        launchAndAgree();
        // Deleting one imported row makes a second import visible, because an import on the second
        // launch would put the row back.
        new DatabaseHandler(context).getWritableDatabase().execSQL("DELETE FROM tblCalendar WHERE date='2028-12-31'");

        Intent next = launchAndAgree();

        assertNull(new DatabaseHandler(context).getDateDetail("2028-12-31"));
        // Shown dialogs add up across both launches, so exactly one ProgressDialog means only the
        // first launch showed the loading dialog.
        long progressDialogs = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
        assertEquals(1, progressDialogs);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTodayForTheCity() throws Exception {
        // At noon the date label reads "Today" and the current choghadiya lies in the daytime
        // list, which the summary check below filters.
        clockReads(12, 0);
        startAt("Ahmedabad");

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        CalendarItem day = new DatabaseHandler(context).getDateDetail(today);
        assertEquals("Today", text(main, R.id.textViewDate));
        assertEquals(day.tithi, text(main, R.id.textViewTithi));
        // The swastik icon follows the day's shubhAshubh flag, and the fast icon follows
        // Common.IsGreenDay for the same CalendarItem.
        assertEquals(day.shubhAshubh, main.findViewById(R.id.imageViewswastik).isShown());
        assertEquals(Common.IsGreenDay(day), main.findViewById(R.id.imageViewFastIcon).getVisibility() == 0);
        String[] sunrise = text(main, R.id.textViewSunrise).split("\n");
        String[] sunset = text(main, R.id.textViewSunset).split("\n");
        assertEquals("Sunrise", sunrise[0]);
        assertEquals("Sunset", sunset[0]);
        // Shown times are parsed back to minutes since midnight and must fall strictly inside
        // two-hour windows: 345 to 465 for sunrise and 1065 to 1185 for sunset.
        assertTrue(sunrise[1], minutes(sunrise[1]) > 5 * 60 + 45 && minutes(sunrise[1]) < 7 * 60 + 45);
        assertTrue(sunset[1], minutes(sunset[1]) > 17 * 60 + 45 && minutes(sunset[1]) < 19 * 60 + 45);
        assertEquals("AHM", text(main, R.id.textViewLocation));
        int[] at = new int[2];
        main.findViewById(R.id.textViewDate).getLocationInWindow(at);
        // The date label's top in the window must be at or below the action bar's height, so the
        // bar does not cover it.
        assertTrue(at[1] >= main.getActionBar().getHeight());
        // Index 0 means pg4 is the wrapper's first child, drawn before its siblings.
        assertEquals(0, ((android.view.ViewGroup) main.findViewById(R.id.relativeLayoutChartWrapper)).indexOfChild(main.pg4));
        assertEquals(7, countSlices(main.pg));
        assertEquals(8, countSlices(main.pg2));
        assertEquals(3, countSlices(main.pg3));
        ChoghadiyaItem current = MainActivity.currentChoghadiyaDay.stream().filter(c -> c.isCurrent).findFirst().get();
        assertEquals(current.name + " " + current.time, text(main, R.id.textViewCurrentSummary));

        ListView menu = main.findViewById(R.id.listMenu);
        assertEquals(7, menu.getAdapter().getCount());
        TextView subtitle = menu.getAdapter().getView(0, null, menu).findViewById(R.id.artist);
        // The first menu row's subtitle must be in Gujarati script.
        assertTrue(subtitle.getText().toString(), subtitle.getText().toString().startsWith("જૈન"));

        // A touch on the scroll view sets the Next background; clicking the next/prev strip then
        // swaps it to the Prev drawable.
        main.scrollView1.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(R.drawable.next, shadowOf(main.findViewById(R.id.textViewNext).getBackground()).getCreatedFromResId());
        main.findViewById(R.id.linearLayoutNextPrev).performClick();
        assertEquals(R.drawable.prev, shadowOf(main.findViewById(R.id.textViewNext).getBackground()).getCreatedFromResId());

        // With the Choreographer paused, idling the main looper for 11 seconds moves the clock and
        // lets the timed update run at least once, after which pg4 holds one slice.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(main.nCounter >= 1);
        assertEquals(1, countSlices(main.pg4));
    }

    /**
     * Counts slices by asking for index 0, 1, 2 and so on until getSlice throws
     * IndexOutOfBoundsException; for a three-slice graph the call for index 3 fails and 3 is
     * returned.
     */
    static int countSlices(com.echo.holographlibrary.PieGraph graph) {
        int n = 0;
        try {
            while (true) {
                graph.getSlice(n);
                n++;
            }
        } catch (IndexOutOfBoundsException end) {
            return n;
        }
    }

    @Test
    public void locationSearchFiltersAndAPickRecomputesTheSun() {
        clockReads(12, 0);
        startAt("Ahmedabad");
        String ahmedabadSunrise = text(main, R.id.textViewSunrise);

        main.findViewById(R.id.textViewLocation).performClick();
        // Peeking leaves the intent queued so opened can consume it, while the test keeps the same
        // intent for returnTo.
        Intent started = shadowOf(main).peekNextStartedActivity();
        LocationActivity location = opened(main, LocationActivity.class);
        ListView list = location.findViewById(R.id.listView1);
        // The first row is drawn with a plain red ColorDrawable background.
        ColorDrawable current = (ColorDrawable) list.getAdapter().getView(0, null, list).getBackground();
        assertEquals(Color.RED, current.getColor());

        ((EditText) location.findViewById(R.id.editTextSearch)).setText("Mum");
        // Idling every non-main looper and then the main one lets work posted by the text change
        // finish before the count is read; "Mum" must leave one row.
        waitForAllLoopers();
        assertEquals(1, list.getAdapter().getCount());
        tap(list, 0);

        assertEquals("Location 'Mumbai' selected.", ShadowToast.getTextOfLatestToast());
        // Picking a city shows a toast naming it, stores its timezone preference and marks the
        // location as configured.
        assertEquals("23", Common.getPreference(context, "timezone", ""));
        assertEquals("1", Common.getPreference(context, "_Is_Location_Configured", "0"));
        // Returning RESULT_OK makes the main screen show the new city's code and a different
        // sunrise text.
        returnTo(main, started, location);
        assertEquals("MUM", text(main, R.id.textViewLocation));
        assertNotEquals(ahmedabadSunrise, text(main, R.id.textViewSunrise));
    }

    @Test
    public void shareOffersTheAppText() {
        startAt("Surat");
        main.findViewById(R.id.imageViewShare).performClick();

        // Share starts a chooser that wraps an ACTION_SEND intent whose text carries the app's
        // store id.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=galtevio.vitraag"));
    }

    @Test
    public void ourWebsiteOpensTheSiteOrToastsWithoutABrowser() {
        startAt("Surat");
        ListView menu = main.findViewById(R.id.listMenu);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the first tap on menu row 6 takes the no-browser path and toasts.
        shadowOf(main.getApplication()).checkActivities(true);
        tap(menu, 6);
        assertEquals("Couldn't connect to internet", ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.community-site.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registering a resolver for this exact VIEW intent lets the second tap start it.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(view, browser);
        tap(menu, 6);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.community-site.example/", opened.getDataString());
    }

    @Test
    public void aboutAndFaqOpen() {
        startAt("Surat");
        main.findViewById(R.id.textViewAbout).performClick();
        // opened asserts the started class, builds that activity from the intent and returns it,
        // so a non-null content view shows the screen came up.
        assertNotNull(opened(main, AboutActivity.class).findViewById(android.R.id.content));
        main.findViewById(R.id.textViewFAQ).performClick();
        assertNotNull(opened(main, FaqActivity.class).findViewById(android.R.id.content));
    }
}
