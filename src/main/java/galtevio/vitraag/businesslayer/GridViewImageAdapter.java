/*
 * Adapts a list of TirthankarItem to grid cells, each a vertical LinearLayout holding a square
 * image decoded from the app's tirthankara asset folder above the item's name. The caller supplies
 * the image side in pixels and a flag choosing Gujarati text, and a new cell is built on every
 * getView call.
 */
package galtevio.vitraag.businesslayer;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import galtevio.vitraag.databaselayer.TirthankarItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GridViewImageAdapter extends BaseAdapter {

	private Activity _activity;
	private ArrayList<TirthankarItem> _items;
	private int imageWidth;
	/**
	 * Only the value 1 switches on the Gujarati typeface and text replacement; any other value
	 * leaves the name as given.
	 */
	private int _isGujarati;

	public GridViewImageAdapter(Activity activity, ArrayList<TirthankarItem> items, int imageWidth, int isGujarati) {
		this._activity = activity;
		this._items = items;
		this.imageWidth = imageWidth;
		this._isGujarati = isGujarati;
	}

	@Override
	public int getCount() {
		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TirthankarItem item = _items.get(position);

		ImageView imageView = new ImageView(_activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Using imageWidth for both sides makes the image square, and CENTER_CROP fills it by
		// cropping the longer side.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
		try {
			InputStream stream = _activity.getAssets().open("tirthankara/" + item.TirthankaraImg);
			imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
			stream.close();
		} catch (IOException e) {
			// A missing or unreadable asset only logs the error; the cell is still returned with
			// an empty image and its name.
			e.printStackTrace();
		}

		TextView textView = new TextView(_activity);
		textView.setGravity(Gravity.CENTER);
		textView.setText(item.Tirthankara);
		if (_isGujarati == 1) {
			textView.setTypeface(Common.GujaratTypeface(_activity));
			Common.GujaratiReplace(textView);
		}

		LinearLayout cell = new LinearLayout(_activity);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.addView(imageView);
		cell.addView(textView);
		return cell;
	}
}
