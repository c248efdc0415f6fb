/*
 * Feeds an ExpandableListView with recommendation topics grouped by type. Group positions index
 * recommandationType, and each group's children are the list stored in recommandationcontent under
 * that header string. The constructor initializes the shared ImageLoader singleton with a default
 * configuration and builds display options that cache images in memory and on disk and show one
 * placeholder while loading, on failure or for an empty URI. getChildView and getGroupView reuse
 * convertView when given and inflate a layout only when it is null, then set every field again,
 * since a recycled row may still show another item.
 */
package com.taldera.talisman;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommandationTopicAdapter extends BaseExpandableListAdapter {
	public ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;

	private List<String> recommandationType;
	private HashMap<String, ArrayList<RecommendationTopic>> recommandationcontent;
	private DisplayImageOptions options;

	public RecommandationTopicAdapter(Context context,
			List<String> listDataHeader,
			HashMap<String, ArrayList<RecommendationTopic>> listChildData) {
		this.context = context;
		this.recommandationType = listDataHeader;
		this.recommandationcontent = listChildData;

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_video_image)
				.showImageForEmptyUri(R.drawable.no_video_image)
				.showImageOnFail(R.drawable.no_video_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Resolves the header string at groupPosition, then the child at childPosition in that
		// header's list; every header must have a list in the map.
		return this.recommandationcontent
				.get(this.recommandationType.get(groupPosition)).get(
						childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions that shift when the data changes, matching hasStableIds
		// returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final RecommendationTopic child = (RecommendationTopic) getChild(
				groupPosition, childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.recomm_group_child,
					null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.lblListItem);
		TextView description = (TextView) convertView
				.findViewById(R.id.description);
		TextView lastUpdate = (TextView) convertView.findViewById(R.id.update);

		ImageView recommImage = (ImageView) convertView
				.findViewById(R.id.recommimage);

		title.setText(Html.fromHtml(child.getTitle()));
		// The description is hidden both when it is null and when it is the literal text "null".
		if (child.getDescription() != null
				&& !"null".equals(child.getDescription())) {
			description.setText(Html.fromHtml(child.getDescription()));
			description.setVisibility(View.VISIBLE);
		} else {
			description.setVisibility(View.GONE);
		}

		lastUpdate.setText(child.getLastUpdate());
		// The literal string "null" marks a topic without image; equalsIgnoreCase is called on the
		// value, so getImageUrl must return a non-null string.
		if (child.getImageUrl().equalsIgnoreCase("null")) {
			recommImage.setVisibility(View.GONE);
		} else {
			// Loads asynchronously through the singleton loader with the placeholder and caching
			// options set in the constructor.
			imageLoader.displayImage(child.getImageUrl(), recommImage, options);
			recommImage.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this.recommandationcontent
				.get(this.recommandationType.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.recommandationType.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.recommandationType.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.recomm_group_header,
					null);

		}

		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.headerpadding);

		// The padding layout is hidden above the first header only, so it separates each later
		// group from the one before.
		if (groupPosition == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		// Header text is parsed as HTML, so markup in a type name is rendered rather than shown.
		lblListHeader.setText(Html.fromHtml(headerTitle));

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
