/*
 * Shows the full details of one posted job to its owner and lets the owner act on it. onStart runs
 * GetJobDetailsLongOperation, which fetches the job by the id from the arguments, parses it with
 * Gson and, in onPostExecute, calls the show* methods in a fixed order to fill the header,
 * gallery, bid list and the assigned and awarded panels. The job's status text decides which
 * panels are visible and what the action label does. From there the owner can change the agreed
 * price, date and time, cancel the job, complete it with ratings and photos, or dismiss and reopen
 * single bids through the nested AdptBidsList. Each of these runs as an AsyncTask that calls the
 * server through CommonFunctions, and they share the fields sTmpData, sJobStatus, sSelectedBidID,
 * listOfImages and the progress dialogs. onCreateView must run before onStart and onResume,
 * because both use the views it looks up.
 */
package com.ixtezo.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;
import com.ixtezo.R;
import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.activities.ActMapVendorProfile;
import com.ixtezo.adapters.AdptAddjobsGallery;
import com.ixtezo.adapters.ImageAdapter;
import com.ixtezo.beans.AwardGetInfo;
import com.ixtezo.beans.AwardGetInfoData;
import com.ixtezo.beans.BitDetails;
import com.ixtezo.beans.ChatMessageList;
import com.ixtezo.beans.ChatResponse;
import com.ixtezo.beans.JobGalleryData;
import com.ixtezo.beans.MyJobDetailsServiceProvidersReviews;
import com.ixtezo.beans.UserJobDetails;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.CustomTimePickerDialog;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.HorizontalListView;
import com.ixtezo.utils.RoundedTransformation;
import com.ixtezo.utils.TimePickerDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.StringTokenizer;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgMyJobDetails extends Fragment implements TextWatcher,
		OnClickListener {

	/**
	 * Job id read from the arguments in onCreate. It is sent with the details, cancel-job and
	 * review requests and is passed on to the chat screen. AdptBidsList declares its own field of
	 * the same name, which its code uses instead.
	 */
	String sJobId = "";
	TextView txtProfileName;
	TextView txtBidDesc;

	TextView txtDismissId;
	ImageView imgProfileIcon;
	TextView txtDetails;
	TextView txtPrice;
	TextView txtJobTitle;

	ImageView imgQuestionMark;
	ListView lstUnAssignedJobs;
	TextView txtJobDesc;
	LinearLayout layoutGallery;
	LinearLayout layoutBidTitle;

	LinearLayout layoutActionButton;
	ImageView imgSetAgreedDate;
	ImageView imgSetAgreedTime;
	LinearLayout gridContainerId;
	LinearLayout topLevelLayout;
	Button btnOk;
	RatingBar ratBar;
	ImageView imgCategoryImage;
	TextView txtAgreedTime;
	View viewAwardedBitDet;
	ImageButton imgCall;
	EditText txtAgreedPrice;
	ImageButton imgChat;
	TextView txtJobId;
	TextView txtPostedDate;
	TextView txtBidStatus;
	View viewBidList;
	LinearLayout my_jobs_main;
	/**
	 * Limits reloads after a dismiss or reopen to one per touch. A touch on a row's dismiss/reopen
	 * label sets it to false, and the first successful response sets it to true before calling
	 * refreshtheListView.
	 */
	boolean hasRefreshCalled = false;
	/**
	 * Final agreed amount of the shown bid, held as text. loadAssignedBid copies it from the first
	 * winningBid entry when one exists. loadAwardedDetails shows it when the awarded bid has no
	 * winning entry of its own. It stays "0" until a winning entry is seen.
	 */
	String finalAmountDone = "0";
	GridView gridViewId;
	TextView txtDescId;
	TextView txtKmAway;
	TextView txtAgreedDate;

	HorizontalListView lstHorizontalId;

	RatingBar myTopRatingBar;
	/**
	 * Average rating of the awarded provider computed by showRatings and shown in the top rating
	 * bar. It is 0 when there are no reviews or the lookup fails.
	 */
	float reviews;
	/**
	 * Copy of the displayed need-by text. It is either the asap string resource or "formatted
	 * date, formatted time". The OK handler compares it with the asap resource and otherwise
	 * splits it at ", " to get the date and time the consumer asked for.
	 */
	String TypeOfBidding;

	AdptAddjobsGallery adapter;

	/**
	 * Current date and time captured when a picker opens and used as the picker's starting values.
	 * They are not the chosen values.
	 */
	int mYear;
	int mMonth;
	int mDay;
	int mHour;
	int mMinute;

	TextView txtCancelJob;
	TextView txtViewMoreBids;
	TextView txt_bitstitleBack;
	TextView txtBidTitle;
	TextView txtDispId;

	LinearLayout myTopRatingBarLayout;

	ChatResponse getChat;
	ArrayList<ChatMessageList> chatList;
	String sFormattedCreatedDate = "";
	String sFormattedNeedByDate = "";

	/**
	 * The bid this screen acts on. loadAssignedBid sets it to the awarded, completed or cancelled
	 * bid, and a tap on a row of the bid list overwrites it. The update-bid, review, chat and
	 * reopen requests and showSummary all read it, so the most recent of these two writes wins.
	 */
	String sSelectedBidID = "";
	/**
	 * Bid value of the assigned bid as text, written by loadAssignedBid.
	 */
	String sActualAssignedPriceData = "";
	String sPhoneNo = "";
	/**
	 * Date and raw time parts of the assigned bid's creation timestamp, split at 'T' by
	 * loadAssignedBid. loadAwardedDetails reads the display date and the time, so it depends on
	 * loadAssignedBid having run first.
	 */
	String sCreateDate = "";
	String sCreateDisplayDate = "";
	String sCreateTime = "";
	String sVendorDisplayDate;
	/**
	 * isErr and errMsg record only the first error message. Every handler writes them only while
	 * isErr is false, and nothing shown resets them, so later errors keep the first message.
	 */
	private boolean isErr = false;
	private String errMsg = "";

	private ProgressDialog prgGetChat;

	private ProgressDialog prgUpdateBid;
	private ProgressDialog prgCancelJob;
	private ProgressDialog prg;
	String sBidUpdatedDate = "";
	String sBidUpdatedAmt = "";
	/**
	 * Scores of the three rating bars in the completion dialog, stored as text "1" to "5" by the
	 * touch handlers. They stay "0" when a bar is not touched and are sent as is in the review
	 * payload.
	 */
	String sSkills = "0";
	String sTimliness = "0";
	String sPro = "0";
	/**
	 * Sent as the "Completed" field of the review payload. Tapping the action label of an awarded
	 * job sets it to "1".
	 */
	String actionType = "";
	String sReviews = "";
	/**
	 * Sent as "reopen" in the review payload. It starts at 0, and the reopen button of the dismiss
	 * dialog sets it to 1. Nothing shown sets it back, so later submissions from this fragment
	 * also send 1.
	 */
	int actionTypeOpen;
	String postReqResMessage = "";
	String postReqResStatus = "";
	/**
	 * Set once the photo strip of the completion dialog has been given an adapter.
	 */
	boolean isControlInGallery = false;

	String sMessage = "";
	String sStatus = "";

	ProgressDialog prgDetails = null;

	/**
	 * The job currently being rendered. Every show* method, getBidDetailsObject and the get*BidId
	 * helpers read it, so they must run only after a successful load.
	 */
	private UserJobDetailsData sTmpData = null;
	/**
	 * Job list parsed from the last accepted details response. A rejected response leaves the
	 * previous list in place.
	 */
	private ArrayList<UserJobDetailsData> jobsList;
	private UserJobDetails jobs;
	private String sJobStatus = "";
	private String sDisplayNeedByDate = "";
	boolean isOnpauseCalled = false;

	AdptBidsList adapter2;

	boolean isPriceEditing = false;
	View viewAssignedBitDet;

	/**
	 * Last time reported through mHandler by the fragment-based time picker. The defaults are 15
	 * and 15.
	 */
	int xHour = 15;
	int xMinute = 15;

	Dialog dialog = null;
	/**
	 * Set by showJobInfo for cancelled and completed jobs. While it is true, tapping the action
	 * label of a job that is not awarded does nothing.
	 */
	boolean isCancelledCompletedState = false;
	/**
	 * Reason code sent as bidstatusCode. The radio buttons of the dismiss dialog set it to "c1" to
	 * "c4", and it starts at "c1".
	 */
	String finalReview = "c1";
	/**
	 * Sent as "reopen" by pepareJsonForReopenCancelJob. No shown code changes it from 1.
	 */
	int reopen = 1;

	/**
	 * Appointment timestamp sent by LongOperationUpdateBid. The OK handler builds it as the
	 * converted date, a space and the entered time, for example a date followed by " 9:05".
	 */
	String finalDateTimeStamp;
	/**
	 * Remembers whether the full bid list was opened with "view more". After a reload,
	 * onPostExecute uses it to show the same view of an awarded job again.
	 */
	boolean isViewMoreBtnClkd = false;
	String myAppointedDate;
	/**
	 * Status title of the first loaded job, set in onPostExecute. AdptBidsList.getView reads it
	 * when rows are drawn, to fade out or disable the other bids of an awarded job.
	 */
	String myJobStatus;
	String myAppointedTime;

	/**
	 * Shows the OK button and writes the time as hour:minute, padding only the minute to two
	 * digits. For example, (9, 5) gives "9:05" and (14, 30) gives "14:30".
	 */
	protected void populateSetTime(int hour, int minute) {
		btnOk.setVisibility(View.VISIBLE);
		String sTmpMin = minute + "";
		if (minute < 10) {
			sTmpMin = "0" + minute;
		}
		txtAgreedTime.setText(hour + ":" + sTmpMin);
	}

	/**
	 * Receives the time chosen in TimePickerDialogFragment. It reads the bundle keys "set_hour"
	 * and "set_minute", the same keys selectTimeForKitkatAndAbove uses for the starting values.
	 * The handler is created when the fragment is constructed, so handleMessage runs on the thread
	 * that created it, normally the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {

			Bundle b = m.getData();
			xHour = b.getInt("set_hour");
			xMinute = b.getInt("set_minute");

			populateSetTime(xHour, xMinute);

		}
	};

	// Creates a new FrgMyJobDetails that keeps the job id to show in its arguments
	public static FrgMyJobDetails newInstance(String _sJobId) {

		FrgMyJobDetails fragment = new FrgMyJobDetails();
		Bundle args = new Bundle();
		args.putString("sJobId", _sJobId);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs a non-null arguments bundle, so instances must come from newInstance.
		sJobId = getArguments().getString("sJobId");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The OK button starts hidden on every resume. It appears again only when the agreed
		// price, date or time is touched or a new date or time is picked. The screen title depends
		// on whether the user is a vendor.
		btnOk.setVisibility(View.GONE);
		if (AppController.getIsVendor()) {
			((ActionBarActivity) this.getActivity()).getSupportActionBar()
					.setTitle(getString(R.string.screenname_jobsihaveposted));
		} else {
			((ActionBarActivity) this.getActivity()).getSupportActionBar()
					.setTitle(getString(R.string.screenname_myjobs));
		}

		// Each listener returns false, so the view's own touch handling (focus, keyboard, text
		// entry) still runs after the OK button is shown.
		txtAgreedPrice.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isPriceEditing = true;
				btnOk.setVisibility(View.VISIBLE);
				return false;
			}
		});

		txtAgreedDate.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				btnOk.setVisibility(View.VISIBLE);
				return false;
			}
		});

		txtAgreedTime.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				btnOk.setVisibility(View.VISIBLE);
				return false;
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();

		// A non-null prgDetails is what makes GetJobDetailsLongOperation show its spinner. The job
		// is fetched again on every start, including when the fragment comes back from the back
		// stack.
		prgDetails = new ProgressDialog(this.getActivity());
		btnOk.setVisibility(View.GONE);
		new GetJobDetailsLongOperation().execute("");
	}

	@Override
	public void onPause() {

		super.onPause();

		// Dismisses every progress dialog that exists, so none stays on screen after the fragment
		// leaves the foreground.
		isOnpauseCalled = true;

		if (prgCancelJob != null) {
			prgCancelJob.dismiss();
		}
		if (prgUpdateBid != null) {
			prgUpdateBid.dismiss();
		}
		if (prg != null) {
			prg.dismiss();
		}

		if (prgDetails != null) {
			prgDetails.dismiss();
		}

		if (prgGetChat != null) {
			prgGetChat.dismiss();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.frg_jobs_i_hv_posted_details_main, container, false);

		// The whole content stays hidden until onPostExecute has rendered at least one job.
		my_jobs_main = (LinearLayout) view.findViewById(R.id.my_jobs_main);
		my_jobs_main.setVisibility(View.GONE);

		// Paths of the photos to attach to the review. Both the camera capture and the gallery
		// grid add to this list, the photo strip shows it, and makeJsonObjectArrayForGallery
		// uploads it.
		listOfImages = new LinkedList<String>();
		// The universal image loader is set up with its default configuration, for use by the
		// gallery grid in the completion dialog.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(getActivity()));

		View viewHeader = view.findViewById(R.id.vendor_header);
		layoutActionButton = (LinearLayout) viewHeader
				.findViewById(R.id.ll_action_btn);
		txtJobId = (TextView) viewHeader.findViewById(R.id.txtJobId);
		txtJobTitle = (TextView) viewHeader.findViewById(R.id.txtTitleId);
		imgCategoryImage = (ImageView) viewHeader
				.findViewById(R.id.img_category);
		txtKmAway = (TextView) viewHeader.findViewById(R.id.txt_km_away);
		txtPostedDate = (TextView) viewHeader.findViewById(R.id.txtDateId);
		txtBidStatus = (TextView) viewHeader.findViewById(R.id.txtStatusId);
		txtJobDesc = (TextView) viewHeader.findViewById(R.id.txtDescId);
		layoutGallery = (LinearLayout) viewHeader
				.findViewById(R.id.gallery_imgs);

		// The header's action buttons and the question-mark icon are never shown on this screen.
		layoutActionButton.setVisibility(View.GONE);

		txt_bitstitleBack = (TextView) view
				.findViewById(R.id.txt_bitstitleBack);
		layoutBidTitle = (LinearLayout) view
				.findViewById(R.id.ll_bids_title_header);
		txtBidTitle = (TextView) view.findViewById(R.id.txt_bitstitle);
		txtCancelJob = (TextView) view.findViewById(R.id.txt_cancel_job);
		layoutBidTitle.setVisibility(View.VISIBLE);

		viewBidList = view.findViewById(R.id.layout_bids_list);
		lstUnAssignedJobs = (ListView) viewBidList
				.findViewById(R.id.lstDetails);

		viewAssignedBitDet = view.findViewById(R.id.ll_viewbid_assigned);
		txtViewMoreBids = (TextView) viewAssignedBitDet
				.findViewById(R.id.txt_view_more_bids);
		imgProfileIcon = (ImageView) viewAssignedBitDet
				.findViewById(R.id.img_photo);
		txtProfileName = (TextView) viewAssignedBitDet
				.findViewById(R.id.txt_name);
		txtBidDesc = (TextView) viewAssignedBitDet
				.findViewById(R.id.txt_bid_desc);
		txtDetails = (TextView) viewAssignedBitDet
				.findViewById(R.id.txt_details);
		ratBar = (RatingBar) viewAssignedBitDet.findViewById(R.id.rating);
		txtPrice = (TextView) viewAssignedBitDet
				.findViewById(R.id.txt_price_value);
		imgChat = (ImageButton) viewAssignedBitDet
				.findViewById(R.id.image_chat);
		imgCall = (ImageButton) viewAssignedBitDet
				.findViewById(R.id.image_call);

		viewAwardedBitDet = view.findViewById(R.id.ll_viewbid_awarded);
		txtAgreedPrice = ((EditText) viewAwardedBitDet
				.findViewById(R.id.txt_rupees));
		txtAgreedDate = (TextView) viewAwardedBitDet
				.findViewById(R.id.txt_date);
		txtAgreedTime = (TextView) viewAwardedBitDet
				.findViewById(R.id.txt_time);
		imgSetAgreedDate = (ImageView) viewAwardedBitDet
				.findViewById(R.id.img_calendar);
		imgSetAgreedTime = (ImageView) viewAwardedBitDet
				.findViewById(R.id.img_time);
		imgQuestionMark = (ImageView) viewAwardedBitDet
				.findViewById(R.id.img_questions);
		imgQuestionMark.setVisibility(View.GONE);
		btnOk = (Button) viewAwardedBitDet.findViewById(R.id.btn_ok);
		txtDispId = (TextView) view.findViewById(R.id.txtDispId);
		myTopRatingBarLayout = (LinearLayout) view.findViewById(R.id.myTopRatingBarLayout);

		txtDescId = (TextView) viewAssignedBitDet.findViewById(R.id.txtDescId);
		txtDismissId = (TextView) viewAssignedBitDet.findViewById(R.id.txtDismissId);
		myTopRatingBar = (RatingBar) view.findViewById(R.id.myTopRatingBar);
		// The single onClick method below handles these six views, switching on their ids.
		txtCancelJob.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		imgCall.setOnClickListener(this);
		imgChat.setOnClickListener(this);
		txtDismissId.setOnClickListener(this);
		txt_bitstitleBack.setOnClickListener(this);

		return view;

	}

	/**
	 * Fills the header from sTmpData and sets sJobStatus, which showListOfBids, showAssignedBid,
	 * showAwardedBid and onClick all read. For that reason it has to run first in onPostExecute.
	 */
	private void showJobInfo() {
		if (sTmpData != null) {

			sJobStatus = String
					.valueOf(sTmpData.getJobstatusId().getStatustitle());

			txtJobId.setText(String.valueOf(sTmpData.getId()));
			txtJobTitle.setText(String.valueOf(sTmpData.getTitle()));

			txtKmAway.setVisibility(View.VISIBLE);
			// The distance label shows a fixed location text instead of a distance. Tapping it
			// opens the map screen only when the job has an address with both latitude and
			// longitude. When the device is offline it shows the retry dialog instead.
			txtKmAway.setText(getResources().getString(R.string.reg_location));

			txtKmAway.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (sTmpData != null && sTmpData.getAddressId() != null
							&& sTmpData.getAddressId().getLatitude() != null
							&& sTmpData.getAddressId().getLongitude() != null) {

						if (CommonFunctions.isOnline(getActivity())) {

							Intent i = new Intent(getActivity(),
									ActMapVendorProfile.class);

							i.putExtra(
									"address",
									sTmpData.getAddressId()
											.getStreet_address2());
							i.putExtra("usrLat",
									sTmpData.getAddressId().getLatitude() + "");
							i.putExtra("usrLng", sTmpData.getAddressId()
									.getLongitude() + "");
							// FLAG_ACTIVITY_NEW_TASK starts the map activity in a new task.
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivity().startActivity(i);
						} else {
							DlgUniversalError.dlgTryAgain(
									getActivity(),
									getResources().getString(
											R.string.noInternetConnectivity),
									FrgMyJobDetails.this.getFragmentManager()
											.beginTransaction());
						}

					}

				}
			});

			// Looks up a drawable resource by the category's image name after trimming it. For
			// example, "abc " becomes "drawable/abc". getIdentifier returns 0 when no such
			// resource exists, and the layout's own image then stays.
			String sCategoryname = sTmpData.getJobcategoryId().getImagename();
			if (sCategoryname != null) {
				String uri1 = "drawable/" + sCategoryname.trim();
				int imageResource1 = getActivity().getResources()
						.getIdentifier(uri1, null,
								getActivity().getApplicationContext().getPackageName());
				if (imageResource1 != 0) {
					Drawable res1 = getActivity().getResources().getDrawable(
							imageResource1);
					imgCategoryImage.setImageDrawable(res1);
				}

			}

			// Status texts are compared ignoring case. An awarded job turns the action label into
			// a green "complete" button. An open job keeps the close icon. A cancelled or
			// completed job shows that state on the label and hides the status label, the top
			// rating bar and the dismiss link.
			if (sJobStatus.equalsIgnoreCase("Awarded")) {

				txtBidStatus.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.award_icons, 0, 0, 0);
				txtCancelJob.setText(getActivity().getString(
						R.string.complete_tag));
				txtCancelJob.setBackgroundColor(getResources().getColor(
						R.color.col_greenStatus));
				txtCancelJob.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.tick, 0, 0, 0);
				txtBidStatus.setText(getActivity()
						.getString(R.string.awarded_tag));
			} else if (sJobStatus.equalsIgnoreCase("Open")) {

				txtBidStatus.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.open, 0, 0, 0);
				txtCancelJob.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.close, 0, 0, 0);

				txtBidStatus.setText("Open");

			} else if (sJobStatus.equalsIgnoreCase("cancelled")) {

				txtBidStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				txtCancelJob.setText(getResources().getString(
						R.string.tag_canceled));
				txtBidStatus.setClickable(false);
				txtCancelJob.setVisibility(View.VISIBLE);
				myTopRatingBarLayout.setVisibility(View.GONE);
				txtBidStatus.setVisibility(View.GONE);
				isCancelledCompletedState = true;
				txtDismissId.setVisibility(View.GONE);
			} else if (sJobStatus.equalsIgnoreCase("Completed")) {

				txtBidStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				txtCancelJob.setText(getResources().getString(
						R.string.tag_completed));
				txtBidStatus.setClickable(false);
				txtCancelJob.setVisibility(View.VISIBLE);
				myTopRatingBarLayout.setVisibility(View.GONE);
				txtBidStatus.setVisibility(View.GONE);
				isCancelledCompletedState = true;
				txtDismissId.setVisibility(View.GONE);
			}

			txtJobDesc.setText(String.valueOf(sTmpData.getDescription()));

			// The need-by text defaults to the asap string. A non-empty need-by value is split at
			// 'T': the date part goes through parseDateToIndianFormat and the time part through
			// getTimeToDisplay, joined by ", ".
			sDisplayNeedByDate = getActivity().getResources().getString(
					R.string.asap);
			String sNeedByDate = sTmpData.getNeedbydate();

			if (sNeedByDate != null && sNeedByDate.length() > 0) {
				StringTokenizer tk = new StringTokenizer(sNeedByDate, "T");
				if (tk.hasMoreTokens()) {

					sFormattedNeedByDate = CommonFunctions
							.parseDateToIndianFormat(tk.nextToken());

					sDisplayNeedByDate = sFormattedNeedByDate
							+ ", "
							+ CommonFunctions.getTimeToDisplay(tk.nextToken());

				}

			}

			// Only the date part of the creation time is kept, in sFormattedCreatedDate. The
			// header shows the need-by text instead.
			String sCreatedDate = sTmpData.getCreatedat();
			if (sCreatedDate != null && sCreatedDate.length() > 0) {
				StringTokenizer tk = new StringTokenizer(sCreatedDate, "T");
				if (tk.hasMoreTokens()) {
					sFormattedCreatedDate = CommonFunctions
							.parseDateToIndianFormat(tk.nextToken());

				}

			}

			// TypeOfBidding gets the same text so that the OK handler can tell ASAP jobs from jobs
			// with a requested date.
			txtPostedDate.setText(sDisplayNeedByDate);
			TypeOfBidding = sDisplayNeedByDate;

		}
	}

	/**
	 * Adds one 100x100 center-cropped thumbnail for each gallery entry, and tapping a thumbnail
	 * opens it enlarged. A job without gallery entries hides the gallery row.
	 */
	private void showGallery() {
		if (sTmpData != null) {

			ArrayList<JobGalleryData> tmpGalleryFiles = sTmpData
					.getJobGallery();
			// The gallery is shown only when the layout exists and the job has at least one
			// gallery file.
			if (layoutGallery != null && tmpGalleryFiles.size() > 0) {
				layoutGallery.setVisibility(View.VISIBLE);
				// Old thumbnails are removed first, so a reload does not add them twice.
				layoutGallery.removeAllViews();
				for (int i = 0; i < tmpGalleryFiles.size(); i++) {
					JobGalleryData tmpImageData = tmpGalleryFiles.get(i);
					ImageView imgTmp = new ImageView(this.getActivity());
					imgTmp.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageView imgT = (ImageView) v;
							showSelectedImage(imgT);
						}
					});

					imgTmp.setPadding(2, 2, 2, 2);
					boolean sImageExists = false;
					String sImagePath = tmpImageData.getFiles();

					// The server path is used from its first '/' onward and appended to the
					// server's base address. For example, "media/x.jpg" becomes "/x.jpg". Paths
					// that are null, empty or contain no '/' get the placeholder image.
					if (sImagePath != null && sImagePath.length() > 0
							&& sImagePath.contains("/")) {
						sImageExists = true;
						String sActualPath = sImagePath.substring(sImagePath
								.indexOf("/"));

						Picasso.with(this.getActivity())
								.load("https://backend.example:8001" + sActualPath)
								.resize(100, 100).centerCrop()
								.into(imgTmp);
					}

					if (!sImageExists) {
						Picasso.with(this.getActivity())
								.load(R.drawable.no_profile_image)
								.resize(100, 100).centerCrop()
								.into(imgTmp);
					}
					layoutGallery.addView(imgTmp);

				}

			} else {
				layoutGallery.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Puts the job's bids into a new AdptBidsList built with the current sJobStatus. It is called
	 * on every load and on every switch between the full list and the single-bid view, so the
	 * adapter is replaced each time.
	 */
	private void showBidsAdapter() {
		ArrayList<BitDetails> bits = sTmpData.getBids();

		// Shows txtDispId when the job has no bids.
		if (sTmpData.getBids().size() == 0) {
			txtDispId.setVisibility(View.VISIBLE);
		}

		if (bits != null && bits.size() > 0) {

			adapter2 = new AdptBidsList(sJobStatus, bits, getActivity());
			lstUnAssignedJobs.setAdapter(adapter2);
			// Tapping a row only records that bid as sSelectedBidID. The next update-bid, review
			// or chat request then uses it.
			lstUnAssignedJobs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					BitDetails bid = (BitDetails) parent
							.getItemAtPosition(position);
					sSelectedBidID = bid.getId() + "";

				}
			});

		}
	}

	/**
	 * Switches an awarded job to the full bid list, hides the single-bid panels and shows the back
	 * label.
	 */
	private void showViewMore() {
		isViewMoreBtnClkd = true;
		txt_bitstitleBack.setVisibility(View.VISIBLE);
		showBidsAdapter();
		viewBidList.setVisibility(View.VISIBLE);
		layoutBidTitle.setVisibility(View.VISIBLE);
		viewAssignedBitDet.setVisibility(View.GONE);
		viewAwardedBitDet.setVisibility(View.GONE);
	}

	/**
	 * Switches back to the assigned and awarded panels and hides the full list and the back label.
	 */
	private void showViewLess() {
		isViewMoreBtnClkd = false;
		txt_bitstitleBack.setVisibility(View.GONE);
		showBidsAdapter();
		viewBidList.setVisibility(View.GONE);
		layoutBidTitle.setVisibility(View.GONE);
		viewAssignedBitDet.setVisibility(View.VISIBLE);
		viewAwardedBitDet.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the assigned-bid panel from the bid with the given id and makes that bid the selected
	 * one. It sets the photo, name, rating, bid value, description, date and time, and the phone
	 * number used by the call button. When no bid matches the id, only the "view more" link is
	 * updated.
	 */
	private void loadAssignedBid(String sAssignedBidId) {
		sSelectedBidID = sAssignedBidId;
		final BitDetails ObjSelectedBidDetails = getBidDetailsObject(sAssignedBidId);

		if (ObjSelectedBidDetails != null) {
			// The path logic is the same as in the gallery: the part from the first '/' goes after
			// the server's base address, and anything else gets the placeholder.
			String sImagePath = ObjSelectedBidDetails.getServiceproviderId()
					.getUserId().getProfileimage();
			boolean sImageExists = false;

			if (sImagePath != null && sImagePath.length() > 0
					&& sImagePath.contains("/")) {
				sImageExists = true;
				String sActualPath = sImagePath.substring(sImagePath
						.indexOf("/"));

				// Both requests target the same view. The later request, rounded and resized to
				// 100x100, replaces the first, so the round image is what ends up shown.
				Picasso.with(this.getActivity())
						.load("https://backend.example:8001" + sActualPath)
						.into(imgProfileIcon);
				Picasso.with(this.getActivity())
						.load("https://backend.example:8001" + sActualPath)
						.transform(new RoundedTransformation(50, 4))
						.resize(100, 100).centerCrop()
						.into(imgProfileIcon);
			}

			if (!sImageExists) {
				Picasso.with(this.getActivity())
						.load(R.drawable.no_profile_image)
						.transform(new RoundedTransformation(50, 4))
						.resize(100, 100).centerCrop()
						.into(imgProfileIcon);
			}

			imgProfileIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FragmentTransaction transaction = getActivity()
							.getSupportFragmentManager().beginTransaction();
					FrgVendorProfile fragment2 = FrgVendorProfile
							.newInstance(String.valueOf(ObjSelectedBidDetails
									.getServiceproviderId().getId()));
					transaction
							.replace(R.id.frame_container, fragment2,
									FrgVendorProfile.class.getSimpleName())
							.addToBackStack(
									FrgVendorProfile.class.getSimpleName())
							.commit();
				}
			});
			txtProfileName
					.setText(String.valueOf(ObjSelectedBidDetails
							.getServiceproviderId().getUserId().getName()));
			// The stars come from CommonFunctions.calculateRating over the provider's reviews.
			ratBar.setRating(CommonFunctions
					.calculateRating(ObjSelectedBidDetails
							.getServiceproviderId().getServiceProviderReviews()));

			// Only the first winning-bid entry is used.
			if (ObjSelectedBidDetails.getWinningBid().size() != 0) {
				finalAmountDone = String.valueOf(ObjSelectedBidDetails
						.getWinningBid().get(0).getFinalamountagreed());
			}

			txtPrice.setTextColor(getActivity().getResources().getColor(
					R.color.windhya_black));

			sActualAssignedPriceData = String.valueOf(ObjSelectedBidDetails
					.getBidvalue());
			txtPrice.setText(sActualAssignedPriceData);

			txtBidDesc.setText(ObjSelectedBidDetails.getDescription());

			// The creation timestamp is split at 'T'. The date part is kept raw in sCreateDate and
			// formatted in sCreateDisplayDate, and the time part is kept in sCreateTime. The
			// displayed time is the text before '+', for example "10:30:00+05:30" gives
			// "10:30:00".
			String sCreatedDate = ObjSelectedBidDetails.getCreatedat();
			String sDisplayTime = "";
			if (sCreatedDate != null && sCreatedDate.length() > 0) {
				StringTokenizer st = new StringTokenizer(sCreatedDate, "T");
				if (st.hasMoreTokens()) {
					sCreateDate = st.nextToken();
					sCreateDisplayDate = CommonFunctions
							.parseDateToIndianFormat(sCreateDate);

					sCreateTime = st.nextToken();
				}

				if (sCreateTime != null) {
					StringTokenizer st1 = new StringTokenizer(sCreateTime, "+");
					if (st1.hasMoreTokens()) {
						sDisplayTime = st1.nextToken();
					}
				}
			}

			try {

				// When the bid has a vendor date, its date and time replace the creation values on
				// the display. When it has none, the creation date is shown. Any exception here is
				// ignored, so the values computed so far stay.
				String sVendorDate = ObjSelectedBidDetails.getVendordate();
				String sVendorDisplayTime = "";

				if (sVendorDate != null && sVendorDate.length() > 0) {
					StringTokenizer st = new StringTokenizer(sVendorDate, "T");
					if (st.hasMoreTokens()) {
						sVendorDisplayDate = CommonFunctions
								.parseDateToIndianFormat(st.nextToken());

						sVendorDisplayTime = st.nextToken();
					}

					if (sVendorDisplayTime != null) {
						StringTokenizer st1 = new StringTokenizer(
								sVendorDisplayTime, "+");
						if (st1.hasMoreTokens()) {
							sDisplayTime = st1.nextToken();
						}
					}
				} else {
					sVendorDisplayDate = sCreateDisplayDate;
				}
			} catch (Exception e) {

			}
			// The panel shows "date, time". When both parts are missing this becomes "null, ".
			try {
				txtDetails.setText(sVendorDisplayDate + ", " + sDisplayTime);
			} catch (Exception e) {
				txtDetails.setText("");
			}

			// Kept for the call button in the onClick handler.
			sPhoneNo = ObjSelectedBidDetails.getServiceproviderId().getUserId()
					.getPhonenumber();

		}

		ArrayList<BitDetails> bidDet = sTmpData.getBids();

		// "View more" appears only when the job has more than one bid. For example, two bids show
		// the link and one bid hides it.
		if (bidDet.size() > 1) {
			txtViewMoreBids.setVisibility(View.VISIBLE);
		} else {
			txtViewMoreBids.setVisibility(View.GONE);
		}
		txtViewMoreBids.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showViewMore();
			}
		});
	}

	/**
	 * Fills the editable agreed price, date and time of the awarded bid and wires up the date and
	 * time pickers. The date and time come from sCreateDisplayDate and sCreateTime, so
	 * loadAssignedBid must have run first. showAssignedBid runs before showAwardedBid in
	 * onPostExecute to ensure this.
	 */
	public void loadAwardedDetails() {

		btnOk.setVisibility(View.GONE);
		txtAgreedDate.setText(sCreateDisplayDate);

		// Keeps the first five characters of the raw time when it is longer than six. For example,
		// "10:30:00+05:30" gives "10:30".
		if (sCreateTime != null && sCreateTime.length() > 6) {

			txtAgreedTime.setText(sCreateTime.substring(0, 5));
		}
		// The price comes from the awarded bid's first winning entry. When there is none, the last
		// finalAmountDone is shown.
		BitDetails awardedBid = getBidDetailsObject(getAwardedBidId());
		if (awardedBid.getWinningBid().size() == 0) {
			txtAgreedPrice
					.setText(finalAmountDone);

		} else {
			txtAgreedPrice.setText(String.valueOf(awardedBid
					.getWinningBid().get(0).getFinalamountagreed()));
		}
		
		// The TextWatcher callbacks of this class are empty, so these registrations have no
		// visible effect.
		txtAgreedPrice.addTextChangedListener(this);
		txtAgreedDate.addTextChangedListener(this);
		txtAgreedTime.addTextChangedListener(this);

		imgSetAgreedDate.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {

				// The picker opens on today. Its minimum date is one second before now, so today
				// can still be picked while earlier days are blocked.
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog dpd;
				dpd = new DatePickerDialog(getActivity(),
						new DatePickerDialog.OnDateSetListener() {

							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								// The picker's month is zero-based, hence the + 1. Month and day
								// are not zero-padded, so a one-digit month gives a string like
								// "year-3-7". The display text goes through
								// parseDateToIndianFormat.
								sBidUpdatedDate = (year + "-"
										+ (monthOfYear + 1) + "-" + dayOfMonth);

								txtAgreedDate.setText(CommonFunctions
										.parseDateToIndianFormat(sBidUpdatedDate));

								btnOk.setVisibility(View.VISIBLE);
							}
						}, mYear, mMonth, mDay);

				dpd.getDatePicker().setMinDate(
						System.currentTimeMillis() - 1000);

				dpd.show();

			}
		});

		imgSetAgreedTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// From Lollipop on, the fragment-based picker is used and reports back through
				// mHandler. Older versions show CustomTimePickerDialog directly. Both write the
				// result as hour:minute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					selectTimeForKitkatAndAbove(v);
				} else {
					selectTime(v);
				}

			}

		});
	}

	/**
	 * Passes the current hour and minute as the picker's starting values and mHandler as the way
	 * back. The chosen time then reaches populateSetTime. The picker is added under the tag
	 * "time_picker" and has no container.
	 */
	private void selectTimeForKitkatAndAbove(View v) {

		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		Bundle b = new Bundle();
		b.putInt("set_hour", mHour);
		b.putInt("set_minute", mMinute);

		TimePickerDialogFragment timePicker = new TimePickerDialogFragment(
				mHandler);
		timePicker.setArguments(b);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(timePicker, "time_picker");
		ft.commit();
	}

	/**
	 * Shows the OK button as soon as the picker opens and writes the chosen time in 24-hour form
	 * with the same minute padding as populateSetTime.
	 */
	protected void selectTime(View v) {
		btnOk.setVisibility(View.VISIBLE);
		final Calendar c = Calendar.getInstance();
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		CustomTimePickerDialog timeDialog = new CustomTimePickerDialog(
				getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {

						String sTmpMin = "" + minute;
						if (minute < 10) {
							sTmpMin = "0" + minute;
						}
						txtAgreedTime.setText(hourOfDay + ":" + sTmpMin);
					}
				}, mHour, mMinute, true);
		timeDialog.show();

	}

	/**
	 * Builds and shows the dialog used to complete or close a job. It has three star bars, a
	 * comment box, a photo picker with a gallery grid and a strip of chosen photos. Submitting
	 * sends everything through submitReview. Both the awarded action label and both buttons of the
	 * dismiss dialog open it.
	 */
	public void completeCancel() {

		final Dialog dialogJobs = new Dialog(getActivity(),
				android.R.style.Theme_Dialog);
		dialogJobs.setCanceledOnTouchOutside(true);
		dialogJobs.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.R.color.transparent));
		dialogJobs.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogJobs.setContentView(R.layout.dlg_bid_action);

		TextView txtConfirmationMsg = (TextView) dialogJobs
				.findViewById(R.id.confirmation_msg);
		TextView txtTitle = (TextView) dialogJobs.findViewById(R.id.txt_title);
		final RatingBar ratSkills = (RatingBar) dialogJobs
				.findViewById(R.id.ratingSkills);
		final RatingBar ratTimeliness = (RatingBar) dialogJobs
				.findViewById(R.id.ratingTimeliness);
		final RatingBar ratProffessionalisum = (RatingBar) dialogJobs
				.findViewById(R.id.ratingProffessionalisum);
		Button btnSubmit = (Button) dialogJobs.findViewById(R.id.btn_submit);
		Button btnPostOnFb = (Button) dialogJobs.findViewById(R.id.btn_close);
		final EditText edtComments = (EditText) dialogJobs
				.findViewById(R.id.edt_comments);
		ImageView btnPhoto = (ImageView) dialogJobs.findViewById(R.id.btnphoto);
		// gridViewId, lstHorizontalId, gridContainerId and topLevelLayout are kept in fields.
		// selectImage, setAdapterForGridView and DisplayCapturedImagesFromCamera use them to reach
		// the dialog that is currently open.
		gridViewId = (GridView) dialogJobs.findViewById(R.id.gridViewId);

		txtConfirmationMsg.setText(getActivity().getResources().getString(
				R.string.complete_job_confirmation_msg));
		txtTitle.setText(getActivity().getResources().getString(
				R.string.close_or_cancel_jobs));
		lstHorizontalId = (HorizontalListView) dialogJobs
				.findViewById(R.id.lstHorizontalId);
		Button btnGridConfirmId = (Button) dialogJobs
				.findViewById(R.id.btnGridConfirmId);
		gridContainerId = (LinearLayout) dialogJobs
				.findViewById(R.id.gridContainerId);

		topLevelLayout = (LinearLayout) dialogJobs
				.findViewById(R.id.top_level_layout);

		// Confirming the grid brings the main dialog back, appends the checked paths to
		// listOfImages and rebuilds the strip. Duplicates are not filtered, so picking the same
		// image in two rounds lists and uploads it twice.
		btnGridConfirmId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gridContainerId.setVisibility(View.GONE);
				topLevelLayout.setVisibility(View.VISIBLE);

				ArrayList<String> selectedItems = imageAdapter
						.getCheckedItems();
				listOfImages.addAll(selectedItems);

				DisplayCapturedImagesFromCamera();

			}
		});

		// The stars are computed from where the finger is lifted: stars = (int)(x / width * 5) +
		// 1. For example, with width 500 and x 230 this gives 2.3, so 2 + 1 = 3 stars. The handler
		// returns true, so the bar's own dragging never runs, and the pressed look is handled by
		// hand.
		ratSkills.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					float touchPositionX = event.getX();
					float width = ratSkills.getWidth();
					float starsf = (touchPositionX / width) * 5.0f;
					int stars = (int) starsf + 1;
					ratSkills.setRating(stars);
					sSkills = stars + "";
					v.setPressed(false);

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
				}

				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
				}
				return true;
			}
		});

		// Same mapping from touch position to stars as the skills bar, stored in sTimliness.
		ratTimeliness.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					float touchPositionX = event.getX();
					float width = ratTimeliness.getWidth();
					float starsf = (touchPositionX / width) * 5.0f;
					int stars = (int) starsf + 1;
					ratTimeliness.setRating(stars);
					sTimliness = stars + "";
					v.setPressed(false);

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
				}

				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
				}
				return true;
			}
		});
		// Same mapping from touch position to stars, stored in sPro.
		ratProffessionalisum.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {
					float touchPositionX = event.getX();
					float width = ratProffessionalisum.getWidth();
					float starsf = (touchPositionX / width) * 5.0f;
					int stars = (int) starsf + 1;
					ratProffessionalisum.setRating(stars);
					sPro = stars + "";
					v.setPressed(false);

				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setPressed(true);
				}

				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setPressed(false);
				}
				return true;
			}
		});

		// Takes the comment text and creates prg before starting submitReview. Its onPreExecute
		// shows the spinner only when prg is non-null.
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogJobs.dismiss();

				sReviews = edtComments.getText().toString();
				prg = new ProgressDialog(getActivity());
				new submitReview().execute("");

			}
		});

		// This button only closes the dialog and sends nothing.
		btnPostOnFb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogJobs.dismiss();
			}
		});

		btnPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectImage();
			}
		});
		// This replaces the earlier setCanceledOnTouchOutside(true), so a tap outside no longer
		// closes the dialog.
		dialogJobs.setCanceledOnTouchOutside(false);
		dialogJobs.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialogJobs.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogJobs.show();

	}

	/**
	 * Takes the bitmap already shown in the tapped thumbnail and shows it in a dialog scaled to
	 * 500x500, without keeping the aspect ratio. The thumbnail's drawable must be a BitmapDrawable
	 * for the cast to work.
	 */
	public void showSelectedImage(ImageView v) {

		Bitmap bm = ((BitmapDrawable) v.getDrawable()).getBitmap();

		final Dialog dialogShowImage = new Dialog(this.getActivity(),
				R.style.mydialogstyle);
		dialogShowImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogShowImage.setContentView(R.layout.dialog_show_image);
		ImageView imgShow = (ImageView) dialogShowImage
				.findViewById(R.id.img_show_image);
		Button btnClose = (Button) dialogShowImage.findViewById(R.id.btn_close);
		Bitmap resized = Bitmap.createScaledBitmap(bm, 500, 500, true);
		imgShow.setImageBitmap(resized);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogShowImage.dismiss();

			}
		});

		dialogShowImage.setCanceledOnTouchOutside(false);
		dialogShowImage.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialogShowImage.getWindow()
				.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogShowImage.show();

	}

	/**
	 * Searches the bids of sTmpData for the given id and returns null when none matches. For
	 * example, the empty id from getAwardedBidId when nothing is awarded gives null.
	 */
	public BitDetails getBidDetailsObject(String sBidId) {
		BitDetails ObjSelectedBidDetails = null;

		ArrayList<BitDetails> bits = sTmpData.getBids();

		for (int i = 0; i < bits.size(); i++) {
			BitDetails Tmpbit = bits.get(i);

			// The id is trimmed and compared, ignoring case, with String.valueOf of each bid id.
			// When ids repeat, the last match wins.
			if (sBidId.trim().equalsIgnoreCase(String.valueOf(Tmpbit.getId()))) {

				ObjSelectedBidDetails = Tmpbit;

			}
		}

		return ObjSelectedBidDetails;
	}

	// Function to Add Photo while giving Review
	private void selectImage() {
		// The chosen option is matched by its position in the string array: 0 takes a photo with
		// the camera, 1 opens the gallery grid, 2 clears the chosen photos, and 3 closes the
		// chooser.
		final String[] options = getActivity().getResources()
				.getStringArray(R.array.image_pick_list_postjob);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(
				R.string.str_add_photo));
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (options[item]
						.equals(getActivity().getResources().getStringArray(
								R.array.image_pick_list_postjob)[0])) {

					try {
						startCameraCapture();

					} catch (Exception e) {

						e.printStackTrace();

					}
				}

				else if (options[item]
						.equals(getActivity().getResources().getStringArray(
								R.array.image_pick_list_postjob)[1])) {

					String[] columns = { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media._ID, };
					// managedQuery lists images on external storage, newest first by DATE_TAKEN.
					// When there are none, a toast is shown and no grid opens.
					Cursor imagecursor = getActivity().managedQuery(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							columns, null, null,
							MediaStore.Images.Media.DATE_TAKEN + " DESC");

					if (imagecursor.getCount() == 0) {
						imagecursor.close();
						CommonFunctions.toastShow(
								getActivity(),
								getResources().getString(
										R.string.str_therearenoimageinGallery),
								true);

					} else {

						try {
							setAdapterForGridView();

						} catch (Exception e) {

							e.printStackTrace();

						}
						gridContainerId.setVisibility(View.VISIBLE);

					}
				} else if (options[item].equals(getActivity().getResources()
						.getStringArray(R.array.image_pick_list_postjob)[2])) {

					// Clearing empties the same list the strip adapter shows, so
					// notifyDataSetChanged empties the strip as well.
					if (listOfImages.size() != 0) {
						Log.d("", "");
						listOfImages.clear();
						adapter.notifyDataSetChanged();
					} else {
						CommonFunctions.toastShow(getActivity(),
								getResources()
										.getString(R.string.str_thereAreNoJobs),
								true);
					}
				}

				else if (options[item].equals(getActivity().getResources()
						.getStringArray(R.array.image_pick_list_postjob)[3])) {
					// This dialog is the chooser's own DialogInterface parameter, not the dialog
					// field.
					dialog.dismiss();
				}

			}
		});
		builder.show();

	}

	/**
	 * Creates an empty .jpg in the app's external files directory. createTempFile adds its own
	 * suffix to the "Image_<timestamp>_" prefix, so two captures within the same second still get
	 * different names.
	 */
	private File CreateImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "Image_" + timeStamp + "_";
		File storageDirectory = getActivity().getExternalFilesDir("");
		File image = File.createTempFile(imageFileName, ".jpg",
				storageDirectory);
		return image;
	}

	/**
	 * Starts the camera only when some activity handles the capture intent. The file path is added
	 * to listOfImages before the camera starts, so onActivityResult can either show it or, on
	 * cancel, remove it again as the last entry.
	 */
	private void startCameraCapture() throws Exception {
		try {

			Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

			if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
				File photoFile = null;
				try {
					photoFile = CreateImageFile();
					if (photoFile != null) {
						listOfImages.add(photoFile.toString());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (photoFile != null) {
					cameraIntent.putExtra("outputX", 150);
					cameraIntent.putExtra("outputY", 150);
					// EXTRA_OUTPUT makes the camera app write the full-size photo into the
					// prepared file, instead of returning a thumbnail in the result.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));

					// Request code 1 matches TakePhotoCode in onActivityResult.
					startActivityForResult(cameraIntent, 1);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			throw e;
		}

	}

	/**
	 * The list is shared by the camera, the grid, the photo strip and the upload. Its order
	 * matters, because a cancelled capture removes the last entry.
	 */
	LinkedList<String> listOfImages;
	ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Reads the file path of every image in MediaStore, newest first, and puts them in an
	 * ImageAdapter. That adapter loads thumbnails with the universal image loader, caches them in
	 * memory and on disk, and shows a stub image while loading. Any exception is recorded and
	 * thrown again to the caller.
	 */
	private void setAdapterForGridView() throws Exception {
		try {

			String[] columns = { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID, };
			Cursor imagecursor = getActivity().managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
					null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
			imageUrls = new ArrayList<String>();

			for (int i = 0; i < imagecursor.getCount(); i++) {
				imagecursor.moveToPosition(i);
				int dataColumnIndex = imagecursor
						.getColumnIndex(MediaStore.Images.Media.DATA);

				imageUrls.add(imagecursor.getString(dataColumnIndex));

				System.out.println("=====> Array path => " + imageUrls.get(i));
			}

			// The same placeholder is used for images still loading and for empty paths.
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.no_profile_image)
					.showImageForEmptyUri(R.drawable.no_profile_image)
					.cacheInMemory().cacheOnDisc().build();

			imageAdapter = new ImageAdapter(getActivity(), imageUrls,
					imageLoader, options);
			gridViewId.setAdapter(imageAdapter);

		} catch (Exception e) {
			e.printStackTrace();
			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
			throw e;
		}
	}

	private ArrayList<String> imageUrls;
	private ImageAdapter imageAdapter;

	/**
	 * Gives the strip a new adapter over listOfImages itself, not a copy, so later changes to the
	 * list show up after a notify. It needs lstHorizontalId from the completion dialog that is
	 * currently open.
	 */
	private void DisplayCapturedImagesFromCamera() {

		try {

			isControlInGallery = true;
			System.out.println("Inside list of images" + listOfImages);
			adapter = new AdptAddjobsGallery(getActivity(), listOfImages, null);
			lstHorizontalId.setAdapter(adapter);

		} catch (Exception e) {
			Log.w("Error", e.getMessage());
		}

	}

	/**
	 * Builds {bidId, amountagreed, appointmentdate}, all as strings, for the agreed-bid request.
	 */
	private JSONObject buildJsonForUpdateBid(String sBidId, String sAmtAgreed,
			String sAppDate) throws Exception {

		try {
			JSONObject finalJsonPayLoad = new JSONObject();

			finalJsonPayLoad.put("bidId", sBidId);
			finalJsonPayLoad.put("amountagreed", sAmtAgreed);
			finalJsonPayLoad.put("appointmentdate", sAppDate);

			return finalJsonPayLoad;

		} catch (JSONException e) {

			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
			throw e;
		} catch (Exception e) {

			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
			throw e;
		}
	}

	/**
	 * Builds the review payload: job id, bid id, the provider of that bid, the three ratings as
	 * text, the comment, the completion and reopen flags and the reason code. Attached photos go
	 * under "Portfolio", which is an empty string when there are none. Any exception is recorded
	 * and thrown again, so submitReview then sends nothing.
	 */
	private String buildJsonDataForReview(String sBidId) throws Exception {
		JSONArray emptyJsonArray = new JSONArray();
		JSONObject finalJsonObject = new JSONObject();

		try {

			String sPId = "";
			finalJsonObject.put("jobId", sJobId);
			finalJsonObject.put("bidId", sBidId);
			// The provider id comes from the bid with the same trimmed id. When none matches, an
			// empty string is sent.
			for (int i = 0; i < sTmpData.getBids().size(); i++) {
				String bIds = sTmpData.getBids().get(i).getId() + "";
				if (bIds.trim().equalsIgnoreCase(sBidId.trim())) {
					sPId = sTmpData.getBids().get(i).getServiceproviderId()
							.getId()
							+ "";
				}
			}
			finalJsonObject.put("serviceprovider", sPId);
			finalJsonObject.put("timliness", sTimliness);
			finalJsonObject.put("skills", sSkills);
			finalJsonObject.put("professional", sPro);
			finalJsonObject.put("review", sReviews);
			finalJsonObject.put("Completed", actionType);
			finalJsonObject.put("reopen", actionTypeOpen);
			finalJsonObject.put("bidstatusCode", finalReview);
			// Each photo turns into one entry, even an unreadable one, so the array has as many
			// entries as listOfImages.
			emptyJsonArray = makeJsonObjectArrayForGallery(emptyJsonArray);
			if (emptyJsonArray.length() != 0) {
				finalJsonObject.put("Portfolio", emptyJsonArray);
			} else {
				finalJsonObject.put("Portfolio", "");
			}

			Log.d("", finalJsonObject.toString());
			String finalJsonPayload = finalJsonObject.toString();
			Log.d("JSON", finalJsonPayload);

			return finalJsonPayload;

		} catch (Exception e) {
			e.printStackTrace();
			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			throw e;
		}
	}

	/**
	 * Handles only request code 1. On RESULT_OK the photo file is already in listOfImages, so the
	 * strip is simply rebuilt to show it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int TakePhotoCode = 1;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == TakePhotoCode) {

				DisplayCapturedImagesFromCamera();
			}
		} else if (requestCode == TakePhotoCode && !listOfImages.isEmpty()) {
			// No photo was taken: drop the file that startCameraCapture added for it
			new File(listOfImages.removeLast()).delete();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The bid list and its title are shown only for open jobs. Awarded, cancelled and completed
	 * jobs hide them, and any other status leaves them unchanged.
	 */
	private void showListOfBids() throws Exception {
		try {
			if (sJobStatus.equalsIgnoreCase("Open")) {
				showBidsAdapter();
				viewBidList.setVisibility(View.VISIBLE);
				layoutBidTitle.setVisibility(View.VISIBLE);
			} else if (sJobStatus.equalsIgnoreCase("Awarded")) {
				viewBidList.setVisibility(View.GONE);
				layoutBidTitle.setVisibility(View.GONE);
			} else if (sJobStatus.equalsIgnoreCase("cancelled")) {
				viewBidList.setVisibility(View.GONE);
				layoutBidTitle.setVisibility(View.GONE);
			} else if (sJobStatus.equalsIgnoreCase("Completed")) {
				viewBidList.setVisibility(View.GONE);
				layoutBidTitle.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			throw e;
		}

	}

	/**
	 * The editable price, date and time panel is shown only for an awarded job that has a bid with
	 * status "Awarded". All other listed statuses hide it.
	 */
	private void showAwardedBid() throws Exception {
		try {
			if (sJobStatus.equalsIgnoreCase("Open")) {
				viewAwardedBitDet.setVisibility(View.GONE);
			}

			if (sJobStatus.equalsIgnoreCase("Awarded")) {
				String sBidID = getAwardedBidId();
				if (sBidID != null && sBidID.length() > 0) {
					loadAwardedDetails();
					viewAwardedBitDet.setVisibility(View.VISIBLE);
				} else {
					viewAwardedBitDet.setVisibility(View.GONE);
				}
			}
			if (sJobStatus.equalsIgnoreCase("Completed")) {
				viewAwardedBitDet.setVisibility(View.GONE);
			}
			if (sJobStatus.equalsIgnoreCase("cancelled")) {
				viewAwardedBitDet.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			throw e;
		}

	}

	/**
	 * Loads and shows the bid that matches the job's state: the awarded bid for an awarded job and
	 * the completed bid for a completed job. A cancelled job also loads its cancelled bid, which
	 * sets sSelectedBidID and the phone number, but keeps the panel hidden.
	 */
	private void showAssignedBid() throws Exception {
		try {

			if (sJobStatus.equalsIgnoreCase("Open")) {
				viewAssignedBitDet.setVisibility(View.GONE);
			}

			if (sJobStatus.equalsIgnoreCase("Awarded")) {
				String sBidID = getAwardedBidId();
				if (sBidID != null && sBidID.length() > 0) {
					loadAssignedBid(sBidID);
					viewAssignedBitDet.setVisibility(View.VISIBLE);
				} else {
					viewAssignedBitDet.setVisibility(View.GONE);
				}
			}

			if (sJobStatus.equalsIgnoreCase("Completed")) {
				String sBidID = getCompletedBidId();
				if (sBidID != null && sBidID.length() > 0) {
					loadAssignedBid(sBidID);
					viewAssignedBitDet.setVisibility(View.VISIBLE);
				} else {
					viewAssignedBitDet.setVisibility(View.GONE);
				}
			}

			if (sJobStatus.equalsIgnoreCase("cancelled")) {

				String sBidID = getCancelledBidId();
				if (sBidID != null && sBidID.length() > 0) {

					loadAssignedBid(sBidID);
					viewAssignedBitDet.setVisibility(View.GONE);
				} else {
					viewAssignedBitDet.setVisibility(View.GONE);

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			throw e;
		}

	}

	/**
	 * Overwrites the agreed date and time with the next date of the first winning entry of each
	 * awarded bid. It reads the first loaded job, not sTmpData. Any failure, such as no winning
	 * entry or no 'T', is ignored, and the values from loadAwardedDetails stay.
	 */
	private void showCurrentUpdatedDateInDateAndTimeFields() {

		Log.d("", "");

		// Uses the first job of jobsList.
		ArrayList<BitDetails> reference = jobsList.get(0).getBids();
		if (reference.size() > 0) {
			for (int i = 0; i < reference.size(); i++) {

				BitDetails bitDetailsObj = reference.get(i);
				if (bitDetailsObj.getBidstatusId().getStatustitle()
						.equalsIgnoreCase("Awarded")) {

					try {

						// The next date is split at 'T'. The date part goes through
						// parseDdMmYyyyIntoYyyyMmDdSecondFormat, and the first five characters of
						// the time part are shown, for example "10:30".
						String[] refDatTimeStampArr = bitDetailsObj
								.getWinningBid().get(0).getNextdate()
								.split("T");
						myAppointedDate = refDatTimeStampArr[0];
						myAppointedTime = refDatTimeStampArr[1].substring(0, 5);
						
						btnOk.setVisibility(View.GONE);
						txtAgreedDate
								.setText(CommonFunctions
										.parseDdMmYyyyIntoYyyyMmDdSecondFormat(myAppointedDate));
						txtAgreedTime.setText(myAppointedTime);

					} catch (Exception e) {

						// Consider default time
					}

				}

			}
		}

		Log.d("", "");

	}

	/**
	 * Returns the id of the last bid whose status title is "Awarded", ignoring case, or an empty
	 * string when there is none.
	 */
	private String getAwardedBidId() {
		String sAwardedBidID = "";

		ArrayList<BitDetails> bidDet = sTmpData.getBids();
		for (int j = 0; j < bidDet.size(); j++) {

			if (bidDet.get(j).getBidstatusId().getStatustitle()
					.equalsIgnoreCase("Awarded")) {
				sAwardedBidID = String.valueOf(bidDet.get(j).getId());

			}

		}
		return sAwardedBidID;

	}

	/**
	 * Returns the id of the last bid with status "cancelled", or an empty string when there is
	 * none.
	 */
	private String getCancelledBidId() {
		String sAwardedBidID = "";

		ArrayList<BitDetails> bidDet = sTmpData.getBids();
		for (int j = 0; j < bidDet.size(); j++) {

			if (bidDet.get(j).getBidstatusId().getStatustitle()
					.equalsIgnoreCase("cancelled")) {
				sAwardedBidID = String.valueOf(bidDet.get(j).getId());

			}

		}
		return sAwardedBidID;

	}

	/**
	 * Returns the id of the last bid with status "Completed", or an empty string when there is
	 * none. Exceptions are recorded and thrown again.
	 */
	private String getCompletedBidId() throws Exception {
		try {
			String sAwardedBidID = "";

			ArrayList<BitDetails> bidDet = sTmpData.getBids();
			for (int j = 0; j < bidDet.size(); j++) {

				if (bidDet.get(j).getBidstatusId().getStatustitle()
						.equalsIgnoreCase("Completed")) {
					sAwardedBidID = String.valueOf(bidDet.get(j).getId());

				}

			}
			return sAwardedBidID;
		} catch (Exception e) {
			e.printStackTrace();
			if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}

			throw e;
		}

	}

	/**
	 * Handles the OK button, chat, call, the back label, the dismiss link and the action label,
	 * switching on the view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:

			try {
				// The entered date and time are checked against now and, for jobs with a requested
				// date, against that date and time. A past entry only gets a toast. Any other
				// entry leads to a confirmation dialog, and the request is sent only when the user
				// confirms.
				String finalEnteredDate = txtAgreedDate.getText().toString();
				String finalEnteredTime = txtAgreedTime.getText().toString();
				Time time = new Time();
				time.setToNow();
				// The current time is built without padding, so 9:05 becomes "9:5". It goes into
				// timeValidationForPastTime together with the entered time.
				String lclTime = time.hour + ":" + time.minute;

				// Current date and time code
				DateFormat TodayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date dateToday = new Date();
				System.out.println(TodayDateFormat.format(dateToday));

				String finalTodaysDate = TodayDateFormat.format(dateToday);
				String finalTodaysTime = lclTime;
				// The displayed date is converted back with parseDateToIndianFormatVisversa. The
				// result must parse as yyyy-MM-dd, otherwise a ParseException ends in the
				// homeDatePopUp toast.
				String finalServerFormatDate = CommonFunctions
						.parseDateToIndianFormatVisversa(finalEnteredDate);
				String finalServerFormatTime = finalEnteredTime;
				finalDateTimeStamp = finalServerFormatDate + " "
						+ finalEnteredTime;
				Date userDateObj = new SimpleDateFormat("yyyy-MM-dd")
						.parse(finalServerFormatDate);
				Date todayDateObj = new SimpleDateFormat("yyyy-MM-dd")
						.parse(finalTodaysDate);

				// ASAP jobs: only reject dates and times in the past
				if (TypeOfBidding.toString().equalsIgnoreCase(
						getResources().getString(R.string.asap))) {
					// Check with current time if user entered time is Equal or
					// less
					if (userDateObj.compareTo(todayDateObj) == 0
							&& CommonFunctions.timeValidationForPastTime(
									finalTodaysTime, finalServerFormatTime)) {
						// A same-day entry is rejected when timeValidationForPastTime returns true
						// for (now, entered time).
						System.out.println("Both Dates are Equal");
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources().getString(
												R.string.pastdate_errormessage),
										true);
						// Leaving with break from inside the try also ends the switch, so the
						// final break is not reached.
						break;

					} else {
						if (userDateObj.compareTo(todayDateObj) < 0) {
							CommonFunctions
									.toastShow(
											getActivity(),
											getResources()
													.getString(
															R.string.pastdate_errormessage),
											true);
							break;
						} else {
							openAlert(getResources().getString(
									R.string.sureApplyForAsapJob));
							break;
						}
					}

				}

				// Else if he selected Date specified by the consumer
				else {

					// Validation for Dates and Time which earlier than current
					// Date and Time
					if (userDateObj.compareTo(todayDateObj) == 0
							&& CommonFunctions.timeValidationForPastTime(
									finalTodaysTime, finalServerFormatTime)) {
						System.out
								.println("Both user entered date and todays Date are Equal");
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources().getString(
												R.string.pastdate_errormessage),
										true);
						break;

					} else if (userDateObj.compareTo(todayDateObj) < 0) {
						System.out
								.println("Entered date is less than todays date");
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources().getString(
												R.string.pastdate_errormessage),
										true);
						break;
					}

					// Else if user entered Date is Equal/more than current date
					else {

						// The requested "date, time" text is split at ", ". The date goes through
						// parseServerFormat and must parse as yyyy-MM-dd.
						String[] strArrDateTime = TypeOfBidding.toString()
								.split(", ");
						String dateSpecifiedByConsumer = strArrDateTime[0];
						String timeSpecifiedByConsumer = strArrDateTime[1];

						String lclDateSpecifiedByConsumer = CommonFunctions
								.parseServerFormat(dateSpecifiedByConsumer);
						Date preferedDateObj = new SimpleDateFormat(
								"yyyy-MM-dd")
								.parse(lclDateSpecifiedByConsumer);

						// When both the date and the time match the consumer's request, the plain
						// confirmation is shown. Otherwise the confirmation message is built from
						// three string resources with the requested date (as
						// parseYyyyMmDdIntoMmmDdYyyy) and time in between, and the user can still
						// accept.
						if (userDateObj.compareTo(preferedDateObj) == 0
								&& CommonFunctions
										.timeValidationBothTimeAreEqual(
												finalServerFormatTime,
												timeSpecifiedByConsumer)) {

							System.out.println("Both Dates & tIME are Equal ");
							openAlert(getResources().getString(
									R.string.sureApplyForAsapJob));
							break;

						} else {

							String dateToShow = CommonFunctions
									.parseYyyyMmDdIntoMmmDdYyyy(lclDateSpecifiedByConsumer);

							String sConfirmMsg = getResources().getString(
									R.string.allow_errormessage_one)
									+ dateToShow
									+ getResources().getString(
											R.string.allow_errormessage_two)
									+ timeSpecifiedByConsumer
									+ getResources().getString(
											R.string.allow_errormessage_three);
							openAlert(sConfirmMsg);

						}
					}
				}
			} catch (ParseException e) {

				e.printStackTrace();
				CommonFunctions.toastShow(getActivity(), getResources()
						.getString(R.string.homeDatePopUp), true);
			}
			break;

		// Opens the chat of sSelectedBidID through the outer LongOperationGetChat.
		case R.id.image_chat:
			prgGetChat = new ProgressDialog(getActivity());
			new LongOperationGetChat().execute("");
			break;

		case R.id.image_call:
			// ACTION_DIAL opens the dialer with the number filled in and places no call. Nothing
			// happens while sPhoneNo is empty.
			if (sPhoneNo != null && sPhoneNo.length() > 0) {
				Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ sPhoneNo));
				startActivity(i);
			}

			break;

		case R.id.txt_bitstitleBack:
			showViewLess();
			break;

		// Opens the dismiss dialog, which leads on to the completion dialog.
		case R.id.txtDismissId:
			launchDismissDlg();

			break;
		case R.id.txt_cancel_job:

			// For an awarded job the label completes the job: actionType becomes "1" and the
			// rating dialog opens. For other jobs that are not cancelled or completed, a
			// confirmation leads to cancelJobLongOperation.
			if (sJobStatus.equalsIgnoreCase("Awarded")) {
				actionType = "1";
				completeCancel();
			} else {

				if (!isCancelledCompletedState) {
					new AlertDialog.Builder(getActivity())
							.setTitle(
									getActivity()
											.getResources()
											.getString(
													R.string.confirmation))
							.setMessage(
									getActivity()
											.getResources()
											.getString(
													R.string.doYouWantTocancelthisJob))
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setPositiveButton(android.R.string.yes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											prgCancelJob = new ProgressDialog(
													getActivity());
											new cancelJobLongOperation()
													.execute("");

										}
									}).setNegativeButton(android.R.string.no, null).show();
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Adapter for the bid rows. getView inflates a new row on every call and wires that row's
	 * listeners. A row's look depends on the outer myJobStatus, on the sJobStatus captured when
	 * the adapter was built, and on the bid's own status. Several fields here (sMessage, sStatus,
	 * dialog, prg, prgUpdateBid, prgGetChat, chatList, sJobId, finalReview, reopen) hide the outer
	 * fields of the same name, so the adapter's tasks read and write its own copies.
	 */
	public class AdptBidsList extends BaseAdapter {

		String sJobStatus = "";
		Context context;
		ArrayList<BitDetails> lstBits = null;
		LinearLayout imgAssign;

		ImageView image_phone;

		TextView txtDismissReopenId;
		BitDetails ObjSelectedBidDetails;
		ArrayList<ChatMessageList> chatList;
		ChatResponse chat;
		private ProgressDialog prg;
		private ProgressDialog prgCheckBalToAward;
		private ProgressDialog prgUpdateBid;
		private ProgressDialog prgGetChat;
		String sMessage = "";
		String sStatus = "";
		String sBidId = "";
		Dialog dialog = null;
		String finalReview = "c1";
		int reopen = 1;

		public AdptBidsList(String _sJobStatus, ArrayList<BitDetails> _lstBits,
				Context _context) {

			this.sJobStatus = _sJobStatus;
			this.lstBits = _lstBits;
			context = _context;

		}

		@Override
		public int getCount() {
			return lstBits.size();
		}

		@Override
		public Object getItem(int position) {
			return lstBits.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The row click listener uses getItemAtPosition instead.
			return 0;
		}

		String sProfileName = "";
		String sProfileAmt = "";
		AwardGetInfo award = null;
		ArrayList<AwardGetInfoData> awardDetails = null;
		/**
		 * Bid id taken from the tag of the tapped view. The chat, award-check and assign requests
		 * use it.
		 */
		String sTmpBidId = "";
		String sJobId = "";
		TextView txtJobTitleDlg = null;
		ImageView imgProfilePhotoDlg = null;
		TextView txtNameDlg = null;
		TextView txtBidValueDlg = null;
		Button btnAwardDlg = null;
		String sAmtDeductale = "";
		/**
		 * Set by the balance check. The award button starts assignJob only when it is true.
		 */
		boolean bCanAward = false;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final BitDetails bit = lstBits.get(position);

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View retval = mInflater.inflate(R.layout.list_row_bid, null);

			// Overwritten by each drawn row. The "View" navigation, the reload after awarding and
			// the chat screen use it.
			sJobId = String.valueOf(bit.getJobId());

			final ImageView imgProfileIcon = (ImageView) retval
					.findViewById(R.id.img_photo);
			TextView txtProfileName = (TextView) retval
					.findViewById(R.id.txt_name);
			RatingBar ratBar = (RatingBar) retval.findViewById(R.id.rating);
			TextView txtPrice = (TextView) retval
					.findViewById(R.id.txt_price_value);
			TextView txtProfileDet = (TextView) retval
					.findViewById(R.id.txt_details);

			LinearLayout imgChat = (LinearLayout) retval
					.findViewById(R.id.layout_chat);
			imgAssign = (LinearLayout) retval.findViewById(R.id.layout_assign);
			final TextView txtImgAssignText = (TextView) retval.findViewById(R.id.image_assign);
			TextView txtBidDesc = (TextView) retval.findViewById(R.id.txt_bid_desc);


			txtDismissReopenId = (TextView) retval
					.findViewById(R.id.txtDismissReopenId);
			image_phone = (ImageView) retval.findViewById(R.id.image_phone);

			final TableLayout tablelayoutId = (TableLayout) retval
					.findViewById(R.id.tablelayoutId);

			final RelativeLayout relImageeviewId = (RelativeLayout) retval
					.findViewById(R.id.relImageeviewId);

			final LinearLayout layout = (LinearLayout) retval
					.findViewById(R.id.rootId);

			boolean bIsImageExists = false;

			String mStatus = bit.getBidstatusId().getStatustitle();

			// The row's status is stored as a view tag under tag_jobStatus, so the listeners read
			// it from the view instead of from the bid. The profile, chat and assign handlers
			// compare it with "dismissed".
			imgProfileIcon.setTag(R.string.tag_jobStatus, mStatus);
			imgChat.setTag(R.string.tag_jobStatus, mStatus);
			image_phone.setTag(R.string.tag_jobStatus, mStatus);
			txtImgAssignText.setTag(R.string.tag_jobStatus, mStatus);

			// Stored here as an Integer under tag_jobBidId. The assign click handler reads the
			// plain tag set further down instead.
			imgAssign.setTag(R.string.tag_jobBidId, bit.getId());

			txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus + "");

			txtDismissReopenId.setTag(R.string.tag_jobBidId, bit.getId() + "");

			// Added For Awarded status
			if (myJobStatus
					.equalsIgnoreCase("Awarded")) {
				// When the job is awarded, the other open bids are faded to 0.2 opacity, disabled,
				// and their dismiss label is hidden. Dismissed bids are faded and show the reopen
				// text. Cancelled bids show the withdrawn text. The awarded bid stays fully
				// visible with its label gone.
				if (mStatus.equalsIgnoreCase("open")) {
					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_dismiss));
					txtDismissReopenId.setClickable(true);
					txtDismissReopenId.setTag(bit.getId());
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);
					imgAssign.setVisibility(View.GONE);

					txtDismissReopenId.setAlpha((float) 0.2);
					relImageeviewId.setAlpha((float) 0.2);
					tablelayoutId.setAlpha((float) 0.2);

					txtDismissReopenId.setVisibility(View.INVISIBLE);

					imgChat.setEnabled(false);
					image_phone.setEnabled(false);

					imgProfileIcon.setEnabled(false);

					txtDismissReopenId.setEnabled(false);

					relImageeviewId.setEnabled(false);
					relImageeviewId.setClickable(false);
					tablelayoutId.setEnabled(false);

				} else if (mStatus.equalsIgnoreCase("dismissed")) {

					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_reopen));
					txtDismissReopenId.setClickable(true);
					txtDismissReopenId.setTag(bit.getId());
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);
					imgAssign.setVisibility(View.GONE);

					txtDismissReopenId.setClickable(false);
					relImageeviewId.setAlpha((float) 0.2);
					tablelayoutId.setAlpha((float) 0.2);
					image_phone.setEnabled(false);
					relImageeviewId.setEnabled(false);
					tablelayoutId.setEnabled(false);
				} else if (mStatus.equalsIgnoreCase("Cancelled")) {
					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_withdrawn));
					txtDismissReopenId.setClickable(false);
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);
					imgAssign.setVisibility(View.GONE);
					txtDismissReopenId.setEnabled(false);

				} else if (mStatus.equalsIgnoreCase("Awarded")) {

					txtDismissReopenId.setVisibility(View.INVISIBLE);
					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_dismiss));
					txtDismissReopenId.setClickable(false);
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);
					imgAssign.setVisibility(View.GONE);
					txtDismissReopenId.setVisibility(View.GONE);
					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_dismiss));
					txtDismissReopenId.setClickable(false);

					relImageeviewId.setAlpha((float) 1.0);
					tablelayoutId.setAlpha((float) 1.0);
					image_phone.setEnabled(true);
					relImageeviewId.setEnabled(true);
					tablelayoutId.setEnabled(true);
					txtDismissReopenId.setEnabled(true);
					txtDismissReopenId.setAlpha((float) 1.0);

				}
			} else {
				// When the job is not awarded, open and pending bids offer dismiss and dismissed
				// bids offer reopen and are faded. Cancelled bids show withdrawn in red on white
				// without the assign button, and only pending bids show the assign button here.
				if (mStatus.equalsIgnoreCase("open")) {
					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_dismiss));
					txtDismissReopenId.setClickable(true);
					txtDismissReopenId.setTag(bit.getId());
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);

				} else if (mStatus.equalsIgnoreCase("dismissed")) {

					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_reopen));
					txtDismissReopenId.setClickable(true);
					txtDismissReopenId.setTag(bit.getId());
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);

					relImageeviewId.setAlpha((float) 0.2);
					tablelayoutId.setAlpha((float) 0.2);
					image_phone.setEnabled(false);
				} else if (mStatus.equalsIgnoreCase("Cancelled")) {
					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_withdrawn));
					txtDismissReopenId.setClickable(false);
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);
					txtDismissReopenId.setEnabled(false);
					txtDismissReopenId.setBackgroundColor(getActivity()
							.getResources().getColor(R.color.windhya_white));
					txtDismissReopenId.setTextColor(getActivity().getResources()
							.getColor(R.color.windhya_red));

					imgAssign.setVisibility(View.GONE);

				} else if (mStatus.equalsIgnoreCase("pending")) {
					String phno = bit.getServiceproviderId().getUserId()
							.getPhonenumber();
					image_phone.setTag(phno);

					txtDismissReopenId.setText(context.getResources()
							.getString(R.string.tag_dismiss));
					txtDismissReopenId.setClickable(true);
					txtDismissReopenId.setTag(bit.getId());
					txtDismissReopenId.setTag(R.string.tag_jobStatus, mStatus);
					imgAssign.setVisibility(View.VISIBLE);

				}
			}

			// Bid amount, or "interested" when no amount was given
			if (bit.getBidvalue() == 0) {
				txtPrice.setText(context.getResources().getString(
						R.string.tag_interested));
			} else {

				sProfileAmt = String.valueOf(bit.getBidvalue());
				txtPrice.setTextColor(context.getResources().getColor(
						R.color.windhya_black));
				txtPrice.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.rupee_sym, 0, 0, 0);
				txtPrice.setText(sProfileAmt);
			}

			// Dials the number stored as the view's plain tag. If the dialer cannot be started, a
			// toast is shown.
			image_phone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String tag = (String) v.getTag(R.string.tag_jobStatus);
					String phNo = (String) v.getTag();
					try {
						Intent i = new Intent(Intent.ACTION_DIAL, Uri
								.parse("tel:" + phNo));
						context.startActivity(i);

					} catch (Exception e) {
						CommonFunctions
								.toastShow(
										getActivity(),
										getResources()
												.getString(
														R.string.callfailedtryagainlater),
										false);

					}
				}
			});

			// Acts on touch-down, not on click, and returns true so the click never happens.
			// setClickable(false) does not block it. Only a disabled, invisible or gone label gets
			// no touch.
			txtDismissReopenId.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						// Resetting the flag lets the coming response start exactly one reload.
						hasRefreshCalled = false;

						String bidId = (String) v
								.getTag(R.string.tag_jobBidId);
						String jobStatus = (String) v
								.getTag(R.string.tag_jobStatus);

						launchDismissDlg(jobStatus, bidId);
						return true;
					}
					return false;

				}

			});

			// Profile image of the service provider
			String sImagePath = bit.getServiceproviderId().getUserId()
					.getProfileimage();

			// The same path handling as elsewhere, but a missing image falls back to the launcher
			// icon.
			if (sImagePath != null && sImagePath.length() > 0
					&& sImagePath.contains("/")) {
				bIsImageExists = true;
				String sActualPath = sImagePath.substring(sImagePath
						.indexOf("/"));

				Picasso.with(context).load("https://backend.example:8001" + sActualPath)
						.into(imgProfileIcon);
				Picasso.with(context).load("https://backend.example:8001" + sActualPath)
						.transform(new RoundedTransformation(50, 4))
						.resize(100, 100)
						.centerCrop().into(imgProfileIcon);
			}

			if (!bIsImageExists) {
				Picasso.with(context).load(R.drawable.ic_launcher)
						.transform(new RoundedTransformation(50, 4))
						.resize(100, 100)
						.centerCrop().into(imgProfileIcon);
			}

			// Opens the provider's profile unless the row's status is "dismissed".
			imgProfileIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!imgProfileIcon.getTag(R.string.tag_jobStatus)
							.toString()
							.equalsIgnoreCase("dismissed")) {
						FragmentTransaction transaction = ((FragmentActivity) context)
								.getSupportFragmentManager().beginTransaction();
						FrgVendorProfile fragment2 = FrgVendorProfile
								.newInstance(String.valueOf(bit
										.getServiceproviderId().getId()));
						transaction
								.replace(R.id.frame_container, fragment2,
										FrgVendorProfile.class.getSimpleName())
								.addToBackStack(
										FrgVendorProfile.class.getSimpleName())
								.commit();

					}
				}
			});

			sProfileName = String.valueOf(bit.getServiceproviderId()
					.getUserId().getName());
			txtProfileName.setText(sProfileName);
			// No ratings yet gives 0
			if (CommonFunctions.calculateRating(bit.getServiceproviderId()
					.getServiceProviderReviews()) == 0) {
				ratBar.setRating((float) 0);
			} else {
				ratBar.setRating(CommonFunctions.calculateRating(bit
						.getServiceproviderId().getServiceProviderReviews()));
			}

			String sHourlyRate = String.valueOf(bit.getServiceproviderId()
					.getHourlyrate());
			String sDailyRate = String.valueOf(bit.getServiceproviderId()
					.getDailyrate());

			String sDate = "";
			String sTime = "";
			String sDisTime = "";

			String sTmpDate = bit.getCreatedat();
			String sVendorDate = bit.getVendordate();

			// A vendor date, when present, is used instead of the creation date. The time shown is
			// the text between 'T' and '+', for example "10:30:00+05:30" gives "10:30:00".
			if (sVendorDate != null) {
				if (sVendorDate.length() > 0 && sVendorDate.contains("T")) {
					StringTokenizer st = new StringTokenizer(sVendorDate, "T");
					sDate = CommonFunctions.parseDateToIndianFormat(st
							.nextToken());

					sTime = st.nextToken();

				}
				if (sTime != null) {
					StringTokenizer s1t = new StringTokenizer(sTime, "+");

					if (s1t.hasMoreTokens()) {
						sDisTime = s1t.nextToken();
					}
				}
			} else {
				if (sTmpDate != null) {
					if (sTmpDate.length() > 0 && sTmpDate.contains("T")) {
						StringTokenizer st = new StringTokenizer(sTmpDate, "T");
						sDate = CommonFunctions.parseDateToIndianFormat(st
								.nextToken());
						sTime = st.nextToken();
					}
					if (sTime != null) {
						StringTokenizer s1t = new StringTokenizer(sTime, "+");

						if (s1t.hasMoreTokens()) {
							sDisTime = s1t.nextToken();
						}
					}
				}

			}

			// The description is hidden when it is null, empty or the literal text "null".
			if (bit.getDescription() != null
					&& bit.getDescription().equalsIgnoreCase("null") == false
					&& bit.getDescription().isEmpty() == false) {
				txtBidDesc.setVisibility(View.VISIBLE);
				txtBidDesc.setText(bit.getDescription());
			} else {
				txtBidDesc.setVisibility(View.GONE);
			}

			txtProfileDet.setText(sDate + ", " + sDisTime);

			txtProfileDet.setVisibility(View.VISIBLE);

			// Assign/view and chat buttons by job status

			if (sJobStatus.equalsIgnoreCase("Awarded")) {

				// The awarded bid's assign label reads "View", which the assign click handler
				// checks, but the container itself ends up hidden.
				if (bit.getBidstatusId().getStatustitle()
						.equalsIgnoreCase("Awarded")) {

					imgAssign.setVisibility(View.VISIBLE);

					txtImgAssignText.setText("View");
					imgAssign.setVisibility(View.GONE);

				} else {
					imgAssign.setVisibility(View.GONE);
				}
			}

			if (sJobStatus.equalsIgnoreCase("Open")) {

				// For an open job, open bids get the award text. Cancelled bids hide the assign
				// button, and pending bids show both assign and chat.
				if (bit.getBidstatusId().getStatustitle()
						.equalsIgnoreCase("Open")) {

					txtImgAssignText.setText(context.getResources().getString(
							R.string.award_tag));
				} else if (bit.getBidstatusId().getStatustitle()
						.equalsIgnoreCase("cancelled")
						|| bit.getBidstatusId().getStatustitle()
								.equalsIgnoreCase("Pending")) {
					if (mStatus.equalsIgnoreCase("Cancelled")) {
						imgAssign.setVisibility(View.GONE);

					} else {
						imgAssign.setVisibility(View.VISIBLE);
						imgChat.setVisibility(View.VISIBLE);
					}
				}
			}

			// Cancelled and completed jobs never show the assign button but keep chat.
			if (sJobStatus.equalsIgnoreCase("cancelled")
					|| sJobStatus.equalsIgnoreCase("Completed")) {
				imgAssign.setVisibility(View.GONE);
				imgChat.setVisibility(View.VISIBLE);
			}

			// The chat tag is "c" followed by the id, and the chat handler removes the first
			// character to get the id back. For example, "c42" gives "42".
			sBidId = bit.getId() + "";
			imgChat.setTag("c" + sBidId);
			imgAssign.setTag(sBidId + "");

			imgChat.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!imgProfileIcon.getTag(R.string.tag_jobStatus)
							.toString()
							.equalsIgnoreCase("dismissed")) {
						sTmpBidId = "";

						// The chat opens only when the tag has at least one character after
						// removing the first. FrgVendorsChat opens only when the response contains
						// messages.
						String sViewTag = v.getTag().toString();
						if (sViewTag != null && sViewTag.length() > 0) {
							sTmpBidId = sViewTag.substring(1);

							prgGetChat = new ProgressDialog(context);
							new LongOperationGetChat().execute("");
						}

					}
				}
			});

			// For an awarded job, tapping "View" opens screen 4 of ActMain with the job id. For an
			// open job, it starts the balance check and builds the award dialog. The dialog is
			// shown by the check's onPostExecute.
			imgAssign.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!imgProfileIcon.getTag(R.string.tag_jobStatus)
							.toString()
							.equalsIgnoreCase("dismissed")) {
						sTmpBidId = "";

						// The bid id comes from the plain tag set after the status branches, not
						// from tag_jobBidId.
						sTmpBidId = (String) v.getTag();
						if (sJobStatus.equalsIgnoreCase("Awarded")) {

							if (txtImgAssignText.getText().toString()
									.equalsIgnoreCase("View")) {
								((ActMain) getActivity())
										.displayViewFromFragmentPostJob(4,
												sJobId);
							}

						} else if (sJobStatus
								.equalsIgnoreCase("Open")) {

							// The task is started before the dialog is built. Its onPostExecute
							// runs on the main thread only after this click handler returns, so
							// the dialog views it fills already exist by then.
							prgCheckBalToAward = new ProgressDialog(context);
							new CheckBalDetailsBeforeAwardingLongOperation()
									.execute("");

							dialog = new Dialog(context,
									android.R.style.Theme_Dialog);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setCanceledOnTouchOutside(true);
							dialog.setCancelable(true);
							dialog.getWindow()
									.setBackgroundDrawable(
											new ColorDrawable(
													android.R.color.transparent));
							dialog.setContentView(R.layout.dlg_getdetails_before_awarding_job);

							txtJobTitleDlg = (TextView) dialog
									.findViewById(R.id.txt_job_title);
							imgProfilePhotoDlg = (ImageView) dialog
									.findViewById(R.id.img_photo);
							txtNameDlg = (TextView) dialog
									.findViewById(R.id.txt_name);
							txtBidValueDlg = (TextView) dialog
									.findViewById(R.id.txt_bid_value);
							btnAwardDlg = (Button) dialog
									.findViewById(R.id.btn_award);

							// The award button always closes the dialog and sends the assign
							// request only when the balance was enough.
							btnAwardDlg.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									if (bCanAward) {
										prg = new ProgressDialog(context);
										new assignJob().execute("");
									}
								}
							});
							dialog.setCanceledOnTouchOutside(false);
							dialog.getWindow().setSoftInputMode(
									WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							dialog.getWindow()
									.setLayout(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.WRAP_CONTENT);

						}
					}
				}
			});

			return retval;
		}

		/**
		 * Creates prgUpdateBid so that the task's onPreExecute, which checks for null, shows a
		 * spinner. The task is then started with the row's status and bid id.
		 */
		private void launchDismissDlg(final String jobStatus,
				final String bidId) {

			prgUpdateBid = new ProgressDialog(context);
			new LongOperationAadapter().execute(jobStatus, bidId);

		}

		/**
		 * The bid id is sent as an integer. A "dismissed" status sends dismiss 0, while "open" and
		 * "pending" send dismiss 1, and any other status sends no dismiss field. A non-numeric id
		 * throws NumberFormatException, which reaches the task's catch-all and publishes progress
		 * code 0.
		 */
		protected JSONObject pepareJsonForAdapter(String mString, String bidId) {
			JSONObject obj = null;
			try {
				obj = new JSONObject();
				obj.put("bidId", Integer.valueOf(bidId));
				if (mString.equalsIgnoreCase("dismissed")) {
					obj.put("dismiss", 0);

				} else if (mString.equalsIgnoreCase("open")) {
					obj.put("dismiss", 1);

				} else if (mString.equalsIgnoreCase("Pending")) {
					obj.put("dismiss", 1);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		// AsyncTask For updating bid status
		private class LongOperationAadapter extends
				AsyncTask<String, Integer, String> {

			@Override
			protected void onPreExecute() {
				// Shows a new spinner only when the caller has already created prgUpdateBid.
				if (prgUpdateBid != null) {
					prgUpdateBid = new ProgressDialog(getActivity());
					prgUpdateBid.setIndeterminate(true);
					prgUpdateBid.setCancelable(false);

					prgUpdateBid.show();

					prgUpdateBid.setContentView(R.layout.prg_dialog_one);

				}
			}

			@Override
			protected String doInBackground(String... params) {
				// The response's status and message go into the adapter's own sStatus and
				// sMessage.
				try {
					String jobStatus = params[0];
					String bidId = params[1];

					String jsonData = pepareJsonForAdapter(jobStatus, bidId)
							.toString();

					if (jsonData != null) {

						String result = CommonFunctions
								.postRequestWithPayload(
										"https://backend.example:8001/dismissOrReopenBid/",
										jsonData);
						JSONObject responseArray = new JSONObject(result);

						sStatus = responseArray.getString("status");

						sMessage = responseArray
								.getString("message");

					}

				} catch (ConnectTimeoutException e) {
					e.printStackTrace();
					if (!isErr) {
						errMsg = e.getLocalizedMessage();
						isErr = true;
					}
					publishProgress(1);

				} catch (SocketException e) {
					e.printStackTrace();
					if (!isErr) {
						errMsg = e.getLocalizedMessage();
						isErr = true;
					}
					publishProgress(2);

				} catch (IOException e) {
					e.printStackTrace();
					if (!isErr) {
						errMsg = e.getLocalizedMessage();
						isErr = true;
					}
					publishProgress(3);

				} catch (JSONException e) {
					e.printStackTrace();
					if (!isErr) {
						errMsg = e.getLocalizedMessage();
						isErr = true;
					}
					publishProgress(4);

				} catch (Exception e) {
					e.printStackTrace();
					if (!isErr) {
						errMsg = e.getLocalizedMessage();
						isErr = true;
					}
					publishProgress(0);

				}
				return "Executed";
			}

			@Override
			protected void onProgressUpdate(Integer... arrMsg) {

				// Codes 1 to 3 each show the connection-delay toast, and 4 shows nothing. Code 0
				// is skipped by the outer check.
				if (arrMsg[0] != 0) {
					if (arrMsg[0] == 1) {
						Log.d("<--ERROR-MESSAGE->", errMsg);
						CommonFunctions.toastShow(getActivity(),
								getResources()
										.getString(
												R.string.connDelayTryAgainLater),
								true);

					} else if (arrMsg[0] == 2) {

						CommonFunctions.toastShow(getActivity(),
								getResources()
										.getString(
												R.string.connDelayTryAgainLater),
								true);

					} else if (arrMsg[0] == 3) {

						CommonFunctions.toastShow(getActivity(),
								getResources()
										.getString(
												R.string.connDelayTryAgainLater),
								true);

					} else if (arrMsg[0] == 4) {

					} else if (arrMsg[0] == 5) {
						Intent i = new Intent(context, ActLogin.class);
						SharedPreferences pref = context
								.getApplicationContext().getSharedPreferences(
										"MyPref", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.clear();
						editor.commit();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(i);

					}

				}
			}

			@Override
			protected void onPostExecute(String result) {
				// A status of "true" shows the server's message, redraws the rows and, once per
				// touch, reloads the whole job. Any other status, including a failed request that
				// left sStatus empty, shows "Action failed".
				if (prgUpdateBid.isShowing() && (prgUpdateBid != null)) {
					prgUpdateBid.dismiss();
				}
				if (sStatus.equalsIgnoreCase("true")) {

					CommonFunctions.toastShow(getActivity(), sMessage, true);
					lstUnAssignedJobs.invalidateViews();
					adapter2.notifyDataSetChanged();
					if (!hasRefreshCalled) {
						hasRefreshCalled = true;
						refreshtheListView();
					}
				} else {
					CommonFunctions.toastShow(getActivity(), "Action failed",
							true);
				}
			}
		}

		/**
		 * Fetches the award information for sTmpBidId. The result fills and labels the award
		 * dialog, which is then shown.
		 */
		private class CheckBalDetailsBeforeAwardingLongOperation extends
				AsyncTask<String, Integer, String> {

			@Override
			protected void onPreExecute() {
				// Replaces the dialog created by the click handler with a new one and shows it.
				prgCheckBalToAward = new ProgressDialog(getActivity());
				prgCheckBalToAward.setIndeterminate(true);
				prgCheckBalToAward.setCancelable(false);

				prgCheckBalToAward.show();

				prgCheckBalToAward.setContentView(R.layout.prg_dialog_one);
			}

			@Override
			protected String doInBackground(String... params) {

				getRequest();

				return "Executed";
			}

			@Override
			protected void onProgressUpdate(Integer... arrMsg) {

				if (arrMsg[0] != 0) {
					if (arrMsg[0] == 1) {

						if (isErr) {
							CommonFunctions
									.toastShow(
											getActivity(),
											getResources()
													.getString(
															R.string.enterValidNumber),
											true);
						}

					} else if (arrMsg[0] == 2) {
						Intent i = new Intent(context, ActMain.class);
						SharedPreferences pref = context
								.getApplicationContext().getSharedPreferences(
										"MyPref", 0);
						SharedPreferences.Editor editor = pref.edit();
						editor.clear();
						editor.commit();
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(i);
					}
				}
			}

			/**
			 * The Gson result is used only when status is "true" and message is "done". Errors are
			 * only printed and leave awardDetails as it was.
			 */
			private void getRequest() {
				try {

					String result = CommonFunctions.getRequestNoPayload("https://backend.example:8001/toAwardGetDetails/"
							+ sTmpBidId);
					Gson gson = new Gson();
					award = gson.fromJson(result, AwardGetInfo.class);

					if (award.getStatus().equalsIgnoreCase("true")
							&& award.getMessage().equalsIgnoreCase("done")) {

						awardDetails = award.getData();

					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				prgCheckBalToAward.dismiss();

				// Each returned entry updates the dialog, so with several entries the last one
				// decides.
				if (awardDetails != null && awardDetails.size() > 0) {

					for (int i = 0; i < awardDetails.size(); i++) {

						AwardGetInfoData tmpDate = awardDetails.get(i);

						long lTotalBal = tmpDate.getCurrent_Balance();
						long lamtDeductable = tmpDate.getCurrent_cost();
						sAmtDeductale = lamtDeductable + "";

						// A bid can be awarded when the current balance is at least the current
						// cost. For example, balance 100 and cost 120 disallow it: the button then
						// reads Cancel and only closes the dialog.
						if (lTotalBal >= lamtDeductable) {
							bCanAward = true;
						}

						else {
							bCanAward = false;
						}

						if (txtJobTitleDlg != null) {
							txtJobTitleDlg.setText(tmpDate.getJobId().getTitle());
						}

						boolean bIsImageExists = false;
						if (imgProfilePhotoDlg != null) {

							String sImagePath = tmpDate.getServiceproviderId()
									.getUserId().getProfileimage();

							if (sImagePath != null && sImagePath.length() > 0
									&& sImagePath.contains("/")) {
								bIsImageExists = true;
								String sActualPath = sImagePath
										.substring(sImagePath.indexOf("/"));

								Picasso.with(context)
										.load("https://backend.example:8001" + sActualPath)
										.into(imgProfilePhotoDlg);
								Picasso.with(context)
										.load("https://backend.example:8001" + sActualPath)
										.transform(new RoundedTransformation(50,
												4))
										.resize(100, 100)
										.centerCrop().into(imgProfilePhotoDlg);
							}

							if (!bIsImageExists) {
								Picasso.with(context)
										.load(R.drawable.no_profile_image)
										.transform(new RoundedTransformation(50,
												4))
										.resize(100, 100)
										.centerCrop().into(imgProfilePhotoDlg);
							}

							txtNameDlg
									.setText(tmpDate.getServiceproviderId()
											.getUserId().getName());

						}

						if (txtBidValueDlg != null) {
							txtBidValueDlg.setText(tmpDate.getBidvalue() + "");
						}

						if (bCanAward) {

							if (btnAwardDlg != null) {
								btnAwardDlg.setText(context.getResources()
										.getString(R.string.award_tag));
							}

						} else {

							if (btnAwardDlg != null) {
								btnAwardDlg.setText(context.getResources()
										.getString(R.string.Cancel));
							}

						}

					}
				}

				// The dialog is shown whether or not award details arrived.
				if (dialog != null) {
					dialog.show();
				}

			}

		}

		/**
		 * Sends the assign request for sTmpBidId. The caller must have created prg, because
		 * onPreExecute uses it without a null check.
		 */
		private class assignJob extends AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				prg.setMessage(context.getResources().getString(
						R.string.loading));
				prg.show();
				prg.setCancelable(false);
			}

			@Override
			protected String doInBackground(String... params) {

				httpServerRequest();
				return "Executed";
			}

			@Override
			protected void onProgressUpdate(Void... values) {
			}

			@Override
			protected void onPostExecute(String result) {

				prg.dismiss();

				// When the message is "Saved", this screen is replaced by a new FrgMyJobDetails
				// for the same job, so everything is loaded again in the awarded state.
				if (sMessage.equalsIgnoreCase("Saved")) {

					FragmentTransaction transaction = ((FragmentActivity) context)
							.getSupportFragmentManager().beginTransaction();
					FrgMyJobDetails fragment2 = FrgMyJobDetails
							.newInstance(sJobId);
					transaction.replace(R.id.frame_container, fragment2);
					transaction.addToBackStack(null);
					transaction.commit();

				}

			}

			private void httpServerRequest() {

				try {

					String getResponseString = CommonFunctions
							.getRequestNoPayload("https://backend.example:8001/assignJob/"
									+ sTmpBidId);
					JSONObject responseArray = new JSONObject(getResponseString);

					sStatus = responseArray.getString("status");
					sMessage = responseArray.getString("message");

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		/**
		 * The adapter's own chat fetch for the tapped row's bid. It opens FrgVendorsChat only when
		 * the list is non-empty. Its chatList field keeps the last list received.
		 */
		private class LongOperationGetChat extends
				AsyncTask<String, Void, String> {

			@Override
			protected void onPreExecute() {
				prgGetChat = new ProgressDialog(getActivity());
				prgGetChat.setIndeterminate(true);
				prgGetChat.setCancelable(false);

				prgGetChat.show();

				prgGetChat.setContentView(R.layout.prg_dialog_one);
			}

			@Override
			protected String doInBackground(String... params) {

				httpServerRequest();
				return "Executed";
			}

			@Override
			protected void onProgressUpdate(Void... values) {
			}

			@Override
			protected void onPostExecute(String result) {

				prgGetChat.dismiss();

				if ((chatList != null) && (chatList.size() > 0)) {

					FrgVendorsChat fragment2 = FrgVendorsChat.newInstance(
							sJobId, chatList);
					FragmentTransaction transaction = ((FragmentActivity) context)
							.getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.frame_container, fragment2);
					transaction.addToBackStack(null);
					transaction.commit();

				}

			}

			private void httpServerRequest() {

				try {

					String result = CommonFunctions.getRequestNoPayload("https://backend.example:8001/getChat/"
							+ sTmpBidId);
					Gson gson = new Gson();
					chat = gson.fromJson(result, ChatResponse.class);

					if (chat.getStatus().equalsIgnoreCase("true")
							&& chat.getMessage().equalsIgnoreCase("done")) {

						chatList = chat.getData();

					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	}

	/**
	 * Loads the job details. doInBackground turns each exception type into a progress code for a
	 * toast, and onPostExecute renders whatever jobsList contains at that point.
	 */
	private class GetJobDetailsLongOperation extends
			AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			// Shows a new spinner only when a prgDetails already exists, as created by onStart or
			// refreshtheListView.
			if (prgDetails != null) {

				prgDetails = new ProgressDialog(getActivity());
				prgDetails.setIndeterminate(true);
				prgDetails.setCancelable(false);
				prgDetails.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				prgDetails.show();
				prgDetails.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				getRequest();

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);

			} catch (IOException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}

			return "Executed";

		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {

			// Codes 1 to 3 (timeout, socket, other I/O) show the connection-delay toast. Code 4
			// (bad JSON) shows nothing, and code 0 is skipped.
			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 2) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 3) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 4) {

				} else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

				}

			}

		}

		private void getRequest() throws Exception {

			try {

				String result = CommonFunctions.getRequestNoPayload("https://backend.example:8001/myJobDetails/"
						+ sJobId);
				Gson gson = new Gson();
				jobs = gson.fromJson(result, UserJobDetails.class);
				// jobsList is replaced only when status is "true" and message is "done". After a
				// rejected response the previous list is drawn again.
				if (jobs.getStatus().equalsIgnoreCase("true")
						&& jobs.getMessage().equalsIgnoreCase("done")) {

					jobsList = jobs.getData();

				}
			} catch (Exception e) {

				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				throw e;

			}

		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {

			// The show* calls depend on their order. showJobInfo sets sJobStatus. showAssignedBid
			// loads the dates that showAwardedBid reads. The saved next date then overwrites the
			// date and time fields. showSummary needs the sSelectedBidID set by loadAssignedBid.
			// An exception stops the rest of the calls, but the spinner is still dismissed below.
			try {
				if (jobsList != null && jobsList.size() > 0) {
					for (int i = 0; i < jobsList.size(); i++) {
						// Every job in the list is rendered into the same views, so with several
						// jobs the last one is what stays on screen.
						sTmpData = jobsList.get(i);
						showJobInfo();
						showGallery();
						showListOfBids();
						showAssignedBid();
						showAwardedBid();
						showCurrentUpdatedDateInDateAndTimeFields();
						showSummary();
						showRatings();

						myJobStatus = jobsList.get(0).getJobstatusId()
								.getStatustitle();
						my_jobs_main.setVisibility(View.VISIBLE);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			if (prgDetails != null && prgDetails.isShowing()) {
				prgDetails.dismiss();
			}

			// For an awarded job, the full-list or single-bid view chosen before the reload is
			// restored.
			if (myJobStatus != null
					&& myJobStatus.equalsIgnoreCase("Awarded")) {
				if (isViewMoreBtnClkd) {
					showViewMore();
				} else {
					showViewLess();
				}
			}

		}

	}

	/**
	 * Redraws the current rows, then creates prgDetails so the reload shows a spinner, and fetches
	 * the job again.
	 */
	public void refreshtheListView() {
		adapter2.notifyDataSetChanged();
		lstUnAssignedJobs.invalidateViews();
		prgDetails = new ProgressDialog(getActivity());
		new GetJobDetailsLongOperation().execute("");

	}

	/**
	 * Posts the review or completion payload. On an "updated" reply it leaves for the vendor's or
	 * consumer's job list, depending on AppController.getIsVendor.
	 */
	private class submitReview extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			// Shows the spinner only when the submit button has created prg.
			if (prg != null) {

				prg = new ProgressDialog(getActivity());
				prg.setIndeterminate(true);
				prg.setCancelable(false);
				prg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				prg.show();
				prg.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				httpServerRequest();

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);

			} catch (IOException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}

			return "Executed";

		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {

			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 2) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 3) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 4) {

				} else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

				}

			}

		}

		private void httpServerRequest() throws Exception {

			try {

				// The payload is built on the background thread, including decoding and
				// base64-encoding every attached photo.
				String postRespString = CommonFunctions
						.postRequestWithPayload("https://backend.example:8001/JobReport/",
								buildJsonDataForReview(sSelectedBidID));
				JSONObject responseArray = new JSONObject(postRespString);

				postReqResStatus = responseArray
						.getString("status");
				postReqResMessage = responseArray
						.getString("message");

				System.out.println(responseArray);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				throw e;
			}

		}

		@Override
		protected void onPostExecute(String result) {

			// The server message is shown even when it is empty. A failed request leaves the
			// previous message, which starts as an empty string.
			if (postReqResMessage != null) {

				CommonFunctions
						.toastShow(getActivity(), postReqResMessage, false);

				if (postReqResMessage.equalsIgnoreCase("updated")) {

					String sType;
					if (AppController.getIsVendor()) {
						sType = getActivity().getResources().getString(
								R.string.vendor_my_jobs);
					} else {
						sType = getActivity().getResources().getString(
								R.string.consumer_my_jobs);
					}
					((ActMain) getActivity())
							.displayViewFromFragmentPostJob(4, sType);

				}
			}

			if (prg != null && prg.isShowing()) {
				prg.dismiss();
			}

		}

	}

	/**
	 * Turns each path in listOfImages into a {content, name} entry. content is the base64 text of
	 * a 300x300 copy, and name is the file name.
	 */
	private JSONArray makeJsonObjectArrayForGallery(JSONArray emptyJsonArray)
			throws Exception {
		int cnt = listOfImages.size();
		System.out.println("Jobapp Gallery Req:" + listOfImages);

		for (int i = 0; i < cnt; i++) {
			try {
				JSONObject galleryAtomicImg = new JSONObject();
				String singleImgLoc = listOfImages.get(i);

				Bitmap myBitmap = null;
				File imgFile = new File(singleImgLoc);
				if (imgFile.exists()) {
					// Paths of files that do not exist produce no bitmap and fall through to the
					// empty entry.
					InputStream is = new FileInputStream(imgFile.toString());

					BitmapFactory.Options options = new BitmapFactory.Options();
					// inSampleSize 8 decodes at one eighth of the width and height. For example, a
					// 4000x3000 photo decodes as 500x375 before being scaled to 300x300.
					options.inSampleSize = 8;
					myBitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();

				}
				// A missing or undecodable image still adds an entry with empty content and name.
				if (myBitmap == null) {
					galleryAtomicImg.put("content", "");
					galleryAtomicImg.put("name", "");
				}

				else {
					String encodedPortfolioImg;

					// The name is the part after the last '/'. For example, ".../Image_x_123.jpg"
					// gives "Image_x_123.jpg".
					String[] arr = singleImgLoc.split("/");
					singleImgLoc = arr[arr.length - 1];

					encodedPortfolioImg = CommonFunctions
							.getEncoded64ImageStringFromBitmap(Bitmap
									.createScaledBitmap(myBitmap, 300, 300,
											true));
					galleryAtomicImg.put("content", encodedPortfolioImg);
					galleryAtomicImg.put("name", singleImgLoc);
				}
				emptyJsonArray.put(galleryAtomicImg);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				throw e;
			}

		}

		return emptyJsonArray;
	}

	/**
	 * The Yes button creates prgUpdateBid and starts the agreed-bid update, and No does nothing.
	 */
	public void openAlert(String message) {

		new AlertDialog.Builder(getActivity())
				.setMessage(message)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								prgUpdateBid = new ProgressDialog(getActivity());

								new LongOperationUpdateBid().execute("");
							}
						}).setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * Shows the dismiss dialog and keeps it in the dialog field. The radio buttons set
	 * finalReview, and both buttons close it and open the completion dialog, so both paths end in
	 * submitReview.
	 */
	private void launchDismissDlg() {

		dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.R.color.transparent));
		dialog.setContentView(R.layout.dlg_dismiss);

		Button btnReopenId = (Button) dialog.findViewById(R.id.btnReopenId);
		Button btnCancelId = (Button) dialog.findViewById(R.id.btnCancelId);
		RadioButton rdDidNotAggreeId = (RadioButton) dialog
				.findViewById(R.id.rdDidNotAggreeId);
		RadioButton rdNotSatisfactoryId = (RadioButton) dialog
				.findViewById(R.id.rdNotSatisfactoryId);
		RadioButton rdDidNotLikeId = (RadioButton) dialog
				.findViewById(R.id.rdDidNotLikeId);
		RadioButton rdOtherId = (RadioButton) dialog
				.findViewById(R.id.rdOtherId);

		// Reason codes sent as bidstatusCode
		rdDidNotAggreeId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finalReview = "c1";
			}
		});

		rdNotSatisfactoryId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finalReview = "c2";
			}
		});

		rdDidNotLikeId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finalReview = "c3";
			}
		});

		rdOtherId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finalReview = "c4";
			}
		});

		// Reopen sets actionTypeOpen to 1 before the completion dialog opens. The cancel button
		// leaves it as it is.
		btnReopenId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				actionTypeOpen = 1;
				completeCancel();
			}
		});

		btnCancelId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				completeCancel();
			}
		});

		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	/**
	 * Averages the three scores of each review of the awarded bid's provider, then averages those
	 * results over all reviews. For example, (3, 4, 5) gives 4 and (2, 2, 2) gives 2, so the bar
	 * shows 3.
	 */
	public void showRatings() {
		try {
			BitDetails awardedBid = getBidDetailsObject(getAwardedBidId());
			int tempSize = awardedBid
					.getServiceproviderId().getServiceProviderReviews().size();
			if (tempSize != 0) {
				reviews = 0;
				for (int j = 0; j < tempSize; j++) {
					MyJobDetailsServiceProvidersReviews userReviews = awardedBid
							.getServiceproviderId()
							.getServiceProviderReviews().get(j);
					float timliness = 0;
					try {
						timliness = userReviews.getTimliness();
					} catch (NumberFormatException nfe) {
						timliness = 0;
					}
					float skills = 0;
					try {
						skills = userReviews.getSkills();
					} catch (NumberFormatException nfe) {
						skills = 0;
					}
					float professional = 0;
					try {
						professional = userReviews.getProfessional();
					} catch (NumberFormatException nfe) {
						professional = 0;
					}
					reviews += (timliness + skills + professional) / 3;
				}
				// Dividing here, after the loop, by the number of reviews gives the plain mean of
				// the per-review averages.
				reviews = reviews / tempSize;
			} else
				reviews = 0;
			myTopRatingBar.setRating(reviews);
		} catch (Exception e) {
			// With no awarded bid, the lookup returns null and the exception lands here. reviews
			// becomes 0, but the bar is not updated.
			reviews = 0;
		}
	}
	
	/**
	 * Shows the provider summary of the sSelectedBidID bid. The text is empty when the summary is
	 * null, the literal "null" or empty, or when the lookup fails.
	 */
	public void showSummary() {
		try {
			BitDetails shownBid = getBidDetailsObject(sSelectedBidID);
			if (shownBid.getServiceproviderId()
					.getSummary() == null
					|| shownBid.getServiceproviderId()
							.getSummary() == ""
					|| shownBid.getServiceproviderId()
							.getSummary().equalsIgnoreCase("null")
					|| shownBid.getServiceproviderId()
							.getSummary().length() == 0) {
				txtDescId.setText("");
			} else {
				txtDescId
						.setText(shownBid
								.getServiceproviderId().getSummary()
								.toString());
			}
		} catch (Exception e) {
			txtDescId.setText("");
		}
	}

	/**
	 * Fetches the chat of sSelectedBidID and opens FrgVendorsChat when it has messages. Any
	 * request error is recorded, turned into a progress code and shown as a toast.
	 */
	private class LongOperationGetChat extends
			AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			prgGetChat = new ProgressDialog(getActivity());
			prgGetChat.setIndeterminate(true);
			prgGetChat.setCancelable(false);
			prgGetChat.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			prgGetChat.show();
			prgGetChat.setContentView(R.layout.prg_dialog_one);

		}

		@Override
		protected String doInBackground(String... params) {

			try {

				httpServerRequest();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);

			} catch (IOException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}

			return "Executed";

		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {

			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 2) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 3) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 4) {

				} else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

				}

			}

		}

		@Override
		protected void onPostExecute(String result) {

			prgGetChat.dismiss();

			if ((chatList != null) && (chatList.size() > 0)) {

				FrgVendorsChat fragment2 = FrgVendorsChat.newInstance(sJobId,
						chatList);
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frame_container, fragment2);
				transaction.addToBackStack(null);
				transaction.commit();

			}

		}

		/**
		 * The Gson result is used only when status is "true" and message is "done". Otherwise
		 * chatList keeps its previous value and may open the earlier chat.
		 */
		private void httpServerRequest() throws Exception {

			try {

				String result = CommonFunctions.getRequestNoPayload("https://backend.example:8001/getChat/"
						+ sSelectedBidID);
				Gson gson = new Gson();
				getChat = gson.fromJson(result, ChatResponse.class);

				if (getChat.getStatus().equalsIgnoreCase("true")
						&& getChat.getMessage().equalsIgnoreCase("done")) {

					chatList = getChat.getData();

				}
			} catch (Exception e) {

				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				throw e;

			}

		}

	}

	/**
	 * Builds {bidId, reopen, bidstatusCode} from sSelectedBidID, reopen and finalReview.
	 */
	protected JSONObject pepareJsonForReopenCancelJob() {
		JSONObject obj = null;
		try {
			obj = new JSONObject();

			obj.put("bidId", sSelectedBidID);
			obj.put("reopen", reopen);
			obj.put("bidstatusCode", finalReview);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Posts the reopen request. On success it shows the message and moves ActMain to the screen
	 * that fits the user type, otherwise it shows "Action failed".
	 */
	private class LongOperationReopenCanceljob extends
			AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// Closes the dismiss dialog held in the dialog field, so that field must be set when
			// this runs.
			dialog.dismiss();
			if (prgUpdateBid != null) {
				prgUpdateBid.setMessage(getActivity().getResources().getString(
						R.string.loading));
				prgUpdateBid.show();
				prgUpdateBid.setCancelable(false);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				String jsonData = pepareJsonForReopenCancelJob().toString();

				if (jsonData != null) {

					String result = CommonFunctions
							.postRequestWithPayload(
									"https://backend.example:8001/dismissAwardedBidWithJobStatus/",
									jsonData);
					JSONObject responseArray = new JSONObject(result);

					sStatus = responseArray.getString("status");

					sMessage = responseArray.getString("message");

				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);

			} catch (IOException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}

			return "Executed";

		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {

			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}
					Log.d("<--ERROR-MESSAGE->", errMsg);
					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 2) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}
					Log.d("<--ERROR-MESSAGE->", errMsg);
					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 3) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}
					Log.d("<--ERROR-MESSAGE->", errMsg);
					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 4) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}

				} else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActLogin.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

				}

			}

		}

		/**
		 * Screen 3 is chosen for vendors and 1 for other users before opening screen 4 with the
		 * matching job-list type.
		 */
		@Override
		protected void onPostExecute(String result) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			String sType;
			if (AppController.getIsVendor()) {
				sType = getActivity().getResources().getString(
						R.string.vendor_my_jobs);
			} else {
				sType = getActivity().getResources().getString(
						R.string.consumer_my_jobs);
			}

			if (prgUpdateBid.isShowing()) {
				prgUpdateBid.dismiss();
			}
			if (sStatus.equalsIgnoreCase("true")) {
				CommonFunctions.toastShow(getActivity(), sMessage, true);

				if (AppController.getIsVendor()) {
					((ActMain) getActivity()).displayViewFromFragment(3);
				} else {
					((ActMain) getActivity()).displayViewFromFragment(1);
				}
				((ActMain) getActivity()).displayViewFromFragmentPostJob(4,
						sType);
			} else {
				CommonFunctions.toastShow(getActivity(), "Action failed", true);
			}

		}

	}

	/**
	 * Sends the cancel request for sJobId. When the reply message is "cancelled", the screen is
	 * replaced by FrgMyJobsList, otherwise the message is shown.
	 */
	private class cancelJobLongOperation extends
			AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			// Shows a spinner only when the Yes button has already created prgCancelJob.
			if (prgCancelJob != null) {

				prgCancelJob = new ProgressDialog(getActivity());
				prgCancelJob.setIndeterminate(true);
				prgCancelJob.setCancelable(false);
				prgCancelJob.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				prgCancelJob.show();
				prgCancelJob.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				httpServerRequest();

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);

			} catch (IOException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}

			return "Executed";

		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {

			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 2) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 3) {

					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 4) {

				} else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

				}

			}

		}

		@Override
		protected void onPostExecute(String result) {

			// sMessage starts as an empty string, so a failed request shows an empty toast or the
			// message from an earlier request.
			if (sMessage != null) {
				System.out.println("Message " + sMessage);
				if (sMessage.equalsIgnoreCase("cancelled")) {

					FrgMyJobsList fragment2 = new FrgMyJobsList();
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.frame_container, fragment2);
					transaction.addToBackStack(null);
					transaction.commit();

				} else {
					CommonFunctions
							.toastShow(getActivity(), "" + sMessage, true);
				}

			}

			if ((prgCancelJob != null) && (prgCancelJob.isShowing())) {

				prgCancelJob.dismiss();
			}

		}

		private void httpServerRequest() throws Exception {

			try {

				String getResponseString = CommonFunctions
						.getRequestNoPayload("https://backend.example:8001/cancelJob/"
								+ sJobId);
				JSONObject responseArray = new JSONObject(getResponseString);

				sStatus = responseArray.getString("status");
				sMessage = responseArray.getString("message");

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}

				throw e;
			}

		}

	}

	/**
	 * Sends the agreed price, the selected bid and finalDateTimeStamp, built by the OK handler
	 * just before. On "Saved" it confirms and hides the OK button again.
	 */
	private class LongOperationUpdateBid extends
			AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {

			// Shows a new spinner only when openAlert has already created prgUpdateBid.
			if (prgUpdateBid != null) {

				prgUpdateBid = new ProgressDialog(getActivity());
				prgUpdateBid.setIndeterminate(true);
				prgUpdateBid.setCancelable(false);
				prgUpdateBid.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				prgUpdateBid.show();
				prgUpdateBid.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				// The price is read straight from the text field on the background thread.
				String jsonData = buildJsonForUpdateBid(sSelectedBidID,
						txtAgreedPrice.getText().toString(), finalDateTimeStamp)
						.toString();
				if (jsonData != null) {

					String result = CommonFunctions
							.postRequestWithPayload("https://backend.example:8001/agreedbid/",
									jsonData);
					JSONObject responseArray = new JSONObject(result);

					sStatus = responseArray.getString("status");
					sMessage = responseArray.getString("message");

				}

			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);

			} catch (SocketException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2);

			} catch (IOException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3);

			} catch (JSONException e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4);

			} catch (Exception e) {
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}

			return "Executed";

		}

		@Override
		protected void onProgressUpdate(Integer... arrMsg) {

			// Unlike the details task, every error code here first closes the spinner, so it does
			// not wait for onPostExecute.
			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}
					Log.d("<--ERROR-MESSAGE->", errMsg);
					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 2) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}
					Log.d("<--ERROR-MESSAGE->", errMsg);
					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 3) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}
					Log.d("<--ERROR-MESSAGE->", errMsg);
					CommonFunctions
							.toastShow(
									getActivity(),
									getResources()
											.getString(
													R.string.connDelayTryAgainLater),
									true);

				} else if (arrMsg[0] == 4) {
					if (prgUpdateBid.isShowing()) {
						prgUpdateBid.dismiss();
					}

				} else if (arrMsg[0] == 5) {
					Intent i = new Intent(getActivity(), ActLogin.class);
					SharedPreferences pref = getActivity()
							.getApplicationContext().getSharedPreferences(
									"MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);

				}

			}

		}

		@Override
		protected void onPostExecute(String result) {
			if (prgUpdateBid.isShowing()) {
				prgUpdateBid.dismiss();
			}
			// Only the message "Saved" counts as success. Any other message leaves the OK button
			// visible so the user can try again.
			if (sMessage.equalsIgnoreCase("Saved")) {

				CommonFunctions.toastShow(getActivity(),
						"Bid Updated Succesfully", true);
				btnOk.setVisibility(View.GONE);
			}

		}
	}

}
