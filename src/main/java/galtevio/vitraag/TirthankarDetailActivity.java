/*
 * Shows one tirthankara passed in through the launching intent: an image from the app's assets, a
 * numbered name heading, and a list of its kalyanak rows, which can be shown in English or
 * Gujarati. onCreate reads the language flag from a shared preference. An action-bar item toggles
 * the flag, saves it back and rebuilds the list through BindList. Tapping a row whose tithi the
 * database recognises stores that day in MainActivity's static fields and finishes with result
 * code 1001. Tapping any other row shows a toast.
 */
package galtevio.vitraag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.CalendarItem;
import galtevio.vitraag.databaselayer.DatabaseHandler;
import galtevio.vitraag.databaselayer.KalyanakItem;
import galtevio.vitraag.databaselayer.TirthankarItem;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TirthankarDetailActivity extends BaseActivity {
	/**
	 * The caller must put a serializable TirthankarItem under this key; onCreate and BindList both
	 * read it back from the same intent.
	 */
	static String ITEM_KEY = "tirthankar_tem_key";

	/**
	 * 1 selects Gujarati rendering and 0 selects English. It mirrors the "tirthankar_lang_guj"
	 * preference string.
	 */
	int intIsGujarati = 0;
	DatabaseHandler db;
	ListView listViewKalyanaka;

	TextView textViewName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tirthankar_detail);

		handleEdgeCutout();

		db = new DatabaseHandler(getApplicationContext());

		ImageView imageView = (ImageView) findViewById(R.id.imageViewTirthankar);
		listViewKalyanaka = (ListView) findViewById(R.id.listViewKalyanaka);
		textViewName = (TextView) findViewById(R.id.textViewName);

		// The default "0" means English on first run. A stored value that is not a number makes
		// parseInt throw.
		intIsGujarati = Integer.parseInt(Common.getPreference(
				getApplicationContext(), "tirthankar_lang_guj", "0"));

		// BindList writes to textViewName and listViewKalyanaka, so it must run after the
		// findViewById calls above.
		BindList();

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		try {
			TirthankarItem objItem = (TirthankarItem) getIntent()
					.getSerializableExtra(ITEM_KEY);

			if (objItem != null) {
				setTitle(objItem.Tirthankara);
				// The file name comes from the item and is resolved inside the "tirthankara/"
				// asset folder. A missing asset throws, and the catch below hides the image view.
				InputStream stream = getAssets().open("tirthankara/" + objItem.TirthankaraImg);
				Bitmap bitmap = BitmapFactory
						.decodeStream(new BufferedInputStream(stream));
				stream.close();
				imageView.setImageBitmap(bitmap);
			}
		} catch (Exception ex) {
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the heading and the list from the intent item. It can be called again after a language
	 * switch: it first resets the name from the item and only then lets GujaratiReplace rewrite
	 * it, so switching back to English restores the original text.
	 */
	public void BindList() {
		try {
			TirthankarItem objItem = (TirthankarItem) getIntent()
					.getSerializableExtra(ITEM_KEY);

			if (objItem != null) {
				// For example, index 3 and name "Sambhavnath" give "3. Sambhavnath". The Gujarati
				// path then converts both the digit and the name through Common's map.
				textViewName.setText(objItem.index + ". "
						+ objItem.Tirthankara);
				if (intIsGujarati == 1) {
					textViewName.setTypeface(Common.GujaratTypeface(getApplicationContext()));
					Common.GujaratiReplace(textViewName);
				} else
					textViewName
							.setTypeface(Typeface.DEFAULT);

				MyAdapter arrayAdapter = new MyAdapter(this,
						R.layout.list_row_white_tirthankar_kalyank,
						objItem.kalyanka, intIsGujarati);

				listViewKalyanaka.setAdapter(arrayAdapter);

				listViewKalyanaka
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								KalyanakItem currentItem = (KalyanakItem) parent
										.getItemAtPosition(position);

								// This is the same lookup that decides the arrow in getView, so
								// only rows that show an arrow navigate.
								if (db.GetKalyanak(currentItem.tithi)) {
									try {
										// Get Day detail by Tithi
										CalendarItem dbItem = db
												.getDateDetailByKalyanak(currentItem.tithi);

										// The selected day reaches MainActivity through static
										// fields, not the result Intent; the caller only sees
										// result code 1001.
										MainActivity._currentSelectedDate = dbItem.date;

										SimpleDateFormat format = new SimpleDateFormat(
												"yyyy-MM-dd");
										Date date;

										// dbItem.date must be in "yyyy-MM-dd" form. A parse
										// failure is caught below after _currentSelectedDate has
										// already been set, and the activity stays open.
										date = format.parse(dbItem.date);

										// Date.getDay returns the weekday in the default time
										// zone, from 0 for Sunday to 6 for Saturday.
										MainActivity._currentSelectedDayInt = date
												.getDay();

										setResult(1001);
										finish();

									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									Toast.makeText(getApplicationContext(),
											"No match found.", Toast.LENGTH_LONG).show();

								}
							}

						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the views of one row. getView fills a new holder for every row it draws.
	 */
	class ViewHolder {
		ImageView list_image;
		TextView title;
		TextView artist;
		RelativeLayout thumbnail;
	}

	public class MyAdapter extends ArrayAdapter<KalyanakItem> {

		LayoutInflater mInflater;
		List<KalyanakItem> itemList;
		boolean blnIsGujarati = false;

		public MyAdapter(Context context, int textViewResourceId,
				List<KalyanakItem> itemList, int isGujarat) {
			super(context, textViewResourceId, itemList);
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.itemList = itemList;

			// Only the value 1 enables Gujarati; every other value renders English.
			blnIsGujarati = (isGujarat == 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			KalyanakItem item = itemList.get(position);

			// Header and kalyanak rows use different layouts, so a new row is always inflated
			if (item.isHeader) {
				convertView = mInflater.inflate(
						R.layout.list_row_white_head, parent, false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.setLongClickable(false);

			} else

				convertView = mInflater.inflate(
						R.layout.list_row_white_tirthankar_kalyank,
						parent, false);

			// The arrow shows only on non-header rows whose tithi GetKalyanak accepts. This costs
			// one database call each time a row is drawn.
			if (!item.isHeader) {
				if (db.GetKalyanak(item.tithi))
					((ImageView) convertView.findViewById(R.id.imgarrow))
							.setVisibility(View.VISIBLE);
				else
					((ImageView) convertView.findViewById(R.id.imgarrow))
							.setVisibility(View.INVISIBLE);
			} else
				((ImageView) convertView.findViewById(R.id.imgarrow))
						.setVisibility(View.INVISIBLE);

			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.title.setText(item.kalyanak);

			if (blnIsGujarati) {
				// GujaratTypeface loads the font from assets again on every call, so each row
				// creates its own Typeface.
				holder.title.setTypeface(Common.GujaratTypeface(getApplicationContext()));
				Common.GujaratiReplace(holder.title);
			}

			// If anything fails while filling the second line or hiding list_image, the exception
			// is printed and the partly filled row is still returned.
			try {
				holder.artist = (TextView) convertView.findViewById(R.id.duration);

				holder.artist.setText(item.tithi);

				if (blnIsGujarati) {
					holder.artist.setTypeface(Common.GujaratTypeface(getApplicationContext()));
					Common.GujaratiReplace(holder.artist);
				}

				holder.list_image = (ImageView) convertView
						.findViewById(R.id.list_image);
				holder.list_image.setVisibility(View.INVISIBLE);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item shows the language it switches to: "Guj" while English is active, "Eng" while
		// Gujarati is active.
		menu.add(0, 1001, 0, (intIsGujarati == 0) ? "Guj" : "Eng")
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {
		case 1001:
			if (intIsGujarati == 0) {
				intIsGujarati = 1;
				item.setTitle("Eng");
			} else {
				intIsGujarati = 0;
				item.setTitle("Guj");
			}
			// Rebuilds the heading and rows with the new flag, then saves the flag so the next
			// onCreate starts in the same language.
			BindList();
			Common.setPreference(getApplicationContext(),
					"tirthankar_lang_guj", "" + intIsGujarati);
			return true;

		default:
			return false;

		}
	}

}
