/*
 * Tests of the calendar rules and the database layer. They cover which tithis count as green, the
 * Gujarati transliteration, importing the SQL script, and the lists the DatabaseHandler builds.
 * imported() runs the bundled script into the app database and closes the connection, so each test
 * gets its data back by reopening through the returned handler. The list tests check ordering,
 * month headers, filters, and that the stored two-character "\n" comes out as a real newline.
 */
package galtevio.vitraag;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.DbUtils;
import galtevio.vitraag.databaselayer.KshayItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class RulesTest extends AppTestBase {

    DatabaseHandler imported() throws Exception {
        DatabaseHandler handler = new DatabaseHandler(context);
        SQLiteDatabase db = handler.getWritableDatabase();
        DbUtils.executeSqlScript(context, db, "vitragvjssDB125.sql");
        // The connection is closed here; the handler reopens it on the next getWritableDatabase
        // call.
        db.close();
        return handler;
    }

    static CalendarItem tithi(String half, String number) {
        // Only the half and the number are set, and that is enough for IsGreenDay in these cases.
        CalendarItem item = new CalendarItem();
        item.gujaratiDayTxt2 = half;
        item.gujaratiDayTxt3 = number;
        return item;
    }

    @Test
    public void greenTithisAreSud5_8_14AndVad8_14() {
        // Upper- and lower-case halves both count as green, so the half is compared without regard
        // to case.
        for (CalendarItem green : Arrays.asList(tithi("Sud", "5"), tithi("Sud", "8"), tithi("SUD", "14"),
                tithi("Vad", "8"), tithi("vad", "14"))) {
            assertTrue(green.gujaratiDayTxt2 + green.gujaratiDayTxt3, Common.IsGreenDay(green));
        }
        // Full-moon and new-moon numbers carry a suffix, such as "15 (Poonam)", and are not green,
        // nor are Sud 4 or Vad 5.
        for (CalendarItem other : Arrays.asList(tithi("Sud", "15 (Poonam)"), tithi("Sud", "4"), tithi("Vad", "5"),
                tithi("Vad", "30 (Amaas)"))) {
            assertFalse(other.gujaratiDayTxt2 + other.gujaratiDayTxt3, Common.IsGreenDay(other));
        }
    }

    @Test
    public void gujaratiReplacementSpellsMonthsNamesAndDigits() {
        TextView view = new TextView(context);
        view.setText("Magshar Sud 15");
        Common.GujaratiReplace(view);
        // Month name, half and each digit are all replaced, so "15" becomes two Gujarati digits.
        assertEquals("માગશર સુદ ૧૫", view.getText().toString());
        assertEquals("શ્રી મહાવીર સ્વામી, દીક્ષા કલ્યાણક",
                Common.GujaratiReplaceTextOnly("Shri Mahavir Swami, Diksha Kalyanak").toString());
        view.setText("Kartak. Sud");
        Common.GujaratiReplaceTextOnlySmall(view);
        // The small form shortens the month to an abbreviation with a dot.
        assertEquals("કા. સુદ", view.getText().toString());
        assertNotNull(Common.GujaratTypeface(context));
    }

    @Test
    public void sqlScriptRunsEachStatementAndReimportsCleanly() throws Exception {
        SQLiteDatabase db = imported().getWritableDatabase();
        // The script runs a second time on the same database, and the counts below show that the
        // rows are replaced rather than doubled.
        DbUtils.executeSqlScript(context, db, "vitragvjssDB125.sql");

        assertEquals(792, DatabaseUtils.queryNumEntries(db, "tblCalendar"));
        assertEquals(120, DatabaseUtils.queryNumEntries(db, "tblKalyanak"));
        // The highest id equals the row count, so the second import does not push ids past 792.
        assertEquals(792, DatabaseUtils.longForQuery(db, "SELECT max(id) FROM tblCalendar", null));
        // In SQL LIKE a backslash is an ordinary character, so this counts stored events that hold
        // the two characters backslash and n.
        assertTrue(DatabaseUtils.queryNumEntries(db, "tblEvents", "eventtext LIKE '%\\n%'") > 0);
    }

    @Test
    public void listsStartThisMonthUnderOneHeaderPerMonth() throws Exception {
        DatabaseHandler db = imported();
        SimpleDateFormat title = new SimpleDateFormat("MMMM yyyy", Locale.US);
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<List<CalendarItem>> lists = Arrays.asList(db.getShubDayList(0), db.getShubDayList(1),
                db.getShubDayList(2), db.getEventList());
        for (int filter = 0; filter < lists.size(); filter++) {
            List<CalendarItem> list = lists.get(filter);
            // Every list opens with a header for the current month, titled in "MMMM yyyy" form,
            // for example "January 2027".
            assertEquals(title.format(new Date()), list.get(0).tithi);
            List<String> headers = new ArrayList<>();
            for (CalendarItem item : list) {
                if (item.isHeader) {
                    assertFalse(headers.contains(item.tithi));
                    headers.add(item.tithi);
                    continue;
                }
                // Each row must lie in the month of the latest header above it, which means rows
                // are in date order.
                assertEquals(headers.get(headers.size() - 1), title.format(ymd.parse(item.date)));
                boolean green = Common.IsGreenDay(item);
                // Filters 0, 1 and 2 give auspicious days, green days, and either of the two. The
                // event list must hold no literal backslash-n.
                assertTrue(item.date, filter == 0 ? item.shubhAshubh : filter == 1 ? green
                        : filter == 2 ? item.shubhAshubh || green : !item.eventtext.contains("\\n"));
            }
        }
        // At least one event has a real newline, which proves the stored "\n" was converted.
        assertTrue(lists.get(3).stream().anyMatch(e -> e.eventtext.contains("\n")));
    }

    @Test
    public void aDaysListJoinsEventsAndKalyanaksWithAGujaratiLine() throws Exception {
        List<String> day = imported().getKalyanakListDate("2026-11-09");
        assertTrue(day.toString(), day.contains("Diwali\nMahavir Nirvan Kalyanak"));
        // A kalyanak row is followed by its Gujarati rendering on a second line.
        assertTrue(day.toString(), day.contains("Shri Mahavir Swami, Nirvan Kalyanak\nશ્રી મહાવીર સ્વામી, નિર્વાણ કલ્યાણક"));
        // A date with no rows gives an empty list rather than null.
        assertEquals(new ArrayList<String>(), new DatabaseHandler(context).getKalyanakListDate("2029-01-01"));
    }

    @Test
    public void kshayListKeepsToTheMonth() throws Exception {
        DatabaseHandler db = imported();
        // Two rows on either side of a month boundary show whether getKshayList keeps to the month
        // of the date it is given.
        db.getWritableDatabase().execSQL("INSERT INTO tblKshay VALUES ('2027-01-31','last of January'),('2027-02-01','first of February')");
        List<String> january = new ArrayList<>();
        for (KshayItem item : db.getKshayList("2027-01-20")) {
            january.add(item.kshaytext);
        }
        List<String> february = new ArrayList<>();
        for (KshayItem item : db.getKshayList("2027-02-14")) {
            february.add(item.kshaytext);
        }
        // Exact equality means the count and order both matter: the two imported January rows come
        // before the January 31 row.
        assertEquals(Arrays.asList("Posh Sud 12", "Posh Vad 4", "last of January"), january);
        assertTrue(february.toString(), february.contains("first of February") && february.contains("Maha Sud 15"));
        assertFalse(february.contains("last of January"));
    }
}
