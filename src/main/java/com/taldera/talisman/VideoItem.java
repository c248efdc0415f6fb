/*
 * A video of a video list or of the favourites. Its fields, including duration and view count, are
 * plain text kept exactly as set.
 */
package com.taldera.talisman;

/**
 * One video of a video list or of the favourites.
 */
public class VideoItem {
	private String title;
	private String videoID;
	private String pubDate;
	private String imageURL;
	private String duration;
	/**
	 * Kept as text, so nothing here does counting or number formatting.
	 */
	private String viewCount;
	private String category;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoID() {
		return videoID;
	}

	public void setVideoID(String videoID) {
		this.videoID = videoID;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getCategory() {
		return category;
	}
}
