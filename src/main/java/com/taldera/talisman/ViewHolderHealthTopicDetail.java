/*
 * Holds the title, alternate title and description views for topic detail.
 */
package com.taldera.talisman;

import android.widget.TextView;

class ViewHolderHealthTopicDetail {
	TextView title;
	TextView altTitle;
	TextView description;
}
