/*
 * Holds the icon and label views of one option row, so an adapter can look them up once and reuse
 * them through these getters and setters.
 */
package com.taldera.talisman;

import android.widget.ImageView;
import android.widget.TextView;

public class OptionViewHolder {

	ImageView optionIcon;
	TextView option;

	public ImageView getOptionIcon() {
		return optionIcon;
	}

	public void setOptionIcon(ImageView optionIcon) {
		this.optionIcon = optionIcon;
	}

	public TextView getOption() {
		return option;
	}

	public void setOption(TextView option) {
		this.option = option;
	}

}
