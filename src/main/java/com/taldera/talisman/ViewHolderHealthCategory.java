/*
 * Holds the single topic text view for a health category row.
 */
package com.taldera.talisman;

import android.widget.TextView;

class ViewHolderHealthCategory {
	TextView topic;
}
