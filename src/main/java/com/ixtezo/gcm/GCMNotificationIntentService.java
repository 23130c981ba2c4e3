package com.ixtezo.gcm;

import android.app.IntentService;
import android.content.Intent;

/**
 * Receives every intent that GcmBroadcastReceiver hands over (the receiver has already posted the
 * notification) and ends the receiver's wake lock.
 */
public class GCMNotificationIntentService extends IntentService {

	public GCMNotificationIntentService() {
		super("GCMNotificationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
}
