/*
 * Feeds a list view one row per health category, in list order, showing the category's name in the
 * section_item layout. getView inflates a row only when none is recycled. It keeps the found text
 * view in a holder stored as the row's tag, so later calls skip findViewById. The adapter keeps a
 * reference to the caller's list rather than a copy, so later edits to it show on the next redraw.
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
 * Rows of the health categories, each showing its name.
 */
public class HealthCategoryAdapter extends BaseAdapter {

	private ArrayList<Healthcategory> arrayListHealthcategory;
	private Context context;

	public HealthCategoryAdapter(Context context, ArrayList<Healthcategory> arrayListHealthcategory) {
		this.context = context;
		this.arrayListHealthcategory = arrayListHealthcategory;
	}

	@Override
	public int getCount() {
		return arrayListHealthcategory.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayListHealthcategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place, not the category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHealthCategory holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.section_item, null);
			holder = new ViewHolderHealthCategory();
			holder.topic = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			// Recycled rows come only from this adapter, so the tag holds the holder set when the
			// row was inflated.
			holder = (ViewHolderHealthCategory) convertView.getTag();
		}
		// Set on every call because a recycled row still shows the text of the category it held
		// before.
		holder.topic.setText(arrayListHealthcategory.get(position).getName());
		return convertView;
	}
}
