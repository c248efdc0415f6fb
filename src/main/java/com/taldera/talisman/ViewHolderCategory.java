/*
 * Holds the label, image and next-screen image views of a category row.
 */
package com.taldera.talisman;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderCategory {
	TextView source;
	ImageView image;
	ImageView nextscreen;
}
