/*
 * Binds a list of VideoItem objects to list rows. Each row shows a title, the date with a
 * formatted view count, the duration and a thumbnail loaded by Universal Image Loader. Favorite
 * state is kept per row position in a SparseBooleanArray. A row takes its first state from the
 * favoriteVideos list. After that, the shared checkbox listener updates the state, inserts or
 * deletes FavoriteVideo records and sends analytics events. Tapping a row sends a play event and
 * opens the video in a YouTube app, or in the browser if no app handles it.
 */
package com.taldera.talisman;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class VideoListAdapter extends BaseAdapter{
    private ArrayList<VideoItem> arrayListVideoItem;
    private ArrayList<VideoItem> favoriteVideos;
    private Context context;
    /**
     * Static and shared by every adapter. Each constructor call runs init on it with a default
     * configuration built from the given context.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
    private DisplayImageOptions options;
    /**
     * Maps row position to favorite state. Positions stay valid only because add appends to the
     * end.
     */
    private SparseBooleanArray mSparseBooleanArray;
 
    public VideoListAdapter(ArrayList<VideoItem> arrayListVideoItem,ArrayList<VideoItem> favoriteVideos, Context context) {
        this.arrayListVideoItem = arrayListVideoItem;
        this.favoriteVideos = favoriteVideos;
        this.context = context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .build();
        ImageLoader.getInstance().init(config);
		// One placeholder covers loading, an empty URI and a failed load. Images are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_video_image)
				.showImageForEmptyUri(R.drawable.no_video_image)
				.showImageOnFail(R.drawable.no_video_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		mSparseBooleanArray = new SparseBooleanArray();
    }
 
    /**
     * Appends only. The list view shows the new row after the caller reports the data change.
     */
    public void add(VideoItem videoItem) {
        this.arrayListVideoItem.add(videoItem);
    }
 
    @Override
    public int getCount() {
        return arrayListVideoItem.size();
    }
 
    @Override
    public Object getItem(int position) {
        return arrayListVideoItem.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    /**
     * One listener serves every row's checkbox. It finds the row through the position tag that
     * getView puts on the checkbox.
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		  // The new state is stored first, and the two branches below both read it back.
		  mSparseBooleanArray.put((Integer)buttonView.getTag(), isChecked);
	       if(mSparseBooleanArray.get((Integer) buttonView.getTag()))	
	       {
	    	   FavoriteVideo favr=new FavoriteVideo(context);
				favr.open();
				// The Exists check prevents a duplicate insert. The event and the active icon
				// happen only when a record is really added.
				if(!favr.Exists(arrayListVideoItem.get((Integer) buttonView.getTag()).getVideoID()))
				{
					String lbl=arrayListVideoItem.get((Integer) buttonView.getTag()).getVideoID();
					EasyTracker easyTracker = EasyTracker.getInstance(context);

					if (easyTracker != null) {
					easyTracker.send(MapBuilder
					.createEvent("Favorite", "Add", lbl, null)
					.build());
					}
	    	   favr.insertIntoDB(arrayListVideoItem.get((Integer) buttonView.getTag()));
	    	   buttonView.setButtonDrawable(context.getResources()
		   			   .getDrawable(R.drawable.favorite_active));
				}
		    // The database helper is opened and closed on each toggle.
		    favr.close(); 
	       }
	       if(!mSparseBooleanArray.get((Integer) buttonView.getTag()))	
	       {
		    FavoriteVideo favr=new FavoriteVideo(context);
			favr.open();
			// Unchecking deletes and sends the "Remove" event only when a record exists.
			if(favr.Exists(arrayListVideoItem.get((Integer) buttonView.getTag()).getVideoID()))
			{
				String lbl=arrayListVideoItem.get((Integer) buttonView.getTag()).getVideoID();
				EasyTracker easyTracker = EasyTracker.getInstance(context);

				if (easyTracker != null) {
				easyTracker.send(MapBuilder
				.createEvent("Favorite", "Remove", lbl, null)
				.build());
				}
			favr.deleteFavorite(arrayListVideoItem.get((Integer) buttonView.getTag()).getVideoID());
			buttonView.setButtonDrawable(context.getResources()
	   			   .getDrawable(R.drawable.favorite_inactive));
			} 
            favr.close();

	       }
		}	
		
	};

	
	 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
 
        // Rows are reused, but the holder is not stored on the view, so every call repeats the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	   	convertView = layoutInflater.inflate(R.layout.video_list_item, null);
        }
        ViewHolderVideo viewHolderVideo = new ViewHolderVideo();
        viewHolderVideo.title = (TextView) convertView.findViewById(R.id.textView1);
        viewHolderVideo.publishDate = (TextView) convertView.findViewById(R.id.textView2);
        viewHolderVideo.newsImage = (ImageView) convertView.findViewById(R.id.imageView1);
        viewHolderVideo.videoDuration = (TextView) convertView.findViewById(R.id.textView4);
        viewHolderVideo.fav=(CheckBox)convertView.findViewById(R.id.imageButton1);
        final VideoItem videoItem = (VideoItem)getItem(position);
        // The checkbox listener reads this tag to find the row's item and its state.
        viewHolderVideo.fav.setTag(position);
        viewHolderVideo.title.setText(videoItem.getTitle());
        
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        // The view count string is parsed as a long and grouped in US style, so "12345" shows as
        // "12,345". A null or non-numeric count throws from Long.parseLong.
        viewHolderVideo.publishDate.setText(videoItem.getPubDate()+" | "+nf.format(Long.parseLong(videoItem.getViewCount())));
        viewHolderVideo.videoDuration.setText(videoItem.getDuration());
        // Loads in the background. The loading placeholder shows until the image arrives.
        imageLoader.displayImage(
				videoItem.getImageURL(),
					viewHolderVideo.newsImage, options);
        // Ids are compared ignoring case, and a match only ever sets the row to true. Only a row
        // shown for the first time takes it: after that the row keeps its own state.
        if(favoriteVideos.size()>0 && mSparseBooleanArray.indexOfKey(position) < 0)
		{
			// Scans the whole favorites list only when a row is shown for the first time.
			for(int i=0;i<favoriteVideos.size();i++)
			{
				if(arrayListVideoItem.get(position).getVideoID().equalsIgnoreCase(favoriteVideos.get(i).getVideoID()))
				{
					mSparseBooleanArray.put(position, true);
					viewHolderVideo.fav.setChecked(mSparseBooleanArray.get(position));
					break;
				}
			}
		}
        // A missing key reads as false, so an unseen, non-favorite row reaches the second branch
        // and is stored as false.
        if (mSparseBooleanArray.get(position)) {
			viewHolderVideo.fav.setButtonDrawable(context.getResources()
		 			   .getDrawable(R.drawable.favorite_active));
			mSparseBooleanArray.put(position, true);
		}
		if (!mSparseBooleanArray.get(position)) {
			viewHolderVideo.fav.setButtonDrawable(context.getResources()
		   			   .getDrawable(R.drawable.favorite_inactive));
			mSparseBooleanArray.put(position, false);
		}
		// A recycled checkbox takes this row's state without storing anything.
		viewHolderVideo.fav.setOnCheckedChangeListener(null);
		viewHolderVideo.fav.setChecked(mSparseBooleanArray.get(position));
		viewHolderVideo.fav.setOnCheckedChangeListener(mCheckedChangeListener);
        
        // The listener captures this call's position. Each bind replaces the listener, so a reused
        // view opens its current row's video.
        convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				VideoItem videoItem = arrayListVideoItem.get(position);
		    	  try {
		    		  String lbl=videoItem.getVideoID();
		  			EasyTracker easyTracker = EasyTracker.getInstance(context);

		  			if (easyTracker != null) {
		  			easyTracker.send(MapBuilder
		  			.createEvent("Video", "Play", lbl, null)
		  			.build());
		  			}
		    		  // Uses the YouTube URI scheme with the video id. If no app handles it,
		    		  // startActivity throws ActivityNotFoundException and the catch below runs.
		    		  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoItem.getVideoID()));
		    	      // The same fullscreen extra is added to the browser fallback intent.
		    	      intent.putExtra("force_fullscreen", true);
		    	      context.startActivity(intent); 
		    	      } catch (ActivityNotFoundException ex) {
		    	      // No YouTube app installed: open the video in the browser
		    	      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoItem.getVideoID()));
		    	      intent.putExtra("force_fullscreen", true);
		    	      context.startActivity(intent);
		    	      }
		     		  
		    	  }				                              
		});
        
 
        return convertView;
    }
 
}
