/*
 * Holds the source label and its checkbox for a selectable source row.
 */
package com.taldera.talisman;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolderSource {
	TextView source;
	CheckBox checkBox;
}
