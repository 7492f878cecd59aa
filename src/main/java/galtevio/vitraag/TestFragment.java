/*
 * Fragment showing one centred line of text that newInstance puts into its argument bundle and
 * onCreateView reads back into a fresh TextView.
 */
package galtevio.vitraag;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public final class TestFragment extends Fragment {
	private static final String KEY_CONTENT = "TestFragment:Content";

	/**
	 * Arguments, unlike fields, survive when the framework recreates the fragment; creating it
	 * without this factory leaves getArguments() null in onCreateView.
	 */
	public static TestFragment newInstance(String content) {
		TestFragment fragment = new TestFragment();
		Bundle b = new Bundle();
		b.putString(KEY_CONTENT, content);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setGravity(Gravity.CENTER);
		text.setText(getArguments().getString(KEY_CONTENT));
		return text;
	}
}
