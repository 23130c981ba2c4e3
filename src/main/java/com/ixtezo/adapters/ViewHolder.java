/*
 * Holds references to a row's title TextView and an ImageView, visible only within this package.
 */
package com.ixtezo.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView txtTitle;
	ImageView imageView;
}
