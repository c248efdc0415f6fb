/*
 * Holds the image, source, date and description views of a news row.
 */
package com.taldera.talisman;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderNews {
	ImageView newsImage;
	TextView source;
	TextView publishDate;
	TextView description;
}
