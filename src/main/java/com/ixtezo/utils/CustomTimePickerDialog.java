package com.ixtezo.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * Time picker dialog whose OK button the screens replace with their own; that button calls
 * OKSetEverythingNow, which hands the picker's current time to the time-set listener.
 */
public class CustomTimePickerDialog extends TimePickerDialog {

	private final OnTimeSetListener timeSetListener;
	private TimePicker timePicker;
	private int hourOfDay;
	private int minute;

	public CustomTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay,
			int minute, boolean is24HourView) {
		super(context, listener, hourOfDay, minute, is24HourView);
		this.timeSetListener = listener;
		this.hourOfDay = hourOfDay;
		this.minute = minute;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		super.onTimeChanged(view, hourOfDay, minute);
		this.timePicker = view;
		this.hourOfDay = hourOfDay;
		this.minute = minute;
	}

	public void OKSetEverythingNow() {
		if (timeSetListener != null) {
			timeSetListener.onTimeSet(timePicker, hourOfDay, minute);
		}
	}
}
