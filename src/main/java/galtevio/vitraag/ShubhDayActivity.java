/*
 * Shows three tabbed lists of calendar entries read from DatabaseHandler: events, and two
 * shubh-day lists chosen by the arguments 0 and 1, each drawn by the inner MyAdapter. Tapping an
 * entry that has details parses its date, publishes it through static fields of CalendarAdapter
 * and MainActivity, and closes the screen. Entries without details only show a toast, and
 * MyAdapter hides their arrow, so both rules follow the same isDetails flag.
 */
package galtevio.vitraag;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.calender.CalendarAdapter;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShubhDayActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ListView listviewAll;

	/**
	 * dMain reads the stored yyyy-MM-dd form of CalendarItem.date, and dDisplay writes it back as
	 * dd/MM/yyyy for the row's date text.
	 */
	DateFormat dDisplay = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	DateFormat dMain = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	TabHost tabHost;
	ListView listviewShubh;
	ListView listviewGreen;
	MyAdapter adapterAll, adapterShubh, adapterGreen;

	DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shubh_day);
		handleEdgeCutout();
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		
		// Tabs are added in the order Tithis, Shubh Days, Events, so index 0 holds tab3's view and
		// index 2 holds tab1's view.
		View tabview3 = findViewById(R.id.tab3);
		this.addTab("Tithis", tabview3);

		View tabview2 = findViewById(R.id.tab2);
		this.addTab("Shubh Days", tabview2);

		View tabview1 = findViewById(R.id.tab1);
		this.addTab("Events", tabview1);
		

		db = new DatabaseHandler(this.getApplicationContext());

		// Any failure while loading or binding is only printed, and the lists bound before it stay
		// in place.
		try {
			// All
			List<CalendarItem> eventList = db.getEventList();
			this.adapterAll = new MyAdapter(this.getApplicationContext(),
					R.layout.list_row_white_shubtithi, eventList);
			// Only the events list sets this flag, which gives every row in it the red dot
			// whatever its own fields say.
			adapterAll.IsEventAdapter = true;
			listviewAll = (ListView) this.findViewById(R.id.listViewAll);
			listviewAll.setAdapter(adapterAll);
			listviewAll.setOnItemClickListener(this);

			// Shubh
			List<CalendarItem> shubhList = db.getShubDayList(0);
			this.adapterShubh = new MyAdapter(this.getApplicationContext(),
					R.layout.list_row_white_shubtithi, shubhList);
			listviewShubh = (ListView) this.findViewById(R.id.listViewShubh);

			listviewShubh.setAdapter(adapterShubh);
			listviewShubh.setOnItemClickListener(this);
			
			// Greens
			List<CalendarItem> greenList = db.getShubDayList(1);

			this.adapterGreen = new MyAdapter(this.getApplicationContext(),
					R.layout.list_row_white_shubtithi, greenList);
			
			
			
			listviewGreen = (ListView) this.findViewById(R.id.listViewGreen);
			listviewGreen.setAdapter(adapterGreen);
			listviewGreen.setOnItemClickListener(this);

			// Selecting each tab in turn, from last to first, shows every tab once and leaves the
			// Tithis tab on screen.
			tabHost.setCurrentTab(2);
			tabHost.setCurrentTab(1);
			tabHost.setCurrentTab(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void addTab(String labelId, View view) {
		// The tag is "tab" plus the label, and the factory returns the existing layout view
		// instead of building a new one.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + labelId);
		spec.setIndicator(labelId);

		final View v = view;
		spec.setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return v;
			}
		});
		tabHost.addTab(spec);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position,
			long id) {

		CalendarItem item = (CalendarItem) parent
				.getItemAtPosition(position);

		try {
			// Rows without details stay in the list but cannot navigate.
			if (item.isDetails == false) {
				Toast.makeText(this.getApplicationContext(),
						"No data found.", Toast.LENGTH_LONG).show();
				return;
			}
			Log.d("DATEEEE", item.date);
			// getDay gives the weekday of the parsed date, from 0 for Sunday to 6 for Saturday,
			// and it is stored together with the date string before finish.
			CalendarAdapter.currentDate = dMain.parse(item.date);
			CalendarAdapter.currentDateString = item.date;
			MainActivity._currentSelectedDate = item.date;
			MainActivity._currentSelectedDayInt = CalendarAdapter.currentDate
					.getDay();

			this.finish();

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rows are inflated fresh on every call and convertView is not reused. Header items get the
	 * head layout with clicks and long clicks turned off, and that layout must also contain the
	 * title, artist and other ids looked up below.
	 */
	public class MyAdapter extends ArrayAdapter<CalendarItem> {
		class ViewHolder {
			TextView artist;
			TextView title;
			RelativeLayout thumbnail;
			ImageView list_image;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CalendarItem item1 = itemList.get(position);

			View row = null;

			if (item1.isHeader == true) {
				row = mInflater.inflate(R.layout.list_row_white_head, parent,
						false);
				row.setClickable(false);
				row.setOnClickListener(null);
				row.setOnLongClickListener(null);
				row.setLongClickable(false);
			} else {
				row = mInflater.inflate(R.layout.list_row_white_shubtithi,
						parent, false);
				row.setClickable(true);
			}

			TextView title = (TextView) row.findViewById(R.id.title);
			// title and artist both show the tithi text, but only artist gets the Gujarati
			// typeface and the GujaratiReplace pass.
			title.setText(item1.tithi);

			TextView artist = (TextView) row.findViewById(R.id.artist);

			artist.setTypeface(Common
					.GujaratTypeface(ShubhDayActivity.this
							.getApplicationContext()));
			artist.setText(item1.tithi);

			Common.GujaratiReplace(artist);

			TextView event = (TextView) row.findViewById(R.id.eventText);
			event.setTypeface(Common
					.GujaratTypeface(ShubhDayActivity.this
							.getApplicationContext()));
			event.setText(item1.eventtext);

			Date d;
			// If the date does not parse, the date text, dot and arrow set below all keep their
			// layout defaults.
			try {
				d = dMain.parse(item1.date);

				TextView d1 = (TextView) row.findViewById(R.id.duration);

				d1.setText(dDisplay.format(d));

				RelativeLayout imgLayout = (RelativeLayout) row
						.findViewById(R.id.thumbnail);
				ImageView img = (ImageView) row.findViewById(R.id.list_image);
				// Dot precedence: the events adapter or isEvent gives red, otherwise isGreenTithi
				// gives green. A shubhAshubh item then switches to the shubh dot unless it is
				// green or in the events adapter, so an isEvent item in the other lists ends up
				// with the shubh dot.
				if (this.IsEventAdapter == true) {
					imgLayout.setBackgroundResource(R.drawable.red_dot);
				} else if (item1.isEvent == true) {
					imgLayout.setBackgroundResource(R.drawable.red_dot);

				} else if (item1.isGreenTithi == true) {
					imgLayout.setBackgroundResource(R.drawable.green_dot);
				}
				
				if(item1.shubhAshubh==true){
					img.setVisibility(View.VISIBLE);
					if(item1.isGreenTithi==true || this.IsEventAdapter==true){
						
					}else{
						imgLayout.setBackgroundResource(R.drawable.shubh_dot);	
					}
				}else{
					img.setVisibility(View.INVISIBLE);
				}

				if (item1.isDetails == true) {
					ImageView imgArrow = (ImageView) row
							.findViewById(R.id.imgarrow);
					imgArrow.setVisibility(View.VISIBLE);
				} else {
					ImageView imgArrow = (ImageView) row
							.findViewById(R.id.imgarrow);
					imgArrow.setVisibility(View.INVISIBLE);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return row;
		}

		LayoutInflater mInflater;
		List<CalendarItem> itemList;
		boolean IsEventAdapter = false;

		public MyAdapter(Context context, int textViewResId,
				List<CalendarItem> list) {

			super(context, textViewResId, list);
			// getSystemService here is the enclosing activity's method, reachable because
			// MyAdapter is an inner class; itemList is the same list handed to ArrayAdapter.
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.itemList = list;
		}
	}

}
