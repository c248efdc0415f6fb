/*
 * Feeds a list view one row per subcategory of a category, in list order, showing the
 * subcategory's name in the shared section_item layout. A recycled row is reused through the
 * holder kept in its tag, so a row is inflated and searched for its text view only once. The list
 * is the caller's own reference, not a copy.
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
 * Rows of a category's subcategories, each showing its name.
 */
public class HealthSubCategoryAdapter extends BaseAdapter {

	private ArrayList<HealthSubcategory> arrayListHealthSubcategory;
	private Context context;

	public HealthSubCategoryAdapter(Context context, ArrayList<HealthSubcategory> arrayListHealthSubcategory) {
		this.context = context;
		this.arrayListHealthSubcategory = arrayListHealthSubcategory;
	}

	@Override
	public int getCount() {
		return arrayListHealthSubcategory.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayListHealthSubcategory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderHealthSubCategory holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.section_item, null);
			holder = new ViewHolderHealthSubCategory();
			holder.topic = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			// The tag was set when this row was first inflated, so the cast matches.
			holder = (ViewHolderHealthSubCategory) convertView.getTag();
		}
		// A reused row keeps its old text until this line replaces it.
		holder.topic.setText(arrayListHealthSubcategory.get(position).getName());
		return convertView;
	}
}
