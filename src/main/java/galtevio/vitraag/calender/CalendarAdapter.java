/*
 * Fills a month grid for the calendar screen. refreshDays walks whole weeks from the first visible
 * day, which may fall in the previous month. For each cell it stores the yyyy-MM-dd string in
 * dayString and that date's database record in calList at the same index. It also collects the
 * Gujarati month names of the shown month and loads the month's kshay list. getView reads the two
 * parallel lists by grid position, blanking cells of the neighbouring months and days without a
 * record. The lists and current date are static so CalendarView can read them directly, and
 * refreshDays must run before the grid shows any items.
 */
package galtevio.vitraag.calender;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import galtevio.vitraag.MainActivity;
import galtevio.vitraag.R;
import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.KshayItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class CalendarAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * This is the calendar passed in, not a copy: the constructor moves it to day 1, which changes
	 * the caller's calendar too, and refreshDays reads it as the month on show.
	 */
	private Calendar month;
	/**
	 * getMaxP moves this to the first of the month before month.
	 */
	public GregorianCalendar pmonth;
	/**
	 * Walking cursor: starts at the date of the first grid cell and advances one day per cell in
	 * refreshDays.
	 */
	public GregorianCalendar pmonthmaxset;
	private GregorianCalendar selectedDate;
	
	/**
	 * Day of week of the month's first day, 1 for Sunday to 7 for Saturday; a cell below this
	 * position that shows a day above 1 belongs to the previous month.
	 */
	public int firstDay;
	int maxWeeknumber;
	int maxP;
	int calMaxP;
	int lastWeekDay;
	int leftDays;
	int mnthlength;
	/**
	 * dayString and calList are parallel: index n holds cell n's date and its database record, and
	 * the record is null when the database has none.
	 */
	public static List<String> dayString;
	public static List<CalendarItem> calList;

	
	public static List<KshayItem> kshayList;
	
	private View previousView;
	String itemvalue;
	/**
	 * CalendarView copies this and uses it as the grid index of the date it treats as current
	 * after a refresh.
	 */
	public int lastPosition = 0;
	Random rnd = new Random();
	
	
	public static  Date currentDate;
	public static String currentDateString;
	DateFormat df;
	
	DatabaseHandler db;

	public CalendarAdapter(Context c, GregorianCalendar monthCalendar) {
		
		dayString = new ArrayList<String>();
		calList = new ArrayList<CalendarItem>();
		kshayList = new ArrayList<KshayItem>();
		Locale.setDefault( Locale.US );
		month = monthCalendar;
		// Cloned before the next line moves month to day 1, so the current date strings keep the
		// day originally passed in.
		selectedDate = (GregorianCalendar) monthCalendar.clone();
		mContext = c;
		// Keeping day 1 stops later month steps from rolling over, e.g. 31 March moved to April
		// would otherwise become 1 May.
		month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		currentDateString = df.format(selectedDate.getTime());
		currentDate = selectedDate.getTime();
	}
	
	public String getCurrentDateString(){
		return currentDateString;
	}

	public int getCount() {
		return dayString.size();
	}
	

	public Object getItem(int position) {
		return dayString.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			try {
				LayoutInflater vi = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				v = vi.inflate(R.layout.calendar_item, null);
			} catch (Exception e) {
				e.printStackTrace();
				// If inflating fails, v is still null here, so null is returned.
				return v;
			}
		}
		try {
			TextView dayView = (TextView) v.findViewById(R.id.date);
			TextView gujaratidayview = (TextView) v.findViewById(R.id.gujdate);
			ImageView dateIcon = (ImageView) v.findViewById(R.id.date_icon);
			Log.d("CALSIZE", "" + calList.size());
			
			CalendarItem calitem = null;
			
			try {
				// An index past the list leaves calitem null, which is drawn as a blank cell
				// below.
				calitem = calList.get(position);
			} catch (Exception e) {}

			// separates daystring into parts.
			String[] day_color = dayString.get(position).split("-");
			// day_color holds year, month and day; leading zeros are stripped from the day, e.g.
			// 09 becomes 9, before it is parsed.
			String theday = day_color[2].replaceFirst ( "^0*", "" );
			    

			// Leading cells of the previous month: position is below firstDay and the day is above
			// 1. Day 1 of the shown month sits at position firstDay - 1 and fails the day test, so
			// it is drawn normally.
			if ((Integer.parseInt(theday) > 1)&& position < firstDay) {
				gujaratidayview.setTextColor(Color.WHITE);
				gujaratidayview.setClickable(false);
				gujaratidayview.setFocusable(false);
				gujaratidayview.setBackgroundDrawable(null);
				gujaratidayview.setText("-");
				dayView.setText("");
				dayView.setClickable(false);
				dateIcon.setVisibility(View.INVISIBLE);
			}else if ((Integer.parseInt(theday) < 7) && (position > 28)) {
				dayView.setTextColor(Color.WHITE);
				gujaratidayview.setClickable(false);
				gujaratidayview.setFocusable(false);
				gujaratidayview.setOnClickListener(null);
				gujaratidayview.setBackgroundDrawable(null);
				gujaratidayview.setText("-");
				dayView.setText("");
				dayView.setClickable(false);
				dateIcon.setVisibility(View.INVISIBLE);
			}else {
				
				if(calitem != null)
				{
					gujaratidayview.setTextColor(Color.WHITE);
					// The ' (Poonam)' and ' (Amaas)' markers are removed so only the day text
					// stays in the cell.
					gujaratidayview.setText(calitem.gujaratiDayTxt3
							.replace(" (Poonam)", "")
							.replace(" (Amaas)", ""));
					gujaratidayview.setTypeface(Common.GujaratTypeface(mContext));
					Common.GujaratiReplace(gujaratidayview);
					
					dayView.setTextColor(Color.BLACK);
					dayView.setVisibility(View.VISIBLE);
					// When gujaratiDayTxt3 is 1 or 2, the small line shows gujaratiDayTxt1 and
					// gujaratiDayTxt2 instead of the date, unless the previous cell has the same
					// two values; a null previous record compares as empty strings.
					if(calitem.gujaratiDayTxt3.equalsIgnoreCase("1") 
							|| calitem.gujaratiDayTxt3.equalsIgnoreCase("2")){
						// cells are drawn in any order: compare with the day before this one
						CalendarItem previous = position > 0 ? calList.get(position - 1) : null;
						String strLastGujMonth = previous != null ? previous.gujaratiDayTxt1 : "";
						String strLastGujTithi = previous != null ? previous.gujaratiDayTxt2 : "";
						if( strLastGujMonth.equalsIgnoreCase(calitem.gujaratiDayTxt1) && 
							strLastGujTithi.equalsIgnoreCase(calitem.gujaratiDayTxt2)){
							dayView.setText(day_color[2] +"/"+day_color[1]);
							dayView.setTypeface(Typeface.DEFAULT);
						}else{
							dayView.setText(calitem.gujaratiDayTxt1+". "+calitem.gujaratiDayTxt2);
							dayView.setTypeface(Common.GujaratTypeface(mContext));
							Common.GujaratiReplaceTextOnlySmall(dayView);
						}
					}else{
						dayView.setText(day_color[2] +"/"+day_color[1]);
						dayView.setTypeface(Typeface.DEFAULT);
					}
					
					// The icon is hidden rather than gone, so the cell layout keeps its size.
					if(calitem.shubhAshubh)
						dateIcon.setVisibility(View.VISIBLE);
					else
						dateIcon.setVisibility(View.INVISIBLE);
					
					// Common.IsGreenDay picks between the two dot backgrounds for every day that
					// has a record.
					if(Common.IsGreenDay(calitem))
					{
						gujaratidayview
						.setBackgroundResource(R.drawable.green_dot);
					}
					else
					{
						gujaratidayview.setBackgroundResource(R.drawable.ashubh_dot);
					}
						
					
				}
				else{
					// A day of the shown month with no record is drawn like a neighbouring-month
					// cell.
					dayView.setTextColor(Color.WHITE);
					gujaratidayview.setClickable(false);
					gujaratidayview.setFocusable(false);
					gujaratidayview.setOnClickListener(null);
					gujaratidayview.setBackgroundDrawable(null);
					gujaratidayview.setText("-");
					dayView.setText("");
					dayView.setClickable(false);
					dateIcon.setVisibility(View.INVISIBLE);
				}
				
			}
			
			
			
			// Each redraw picks the background from the cell's own date, so a recycled view does
			// not keep a stale highlight.
			if (!dayString.isEmpty() && dayString.get(position).equals(
					MainActivity._currentSelectedDate)) {
				v.setBackgroundResource(R.drawable.calendar_cell_selected);
			} else {
				v.setBackgroundResource(R.drawable.calendar_cell);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return v;
	}

	public View setSelected(View view) {
		// Only one cell is marked by this method: the view marked earlier is reset before the new
		// one is highlighted.
		if (previousView != null) {
			previousView.setBackgroundResource(R.drawable.calendar_cell);
		}
		previousView = view;
		view.setBackgroundResource(R.drawable.calendar_cell_selected);
		return view;
	}

	public void refreshDays(Context c) {
		Locale.setDefault( Locale.US );
		// pmonth starts as a copy of month and getMaxP moves it back one month.
		pmonth = (GregorianCalendar) month.clone();
		// month start day. ie; sun, mon, etc
		firstDay = month.get(GregorianCalendar.DAY_OF_WEEK);
		// finding number of weeks in current month.
		maxWeeknumber = month.getActualMaximum(GregorianCalendar.WEEK_OF_MONTH);
		// allocating maximum row number for the gridview.
		mnthlength = maxWeeknumber * 7;
		maxP = getMaxP(); // previous month maximum day 31,30....
		// Worked case: the 1st is a Wednesday (firstDay 4) after a 30-day month, so calMaxP is 27
		// and the grid starts on the 28th. If the 1st is a Sunday, calMaxP equals maxP, and maxP +
		// 1 rolls over to the 1st itself, so no previous days show.
		calMaxP = maxP - (firstDay - 1);// calender offday
		/*
		 * calendar instance for previous month for getting complete view
		 */
		pmonthmaxset = (GregorianCalendar) pmonth.clone();
		/*
		 * setting the start date as previous month's required date.
		 */
		pmonthmaxset.set(GregorianCalendar.DAY_OF_MONTH, calMaxP + 1);
		/*
		 * filling calendar gridview.
		 */
		currentGujMonth = "";

		// A new handler is opened for each refresh and closed at the end of this method.
		db = new DatabaseHandler(c);
		
		// Both lists are cleared together so their indexes stay in step.
		dayString.clear();
		calList.clear();
		for (int n = 0; n < mnthlength; n++) {

			itemvalue = df.format(pmonthmaxset.getTime());
			dayString.add(itemvalue);


			// A null result is still added, so calList keeps exactly one entry per cell.
			CalendarItem calItem = db.getDateDetail(itemvalue, false);
			calList.add(calItem);
			
			if(calItem != null)
			{
				// Only days of the shown month add names. Each gujaratiDayTxt1 is appended after '
				// - ' unless the text already contains it, so two months read 'A - B'.
				if(month.get(GregorianCalendar.MONTH) == pmonthmaxset.get(GregorianCalendar.MONTH))
				{
					if(currentGujMonth.equalsIgnoreCase(""))
						currentGujMonth = calItem.gujaratiDayTxt1;
					else if(!currentGujMonth.contains(calItem.gujaratiDayTxt1))
						currentGujMonth = currentGujMonth + " - " +  calItem.gujaratiDayTxt1;
				}
			}
			pmonthmaxset.add(GregorianCalendar.DATE, 1);
			
			
		}

		String startDate = df.format(month.getTime());
		
		kshayList.clear();
		Log.d("REQUESTED DATE", startDate);
		// The kshay list is looked up by the first of the shown month, formatted yyyy-MM-dd.
		kshayList = db.getKshayList(startDate);
		db.close();
	}
	
	/**
	 * Gujarati month names of the shown month, rebuilt by each refreshDays; CalendarView shows
	 * this as its title.
	 */
	public String currentGujMonth = "";

	private int getMaxP() {
		int maxP;
		// January rolls back to December of the year before. Other months step back one, which
		// cannot overflow because pmonth is on day 1.
		if(month.get(GregorianCalendar.MONTH)== month.getActualMinimum(GregorianCalendar.MONTH)){
			pmonth.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		}else{
			pmonth.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) - 1);
		}
		// E.g. 28 or 29 when the previous month is February.
		maxP = pmonth.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

		return maxP;
	}
}
