/*
 * Loads the tirthankar_db.plist asset into TirthankarItem objects, stores them in the static
 * tirthankarList and shows them in a three-column grid through GridViewImageAdapter. A menu button
 * switches between English and Gujarati, rebuilds the adapter and saves the choice. Tapping a cell
 * opens TirthankarDetailActivity with that item, and a result code of 1001 from it closes this
 * screen too.
 */
package galtevio.vitraag;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.businesslayer.GridViewImageAdapter;
import galtevio.vitraag.businesslayer.Utils;
import galtevio.vitraag.databaselayer.KalyanakItem;
import galtevio.vitraag.databaselayer.TirthankarItem;

import java.io.InputStream;
import java.util.ArrayList;

public class TirthankarActivity extends BaseActivity {
	private Utils utils;
	private GridViewImageAdapter adapter;
	private GridView gridView;
	private int columnWidth;
	public static ArrayList<TirthankarItem> tirthankarList = new ArrayList<TirthankarItem>();

	/**
	 * 0 means English and 1 means Gujarati; the value is kept as "0" or "1" in the
	 * tirthankar_lang_guj preference.
	 */
	int intIsGujarati = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tirthankar);
		handleEdgeCutout();
		
		utils = new Utils(this);
		intIsGujarati = Integer.parseInt(Common.getPreference(
				getApplicationContext(), "tirthankar_lang_guj", "0"));

		gridView = (GridView) findViewById(R.id.grid_view);

		// Must run before BindList, which passes columnWidth to the adapter.
		InitializeGridLayout();
		tirthankarList = LoadTirthankar();
		BindList();

	}

	public void BindList() {
		adapter = new GridViewImageAdapter(TirthankarActivity.this,
				tirthankarList, columnWidth, intIsGujarati);

		// setting grid view adapter
		gridView.setAdapter(adapter);
	}

	private void InitializeGridLayout() {
		// On a 1080-pixel screen, columnWidth is (1080 - 28) / 3 = 350 after truncation. The same
		// 7 is used for the padding and the spacing, so three columns plus four gaps fill the
		// width.
		float padding = 7;

		// three columns: padding on both edges and between each column
		columnWidth = (int) ((utils.getScreenWidth() - (4 * padding))/3);

		gridView.setNumColumns(3);
		gridView.setColumnWidth(columnWidth);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				TirthankarItem item = (TirthankarItem) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(TirthankarActivity.this,
						TirthankarDetailActivity.class);
				intent.putExtra(TirthankarDetailActivity.ITEM_KEY, item);
				// Request code 1001 links this launch to the check in onActivityResult.
				startActivityForResult(intent, 1001);

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001 && resultCode==1001) {
			this.finish();
		}
	}

	/**
	 * Items are numbered from 1 in key order, and each gets five KalyanakItem entries with ids 0
	 * to 4 from the matching keys. A missing key throws and is printed, and the items built so far
	 * are returned.
	 */
	public ArrayList<TirthankarItem> LoadTirthankar() {
		
		ArrayList<TirthankarItem> list = new ArrayList<TirthankarItem>();
		try (InputStream stream = getAssets().open("tirthankar_db.plist")) {

			NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(stream);
			
			
			String[] keysArray = rootDict.allKeys();
			for (int i = 0; i < keysArray.length; i++) {
				TirthankarItem ti = new TirthankarItem();

				ti.index = (i + 1) + "";
				NSDictionary nd = (NSDictionary) rootDict.get(keysArray[i]);
				ti.Tirthankara = nd.get("Tirthankara").toString();
				ti.TirthankaraImg = nd.get("TirthankaraImg").toString();

				ti.kalyanka.add(new KalyanakItem(0, ti.Tirthankara,
						"Chyavan Kalyanak", nd.get("Chyavan Kalyanaka")
								.toString()));
				ti.kalyanka.add(new KalyanakItem(1, ti.Tirthankara,
						"Janma Kalyanak", nd.get("Janma Kalyanaka")
								.toString()));
				ti.kalyanka.add(new KalyanakItem(2, ti.Tirthankara,
						"Diksha Kalyanak", nd.get("Diksha Kalyanaka")
								.toString()));
				ti.kalyanka.add(new KalyanakItem(3, ti.Tirthankara,
						"Keval Gyan Kalyanak", nd.get("Keval Gyan Kalyanaka")
								.toString()));
				ti.kalyanka.add(new KalyanakItem(4, ti.Tirthankara,
						"Moksha/Nirvan Kalyanak", nd.get(
								"Moksha/Nirvan Kalyanaka").toString()));
				list.add(ti);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		int id = 1001;
		// The label names the language a tap switches to: "Guj" while English is shown, "Eng"
		// while Gujarati is shown.
		menu.add(0, id, 0, intIsGujarati == 0 ? "Guj" : "Eng").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;// required for make available options
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == 1001) {

			if (intIsGujarati == 0) {
				intIsGujarati = 1;
				item.setTitle("Eng");
			} else {
				intIsGujarati = 0;
				item.setTitle("Guj");
			}

			// Rebinding builds a new adapter with the updated flag, so the grid redraws in the new
			// language.
			BindList();

			Common.setPreference(getApplicationContext(),
					"tirthankar_lang_guj", intIsGujarati + "");
			return true;
		}
		return false;
	}
}
