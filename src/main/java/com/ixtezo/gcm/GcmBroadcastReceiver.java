/*
 * Turns incoming push messages into system notifications, then forwards every received intent to
 * GCMNotificationIntentService through a wakeful start. For a receive action, the text in the
 * the_message extra becomes the notification body, and tapping the notification opens ActMain. Two
 * other paths build richer notifications: one parses the_message as JSON with text, imageurl and
 * imagetype, and one downloads an image on a background task and shows it in a big-picture
 * notification. The image path reads the receiver's finalImg and mText fields, so both must be set
 * before imageNotification is called.
 */
package com.ixtezo.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.utils.AirBopImageDownloader;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	String mText, finalImg, mUrl;
	int mUrlType;
	/**
	 * Static so the background download in LongOperation can pass the bitmap to onPostExecute; it
	 * holds only the most recent image.
	 */
	static Bitmap message_bitmap = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			handleMessage(context, intent);
		}

			// Hand the intent over to GCMNotificationIntentService.
			ComponentName comp = new ComponentName(context.getPackageName(),
					GCMNotificationIntentService.class.getName());
			// Start the service, keeping the device awake while it is launching.
			startWakefulService(context, (intent.setComponent(comp)));

		setResultCode(Activity.RESULT_OK);

	}

	private void handleMessage(Context context, Intent intent) {

		String message = intent.getExtras().getString("the_message");

			messageNotificationStringOnly(context, intent);
	}

	private void messageNotificationStringOnly(Context context, Intent intent) {
		CharSequence contentText = "";
		Intent emptyIntent;
		PendingIntent pendingIntent;

		try{

			Date d = new Date();
			// Casting the current time in milliseconds keeps only its low 32 bits, for example
			// 4294967297 ms becomes id 1. Messages arriving in different milliseconds therefore
			// get different ids and post separate notifications instead of replacing each other.
			// The same value is the PendingIntent request code.
			int notification_id = (int) d.getTime();

			Bundle extPut;
			// With no extras nothing is posted; exceptions inside this block are only printed, and
			// onReceive carries on.
			if(intent.getExtras()!=null) {


				extPut = intent.getExtras();
				String jsonSubject;

				jsonSubject = extPut.getString("the_message");
				contentText = jsonSubject;

				emptyIntent = new Intent(context, ActMain.class);
				pendingIntent = PendingIntent.getActivity(context, notification_id, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(context)
								.setSmallIcon(R.drawable.notification_logo)
								.setContentTitle(context.getResources().getString(R.string.screenname_apptitle))
								.setContentText(contentText)
								.setAutoCancel(true)
								.setStyle(new NotificationCompat.BigTextStyle()
										.bigText(contentText))
								.setContentIntent(pendingIntent);
				int defaults = 0;
				defaults = defaults | NotificationCompat.DEFAULT_SOUND;
				defaults = defaults | Notification.FLAG_AUTO_CANCEL;
				mBuilder.setDefaults(defaults);
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// Posting under the per-message id adds a new notification; BigTextStyle lets long
				// text expand past the single collapsed line.
				mNotificationManager.notify(notification_id, mBuilder.build());
				NotificationManager systemService = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
			}
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
			}

	}

	/*Expects a JSON message with text, imageurl and imagetype*/
	private void messageNotification(Context context, Intent intent) {
		CharSequence contentText = "";
		Intent emptyIntent;
		PendingIntent pendingIntent;

		try{

		Date d = new Date();
		int notification_id = (int) d.getTime();

		Bundle extPut;
		if(intent.getExtras()!=null) {


		extPut = intent.getExtras();
		String jsonSubject,jsonImgUrl;
		int imgtype;
		jsonSubject = extPut.getString("the_message");

		// the_message must itself be a JSON object string; a malformed payload, a missing text,
		// imageurl or imagetype key, or a non-integer imagetype throws JSONException, which is
		// printed, and nothing is posted.
		JSONObject strObj = new JSONObject(jsonSubject);
		Log.d("Json", strObj.toString());
		contentText = strObj.get("text").toString();
        jsonImgUrl=strObj.get("imageurl").toString();
        imgtype=strObj.getInt("imagetype");

		emptyIntent = new Intent(context, ActMain.class);
		pendingIntent = PendingIntent.getActivity(context, notification_id, emptyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
						.setSmallIcon(R.drawable.notification_logo)
						.setContentTitle(context.getResources().getString(R.string.screenname_apptitle))
						.setContentText(contentText)
						.setAutoCancel(true)
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(contentText))
						.setContentIntent(pendingIntent);
		int defaults = 0;
		defaults = defaults | NotificationCompat.DEFAULT_SOUND;
		defaults = defaults | Notification.FLAG_AUTO_CANCEL;
		mBuilder.setDefaults(defaults);
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(notification_id, mBuilder.build());
		NotificationManager systemService = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		}catch(Resources.NotFoundException e){
			e.printStackTrace();
		}
		catch(JSONException e){
			e.printStackTrace();
			}

	}

	private void imageNotification(Context context) {
		// The empty string argument is ignored, because the task takes its url from finalImg when
		// it is constructed on the calling thread.
		new LongOperation(context).execute("");
	}

	// AsyncTask used to download images which might be in the incoming push notification
	private class LongOperation extends AsyncTask<String, Void, String> {


		String url;

		private Context mContext;

		public LongOperation(Context c) {
			mContext = c;
			// Copying finalImg here fixes the url for this task, so a later change to the field
			// does not affect a download already queued.
			this.url = finalImg;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(String... params) {
			// Fetch the image
			message_bitmap = AirBopImageDownloader.downloadBitmap(url);
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			// Construct and show the notification
			int icon = R.drawable.notification_logo;
			long when = System.currentTimeMillis();

			String ns = Context.NOTIFICATION_SERVICE;
			NotificationManager mNotificationManager = (NotificationManager) mContext
					.getSystemService(ns);

			CharSequence contentText = "";      // message text

			Intent notificationIntent;
			// A non-empty url makes the notification open that address in a browser; a null or
			// empty url opens ActMain instead.
			if(url!= null && !url.equals("")) {
				notificationIntent = new Intent(Intent.ACTION_VIEW);
				notificationIntent.setData(Uri.parse(url));
				notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			}
			else {
				notificationIntent = new Intent(mContext, ActMain.class);
			}

			// SINGLE_TOP with CLEAR_TOP brings an existing target to the front and clears the
			// activities above it instead of stacking another copy.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 0 and no flags mean that a matching existing PendingIntent is reused
			// with its old extras.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
					notificationIntent, 0);

			contentText = mText;

			Notification notice = new NotificationCompat.Builder(mContext)
					.setContentTitle(mContext.getResources().getString(R.string.screenname_apptitle))
					.setContentText(contentText)
					.setContentIntent(contentIntent)
					.setSmallIcon(icon)
					.setWhen(when)
					.setStyle(new NotificationCompat.BigPictureStyle()
							.bigPicture(message_bitmap))
					.build();

			notice.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id 0 makes each image notification replace the previous one, unlike the
			// per-message ids of the text paths.
			mNotificationManager.notify(0, notice);

		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

}
