/*
 * Shows the locations in Common.locationList as a filterable list and stores the chosen item's id
 * under the "timezone" preference before closing. Rows whose text matches the city of the location
 * at MainActivity._currentTimeZoneId get a red background. When the "selectedTimezone" preference
 * is zero or more, a header text view offers that stored location as a one-tap choice. Typing in
 * the search box narrows the adapter through its filter. getCityName runs a reverse geocode on a
 * worker thread and hands the result to a listener on the main thread.
 */
package galtevio.vitraag;

import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.LocationItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationActivity extends BaseActivity {

	ListView listview1 ;
	EditText editTextSearch;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
        handleEdgeCutout();
		listview1 = findViewById(R.id.listView1);

		// The hint toast appears only while the flag still holds its default "0"; only list item
		// taps set it to "1", header taps do not.
		String isFirst = Common.getPreference(getApplicationContext(), "_Is_Location_Configured", "0");
		if (isFirst.equals("0")) {
			Toast.makeText(getApplicationContext(), "Select your current location.", Toast.LENGTH_LONG).show();
		}
		// Resolved once here, so the highlight in getView keeps using this item's City even if
		// MainActivity._currentTimeZoneId changes while the screen is open.
		final LocationItem mySelectItem = Common.GetLocationByIndex(getApplicationContext(),MainActivity._currentTimeZoneId);
		final ArrayAdapter<LocationItem> adapter = new ArrayAdapter<LocationItem>(getApplicationContext(), android.R.layout.simple_list_item_1,
				Common.locationList ) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The tag is written only when a view has none, so a recycled view keeps the id of
				// the row it was first created for.
				if (view.getTag() == null)
				{
					view.setTag(getItem(position).id);
				}

				TextView textView = (TextView) view;
				textView.setTextColor(getResources().getColor(
						R.color.white));
				Log.d("TEXT",textView.getText().toString());

				// Highlight the currently selected location
				if(textView.getText().toString().equalsIgnoreCase(mySelectItem.City))
				{
					view.setBackgroundColor(Color.RED);
				}
				else
				{
					view.setBackgroundColor(Color.TRANSPARENT);
				}
				return view;
			}
		};
		// Assign adapter to ListView
		listview1.setAdapter(adapter);

		//ADD TIMEZONE BUTTON IN TITLE BAR
		final int intSelectedTimeZone = Integer.parseInt(Common.getPreference(getApplicationContext(), "selectedTimezone", "-1"));
		if (intSelectedTimeZone >= 0)
		{

			final TextView txtMyBtn = (TextView) findViewById(R.id.textViewLocation);
			txtMyBtn.setText(Common.GetLocationByIndex(getApplicationContext(),intSelectedTimeZone).City);
			if (intSelectedTimeZone == MainActivity._currentTimeZoneId) {

				txtMyBtn.setBackgroundColor(Color.RED);
			}

			txtMyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (intSelectedTimeZone >= 0) {
						LocationItem item = Common.GetLocationByIndex(getApplicationContext(), intSelectedTimeZone);
						// Writes the same key as a list tap but leaves "_Is_Location_Configured"
						// unchanged.
						Common.setPreference(getApplicationContext(), "timezone", item.id + "");
						Toast.makeText(getApplicationContext(),
								"Location '" + item.City + "' selected.", Toast.LENGTH_LONG)
								.show();
						finish();
					}
				}
			});
		}

		// ListView Item Click Listener
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The item is read from the adapter, not from Common.locationList, because after a
				// search the positions refer to the filtered rows.
				LocationItem item = adapter.getItem(position);

				Common.setPreference(getApplicationContext(), "timezone", item.id + "");
				Toast.makeText(getApplicationContext(),
						"Location '" + item.City + "' selected.", Toast.LENGTH_LONG)
						.show();

				Common.setPreference(getApplicationContext(), "_Is_Location_Configured", "1");

				finish();
			}

		});

		editTextSearch = findViewById(R.id.editTextSearch);
		editTextSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The filter runs asynchronously and the adapter publishes the narrowed rows when
				// it completes.
				adapter.getFilter().filter(s);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {


			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}


	/**
	 * Looks up the address of a location in the background
	 */
	public void getCityName(final Location location, final OnGeocoderFinishedListener listener) {
		// doInBackground runs on a worker thread and onPostExecute on the main thread, so the
		// listener may touch views.
		new AsyncTask<Void, Integer, List<Address>>() {
			@Override
			protected List<Address> doInBackground(Void... arg) {
				Geocoder coder = new Geocoder(LocationActivity.this, Locale.ENGLISH);
				List<Address> results = null;
				try {
					// maxResults 1 gives a list with at most one Address; an IOException leaves
					// results null.
					results = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return results;
			}

			@Override
			protected void onPostExecute(List<Address> result) {
				// A null result or a null listener means no callback at all, so the listener is
				// never told about a failed lookup.
				if (result != null && listener != null) {
					listener.onFinished(result);
				}
			}
		}.execute();
	}

	/**
	 * As a non-static inner class, each subclass instance holds a reference to its enclosing
	 * LocationActivity.
	 */
	public abstract class OnGeocoderFinishedListener {
		public abstract void onFinished(List<Address> results);
	}
}
