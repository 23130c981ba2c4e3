/*
 * Array adapter for a checklist of filter categories, where each row's checkbox writes its checked
 * state back into the matching model object, so the model list itself holds the user's selection.
 * Rows are reused through a static ViewHolder, and each row's current position and category id
 * travel on the checkbox as keyed tags.
 */
package com.ixtezo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.models.ModelFilterCategories;

import java.util.ArrayList;
import java.util.List;

public class AdptSearchFilterCategories extends ArrayAdapter<ModelFilterCategories> {

	private Context context;
	List<ModelFilterCategories> mdlLst;
	List<String> tagList;

	public AdptSearchFilterCategories(Activity context, List<ModelFilterCategories> mdlLst) {
		super(context, R.layout.adpt_searchfilter_category, mdlLst);

		this.context = context;
		this.mdlLst = mdlLst;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// ViewHolder will buffer the assess to the individual fields of the row
		// layout

		ViewHolder viewHolder;
		tagList = new ArrayList<String>();
		// Recycle existing view if passed as parameter
		// This will save memory and time on Android
		// This only works if the base layout for all classes are the same
		View rowView = convertView;
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.adpt_searchfilter_category, null);
			viewHolder = new ViewHolder();
			viewHolder.chkBxCatId = (CheckBox) rowView.findViewById(R.id.chkBxCatId);
			viewHolder.chkBxTxtCatId = (TextView) rowView.findViewById(R.id.chkBxTxtCatId);

			// The listener is attached once per inflated row and finds its model through the
			// position tag rather than a captured index, so it stays correct after the view is
			// reused for another row.
			viewHolder.chkBxCatId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					int getPosition = (Integer) buttonView.getTag(R.string.pos_fil); 
					mdlLst.get(getPosition).setCheckboxState(buttonView.isChecked());

				}
			});
			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		// The position tag must be updated before setChecked, because setChecked can fire the
		// listener; with the new position already in place, the listener writes this row's own
		// state back instead of overwriting the model of the row this view showed before.
		viewHolder.chkBxCatId.setTag(R.string.pos_fil, position);
		viewHolder.chkBxCatId.setTag(R.string.id_fil, mdlLst.get(position).getCategoryId());
		viewHolder.chkBxTxtCatId.setText(mdlLst.get(position).getCategoryName());
		viewHolder.chkBxCatId.setChecked(mdlLst.get(position).isCheckboxState());

		return rowView;
	}

	static class ViewHolder {
		protected CheckBox chkBxCatId;
		protected TextView chkBxTxtCatId;

	}

}
