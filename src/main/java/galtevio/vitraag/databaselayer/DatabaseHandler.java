/*
 * Owns the SQLite database behind the calendar screens: it builds the calendar, kalyanak, events
 * and kshay tables, and its query methods open a readable connection, map cursor rows into item
 * objects and close the connection once the rows are read, unless getDateDetail is told not to.
 * The grouped list queries keep rows from the current month onward and insert a header item
 * whenever the month or tithi group changes, giving callers one flat list ready for sectioned
 * display. A version upgrade rebuilds the whole schema.
 */
package galtevio.vitraag.databaselayer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import galtevio.vitraag.businesslayer.Common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 3;

	// Database Name
	private static final String DATABASE_NAME = "dbVitraag";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create the Calendar table
		db.execSQL("DROP TABLE IF EXISTS tblCalendar");
		// Each table and index is dropped before it is created so this method can also run against
		// an existing database from onUpgrade.
		db.execSQL("DROP INDEX IF EXISTS calendar_date");
		db.execSQL("DROP INDEX IF EXISTS calendar_tithi");
		// Dates are kept as yyyy-MM-dd text; the strftime filters and the SimpleDateFormat parsing
		// in the list methods both rely on that shape.
		String s1 = "CREATE TABLE tblCalendar (id INTEGER," +
				 "date TEXT," +
				 "gujaratiDayTxt1 TEXT ," +
				 "gujaratiDayTxt2 TEXT ," +
				 "gujaratiDayTxt3 TEXT," +
				 "tithi TEXT," +
			     "shubhAshubh INTEGER);";
		db.execSQL(s1);
		db.execSQL("CREATE INDEX calendar_date ON tblCalendar (date);");
		db.execSQL("CREATE INDEX calendar_tithi ON tblCalendar (tithi);");
		// Create the Kalyanak table
		db.execSQL("DROP TABLE IF EXISTS tblKalyanak");
		db.execSQL("DROP INDEX IF EXISTS kalyanak_tithi");
		String s3 = "CREATE TABLE tblKalyanak (id INTEGER, tirthankar TEXT, kalyanak TEXT, tithi TEXT);";
		db.execSQL(s3);
		db.execSQL("CREATE INDEX kalyanak_tithi ON tblKalyanak (tithi);");
		// Drop the Sunrise Sunset table
		db.execSQL("DROP TABLE IF EXISTS tblSunrisesetTimings");
		// The sunrise/sunset table and its index are only dropped here; nothing in this method
		// recreates them.
		db.execSQL("DROP INDEX IF EXISTS sunriseset_tithi");

		// Create the Events table
		db.execSQL("DROP TABLE IF EXISTS tblEvents");
		db.execSQL("DROP INDEX IF EXISTS events_date");
		String s4 = "CREATE TABLE tblEvents (date DATETIME, eventtext TEXT);";
		db.execSQL(s4);
		db.execSQL("CREATE INDEX events_date ON tblEvents (date);");

		// Create the Kshay table
		db.execSQL("DROP TABLE IF EXISTS tblKshay");
		db.execSQL("DROP INDEX IF EXISTS kshay_date");
		String s5 = "CREATE TABLE tblKshay (date DATETIME, kshaytext TEXT);";
		db.execSQL(s5);
		db.execSQL("CREATE INDEX kshay_date ON tblKshay (date);");
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop and recreate all tables
		onCreate(db);
	}

	/**
	 * Same lookup, always closing the connection afterwards.
	 */
	public CalendarItem getDateDetail(String dateStr) {
		return getDateDetail(dateStr, true);
	}

	/**
	 * Returns the first tblCalendar row whose date equals dateStr, or null if there is none; "in
	 * (?)" with one argument acts as equality. With IsClose false the connection stays open for
	 * further reads by the caller, while the cursor is closed on both paths.
	 */
	public CalendarItem getDateDetail(String dateStr, boolean IsClose) {
		SQLiteDatabase db = this.getReadableDatabase();

		String whereClause = " date in (?) ";
		Cursor cursor = db.query("tblCalendar", new String[] { "id", "date",
				"gujaratiDayTxt1", "gujaratiDayTxt2", "gujaratiDayTxt3",
				"tithi", "shubhAshubh" }, whereClause, new String[] { String.valueOf(dateStr) }, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			CalendarItem item = new CalendarItem();
			item.id = cursor.getInt(0);
			item.date = cursor.getString(1);
			item.gujaratiDayTxt1 = cursor.getString(2);
			item.gujaratiDayTxt2 = cursor.getString(3);
			item.gujaratiDayTxt3 = cursor.getString(4);
			item.tithi = cursor.getString(5);
			item.shubhAshubh = cursor.getInt(6) == 1;
			cursor.close();
			if (IsClose)
			db.close();
			return item;
		}
		else {
			cursor.close();
			if (IsClose)
			db.close();
		}
		return null;
	}

	
	/**
	 * Wraps the first event stored for dateStr in a CalendarItem with isEvent set and a fixed id
	 * of 1, leaving the other fields at their defaults; returns null when the date has no event.
	 */
	public CalendarItem getDateDetailEvents(String dateStr) {
		SQLiteDatabase db = this.getReadableDatabase();

		String whereClause = " date=? ";
		Cursor cursor = db.query("tblEvents", new String[] { "eventtext",
				"date" }, whereClause, new String[] { String.valueOf(dateStr) }, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			CalendarItem item = new CalendarItem();
			item.id = 1;
			// The regex matches a literal backslash followed by n and the replacement yields a
			// real newline, so stored text A\nB becomes two lines.
			item.eventtext = cursor.getString(0).replaceAll("\\\\n", "\\\n");
			item.date = cursor.getString(1);
			item.isEvent = true;
			cursor.close();
			db.close();
			return item;
		}
		cursor.close();
		db.close();
		return null;
	}

	
	/**
	 * Returns a calendar row whose tithi contains the given text, from the current month onward,
	 * or null. The query has no ORDER BY, so SQL does not fix which of several matches comes
	 * first.
	 */
	public CalendarItem getDateDetailByKalyanak(String tithi) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Comparing zero-padded '%Y-%m' strings works lexically, so every day of the current month
		// still qualifies.
		Cursor cursor = db.query("tblCalendar", new String[] { "id", "date",
				"gujaratiDayTxt1", "gujaratiDayTxt2", "gujaratiDayTxt3",
				"tithi", "shubhAshubh" },
				"tithi like ? And strftime('%Y-%m', date) >= strftime('%Y-%m',date('now'))",
				new String[] { "%" + tithi + "%" }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			CalendarItem item = new CalendarItem();
			item.id = cursor.getInt(0);
			item.date = cursor.getString(1);
			item.gujaratiDayTxt1 = cursor.getString(2);
			item.gujaratiDayTxt2 = cursor.getString(3);
			item.gujaratiDayTxt3 = cursor.getString(4);
			item.tithi = cursor.getString(5);
			item.shubhAshubh = cursor.getInt(6)==1;
			// return item
			cursor.close();
			db.close();
			return item;
		}
		else {
			cursor.close();
			db.close();
		}
		return null;
	}

	/**
	 * Copies the single row matching both date and location into a SunrisesetItem, or returns
	 * null.
	 */
	public SunrisesetItem getSunDetailXX(String date, String location) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db
				.query("tblSunrisesetTimings", new String[] { "id", "date",
						"sunrise", "sunset", "location", "country" },
						"date=? and location=?",
						new String[] { String.valueOf(date), String.valueOf(location) }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			SunrisesetItem item = new SunrisesetItem();
			item.id = cursor.getInt(0);
			item.date = cursor.getString(1);
			item.sunrise = cursor.getString(2);
			item.sunset = cursor.getString(3);
			item.location = cursor.getString(4);
			item.country = cursor.getString(5);
			// return item
			db.close();
			return item;
		}
		else {
			db.close();
		}
		return null;
	}

	/**
	 * Builds the month-grouped list of marked days from the current month onward. selFilter 0
	 * keeps shubhAshubh rows, 1 keeps sud 5, 8, 14 and vad 8, 14, and any other value keeps rows
	 * meeting either rule. Throws ParseException if a stored date is not yyyy-MM-dd.
	 */
	public List<CalendarItem> getShubDayList(int selFilter) throws ParseException {
		List<CalendarItem> shubhList = new ArrayList<CalendarItem>();
		// Adding Shubh Days to list
		SQLiteDatabase db = this.getReadableDatabase();
		// The left join keeps days without an event, leaving e.eventtext NULL for them.
		// gujaratiDayTxt3 has TEXT affinity, so the numbers are compared as text and a stored '05'
		// would not match 5.
		String shubhDaysQuery = "Select c.id,c.date,c.gujaratiDayTxt1, c.gujaratiDayTxt2,c.gujaratiDayTxt3,c.tithi,c.shubhAshubh, 1 As sunid, e.eventtext "
				+ "from tblCalendar c "
				+ "Left Join tblEvents e On e.date = c.date Where "
				+ (selFilter == 0? " strftime('%Y-%m', c.date) >= strftime('%Y-%m',date('now')) AND shubhAshubh=1" : 
				  selFilter == 1 ? " strftime('%Y-%m', c.date) >= strftime('%Y-%m',date('now')) AND ( (lower(gujaratiDayTxt2) = 'sud' AND gujaratiDayTxt3 IN (5, 8, 14)) OR (lower(gujaratiDayTxt2) = 'vad' AND gujaratiDayTxt3 IN (8, 14)) )" :
					" strftime('%Y-%m', c.date) >= strftime('%Y-%m',date('now')) AND ( shubhAshubh=1 OR (lower(gujaratiDayTxt2) = 'sud' AND gujaratiDayTxt3 IN (5, 8, 14)) OR (lower(gujaratiDayTxt2) = 'vad' AND gujaratiDayTxt3 IN (8, 14)) )");
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat formatter_title = new SimpleDateFormat("MMMM yyyy", Locale.US);
		String curMth = "";
	     
		Cursor cursor = db.rawQuery(shubhDaysQuery, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Date calDate = formatter.parse(cursor.getString(1));
				String mth = formatter_title.format(calDate);
				
				// The first row always opens a group; after that a header comes only when the
				// month title differs from the previous row's, so consecutive rows of one month
				// share a header whose tithi is that title.
				if (curMth.equalsIgnoreCase("") || !mth.equalsIgnoreCase(curMth)){
					CalendarItem headerItem = new CalendarItem();
					headerItem.id = cursor.getInt(0);
					headerItem.date = cursor.getString(1);
					headerItem.gujaratiDayTxt1 = "";
					headerItem.gujaratiDayTxt2 = "";
					headerItem.gujaratiDayTxt3 = "";
					headerItem.tithi = mth;
					headerItem.shubhAshubh = false;
					headerItem.isGreenTithi = false;
					headerItem.isHeader = true;
					shubhList.add(headerItem);
					curMth = mth;
				}
				
				CalendarItem item = new CalendarItem();
				item.id = cursor.getInt(0);
				item.date = cursor.getString(1);
				item.gujaratiDayTxt1 = cursor.getString(2);
				item.gujaratiDayTxt2 = cursor.getString(3);
				item.gujaratiDayTxt3 = cursor.getString(4);
				item.tithi = cursor.getString(5);
				item.shubhAshubh = cursor.getInt(6)==1;
				item.isGreenTithi = Common.IsGreenDay(item);
				// Column 7 is the literal 1, so isDetails is always true for these rows; isEvent
				// is true only when the join found an event.
				item.isDetails = !cursor.isNull(7);
				item.isEvent = !cursor.isNull(8);
				// Adding item to list
				shubhList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return shubhList;
	}

	/**
	 * Lists calendar days from the current month onward that have an event, grouped under month
	 * headers as in getShubDayList. The inner join drops days without events and events with no
	 * matching calendar date.
	 */
	public List<CalendarItem>  getEventList() throws ParseException {
		List<CalendarItem> eventList = new ArrayList<CalendarItem>();
		SQLiteDatabase db = this.getReadableDatabase();
		// The event text is also aliased sunid, but columns are read by position, so the repeated
		// name has no effect.
		String eventQuery = "Select c.id,c.date,c.gujaratiDayTxt1, c.gujaratiDayTxt2,c.gujaratiDayTxt3,c.tithi,c.shubhAshubh, 1 As sunid, e.eventtext As sunid from tblEvents e "
				+ "Inner Join tblCalendar c On c.date = e.date "
				+ "Where  strftime('%Y-%m', c.date) >= strftime('%Y-%m',date('now')) ";
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat formatter_title = new SimpleDateFormat("MMMM yyyy", Locale.US);
		String curMth = "";
	     
		Cursor cursor = db.rawQuery(eventQuery, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Date calDate = formatter.parse(cursor.getString(1));
				String mth = formatter_title.format(calDate);
				
				if (curMth.equalsIgnoreCase("") || !mth.equalsIgnoreCase(curMth)){
					CalendarItem headerItem = new CalendarItem();
					headerItem.id = cursor.getInt(0);
					headerItem.date = cursor.getString(1);
					headerItem.gujaratiDayTxt1 = "";
					headerItem.gujaratiDayTxt2 = "";
					headerItem.gujaratiDayTxt3 = "";
					headerItem.tithi = mth;
					headerItem.shubhAshubh = false;
					headerItem.isGreenTithi = false;
					headerItem.isHeader = true;
					eventList.add(headerItem);
					curMth = mth;
				}
				
				CalendarItem item = new CalendarItem();
				item.id = cursor.getInt(0);
				item.date = cursor.getString(1);
				item.gujaratiDayTxt1 = cursor.getString(2);
				item.gujaratiDayTxt2 = cursor.getString(3);
				item.gujaratiDayTxt3 = cursor.getString(4);
				item.tithi = cursor.getString(5);
				item.shubhAshubh = cursor.getInt(6)==1;
				item.isGreenTithi = Common.IsGreenDay(item);
				item.isDetails = !cursor.isNull(7);
				item.eventtext = cursor.getString(8).replaceAll("\\\\n", "\\\n");
				Log.d("EVENT TEXT", item.eventtext);
				eventList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return eventList;
	}

	/**
	 * True when any tblCalendar row's tithi contains the text, with no date limit.
	 */
	public boolean GetKalyanak(String tithi) {
		SQLiteDatabase db = this.getReadableDatabase();
		String whereClause = " tithi like ? ";
		Cursor cursor = db.query("tblCalendar", new String[] { "id" }, whereClause,
				new String[] { "%" + tithi + "%" }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
				cursor.close();
				db.close();
				return true;
				
			
		}
		cursor.close();
		db.close();
		return false;
	}
	
	/**
	 * Lists kalyanak entries whose tithi exactly equals that of a calendar row from the current
	 * month onward, ordered by calendar id, one entry per matching calendar row, grouped by the
	 * first word of the tithi.
	 */
	public List<KalyanakItem> getKalyanakList(){
		List<KalyanakItem> kalyanakList = new ArrayList<KalyanakItem>();
		SQLiteDatabase db = this.getReadableDatabase();
		String kalyanakQuery = "Select k.id,k.tirthankar,k.kalyanak, k.tithi,1 As sunid "
				+ "from tblKalyanak k "
				+ "Inner Join tblCalendar c On k.tithi = c.tithi "
				+ "Where strftime('%Y-%m', c.date) >= strftime('%Y-%m',date('now')) "
				+ "Order By c.id ";
		
		Cursor cursor = db.rawQuery(kalyanakQuery, null);
		String curTithi = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Group header is the first word of the tithi
				String tithi = cursor.getString(3).split(" ")[0];
				if (curTithi.equalsIgnoreCase("") || !tithi.equalsIgnoreCase(curTithi)){
					// The header copies this row's tirthankar and kalyanak, but its tithi is only
					// the group key.
					KalyanakItem headerItem = new KalyanakItem();
					headerItem.id = cursor.getInt(0);
					headerItem.tirthankar= cursor.getString(1);
					headerItem.kalyanak= cursor.getString(2);
					headerItem.tithi= tithi;
					headerItem.isHeader = true;
					kalyanakList.add(headerItem);
					curTithi = tithi;
				}
				KalyanakItem item = new KalyanakItem();
				item.id = cursor.getInt(0);
				item.tirthankar= cursor.getString(1);
				item.kalyanak= cursor.getString(2);
				item.tithi= cursor.getString(3);
				item.isDetails = !cursor.isNull(4);
				kalyanakList.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return kalyanakList;
	}
	
	/**
	 * Collects one date's display lines: event texts (type 0) and "tirthankar, kalyanak" pairs
	 * whose tithi matches that date's calendar tithi (type 1). UNION drops duplicate rows, and
	 * null or empty texts are skipped.
	 */
	public List<String> getKalyanakListDate(String calDate){
		List<String> kalyanakList = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		String eventQuery = "Select e.eventtext, 0 As type from tblEvents e "
				+ "Where e.date = ? "
				+ "Union Select k.tirthankar || ', ' || k.kalyanak As eventtext, 1 As type from tblKalyanak k "
				+ "Inner Join tblCalendar c On k.tithi = c.tithi "
				+ "Where c.date = ? ";				
		// The same date fills both placeholders, one for each half of the UNION.
		Cursor cursor = db.rawQuery(eventQuery, new String[] { String.valueOf(calDate), String.valueOf(calDate) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String eventText = cursor.getString(0);
				if (eventText != null && !eventText.equalsIgnoreCase("")){
					if (cursor.getInt(1) == 1){
						// A kalyanak line becomes the pair plus " Kalyanak", then a newline and
						// the Common.GujaratiReplaceTextOnly result for that whole text.
						eventText += " Kalyanak";
						eventText += ("\n" + Common.GujaratiReplaceTextOnly(eventText));
					} else {
						eventText = eventText.replaceAll("\\\\n", "\\\n");
					}
					kalyanakList.add(eventText);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return kalyanakList;
	}
	
/**
 * Returns kshay texts dated within the month of the given date: date(?,'start of month') gives
 * that month's first day and '+1 month' the next month's, a half-open range. An input SQLite
 * cannot read as a date makes both bounds NULL, so the list is empty.
 */
public List<KshayItem> getKshayList(String date){
	List<KshayItem> kshayList = new ArrayList<KshayItem>();
	SQLiteDatabase db = this.getReadableDatabase();
	String kshayQuery = "Select k.kshaytext,k.date from tblKshay k " +
							"Where date >= date(?,'start of month') and date < date(?,'start of month','+1 month');";
	Cursor cursor = db.rawQuery(kshayQuery, new String[] { String.valueOf(date), String.valueOf(date) });
 	
 	// looping through all rows and adding to list
 	if (cursor != null && cursor.moveToFirst()) {
 		// ids are result positions from 0, not database keys; only kshaytext is filled and date
 		// stays null.
 		int id=0;
 		do {
 			KshayItem item = new KshayItem();
			item.id = id++;
			item.kshaytext = cursor.getString(0);
			item.isDetails = false;
 			kshayList.add(item);
 		} while (cursor.moveToNext());
	}
 	cursor.close();
 	db.close();
 	return kshayList;
}
}
