/*
 * Shows the tap held in TapAradhanaActivity.current: its name as the title, its detail text, and
 * its pachkkhan names as a list. Tapping a name reloads all Pachhakkhan entries and opens
 * PachhakkhanDetailActivity with the first entry whose name matches, ignoring case.
 */
package galtevio.vitraag;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.PachhakkhanItem;

import java.util.List;

public class TapDetailActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tap_detail);
		handleEdgeCutout();
		
		
		final TapAradhanaActivity.TapItem item = TapAradhanaActivity.current;
		if (item == null) {
			// recreated without the list that picked the tap
			finish();
			return;
		}
		
		this.setTitle(item.tapName);
		
		TextView lblDetails = (TextView)findViewById(R.id.lblDetails);
		lblDetails.setText(item.tapDetail);
		

		Log.d("LENGTH", item.pachkkhan.size() + "<<");
		ListView listview = (ListView) findViewById(R.id.listView1);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getApplicationContext(), R.layout.simple_list_item, item.pachkkhan);
		
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> listView, View v,
							int position, long id) {
						String str = adapter.getItem(position);
						// The full list is loaded again on every tap, and when no name matches
						// nothing happens.
						List<PachhakkhanItem> list = Common.LoadPachhakkhan(TapDetailActivity.this.getApplicationContext());
						
						for(PachhakkhanItem p : list){
							if(p.PachhakkhanName.equalsIgnoreCase(str)){
								Intent intent = new Intent(TapDetailActivity.this, PachhakkhanDetailActivity.class);
								intent.putExtra(PachhakkhanDetailActivity.ITEM_KEY, p);
								startActivity(intent);
								
								break;
							}
						}
					}
				});

	}
}
