package com.taldera.talisman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of YogaScreen: the videos of the position, and for 8, 9 and 10 its library or workshop
 * news as a second page.
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
	private int position;

	public ScreenSlidePagerAdapter(FragmentManager fm, int position) {
		super(fm);
		this.position = position;
	}

	@Override
	public Fragment getItem(int page) {
		Fragment fragment = page == 0 ? new YogaVideosScreen() : new WellnessWorkShop();
		Bundle args = new Bundle();
		args.putInt("POSITION", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return position == 8 || position == 9 || position == 10 ? 2 : 1;
	}
}
