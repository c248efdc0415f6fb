package com.taldera.talisman;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the searchable topic list, each showing the topic, as in a subcategory's topic list.
 */
public class HealthTopicAdapter extends HealthTopicListAdapter {

	public HealthTopicAdapter(Context context, ArrayList<HealthTopic> arrayListHealthTopic) {
		super(context, arrayListHealthTopic);
	}
}
