/*
 * Checks the main screen's pager pages against values the test computes itself: the six
 * pachhakkhan times from sunrise and sunset, and the choghadiya names for a weekday's day and
 * night. LORDS, with DAY_START and NIGHT_START, gives the expected order: day slots move one name
 * forward each time, night slots go back two. shown reads what a list actually displays. Each test
 * fixes the clock first, so the current entries and the night mode are checked at noon, 3 am or 10
 * pm.
 */
package galtevio.vitraag;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import galtevio.vitraag.databaselayer.PachhakkhanItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class PagerTest extends AppTestBase {
    static final String[] LORDS = {"Udveg", "Chal", "Labh", "Amrut", "Kaal", "Shubh", "Rog"};
    // first day and night choghadiya of Sun..Sat, as indexes of LORDS
    static final int[] DAY_START = {0, 3, 6, 2, 5, 1, 4};
    /**
     * First night choghadiya of each weekday, Sunday first, as an index into LORDS.
     */
    static final int[] NIGHT_START = {5, 1, 4, 0, 3, 6, 2};

    /**
     * Eight day slots from the weekday's start, one name forward each and wrapping at seven. For
     * Monday (1), start 3 gives Amrut, Kaal, Shubh, Rog, Udveg, Chal, Labh, Amrut.
     */
    static List<String> day(int weekday) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            names.add(LORDS[(DAY_START[weekday] + i) % 7]);
        }
        return names;
    }

    /**
     * Eight night slots, each two names back, with floorMod keeping the index within 0 to 6. For
     * Sunday (0), start 5 gives Shubh, Amrut, Chal, Rog, Kaal, Labh, Udveg, Shubh.
     */
    static List<String> night(int weekday) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            names.add(LORDS[Math.floorMod(NIGHT_START[weekday] - 2 * i, 7)]);
        }
        return names;
    }

    static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ChoghadiyaItem) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    /**
     * Formats minutes since midnight the way the screen does and drops the fraction: 405.5 gives
     * hour 6 and minute 45, shown as "06:45 AM".
     */
    static String clock(float minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, (int) minutes / 60);
        c.set(Calendar.MINUTE, (int) minutes % 60);
        return new SimpleDateFormat("hh:mm aa", Locale.US).format(c.getTime());
    }

    static int weekday() {
        // Calendar counts Sunday as 1, so subtracting 1 gives the 0-to-6 index used by DAY_START
        // and NIGHT_START.
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Test
    public void pachhakkhanTabShowsTheSixTimesOfTheDay() throws Exception {
        clockReads(12, 0);
        startAt("Ahmedabad");
        float sunrise = minutes(text(main, R.id.textViewSunrise).split("\n")[1]);
        float sunset = minutes(text(main, R.id.textViewSunset).split("\n")[1]);
        // For example, sunrise at 400 and sunset at 1120 give a quarter of 180 and times of 448,
        // 580, 670, 760, 940 and 1072.
        float quarter = (sunset - sunrise) / 4;
        float[] times = {sunrise + 48, sunrise + quarter, sunrise + quarter * 1.5f,
                sunrise + 2 * quarter, sunrise + 3 * quarter, sunset - 48};
        String[] names = {"Navkarshi", "Porshi", "Sadh Porshi", "Purimaddh", "Avaddh", "Chovihar"};

        NavakrashiFragment page = page(NavakrashiFragment.class);
        for (int i = 0; i < 6; i++) {
            // The first three times fill rows 0 to 2 of listView1, and the last three fill rows 0
            // to 2 of listView2.
            ListView list = i < 3 ? page.listView1 : page.listView2;
            ChoghadiyaItem row = (ChoghadiyaItem) list.getAdapter().getItem(i % 3);
            assertEquals(names[i], row.name);
            assertEquals(names[i], clock(times[i]), row.time);
            // A row is current when 721 lies strictly between its time and the next one. With the
            // example times, Sadh Porshi (670 to 760) is current, and Chovihar is never expected
            // to be current.
            boolean now = i < 5 && 721 > times[i] && 721 < times[i + 1];
            assertEquals(names[i], now, row.isCurrent);
        }
    }

    @Test
    public void tappingAPachhakkhanTimeOpensItsOwnText() {
        clockReads(12, 0);
        startAt("Ahmedabad");
        NavakrashiFragment page = page(NavakrashiFragment.class);
        // Tapping the Porshi, Sadh Porshi and Chovihar rows starts a detail that carries the
        // PachhakkhanItem with each of these names.
        String[] expected = {"Porshi", "SadhPorshi", "Chovihar"};
        ListView[] lists = {page.listView1, page.listView1, page.listView2};
        int[] rows = {1, 2, 2};
        for (int i = 0; i < 3; i++) {
            tap(lists[i], rows[i]);
            PachhakkhanItem item = (PachhakkhanItem) shadowOf(main).getNextStartedActivity()
                    .getSerializableExtra(PachhakkhanDetailActivity.ITEM_KEY);
            assertEquals(expected[i], item.PachhakkhanName);
        }
    }

    @Test
    public void choghadiyaTabListsTheWeekdaysDayAndNight() {
        clockReads(12, 0);
        startAt("Ahmedabad");
        ChoghadiyaFragment page = page(ChoghadiyaFragment.class);

        assertEquals(day(weekday()), shown(page.listView1));
        ChoghadiyaItem current = MainActivity.currentChoghadiyaDay.stream().filter(c -> c.isCurrent).findFirst().get();
        assertEquals(current.name + " " + current.time, text(main, R.id.textViewCurrentSummary));
        int row = MainActivity.currentChoghadiyaDay.indexOf(current);
        // The current row's thumbnail uses shubh_dot when its type is "1" and ashubh_dot
        // otherwise.
        int dot = "1".equals(current.type) ? R.drawable.shubh_dot : R.drawable.ashubh_dot;
        assertEquals(dot, shadowOf(page.adapter.getView(row, null, page.listView1)
                .findViewById(R.id.thumbnail).getBackground()).getCreatedFromResId());
        assertTrue(page.imageViewSun.isEnabled());

        // The moon image switches the list to the night order and the sun image switches it back
        // to the day order.
        page.imageViewMoon.performClick();
        assertEquals(night(weekday()), shown(page.listView1));
        page.imageViewSun.performClick();
        assertEquals(day(weekday()), shown(page.listView1));
    }

    @Test
    public void beforeSunriseTheNightBelongsToThePreviousWeekday() {
        // At 3 am, before sunrise, night mode is on, the sun image is disabled, and the list shows
        // the previous weekday's night: for Sunday (0), (0 + 6) % 7 gives Saturday (6). The
        // sunrise label then reads Sunset.
        clockReads(3, 0);
        startAt("Ahmedabad");
        ChoghadiyaFragment page = page(ChoghadiyaFragment.class);

        assertTrue(MainActivity._blnNightMode);
        assertFalse(page.imageViewSun.isEnabled());
        assertEquals(night((weekday() + 6) % 7), shown(page.listView1));
        ChoghadiyaItem current = MainActivity.currentChoghadiyaNight.stream().filter(c -> c.isCurrent).findFirst().get();
        assertEquals(current.name + " " + current.time, text(main, R.id.textViewCurrentSummary));
        assertEquals("Sunset", text(main, R.id.textViewSunrise).split("\n")[0]);
    }

    @Test
    public void afterSunsetTheNightIsTodays() {
        // At 10 pm the night-mode flag stays off, and today's own night list holds the current
        // entry.
        clockReads(22, 0);
        startAt("Ahmedabad");

        assertFalse(MainActivity._blnNightMode);
        List<String> names = new ArrayList<>();
        MainActivity.currentChoghadiyaNight.forEach(c -> names.add(c.name));
        assertEquals(night(weekday()), names);
        assertTrue(MainActivity.currentChoghadiyaNight.stream().anyMatch(c -> c.isCurrent));
    }
}
