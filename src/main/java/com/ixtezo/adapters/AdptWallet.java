/*
 * Builds one row per wallet transaction from list_row_wallet. Each row shows the description, the
 * transaction id with any prefix up to the first dot removed, the date and time, and an amount.
 * The date and time come from splitting the transaction date at a space, and each part is
 * formatted by CommonFunctions. The amount is the credit or debit value, chosen by matching the
 * transaction type against the credit_tag and debit_tag string resources.
 */
package com.ixtezo.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtezo.R;
import com.ixtezo.beans.WalletTransactionData;
import com.ixtezo.utils.CommonFunctions;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class AdptWallet extends BaseAdapter {

	ArrayList<WalletTransactionData> transData;
	Context context;

	/**
	 * These fields are shared by all rows; getView empties them for each row and then reassigns them.
	 */
	String sTransId = "", sDate = "", sTime = "", sValue = "";

	public AdptWallet(ArrayList<WalletTransactionData> _transData,
			Context _context) {
		this.transData = _transData;
		this.context = _context;
	}

	@Override
	public int getCount() {
		return transData.size();
	}

	@Override
	public Object getItem(int position) {
		return transData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WalletTransactionData sTmp = transData.get(position);
		View retval;
		// sTransId is not cleared here, yet it is always reassigned below because String.valueOf
		// never returns null.
		sDate = ""; sTime = ""; sValue = "";

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		retval = mInflater.inflate(R.layout.list_row_wallet, null);

		TextView txtTitle = (TextView) retval.findViewById(R.id.txt_title);
		TextView txtTransId = (TextView) retval.findViewById(R.id.txt_trans_id);
		TextView txtDateTime = (TextView) retval
				.findViewById(R.id.txt_date_time);
		TextView txtCreditAmt = (TextView) retval
				.findViewById(R.id.txt_credit_amt);

		String sTmpDateTime = sTmp.getTransaction_date();

		if (sTmpDateTime != null) {
			String sTmpDate = "", sTmpTime = "";
			// Splits at spaces into a date token and a time token; a value with no space yields an
			// empty time. A null transaction date leaves both empty, so the row reads ", ".
			StringTokenizer stoken = new StringTokenizer(sTmpDateTime, " ");
			if (stoken.hasMoreTokens()) {
				sTmpDate = stoken.nextToken();
				if (stoken.hasMoreTokens())
					sTmpTime = stoken.nextToken();
			}
			sDate = CommonFunctions.parseDateToIndianFormat(sTmpDate);
			sTime = CommonFunctions.convertTimeToAmPmFormat(sTmpTime);
		}

		txtDateTime.setText(sDate + ", " + sTime);

		// A null id becomes the text "null", so the null check below always passes.
		String sTmpTransId = String.valueOf(sTmp.getTransaction_id());
		if (sTmpTransId != null) {
			// Only the text after the first "." is shown as the id, so "abc.123" shows "123"; an id
			// without a "." is shown whole.
			if (sTmpTransId.indexOf(".") != -1)
				sTransId = sTmpTransId.substring(sTmpTransId.indexOf(".") + 1);
			else
				sTransId = sTmpTransId;
		}

		txtTitle.setText(String.valueOf(sTmp.getTransaction_description()));
		txtTransId.setText(context.getResources().getString(
				R.string.transaction_id_tag)
				+ " - " + sTransId);

		// Matching ignores case against the localized tag strings; a type matching neither keeps
		// sValue at the empty string set at the start of getView.
		if (sTmp.getTransaction_type().equalsIgnoreCase(
				context.getResources().getString(R.string.credit_tag)))
			sValue = String.valueOf(sTmp.getWallet_credit_value());
		else if (sTmp.getTransaction_type().equalsIgnoreCase(
				context.getResources().getString(R.string.debit_tag)))
			sValue = String.valueOf(sTmp.getWallet_debit_value());

		txtCreditAmt.setText(sValue);

		return retval;
	}

}
