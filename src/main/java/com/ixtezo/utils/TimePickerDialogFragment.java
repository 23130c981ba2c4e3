package com.ixtezo.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

/**
 * Time picker shown as a dialog fragment. It starts at the "set_hour" and "set_minute" arguments
 * and sends the chosen time to the handler as a message whose data holds "set_hour" and
 * "set_minute".
 */
public class TimePickerDialogFragment extends DialogFragment {

	private final Handler mHandler;

	public TimePickerDialogFragment(Handler handler) {
		mHandler = handler;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle b = getArguments();
		int hour = b.getInt("set_hour");
		int minute = b.getInt("set_minute");

		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
				Bundle reply = new Bundle();
				reply.putInt("set_hour", hourOfDay);
				reply.putInt("set_minute", minuteOfHour);
				Message m = new Message();
				m.setData(reply);
				mHandler.sendMessage(m);
			}
		};
		return new TimePickerDialog(getActivity(), listener, hour, minute, true);
	}
}
