/*
 * Supplies the pager's fragments. Position 0 is a NavakrashiFragment titled "Pachhakkhan",
 * positions 1 and 3 are a ChoghadiyaFragment that carries the constructor's night-mode flag in its
 * arguments, and any other position is a TestFragment.
 */
package galtevio.vitraag;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

class TestFragmentAdapter extends FragmentPagerAdapter implements
		IconPagerAdapter {
	/**
	 * Titles repeat by position modulo 2, so position 2 is "Pachhakkhan" and position 3 is
	 * "Choghadiya".
	 */
	protected static final String[] CONTENT = new String[] { "Pachhakkhan",
			"Choghadiya" };

	private int mCount = CONTENT.length;

	public TestFragmentAdapter(FragmentManager fm, boolean isNightMode) {
		super(fm);
		this._isNightMode = isNightMode;
		Log.d("NIGHT.0", this._isNightMode + "");
	}

	private boolean _isNightMode;

	@Override
	public Fragment getItem(int position) {

		if (position == 0) {
			NavakrashiFragment navakrashi = new NavakrashiFragment();
			navakrashi.setName(getPageTitle(position)
					.toString());
			return navakrashi;
		} 
		
		else if (position == 1 || position == 3) {

			ChoghadiyaFragment chogh = new ChoghadiyaFragment();
			chogh.setName(getPageTitle(position).toString());
			Bundle b = new Bundle();
			b.putBoolean(ChoghadiyaFragment.NIGHT_MODE_KEY, this._isNightMode);
			chogh.setArguments(b);
			return chogh;
		} else {
			return TestFragment.newInstance(CONTENT[position % CONTENT.length]);
		}
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every fragment after notifyDataSetChanged, for
		// example after setCount.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getIconResId(int index) {
		return 0;
	}

	/**
	 * Counts outside 1 to 10 are ignored and leave the page count unchanged.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
