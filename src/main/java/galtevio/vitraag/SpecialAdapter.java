/*
 * Extends SimpleAdapter so that, after the base class binds the mapped keys, each row's
 * R.id.artist text view gets the Gujarati typeface and the GujaratiReplace pass. Every row layout
 * used with it therefore needs that id.
 */
package galtevio.vitraag;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import galtevio.vitraag.businesslayer.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class SpecialAdapter extends SimpleAdapter {

	public int _idImageView = 0;
	Context mContext;
	ArrayList<HashMap<String, String>> menuList;

	/**
	 * The cast requires the data to be an ArrayList of HashMaps. Only this constructor sets an
	 * image view id, and it keeps the application context instead of the one passed in.
	 */
	@SuppressWarnings("unchecked")
	public SpecialAdapter(Activity context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to, Integer idImageView) {
		super(context, data, resource, from, to);
		_idImageView = idImageView;
		this.menuList = (ArrayList<HashMap<String, String>>) data;
		this.mContext = context.getApplicationContext();
	}

	public SpecialAdapter(Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.mContext = context;
	}
	/**
	 * Null observers are ignored instead of being passed to the base class.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	    if (observer != null) {
	        super.unregisterDataSetObserver(observer);
	    }
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View currentView = super.getView(position, convertView, parent);
		ImageView img;
		if(currentView!=null)
		{
			// Zero, the default left by the second constructor, means no image view is looked up.
			if (_idImageView > 0) {

				img = (ImageView) currentView.findViewById(_idImageView);
		

			}
			
		}
		TextView artist = (TextView)currentView.findViewById(R.id.artist);
		artist.setTypeface(Common.GujaratTypeface(this.mContext));
		
		Common.GujaratiReplace(artist);
	

		return currentView;

	}

}
