/*
 * Wraps a context to report the current display width in pixels from its resources.
 */
package galtevio.vitraag.businesslayer;

import android.content.Context;

public class Utils {
	private Context _context;

	public Utils(Context context) {
		this._context = context;
	}

	public int getScreenWidth() {
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
}
