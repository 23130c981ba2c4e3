/*
 * Builds rows for jobs a vendor has bid on, in a layout picked by sType. "FromHome" gives a
 * one-line title row. "FromSideMenu" gives a full job row with message count, the vendor's bid
 * value with a rupee icon, a status colour and icon, and the formatted creation date. Any other
 * sType makes getView return null.
 */
package com.ixtezo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AdptVendorJobAppliedFor extends BaseAdapter {
	ArrayList<UserJobDetailsData> jobList;
	String sType;
	Context context;
	String sDisplayCreateDate = "";
	/**
	 * Kept across calls and not reset per row; getView overwrites it from each bid in turn, so a
	 * row shows the values of the job's last bid.
	 */
	int nMsgCount = 0;
	String sMyBidValue = "";

	public AdptVendorJobAppliedFor(ArrayList<UserJobDetailsData> _jobList,
			String sType, Context context) {
		this.jobList = _jobList;
		this.sType = sType;
		this.context = context;
	}

	@Override
	public int getCount() {
		return jobList.size();
	}

	@Override
	public Object getItem(int position) {
		return jobList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View retval = null;
		UserJobDetailsData mapData = jobList.get(position);
		// Type strings are matched exactly, including case, unlike the status titles below.
		if (sType.equals("FromHome")) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			retval = mInflater.inflate(R.layout.list_row, null);
			TextView txtData = (TextView) retval.findViewById(R.id.tv_data);
			txtData.setText(String.valueOf(mapData.getTitle()));
		}
		else if (sType.equals("FromSideMenu")) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			retval = mInflater.inflate(R.layout.list_row_jobs, null);

			TextView txtTitle = (TextView) retval
					.findViewById(R.id.txtMsgNameId);
			TextView txtBidTitle=(TextView)retval.findViewById(R.id.txt_bit_title);
			TextView txtMsgTotNo = (TextView) retval
					.findViewById(R.id.txtMsgnoId);
			ImageView img_awarded=(ImageView)retval.findViewById(R.id.imgStatusId);
			TextView txtStatusTitle=(TextView)retval.findViewById(R.id.txtStatusNameId);
			TextView txtBidText=(TextView)retval.findViewById(R.id.txtBidsId);
			TextView txtDate=(TextView)retval.findViewById(R.id.txtDateId);
			
			txtTitle.setText(String.valueOf(mapData.getTitle()));
			// String.valueOf turns a null status title into the text "null", which matches none of
			// the status branches below.
			String sJobStatusTitle=String.valueOf(mapData.getJobstatusId().getStatustitle());
			txtStatusTitle.setText(sJobStatusTitle);
			
			// Each pass overwrites the message count and bid value, so only the last bid's values
			// remain. When a job has no bids, the row shows whatever the previous getView call
			// left, or 0 and empty text on the first call.
			for (int index = 0; index < mapData.getBids().size(); index++) {
				nMsgCount=mapData.getBids().get(index).getBidCommunications().size();
				sMyBidValue=String.valueOf(mapData.getBids().get(index).getBidvalue());
				}
			txtMsgTotNo.setText(String.valueOf(nMsgCount));
			txtBidTitle.setText(context.getResources().getString(R.string.my_bid_tag));
			txtBidText.setText(sMyBidValue);
			// The integers are drawable resource ids, and 0 means no drawable on that side, so
			// only a rupee icon on the left is set.
			txtBidText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupee_sym, 0, 0, 0);
			
			if(sJobStatusTitle.equalsIgnoreCase("Awarded")||sJobStatusTitle.equalsIgnoreCase("Open"))
			{
				txtStatusTitle.setTextColor((sJobStatusTitle.equalsIgnoreCase("Awarded"))? context.getResources().getColor(R.color.windhya_blueDark) : context.getResources().getColor(R.color.windhya_greenLight));
				img_awarded.setImageDrawable((sJobStatusTitle.equalsIgnoreCase("Awarded"))? context.getResources().getDrawable(R.drawable.award_icons) : context.getResources().getDrawable(R.drawable.open));
			}
			// This adapter also accepts the spelling "Canceled", which gets the red colour and
			// cancel icon like "cancelled".
			if(sJobStatusTitle.equalsIgnoreCase("Completed") || sJobStatusTitle.equalsIgnoreCase("Canceled") || sJobStatusTitle.equalsIgnoreCase("cancelled"))
			{
				txtStatusTitle.setTextColor(context.getResources().getColor(R.color.windhya_redDark));
				img_awarded.setImageDrawable((sJobStatusTitle.equalsIgnoreCase("Completed"))? context.getResources().getDrawable(R.drawable.completed) : context.getResources().getDrawable(R.drawable.cancel));
			}
			if(sJobStatusTitle.equalsIgnoreCase("draft"))
			{
				txtStatusTitle.setTextColor(context.getResources().getColor(R.color.windhya_black));
				img_awarded.setImageDrawable(context.getResources().getDrawable(R.drawable.draft));
			}
		
			String sDate = mapData.getCreatedat();
			// Cleared per row, so a null or empty creation date shows empty text rather than the
			// previous row's date.
			sDisplayCreateDate = "";
			if (sDate != null) {
				StringTokenizer st = new StringTokenizer(sDate, "T");
				if (st.hasMoreTokens()) {
					sDisplayCreateDate = CommonFunctions
							.parseDateToIndianFormat(st.nextToken());
				}
			}

			txtDate.setText(sDisplayCreateDate);
			return retval;
		}

		// Reached only when sType is neither "FromHome" nor "FromSideMenu", so it returns null.
		return retval;
	}

}
