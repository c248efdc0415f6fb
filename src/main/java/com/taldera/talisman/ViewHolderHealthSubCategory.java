/*
 * Holds the single topic text view for a health subcategory row.
 */
package com.taldera.talisman;

import android.widget.TextView;

class ViewHolderHealthSubCategory {
	TextView topic;
}
