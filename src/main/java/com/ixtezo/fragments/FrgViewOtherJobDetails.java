/*
 * Shows one job to a service provider and lets them act on it: apply with a quote, withdraw a bid,
 * open the chat, call the job owner, open a map, and change the next appointment of an awarded
 * bid. The load type given to newInstance decides which request onResume sends.
 * GetJobDetailsLongOperation fetches the job, and its onPostExecute runs the show and load
 * helpers, which fill the views and set shared fields such as sBidId, sBidStatusTitle, sJobStatus
 * and sNextAppDate. Later clicks read those fields, so they depend on that fetch having finished.
 * Each network action runs in its own AsyncTask, which shows a progress dialog only if the caller
 * assigned the dialog field first, and turns failures into publishProgress codes that show a
 * toast.
 */
package com.ixtezo.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.activities.ActMapVendorProfile;
import com.ixtezo.beans.BitDetails;
import com.ixtezo.beans.ChatMessageList;
import com.ixtezo.beans.ChatResponse;
import com.ixtezo.beans.JobGalleryData;
import com.ixtezo.beans.UserJobDetails;
import com.ixtezo.beans.UserJobDetailsData;
import com.ixtezo.beans.UserJobDetailsDataWinningBid;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.CustomTimePickerDialog;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.RoundedTransformation;
import com.ixtezo.utils.TimePickerDialogFragment;

import java.io.IOException;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the TextWatcher for the two next-appointment fields and as the click listener for most
 * views bound in onCreateView; the switch in onClick picks the action by view id.
 */
public class FrgViewOtherJobDetails extends Fragment implements
        TextWatcher,OnClickListener {
	
	/**
	 * Static, so every instance shares it. newInstance writes it and onCreate reads it back from
	 * the arguments bundle, which survives re-creation. It is compared case-insensitively against
	 * string resources to choose one of three modes: jobs applied for, jobs being worked on, and
	 * new jobs.
	 */
	static String sLoadType;


	private ProgressDialog prgDetails;

	private ProgressDialog prgWithDrawBid;
	private ProgressDialog prgGetChat;
	private ProgressDialog prgUpdateBid;
	LinearLayout LinearLayout1;
	String sDialogDateDisplay = "";
	/**
	 * Holds the bid id in the applied-for and working-on modes and the job id for new jobs,
	 * because onResume sends it under bidId or under JobId.
	 */
	static String sId = "";
	String sResponseBidId = "";
	/**
	 * Bid id used by the chat, withdraw, update and place-bid requests. loadBidInfo,
	 * loadBidDetails, loadAwardedDetails and several click cases all overwrite it, so it holds
	 * whatever the last of them stored.
	 */
	String sBidId = "";
	Dialog dialog = null;
	ArrayList<String> errList = null;
	String sJobId = "";
	String sKmBt = "";
	String sDateNeeded = "";
	String sJobCreatedDate = "";
	/**
	 * Date and time picked in the apply dialog. They start from the preferred values and the
	 * dialog's pickers update them, but submit reads the text of txtDate and txtTime, not these
	 * fields.
	 */
	String sOptedDate = "";
	String sOptedTime = "";
	/**
	 * Place-bid body that the apply dialog's submit handler builds and postJobLongOperation posts
	 * once the user confirms.
	 */
	String sJsonStrData = "";
	/**
	 * Message from the last update, place-bid or withdraw reply; each task's onPostExecute
	 * compares it with a fixed word to decide whether the call succeeded.
	 */
	String sMessage = "";
	String sStatus = "";
	/**
	 * Gson-parsed reply of the job fetch. jobsList takes its data list only when the status is
	 * true and the message is done.
	 */
	private UserJobDetails jobs;
	private ArrayList<UserJobDetailsData> jobsList;
	/**
	 * Date part, in yyyy-MM-dd order, of the winning bid's next or assigned appointment. It stays
	 * empty when there is no winning bid, and then the appointment fields are left blank.
	 */
	String sNextAppDate = "";
	String sNextAppTime = "";
	String sAgreedPrice = "";
	View viewAwardeBidDetUpdate = null;
	View viewChat = null;
	String sJobStatusTitle = "";
	String sBidStatusTitle = "";
	boolean isBided = false;
	
	String latitude;
	String longitude;
	String address;
	String phoneNo;
	ChatResponse chat;
	ArrayList<ChatMessageList> chatList;
	JSONArray jsonfilesArray = null;
	
	// viewBidDetails 
    String sVendorDate = "";
    String sVendorTime = "";
    
    LinearLayout estimatetxtLayout;
	TextView txtTitle;
	TextView txtJobId;
	ImageView imgCategoryImage;
	TextView txtKmAway;
	
	TextView txtJobRequiredDate;
	TextView txtJobStatus;
	TextView txtJobDesc;

	
	TextView txtBidValue;
	TextView txtBidDay;
	TextView txtBitDate;
	TextView txtBitTime;
	TextView txt_cancel_job;
	LinearLayout layoutHeading;
	LinearLayout layoutAction;
	LinearLayout layoutGallery;
	LinearLayout layoutBidDetails;

	LinearLayout layoutAwardedTitle;
	LinearLayout layoutScrollChild;
	TextView txtTitleStatus;
	TextView txtBitAwardedForAmt;
	TextView txtBidDesc;
	TextView txtRupees;
	TextView txtDate;
	TextView txtTime;
	
	
	ArrayList<String> listOfImages = null;


	/**
	 * Request codes that showDiloag passes with the gallery and camera intents; a result delivered
	 * to this fragment carries the matching code.
	 */
	int ACTION_REQUEST_GALLERY = 1111; 
	int ACTION_REQUEST_CAMERA = 2222;
	String sUrl = "";
	String sJsonToSend = "";
	private String sJobStatus = "";
	/**
	 * The job on screen: the last element of jobsList after a successful fetch. Every show and
	 * load helper reads it and skips its work while it is null.
	 */
	UserJobDetailsData sTmpData = null;

	// popup dialog
	EditText edtEstimateValue;
	EditText txtComments;
	TextView txtPreferredDateDisplay;
	ImageView imgCal;
	ImageView imgTime;
	String sPrefferedDate = "";
	String sPrefferedTime = "";
	Bitmap currBm;
	/**
	 * True while the quote option is chosen in the apply dialog, so the entered estimate is
	 * posted; false sends 0 as the bid value. It starts true, and applyJob does not reset it when
	 * the dialog opens again.
	 */
	boolean isQuoteJobChkd = true;

	// date and time pickers
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	int year;
	int month;
	int day;
	int hour;
	int minute;

	// update bid
	
	TextView txtNextAppointmentDate;
	TextView txtNextAppointmentTime;
	/**
	 * Vendor date and time of the awarded bid as loadAwardedDetails formats them; btn_ok later
	 * overwrites refAppointmentTime with the hour and minute shown on screen.
	 */
	String refAppointmentDate;
	String refAppointmentTime;
	String refAppointmentDateRef;
	String sBidUpdatedDate = "";
	/**
	 * Appointment date that the OK button checks. It comes either from the loaded appointment in
	 * yyyy-MM-dd order or from the picker through parseDateToIndianFormat; btn_ok accepts a value
	 * with slashes or with dashes.
	 */
	String userEnteredDate = "";

	String userEnteredTime = "";
	String userTodayDate = "";
	String userTodayTime = "";

	/**
	 * Set in onPause and cleared in onResume. afterTextChanged reads it so that a date change
	 * while the screen is paused hides the OK button instead of showing it.
	 */
	boolean isOnpauseCalled = false;
	
	String sEstimatedValue;
	ImageButton image_chat;
	ImageButton image_call;
	TextView txt_name;
	TextView txt_price_value;
	LinearLayout bid_notify;
	
	/**
	 * Hour and minute from the last message mHandler received; the defaults of 15 are replaced as
	 * soon as the first message arrives.
	 */
	int xHour = 15;
	int xMinute = 15;

	/**
	 * Receives the time chosen in TimePickerDialogFragment as set_hour and set_minute in the
	 * message data. isDialogPopUpDate picks where the time goes: true fills the apply dialog's
	 * time, false the next-appointment time. The flag is cleared after every message, so the next
	 * picker opened from the awarded block writes to the appointment again.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			Bundle b = m.getData();
			xHour = b.getInt("set_hour");
			xMinute = b.getInt("set_minute");
			
			if (isDialogPopUpDate)
				populateSetTimeForUpdateBid(xHour, xMinute);
			else
				populateSetTime(xHour, xMinute);
			isDialogPopUpDate = false;
		}
	};
	
	
	  /**
	   * Static error latch shared by all instances. Each catch block stores a message only while
	   * isErr is false, so errMsg keeps the first failure; no code in this class sets isErr back
	   * to false.
	   */
	  private static boolean isErr = false;
	  private static String errMsg = null;

	/**
	 * Stores the id and load type both in the static fields and in the arguments bundle. onCreate
	 * reads them back from the bundle, so a fragment that the system re-creates gets the values it
	 * was built with.
	 */
	public static FrgViewOtherJobDetails newInstance(String _sId,
			String _sLoadType) {
		sLoadType = _sLoadType;
		sId = _sId;
		FrgViewOtherJobDetails fragment = new FrgViewOtherJobDetails();
		Bundle args = new Bundle();
		args.putString("sId", _sId);
		args.putString("sLoadType", _sLoadType);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here, so the fragment has to be created through
		// newInstance.
		sId = getArguments().getString("sId");
		sLoadType = getArguments().getString("sLoadType");
	}

	

	@Override
	public void onPause() {
		super.onPause();
		isOnpauseCalled = true;
		
		if(prgPostJob != null && prgPostJob.isShowing()) {
			prgPostJob.dismiss();
		}
		
		
		if(prgWithDrawBid != null && prgWithDrawBid.isShowing()) {
			prgWithDrawBid.dismiss();
		}
		
		
		if(prgDetails != null && prgDetails.isShowing()) {
			prgDetails.dismiss();
		}
		
		
		if (prgGetChat != null ) {
			prgGetChat.dismiss();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * Assigned by openAlert and replaced by postJobLongOperation.onPreExecute; onPause dismisses
	 * it while it is showing.
	 */
	private ProgressDialog prgPostJob;


	@Override
	public void onResume() {
		super.onResume();
		isOnpauseCalled = false;
		// Assigning prgDetails here lets GetJobDetailsLongOperation.onPreExecute build and show
		// its spinner, because that method acts only when the field is not null.
		prgDetails = new ProgressDialog(getActivity());
		// The OK button for a changed appointment stays hidden until a picker or a text change
		// shows it again.
		btnOk.setVisibility(View.GONE);
		// The applied-for and working-on modes load the awarded bid's details keyed by bid id and
		// turn the cancel view into a withdraw action. New jobs load the open job keyed by JobId,
		// relabel the view as apply, and hide the chat and phone rows. A load type that matches
		// none of these leaves sUrl and sJsonToSend as they were.
		if(sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim())) {
			sUrl = "https://api.jobsapp.example:8001/myAwardedBidDetails/";
			sJsonToSend = CommonFunctions.pepJson("bidId", sId);
			txt_cancel_job.setText(getActivity().getString(R.string.str_withdraw_bid));
			txt_cancel_job.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_red));
			txt_cancel_job.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close, 0, 0, 0);
		} else if(sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_working_on).trim())) {
			sUrl = "https://api.jobsapp.example:8001/myAwardedBidDetails/";
			sJsonToSend = CommonFunctions.pepJson("bidId", sId);
			txt_cancel_job.setText(getActivity().getString(R.string.str_withdraw_bid));
			txt_cancel_job.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_red));
			txt_cancel_job.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close, 0, 0, 0);
		} else if(sLoadType.equalsIgnoreCase(getActivity().getResources().getString(
						R.string.str_new_jobs))) {
			sUrl = "https://api.jobsapp.example:8001/getOpenJobDetails/";
			sJsonToSend = CommonFunctions.pepJson("JobId", sId);
			txt_cancel_job.setText(getActivity().getString(R.string.apply_tag));
			LayoutchatImage.setVisibility(View.GONE);
			Phone_layout.setVisibility(View.GONE);
		}
		// The fetch starts on every resume, so coming back to this screen reloads the job and
		// repeats all the view setup in onPostExecute.
		new GetJobDetailsLongOperation().execute("");
		
		// Selects the matching entry in the activity's list and sets the action bar title. The
		// host must be an ActMain that is also an ActionBarActivity, or the casts throw
		// ClassCastException.
		if(sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim()))
			  
		  {
		   
		   ((ActMain) getActivity()).VendorHomeListSelection(2);
		   ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
		     getString(R.string.screenname_jobsihaveappliedfor));
		  } else if (sLoadType.trim().equalsIgnoreCase(
		    getActivity().getResources().getString(
		      R.string.str_jobs_working_on).trim())) {
		   // The phone row stays clickable only in the working-on mode; the new-jobs mode switches
		   // it off.
		   Phone_layout.setClickable(true);
		   
		   ((ActMain) getActivity()).VendorHomeListSelection(3);
		   ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
		     getString(R.string.screenname_jobsiamworkingon));
		  } else if (sLoadType.equalsIgnoreCase(getActivity().getResources().getString(
		    R.string.str_new_jobs))) {
		   Phone_layout.setClickable(false);
		   
		   ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
		     getString(R.string.screenname_newjob));
		  }
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	LinearLayout view_other_job_details_main_page;
	
	Button btnOk;
	TextView txt_details;
	RatingBar rating;
	LinearLayout Phone_layout;
	ImageView img_photo;
	LinearLayout LayoutchatImage;
	ImageView imgChat;
	ImageView imgSend;
	EditText edtTextToSend;
	ImageView imgSendPhoto;
	ScrollView chatTextScroll;
	LinearLayout myTopRatingBarLayout;
	
	
	RatingBar myTopRatingBar;
	
	View chatBlk;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			// Inflates the layout and keeps references to the views the other methods use.
			View view = inflater.inflate(R.layout.frg_vendor_job_details, container,
					false);
			
			LinearLayout1=(LinearLayout)view.findViewById(R.id.LinearLayout1); 
			
			rating = (RatingBar) view.findViewById(R.id.rating);
			img_photo = (ImageView) view.findViewById(R.id.img_photo);
			
			chatBlk = view.findViewById(R.id.chatBlk);
			
		
			txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_price_value = (TextView) view.findViewById(R.id.txt_price_value);
			txt_details = (TextView) view.findViewById(R.id.txt_details);
			image_chat = (ImageButton) view.findViewById(R.id.image_chat);
			image_call = (ImageButton) view.findViewById(R.id.image_call);
			view_other_job_details_main_page = (LinearLayout) view
					.findViewById(R.id.view_other_job_details_main_page);
					// The main page starts hidden; GetJobDetailsLongOperation.onPostExecute shows
					// it only after the whole setup succeeds.
					view_other_job_details_main_page.setVisibility(View.GONE);
					
			// layout vendor_header
			View view1Det = view.findViewById(R.id.vendor_header);
			// The job header views sit inside the included vendor_header layout, so they are
			// looked up through view1Det rather than the root view.
			txtTitle = (TextView) view1Det.findViewById(R.id.txtTitleId);
			txtJobId = (TextView) view1Det.findViewById(R.id.txtJobId);
			layoutHeading = (LinearLayout) view1Det
					.findViewById(R.id.ll_bits_header);
			layoutAction = (LinearLayout) view1Det
					.findViewById(R.id.ll_action_btn);
			layoutGallery = (LinearLayout) view1Det
					.findViewById(R.id.gallery_imgs);
			layoutHeading.setVisibility(View.VISIBLE);
			imgCategoryImage = (ImageView) view1Det
					.findViewById(R.id.img_category);
			txtKmAway = (TextView) view1Det.findViewById(R.id.txt_km_away);
			txtJobRequiredDate = (TextView) view1Det
					.findViewById(R.id.txtDateId);
			txtJobStatus = (TextView) view1Det.findViewById(R.id.txtStatusId);
			txtJobDesc = (TextView) view1Det.findViewById(R.id.txtDescId);

			LayoutchatImage = (LinearLayout) view1Det
					.findViewById(R.id.chat_layout);

			// Chat
			viewChat = view.findViewById(R.id.chat);
			// The chat input, send button, photo button and scroll area are looked up inside the
			// chat block.
			imgSend = (ImageView) viewChat.findViewById(R.id.img_send_chat);
			edtTextToSend = (EditText) viewChat.findViewById(R.id.edt_send);
			chatTextScroll = (ScrollView) viewChat
					.findViewById(R.id.chatScroll);
			layoutScrollChild = (LinearLayout) viewChat
					.findViewById(R.id.scroll_child);
			imgSendPhoto = (ImageView) viewChat
					.findViewById(R.id.img_click_photo);

			// View Bits
			viewAwardeBidDetUpdate = view.findViewById(R.id.vendor_bit_det);
			layoutAwardedTitle = (LinearLayout) view.findViewById(R.id.linearLayout_title_awarded);
			// The awarded-bid block holds the status title, the agreed amount, the notice for a
			// zero bid, and the next-appointment date and time with their picker icons and OK
			// button.
			txtTitleStatus = (TextView) viewAwardeBidDetUpdate.findViewById(R.id.txt_title_awarded);
			imgChat = (ImageView) viewAwardeBidDetUpdate.findViewById(R.id.img_chat);

			bid_notify = (LinearLayout) viewAwardeBidDetUpdate.findViewById(R.id.bid_notify);

			txtBitAwardedForAmt = (TextView) viewAwardeBidDetUpdate.findViewById(
					R.id.txtBits_awarded_to_you_val);
			txtBidDesc = (TextView) viewAwardeBidDetUpdate.findViewById(
					R.id.bid_desc);
			txtRupees = (TextView) viewAwardeBidDetUpdate.findViewById(
					R.id.txt_rupees);
			
			txtNextAppointmentDate = (TextView) viewAwardeBidDetUpdate.findViewById(
			  R.id.txt_date);
			txtNextAppointmentTime = (TextView) viewAwardeBidDetUpdate.findViewById(
			  R.id.txt_time);
			
			imgCalendar = (ImageView)viewAwardeBidDetUpdate.findViewById(R.id.img_calendar);
			imgTime = (ImageView)viewAwardeBidDetUpdate.findViewById(R.id.img_time);

			btnOk = (Button) viewAwardeBidDetUpdate.findViewById(R.id.btn_ok);

			layoutBidDetails = (LinearLayout) view.findViewById(
					R.id.layoutBidDetails);
			txtBidValue = (TextView) view.findViewById(
					R.id.txt_bid_value);
			txtBidDay = (TextView) view.findViewById(
					R.id.txt_day);
			txtBitDate = (TextView) view.findViewById(
					R.id.txt_date);
			txtBitTime = (TextView) view.findViewById(
					R.id.txt_time);
			
			txtTime = (TextView) view
					.findViewById(R.id.txt_time);
			Phone_layout = (LinearLayout) view.findViewById(R.id.Phone_layout);

			txt_cancel_job=(TextView)view.findViewById(R.id.txt_cancel_job);
			
			myTopRatingBarLayout=(LinearLayout)view1Det
					.findViewById(R.id.myTopRatingBarLayout);
			
			myTopRatingBar = (RatingBar) view.findViewById(
					   R.id.myTopRatingBar);
			
			
			
			  // The rating bar's progress drawable is cast to a LayerDrawable and only layer 2
			  // gets a yellow SRC_ATOP filter; a drawable of another type makes the cast throw.
			  LayerDrawable stars = (LayerDrawable) myTopRatingBar.getProgressDrawable();
			  Drawable d = stars.getDrawable(2);
			  d.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
			  
		
			
			// listeners
			listOfImages = new ArrayList<String>();
			// Each of these views sends its clicks to onClick below. Gallery images and the picker
			// icons get their own listeners elsewhere.
			imgSendPhoto.setOnClickListener(this);
			imgSend.setOnClickListener(this);

			imgChat.setOnClickListener(this);
			txtKmAway.setOnClickListener(this);
			LayoutchatImage.setOnClickListener(this);
			btnOk.setOnClickListener(this);
			Phone_layout.setOnClickListener(this);
			image_chat.setOnClickListener(this);
			image_call.setOnClickListener(this);
			txt_cancel_job.setOnClickListener(this);
			return view;
		
	}

	/**
	 * Fills the job header from sTmpData and stores fields that later steps read: sJobStatus for
	 * showApply and loadAwardedDetails, sJobId for the apply payload and the chat screen, and
	 * bIsPrefferedDatePresent with sNeededDate for applyJob. The location and address come from
	 * the first item of jobsList, which is the same item as sTmpData when the reply holds one job.
	 * Only Resources.NotFoundException is caught here; any other exception goes straight to
	 * onPostExecute.
	 */
	private void showJobInfo() {
		try {
			 
			   if (sTmpData != null) {
			    latitude = jobsList.get(0).getAddressId().getLatitude();
			    longitude = jobsList.get(0).getAddressId().getLongitude();
			    address = jobsList.get(0).getAddressId().getStreet_address2 ();
			 
			    sJobStatus = String.valueOf(sTmpData
			      .getJobstatusId().getStatustitle());
			    sJobId = String.valueOf(sTmpData.getId());
			    sKmBt = String.valueOf(sTmpData.getDistancebtw());
			    // The ASAP text is the default for sDateNeeded when the job has no needed date.
			    sDateNeeded = getActivity().getResources()
			      .getString(R.string.asap);
			    sNeededDate = sTmpData.getNeedbydate();
			    // The needed date is split at T: the first piece is shown through
			    // parseDateToMMddyyyy and the second goes through getTimeToDisplay. A value with
			    // no T passes hasMoreTokens but fails on the second nextToken, and that exception
			    // stops the setup in onPostExecute.
			    if (sNeededDate != null && sNeededDate.length() > 0) {
			     StringTokenizer stokens = new StringTokenizer(sNeededDate, "T");
			     if (stokens.hasMoreTokens()) {
			      bIsPrefferedDatePresent = true;
			      String sDate = CommonFunctions
			        .parseDateToMMddyyyy(stokens.nextToken());
			      String t = stokens.nextToken();
			      sDateNeeded = sDate;
			      String sDisplayDateTime = sDate + ", "
			        + CommonFunctions.getTimeToDisplay(t);
			      txtJobRequiredDate.setText(sDisplayDateTime);

			     }

			    } else {
			     txtJobRequiredDate.setText(getResources().getString(R.string.asap_short));
			     bIsPrefferedDatePresent = false;
			    }

			    // Only the date part of the creation timestamp is kept in sJobCreatedDate.
			    String sPostedDate = sTmpData.getCreatedat();
			    if (sPostedDate != null && sPostedDate.length() > 0) {
			     StringTokenizer stoken = new StringTokenizer(sPostedDate,
			       "T");
			     if (stoken.hasMoreTokens()) {
			      String sDate = stoken.nextToken();
			      sJobCreatedDate = sDate;
			     }
			    }

			    // The distance text is cut to its first four characters, so 12.3456 shows as 12.3
			    // and 3.14159 as 3.14, followed by the km-away label. Values of four characters or
			    // fewer are shown whole.
			    if (sKmBt.length() > 4) {
			     txtKmAway.setText(sKmBt.substring(0, 4)
			       + " "
			       + getActivity().getResources().getString(
			         R.string.km_away_tag));
			    } else {
			     txtKmAway.setText(sKmBt
			       + " "
			       + getActivity().getResources().getString(
			         R.string.km_away_tag));
			    }
			    txtTitle.setText(String.valueOf(sTmpData.getTitle()));
			    txtJobId.setText(sJobId);
			   
			    // The status picks the icon. Awarded and open jobs hide the chat icon of the bid
			    // block. For an open job in applied-for mode the action is styled as withdraw and
			    // no status icon is set; otherwise an open job is styled as apply.
			    if (sJobStatus.equalsIgnoreCase("Awarded")) {
			     txtJobStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.award_icons, 0, 0, 0);
			     imgChat.setVisibility(View.GONE);
			    } else if (sJobStatus.equalsIgnoreCase("Open")) {
			     if(sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim())) {
			      txt_cancel_job.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_red));
			      txt_cancel_job.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close, 0, 0, 0);
			     } else {
			      txtJobStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.open, 0, 0, 0);
			      txt_cancel_job.setBackgroundColor(getActivity().getResources().getColor(R.color.col_greenStatus));
			      txt_cancel_job.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tick, 0, 0, 0);
			     }
			     
			     imgChat.setVisibility(View.GONE);
			    } else if (sJobStatus.equalsIgnoreCase("cancelled")) {
			     txtJobStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel, 0, 0, 0);
			    } else if (sJobStatus.equalsIgnoreCase("Completed")) {
			     txtJobStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.completed, 0, 0, 0);
			    }
			    txtJobStatus.setText(sJobStatus);
			    
			    txtJobDesc.setText(String.valueOf(sTmpData
			      .getDescription()));

			    // The category's image name is turned into a drawable id at run time, so a name x
			    // looks up drawable/x in this package. getIdentifier returns 0 when no such
			    // drawable exists, and then the current image is kept.
			    String sCategoryname = sTmpData
			      .getJobcategoryId().getImagename();
			    if (sCategoryname != null) {
			     String uri1 = "drawable/" + sCategoryname.trim();
			     
			     int imageResource1 = getActivity().getResources()
			       .getIdentifier(
			         uri1,
			         null,
			         getActivity()
			           .getApplicationContext()
			           .getPackageName());
			     if (imageResource1 != 0) {
			      Drawable res1 = getActivity().getResources()
			        .getDrawable(imageResource1);
			      imgCategoryImage.setImageDrawable(res1);
			     }
			    }
			   }
		} catch (Resources.NotFoundException e) {
			  e.printStackTrace();
			  
			  // The message is stored in errMsg and the exception rethrown, so onPostExecute skips
			  // the steps that follow.
			  if(!isErr) {
			   errMsg = e.getLocalizedMessage();
			   isErr = true;
			  }
			  
			  throw e;
			 } 
	}

	/**
	 * Refreshes the bid state through loadBidInfo, then decides from the load type, sJobStatus and
	 * the last bid's status whether the action row and the chat row are shown. Combinations not
	 * listed leave both views as they were; for example, an open job whose bid status is Awarded
	 * changes nothing here.
	 */
	private void showApply() throws Exception {
		  try {
		    loadBidInfo();
		   if (sLoadType.equalsIgnoreCase(getActivity().getResources().getString(
		     R.string.str_jobs_applied_for).trim())) {
		    if (sJobStatus.equalsIgnoreCase("Open")) {
		     if (sBidStatusTitle.equalsIgnoreCase("Open")) {
		      System.out.println("Both r open");
		      layoutAction.setVisibility(View.VISIBLE);
		      LayoutchatImage.setVisibility(View.VISIBLE);
		     } else if (sBidStatusTitle.equalsIgnoreCase("cancelled")) {
		      layoutAction.setVisibility(View.VISIBLE);
		      LayoutchatImage.setVisibility(View.VISIBLE);
		     } else if (sBidStatusTitle.equalsIgnoreCase("Pending")) {
		      layoutAction.setVisibility(View.VISIBLE);
		      LayoutchatImage.setVisibility(View.VISIBLE);
		     }
		    } else if (sJobStatus.equalsIgnoreCase("Awarded")) {
		     if (sBidStatusTitle.equalsIgnoreCase("Open") || sBidStatusTitle.equalsIgnoreCase("Awarded")) {
		      layoutAction.setVisibility(View.VISIBLE);
		      LayoutchatImage.setVisibility(View.VISIBLE);
		     } else if (sBidStatusTitle.equalsIgnoreCase("cancelled")) {
		      layoutAction.setVisibility(View.GONE);
		     }
		    } else if (sJobStatus.equalsIgnoreCase("Completed") || sJobStatus.equalsIgnoreCase("cancelled")) {
		     layoutAction.setVisibility(View.GONE);
		    }
		   }
		   // A working-on job that has ended shows the phone row and the rating bar and hides the
		   // withdraw action; any other working-on job shows the actions, the chat and the phone
		   // row.
		   if (sLoadType.equalsIgnoreCase(getActivity().getResources().getString(
		     R.string.str_jobs_working_on))) {
		    if (sJobStatus.equalsIgnoreCase("cancelled") || sJobStatus.equalsIgnoreCase("Completed")) {
		     layoutAction.setVisibility(View.GONE);
		     Phone_layout.setVisibility(View.VISIBLE);
		     txt_cancel_job.setVisibility(View.GONE);
			 myTopRatingBarLayout.setVisibility(View.VISIBLE);
		    } else {
		     
		     layoutAction.setVisibility(View.VISIBLE);
		     LayoutchatImage.setVisibility(View.VISIBLE);
		     Phone_layout.setVisibility(View.VISIBLE);

		    }

		   }
		   // New jobs always show the action row so that apply can be reached.
		   if (sLoadType.equalsIgnoreCase(getActivity().getResources().getString(
		     R.string.str_new_jobs))) {
		    layoutAction.setVisibility(View.VISIBLE);
		    
		   }
		  } catch (Exception e) {
		   e.printStackTrace();
		   
		   if(!isErr) {
		    errMsg = e.getLocalizedMessage();
		    isErr = true;
		   }
		   throw e;
		  }
		 }

	/**
	 * Rebuilds the gallery row from the gallery files of sTmpData, one clickable ImageView per
	 * file. removeAllViews runs first so a reload does not add the images twice. An empty list
	 * hides the row.
	 */
	private void showGallery() throws Exception {
		 try {
		   if(sTmpData != null) {
		    ArrayList<JobGalleryData> tmpGalleryFiles = sTmpData.getJobGallery();
		    if(layoutGallery != null && tmpGalleryFiles.size() > 0) {
		     
		     layoutGallery.setVisibility(View.VISIBLE);
		     layoutGallery.removeAllViews();
		     for(int i = 0; i < tmpGalleryFiles.size(); i++) {
		      JobGalleryData tmpImageData = tmpGalleryFiles.get(i);
		      
		      ImageView imgTmp = new ImageView(getActivity());
		      // Tapping an image opens it large through showSelectedImage; failures there are only
		      // printed.
		      imgTmp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ImageView imgT = (ImageView) v;
						try {
							showSelectedImage(imgT);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
			
		      });
		      imgTmp.setPadding(2, 0, 0, 0);
		      
		      String sImagePath = tmpImageData.getFiles();
		      // The path is taken from its first slash onward and appended to the server base, so
		      // a stored files/a.jpg loads /a.jpg. A path with no slash leaves an empty ImageView.
		      // The second Picasso call targets the same view, and Picasso lets the newest request
		      // for a target replace the earlier one, so the 100 by 100 centre-cropped image is
		      // the one shown.
		      if(sImagePath != null && sImagePath.length() > 0 && sImagePath.contains("/")) {
		       String sActualPath = sImagePath.substring(sImagePath.indexOf("/"));
		       
		       Picasso.with(getActivity()).load("https://api.jobsapp.example:8001" + sActualPath).into(imgTmp);
		        Picasso.with(getActivity()).load("https://api.jobsapp.example:8001" + sActualPath).resize(100, 100).centerCrop().into(imgTmp);
		       
		       
		      }
		      layoutGallery.addView(imgTmp);
		    
		     }
		    } else {
		     layoutGallery.setVisibility(View.GONE);
		    }
		   }
		  } catch (Exception e) {
		   e.printStackTrace();
		   if(!isErr) {
		    errMsg = e.getLocalizedMessage();
		    isErr = true;
		   }
		    throw e;
		  }
		}
	
	/**
	 * Walks all bids and keeps the id and status title of the last one, so with several bids only
	 * the final one counts. sBidId is cleared first, so a job with no bids leaves it empty, while
	 * sBidStatusTitle keeps its earlier value.
	 */
	private void loadBidInfo() throws Exception {
		 try {
		   sBidId = "";
		   if(sTmpData != null) {
		    isBided = sTmpData.isMybidstatus();
		    for (int i = 0; i < sTmpData.getBids().size(); i++) {
		     sBidId = String.valueOf(sTmpData.getBids().get(i).getId());
		     sBidStatusTitle = sTmpData.getBids().get(i).getBidstatusId().getStatustitle();
		    }
		   }
		  } catch (Exception e) {
		   e.printStackTrace();
		   
		   if(!isErr) {
		    errMsg = e.getLocalizedMessage();
		    isErr = true;
		   }
		   throw e;
		  }
		 }

	/**
	 * Fills the bid summary through loadBidDetails, then shows or hides it and the chat block
	 * according to the load type and the last bid's status.
	 */
	private void showBidInfo() throws Exception {
		try {
		  loadBidDetails();
		 if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim())) {
		  if(sBidStatusTitle != null && sBidStatusTitle.equalsIgnoreCase("Open")) {
		   layoutBidDetails.setVisibility(View.VISIBLE);
		   
		  } else {
		   layoutBidDetails.setVisibility(View.GONE);
		  }
		 } else if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_working_on).trim())) {
		  // In working-on mode a cancelled bid hides the summary and the chat only when
		  // AppController reports a vendor user; an awarded bid also hides LinearLayout1.
		  if (AppController.getIsVendor() && sBidStatusTitle.equalsIgnoreCase("cancelled")) {
		   layoutBidDetails.setVisibility(View.GONE);
		   chatBlk.setVisibility(View.GONE);

		  } else if (sBidStatusTitle.equalsIgnoreCase("Awarded")) {
		   chatBlk.setVisibility(View.VISIBLE);
		   LinearLayout1.setVisibility(View.GONE);
		   layoutBidDetails.setVisibility(View.VISIBLE);

		  } else {
		   chatBlk.setVisibility(View.VISIBLE);
		   layoutBidDetails.setVisibility(View.VISIBLE);

		  }
		 } else if (sLoadType.equalsIgnoreCase(getActivity().getResources().getString(R.string.str_new_jobs))) {
		  layoutBidDetails.setVisibility(View.GONE);
		 }
		} catch (Exception e) {
		 e.printStackTrace();
		 
		 if(!isErr) {
		  errMsg = e.getLocalizedMessage();
		  isErr = true;
		 }
		 
		 throw e;
		}
	}
	/**
	 * Fills the awarded-bid block through loadAwardedDetails, then shows it only in working-on
	 * mode, except for vendors whose bid is completed or cancelled. The title row above it is
	 * hidden in every working-on case.
	 */
	private void showAwardedInfo() throws Exception {
		 try {
		   loadAwardedDetails();
		   if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim())) {
		    
		    viewAwardeBidDetUpdate.setVisibility(View.GONE);
		   } else if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_working_on).trim())) {
		    if (AppController.getIsVendor() && (sBidStatusTitle.equalsIgnoreCase("Completed") || sBidStatusTitle.equalsIgnoreCase("cancelled"))) {
		     layoutAwardedTitle.setVisibility(View.GONE);
		     viewAwardeBidDetUpdate.setVisibility(View.GONE);
		    } else {
		     layoutAwardedTitle.setVisibility(View.GONE);
		     viewAwardeBidDetUpdate.setVisibility(View.VISIBLE);
		    }

		   } else if (sLoadType.equalsIgnoreCase(getActivity().getResources().getString(R.string.str_new_jobs))) {
		    viewAwardeBidDetUpdate.setVisibility(View.GONE);
		   }
		 
		  } catch (Exception e) {
		   e.printStackTrace();
		   
		   if(!isErr) {
		    errMsg = e.getLocalizedMessage();
		    isErr = true;
		   }
		    throw e;
		 }

	}

	
	
	/**
	 * Like loadBidInfo, walks all bids so the last one wins, and also keeps that bid's value and
	 * vendor date and time for the summary. When sTmpData is null nothing is written to the views.
	 */
	private void loadBidDetails() throws Exception {
		try 
	    {
	    	String sBidValue = "";
	    	String sDisplayDate = "";
	    	String sDisplayTime = "";
	    	if(sTmpData != null)
	    	{
	    		for(int i = 0; i < sTmpData.getBids().size(); i++)
	             {
	    			sBidId = String.valueOf(sTmpData.getBids().get(i).getId());
	    			sBidStatusTitle = sTmpData.getBids().get(i).getBidstatusId().getStatustitle();
	    			sBidValue = String.valueOf(sTmpData.getBids().get(i).getBidvalue());
	    			
	    			// String.valueOf turns a null vendor date into the text null, which is why the
	    			// check below compares against that word. A parse failure for one bid is
	    			// swallowed, so the display strings keep what an earlier bid produced, or stay
	    			// empty.
	    			String sVendorDate = String.valueOf(sTmpData.getBids().get(i).getVendordate());
	                try {
	                        
	                        if (sVendorDate != null && !sVendorDate.equalsIgnoreCase("null")) {

	                        StringTokenizer st = new StringTokenizer(sVendorDate, "T");
	                          if(st.hasMoreTokens()) 
	                          {
	                           String date = st.nextToken();
	                           
	                           sDisplayDate = CommonFunctions.parseDateToIndianFormat(date);
	                           sDisplayTime = CommonFunctions.formatTime(st.nextToken());
	                          }
	                         }  
	                      }
	                       catch(Exception e)
	                       {
	                    	   
	                       }
	             }
	    		
	    		// The day text is cleared; the date, time and value come from the last bid
	    		// processed.
	    		txtBidDay.setText("");
	    		txtBitDate.setText(sDisplayDate);
	    		txtBitTime.setText(sDisplayTime);
	    		
	    		txtBidValue.setText(sBidValue);
	    		txtBidValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupee_gold, 0, 0, 0);
			}
	    	
          }  catch (Exception e) {
			   e.printStackTrace();
			   if(!isErr) {
			    errMsg = e.getLocalizedMessage();
			    isErr = true;
			   }
			   
			   throw e;
			 }
          
      }

	/**
	 * Set by showJobInfo when the job has a needed date; applyJob reads it to choose between that
	 * date and the current time with the ASAP label.
	 */
	boolean bIsPrefferedDatePresent = false;
	String sNeededDate = "";
	
	

	/**
	 * Fills the awarded-bid block from the last bid: status, bid value, agreed price, vendor date
	 * and next appointment. It then wires the calendar and time icons that let the provider change
	 * the appointment. The agreed price is the winning bid's final amount when a winning bid
	 * exists, and the bid's own value otherwise.
	 */
	private void loadAwardedDetails() throws Exception {
		 try {
		  String sBidVendorsDisplayDate = "";
		  String sBidVendorsDisplayTime = "";
		  
		  
		  BitDetails obj = getBidDetails();
		  if (obj != null) {
		   sBidId = String.valueOf(obj.getId());
		   txtTitleStatus.setText(String.valueOf(obj.getBidstatusId().getStatustitle()));

		   if(sJobStatus.equalsIgnoreCase("Awarded")) 
		   {
		    txtBitAwardedForAmt.setText(String.valueOf(obj.getBidvalue()));
		    // For awarded jobs a bid value of zero shows bid_notify. The same check runs again
		    // below against the agreed price, and that later result is what stays on screen.
		    if(obj.getBidvalue()==0)
		    {
		    	bid_notify.setVisibility(View.VISIBLE);
		    }else
		    {
		    	bid_notify.setVisibility(View.GONE);
		    }
		   } else {
		    txtBitAwardedForAmt.setText(String.valueOf(obj.getBidvalue()));
		    bid_notify.setVisibility(View.GONE);
		   }
		   
		   ArrayList<UserJobDetailsDataWinningBid> winningBid = obj.getWinningBid();
		   if (winningBid.size() == 0) {
		    sAgreedPrice = String.valueOf(obj.getBidvalue());
		   } else {
		    sAgreedPrice = String.valueOf(obj
		      .getWinningBid().get(0).getFinalamountagreed());
		   }
		   
		   if(sJobStatus.equalsIgnoreCase("Awarded"))
		   {
		    // Integer.valueOf needs the agreed price as whole-number text, so 250 works; any other
		    // text throws NumberFormatException and ends this method.
		    if(Integer.valueOf(sAgreedPrice)==0)
		    {
		     bid_notify.setVisibility(View.VISIBLE);
		    }else
		    {
		     bid_notify.setVisibility(View.GONE);
		    }
		   }

		   txtBidDesc.setText(obj.getDescription());

		   String sBidVendorDate = obj.getVendordate();
		   
		   // The vendor date is split at T; the date goes through parseDateToIndianFormat and the
		   // time through formatTime, and both become refAppointmentDate and refAppointmentTime.
		   if(sBidVendorDate != null) {
		    StringTokenizer st = new StringTokenizer(sBidVendorDate, "T");
		    if(st.hasMoreTokens()) {
		     String sBidVendorsDate = st.nextToken();
		     sBidVendorsDisplayDate = CommonFunctions.parseDateToIndianFormat(sBidVendorsDate);
		     sBidVendorsDisplayTime = CommonFunctions.formatTime(st.nextToken());
		    }
		   }

		   txtRupees.setText(sAgreedPrice);
		   txtBidValue.setText(String.valueOf(obj.getBidvalue()));
		   
		   txtBitDate.setText(sBidVendorsDisplayDate);
		   txtBitTime.setText(sBidVendorsDisplayTime);

		   refAppointmentDate = sBidVendorsDisplayDate;
		   refAppointmentTime = sBidVendorsDisplayTime;

		   
		   ArrayList<UserJobDetailsDataWinningBid> winBidListDetails = obj.getWinningBid();
		   
		   if(winBidListDetails != null && winBidListDetails.size() > 0) {
		    String sToShowTime = "";
		      
		      UserJobDetailsDataWinningBid winningBidDet = winBidListDetails.get(0);
		      String sWinningBidNextAppDate = winningBidDet.getNextdate();
		      String sWinningBidDateAssigned = winningBidDet.getDateassigned();
		      // the next appointment date wins over the assigned date
		      if (sWinningBidNextAppDate != null && sWinningBidNextAppDate.length() > 0) {
		       // For a value shaped as date, T, time and zone, the first token is the yyyy-MM-dd
		       // date and only the part of the time before the plus sign is kept, so
		       // 14:30:00+05:30 gives 14:30:00. A time without a plus sign is kept whole.
		       StringTokenizer tk = new StringTokenizer(sWinningBidNextAppDate, "T");
		       if (tk.hasMoreTokens()) {
		        sNextAppDate = tk.nextToken();
		        sToShowTime = tk.nextToken();
		       }

		       StringTokenizer tk1 = new StringTokenizer(sToShowTime, "+");

		       if(tk1.hasMoreTokens()) {
		        sNextAppTime = tk1.nextToken();
		       }
		      } else if(sWinningBidDateAssigned != null && sWinningBidDateAssigned.length() > 0){
		       StringTokenizer tk = new StringTokenizer(sWinningBidDateAssigned, "T");
		       if (tk.hasMoreTokens()) {
		        sNextAppDate = tk.nextToken();
		        sToShowTime = tk.nextToken();
		       }

		       StringTokenizer tk1 = new StringTokenizer(sToShowTime, "+");

		       if(tk1.hasMoreTokens()) {
		        sNextAppTime = tk1.nextToken();
		       }
		      }
		   }
		   
		   
		   // The stored date is reversed into day/month/year for display, so the pieces yyyy, MM
		   // and dd become dd/MM/yyyy. userEnteredDate keeps the dash form, which btn_ok accepts
		   // as it is.
		   if(!sNextAppDate.isEmpty()) {
		    String[] lclDate = sNextAppDate.split("-");
		    String formatedUsrDate = lclDate[2] + "/" + lclDate[1] + "/" + lclDate[0];
		    txtNextAppointmentDate.setText(formatedUsrDate);
		    txtNextAppointmentTime.setText(sNextAppTime);
		    
		    userEnteredDate = sNextAppDate;
		    userEnteredTime = sNextAppTime;
		   }

		   // Watching both fields lets afterTextChanged show the OK button when either one
		   // changes. The watchers are added on every load, so each reload attaches another copy
		   // of this fragment as a watcher.
		   txtNextAppointmentDate.addTextChangedListener(this);
		   txtNextAppointmentTime.addTextChangedListener(this);
		   imgCalendar.setOnClickListener(new OnClickListener() {
		    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		    @Override
		    public void onClick(View v) {
		   
		    // Opening the date picker shows the OK button at once, before any date is chosen.
		    btnOk.setVisibility(View.VISIBLE);
		     final Calendar c = Calendar.getInstance();
		     mYear = c.get(Calendar.YEAR);
		        mMonth = c.get(Calendar.MONTH);
		        mDay = c.get(Calendar.DAY_OF_MONTH);
		     DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
		      @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		      @Override
		      public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		       // the picker's month is zero-based
		       sBidUpdatedDate = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
		       // userEnteredDate takes the formatted value; btn_ok turns it back into yyyy-MM-dd
		       // when it contains slashes.
		       userEnteredDate = CommonFunctions.parseDateToIndianFormat(sBidUpdatedDate);
		       txtNextAppointmentDate.setText(CommonFunctions.parseDateToIndianFormat(sBidUpdatedDate));

		      }
		     }, mYear, mMonth, mDay);
		     // The minimum is one second before now, so today can still be picked while earlier
		     // days are blocked.
		     dpd.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
		     dpd.show();
		    }
		   });
		   
		    imgTime.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    // Lollipop and later use the fragment picker, which reports through mHandler; since
		    // isDialogPopUpDate is false here, the time goes to the appointment field. Older
		    // versions use CustomTimePickerDialog.
		    if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
		     selectTimeForKitkatAndAbove(v);
		    }
		     else{
		     selectTime(v);
		     }
		    }
		   });

		  }
		 } catch (Exception e) {
		   e.printStackTrace();
		   
		   if(!isErr) {
		    errMsg = e.getLocalizedMessage();
		    isErr = true;
		   }
		   throw e;
		  }
		 }

	/**
	 * Opens TimePickerDialogFragment set to the current hour and minute. The chosen time comes
	 * back to mHandler as a message, so callers set isDialogPopUpDate beforehand to choose which
	 * fields get filled.
	 */
	private void selectTimeForKitkatAndAbove(View v){
		Bundle b = new Bundle();
		Calendar now = Calendar.getInstance();
		b.putInt("set_hour", now.get(Calendar.HOUR_OF_DAY));
		b.putInt("set_minute", now.get(Calendar.MINUTE));

		TimePickerDialogFragment timePicker = new TimePickerDialogFragment(mHandler);
		timePicker.setArguments(b);
		 
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The picker is added under the tag time_picker with a plain commit, which throws
		// IllegalStateException if the activity has already saved its state.
		ft.add(timePicker, "time_picker");
		ft.commit();
		
		 
		}
	
	/**
	 * Time picker used before Lollipop for the appointment, in 24-hour mode and set to now.
	 * onTimeSet stores the time in hour and minute and shows it through populateSetTime.
	 */
	protected void selectTime(View v) {
		final Calendar mTime = Calendar.getInstance();
		 mHour = mTime.get(Calendar.HOUR_OF_DAY);
		 mMinute = mTime.get(Calendar.MINUTE);
		final CustomTimePickerDialog timeDialog = new CustomTimePickerDialog(getActivity(),

		 new TimePickerDialog.OnTimeSetListener() {
		  public void onTimeSet(TimePicker view, int l_hourOfDay, int l_minute) {
		   hour = l_hourOfDay;
		   minute = l_minute;
		   populateSetTime(hour, minute);
		  }

		 }, mHour, mMinute, true);
		timeDialog.setTitle(getActivity().getResources().getString(R.string.picker_time));
		timeDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {

		  timeDialog.OKSetEverythingNow();
		  Log.i("TIME UPDATE", "Received the onclick here");
		  Log.i("TIME UPDATE", "Hour = "	);

		 }
		});
		timeDialog.show();
		    
		 }
	
	
	/**
	 * Uses month as given, unlike the pickers in this class, which add one; a caller passes a
	 * one-based month, and year, 3 and 7 give year-3-7.
	 */
	public void populateSetDate(int year, int month, int day) {
		 sBidUpdatedDate = year+"-"+month+"-"+day;
		 userEnteredDate = CommonFunctions.parseDateToIndianFormat(sBidUpdatedDate);
		 txtNextAppointmentDate.setText(CommonFunctions.parseDateToIndianFormat(sBidUpdatedDate));
		 }
	
	/**
	 * Pads minutes below 10 with a zero but leaves the hour unpadded: 9 and 5 give 9:05, 14 and 30
	 * give 14:30. userEnteredTime and the appointment text get the same value.
	 */
	private void populateSetTime(int hour, int minute) {
		String sTmpMin = "" + minute;
		if (minute < 10)
			sTmpMin = "0" + minute;
		userEnteredTime=hour + ":" + sTmpMin;
		txtNextAppointmentTime.setText(hour + ":" + sTmpMin);
		
		
	}
	
	/**
	 * Returns the last bid of sTmpData, or null when there are no bids. sTmpData must already be
	 * set, and callers that call getId on the result need at least one bid.
	 */
	private BitDetails getBidDetails() {
		BitDetails obj = null;
		ArrayList<BitDetails> bitDet = sTmpData.getBids();
		for (int i = 0; i < bitDet.size(); i++) {
			obj = bitDet.get(i);
		}
		return obj;
	}

	/**
	 * Opens the apply dialog, where the provider either just shows interest or quotes a price,
	 * picks a date and time, and adds comments. Submit checks the chosen date and time against now
	 * and, for jobs with a fixed date, against that date. It then builds sJsonStrData and asks for
	 * confirmation through openAlert, whose OK button posts it.
	 */
	public void applyJob() {
		
		dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_add_jobs);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		edtEstimateValue = (EditText) dialog.findViewById(R.id.edt_estimate_value);
		LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.quotecontainerId);
		RadioButton rdBtnImInterestedId = (RadioButton) dialog.findViewById(R.id.rdBtnImInterestedId);
		RadioButton rdBtnQuoteJobId = (RadioButton) dialog.findViewById(R.id.rdBtnQuoteJobId);
		estimatetxtLayout = (LinearLayout) dialog.findViewById(R.id.estimatetxtLayout);

		txtDate = (TextView) dialog.findViewById(R.id.txt_date);
		txtTime = (TextView) dialog.findViewById(R.id.txt_time);
		txtPreferredDateDisplay = (TextView) dialog.findViewById(R.id.preferred_date);
		txtComments = (EditText) dialog.findViewById(R.id.edt_comments);
		imgCal = (ImageView) dialog.findViewById(R.id.calender);
		imgTime = (ImageView) dialog.findViewById(R.id.time);
		
		// Choosing interested disables the quote inputs, hides the estimate and dims its row;
		// submissions then send a bid value of 0.
		rdBtnImInterestedId.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						isQuoteJobChkd = false;
						txtComments.setClickable(false);
						txtPreferredDateDisplay.setClickable(false);
						edtEstimateValue.setClickable(false);
						edtEstimateValue.setVisibility(View.INVISIBLE);
						estimatetxtLayout.setAlpha((float) 0.2);
						}
				});
		
		rdBtnQuoteJobId.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						isQuoteJobChkd = true;
						txtComments.setClickable(true);
						txtPreferredDateDisplay.setClickable(true);
						edtEstimateValue.setClickable(true);
						edtEstimateValue.setVisibility(View.VISIBLE);
						estimatetxtLayout.setAlpha(1);
						}
				});
		String sTDisplay = "";
		String sPrefferedDateDetails;
		  
		  // A job with a needed date fills the dialog from it: the date before T, the time before
		  // the plus sign, and a shown time without seconds, so 14:30:00 shows as 14:30.
		  // sOptedDate and sOptedTime start from these values.
		  if (bIsPrefferedDatePresent) {
			  String sTimeee = "";
			  if(sNeededDate != null && sNeededDate.length() > 0) {
			   StringTokenizer stToken = new StringTokenizer(sNeededDate, "T");
			   if(stToken.hasMoreTokens()) {
			    sPrefferedDate = stToken.nextToken();
			    sTimeee = stToken.nextToken();
			    sDialogDateDisplay = sPrefferedDate;
			    sOptedDate = sPrefferedDate;
			   }
			  }
		   
			  if(sTimeee != null && sTimeee.length() > 0) {
			   StringTokenizer stT = new StringTokenizer(sTimeee,"+");
			   if(stT.hasMoreTokens()) {
			    sPrefferedTime = stT.nextToken();
			    sOptedTime = sPrefferedTime;
			    
			    sTDisplay = sPrefferedTime.substring(0, sPrefferedTime.lastIndexOf(":"));
			   }
			  }
		  
			  sPrefferedDateDetails = CommonFunctions.parseDateToIndianFormat(sPrefferedDate) + ", " + sTDisplay;
		  } else {
			  // Without a needed date, the current date and time from getCurrentDateTime, split at
			  // the space, fill the dialog, and the summary shows the ASAP text; submit later
			  // checks that text to choose its path.
			  String sTmp = CommonFunctions.getCurrentDateTime();
			  
			  if(sTmp != null && sTmp.length() > 0) {
			  	StringTokenizer stTokens = new StringTokenizer(sTmp, " ");
			  	if(stTokens.hasMoreTokens()) {
			  		sPrefferedDate = stTokens.nextToken();
			  		sPrefferedTime = stTokens.nextToken();
			  		
			  		sDialogDateDisplay = sPrefferedDate;
			  		sOptedDate = sPrefferedDate;
			  		sOptedTime = sPrefferedTime;
			  		sTDisplay = sPrefferedTime.substring(0, sPrefferedTime.lastIndexOf(":"));
			  	}
			  }
		  
			  sPrefferedDateDetails = getActivity().getResources().getString(R.string.asap);
		  }
		  
		 
		  
		  	txtPreferredDateDisplay.setText(sPrefferedDateDetails);

		  	// day and date of the preferred date
		  	String sTmpDay = CommonFunctions.getDay(sPrefferedDate);
		  	String sTmpDate = CommonFunctions.parseDateToMMddyyyy(sPrefferedDate);
		  	// txtDate holds the day name, a comma, and then the output of parseDateToMMddyyyy.
		  	// Submit parses this exact text back, so the two formats must stay in step.
		  	txtDate.setText(sTmpDay+","+sTmpDate);
		  	txtTime.setText(sTDisplay);
        
		  Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
		  btnSubmit.setOnClickListener(new OnClickListener() {
		   @Override
		   public void onClick(View v) {
		    try {
		     errList = new ArrayList<String>();
		     sEstimatedValue = edtEstimateValue.getText().toString();
		     String sDate = txtDate.getText().toString().trim();
		     String sTime = txtTime.getText().toString();
		     String sComments = txtComments.getText().toString();
		       
		     // Splitting at commas expects the day name, the month name with the day, and the
		     // year, as in Day,MMM dd, yyyy. Pieces 1 and 2 join into MMM dd yyyy, which splits at
		     // spaces into month, day and year; yyyy-MMM-dd is then converted to yyyy-MM-dd. Text
		     // in any other shape throws, and the catch below only prints it.
		     String[] SplittedDate = sDate.split(",");
		     String newDate = SplittedDate[1] + SplittedDate[2];
		     String[] SplittedDateTwo = newDate.split(" ");
		     String month = SplittedDateTwo[0];
		     String day = SplittedDateTwo[1];
		     String year = SplittedDateTwo[2];
		     String newConstructedDate = year + "-" + month + "-" + day;
		     newConstructedDate = CommonFunctions.parseYyyyMmmDdIntoYyyyMmDd(newConstructedDate);
		       
		     DateFormat TodayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		     Date dateToday = new Date();
		     System.out.println(TodayDateFormat.format(dateToday));
		       
		     // The current time is written as hour:minute without padding, so 9:05 becomes 9:5,
		     // and timeValidationForPastTime receives it in that form.
		     Time time = new Time();
		     time.setToNow();
		     String lclTime = time.hour + ":" + time.minute;
		       
		     String finalUserEnteredDate = newConstructedDate;
		     String finalUserEnteredTime = sTime;
		     String finalTodaysDate = TodayDateFormat.format(dateToday);
		     String finalTodaysTime = lclTime;
		     
		     Date userDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(finalUserEnteredDate);
		     
		     Date todayDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(finalTodaysDate);
		     
		     
		     // ASAP path, for a job with no fixed date. Interested bids send 0 as the value. Both
		     // kinds reject a past date, or a past time on today's date, with a toast; otherwise
		     // they ask for confirmation with the ASAP message.
		     if(txtPreferredDateDisplay.getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.asap))) {
		      Log.d("AS SOON AS POSSIBLE", "LOG");
		      String bidId = sBidId;
		      String jobId = sJobId;
		      String description = sComments;
		      String bidvalue = sEstimatedValue;
		      String vendordate = finalUserEnteredDate + " " + finalUserEnteredTime;
		        
		      if(isQuoteJobChkd==false)
		      {
		    	   if (userDateObj.compareTo(todayDateObj) == 0) {
				        if (!CommonFunctions.timeValidationForPastTime(finalUserEnteredTime, finalTodaysTime)) 
				        {
				         CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);
				        } else {
				         sJsonStrData = constructJSONToPost(bidId, jobId, description,"0", vendordate).toString();
				         openAlert(getResources().getString(R.string.sureApplyForAsapJob));
				        }
				       } else if (userDateObj.compareTo(todayDateObj) < 0) {
				        CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);

				       } else {
				        sJsonStrData = constructJSONToPost(bidId, jobId, description,
				          "0", vendordate).toString();
				        openAlert(getResources().getString(R.string.sureApplyForAsapJob));
				       }
		    	}else {
				      if (userDateObj.compareTo(todayDateObj) == 0 && !CommonFunctions.timeValidationForPastTime(finalUserEnteredTime, finalTodaysTime)) {
				        System.out.println("Both Dates are Equal");
				        CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);
				      } else if (userDateObj.compareTo(todayDateObj) < 0) {
				       CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);

				      } else {
				    	  if(isQuoteJobChkd){
					        sJsonStrData = constructJSONToPost(bidId, jobId, description, bidvalue, vendordate).toString();
					      	openAlert(getResources().getString(R.string.sureApplyForAsapJob));
				    	  }
				      }
				     }
		     } else {
		      // Fixed-date path. After the same past-time checks, a choice that matches the job's
		      // date and time gets the plain confirmation. A different choice gets a message built
		      // from three resource strings around the preferred date and time. Either way, OK
		      // posts sJsonStrData.
		      Log.d("TIME SPECIFIED", "LOG");
		        
		      String bidId = sBidId;
		      String jobId = sJobId;
		      String description = sComments;
		      String bidvalue = sEstimatedValue;
		      String vendordate = finalUserEnteredDate + " " + finalUserEnteredTime;
		      
		      if(isQuoteJobChkd==false)
		      {
			      // Here the payload is built before the checks; a rejected choice only shows a
			      // toast and never reaches openAlert, the only way to post.
			      sJsonStrData = constructJSONToPost(bidId, jobId, description,"0", vendordate).toString();
			       
			       if (userDateObj.compareTo(todayDateObj) == 0 && (!CommonFunctions.timeValidationForPastTime(finalUserEnteredTime, finalTodaysTime))) {
			        System.out.println("Both user entered date and todays Date are Equal");
			        CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);
			       } else if (userDateObj.compareTo(todayDateObj) < 0){
			        System.out.println("Entered date is less than todays date");
			        CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);
			       } else {
			            Date preferedDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(sPrefferedDate);
			            if(userDateObj.compareTo(preferedDateObj) == 0 && (CommonFunctions.timeValidationBothTimeAreEqual(finalUserEnteredTime, sPrefferedTime))) {
			             System.out.println("Both Dates & tIME are Equal ");
			             openAlert(getResources().getString(R.string.sureApplyForAsapJob));
			            } else {
			             
			             String dateToShow = CommonFunctions.parseYyyyMmDdIntoMmmDdYyyy(sPrefferedDate);
			             String sConfirmMsg = getResources().getString(R.string.allow_errormessage_one) + dateToShow
			               + getResources().getString(R.string.allow_errormessage_two) + sPrefferedTime +
			               getResources().getString(R.string.allow_errormessage_three);
			            openAlert(sConfirmMsg);
			            }
			       }
		      }else {
		    	   if (userDateObj.compareTo(todayDateObj) == 0 && (!CommonFunctions.timeValidationForPastTime(finalUserEnteredTime, finalTodaysTime))) {
				        System.out.println("Both user entered date and todays Date are Equal");
				        CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);
				       } else if (userDateObj.compareTo(todayDateObj) < 0){
				        System.out.println("Entered date is less than todays date");
				        CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);
				       } else {
				            if(isQuoteJobChkd) {
				             sJsonStrData = constructJSONToPost(bidId, jobId, description, bidvalue, vendordate).toString();
				            } else {
				             sJsonStrData = constructJSONToPost(bidId, jobId, description, "0", vendordate).toString();
				            }
				            
				            Date preferedDateObj = new SimpleDateFormat("yyyy-MM-dd").parse(sPrefferedDate);
				            if(userDateObj.compareTo(preferedDateObj) == 0 && (CommonFunctions.timeValidationBothTimeAreEqual(finalUserEnteredTime, sPrefferedTime))) {
				             System.out.println("Both Dates & tIME are Equal ");
				             openAlert(getResources().getString(R.string.sureApplyForAsapJob));
				            } else {
				             
				             String dateToShow = CommonFunctions.parseYyyyMmDdIntoMmmDdYyyy(sPrefferedDate);
				             String sConfirmMsg = getResources().getString(R.string.allow_errormessage_one) + dateToShow
				               + getResources().getString(R.string.allow_errormessage_two) + sPrefferedTime +
				               getResources().getString(R.string.allow_errormessage_three);
				            openAlert(sConfirmMsg);
				            }
				       }
	    	  }
		      
		     }
		    
		    } catch (NumberFormatException e) {
		   // Any failure during submit is only printed; the dialog stays open and no message is
		   // shown.
		   e.printStackTrace();
		      } catch (Resources.NotFoundException e) {
		   e.printStackTrace();
		      } catch (Exception e) {
		       e.printStackTrace();
		      } 
		   
		    
		   }
		  });

		// Date picker inside the dialog. sOptedDate is stored unpadded as yyyy-M-d, and the day
		// name and date are written back to txtDate in the form that submit parses.
		imgCal.setOnClickListener(new OnClickListener() {
		  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		  @Override
		  public void onClick(View v) {
		   
		   final Calendar c = Calendar.getInstance();
		        mYear = c.get(Calendar.YEAR);
		        mMonth = c.get(Calendar.MONTH);
		        mDay = c.get(Calendar.DAY_OF_MONTH);
		   DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
		    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		    @Override
		    public void onDateSet(DatePicker view, int year, int monthOfYear,
		      int dayOfMonth) {
		     // the picker's month is zero-based
		       sOptedDate = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
		       
		       String sTmpDay = CommonFunctions.getDay(sOptedDate);
		       txtDate.setText(sTmpDay+","+CommonFunctions.parseDateToMMddyyyy(sOptedDate));
		    }
		   }, mYear, mMonth, mDay);
		   
		   dpd.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
		   dpd.show();
		  }
		 });

		// imgTime now refers to the dialog's icon. On Lollipop and later isDialogPopUpDate is set
		// so that mHandler fills the dialog's time; older versions use
		// selectTimeUpdateBidsWithDialog.
		imgTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog For Time Picker
				if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
					isDialogPopUpDate=true; 
					selectTimeForKitkatAndAbove(v);
				}else{
					selectTimeUpdateBidsWithDialog(v);
				}
			}
		});

		// This replaces the earlier setting, so touching outside the dialog no longer closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
}

/**
 * Time picker used before Lollipop for the apply dialog; its result goes through
 * populateSetTimeForUpdateBid into txtTime and sOptedTime.
 */
protected void selectTimeUpdateBidsWithDialog(View v) {
	final Calendar mTime = Calendar.getInstance();
	 mHour = mTime.get(Calendar.HOUR_OF_DAY);
	 mMinute = mTime.get(Calendar.MINUTE);
	final CustomTimePickerDialog timePickerDialog = new CustomTimePickerDialog(getActivity(),

	 new TimePickerDialog.OnTimeSetListener() {
	  public void onTimeSet(TimePicker view, int l_hour, int l_minute) {
	   hour = l_hour;
	   minute = l_minute;
	   populateSetTimeForUpdateBid(hour, minute);
	  }

	 }, mHour, mMinute, true);
	
	
	timePickerDialog.setTitle(getActivity().getString(R.string.picker_time));
	timePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
	 @Override
	 public void onClick(DialogInterface dialog, int which) {

	  timePickerDialog.OKSetEverythingNow();
	  Log.i("TIME UPDATE", "Received the onclick here");
	  Log.i("TIME UPDATE", "Hour = "	);

	 }
	});
	timePickerDialog.show();
	    
	 }
	
	
	/**
	 * Adds one to the zero-based month, so year, 0 and 9 give year-1-9; the day name and date go
	 * to txtDate.
	 */
	private void populateSetDateForUpdateBid(int year, int month, int day) {
		 // month is zero-based
		 sOptedDate = year + "-" + (month+1) + "-" + day;
		 
		 String sTmpDay = CommonFunctions.getDay(sOptedDate);
		 txtDate.setText(sTmpDay+","+CommonFunctions.parseDateToMMddyyyy(sOptedDate));
		
		}
	
	/**
	 * Stores the time with seconds for the payload and shows it without them: 7 and 3 give 7:03:00
	 * and 7:03. The hour is not padded.
	 */
	private void populateSetTimeForUpdateBid(int hour, int minute) {
		String sTmpMin = "" + minute;
		if (minute < 10)
			sTmpMin = "0" + minute;
		 sOptedTime= hour + ":" + sTmpMin+":00";
		txtTime.setText(hour + ":" + sTmpMin);
	}
	
	
	/**
	 * Shows a tapped gallery image in a dialog, scaled to 500 by 500 whatever its shape. The cast
	 * expects the view to hold a BitmapDrawable. A view without a drawable makes getBitmap throw,
	 * and the error is rethrown to the gallery listener, which prints it.
	 */
	public void showSelectedImage(ImageView v)throws Exception {
		   try {
		    Bitmap bm = ((BitmapDrawable)v.getDrawable()).getBitmap();
		    
		    final Dialog dialogShowImage = new Dialog(getActivity(), R.style.mydialogstyle);
		    dialogShowImage.requestWindowFeature(Window.FEATURE_NO_TITLE);
		    dialogShowImage.setContentView(R.layout.dialog_show_image);
		    ImageView imgShow = (ImageView) dialogShowImage.findViewById(R.id.img_show_image);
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
		    dialogShowImage.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		    dialogShowImage.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		    dialogShowImage.show();
		    } catch(Exception e) {
		     e.printStackTrace();
		     
		     if(!isErr) {
		      errMsg = e.getLocalizedMessage();
		      isErr = true;
		     }
		     throw e;
		    }
		   }

	/**
	 * Offers Gallery at index 0 and Camera at index 1 and starts the matching intent for a result
	 * with ACTION_REQUEST_GALLERY or ACTION_REQUEST_CAMERA.
	 */
	public void showDiloag() {
		Dialog dialog = new Dialog(getActivity());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Choose Image Source");
		builder.setItems(
				new CharSequence[] { "Gallery", "Camera" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent galleryIntent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(galleryIntent,
									ACTION_REQUEST_GALLERY);
							break;
						case 1:
							Intent cameraIntent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							startActivityForResult(cameraIntent, ACTION_REQUEST_CAMERA);
							break;
						}
					}
				});
		builder.show();
		dialog.dismiss();
	}

	
	/**
	 * Set only by the apply dialog's time icon on Lollipop and later, and cleared by mHandler
	 * after each time message.
	 */
	boolean isDialogPopUpDate = false;
	/**
	 * Averages the timeliness, skills and professional scores of the first review of the first
	 * bid's provider and shows the result on the top rating bar. A missing or unreadable score
	 * counts as 0 but the sum is still divided by 3: 4, 5 and 3 give 4.0, while 4 and 5 with the
	 * third missing give 3.0.
	 */
	public void getRatingInfo(){
		float tot=0;
		float timliness=0;
		float skills=0;
		float review=0;

		try{
			timliness=Float.valueOf(jobsList.get(0).getBids().get(0).getServiceproviderId().getServiceProviderReviews().get(0).getTimliness());
		}
		catch(Exception e)
		{
			
		}

		try{
			skills=Float.valueOf(jobsList.get(0).getBids().get(0).getServiceproviderId().getServiceProviderReviews().get(0).getSkills());
		}
		catch(Exception e)
		{
			
		}

		try{
			review=Float.valueOf(jobsList.get(0).getBids().get(0).getServiceproviderId().getServiceProviderReviews().get(0).getProfessional());
		}
		catch(Exception e)
		{
			
		}

		tot=(timliness+skills+review)/3;

		finalReviewValue=tot;
		myTopRatingBar.setRating(finalReviewValue);

	}

	float finalReviewValue;
	 /**
	  * Fills the contact card for the job owner from the first job item and its first bid: name,
	  * budget, rating, call tag, assigned date and profile photo. A missing piece, such as no
	  * review or no winning bid, throws, and the empty catch skips everything after that point,
	  * including the photo.
	  */
	 public void ChatdiallerInfo() {
		  try {
		   String bidId = String.valueOf(jobsList.get(0).getBids().get(0).getId());
		   image_chat.setTag(bidId);
		      
		   String value=jobsList.get(0).getUserId().getProfileimage();
		   
		   txt_name.setText(jobsList.get(0).getUserId().getName());

		   txt_price_value.setText(String.valueOf(jobsList.get(0).getBudget()));

		   txt_price_value.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupee_sym, 0, 0, 0);
		   
		   int timeliness =jobsList.get(0).getBids().get(0).getServiceproviderId().getServiceProviderReviews().get(0).getTimliness();
		   int skills =jobsList.get(0).getBids().get(0).getServiceproviderId().getServiceProviderReviews().get(0).getSkills();
		   int professional =jobsList.get(0).getBids().get(0).getServiceproviderId().getServiceProviderReviews().get(0).getProfessional();
		   // Integer division drops the fraction: scores of 4, 5 and 4 add up to 13 and give 4,
		   // where getRatingInfo shows about 4.33.
		   int finalReview=(timeliness+skills+professional)/3;
		   rating.setRating(Float.valueOf(String.valueOf(finalReview)));
		  
		   image_call.setTag(jobsList.get(0).getUserId().getPhonenumber());
		   
		   // The winning bid's assigned timestamp is split at T; the date is reformatted and shown
		   // before the time part as it came.
		   String dateTimeStamp = jobsList.get(0).getBids().get(0).getWinningBid().get(0).getDateassigned();
		   String[] arr = dateTimeStamp.split("T");
		   String displayedDate = arr[0];
		   String displayedTime = arr[1];
		   
		   displayedDate = CommonFunctions.parseDdMmYyyyIntoYyyyMmDdSecondFormat(displayedDate);
		   String displayedDateTime = displayedDate + ", " + displayedTime;
		   txt_details.setText(displayedDateTime);
		   
		   // With no profile image a rounded placeholder is shown; otherwise a fixed folder prefix
		   // is removed from the stored path before it is appended to the server base.
		   if(value==null||value.equals("")||value.length()==0){
			   Picasso.with(getActivity())
			     .load(R.drawable.no_profile_image)
			     .transform(new RoundedTransformation(50, 4))
			     .resize(200, 200)
			     .into(img_photo); 
		   }
		   else{
		    String finalImg = "https://api.jobsapp.example:8001/" + value.replace("Windhyaapp/", "");
		    Picasso.with(getActivity())
		    .load(finalImg)
		    .resize(200, 200)
		    .into(img_photo);
		   }
		  } catch (Exception e) {
		  }

		 }
		
		
		
		/**
		 * Handles the clicks registered in onCreateView, chosen by view id. Several cases read
		 * sBidId, sJobId or view tags set while loading, so they rely on the job fetch having
		 * finished.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			
			
			// Takes the last bid's id through getBidDetails and asks for confirmation before
			// withDrawBidOperation runs; the progress field is assigned first so the task's
			// onPreExecute shows its spinner.
			case R.id.btn_withdraw_bid:
				
				sBidId = String.valueOf(getBidDetails().getId());
				new AlertDialog.Builder(getActivity())
			    .setTitle(getActivity().getResources().getString(R.string.confirmation))
			    .setMessage(getActivity().getResources().getString(R.string.doYouWantTowithdrawthisJob))
			     .setIcon(android.R.drawable.ic_dialog_alert)
			    .setPositiveButton(getActivity().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
			     public void onClick(DialogInterface dialog, int whichButton) {
			      
		          prgWithDrawBid = new ProgressDialog(getActivity());
					new withDrawBidOperation().execute("");
			     }})
			    .setNegativeButton(getActivity().getResources().getString(R.string.Cancel), null).show();

				
				break;
			
			// Fetches the chat for the current sBidId; assigning prgGetChat lets the task show its
			// spinner.
			case R.id.img_chat:
				prgGetChat = new ProgressDialog(getActivity());
				new LongOperationGetChat().execute("");
				
				break;

			// confirm the updated appointment date and time
			case R.id.btn_ok:
				try {
					
					// The shown date is expected as day/month/year and reversed into yyyy-MM-dd. A
					// date or time without its separators throws ArrayIndexOutOfBoundsException,
					// which is caught below together with parse errors.
					String[]  dateLclRef = txtNextAppointmentDate.getText().toString().split("/");
					refAppointmentDateRef = dateLclRef[2] + "-" + dateLclRef[1] + "-" + dateLclRef[0];
					String[] timeLclRef = txtNextAppointmentTime.getText().toString().split(":");
					refAppointmentTime = timeLclRef[0] + ":" + timeLclRef[1];
									        
			        DateFormat TodayDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				    Date dateToday = new Date();
				    System.out.println(TodayDateFormat.format(dateToday));

				    DateFormat TodayTimeFormat = new SimpleDateFormat("HH:MM");
				    Date timeToday = new Date();
				    System.out.println(TodayTimeFormat.format(timeToday));

				    userTodayDate = TodayDateFormat.format(dateToday);
				    userTodayTime = TodayTimeFormat.format(timeToday);

				    Time time = new Time();
				    time.setToNow();
				    // Overwrites the formatted time above, so the comparison uses the unpadded
				    // hour:minute from Time.
				    userTodayTime = time.hour + ":" + time.minute;
				      String formattedUsrEnteredDate = "";
				      
				      // userEnteredDate may hold the slash form from the picker or the dash form
				      // from loading. The slash form is reversed and the dash form used as it is.
				      // A value with neither stays empty, parsing it throws ParseException, and
				      // nothing is sent.
				      if(userEnteredDate.contains("/")) {
				       String[] lclEnteredDate = userEnteredDate.split("/");
				       formattedUsrEnteredDate = lclEnteredDate[2] + "-" + lclEnteredDate[1] + "-" + lclEnteredDate[0];
				      } else if(userEnteredDate.contains("-")) {
				       formattedUsrEnteredDate = userEnteredDate;
				      }
				      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					  sdf.parse(refAppointmentDateRef);
				      Date dateRefUserEnteredDate =  sdf.parse(formattedUsrEnteredDate);
				      Date dateRefTodaysDate =  sdf.parse(userTodayDate);
				      
				      
				      
				      // Only a date equal to today is checked against the current time; any other
				      // date is sent at once, and the picker's minimum date keeps earlier days
				      // from being chosen.
				      if(dateRefUserEnteredDate.compareTo(dateRefTodaysDate) == 0) {
				       if(CommonFunctions.twoTimesAreBefore(userEnteredTime, userTodayTime))
				       {
					       CommonFunctions.toastShow( getActivity(), getResources().getString(R.string.pastdate_errormessage) , true);
				       } else {
				    	   prgUpdateBid = new ProgressDialog(getActivity());
				   			new LongOperationUpdateBid().execute("");

				       }
				      } else {
				    	  prgUpdateBid = new ProgressDialog(getActivity());
				  			new LongOperationUpdateBid().execute("");
				      }
				    
				    
				    
				    } catch (ParseException | ArrayIndexOutOfBoundsException e) {
				    	e.printStackTrace();
				   
				   }
				    
				
				break;
			// Uses the bid id that ChatdiallerInfo tagged on the button rather than the current
			// sBidId, and stores it in sBidId for the request.
			case R.id.image_chat:
				prgGetChat = new ProgressDialog(getActivity());
				sBidId = image_chat.getTag().toString();
				new LongOperationGetChat().execute("");
				break;
			case R.id.image_call:
			// Opens the dialer with the number that ChatdiallerInfo tagged on the button; a
			// missing tag throws, and the toast reports that the call failed.
			try {
				Intent i = new Intent(
						Intent.ACTION_DIAL,
						Uri.parse("tel:" + image_call.getTag().toString()));
				startActivity(i);
			} catch (Exception e) {
				CommonFunctions.toastShow(getActivity(),getResources().getString(R.string.callfailedtryagainlater), true);
			}
				break;
			// Opens the map screen with the job's location only when online. Latitude and
			// longitude are sent as text, so unset values arrive as the word null.
			case R.id.txt_km_away:
				if(CommonFunctions.isOnline(getActivity())){
					Intent i=new Intent(getActivity(),ActMapVendorProfile.class);
					
					i.putExtra("usrLat", latitude + "");
					i.putExtra("usrLng", longitude + "");
					i.putExtra("address", address);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(i);
				}
				else
				{
					
					DlgUniversalError.dlgTryAgain(getActivity(), getResources().getString(R.string.noInternetConnectivity), getFragmentManager().beginTransaction());
					
				}
				break;

			case R.id.img_click_photo:
				showDiloag();
				break;
			// The same view applies for a new job and withdraws the last bid in the other two
			// modes, matching the label that onResume set.
			case R.id.txt_cancel_job:
				if(sLoadType.equalsIgnoreCase(getActivity().getResources().getString(R.string.str_new_jobs))) 
				{
					applyJob();
				}
			
				else if(sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_working_on).trim())) 
				{
					sBidId = String.valueOf(getBidDetails().getId());
					new AlertDialog.Builder(getActivity())
				    .setTitle(getActivity().getResources().getString(R.string.confirmation))
				    .setMessage(getActivity().getResources().getString(R.string.doYouWantTowithdrawthisJob))
				     .setIcon(android.R.drawable.ic_dialog_alert)
				    .setPositiveButton(getActivity().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int whichButton) {
				      
			          prgWithDrawBid = new ProgressDialog(getActivity());
						new withDrawBidOperation().execute("");
				     }})
				    .setNegativeButton(getActivity().getResources().getString(R.string.Cancel), null).show();
				} 
				else if(sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim())) 
				{
					sBidId = String.valueOf(getBidDetails().getId());
					new AlertDialog.Builder(getActivity())
								    .setTitle(getActivity().getResources().getString(R.string.confirmation))
								    .setMessage(getActivity().getResources().getString(R.string.doYouWantTowithdrawthisJob))
								     .setIcon(android.R.drawable.ic_dialog_alert)
								    .setPositiveButton(getActivity().getResources().getString(R.string.Ok), new DialogInterface.OnClickListener() {
								     public void onClick(DialogInterface dialog, int whichButton) {
								      
							          prgWithDrawBid = new ProgressDialog(getActivity());
									 new withDrawBidOperation().execute("");
								     }})
								    .setNegativeButton(getActivity().getResources().getString(R.string.Cancel), null).show();
				}
				
				break;
			
			case R.id.chat_layout:
				prgGetChat = new ProgressDialog(getActivity());
				new LongOperationGetChat().execute("");
				break;
			// Dials the number that getRequest tagged on the phone row; with no tag, the exception
			// leads to the call-failed toast.
			case R.id.Phone_layout:
				try {
					Intent i = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:" + Phone_layout.getTag().toString()));
					startActivity(i);
				} catch (Exception e) {
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.callfailedtryagainlater),true);
				}
				break;
			default:
				break;
			}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		
		
	}
	ImageView imgCalendar;
	
	
	/**
	 * Shows the OK button when the appointment date differs from the loaded date formatted the
	 * same way, or when the time differs from the loaded time. A date change while paused hides
	 * the button instead. Nothing else here hides it; onResume and a successful update do.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
		if(!txtNextAppointmentDate.getText().toString().equalsIgnoreCase(CommonFunctions.parseDateToIndianFormat(sNextAppDate)))
		{
			if(isOnpauseCalled)
			{
				btnOk.setVisibility(View.GONE);
			}else{
				btnOk.setVisibility(View.VISIBLE);
			}
		}
	
		if(!txtNextAppointmentTime.getText().toString().equalsIgnoreCase(sNextAppTime))
		{
			btnOk.setVisibility(View.VISIBLE);
		}
		
		
	}

	

	/**
	 * Builds the update body with the keys bidId, amountagreed and appointmentdate, all as
	 * strings.
	 */
	private JSONObject buildJsonForUpdateBid(String sBidId, String sAmtAgreed, String sAppDate) throws Exception {
		 try {
		  JSONObject finalJsonPayLoad = new JSONObject();
		  finalJsonPayLoad.put("bidId", sBidId);
		  finalJsonPayLoad.put("amountagreed", sAmtAgreed);
		  finalJsonPayLoad.put("appointmentdate", sAppDate);

		  return finalJsonPayLoad;
		 } catch (JSONException e) {
		  if(!isErr) {
		   errMsg = e.getLocalizedMessage();
		   isErr = true;
		  }
		  
		  throw e;
		 } catch (Exception e) { 
		  if(!isErr) {
		   errMsg = e.getLocalizedMessage();
		   isErr = true;
		  }
		  
		  throw e;
		 }
		}
	
	/**
	 * Builds the place-bid body that postJobLongOperation sends. bidvalue is the entered estimate,
	 * or 0 for an interested-only bid, and vendordate is yyyy-MM-dd followed by a space and the
	 * chosen time.
	 */
	private JSONObject constructJSONToPost(String sBidId, String sJobId,
			String sComments, String sEstimatedValue, 
			String vendordate) throws JSONException {

		JSONObject finalObj = new JSONObject();

		try {
			finalObj.put("bidId", sBidId);
			finalObj.put("jobId", sJobId);
			finalObj.put("description", sComments);
			finalObj.put("bidvalue", sEstimatedValue);
			finalObj.put("vendordate", vendordate);
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			if(!isErr) {
			   errMsg = e.getLocalizedMessage();
			   isErr = true;
			  }
			  
			  throw e;
		}

		return finalObj;

	}

	/**
	 * Asks for confirmation before placing a bid; Cancel only closes the alert. OK assigns
	 * prgPostJob, which tells postJobLongOperation.onPreExecute to build its own spinner with the
	 * activity, and then posts sJsonStrData as the submit handler built it.
	 */
	public void openAlert(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		alertDialogBuilder.setMessage(message);

		alertDialogBuilder.setNegativeButton(R.string.Cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		
		alertDialogBuilder.setPositiveButton(R.string.Ok,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							int which) {
						prgPostJob = new ProgressDialog(getActivity()
								.getApplicationContext());
						new postJobLongOperation().execute("");
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	 /**
	  * Loads the job: doInBackground posts sJsonToSend to sUrl and parses the reply, and
	  * onPostExecute builds the screen from it. Background failures become progress codes: 1 for a
	  * connect timeout, 2 for a socket error, 3 for other IO errors, 4 for JSON errors and 0 for
	  * anything else.
	  */
	 private class GetJobDetailsLongOperation extends AsyncTask<String, Integer, String> {
		 
		  @Override
		  protected void onPreExecute() {
		   // The spinner is built only when prgDetails was assigned beforehand, as onResume does.
		   // The field is then replaced by a new, non-cancelable dialog with a transparent
		   // background and the custom layout.
		   if (prgDetails != null) {
		    prgDetails = new ProgressDialog(getActivity());
		    prgDetails.setIndeterminate(true);
		    prgDetails.setCancelable(false);
		    prgDetails.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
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
		   
		   } 
		    catch (JSONException e) 
		   {
		    
		    e.printStackTrace();
		    if (!isErr) {
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
		    
		    publishProgress(4);
		   } 
		    catch (Exception e) 
		   {
			   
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

		   // Codes 1 to 3 show the same retry toast and code 4 shows nothing. Code 5 clears the
		   // MyPref preferences and restarts ActMain in a new task. Nothing happens once the
		   // fragment has left its activity.
		   if (getActivity() == null)
		    return;
		   if (arrMsg[0] != 0) {
		    if (arrMsg[0] == 1) {

		     CommonFunctions
		      .toastShow(
		        getActivity(),
		        getResources()
		          .getString(
		            R.string.connDelayTryAgainLater), true);
		    } else if (arrMsg[0] == 2) {

		     CommonFunctions
		      .toastShow(
		        getActivity(),
		        getResources()
		          .getString(
		            R.string.connDelayTryAgainLater), true);
		    } else if (arrMsg[0] == 3) {

		     CommonFunctions
		      .toastShow(
		        getActivity(),
		        getResources()
		          .getString(
		            R.string.connDelayTryAgainLater), true);
		    } else if (arrMsg[0] == 4) {

		     	     	     
		    } else if (arrMsg[0] == 5) {

		     Intent i = new Intent(getActivity(), ActMain.class);
		     SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		     SharedPreferences.Editor editor = pref.edit();
		     editor.clear();
		     editor.commit();
		     i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		     startActivity(i);
		    }

		   }

		  }
		 
		  /**
		   * Parses the reply with Gson into UserJobDetails and keeps its data list only when the
		   * status is true and the message is done. The phone number is read from the first data
		   * item either way, so a reply without data items throws here and is reported through the
		   * codes above.
		   */
		  private void getRequest() throws Exception {
		   try {
		    
		    String result = CommonFunctions.postRequestWithPayload(sUrl,sJsonToSend);
		    
		    Gson gson = new Gson();
		    jobs = gson.fromJson(result, UserJobDetails.class);
		    
		    if (jobs.getStatus().equalsIgnoreCase("true") && jobs.getMessage() .equalsIgnoreCase("done")) 
		    {
		     jobsList = jobs.getData();
		     

		    }
		    
		    //phone call
		    phoneNo=jobs.getData().get(0).getUserId().getPhonenumber();
		    Phone_layout.setTag(phoneNo);

		   } catch (Exception e) {
			    e.printStackTrace();
			   
			    
			    if(!isErr) {
			     errMsg = e.getLocalizedMessage();
			     isErr = true;
			    }
			    throw e;
			
		}
		  }

		  @SuppressLint("NewApi")
		  @Override
		  protected void onPostExecute(String result) {
			  try {
		    // Only the last item of jobsList is kept in sTmpData. The helpers run in this order
		    // because later ones read fields set by earlier ones: showJobInfo sets sJobStatus,
		    // which showAwardedInfo and showApply use, and showBidInfo sets sBidStatusTitle. A
		    // failure in any step except showAwardedInfo skips the rest and leaves the page
		    // hidden.
		    if (jobsList != null && jobsList.size() > 0) {
		     for (int i = 0; i < jobsList.size(); i++) {
		      sTmpData = jobsList.get(i);
		     }
		     
		     getRatingInfo();
		     showJobInfo();
		     showGallery();
		     showBidInfo();
		     
		    ChatdiallerInfo();
		   
		     try {
		      showAwardedInfo(); 
		     } catch (Exception e) {
		      e.printStackTrace();
		   
		     }
		     showApply();
		    
		     view_other_job_details_main_page.setVisibility(View.VISIBLE);

		      
		    }
			  } catch (Exception e) {
			      e.printStackTrace();
			      
			     }
		    
		    // The spinner is dismissed whether or not the setup succeeded.
		    if (prgDetails != null) {
		     if (prgDetails.isShowing()) {
		      prgDetails.dismiss();
		     }
		    }

		    
		  
		  }
		  

		 
		 }

	  /**
	   * Fetches the chat thread for sBidId and opens FrgVendorsChat with it, using the same
	   * progress codes as the job fetch.
	   */
	  private class LongOperationGetChat extends
	    AsyncTask<String, Integer, String> {
	   
	   @Override
	   protected void onPreExecute() {
	    if (prgGetChat != null) {
	     prgGetChat = new ProgressDialog(getActivity());
	     prgGetChat.setIndeterminate(true);
	     prgGetChat.setCancelable(false);
	     prgGetChat.getWindow().setBackgroundDrawable(
	       new ColorDrawable(android.graphics.Color.TRANSPARENT));
	     prgGetChat.show();
	     prgGetChat.setContentView(R.layout.prg_dialog_one);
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

	    if (getActivity() == null)
	     return;
	    if (arrMsg[0] != 0) {
	     if (arrMsg[0] == 1) {
	      CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 2) {
	      CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 3) {

	      CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 4) {

	      
	     } else if (arrMsg[0] == 5) {

	      Intent i = new Intent(getActivity(), ActMain.class);
	      SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	      SharedPreferences.Editor editor = pref.edit();
	      editor.clear();
	      editor.commit();
	      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	      startActivity(i);
	     }

	    }

	   }

	   @Override
	   protected void onPostExecute(String result) {
	    if (getActivity() == null)
	     return;
	   
	    
	    if (prgGetChat != null) {
	     if (prgGetChat.isShowing()) {
	      prgGetChat.dismiss();
	     }

	    }
	    // When messages exist, the chat screen replaces this one and is added to the back stack.
	    // For new jobs it opens even with no messages, passing whatever chatList holds: null, or a
	    // list from an earlier fetch.
	    if(chatList != null && chatList.size() > 0) {
	     FrgVendorsChat fragment2 = FrgVendorsChat.newInstance(sJobId, chatList);
	     FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
	      transaction.replace(R.id.frame_container, fragment2);
	      transaction.addToBackStack(null);
	      transaction.commit();
	    } else if(sLoadType.equalsIgnoreCase(getActivity().getResources().getString(
						R.string.str_new_jobs))) {
	     FrgVendorsChat fragment2 = FrgVendorsChat.newInstance(sJobId, chatList);
	     FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
	     transaction.replace(R.id.frame_container, fragment2);
	     transaction.addToBackStack(null);
	     transaction.commit();
	    }
	   }

	   /**
	    * chatList is replaced only when the status is true and the message is done.
	    */
	   private void httpServerRequest() throws Exception {
		   try {
			    String result = CommonFunctions.getRequestNoPayload("https://api.jobsapp.example:8001/getChat/" + sBidId);
			    Gson gson = new Gson();
			    chat = gson.fromJson(result, ChatResponse.class);
			    if (chat.getStatus().equalsIgnoreCase("true") && chat.getMessage().equalsIgnoreCase("done")) {
			     chatList = chat.getData();
			    }
		   } catch(Exception e) {
			   e.printStackTrace();
			   if(!isErr) {
				   errMsg = e.getLocalizedMessage();
				   isErr = true;
			   }
			   throw e;
		   }

	   
	   }
	  }
	  
	  /**
	   * Sends the changed appointment together with the agreed price shown in txtRupees.
	   */
	  private class LongOperationUpdateBid extends
	    AsyncTask<String, Integer, String> {
	   
	   @Override
	   protected void onPreExecute() {
	    if (prgUpdateBid != null) {
	     prgUpdateBid = new ProgressDialog(getActivity());
	     prgUpdateBid.setIndeterminate(true);
	     prgUpdateBid.setCancelable(false);
	     prgUpdateBid.getWindow().setBackgroundDrawable(
	       new ColorDrawable(android.graphics.Color.TRANSPARENT));
	     prgUpdateBid.show();
	     prgUpdateBid.setContentView(R.layout.prg_dialog_one);
	    }
	   }

	   @Override
	   protected String doInBackground(String... params) {
	    try {
	    
	    // The shown date must be day/month/year. It is reversed to yyyy-MM-dd and joined to the
	    // shown time with a space, so dd/MM/yyyy and 9:05 become yyyy-MM-dd 9:05.
	    String[] arrStr = txtNextAppointmentDate.getText().toString().split("/");
	    String finalDateTimeStamp = arrStr[2] + "-" + arrStr[1] + "-" + arrStr[0];
	    String serverDateTimeStamp = finalDateTimeStamp + " " + txtNextAppointmentTime.getText();
	        
	        
	    String jsonData = buildJsonForUpdateBid(sBidId, txtRupees.getText().toString(), serverDateTimeStamp).toString();
	    
	    if (jsonData != null) {
	     
	     String result = CommonFunctions.postRequestWithPayload("https://api.jobsapp.example:8001/agreedbid/",jsonData);
	     
	     JSONObject responseObj = new JSONObject(result);
	     sStatus = responseObj.getString("status");
	     sMessage = responseObj.getString("message");
	     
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

	    if (getActivity() == null)
	     return;
	    if (arrMsg[0] != 0) {
	     if (arrMsg[0] == 1) {

	      CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 2) {
	      CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 3) {
	      CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 4) {
	      
	     } else if (arrMsg[0] == 5) {

	      Intent i = new Intent(getActivity(), ActMain.class);
	      SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	      SharedPreferences.Editor editor = pref.edit();
	      editor.clear();
	      editor.commit();
	      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	      startActivity(i);
	     }

	    }

	   }

	   @Override
	   protected void onPostExecute(String result) {
	    if (getActivity() == null)
	     return;

	    // Both call sites assign prgUpdateBid before starting this task, so it is dismissed here
	    // without a null check.
	    if (prgUpdateBid.isShowing()) {
	     prgUpdateBid.dismiss();
	    }

	    // Only a message of Saved counts as success: it shows a toast and hides the OK button
	    // again. Any other reply shows nothing.
	    if (sMessage.equalsIgnoreCase("Saved")) {
	     CommonFunctions.toastShow(getActivity(),getResources().getString(R.string.bidUpdatedSuccessfully), true);
	          btnOk.setVisibility(View.GONE);
	    }

	   }
	  }
	  
	  /**
	   * Posts the place-bid payload and, when it succeeds, returns to the matching job list.
	   */
	  private class postJobLongOperation extends
	    AsyncTask<String, Integer, String> {
	   @Override
	   protected void onPreExecute() {
	    if (prgPostJob != null) {
	     prgPostJob = new ProgressDialog(getActivity());
	     prgPostJob.setIndeterminate(true);
	     prgPostJob.setCancelable(false);
	     prgPostJob.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 

	     prgPostJob.show();
	     prgPostJob.setContentView(R.layout.prg_dialog_one);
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

	    if (getActivity() == null)
	     return;
	    if (arrMsg[0] != 0) {
	     if (arrMsg[0] == 1) {

	      CommonFunctions.toastShow(getActivity(), getResources()
	        .getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 2) {

	      CommonFunctions.toastShow(getActivity(), getResources()
	        .getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 3) {

	      CommonFunctions.toastShow(getActivity(), getResources()
	        .getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 4) {

	     } else if (arrMsg[0] == 5) {

	      Intent i = new Intent(getActivity(), ActMain.class);
	      SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	      SharedPreferences.Editor editor = pref.edit();
	      editor.clear();
	      editor.commit();
	      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	      startActivity(i);
	     }

	    }

	   }

	   @Override
	   protected void onPostExecute(String result) {
	    if (getActivity() == null)
	     return;
	    
		   // A message of Saved navigates through ActMain.displayViewFromFragment, using 3 for
		   // working-on and 2 for anything else. Any other message, including the empty one a
		   // failed request leaves, shows the failure toast.
		   if (sMessage != null) {
		    if (sMessage.equalsIgnoreCase("Saved")) {
		     
		   
		     if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim())) {
		     
		      ((ActMain) getActivity()).displayViewFromFragment(2);
		     } else if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_working_on).trim())) {
		     
		      ((ActMain) getActivity()).displayViewFromFragment(3);
		     } else {
		     
		      ((ActMain) getActivity()).displayViewFromFragment(2);
		     }
		    } else {
		     CommonFunctions.toastShow(getActivity(), "Applied For Job Failed", true);
		    }
		   }

	    if (prgPostJob != null) {
	     if (prgPostJob.isShowing()) {
	      prgPostJob.dismiss();
	     }

	    }
	    
	    // The apply dialog is closed after every attempt, whether it succeeded or not.
	    if (dialog != null) {
	     if (dialog.isShowing()) {
	      dialog.dismiss();
	     }

	    }
	   }
	   
	   /**
	    * sStatus and sMessage are cleared before posting, so a failed request cannot leave the
	    * message of an earlier reply behind.
	    */
	   private void httpServerRequest() throws Exception {
		   try {
			    String postRespString = "";
			    sStatus = "";
			    sMessage = "";
			    
			    postRespString = CommonFunctions.postRequestWithPayload("https://api.jobsapp.example:8001/placeBid/", sJsonStrData);
			    
			    JSONObject responseObj = new JSONObject(postRespString);
			    sStatus = responseObj.getString("status");
			    sMessage = responseObj.getString("message");
			    System.out.println(responseObj);
		   } catch(Exception e) {
			   e.printStackTrace();
			   
			   if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
			   }
			   
				throw e;
		   }
	    
	   }
	  }
	  
	  /**
	   * Withdraws the bid in sBidId with a GET request and, when the reply's message is cancelled,
	   * returns to the matching job list.
	   */
	  private class withDrawBidOperation extends
	    AsyncTask<String, Integer, String> {
	  
	   @Override
	   protected void onPreExecute() {
	    if (prgWithDrawBid != null) {
	     prgWithDrawBid = new ProgressDialog(getActivity());
	     prgWithDrawBid.setIndeterminate(true);
	     prgWithDrawBid.setCancelable(false);
	     prgWithDrawBid.getWindow().setBackgroundDrawable(
	       new ColorDrawable(android.graphics.Color.TRANSPARENT));
	     prgWithDrawBid.show();
	     prgWithDrawBid.setContentView(R.layout.prg_dialog_one);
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

	    if (getActivity() == null)
	     return;
	    if (arrMsg[0] != 0) {
	     if (arrMsg[0] == 1) {

	      CommonFunctions.toastShow(getActivity(), getResources()
	        .getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 2) {

	      CommonFunctions.toastShow(getActivity(), getResources()
	        .getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 3) {

	      CommonFunctions.toastShow(getActivity(), getResources()
	        .getString(R.string.connDelayTryAgainLater), true);
	     } else if (arrMsg[0] == 4) {

	      
	     } else if (arrMsg[0] == 5) {

	      Intent i = new Intent(getActivity(), ActMain.class);
	      SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	      SharedPreferences.Editor editor = pref.edit();
	      editor.clear();
	      editor.commit();
	      i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	      startActivity(i);
	     }

	    }

	   }

	   @Override
	   protected void onPostExecute(String result) {
	    if (getActivity() == null)
	     return;
	    // Any other message is shown as a toast. sMessage is not cleared before this request, so
	    // after a failure the toast repeats the message of the last request that set it.
	    if (sMessage != null) {
	     if (sMessage.equalsIgnoreCase("cancelled")) {
	     
	     
	      if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_applied_for).trim())) {
	     
	       ((ActMain) getActivity()).displayViewFromFragment(2);
	      } else if (sLoadType.trim().equalsIgnoreCase(getActivity().getResources().getString(R.string.str_jobs_working_on).trim())) {
	      
	       ((ActMain) getActivity()).displayViewFromFragment(3);
	      } else {
	   
	       ((ActMain) getActivity()).displayViewFromFragment(2);
	      }
	     } else {
	      CommonFunctions.toastShow(getActivity(), "" + sMessage, true);
	     }
	    }

	    if (prgWithDrawBid != null) {
	     if (prgWithDrawBid.isShowing()) {
	      prgWithDrawBid.dismiss();
	     }

	    }
	   }
	   
	   /**
	    * Reads status and message from the JSON reply; a missing key throws JSONException, which
	    * doInBackground reports as code 4 with no toast.
	    */
	   private void httpServerRequest() throws Exception {
		   try {
		    
		    String getResponseString = CommonFunctions.getRequestNoPayload("https://api.jobsapp.example:8001/withdrawBid/" + sBidId);
		    JSONObject responseObj = new JSONObject(getResponseString);
		    sStatus = responseObj.getString("status");
		    sMessage = responseObj.getString("message");
		   } catch(Exception e) {
			   e.printStackTrace();
			   
			   if(!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
			   }
			   
			   throw e;
		   }
	   
	   }
	  }
	
}
