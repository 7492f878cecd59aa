/*
 * Shows a month grid filled by CalendarAdapter and a list of that month's kshay entries, and lets
 * the user move between months or pick a day. The start month comes from
 * MainActivity._currentSelectedDate. Tapping Today, or picking a day of the shown month that has a
 * database record, writes the choice to MainActivity's static fields and finishes the activity.
 * Each month change calls refreshCalendar. Its post-execute step reloads the adapter's static
 * lists on the main thread, rebinds the grid and kshay list, and updates both titles.
 */
package galtevio.vitraag.calender;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import galtevio.vitraag.BaseActivity;
import galtevio.vitraag.MainActivity;
import galtevio.vitraag.R;
import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.KshayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarView extends BaseActivity {
	/**
	 * Shared with the adapter, which moves it to day 1 when constructed; setNextMonth and
	 * setPreviousMonth change it in place before each refresh.
	 */
	public GregorianCalendar month;
	public CalendarAdapter adapter;
	public Handler handler;
	public ArrayList<String> items, itemsBest;
	ArrayList<String> event;
	GridView gridview;
	String _selectedGridDate;
	DatabaseHandler db;
	/**
	 * Grid index used by refreshCalendarAsync to pick the current date; it is copied from the
	 * adapter and also set when parsing a clicked date fails.
	 */
	int lastPosition;
	
	TextView subtitleEnglish;
	TextView titleGujarati;
	TextView lblKshyaTithiGujarati;
	TextView lblToday;
	
	ListView listViewKshay;
	
	SimpleDateFormat smd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.calendar);
		handleEdgeCutout();
		Locale.setDefault( Locale.US );
		
		db = new DatabaseHandler(getApplicationContext());

		month = (GregorianCalendar) GregorianCalendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		
		// If the stored date is missing or unparsable, the calendar stays on the current time.
		try {
			Date selectedDate = df.parse(MainActivity._currentSelectedDate);
			month.setTime(selectedDate);
		} catch (Exception e) {
		}

		items = new ArrayList<String>();
		itemsBest = new ArrayList<String>();
		adapter = new CalendarAdapter(this, month);
		gridview = (GridView) findViewById(R.id.gridview);
		
		lblKshyaTithiGujarati = (TextView) findViewById(R.id.lblKshyaTithiGujarati);
		lblKshyaTithiGujarati.setTypeface(Common.GujaratTypeface(getApplicationContext()));
		lblKshyaTithiGujarati.setText(" ("+ Common.TEXT_GUJARAT_TITHI_KSHAY + ")");
		
		
		lblToday = (TextView) findViewById(R.id.lblToday);
		
		// Today selects the current date and closes the screen; getDay returns 0 for Sunday to 6
		// for Saturday.
		lblToday.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd",
						Locale.US);
				CalendarAdapter.currentDate = new Date();
				MainActivity._currentSelectedDate = df.format(CalendarAdapter.currentDate);
				MainActivity._currentSelectedDayInt = 
						CalendarAdapter.currentDate.getDay();
				
				finish();
				
			}
		});
		
		listViewKshay = (ListView) findViewById(R.id.listViewKshay);
		// The refresh's post-execute step runs on the main thread only after onCreate returns. So
		// the title views assigned below are ready by then, and refreshCalendarAsync later resets
		// _selectedGridDate and currentDate set here.
		refreshCalendar();
		lastPosition = adapter.lastPosition;
		_selectedGridDate = df.format(new Date());
		CalendarAdapter.currentDate = null;
		handler = new Handler();
		handler.post(calendarUpdater);
		
		subtitleEnglish = (TextView) findViewById(R.id.subtitle);
		subtitleEnglish.setText(DateFormat.format("MMMM yyyy", month));
		
		titleGujarati = (TextView) findViewById(R.id.title);
		titleGujarati.setText("");
		
		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPreviousMonth();// showing previous month
				refreshCalendar();
			}
		});

		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setNextMonth();// showing next month
				refreshCalendar();
			}
		});
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				((CalendarAdapter) parent.getAdapter()).setSelected(view);
				// The date is stored in MainActivity before it is known whether the cell belongs
				// to the shown month.
				String selectedGridDate = CalendarAdapter.dayString
						.get(position);
				_selectedGridDate = selectedGridDate;
				MainActivity._currentSelectedDate = _selectedGridDate;
				try {
					// The cell's day number decides whether it belongs to a neighbouring month,
					// since those cells are drawn blank.
					String gridvalueString = selectedGridDate.split("-")[2]
							.replaceFirst("^0*", "");
					// taking last part of date. ie; 2 from 2012-12-02.
					int gridvalue = Integer.parseInt(gridvalueString);
					// navigate to next or previous month on clicking offdays.
					if ((gridvalue > 10) && (position < 8)) {
						// A day above 10 in the first eight cells comes from the previous month,
						// e.g. 29 at position 2.
						setPreviousMonth();
						refreshCalendar();
					} else if ((gridvalue < 7) && (position > 28)) {
						// A day below 7 after position 28 comes from the next month, e.g. 3 at
						// position 33.
						setNextMonth();
						refreshCalendar();
					} else {
						((CalendarAdapter) parent.getAdapter()).setSelected(
								view);
						// Only a date with a database record closes the screen; other dates just
						// stay highlighted.
						if (db.getDateDetail(_selectedGridDate) != null) {
							
							CalendarAdapter.currentDate = smd.parse(_selectedGridDate);
							CalendarAdapter.currentDateString = selectedGridDate;
							MainActivity._currentSelectedDayInt = 
									CalendarAdapter.currentDate.getDay();
							finish();
						}
					}

				} catch (ParseException e) {
					e.printStackTrace();
					// Reached only when smd.parse fails on the clicked date string.
					lastPosition = position;
				}
			}
		});
	}

	protected void setNextMonth() {
		// December moves to January of the next year on day 1. Other months step up one, which
		// cannot overflow because month is kept on day 1.
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMaximum(GregorianCalendar.MONTH)) {
			Log.d("2015_1", month.get(GregorianCalendar.MONTH) +"~"+month.getActualMaximum(GregorianCalendar.MONTH));
			month.set((month.get(GregorianCalendar.YEAR) + 1),
					month.getActualMinimum(GregorianCalendar.MONTH), 1);
			Log.d("2015_1", month.toString());
		} else {
			Log.d("2015_2", month.get(GregorianCalendar.MONTH) +"~"+month.getActualMaximum(GregorianCalendar.MONTH));
			month.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) + 1);
			Log.d("2015_2", month.toString());
		}

	}

	protected void setPreviousMonth() {
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			// January moves to December of the year before, on day 1.
			month.set((month.get(GregorianCalendar.YEAR) - 1),
					month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			month.set(GregorianCalendar.MONTH,
					month.get(GregorianCalendar.MONTH) - 1);
		}

	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();

	}
	
	
	public void refreshCalendar() {
		
	    // Nothing runs in the background; the task only shows a progress dialog, and the database
	    // reads and view updates happen in onPostExecute.
	    new AsyncTask<Void, Void, Void>() {
	        ProgressDialog dialog;

	        @Override
	        protected void onPreExecute() {
	            if(dialog == null)
	                dialog = new ProgressDialog(CalendarView.this);
	            dialog.setMessage("Loading...");
	            dialog.show();
	        }

	        @Override
	        protected Void doInBackground(Void... voids) {
	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void aVoid) {
	            if (dialog != null) {
	            	// the grid reads these days on the main thread
	            	if(gridview.getAdapter() == null)
	            		gridview.setAdapter(adapter);
	            	// refreshDays must finish before refreshCalendarAsync, which reads dayString
	            	// at lastPosition.
	            	adapter.refreshDays(CalendarView.this);
	                refreshCalendarAsync();
	                dialog.dismiss();
	                dialog = null;
	                
	                // currentGujMonth and kshayList were just rebuilt by refreshDays.
	                titleGujarati.setText(adapter.currentGujMonth);
	            	Common.GujaratiReplace(titleGujarati);
	            	
	                Log.d("BIND","Size " +  CalendarAdapter.kshayList.size());
	            	// A new list adapter is made for each refresh, over the list refreshDays just
	            	// loaded.
	            	MyAdapter adapter2 = new MyAdapter(getApplicationContext(),
							R.layout.simple_list_item_kshay, CalendarAdapter.kshayList);
					listViewKshay.setAdapter(adapter2);
	            }
	        }
	    }.execute();
	}

	/**
	 * Runs on the caller's thread, the main thread when called from onPostExecute. It notifies the
	 * grid now and again through calendarUpdater, updates the English month title, and takes the
	 * current date from the cell at lastPosition. Any failure, such as an index past the grid, is
	 * only printed.
	 */
	public void refreshCalendarAsync() {
		
		try {
			adapter.notifyDataSetChanged();
			handler.post(calendarUpdater);

			subtitleEnglish.setText(DateFormat.format("MMMM yyyy", month));
			
			titleGujarati.setTypeface(Common.GujaratTypeface(getApplicationContext()));
			
			String selectedGridDate = CalendarAdapter.dayString.get(lastPosition);
			_selectedGridDate = selectedGridDate;
			CalendarAdapter.currentDate = smd.parse(selectedGridDate);
			CalendarAdapter.currentDateString = selectedGridDate;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted to the handler so the grid is told of changes again on a later pass of the main loop.
	 */
	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
			try {
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Rows of the kshay list. The row count comes from the list given to the constructor, while
	 * getView reads CalendarAdapter.kshayList; the two are the same object when refreshCalendar
	 * binds this adapter.
	 */
	public class MyAdapter extends ArrayAdapter<KshayItem>{
		LayoutInflater mInflater;
		Context _context;
		List<KshayItem> itemList;
	    
	   public MyAdapter(Context ctx,int textViewResourceId,List<KshayItem> pList) {
	    super(ctx,textViewResourceId,pList);
	    _context = ctx;
	    mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    itemList = pList;
	   
	   }

	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) {
		   View v1 = convertView;
		   if (v1 == null) {
	           LayoutInflater vi = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	   v1 = vi.inflate(R.layout.simple_list_item_kshay, null);
		   }
	           TextView tt1 = (TextView) v1.findViewById(R.id.title);
	           // Each row shows kshaytext, then gujString in parentheses in the Gujarati typeface.
	           tt1.setText(CalendarAdapter.kshayList.get(position).kshaytext);
	           
	           TextView tt2 = (TextView) v1.findViewById(R.id.gujtitle);
	           tt2.setTypeface(Common.GujaratTypeface(getApplicationContext()));
	           tt2.setText("  (" + CalendarAdapter.kshayList.get(position).gujString() + ")");

	           return v1;

	   }
	  }
}
