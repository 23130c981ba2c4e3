/*
 * Builds rows for the new jobs offered to a vendor, showing title, distance, need-by date and a
 * category image found by drawable name. The constructor keeps the caller's list as the displayed
 * list and copies its items into allJobsList. filter later rebuilds the displayed list from that
 * copy, so items added to the caller's list after construction are never seen by filter. Because
 * the displayed list is the caller's own object, filtering changes what the caller holds too.
 */
package com.ixtezo.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.fragments.FrgVendorsNewJobList;
import com.ixtezo.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Adapter for new jobs offered to a vendor. jobsList is the list on screen, and filter edits it in
 * place. allJobsList is the full set that every filter pass draws from.
 */
public class AdptUserNewJobs extends BaseAdapter {
	ArrayList<UserJobDetailsData> jobsList;
	Context context;
	/**
	 * Shared by all rows and overwritten in getView; it is reset to empty only when a row has no
	 * need-by date.
	 */
	String sDisplayDate = "";
	String sKmBt = "";
	FrgVendorsNewJobList newJobListFragment = null;
	ArrayList<UserJobDetailsData> allJobsList;
	/**
	 * Any later change to _jobsList shows up on screen, because the same list object is stored
	 * without copying.
	 */
	public AdptUserNewJobs(
			ArrayList<UserJobDetailsData> _jobsList,
			Context _context, FrgVendorsNewJobList frgInstance) {
		this.jobsList = _jobsList;
		newJobListFragment = frgInstance;
		this.context = _context;
		allJobsList = new ArrayList<UserJobDetailsData>();
		this.allJobsList.addAll(this.jobsList);
		
	}

	@Override
	public int getCount() {
		return jobsList.size();
	}

	@Override
	public Object getItem(int position) {
		return jobsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserJobDetailsData mapData = jobsList.get(position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View retval = mInflater.inflate(R.layout.list_row_new_jobs, null);
		
		TextView txtTitle = (TextView) retval.findViewById(R.id.txt_title);
		txtTitle.setText(String.valueOf(mapData.getTitle()));
		
		TextView txtDistanceBt = (TextView) retval.findViewById(R.id.txt_km_away);
		sKmBt = String.valueOf(mapData.getDistancebtw());
		// The distance text is cut to its first four characters, not rounded. For example, 12.3456
		// shows "12.3" and 1234.5 shows "1234"; "3.5" is kept whole.
		if(sKmBt.length() > 4)
		txtDistanceBt.setText((sKmBt.substring(0, 4))+" "+context.getResources().getString(R.string.km_away_tag));
		else
		txtDistanceBt.setText((sKmBt)+" "+context.getResources().getString(R.string.km_away_tag));
		
		
		TextView txtRequiredOnDate = (TextView) retval.findViewById(R.id.txt_required_on_value);
		String sDate = mapData.getNeedbydate();
		if (sDate != null) {
			// Only the text before the first "T" goes to parseDateToIndianFormat; a null need-by
			// date leaves the date text empty.
			StringTokenizer st = new StringTokenizer(sDate, "T");
			if (st.hasMoreTokens()) {
				sDisplayDate = CommonFunctions.parseDateToIndianFormat(st.nextToken());
			}
		}
		else
		{
			sDisplayDate = "";
		}
		
		txtRequiredOnDate.setText(sDisplayDate);
		
		String sCategoryname = mapData.getJobcategoryId().getImagename();
		ImageView imgCategory = (ImageView) retval.findViewById(R.id.img_category);
		 // A null image name leaves the ImageView as the layout defines it.
		 if(sCategoryname!=null)
		 {
			 // The category image name must match a drawable name in this package. For example,
			 // "x" is looked up as "drawable/x"; a name with no such drawable shows no image.
			 String uri1 = "drawable/"+sCategoryname.trim();
			 int imageResource1 = context.getResources().getIdentifier(uri1, null, context.getApplicationContext().getPackageName());
			 if (imageResource1 != 0) {
				 Drawable res1 = context.getResources().getDrawable(imageResource1);
				 imgCategory.setImageDrawable(res1);
			 }
		}
		 
 		return retval;
 	}
	 // Filters the jobs by category name
		public void filter(String charText) {
			
			// Both the search text and each category name are lowercased with the default locale,
			// so the match is a case-insensitive substring test; for example, "pl" keeps a job
			// whose category is "Plumbing".
			String s = charText.toLowerCase(Locale.getDefault());
			// The displayed list is emptied first and refilled from allJobsList, so repeated
			// filters never compound; empty text restores every job.
			this.jobsList.clear();
			System.out.println("Char text "+s);
			if (s.length() == 0) {
				this.jobsList.addAll(allJobsList);
			} 
			else {
				for (UserJobDetailsData wp : allJobsList) 
				{ 
					if (wp.getJobcategoryId().getName().toLowerCase(Locale.getDefault()).contains(s)) 
					    {
						    this.jobsList.add(wp);
					    }				
				}
			}
			// Tells the list view its data changed, so getCount and getView run again over the
			// filtered list.
			notifyDataSetChanged();
		
		}	

}
