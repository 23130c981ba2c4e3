/*
 * Adapter for the city list on the OTP screen: each map becomes one row whose text is the "city"
 * value, with latitude, longitude, id and name stored as keyed tags on that text view so a click
 * handler can read the chosen city's details straight from the view. Rows are reused through a
 * ViewHolder kept in each row's tag.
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

public class AdptCitiesInfoInOtpScreen extends BaseAdapter {
	Context mContext;
	ArrayList<HashMap<String, String>> mCityArr;
	/**
	 * Overwritten with the current row's map on every getView call, so it only ever holds the most
	 * recently bound row.
	 */
	HashMap<String, String> mCityMap;

	public AdptCitiesInfoInOtpScreen(Context context,
			ArrayList<HashMap<String, String>> arr) {
		this.mContext = context;
		this.mCityArr = arr;
	}

	private class ViewHolder {
		TextView txtCityId;		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		mCityMap = mCityArr.get(position);
		LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adpt_city_item, null);
			holder = new ViewHolder();
			holder.txtCityId = (TextView) convertView.findViewById(R.id.txtCityId);
			convertView.setTag (holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtCityId.setText(mCityMap.get("city"));
		// Keyed setTag calls with resource ids keep these four values apart from each other and
		// from the holder stored in the row's plain tag.
		holder.txtCityId.setTag(R.string.otpScreenLatTag, mCityMap.get("latitude"));
		holder.txtCityId.setTag(R.string.otpScreenLngTag, mCityMap.get("longitude"));
		holder.txtCityId.setTag(R.string.otpScreenCityId, mCityMap.get("id"));
		holder.txtCityId.setTag(R.string.otpScreenCityName, mCityMap.get("city"));
		return convertView;
	}

	@Override
	public int getCount() {
		return mCityArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mCityArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal map, so rows with equal contents share the lower
		// position as their id; for example, identical maps at positions 2 and 5 both report 2.
		return mCityArr.indexOf(getItem(position));
	}

}
