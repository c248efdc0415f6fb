/*
 * Groups the title, date, thumbnail, duration and favorite checkbox views that VideoListAdapter
 * fills for each row.
 */
package com.taldera.talisman;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderVideo {
	TextView title;
	TextView publishDate;
	ImageView newsImage;
	TextView videoDuration;
	CheckBox fav;
}
