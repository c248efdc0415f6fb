/*
 * Backs a list of NewsItem rows, each showing the author, the title, the elapsed time or
 * publication date and an optional thumbnail. The constructor initializes the shared ImageLoader
 * and builds the display options. getView reuses recycled rows through a ViewHolderNews kept in
 * the row's tag. The list passed in is stored by reference, so add also changes the caller's list.
 */
package com.taldera.talisman;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ArrayList<NewsItem> arrayListNewsItem;
	private Context context;

	/**
	 * One placeholder drawable is used while loading, for an empty URI and on failure; results are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions options;

	public NewsListAdapter(ArrayList<NewsItem> arrayListNewsItem, Context context) {
		this.arrayListNewsItem = arrayListNewsItem;
		this.context = context;

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		ImageLoader.getInstance().init(config);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_video_image)
				.showImageForEmptyUri(R.drawable.no_video_image)
				.showImageOnFail(R.drawable.no_video_image).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	/**
	 * Does not notify observers; the caller must call notifyDataSetChanged for a list view to show
	 * the new row.
	 */
	public void add(NewsItem newsItem) {
		arrayListNewsItem.add(newsItem);
	}

	@Override
	public int getCount() {
		return arrayListNewsItem.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayListNewsItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids follow list order rather than item identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderNews viewHolderNews;
		// Views are looked up and fonts loaded only when a new row is inflated; recycled rows
		// reuse the holder stored in the tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.news_list_item, null);

			viewHolderNews = new ViewHolderNews();

			viewHolderNews.source = (TextView) convertView
					.findViewById(R.id.textView1);

			Typeface font = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Regular.ttf");
			viewHolderNews.source.setTypeface(font);

			viewHolderNews.description = (TextView) convertView
					.findViewById(R.id.textView2);

			font = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Regular.ttf");
			viewHolderNews.description.setTypeface(font);

			viewHolderNews.publishDate = (TextView) convertView
					.findViewById(R.id.textView3);

			font = Typeface.createFromAsset(context.getAssets(),
					"Roboto-Light.ttf");
			viewHolderNews.publishDate.setTypeface(font);

			viewHolderNews.newsImage = (ImageView) convertView
					.findViewById(R.id.imageView1);

			convertView.setTag(viewHolderNews);

		} else {

			viewHolderNews = (ViewHolderNews) convertView.getTag();

		}

		NewsItem item = (NewsItem) getItem(position);
		
		
		
		// Visibility is set in both branches because a recycled row keeps the state of the item it
		// showed before. For example, a row reused from an item with no author would otherwise
		// keep its source hidden.
		if (item.getAuthor() == null) {
			viewHolderNews.source.setVisibility(TextView.GONE);
		} else {
			viewHolderNews.source.setVisibility(TextView.VISIBLE);
			viewHolderNews.source.setText(item.getAuthor());
		}

		viewHolderNews.description.setText(Html.fromHtml(item.getTitle()));
		// Elapsed time is preferred; the publication date is shown only when elapsed time is null.
		viewHolderNews.publishDate.setText(item.getElapsedTime() != null ? item
				.getElapsedTime() : item.getPubDate());

		// The thumbnail is hidden for a null URL; otherwise it is loaded asynchronously into the
		// reused view with the options built in the constructor.
		if (item.getImageURL() == null) {
			viewHolderNews.newsImage.setVisibility(ImageView.GONE);
		} else {

			imageLoader.displayImage(item.getImageURL(),
					viewHolderNews.newsImage, options);

			viewHolderNews.newsImage.setVisibility(ImageView.VISIBLE);

		}

		return convertView;
	}

}
