/*
 * Supplies the two pages of a topic screen. Page 0 shows the topic's details and page 1 shows the
 * news about it. Both pages get the topic's search term as their lookup key.
 */
package com.taldera.talisman;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Pages of HelthTopicDetail: the topic's details, then the news about it.
 */
public class ScreenSlidePagerAdapterHealthTopic extends FragmentStatePagerAdapter {
	private HealthTopic healthTopic;

	public ScreenSlidePagerAdapterHealthTopic(FragmentManager fm, HealthTopic healthTopic) {
		super(fm);
		this.healthTopic = healthTopic;
	}

	@Override
	public Fragment getItem(int page) {
		// Only page 0 is the detail page; any other index is the news page.
		Fragment fragment = page == 0 ? new HealthTopicDetailScreen() : new WellnessWorkShop();
		Bundle args = new Bundle();
		// Both fragments read the term under the same "DETAIL" key.
		args.putString("DETAIL", healthTopic.getSearchTerm());
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
}
