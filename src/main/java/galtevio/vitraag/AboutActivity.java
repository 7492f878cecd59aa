/*
 * Shows the about screen from its layout, then calls the base activity's handleEdgeCutout.
 */
package galtevio.vitraag;

import android.os.Bundle;

public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about);
		handleEdgeCutout();

	}
}
