/*
 * Feeds a list with two kinds of rows, plain items and section headers, all held as strings in one
 * list. addSectionHeaderItem also records each header's index in a sorted set, so getItemViewType
 * can tell the row kind from the position alone. getView then inflates the matching layout and
 * font for that kind, and every add refreshes the list.
 */
package com.taldera.talisman;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class CategoryListAdapter extends BaseAdapter 
{

	private TreeSet<Integer> sectionHeader = new TreeSet<Integer>();
	private ArrayList<String> mData = new ArrayList<String>();
	private LayoutInflater mInflater;
	private Context context;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

	public CategoryListAdapter(Context context)
	{
		this.context = context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(String item) 
	{
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSectionHeaderItem(String item) 
	{
		mData.add(item);
		// After the add, the new header sits at index size-1; e.g. three earlier entries put this
		// header at index 3.
		sectionHeader.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) 
	{
		// Only indexes recorded by addSectionHeaderItem count as headers; every other position is
		// a plain item.
		return sectionHeader.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() 
	{
		// Matches the two row types, 0 and 1, so the list recycles header views and item views
		// apart.
		return 2;
	}

	@Override
	public int getCount() 
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The id is just the position, so it changes if entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolderCategory holder = null;
		int rowType = getItemViewType(position);

		if (convertView == null) 
		{
			holder = new ViewHolderCategory();
			Typeface robotoTypeFace;
			switch (rowType) 
			{
			case TYPE_ITEM:
				convertView = mInflater.inflate(R.layout.section_item, null);
				holder.source = (TextView) convertView.findViewById(R.id.textView1);
				// Typeface
				robotoTypeFace = Typeface.createFromAsset(context.getAssets(),
						"Roboto-Medium.ttf");
				holder.source.setTypeface(robotoTypeFace);
				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(R.layout.header_item, null);
				holder.source = (TextView) convertView.findViewById(R.id.textView1);
				holder.nextscreen = (ImageView) convertView.findViewById(R.id.imageView2);
				// Typeface
				robotoTypeFace = Typeface.createFromAsset(context.getAssets(),
						"Roboto-Bold.ttf");
				holder.source.setTypeface(robotoTypeFace);
				break;
			}
			convertView.setTag(holder);
		}
		else
		{
			// A recycled view comes from the same row type, so its stored holder fits this layout.
			holder = (ViewHolderCategory) convertView.getTag();
		}
		holder.source.setText(mData.get(position));

		// Arrow visibility is fixed per position: hidden at 0, 5, 8 and 17, shown at 21 and 22,
		// and left as the recycled view had it elsewhere.
		switch (position) 
		{
		case 0:
			holder.nextscreen.setVisibility(View.GONE);
			break;

		case 5:
			holder.nextscreen.setVisibility(View.GONE);
			break;

		case 8:
			holder.nextscreen.setVisibility(View.GONE);
			break;

		case 21:
			holder.nextscreen.setVisibility(View.VISIBLE);
			break;

		case 17:
			holder.nextscreen.setVisibility(View.GONE);
			break;

		case 22:
			holder.nextscreen.setVisibility(View.VISIBLE);
			break;
		}


		return convertView;
	}
}
