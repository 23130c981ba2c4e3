/*
 * Grid adapter over a list of local image paths; each picture is loaded through the Universal
 * Image Loader as a file URI. Tick state is kept in a map keyed by position, not in the views.
 * Because of that, recycled cells show their own state, and getCheckedItems can read the ticks
 * without touching any view.
 */
package com.ixtezo.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.ixtezo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the device's pictures, each with a check box; a tap on the picture ticks it too.
 * getCheckedItems gives the file paths of the ticked pictures, in grid order.
 */
public class ImageAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> imageUrls;
	ImageLoader imageLoader;
	DisplayImageOptions options;
	/**
	 * Keyed by grid position; a position never touched reads false, and changing the path list
	 * leaves the ticks on their old positions.
	 */
	SparseBooleanArray checked = new SparseBooleanArray();

	public ImageAdapter(Context _context, ArrayList<String> _imageUrls,
			ImageLoader _imageLoader, DisplayImageOptions _options) {
		this.context = _context;
		this.imageUrls = _imageUrls;
		this.imageLoader = _imageLoader;
		this.options = _options;
	}

	/**
	 * With five paths and positions 0 and 3 ticked, the result holds paths 0 and 3.
	 */
	public ArrayList<String> getCheckedItems() {
		ArrayList<String> checkedItems = new ArrayList<String>();
		for (int i = 0; i < imageUrls.size(); i++) {
			if (checked.get(i)) {
				checkedItems.add(imageUrls.get(i));
			}
		}
		return checkedItems;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View retval = convertView;
		if (retval == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			retval = mInflater.inflate(R.layout.adpt_image_grid_item, parent, false);
		}
		ImageView imgGridItem = (ImageView) retval.findViewById(R.id.imgGridItemId);
		final CheckBox chkGridItem = (CheckBox) retval.findViewById(R.id.chkGridItemId);

		imageLoader.displayImage("file://" + imageUrls.get(position), imgGridItem, options);

		// The box may be a recycled one: drop its old listener before showing this cell's state.
		chkGridItem.setOnCheckedChangeListener(null);
		chkGridItem.setChecked(checked.get(position));
		chkGridItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position is captured when the cell is bound, so the tick goes to this cell's
				// entry.
				checked.put(position, isChecked);
			}
		});
		imgGridItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle fires the listener above, so a tap on the picture updates the map just as
				// a tap on the box does.
				chkGridItem.toggle();
			}
		});
		return retval;
	}
}
