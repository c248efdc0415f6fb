package com.taldera.talisman;

import android.provider.BaseColumns;

public class DBColumn {

	// Table Names
	public static final String BLOCKED_SOURCES = "BlockedSources";

	/**
	 * This must match the "favorite" table named in FavoriteVideo's SQL queries.
	 */
	public final static String FAVORITE = "favorite";

	// Column Names
	public final static String SOURCE_ID = BaseColumns._ID;
	/**
	 * videoID is also named in FavoriteVideo's SQL, so a rename must change both places.
	 */
	public final static String TITLE = "title";
	public final static String CATEGORY = "category";
	public final static String VIDEO_ID = "videoID";
	public final static String VIEW_COUNT = "viewCount";
	
	public final static String PUB_DATE = "pubDate";

	public final static String SOURCE_NAME = "SourceName";
	public final static String IS_CHECKED = "IsChecked";
	public final static String IMAGE_URL = "imageURL";
	public final static String DURATION = "duration";
}
