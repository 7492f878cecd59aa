/*
 * Lists the pachhakkhan entries returned by Common.LoadPachhakkhan and, when one is tapped, starts
 * PachhakkhanDetailActivity with that entry attached to the intent under ITEM_KEY.
 */
package galtevio.vitraag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import galtevio.vitraag.businesslayer.Common;
import galtevio.vitraag.databaselayer.PachhakkhanItem;

import java.util.List;

public class PachhakkhanActivity extends BaseActivity {
	ListView listview1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pachhakkhan);
		handleEdgeCutout();

		listview1 = (ListView) findViewById(R.id.listView1);

		// Kept final so the click listener can read it; the adapter shows this same list, so a
		// clicked position indexes it directly.
		final List<PachhakkhanItem> list = Common.LoadPachhakkhan(getApplicationContext());
		// Given only a layout, ArrayAdapter writes each item's toString() into that layout, which
		// must be a TextView.
		ArrayAdapter<PachhakkhanItem> listItemAdapter = new ArrayAdapter<PachhakkhanItem>(getApplicationContext(), R.layout.simple_list_item, list);
		listview1.setAdapter(listItemAdapter);

		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> listView, View convertView,
					int position, long id) {
				Intent intent = new Intent(PachhakkhanActivity.this, PachhakkhanDetailActivity.class);
				intent.putExtra(PachhakkhanDetailActivity.ITEM_KEY, list.get(position));
				startActivity(intent);
			}

		});
	}
}
