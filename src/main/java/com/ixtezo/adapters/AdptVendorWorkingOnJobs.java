/*
 * Builds rows for jobs a vendor is working on, in a layout picked by sType. "FromHome" shows the
 * title with the next date and time taken from the first bid's first winning bid. "FromSideMenu"
 * shows a full job row with message count, a status colour and icon, the creation date, and a name
 * taken from the job's user. Any other sType makes getView return null.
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

public class AdptVendorWorkingOnJobs extends BaseAdapter {
	ArrayList<UserJobDetailsData> jobList;
	String sType;
	/**
	 * These display strings and the message count are fields shared by all rows and are not reset
	 * between getView calls.
	 */
	String sDisplayDate = "";
	String sDisplayTime = "";
	String sDisplayCreatedDate = "";
	int nMsgCount = 0;
	Context context;

	/**
	 * Leaves the list, type and context null, so getCount or getView would fail until the
	 * three-argument constructor is used instead.
	 */
	public AdptVendorWorkingOnJobs() {

	}

	public AdptVendorWorkingOnJobs(ArrayList<UserJobDetailsData> _jobList,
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
		if (sType.equals("FromHome")) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			retval = mInflater.inflate(R.layout.list_row_datetime, null);

			TextView txtData = (TextView) retval.findViewById(R.id.tv_data);
			TextView txtTime = (TextView) retval.findViewById(R.id.txt_time);
			TextView txtDate = (TextView) retval.findViewById(R.id.txt_date);

			// Requires at least one bid and, in its first bid, at least one winning bid; an empty
			// list at either level makes get(0) throw.
			String dateAssigned = mapData.getBids().get(0).getWinningBid()
					.get(0).getNextdate();

			if (dateAssigned != null) {
				StringTokenizer tk = new StringTokenizer(dateAssigned, "T");
				if (tk.hasMoreTokens()) {
					String date = tk.nextToken();
					// The next-date value needs text after the "T"; a value with no time part
					// makes this second nextToken throw NoSuchElementException.
					String time = tk.nextToken();
					sDisplayDate = CommonFunctions.parseDateToIndianFormat(date);
					sDisplayTime = CommonFunctions.formatTime(time);
				}

			}
			// When the next date is null, the date and time left from the previous row are shown.
			txtTime.setText(sDisplayDate);
			txtDate.setText(sDisplayTime);
			txtData.setText(mapData.getTitle());
		} else if (sType.equals("FromSideMenu")) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			retval = mInflater.inflate(R.layout.list_row_jobs, null);

			TextView txtTitle = (TextView) retval
					.findViewById(R.id.txtMsgNameId);
			TextView txtMsgTotNo = (TextView) retval
					.findViewById(R.id.txtMsgnoId);
			TextView txtDate = (TextView) retval.findViewById(R.id.txtDateId);

			ImageView img_awarded = (ImageView) retval
					.findViewById(R.id.imgStatusId);
			TextView txtStatusTitle = (TextView) retval
					.findViewById(R.id.txtStatusNameId);
			TextView txtBitTitle = (TextView) retval
					.findViewById(R.id.txt_bit_title);
			TextView txtBitText = (TextView) retval
					.findViewById(R.id.txtBidsId);

			txtTitle.setText(String.valueOf(mapData.getTitle()));
			// Set before the status checks so that any status matching neither branch, such as
			// "draft", still shows the award icon.
			img_awarded.setImageDrawable(context.getResources().getDrawable(
					R.drawable.award_icons));
			// Only the last bid's communication count is kept; with no bids, the previous row's
			// count is shown.
			for (int i = 0; i < mapData.getBids().size(); i++) {
				nMsgCount = mapData.getBids().get(i).getBidCommunications()
						.size();
			}
			txtMsgTotNo.setText(String.valueOf(nMsgCount));
			String sStatusTitle = mapData.getJobstatusId().getStatustitle();
			txtStatusTitle.setText(sStatusTitle);

			if (sStatusTitle.equalsIgnoreCase("Awarded")
					|| sStatusTitle.equalsIgnoreCase("Open")) {
				txtStatusTitle
						.setTextColor((sStatusTitle.equalsIgnoreCase("Awarded")) ? context
								.getResources().getColor(
										R.color.windhya_blueDark)
								: context.getResources().getColor(
										R.color.windhya_greenLight));
				img_awarded
						.setImageDrawable((sStatusTitle
								.equalsIgnoreCase("Awarded")) ? context
								.getResources().getDrawable(
										R.drawable.award_icons) : context
								.getResources().getDrawable(R.drawable.open));
			}

			if (sStatusTitle.equalsIgnoreCase("Completed")
					|| sStatusTitle.equalsIgnoreCase("cancelled")) {
				txtStatusTitle.setTextColor(context.getResources().getColor(
						R.color.windhya_redDark));
				img_awarded
						.setImageDrawable((sStatusTitle
								.equalsIgnoreCase("Completed")) ? context
								.getResources().getDrawable(
										R.drawable.completed) : context
								.getResources().getDrawable(R.drawable.cancel));
			}

			String sDate = mapData.getCreatedat();
			// Unlike the other date paths, the creation date is not checked for null here, and
			// StringTokenizer throws on a null string.
			StringTokenizer st = new StringTokenizer(sDate, "T");
			if (st.hasMoreTokens()) {
				// This mode formats the creation date with parseDateToMMddyyyy, while FromHome
				// uses parseDateToIndianFormat.
				sDisplayCreatedDate = CommonFunctions
						.parseDateToMMddyyyy(st.nextToken());
			}

			txtDate.setText(sDisplayCreatedDate);

			txtBitTitle.setText(context.getResources().getString(R.string.bidsText));
			// Under the bidsText label this row shows the name from the job's getUserId(),
			// prefixed with a space, not a bid count.
			txtBitText.setText(" "+ mapData.getUserId().getName());
			return retval;
		}
		// Reached only for an sType that is neither "FromHome" nor "FromSideMenu", so it returns
		// null.
		return retval;
	}
}
