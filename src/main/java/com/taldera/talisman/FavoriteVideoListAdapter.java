package com.taldera.talisman;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmettechnologies.talisman.R;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class FavoriteVideoListAdapter extends BaseAdapter {

	/**
	 * Shared by all adapters. ImageLoader is a singleton; only the first init applies, and later
	 * calls keep the existing configuration.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	private ArrayList<VideoItem> arrayListVideoItem;
	private Context context;
	public TextView noimage;
	// View Holder To Hold View
	private ViewHolderFavoriteVideo viewHolderVideo;
	/**
	 * The placeholder covers loading, empty or null URLs, and failed loads; images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions options;
	// Checks Network Connection
	private ConnectionDetector connectionDetector;
	// Constructor
	public FavoriteVideoListAdapter(ArrayList<VideoItem> thumbListItem,Context context)
	{
		//Initialize Variables
		this.arrayListVideoItem = thumbListItem;
		this.context = context;
		connectionDetector = new ConnectionDetector(context);

		// Create global configuration and initialize ImageLoader with this
		// configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).build();
		ImageLoader.getInstance().init(config);
		//Creating Object for Showing Default Image
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_video_image)
		.showImageForEmptyUri(R.drawable.no_video_image)
		.showImageOnFail(R.drawable.no_video_image)
		.cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.build();
	}
	// Add Method To Add Item To List
	public void add(VideoItem videoItem)
	{
		// Add Item To ArrayList
		arrayListVideoItem.add(videoItem);
	}

	// Returns Number Of Items In ListView
	@Override
	public int getCount() {
		return arrayListVideoItem.size();
	}
	// Gets The Item At Specified Position
	@Override
	public Object getItem(int position) {
		return arrayListVideoItem.get(position);
	}
	// Gets The Id Of Item At Specified Position
	@Override
	public long getItemId(int position) {
		return position;
	}
	// Returns View At Specified Position
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Create Instance For LayoutInflater
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Initialize View By Inflating Favorite Video List Item Layout
		convertView = inflater.inflate(R.layout.favorite_video_list_item, null);
		// View Holder Instance For Binding View Of Respective Item
		viewHolderVideo = new ViewHolderFavoriteVideo();
		// Find TextView And ImageView In View
		viewHolderVideo.title = (TextView) convertView.findViewById(R.id.textView1);
		viewHolderVideo.publishDate = (TextView) convertView.findViewById(R.id.textView2);
		viewHolderVideo.newsImage = (ImageView) convertView.findViewById(R.id.imageView1);
		viewHolderVideo.videoDuration = (TextView) convertView.findViewById(R.id.textView4);


		// A new row is inflated on every call. The button's tag carries the same position that the
		// listeners capture.
		viewHolderVideo.fav = (ImageButton) convertView.findViewById(R.id.imageButton1);
		// Set Tag On ImageButton
		viewHolderVideo.fav.setTag(position);


		// Storing Item In Video Object
		VideoItem videoItem = (VideoItem) getItem(position);

		// Setting Values Of Item To The TextViews Of List
		viewHolderVideo.title.setText(videoItem.getTitle());

		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		//To remove previous entry on change of fav button		

		viewHolderVideo.fav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) 
			{
				// Video Id 
				String id = arrayListVideoItem.get(position).getVideoID();
				// Easy Tracker For Google Analytics
				EasyTracker easyTracker = EasyTracker.getInstance(context);
				if (easyTracker != null) {
					// Removal is reported before the delete runs, even if the delete then fails.
					easyTracker.send(MapBuilder.createEvent("Favorites", "Remove", id, null).build());
				}
				// Tag On ImageButton
				int pos = (Integer)view.getTag();
				// Video item Instance
				VideoItem videoItem = (VideoItem) getItem(pos);
				// Favorite Video Instance
				FavoriteVideo fav = new FavoriteVideo(context);
				// Open Database
				fav.open();
				// Delete Selected Video From Database
				fav.deleteFavorite(videoItem.getVideoID());
				// Clear Current Data Of Arraylist
				arrayListVideoItem.clear();
				// Store Updated Data In Arraylist
				arrayListVideoItem = fav.getFavorite();
				// Close Database
				fav.close();
				// Notify Adapter When DataSet Is Changed
				notifyDataSetChanged();


			}
		});

		// viewCount must hold a parseable long, or parseLong throws. The US locale groups digits,
		// so 1234567 becomes "1,234,567".
		viewHolderVideo.publishDate.setText(videoItem.getPubDate() + " | " + nf.format(Long.parseLong(videoItem.getViewCount()))); 

		viewHolderVideo.videoDuration.setText(videoItem.getDuration());


		imageLoader.displayImage(videoItem.getImageURL(), viewHolderVideo.newsImage, options);

		// Set OnClickListener On Convertview To Play The Video On Selection Of ListView Item
		convertView.setOnClickListener(new View.OnClickListener() {
			//Method to call on item click
			@Override
			public void onClick(View arg0) 
			{
				// When offline, only an alert is shown and nothing is launched.
				if(!connectionDetector.isConnectingToInternet())
				{
					AlertDialogManager alert = new AlertDialogManager();
					alert.showAlertDialog(context, "Offline",
							"Your device is not connected to a network. Connect to a network and try again."					       , true);
				}
				else
				{
					// Get The VideoItem Object Of Corresponding Position
					VideoItem videoItem = arrayListVideoItem.get(position);

					try 
					{
						String id = videoItem.getVideoID();
						// Easy Tracker For Google Analytics
						EasyTracker easyTracker = EasyTracker.getInstance(context);
						if (easyTracker != null) {
							easyTracker.send(MapBuilder.createEvent("Favorites", "Play", id, null).build());
						}

						// vnd.youtube: opens the YouTube app. When no app handles it, the catch
						// opens the web watch page instead.
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+videoItem.getVideoID()));
						intent.putExtra("force_fullscreen",true);
						context.startActivity(intent);

					} catch (ActivityNotFoundException ex)
					{
						Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+videoItem.getVideoID()));
						intent.putExtra("force_fullscreen",true);
						// If nothing handles the web URL either, this exception propagates out of
						// onClick.
						context.startActivity(intent);
					}
				}
			}
		});

		return convertView;


	}
	//Method to open the favourites screen
	public void transfervideo() {
		Intent intent = new Intent(context, ActivityFavourite.class);
		context.startActivity(intent);
	}
}
