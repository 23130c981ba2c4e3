package com.ixtezo.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A spinner's choices, one line of text each.
 */
public class AdptSpinner extends ArrayAdapter<String> {

	public AdptSpinner(String[] items, Context context) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
