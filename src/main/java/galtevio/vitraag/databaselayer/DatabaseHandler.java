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
		db.execSQL("DROP INDEX IF EXISTS calendar_date");
		db.execSQL("DROP INDEX IF EXISTS calendar_tithi");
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

	public CalendarItem getDateDetail(String dateStr) {
		return getDateDetail(dateStr, true);
	}

	public CalendarItem getDateDetail(String dateStr, boolean IsClose) {
		SQLiteDatabase db = this.getReadableDatabase();

		String whereClause = " date in (?) ";
		Cursor cursor = db.query("tblCalendar", new String[] { "id", "date",
				"gujaratiDayTxt1", "gujaratiDayTxt2", "gujaratiDayTxt3",
				"tithi", "shubhAshubh" }, whereClause, new String[] { String.valueOf(dateStr) }, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			CalendarItem contact = new CalendarItem();
			contact.id = cursor.getInt(0);
			contact.date = cursor.getString(1);
			contact.gujaratiDayTxt1 = cursor.getString(2);
			contact.gujaratiDayTxt2 = cursor.getString(3);
			contact.gujaratiDayTxt3 = cursor.getString(4);
			contact.tithi = cursor.getString(5);
			contact.shubhAshubh = cursor.getInt(6) == 1 ? true : false;
			cursor.close();
			if (IsClose)
			db.close();
			return contact;
		}
		else {
			cursor.close();
			if (IsClose)
			db.close();
		}
		return null;
	}

	
	public CalendarItem getDateDetailEvents(String dateStr) {
		SQLiteDatabase db = this.getReadableDatabase();

		String whereClause = " date=? ";
		Cursor cursor = db.query("tblEvents", new String[] { "eventtext",
				"date" }, whereClause, new String[] { String.valueOf(dateStr) }, null, null, null,
				null);
		if (cursor != null && cursor.moveToFirst()) {
			CalendarItem contact = new CalendarItem();
			contact.id = 1;
			contact.eventtext = cursor.getString(0).replaceAll("\\\\n", "\\\n");
			contact.date = cursor.getString(1);
			contact.isEvent = true;
			cursor.close();
			db.close();
			return contact;
		}
		cursor.close();
		db.close();
		return null;
	}

	
	public CalendarItem getDateDetailByKalyanak(String tithi) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("tblCalendar", new String[] { "id", "date",
				"gujaratiDayTxt1", "gujaratiDayTxt2", "gujaratiDayTxt3",
				"tithi", "shubhAshubh" },
				"tithi like ? And strftime('%Y-%m', date) >= strftime('%Y-%m',date('now'))",
				new String[] { "%" + tithi + "%" }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			CalendarItem contact = new CalendarItem();
			contact.id = cursor.getInt(0);
			contact.date = cursor.getString(1);
			contact.gujaratiDayTxt1 = cursor.getString(2);
			contact.gujaratiDayTxt2 = cursor.getString(3);
			contact.gujaratiDayTxt3 = cursor.getString(4);
			contact.tithi = cursor.getString(5);
			contact.shubhAshubh = cursor.getInt(6)==1 ? true : false;
			// return contact
			cursor.close();
			db.close();
			return contact;
		}
		else {
			cursor.close();
			db.close();
		}
		return null;
	}

	public SunrisesetItem getSunDetailXX(String date, String location) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db
				.query("tblSunrisesetTimings", new String[] { "id", "date",
						"sunrise", "sunset", "location", "country" },
						"date=? and location=?",
						new String[] { String.valueOf(date), String.valueOf(location) }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			SunrisesetItem contact = new SunrisesetItem();
			contact.id = cursor.getInt(0);
			contact.date = cursor.getString(1);
			contact.sunrise = cursor.getString(2);
			contact.sunset = cursor.getString(3);
			contact.location = cursor.getString(4);
			contact.country = cursor.getString(5);
			// return contact
			db.close();
			return contact;
		}
		else {
			db.close();
		}
		return null;
	}

	public List<CalendarItem> getShubDayList(int selFilter) throws ParseException {
		List<CalendarItem> shubhList = new ArrayList<CalendarItem>();
		// Adding Shubh Days to list
		SQLiteDatabase db = this.getReadableDatabase();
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
				
				if (curMth.equalsIgnoreCase("") || !mth.equalsIgnoreCase(curMth)){
					CalendarItem headerContact = new CalendarItem();
					headerContact.id = cursor.getInt(0);
					headerContact.date = cursor.getString(1);
					headerContact.gujaratiDayTxt1 = "";
					headerContact.gujaratiDayTxt2 = "";
					headerContact.gujaratiDayTxt3 = "";
					headerContact.tithi = mth;
					headerContact.shubhAshubh = false;
					headerContact.isGreenTithi = false;
					headerContact.isHeader = true;
					shubhList.add(headerContact);
					curMth = mth;
				}
				
				CalendarItem contact = new CalendarItem();
				contact.id = cursor.getInt(0);
				contact.date = cursor.getString(1);
				contact.gujaratiDayTxt1 = cursor.getString(2);
				contact.gujaratiDayTxt2 = cursor.getString(3);
				contact.gujaratiDayTxt3 = cursor.getString(4);
				contact.tithi = cursor.getString(5);
				contact.shubhAshubh = cursor.getInt(6)==1 ? true : false;
				contact.isGreenTithi = Common.IsGreenDay(contact);
				contact.isDetails = !cursor.isNull(7);
				contact.isEvent = !cursor.isNull(8);
				// Adding contact to list
				shubhList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return shubhList;
	}

	public List<CalendarItem>  getEventList() throws ParseException {
		List<CalendarItem> shubhList = new ArrayList<CalendarItem>();
		SQLiteDatabase db = this.getReadableDatabase();
		String shubhDaysQuery = "Select c.id,c.date,c.gujaratiDayTxt1, c.gujaratiDayTxt2,c.gujaratiDayTxt3,c.tithi,c.shubhAshubh, 1 As sunid, e.eventtext As sunid from tblEvents e "
				+ "Inner Join tblCalendar c On c.date = e.date "
				+ "Where  strftime('%Y-%m', c.date) >= strftime('%Y-%m',date('now')) ";
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat formatter_title = new SimpleDateFormat("MMMM yyyy", Locale.US);
		String curMth = "";
	     
		Cursor cursor = db.rawQuery(shubhDaysQuery, null);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Date calDate = formatter.parse(cursor.getString(1));
				String mth = formatter_title.format(calDate);
				
				if (curMth.equalsIgnoreCase("") || !mth.equalsIgnoreCase(curMth)){
					CalendarItem headerContact = new CalendarItem();
					headerContact.id = cursor.getInt(0);
					headerContact.date = cursor.getString(1);
					headerContact.gujaratiDayTxt1 = "";
					headerContact.gujaratiDayTxt2 = "";
					headerContact.gujaratiDayTxt3 = "";
					headerContact.tithi = mth;
					headerContact.shubhAshubh = false;
					headerContact.isGreenTithi = false;
					headerContact.isHeader = true;
					shubhList.add(headerContact);
					curMth = mth;
				}
				
				CalendarItem contact = new CalendarItem();
				contact.id = cursor.getInt(0);
				contact.date = cursor.getString(1);
				contact.gujaratiDayTxt1 = cursor.getString(2);
				contact.gujaratiDayTxt2 = cursor.getString(3);
				contact.gujaratiDayTxt3 = cursor.getString(4);
				contact.tithi = cursor.getString(5);
				contact.shubhAshubh = cursor.getInt(6)==1 ? true : false;
				contact.isGreenTithi = Common.IsGreenDay(contact);
				contact.isDetails = !cursor.isNull(7);
				contact.eventtext = cursor.getString(8).replaceAll("\\\\n", "\\\n");
				Log.d("EVENT TEXT", contact.eventtext);
				shubhList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return shubhList;
	}

	public boolean GetKalyanak(String tithi) {
		SQLiteDatabase db = this.getReadableDatabase();
		String whereClause = " tithi like ? ";
		Cursor cursor = db.query("tblCalendar", new String[] { "id" }, whereClause,
				new String[] { "%" + tithi + "%" }, null, null, null, null);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat formatter_title = new SimpleDateFormat("MMMM yyyy", Locale.US);
	     
		if (cursor != null && cursor.moveToFirst()) {
				cursor.getString(0);
				cursor.close();
				db.close();
				return true;
				
			
		}
		cursor.close();
		db.close();
		return false;
	}
	
	public List<KalyanakItem> getKalyanakList(){
		List<KalyanakItem> shubhList = new ArrayList<KalyanakItem>();
		SQLiteDatabase db = this.getReadableDatabase();
		String shubhDaysQuery = "Select k.id,k.tirthankar,k.kalyanak, k.tithi,1 As sunid "
				+ "from tblKalyanak k "
				+ "Inner Join tblCalendar c On k.tithi = c.tithi "
				+ "Where strftime('%Y-%m', c.date) >= strftime('%Y-%m',date('now')) "
				+ "Order By c.id ";
		
		Cursor cursor = db.rawQuery(shubhDaysQuery, null);
		String curTithi = "";
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Group header is the first word of the tithi
				String tithi = cursor.getString(3).split(" ")[0];
				if (curTithi.equalsIgnoreCase("") || !tithi.equalsIgnoreCase(curTithi)){
					KalyanakItem headerContact = new KalyanakItem();
					headerContact.id = cursor.getInt(0);
					headerContact.tirthankar= cursor.getString(1);
					headerContact.kalyanak= cursor.getString(2);
					headerContact.tithi= tithi;
					headerContact.isHeader = true;
					shubhList.add(headerContact);
					curTithi = tithi;
				}
				KalyanakItem contact = new KalyanakItem();
				contact.id = cursor.getInt(0);
				contact.tirthankar= cursor.getString(1);
				contact.kalyanak= cursor.getString(2);
				contact.tithi= cursor.getString(3);
				contact.isDetails = !cursor.isNull(4);
				shubhList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return shubhList;
	}
	
	public List<String> getKalyanakListDate(String calDate){
		List<String> kalyanakList = new ArrayList<String>();
		SQLiteDatabase db = this.getReadableDatabase();
		String shubhDaysQuery = "Select e.eventtext, 0 As type from tblEvents e "
				+ "Where e.date = ? "
				+ "Union Select k.tirthankar || ', ' || k.kalyanak As eventtext, 1 As type from tblKalyanak k "
				+ "Inner Join tblCalendar c On k.tithi = c.tithi "
				+ "Where c.date = ? ";				
		Cursor cursor = db.rawQuery(shubhDaysQuery, new String[] { String.valueOf(calDate), String.valueOf(calDate) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String eventText = cursor.getString(0);
				if (eventText != null && !eventText.equalsIgnoreCase("")){
					if (cursor.getInt(1) == 1){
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
	
public List<KshayItem> getKshayList(String date){
	List<KshayItem> KshayList = new ArrayList<KshayItem>();
	SQLiteDatabase db = this.getReadableDatabase();
	String shubhDaysQuery = "Select k.kshaytext,k.date from tblKshay k " +
							"Where date >= date(?,'start of month') and date < date(?,'start of month','+1 month');";
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	SimpleDateFormat formatter_title = new SimpleDateFormat("MMMM yyyy", Locale.US);
	Cursor cursor = db.rawQuery(shubhDaysQuery, new String[] { String.valueOf(date), String.valueOf(date) });
 	
 	// looping through all rows and adding to list
 	if (cursor != null && cursor.moveToFirst()) {
 		int id=0;
 		do {
 			KshayItem contact = new KshayItem();
			contact.id = id++;
			contact.kshaytext = cursor.getString(0);
			contact.isDetails = false;
 			KshayList.add(contact);
 		} while (cursor.moveToNext());
	}
 	cursor.close();
 	db.close();
 	return KshayList;
}
}
