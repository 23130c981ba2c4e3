/*
 * Grid adapter that loads one image per path string with Picasso, scaled to 200x200, and opens the
 * loaded drawable in a dialog when a cell is tapped. A non-empty path has a fixed prefix segment
 * removed and is appended to a fixed server base address, while a null or empty path shows a
 * placeholder drawable instead. Cells are reused through a ViewHolder kept in each cell's tag.
 */
package com.ixtezo.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixtezo.R;
import com.ixtezo.utils.CommonFunctions;

import java.util.List;

public class AdptGridAdapter extends BaseAdapter {

	String sortBuffetBy;
	private Context mContext = null;

	/**
	 * Replaced by a new Dialog on each tap, so it refers only to the most recently opened one.
	 */
	Dialog dialog = null;
	List<String> imgList;

	public AdptGridAdapter(Context context, List<String> _imgList) {
		this.mContext = context;

		this.imgList = _imgList;
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {

		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {

		public ImageView flag;

		public ViewHolder(View base) {

			flag = (ImageView) base.findViewById(R.id.flag);

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {

			// Create ViewHolder object
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adpt_griditem, null);

			vHolder = new ViewHolder(convertView);
			
			
			// Attach ViewHolder object to convertView
			convertView.setTag(vHolder);
		} else {

			// Get the reference of saved ViewHolder
			vHolder = (ViewHolder) convertView.getTag();

		}
		// Set the image url
		if (imgList.get(position) != null && !imgList.get(position).equals("") && imgList.get(position).length() != 0) {
			// replace removes every occurrence of the fixed prefix segment anywhere in the path
			// before the result is appended to the base address.
			String finalImg = "https://api.acme.example:8001/" + imgList.get(
					position).replace("Acmeapp/", "");
			Picasso.with(mContext).
			load(finalImg).
			resize(200, 200).
			into(vHolder.flag);
			
		} else {
			Picasso.with(mContext).
			load(R.drawable.no_profile_image).
			resize(200, 200).
			into(vHolder.flag);
		}
		// A final copy is needed so the anonymous listener can reach the holder; the listener is
		// reattached on every bind, so it always acts on this cell's image.
		final ViewHolder holder = vHolder;
		// handle the click over the gallery
		vHolder.flag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap before any drawable has been placed in the image view is ignored.
				if (holder.flag.getDrawable() != null) {
					dialog = new Dialog(mContext,
							android.R.style.Theme_Dialog);
					CommonFunctions.ShowImageInDialog(mContext, dialog,
							holder.flag.getDrawable());
				}
			}
		});
		return convertView;
	}

}
