/*
 * Feeds a list view one row per health topic, in list order, showing the topic's display text in
 * section_item. getView reuses a recycled row through the holder stored in its tag, inflating and
 * looking up the text view only for a new row. The adapter holds the caller's list reference, so
 * changes to that list show on the next redraw.
 */
package com.taldera.talisman;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;

import java.util.ArrayList;

/**
 * Rows of a subcategory's topics, each showing the topic.
 */
public class HealthTopicListAdapter extends BaseAdapter {

	private ArrayList<HealthTopic> arrayListHealthTopic;
	private Context context;

	public HealthTopicListAdapter(Context context, ArrayList<HealthTopic> arrayListHealthTopic) {
		this.context = context;
		this.arrayListHealthTopic = arrayListHealthTopic;
	}

	@Override
	public int getCount() {
		return arrayListHealthTopic.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayListHealthTopic.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id; no stable id comes from the topic itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHealthTopicList holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.section_item, null);
			holder = new ViewHolderHealthTopicList();
			holder.topic = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderHealthTopicList) convertView.getTag();
		}
		// Shows the display text from getTopic, not the search term used for lookups.
		holder.topic.setText(arrayListHealthTopic.get(position).getTopic());
		return convertView;
	}
}
