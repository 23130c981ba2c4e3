package com.ixtezo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixtezo.R;

import java.util.List;

/**
 * Row of the pictures picked for a job or a registration, shown from their local files. The list
 * is the screen's own list of file paths, so clearing it and notifying empties the row. imgFlg
 * ("lclImg") marks lists rebuilt from a draft's downloaded copies; those are local files too and
 * are shown the same way.
 */
public class AdptAddjobsGallery extends ArrayAdapter<String> {

	/** Longest side, in pixels, that a picture is decoded to. */
	private static final int THUMB_SIZE = 200;

	Context context;
	List<String> imgPaths;

	public AdptAddjobsGallery(Context _context, List<String> _imgPaths, String imgFlg) {
		super(_context, R.layout.adpt_addjobs_gallery, _imgPaths);
		this.context = _context;
		this.imgPaths = _imgPaths;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retval = convertView;
		if (retval == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			retval = mInflater.inflate(R.layout.adpt_addjobs_gallery, parent, false);
		}
		ImageView selfie = (ImageView) retval.findViewById(R.id.selfie);

		String path = imgPaths.get(position);
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= THUMB_SIZE) {
			options.inSampleSize *= 2;
		}
		selfie.setImageBitmap(BitmapFactory.decodeFile(path, options));
		return retval;
	}
}
