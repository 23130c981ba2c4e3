/*
 * Spinner adapter that shows one row per map in the supplied list, rendering the "proof" value as
 * the row text and attaching the "id" value as the text view's tag so a selection handler can read
 * the id back from the view itself.
 */
package com.ixtezo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtezo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdptAddressProof extends BaseAdapter {
	
	Context context;
	ArrayList<HashMap<String,String>> categorySpinnerData;
	public AdptAddressProof(ArrayList<HashMap<String,String>> _categorySpinnerData,Context _context) {
		this.context=_context;
		this.categorySpinnerData=_categorySpinnerData;
	}

	@Override
	public int getCount() {
		return categorySpinnerData.size();
	}

	@Override
	public Object getItem(int position) {
		return categorySpinnerData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify an item by position or by the view tag
		// rather than by this id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> mapData=categorySpinnerData.get(position);
		// A view is inflated only when none is offered for reuse; a reused view is rebound below,
		// so every field must be set on each call.
		if (convertView==null)
			convertView=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adpt_categories_spinner, null);
		TextView txtCategoryNameId = (TextView) convertView.findViewById(R.id.txtCategoryNameId);
		txtCategoryNameId.setText(mapData.get("proof"));
		txtCategoryNameId.setTag(mapData.get("id"));		
		return convertView;
	}

}
