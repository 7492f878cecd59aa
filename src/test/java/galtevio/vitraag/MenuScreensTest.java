/*
 * Opens each screen of the main menu and checks its content and how a choice flows back to the
 * main screen. The screens covered are the Gujarati calendar, the tithi, shubh and event lists,
 * pachhakkhan texts with audio, tap lists, kalyanaks and the tirthankar grid. The menu helper taps
 * a row and peeks at the started intent; opened then builds the activity from that same intent,
 * and returnTo hands RESULT_OK back for it. Choosing a date writes MainActivity's static selected
 * date and weekday, which the main screen and its pages read once the result returns. Several
 * checks read static lists of CalendarAdapter and MainActivity directly.
 */
package galtevio.vitraag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.calender.CalendarAdapter;
import galtevio.vitraag.calender.CalendarView;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.KalyanakItem;
import galtevio.vitraag.databaselayer.PachhakkhanItem;
import galtevio.vitraag.databaselayer.TirthankarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class MenuScreensTest extends AppTestBase {
    /**
     * ymd matches the keys in CalendarItem.date and CalendarAdapter.dayString, and month matches
     * the calendar's subtitle.
     */
    final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    final SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.US);

    /** Taps the main menu's item and returns the intent it started. */
    Intent menu(int position) {
        tap((ListView) main.findViewById(R.id.listMenu), position);
        // Peeking keeps the intent queued so that opened can consume it afterwards.
        return shadowOf(main).peekNextStartedActivity();
    }

    /**
     * Maps each ASCII digit to the Gujarati digit at the same distance from Gujarati zero, so "15"
     * becomes "૧૫"; only digit strings are passed in.
     */
    static String gujaratiDigits(String number) {
        StringBuilder b = new StringBuilder();
        for (char c : number.toCharArray()) {
            b.append((char) ('૦' + c - '0'));
        }
        return b.toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void calendarShowsTheMonthInGujaratiAndSelectsADay() throws Exception {
        startAt("Palitana");
        // Queuing AsyncTask work in a list instead of running it inline lets the test run the
        // calendar's load on a thread of its own.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Intent started = menu(0);
        CalendarView calendar = opened(main, CalendarView.class);
        GridView grid = calendar.findViewById(R.id.gridview);
        // The first queued task is the calendar load; joining waits until it has finished on that
        // thread.
        Thread loader = new Thread(loads.get(0));
        loader.start();
        loader.join();
        // the loader's own thread leaves alone what the grid reads
        assertNull(grid.getAdapter());
        assertTrue(CalendarAdapter.dayString.isEmpty());
        // The executor goes back to inline; idle then runs what the finished load posted to the
        // main thread, which fills the grid.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();
        String today = ymd.format(new Date());
        CalendarItem day = new DatabaseHandler(context).getDateDetail(today);

        // The grid holds whole weeks, so its cell count divides by 7.
        assertEquals(0, grid.getAdapter().getCount() % 7);
        View cell = grid.getAdapter().getView(CalendarAdapter.dayString.indexOf(today), null, grid);
        // The cell's Gujarati number is gujaratiDayTxt3 without its " (Poonam)" or " (Amaas)"
        // suffix, written in Gujarati digits.
        String number = day.gujaratiDayTxt3.replace(" (Poonam)", "").replace(" (Amaas)", "");
        assertEquals(gujaratiDigits(number), ((TextView) cell.findViewById(R.id.gujdate)).getText().toString());
        assertEquals(day.shubhAshubh, cell.findViewById(R.id.date_icon).getVisibility() == View.VISIBLE);
        // The dot behind the Gujarati number is green_dot on a green day and ashubh_dot on any
        // other day.
        int dot = Common.IsGreenDay(day) ? R.drawable.green_dot : R.drawable.ashubh_dot;
        assertEquals(dot, shadowOf(cell.findViewById(R.id.gujdate).getBackground()).getCreatedFromResId());
        assertEquals(month.format(new Date()), text(calendar, R.id.subtitle));
        assertTrue(text(calendar, R.id.title).contains(Common.GujaratiReplaceTextOnly(day.gujaratiDayTxt1)));
        ListView kshay = calendar.findViewById(R.id.listViewKshay);
        assertEquals(new DatabaseHandler(context).getKshayList(today).size(), kshay.getAdapter().getCount());

        calendar.findViewById(R.id.next).performClick();
        // The month change shows a dialog; the test cancels it and idles twice before reading the
        // next month.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        idle();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        assertEquals(month.format(next.getTime()), text(calendar, R.id.subtitle));
        // Every cell has a child view and the last one ends within the grid, so the whole month
        // fits the w360dp-h760dp screen under native graphics.
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        assertTrue(grid.getChildAt(grid.getChildCount() - 1).getBottom() <= grid.getHeight());
        // From index 7 on, a cell whose Gujarati day is "1" must show date text ending in a dot, a
        // space and one of the two Gujarati words in the pattern; null rows are skipped.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CalendarItem row = CalendarAdapter.calList.get(i);
            TextView date = grid.getAdapter().getView(i, null, grid).findViewById(R.id.date);
            if (row != null && i >= 7 && row.gujaratiDayTxt3.equals("1")) {
                assertTrue(date.getText().toString(), date.getText().toString().matches(".*\\. (સુદ|વદ)"));
            }
        }

        // The 15th of next month is located through dayString, and that index is the grid position
        // clicked; the click writes MainActivity._currentSelectedDate.
        next.set(Calendar.DAY_OF_MONTH, 15);
        String picked = ymd.format(next.getTime());
        int position = CalendarAdapter.dayString.indexOf(picked);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        assertEquals(picked, MainActivity._currentSelectedDate);
        returnTo(main, started, calendar);
        // Once the result is back, the main screen's date label shows the picked day in "EEE, dd
        // MMM yyyy" form.
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).format(next.getTime()), text(main, R.id.textViewDate));

        menu(0);
        CalendarView again = opened(main, CalendarView.class);
        // The Today label selects today's date and closes the calendar at once.
        again.findViewById(R.id.lblToday).performClick();
        assertEquals(today, MainActivity._currentSelectedDate);
        assertTrue(again.isFinishing());
    }

    @Test
    public void calendarCellsKeepAdvancingAfterDaysWithoutData() throws Exception {
        startAt("Palitana");
        menu(0);
        CalendarView calendar = opened(main, CalendarView.class);
        // Steps back one month per click, idling after each, until the subtitle shows the month
        // under test.
        while (!text(calendar, R.id.subtitle).equals("October 2026")) {
            calendar.findViewById(R.id.previous).performClick();
            idle();
        }
        // That month's first cell has no CalendarItem, yet dayString still holds a date for it.
        assertNull(CalendarAdapter.calList.get(0));
        assertEquals("2026-09-27", CalendarAdapter.dayString.get(0));
        for (int i = 1; i < CalendarAdapter.dayString.size(); i++) {
            // Each later cell must be exactly one day after the one before. Rounding the
            // millisecond gap absorbs 23- or 25-hour days: 82800000 / 86400000 is about 0.96,
            // which rounds to 1.
            long gap = ymd.parse(CalendarAdapter.dayString.get(i)).getTime() - ymd.parse(CalendarAdapter.dayString.get(i - 1)).getTime();
            assertEquals(CalendarAdapter.dayString.get(i), 1, Math.round(gap / 86400000.0));
        }
    }

    @Test
    public void tithisInMonthListsFromThisMonthOnAndSelects() throws Exception {
        startAt("Palitana");
        Intent started = menu(1);
        ShubhDayActivity screen = opened(main, ShubhDayActivity.class);
        for (String tab : new String[] {"Tithis", "Shubh Days", "Events"}) {
            // Tab specs are tagged "tab" followed by the label.
            assertNotNull(shadowOf((TabHost) screen.findViewById(R.id.tabhost)).getSpecByTag("tab" + tab));
        }
        String thisMonth = month.format(new Date());
        int[] lists = {R.id.listViewGreen, R.id.listViewShubh, R.id.listViewAll};
        // In each of the three lists, the first item is a header whose tithi field holds this
        // month's "MMMM yyyy" title. Every later item is either a header or passes that list's own
        // test: green tithi, shubh day, or non-empty event text.
        for (int id : lists) {
            ListView list = screen.findViewById(id);
            assertEquals(thisMonth, ((CalendarItem) list.getAdapter().getItem(0)).tithi);
            for (int i = 1; i < list.getAdapter().getCount(); i++) {
                CalendarItem item = (CalendarItem) list.getAdapter().getItem(i);
                assertTrue(item.isHeader || (id == R.id.listViewGreen ? item.isGreenTithi
                        : id == R.id.listViewShubh ? item.shubhAshubh : item.eventtext.length() > 0));
            }
        }

        ListView green = screen.findViewById(R.id.listViewGreen);
        // Tapping the header only toasts and leaves the screen open.
        tap(green, 0);
        assertEquals("No data found.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        CalendarItem item = (CalendarItem) green.getAdapter().getItem(1);
        tap(green, 1);
        assertEquals(item.date, MainActivity._currentSelectedDate);
        // Date.getDay counts Sunday as 0, the same scale as _currentSelectedDayInt.
        assertEquals(ymd.parse(item.date).getDay(), MainActivity._currentSelectedDayInt);
        returnTo(main, started, screen);
        assertEquals(new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).format(ymd.parse(item.date)), text(main, R.id.textViewDate));
    }

    @Test
    public void pachakkhanOpensItsTextAndPlaysItsAudio() {
        startAt("Palitana");
        menu(2);
        PachhakkhanActivity list = opened(main, PachhakkhanActivity.class);
        ListView rows = list.findViewById(R.id.listView1);
        assertEquals(11, rows.getAdapter().getCount());
        // Every media source reports a 1000 ms duration, which the end label shows as "00:01".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        tap(rows, 0);
        PachhakkhanDetailActivity detail = opened(list, PachhakkhanDetailActivity.class);
        PachhakkhanItem item = (PachhakkhanItem) rows.getAdapter().getItem(0);
        assertEquals("Navkarshi", text(detail, R.id.lblTitle));
        for (String tab : new String[] {"Gujarati", "Hindi", "English"}) {
            assertNotNull(shadowOf((TabHost) detail.findViewById(R.id.tabhost)).getSpecByTag("tab" + tab));
        }
        assertEquals(item.PachhakkhanDetail.size(), ((ListView) detail.findViewById(R.id.listView1)).getAdapter().getCount());
        assertEquals("00:01", text(detail, R.id.textViewEnd));
        // The first tap on the play image starts the player and the second pauses it.
        detail.findViewById(R.id.imageViewPlay).performClick();
        assertTrue(detail.player.isPlaying());
        detail.findViewById(R.id.imageViewPlay).performClick();
        assertFalse(detail.player.isPlaying());
        // A second detail screen from the same intent starts playing and then goes through pause,
        // stop and destroy. Afterwards its player must be in the END state, and seekHandler must
        // hold no pending run callback.
        ActivityController<PachhakkhanDetailActivity> left = Robolectric.buildActivity(PachhakkhanDetailActivity.class,
                detail.getIntent()).setup();
        left.get().findViewById(R.id.imageViewPlay).performClick();
        left.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left.get().player).getState());
        assertFalse(left.get().seekHandler.hasCallbacks(left.get().run));

        // The second pachhakkhan has no audio, so the player layout is gone and the no-voice
        // message is shown.
        tap(rows, 1);
        PachhakkhanDetailActivity silent = opened(list, PachhakkhanDetailActivity.class);
        assertEquals(View.GONE, silent.findViewById(R.id.layoutPlayer).getVisibility());
        assertEquals(View.VISIBLE, silent.findViewById(R.id.lblNoVoiceMessage).getVisibility());
    }

    @Test
    public void tapListShowsItsPachhakkhanAndOpensThem() {
        startAt("Palitana");
        menu(3);
        TapAradhanaActivity taps = opened(main, TapAradhanaActivity.class);
        ListView list = taps.findViewById(R.id.listView1);
        assertEquals(6, list.getAdapter().getCount());
        tap(list, 0);
        // A tap's detail shows its tapDetail text and one row for each of its pachhakkhan names.
        TapDetailActivity detail = opened(taps, TapDetailActivity.class);
        TapAradhanaActivity.TapItem tap = (TapAradhanaActivity.TapItem) list.getAdapter().getItem(0);
        assertEquals(tap.tapDetail, text(detail, R.id.lblDetails));
        ListView names = detail.findViewById(R.id.listView1);
        assertEquals(tap.pachkkhan.size(), names.getAdapter().getCount());
        tap(names, 0);
        // Tapping a name starts the pachhakkhan detail, carrying a PachhakkhanItem under ITEM_KEY
        // whose name matches the tapped one.
        PachhakkhanItem item = (PachhakkhanItem) shadowOf(detail).getNextStartedActivity()
                .getSerializableExtra(PachhakkhanDetailActivity.ITEM_KEY);
        assertEquals(tap.pachkkhan.get(0), item.PachhakkhanName);
        // TapDetailActivity reads the static TapAradhanaActivity.current; when it is null, the
        // screen finishes during setup even without an intent.
        TapAradhanaActivity.current = null;
        assertTrue(Robolectric.buildActivity(TapDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void kalyanakSelectsItsDateWithThatWeekdaysChoghadiya() throws Exception {
        startAt("Palitana");
        Intent started = menu(4);
        KalyanakActivity screen = opened(main, KalyanakActivity.class);
        ListView list = screen.findViewById(R.id.listView1);
        // The first row is a header, and tapping it only toasts.
        assertTrue(((KalyanakItem) list.getAdapter().getItem(0)).isHeader);
        tap(list, 0);
        assertEquals("No match found.", ShadowToast.getTextOfLatestToast());

        // Menu item 1001 stores kalyanak_lang_guj as "1" and redraws names in Gujarati script; the
        // reopening at the end shows the setting lasts.
        shadowOf(screen).clickMenuItem(1001);
        idle();
        assertEquals("1", Common.getPreference(context, "kalyanak_lang_guj", "0"));
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.artist);
        assertTrue(name.getText().toString().startsWith("શ્રી"));

        // The scan starts at row 2 and stops at the first non-header row whose weekday, parsed
        // from its date string, differs from the CalendarItem's own getDay. On such a row the
        // selected weekday shows which of the two the code uses.
        int row = 1;
        CalendarItem date = null;
        while (date == null || ymd.parse(date.date).getDay() == date.getDay()) {
            KalyanakItem item = (KalyanakItem) list.getAdapter().getItem(++row);
            date = item.isHeader ? null : new DatabaseHandler(context).getDateDetailByKalyanak(item.tithi);
        }
        tap(list, row);
        int weekday = ymd.parse(date.date).getDay();
        assertEquals(date.date, MainActivity._currentSelectedDate);
        assertEquals(weekday, MainActivity._currentSelectedDayInt);
        returnTo(main, started, screen);
        // The choghadiya page must list the selected weekday's day order, as PagerTest.day
        // computes it.
        assertEquals(PagerTest.day(weekday), PagerTest.shown(page(ChoghadiyaFragment.class).listView1));
        // The events page must list a kalyanak line, show its first entry in the result text and
        // show the next arrow.
        NavakrashiFragment events = page(NavakrashiFragment.class);
        assertTrue(events.lstEventList.stream().anyMatch(e -> e.contains(" Kalyanak\n")));
        assertEquals(events.lstEventList.get(0), events.txtViewResult.getText().toString());
        assertEquals(View.VISIBLE, events.view.findViewById(R.id.ivNext).getVisibility());
        // For a date without events, Refresh empties the result text and clears its animation.
        MainActivity._currentSelectedDate = "2029-01-01";
        events.Refresh();
        assertEquals("", events.txtViewResult.getText().toString());
        assertNull(events.txtViewResult.getAnimation());

        menu(4);
        ListView again = opened(main, KalyanakActivity.class).findViewById(R.id.listView1);
        name = again.getAdapter().getView(1, null, again).findViewById(R.id.artist);
        assertTrue(name.getText().toString().startsWith("શ્રી"));
    }

    @Test
    public void tirthankarGridOpensADetailWhoseKalyanakSelectsItsDate() {
        startAt("Palitana");
        menu(5);
        TirthankarActivity grid = opened(main, TirthankarActivity.class);
        GridView view = grid.findViewById(R.id.grid_view);
        // The grid holds 24 tiles; measured at an exact width of 720 px, it lays them out in 3
        // columns.
        assertEquals(24, view.getAdapter().getCount());
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        assertEquals(3, view.getNumColumns());
        TextView name = (TextView) ((android.view.ViewGroup) view.getAdapter().getView(0, null, view)).getChildAt(1);
        assertEquals("Shri Aadinath", name.getText().toString());
        // Menu item 1001 switches tile names from English to Gujarati script.
        shadowOf(grid).clickMenuItem(1001);
        name = (TextView) ((android.view.ViewGroup) view.getAdapter().getView(0, null, view)).getChildAt(1);
        assertEquals("શ્રી આદિનાથ", name.getText().toString());

        view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
        Intent started = shadowOf(grid).peekNextStartedActivity();
        TirthankarDetailActivity detail = opened(grid, TirthankarDetailActivity.class);
        // The detail title puts the tirthankar's Gujarati number before the name.
        assertEquals("૧. શ્રી આદિનાથ", text(detail, R.id.textViewName));
        ListView kalyanaks = detail.findViewById(R.id.listViewKalyanaka);
        assertEquals(5, kalyanaks.getAdapter().getCount());
        // The loop finds the first of the five kalyanaks whose tithi maps to a calendar date; it
        // assumes at least one does.
        int row = 0;
        CalendarItem date;
        while ((date = new DatabaseHandler(context).getDateDetailByKalyanak(
                ((KalyanakItem) kalyanaks.getAdapter().getItem(row)).tithi)) == null) {
            row++;
        }
        // Tapping that kalyanak selects its date and finishes the detail with result code 1001.
        // The grid, on receiving 1001, finishes as well, so the choice travels back to the main
        // screen.
        tap(kalyanaks, row);
        assertEquals(date.date, MainActivity._currentSelectedDate);
        assertEquals(1001, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
        shadowOf(grid).receiveResult(started, 1001, null);
        assertTrue(grid.isFinishing());
    }
}
