/*
 * Builds one list row per job from list_row_jobs, inflating a new view on every getView call
 * without reusing convertView. Each row shows the job title and a message total summed over all
 * bids. It also shows the status text with a colour and icon picked from the status title, and the
 * need-by date or a short ASAP text. The last field counts the bids still Open or Awarded, and the
 * flag passed at construction picks the label printed before that count.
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
import com.ixtezo.beans.BitDetails;
import com.ixtezo.beans.MyJobsData;
import com.ixtezo.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AdptUserJobs extends BaseAdapter{
	ArrayList<MyJobsData> jobsList;
	Context context;
	/**
	 * Compared ignoring case with "jobs i have posted" to pick the bid label; any other value gets
	 * the bidsText label.
	 */
	String flag;
	public AdptUserJobs(ArrayList<MyJobsData> _jobsList,Context _context,String _flag)
	{
		this.jobsList=_jobsList;
		this.context=_context;
		this.flag=_flag;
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
		// Every position returns 0, so item ids never tell rows apart.
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyJobsData mapData=jobsList.get(position);
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent and convertView ignored, so each call builds a fresh row and
		// nothing from an earlier row carries over.
		View retval = mInflater.inflate(R.layout.list_row_jobs, null);
		
		TextView txtTitle=(TextView)retval.findViewById(R.id.txtMsgNameId);
		txtTitle.setText(String.valueOf(mapData.getTitle()));
		
		TextView txtMsgTotNo=(TextView)retval.findViewById(R.id.txtMsgnoId);
		ArrayList<BitDetails> tmpBits = mapData.getBids();
		int nCount=0;
		// Adds up the communications of every bid, so bids with 2 and 3 communications show 5; a
		// job with no bids shows 0.
		for (int i = 0; i < tmpBits.size(); i++) {
			nCount += tmpBits.get(i).getBidCommunications().size();
		}
		txtMsgTotNo.setText(""+nCount);
		
		ImageView img_awarded=(ImageView)retval.findViewById(R.id.imgStatusId);
		TextView txtStatusTitle=(TextView)retval.findViewById(R.id.txtStatusNameId);
		String sStatusTitle=mapData.getJobstatusId().getStatustitle();
		txtStatusTitle.setText(sStatusTitle);
		// The three status checks ignore case and at most one matches; a title matching none, such
		// as "Withdrawn", keeps the layout's default colour and image.
		if(sStatusTitle.equalsIgnoreCase("Awarded")||sStatusTitle.equalsIgnoreCase("Open"))
		{
			txtStatusTitle.setTextColor((sStatusTitle.equalsIgnoreCase("Awarded"))? context.getResources().getColor(R.color.windhya_blueDark) : context.getResources().getColor(R.color.windhya_greenLight));
			img_awarded.setImageDrawable((sStatusTitle.equalsIgnoreCase("Awarded"))? context.getResources().getDrawable(R.drawable.award_icons) : context.getResources().getDrawable(R.drawable.open));
		}
		if(sStatusTitle.equalsIgnoreCase("Completed") || sStatusTitle.equalsIgnoreCase("cancelled"))
		{
			txtStatusTitle.setTextColor(context.getResources().getColor(R.color.windhya_redDark));
			img_awarded.setImageDrawable((sStatusTitle.equalsIgnoreCase("Completed"))? context.getResources().getDrawable(R.drawable.completed) : context.getResources().getDrawable(R.drawable.cancel));
		}
		if(sStatusTitle.equalsIgnoreCase("draft"))
		{
			txtStatusTitle.setTextColor(context.getResources().getColor(R.color.windhya_black));
			img_awarded.setImageDrawable(context.getResources().getDrawable(R.drawable.draft));
		}
        
		TextView txtDate=(TextView)retval.findViewById(R.id.txtDateId);
		
		// Only the part before the first "T" of the need-by value is passed to
		// parseDateToMMddyyyy; a null need-by date shows the short ASAP string instead.
		if(mapData.getNeedbydate() != null)
		{
			String sDate =mapData.getNeedbydate();		
			StringTokenizer st = new StringTokenizer(sDate,"T");
			txtDate.setText(CommonFunctions.parseDateToMMddyyyy(st.nextToken()));
		}
		 else
		 {
			txtDate.setText(context.getResources().getString(R.string.asap_short));
		 }
		        
		TextView txtBitTitle= (TextView)retval.findViewById(R.id.txt_bit_title); 
		
		// The posted-jobs view appends ": " to the Bids label; every other flag uses bidsText as
		// is.
		if(flag.equalsIgnoreCase("jobs i have posted"))
			txtBitTitle.setText(context.getResources().getString(R.string.Bids)+": ");
		else
			txtBitTitle.setText(""+context.getResources().getString(R.string.bidsText));
		TextView txtBitText=(TextView)retval.findViewById(R.id.txtBidsId);
		int cnt=0;
		for (int i = 0; i < mapData.getBids().size(); i++) {
			// The two nested tests together count only bids whose status is Open or Awarded,
			// ignoring case. For example, bids Open, Awarded and Withdrawn give 2.
			if((!mapData.getBids().get(i).getBidstatusId().getStatustitle().equalsIgnoreCase("Cancelled")) && (!mapData.getBids().get(i).getBidstatusId().getStatustitle().equalsIgnoreCase("Withdrawn")))
			if((mapData.getBids().get(i).getBidstatusId().getStatustitle().equalsIgnoreCase("Open")) || (mapData.getBids().get(i).getBidstatusId().getStatustitle().equalsIgnoreCase("Awarded"))){
				cnt++;
			}
		}
		// The count is prefixed with a space, so 2 is shown as " 2".
		txtBitText.setText(" "+cnt);
		
		return retval;
	}
}
