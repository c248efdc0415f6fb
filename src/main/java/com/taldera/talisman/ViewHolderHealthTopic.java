/*
 * Holds the single topic text view for a health topic row.
 */
package com.taldera.talisman;

import android.widget.TextView;

class ViewHolderHealthTopic {
	TextView topic;
}
