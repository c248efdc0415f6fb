/*
 * Groups widget references for a favorite-video row and its surrounding list, layouts, message and
 * progress views.
 */
package com.taldera.talisman;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;

class ViewHolderFavoriteVideo {
	TextView title;
	TextView publishDate;
	ImageView newsImage;
	TextView videoDuration;
	ImageButton fav;
	LoadMoreListView list;
	RelativeLayout layout1,layout2;
	TextView text;
	Button buttonClose;
	TextView noimage;
	ProgressBar bar;
}
