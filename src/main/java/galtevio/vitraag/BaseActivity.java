/*
 * Gives activities a shared setup step that lets the window draw into the short-edge display
 * cutout on Android P and newer, then pads the root content view by the system window insets each
 * time they are dispatched.
 */
package galtevio.vitraag;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

	// lets the window use the display cutout and keeps the content clear of the system bars
	protected void handleEdgeCutout() {
		// The cutout mode field exists only from API 28, so older devices get just the padding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(params);
		}
		findViewById(android.R.id.content).setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
			@Override
			public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
				v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
						insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
				return insets;
			}
		});
	}
}
