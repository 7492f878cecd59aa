/*
 * Reads the tap_aradhana_list.plist asset into TapItem objects and lists them by name. Picking one
 * stores it in the static current field and starts TapDetailActivity. That screen reads the field
 * instead of an intent extra, so current must be set before the detail screen opens.
 */
package galtevio.vitraag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TapAradhanaActivity extends BaseActivity {
	ListView listview1;
	/**
	 * Shared with TapDetailActivity; holds the item tapped last.
	 */
	public static TapItem current;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tap_aradhana);
		handleEdgeCutout();
		
		listview1 = (ListView) findViewById(R.id.listView1);
		
		final List<TapItem> list = LoadTap();
		// ArrayAdapter labels each row with toString, which returns the tapName.
		ArrayAdapter<TapItem> listItemAdapter = new ArrayAdapter<TapItem>(getApplicationContext(), R.layout.simple_list_item, list);
		listview1.setAdapter(listItemAdapter);
		
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> listView, View convertView,
					int position, long id) {
				
				TapItem item = list.get(position);
				current = item;
				Intent in = new Intent(TapAradhanaActivity.this, TapDetailActivity.class);
				startActivity(in);
			}
			
		});
	}

	public class TapItem
	{
		public String tapName = "";
		public String tapDetail = "";
		public List<String> pachkkhan = new ArrayList<String>();
		
		@Override
		public String toString() {
			return tapName.toString();
		}
	}
	/**
	 * Each top-level key maps to a dictionary with tapName, tapDetail and a pachkkhan array of
	 * strings. A missing key or wrong type throws and is printed, and the list keeps only the
	 * items finished before it.
	 */
	public List<TapItem> LoadTap() {
		List<TapItem> list = new ArrayList<TapItem>();
		try (InputStream stream = getAssets().open("tap_aradhana_list.plist")) {
			NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(stream);
			
			
			String[] keysArray = rootDict.allKeys();
			for (int i = 0; i < keysArray.length; i++) {
				TapItem ti = new TapItem();
				
				NSDictionary nd = (NSDictionary) rootDict.get(keysArray[i]);
				
				NSArray pachklist = (NSArray) nd.get("pachkkhan");
				for(int j=0; j< pachklist.count();j++){		
					ti.pachkkhan.add(pachklist.objectAtIndex(j).toString());
				}
				
				ti.tapName = nd.get("tapName").toString();
				ti.tapDetail = nd.get("tapDetail").toString();
				
				list.add(ti);
			}
			
			
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

}
