/*
 * Home list adapter in which each map packs two job tiles into one row: "imagename", "id", "name"
 * and "description" hold "~"-separated pairs, with index 0 driving the left tile and index 1 the
 * right. Each tile gets a drawable looked up by name, a title, a category label, and tags carrying
 * the job name and description. Tapping a tile replaces the frame container with a new
 * FrgAddNewJobs fragment built from those tags, adds it to the back stack and stores the tile's
 * category id in the shared AppController state.
 */
package com.ixtezo.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.fragments.FrgAddNewJobs;
import com.ixtezo.utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;

public class AdptHome extends BaseAdapter {
	ArrayList<HashMap<String,String>> listData;
	Context context;
	FragmentManager fm;
	
	public AdptHome(ArrayList<HashMap<String,String>> _listData,Context _context, FragmentManager fragmentManager) {
		this.listData=_listData;
		this.context=_context;
		this.fm = fragmentManager;
	}

	@Override
	public int getCount() {
		return listData!=null?listData.size():0;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String > mapData=listData.get(position);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// A fresh row is inflated on every call with no reuse, so each tile's tags and listeners
		// belong only to this view.
		View retval = mInflater.inflate(R.layout.adpt_home_list, null);
		TextView titleLeftId=(TextView)retval.findViewById(R.id.titleLeftId);
		ImageView imageLeftId=(ImageView)retval.findViewById(R.id.imageLeftId);
		TextView categoryLeftId=(TextView)retval.findViewById(R.id.categoryLeftId);
		TextView titleRightId=(TextView)retval.findViewById(R.id.titleRightId);
		ImageView imageRightId=(ImageView)retval.findViewById(R.id.imageRightId);
		TextView categoryRightId=(TextView)retval.findViewById(R.id.categoryRightId);
		LinearLayout layoutLeftId=(LinearLayout)retval.findViewById(R.id.layoutLeftId);
		LinearLayout layoutRightId=(LinearLayout)retval.findViewById(R.id.layoutRightId);

		// split returns a lone value as a one-element array and drops trailing empty parts, so
		// "a~" gives ["a"]; a row with a single job then has no index 1, and the right-side blocks
		// below fall back to their defaults.
		String [] imageSplitted=mapData.get("imagename").split("~");
		String [] idSplitted=mapData.get("id").split("~");
		String [] nameSplitted=mapData.get("name").split("~");
		int imageResource1;
		int imageResource2;
		String [] descriptionSplitted=mapData.get("description").split("~");
		Drawable res1,res2;
		// getIdentifier returns 0 for an unknown name and getDrawable(0) throws, so a missing or
		// unknown left image falls back to the helper drawable.
		try {
			String uri1 = "drawable/"+imageSplitted[0];
			             imageResource1 = context.getResources().getIdentifier(uri1, null, context.getApplicationContext().getPackageName());
			res1 = context.getResources().getDrawable(imageResource1);
		}catch (Exception e) {
			res1 = context.getResources().getDrawable(R.drawable.helper);
		}
		// A row without a second image entry makes imageSplitted[1] throw, so the right tile shows
		// the white image instead.
		try {
			String uri2 = "drawable/"+imageSplitted[1];
			             imageResource2 = context.getResources().getIdentifier(uri2, null, context.getApplicationContext().getPackageName());
			res2 = context.getResources().getDrawable(imageResource2);
		}catch (Exception e) {
			res2 = context.getResources().getDrawable(R.drawable.white_image);
		}
		

		
		imageLeftId.setImageDrawable(res1);
		try {
			imageLeftId.setTag(R.string.tag_jobdescription, descriptionSplitted[0]);
			imageLeftId.setTag(R.string.tag_jobname, nameSplitted[0]);
		} catch (ArrayIndexOutOfBoundsException e) {
			imageLeftId.setTag(R.string.tag_jobdescription, "Enter your Description");
			imageLeftId.setTag(R.string.tag_jobname, "icLauncher");
		}
		
		imageLeftId.setTag(R.string.tag_jobname, nameSplitted[0]);
		// The title breaks at the first space: "House Cleaning Service" gives temp[0] "House" and
		// ref2 " Cleaning Service", shown as "House" with " Cleaning Service" on the next line.
		String [] temp=nameSplitted[0].split(" ");
		String ref2="";
		for (int i = 1; i < temp.length; i++) {
			ref2+=" "+temp[i];

		}
		titleLeftId.setText(temp[0]+"\n"+ref2);
		categoryLeftId.setText(idSplitted[0]);
		imageRightId.setImageDrawable(res2);
		try {
			imageRightId.setTag(R.string.tag_jobdescription, descriptionSplitted[1]);
			imageRightId.setTag(R.string.tag_jobname, nameSplitted[1]);
		} catch (ArrayIndexOutOfBoundsException e) {
			imageRightId.setTag(R.string.tag_jobdescription, "Enter your Description");
			// An empty name tag marks the right tile as absent; the right click handler checks for
			// it and then does nothing.
			imageRightId.setTag(R.string.tag_jobname, "");
		}
		
		String [] temp1=nameSplitted[0].split(" ");
		String ref3="";
		for (int i = 1; i < temp1.length; i++) {
			ref3+=" "+temp1[i];

		}
		try {
			titleRightId.setText(nameSplitted[1]);
		} catch (Exception e) {
			titleRightId.setText("");
		}
		try {
		categoryRightId.setText(idSplitted[1]);
		} catch (Exception e) {
			// A missing right category shows "Any Tasker", which fails Integer.valueOf on click
			// and so stores the fallback category id 11.
			categoryRightId.setText("Any Tasker");
		}
		
		layoutLeftId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared flag is set to true before the transaction, so further taps do
				// nothing while it stays true; this keeps repeated taps from stacking several
				// fragments.
				if (AppController.isHorizontalListTransaction() == false) {
					AppController.setHorizontalListTransaction(true);
					FragmentTransaction ft = fm.beginTransaction();
	
					FrgAddNewJobs fragment2 = FrgAddNewJobs.newInstance(imageLeftId.getTag(R.string.tag_jobname).toString(),imageLeftId.getTag(R.string.tag_jobdescription).toString(),null,null);
					ft.replace(R.id.frame_container, fragment2,
							FrgAddNewJobs.class.getSimpleName()).addToBackStack(null).commit();
			
				
					try {
						// The category id is parsed from the tile's category text rather than from
						// the map; any non-numeric text falls back to 11.
						AppController.setCategoryId(Integer.valueOf(categoryLeftId.getText().toString()));
						
					}catch (NumberFormatException e) {
						AppController.setCategoryId(11);
					}
				}
			}
		});
		
		layoutRightId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Besides the shared flag, the right tile also needs a non-empty name tag, so a
				// row without a second job ignores taps on that side.
				if (AppController.isHorizontalListTransaction() == false && imageRightId.getTag(R.string.tag_jobname).toString().equalsIgnoreCase("") == false) {
					AppController.setHorizontalListTransaction(true);
					FragmentTransaction ft = fm.beginTransaction();
	
					FrgAddNewJobs fragment2 = FrgAddNewJobs.newInstance(imageRightId.getTag(R.string.tag_jobname).toString(),imageRightId.getTag(R.string.tag_jobdescription).toString(),null,null);
					ft.replace(R.id.frame_container, fragment2,
							FrgAddNewJobs.class.getSimpleName()).addToBackStack(null).commit();
			
				
					try {
						AppController.setCategoryId(Integer.valueOf(categoryRightId.getText().toString()));
						
					}catch (NumberFormatException e) {
						AppController.setCategoryId(11);
					}
				}
			}
		});
		return retval;
	}

}
