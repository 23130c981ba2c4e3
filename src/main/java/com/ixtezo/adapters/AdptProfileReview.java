/*
 * List adapter for profile reviews: each map supplies a reviewer name, review text and three
 * ratings, bound into a reused row through a ViewHolder kept in the row's tag. Every field treats
 * null, empty or the literal text "null" as missing, which yields a fixed default name, hides the
 * comment together with its label, or sets that rating to zero.
 */
package com.ixtezo.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixtezo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdptProfileReview extends BaseAdapter {

	String sortBuffetBy;
	private Context mContext = null;

	Dialog dialog = null;
	ArrayList<HashMap<String, String>> arrReviews;

	/**
	 * Holds the map of the row currently being bound and is reassigned at the start of every
	 * getView call.
	 */
	HashMap<String, String> mapReviews;
	class ViewHolder {

		

		public TextView txtNameId, txtCommentId, txtCommentTag;
		RatingBar ratingTimlinessId, ratingSkillsId, ratingProfessionalId;
		
		public ViewHolder(View base) {

			txtNameId = (TextView) base.findViewById(R.id.txtNameId);
			txtCommentId = (TextView) base.findViewById(R.id.txtCommentId);
			ratingTimlinessId = (RatingBar) base.findViewById(R.id.ratingTimlinessId);

			ratingSkillsId = (RatingBar) base.findViewById(R.id.ratingSkillsId);
			ratingProfessionalId = (RatingBar) base.findViewById(R.id.ratingProfessionalId);
			txtCommentTag = (TextView) base.findViewById(R.id.txtCommentTag);


		}
	}
	public AdptProfileReview(Context context,
			ArrayList<HashMap<String, String>> _arrReviews) {
		this.mContext = context;

		this.arrReviews = _arrReviews;
	}

	@Override
	public int getCount() {
		return arrReviews.size();
	}

	@Override
	public Object getItem(int position) {

		return arrReviews.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		mapReviews = arrReviews.get(position);
		ViewHolder vHolder;
		if (convertView == null) {
	
			// Create ViewHolder object
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.adpt_testimonials, null);

			vHolder = new ViewHolder(convertView);
			
			
			// Attach ViewHolder object to convertView
			convertView.setTag(vHolder);
		} else {

			// Get the reference of saved ViewHolder
			vHolder = (ViewHolder) convertView.getTag();

		}
		// Set the information
		if (mapReviews.get("reviewBy")==null ||						
				mapReviews.get("reviewBy")==""||
				mapReviews.get("reviewBy").equals("null")||
				mapReviews.get("reviewBy").isEmpty() 
		        ) {
			// A fixed display name stands in when the reviewer name is missing.
			vHolder.txtNameId.setText("Acme");
		} else {
			vHolder.txtNameId.setText(mapReviews.get("reviewBy"));
		}
		
		// Visibility is set in both branches because a reused row may still be hidden from an
		// earlier review that had no comment.
		if (mapReviews.get("review")==null ||						
				mapReviews.get("review").isEmpty() ||
				mapReviews.get("review").equals("null")
		        ) {
			vHolder.txtCommentId.setVisibility(View.GONE);
			vHolder.txtCommentTag.setVisibility(View.GONE);
		} else {
			vHolder.txtCommentId.setVisibility(View.VISIBLE);
			vHolder.txtCommentTag.setVisibility(View.VISIBLE);
			vHolder.txtCommentId.setText(mapReviews.get("review"));
		}
		if (mapReviews.get("timliness")==null ||						
				mapReviews.get("timliness").isEmpty() ||
				mapReviews.get("timliness").equals("null")
		        ) {
			// An explicit reset to zero keeps a reused row from still showing the previous
			// review's stars.
			vHolder.ratingTimlinessId.setRating(0f);
		} else {
			// Float.valueOf turns text such as "3.5" into a 3.5-star rating; any other non-numeric
			// text throws NumberFormatException, which is not caught here.
			vHolder.ratingTimlinessId.setRating(Float.valueOf(mapReviews.get("timliness")));
		}
		
		if (mapReviews.get("skills")==null ||						
				mapReviews.get("skills").isEmpty() ||
				mapReviews.get("skills").equals("null")
		        ) {
			vHolder.ratingSkillsId.setRating(0f);
		} else {
			vHolder.ratingSkillsId.setRating(Float.valueOf(mapReviews.get("skills")));
		}
		
		if (mapReviews.get("professional")==null ||						
				mapReviews.get("professional").isEmpty() ||
				mapReviews.get("professional").equals("null")
		        ) {
			vHolder.ratingProfessionalId.setRating(0f);
		} else {
			vHolder.ratingProfessionalId.setRating(Float.valueOf(mapReviews.get("professional")));
		}
		
		return convertView;
	}

}
