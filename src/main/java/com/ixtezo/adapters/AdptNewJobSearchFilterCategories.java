package com.ixtezo.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.utils.CategoriesModel;

import java.util.List;

/**
 * Check-box list of the job categories in the new jobs filter. Each row keeps its label and check
 * box as tags (R.id.label, R.id.check); checking a box sets the bSelected of the row's model.
 */
public class AdptNewJobSearchFilterCategories extends ArrayAdapter<CategoriesModel> {

	private final Activity context;
	private final List<CategoriesModel> list;

	public AdptNewJobSearchFilterCategories(Activity context, List<CategoriesModel> list) {
		super(context, R.layout.adpt_newjob_filter_category, list);
		this.context = context;
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = context.getLayoutInflater().inflate(R.layout.adpt_newjob_filter_category, null);
			CheckBox checkbox = (CheckBox) view.findViewById(R.id.check);
			checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// the row's current model, set below before the check state
					((CategoriesModel) buttonView.getTag()).setbSelected(isChecked);
				}
			});
			view.setTag(R.id.label, view.findViewById(R.id.label));
			view.setTag(R.id.check, checkbox);
		}
		CheckBox checkbox = (CheckBox) view.getTag(R.id.check);
		checkbox.setTag(list.get(position));
		checkbox.setChecked(list.get(position).isbSelected());
		((TextView) view.getTag(R.id.label)).setText(list.get(position).getObjData().getName());
		return view;
	}
}
