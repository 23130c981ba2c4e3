/*
 * Shows a chat thread for one bid: a header with the vendor's name, rating, price, photo and
 * description, then one bubble per message, and it posts new text or image messages back to the
 * chat server. newInstance puts the job id and chat list in static fields, and onStart renders
 * them through populateChatDetails. Sending runs LongOperationPostChat, which builds its JSON body
 * from sDeviceId, sBidId, sJobId, the text box and jsonfilesArray. When the server answers "sent",
 * it starts LongOperationGetChat, which fetches the thread again by sBidId, replaces chatList and
 * renders it again. Image messages come from a gallery or camera result, are encoded by
 * postImageChat and go out through the same post task.
 */
package com.ixtezo.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixtezo.R;
import com.ixtezo.activities.ActMain;
import com.ixtezo.beans.ChatMessage;
import com.ixtezo.beans.ChatMessageList;
import com.ixtezo.beans.ChatResponse;
import com.ixtezo.utils.AppController;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.RoundedTransformation;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header views live under view1Det and chat views under the chat container; both are looked up in
 * onCreateView, which must run before populateChatDetails or either task touches them.
 */
public class FrgVendorsChat extends Fragment {
	EditText edtTextToSend;
	ScrollView chatTextScroll;
	TextView txtName, txtPrice, txtDesc, txtDetails;
	ImageView imgPhoto;
	ImageButton imgCall, imgChat;
	LinearLayout layoutScrollChild, layoutTitle;
	RatingBar rating;
	ImageView imgSend, imgSendPhoto;
	ArrayList<String> listOfImages;
	/**
	 * sMessage and sStatus hold the post response fields; sMessage is reset before each post so an
	 * old "sent" cannot trigger a refresh.
	 */
	String sMessage = "", sStatus = "";
	String sDateBit = "", sDateUpdate = "";
	/**
	 * Static, so every instance shares the last list given to newInstance or fetched by
	 * LongOperationGetChat.
	 */
	static ArrayList<ChatMessageList> chatList = null;
	ChatResponse chat;
	/**
	 * sDeviceId is the other party's device id, chosen in populateChatDetails and sent as
	 * "deviceid" in every post body.
	 */
	String keyCode = "", sDeviceId, sProfilePhoto = "";
	String sUpDateDay = "", sUpdateDate = "", sUpdateTime = "";
	static String sJobId = ""; // get chat's job id
	/**
	 * Starts empty and is set from the first chat entry's id; a successful post overwrites it with
	 * the server's "BidId", which the next getChat request uses.
	 */
	String sBidId = "";
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture.
	 */
	int ACTION_REQUEST_GALLERY = 1111;
	int ACTION_REQUEST_CAMERA = 2222;
	/**
	 * Attachment array sent as "files"; the text paths set it to an empty array and postImageChat
	 * sets it to one encoded image.
	 */
	JSONArray jsonfilesArray = null;
	/**
	 * Shared by both tasks: only the first failure's message is stored in errMsg while isErr is
	 * true.
	 */
	private static boolean isErr = false;
	private static String errMsg = null;
	/**
	 * Bitmap of the image being posted, kept so onPostExecute can show it locally once the server
	 * reports "sent".
	 */
	Bitmap currBm = null;
	ProgressDialog prgGetChat;
	private ProgressDialog prgPostChat;
	View view1Det = null;

	/**
	 * The arguments go into static fields, not fragment arguments, so a later newInstance call
	 * changes what every instance renders.
	 */
	public static FrgVendorsChat newInstance(String _sJobId,
			ArrayList<ChatMessageList> _chatList) {
		sJobId = _sJobId;
		chatList = _chatList;
		FrgVendorsChat fragment = new FrgVendorsChat();
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(
				getString(R.string.str_c_vendorprofile_chat));

	}

	@Override
	public void onStart() {
		super.onStart();
		// Only renders when at least one entry exists, because populateChatDetails reads element 0
		// with no size check.
		if (chatList != null && chatList.size() > 0)
			populateChatDetails(chatList);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Both progress dialogs are dismissed on pause so neither stays on screen after the
		// fragment leaves the foreground.
		if (prgGetChat != null) {
			prgGetChat.dismiss();
		}

		if (prgPostChat != null) {
			prgPostChat.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frg_vendor_view_bid_chat,
				container, false);

		view1Det = view.findViewById(R.id.ll_viewbid_assigned);
		layoutTitle = (LinearLayout) view1Det
				.findViewById(R.id.ll_assigned_title);
		imgPhoto = (ImageView) view1Det.findViewById(R.id.img_photo);
		txtName = (TextView) view1Det.findViewById(R.id.txt_name);
		rating = (RatingBar) view1Det.findViewById(R.id.rating);
		txtPrice = (TextView) view1Det.findViewById(R.id.txt_price_value);
		txtDesc = (TextView) view1Det.findViewById(R.id.txt_bid_desc);
		txtDetails = (TextView) view1Det.findViewById(R.id.txt_details);
		imgCall = (ImageButton) view1Det.findViewById(R.id.image_call);
		imgChat = (ImageButton) view1Det.findViewById(R.id.image_chat);
		// Title, call and chat buttons stay hidden on this screen; the whole header stays hidden
		// until populateChatDetails shows it.
		layoutTitle.setVisibility(View.GONE);
		imgChat.setVisibility(View.GONE);
		imgCall.setVisibility(View.GONE);
		view1Det.setVisibility(View.GONE);
		View view2Det = view.findViewById(R.id.chat);

		imgSend = (ImageView) view2Det.findViewById(R.id.img_send_chat);
		edtTextToSend = (EditText) view2Det.findViewById(R.id.edt_send);
		chatTextScroll = (ScrollView) view2Det.findViewById(R.id.chatScroll);
		layoutScrollChild = (LinearLayout) view2Det
				.findViewById(R.id.scroll_child);
		listOfImages = new ArrayList<String>();
		imgSend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only input is ignored silently, with no toast and no request.
				if (edtTextToSend.getText().toString().trim().length() == 0) {
					return;
				}
				if (edtTextToSend.getText().length() <= 0
						&& edtTextToSend.getText().toString().isEmpty()) {
					CommonFunctions.toastShow(getActivity(),
							"Enter Text to Send", true);
				} else {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtTextToSend.getWindowToken(), 0);
					// The field must be non-null before execute, since
					// LongOperationPostChat.onPreExecute only builds and shows its dialog when the
					// field is already set.
					prgPostChat = new ProgressDialog(getActivity());
					// Adding and then removing one element leaves an empty list, so jsonfilesArray
					// is empty and buildJsonDataForpostChat sends "files" as an empty string; this
					// also drops any array left from an earlier image post.
					ArrayList<String> list = new ArrayList<String>();
					list.add("test");
					list.remove(0);
					// convert the arraylist to jsonArray
					jsonfilesArray = new JSONArray(list);
					new LongOperationPostChat().execute("");
				}
			}
		});
		imgSendPhoto = (ImageView) view2Det.findViewById(R.id.img_click_photo);
		imgSendPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDiloag();
			}
		});

		edtTextToSend.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// populateChatDetails turns focus off the text box, so a touch turns it back on
				// before the event passes on (returning false) and the box can take focus.
				edtTextToSend.setFocusableInTouchMode(true);
				return false;
			}
		});

		edtTextToSend
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// While typing, the header is hidden to give the chat room; when focus
						// leaves, it comes back only if a chat list is loaded.
						if (hasFocus) {
							view1Det.setVisibility(View.GONE);
						} else {
							if (chatList != null) {
								view1Det.setVisibility(View.VISIBLE);
							} else {
								view1Det.setVisibility(View.GONE);
							}
						}
					}
				});

		edtTextToSend.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's Send action is consumed; for other actions false is returned
				// so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					ArrayList<String> list = new ArrayList<String>();
					list.add("test");
					list.remove(0);
					// convert the arraylist to jsonArray
					jsonfilesArray = new JSONArray(list);
					InputMethodManager in = (InputMethodManager) getActivity()
							.getSystemService(
									getActivity().INPUT_METHOD_SERVICE);
					in.hideSoftInputFromWindow(v.getWindowToken(), 0);
					// An empty box only hides the keyboard, but the action still counts as
					// handled.
					if (edtTextToSend.getText().length() > 0) {
						prgPostChat = new ProgressDialog(getActivity());
						new LongOperationPostChat().execute("");
					}
					handled = true;
				}
				return handled;
			}
		});

		return view;
	}

	/**
	 * Builds one chat bubble row; callers pass true for bMsgFromOthers when the sender's phone
	 * matches this device's number, and that value selects the blue background, right-aligned
	 * message and left-aligned date.
	 */
	private View addMessageRow(String sDate, String sMessage,
			boolean bMsgFromOthers, String imgPath, Bitmap bm) {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.list_row_chat, null);

		LinearLayout chatLayout = (LinearLayout) v
				.findViewById(R.id.layout_chat_image);
		LinearLayout msgLayout = (LinearLayout) v.findViewById(R.id.ll_msg);
		LinearLayout dateTimeLayout = (LinearLayout) v
				.findViewById(R.id.ll_date_time);

		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView txtMessage = (TextView) v.findViewById(R.id.txt_msg);
		TextView txtDate = (TextView) v.findViewById(R.id.txt_date_time);

		ViewGroup.LayoutParams layoutParams = msgLayout.getLayoutParams();
		LinearLayout.LayoutParams castLayoutParams = (LinearLayout.LayoutParams) layoutParams;

		ViewGroup.LayoutParams layoutParams1 = dateTimeLayout
				.getLayoutParams();
		LinearLayout.LayoutParams castLayoutParams1 = (LinearLayout.LayoutParams) layoutParams1;

		chatLayout
				.setBackgroundDrawable(bMsgFromOthers ? getActivity()
						.getResources().getDrawable(R.drawable.chat_blue)
						: getActivity().getResources().getDrawable(
								R.drawable.chat_grey));

		if (bMsgFromOthers) {
			castLayoutParams.gravity = Gravity.RIGHT;
			castLayoutParams1.gravity = Gravity.LEFT;
		} else {
			castLayoutParams.gravity = Gravity.LEFT;
			castLayoutParams1.gravity = Gravity.RIGHT;
		}
		// A null or empty message leaves the message block as the layout defines it, which lets
		// image-only rows appear.
		if (sMessage != null && sMessage.length() > 0) {
			msgLayout.setVisibility(View.VISIBLE);
			txtMessage.setText(sMessage + keyCode);
		}
		img.setVisibility(View.GONE);
		// Only a path with a slash is treated as a server file: everything from the first slash on
		// is added to the server base address, so "uploads/a.png" loads "/a.png"; the second load
		// resizes to a 100 by 100 centre crop.
		if (imgPath != null && imgPath.length() > 0 && imgPath.length() > 0
				&& imgPath.contains("/")) {
			img.setVisibility(View.VISIBLE);
			String sActualPath = imgPath.substring(imgPath.indexOf("/"));
			Picasso.with(getActivity())
					.load("https://api.bidchat.example:8001" + sActualPath)
					.into(img);
			Picasso.with(getActivity())
					.load("https://api.bidchat.example:8001" + sActualPath)
					.resize(100, 100).centerCrop().into(img);
		}
		// A local bitmap is set directly on the image view, used for an image just posted before
		// the server copy is fetched.
		if (bm != null) {
			img.setVisibility(View.VISIBLE);
			img.setImageBitmap(bm);
		}
		txtDate.setText(sDate);
		return v;
	}

	/**
	 * Renders the first entry of the list only: header fields, peer device id, dates and every
	 * message in order; the earlier rows are removed first so a refresh does not duplicate
	 * bubbles.
	 */
	private void populateChatDetails(ArrayList<ChatMessageList> chatList) {
		if (chatList != null) {
			view1Det.setVisibility(View.VISIBLE);
			ArrayList<ChatMessage> commDetails = chatList.get(0)
					.getBidCommunications();

			String chatcodeOtherPerson = chatList.get(0).getJobId()
					.getuserId().getDeviceId();
			String chatcodeOtherPersonPhone = chatList.get(0).getJobId()
					.getuserId().getPhonenumber();
			String chatcodeCurrentPerson = chatList.get(0)
					.getServiceproviderId().getUserId().getDeviceId();
			String sChatServiceProviderPersonPhone = chatList.get(0)
					.getServiceproviderId().getUserId().getPhonenumber();
			// If this device's number matches the job owner's phone, the peer is the service
			// provider, so its device id is used; otherwise the job owner's device id is used.
			String myPhoneNo = AppController.getPhoneNumber();
			if (myPhoneNo.equalsIgnoreCase(chatcodeOtherPersonPhone))
				sDeviceId = chatcodeCurrentPerson;
			else
				sDeviceId = chatcodeOtherPerson;

			sBidId = String.valueOf(chatList.get(0).getId());
			txtName.setText(String.valueOf(chatList.get(0).getServiceproviderId().getUserId().getName()));
			rating.setRating(CommonFunctions.calculateRating(chatList.get(0).getServiceproviderId().getServiceProviderReviews()));
			txtPrice.setTextColor(getActivity().getResources().getColor(R.color.windhya_black));
			txtPrice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupee_sym, 0, 0, 0);
			txtPrice.setText(String.valueOf(chatList.get(0).getBidvalue()));

			sProfilePhoto = String.valueOf(chatList.get(0).getServiceproviderId().getUserId().getProfileimage());

			boolean bFlag = false;
			// A profile image path with a slash is loaded from the server as a rounded 100 by 100
			// crop; otherwise the launcher icon is shown with the same shape.
			if (sProfilePhoto != null && sProfilePhoto.length() > 0 && sProfilePhoto.contains("/")) {
				bFlag = true;
				String sActualPath = sProfilePhoto.substring(sProfilePhoto.indexOf("/"));
				Picasso.with(getActivity()).load("https://api.bidchat.example:8001" + sActualPath).into(imgPhoto);
				Picasso.with(getActivity()).load("https://api.bidchat.example:8001" + sActualPath)
						.transform(new RoundedTransformation(75, 4))
						.resize(100, 100)
						.centerCrop().into(imgPhoto);
			}
			if (!bFlag) {
				Picasso.with(getActivity()).load(R.drawable.ic_launcher)
						.transform(new RoundedTransformation(75, 4))
						.resize(100, 100).centerCrop()
						.into(imgPhoto);
			}

			// Any touch on the photo opens the vendor profile by service provider id and adds it
			// to the back stack; returning false lets the event continue.
			imgPhoto.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					FragmentTransaction transaction = getActivity()
							.getSupportFragmentManager()
							.beginTransaction();

					FrgVendorProfile fragment2 = FrgVendorProfile
							.newInstance(String.valueOf(chatList.get(0)
									.getServiceproviderId().getId()));

					transaction
							.replace(R.id.frame_container, fragment2,
									FrgVendorProfile.class.getSimpleName())
							.addToBackStack(FrgVendorProfile.class.getSimpleName())
							.commit();
					return false;
				}
			});

			String sTmpUpdateDate = chatList.get(0).getUpdatedat();
			// The update timestamp is split at "T": the date part is formatted and its day name
			// computed, and the remaining part is formatted as a time.
			if (sTmpUpdateDate != null && sTmpUpdateDate.contains("T")) {
				StringTokenizer st = new StringTokenizer(sTmpUpdateDate, "T");
				if (st.hasMoreTokens()) {
					String sDate = st.nextToken();
					sDateUpdate = CommonFunctions.parseDateToIndianFormat(sDate);
					sUpDateDay = CommonFunctions.getDay(sDate);
					sUpdateTime = CommonFunctions.formatTime(st.nextToken());
				}
			}

			String time = "", sDisplayTime = "";
			String sTmpDate = chatList.get(0).getCreatedat();
			String sVendorDate = chatList.get(0).getVendordate();

			// The vendor date is preferred over the creation date; in either case the date part
			// before "T" is formatted and the time part is cut at "+", so only the clock time
			// before the offset is shown.
			if (sVendorDate != null) {
				if (sVendorDate.length() > 0 && sVendorDate.contains("T")) {
					StringTokenizer st = new StringTokenizer(sVendorDate, "T");
					sDateBit = CommonFunctions.parseDateToIndianFormat(st.nextToken());
					time = st.nextToken();
				}

				if (time != null) {
					StringTokenizer st1 = new StringTokenizer(time, "+");

					// Check if there are more elements in the provided string.
					if (st1.hasMoreTokens()) {
						sDisplayTime = st1.nextToken();
					}
				}
			} else if (sTmpDate != null) {
				if (sTmpDate.length() > 0 && sTmpDate.contains("T")) {
					StringTokenizer st = new StringTokenizer(sTmpDate, "T");
					sDateBit = CommonFunctions.parseDateToIndianFormat(st.nextToken());
					time = st.nextToken();
				}

				if (time != null) {
					StringTokenizer st1 = new StringTokenizer(time, "+");
					// Check if there are more elements in the provided string.
					if (st1.hasMoreTokens()) {
						sDisplayTime = st1.nextToken();
					}
				}
			}
			// If neither date has a "T", both parts keep their earlier or empty values, so the
			// line may show just ", ".
			txtDetails.setText(sDateBit + ", " + sDisplayTime);
			txtDesc.setText(chatList.get(0).getDescription());

			String sCreatedDate, sSenderPhoneNumber, sMessage, sFileName;
			boolean bCheckUser;

			if (commDetails != null) {
				if (commDetails.size() > 0) {
					view1Det.setVisibility(View.VISIBLE);
					layoutScrollChild.removeAllViews();
					for (int com1 = 0; com1 < commDetails.size(); com1++) {
						bCheckUser = false;
						ChatMessage tmp = commDetails.get(com1);
						sCreatedDate = tmp.getCreatedat();
						sSenderPhoneNumber = tmp.getSender().getPhonenumber();
						sMessage = tmp.getMessage();
						sFileName = tmp.getFile();
						// A message counts as this user's only when the sender phone and creation
						// date are both present and the phone matches this device's number,
						// ignoring case.
						if (sSenderPhoneNumber != null
								&& sCreatedDate != null
								&& sSenderPhoneNumber
										.equalsIgnoreCase(AppController.getPhoneNumber())) {
							bCheckUser = true;
						}
						layoutScrollChild.addView(addMessageRow(
								CommonFunctions
										.chatMessageDateAndTimeDisplay(sCreatedDate),
								sMessage, bCheckUser, sFileName, null));
					}
				}
			}

		} else {
			view1Det.setVisibility(View.GONE);
		}
		// Focus is removed from the text box so the header, shown above, stays visible until the
		// user touches the box.
		edtTextToSend.setFocusable(false);
	}

	/**
	 * Fetches the thread again after a post and renders it; network errors map to progress codes
	 * that onProgressUpdate turns into toasts.
	 */
	private class LongOperationGetChat extends AsyncTask<String, Integer, String> {
	     
		@Override
		protected void onPreExecute() {
			
			// The dialog is only built when the field is non-null; the post task sets it to a
			// fresh dialog just before starting this task.
			if (prgGetChat != null) {
				prgGetChat = new ProgressDialog(getActivity());
				// Turn on animation
				prgGetChat.setIndeterminate(true);
				prgGetChat.setCancelable(false);
				prgGetChat.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				prgGetChat.show();
				prgGetChat.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
        protected String doInBackground(String... params) {
            
			// Catch order goes from the narrowest type to the broadest, because timeouts and
			// socket errors are kinds of IOException; each branch records the first error and
			// publishes its own code, from 1 to 4, or 0 for anything else.
			try {
				httpServerRequest();
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);// Connection time-out
				
			} catch (SocketException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2); // Server Error
			} catch (IOException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3); // IO Error
			} catch (JSONException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4); // JSON parsing error
			} catch (Exception e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";
        }
		     

        @Override
        protected void onProgressUpdate(Integer... arrMsg) {
            
        	// Code 0 shows nothing; codes 1 to 3 show the same retry message; code 4 is silent;
        	// code 5 clears the "MyPref" preferences and restarts ActMain as a new task with the
        	// old one cleared.
        	if(arrMsg[0] != 0)
			{
				if(arrMsg[0] == 1)
				{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				}
				else if(arrMsg[0] == 2)
				{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				}
				else if(arrMsg[0] == 3)
				{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				}
				else if(arrMsg[0] == 4)
				{
					// JSON parsing errors are not shown
				}
				else if(arrMsg[0] == 5)
				{
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity().getApplicationContext()
							.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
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
        	
        	// Renders whatever chatList now holds, either the fresh server data or, if the request
        	// failed or was refused, the previous list.
        	if (chatList != null && chatList.size() > 0) {
				populateChatDetails(chatList);
			}
			if (prgGetChat != null && prgGetChat.isShowing()) {
				prgGetChat.dismiss();
			}
			
        }

        private void httpServerRequest() throws Exception
		{
				try {
				
				String result = null;
				// The request is keyed by sBidId, which the post task has just updated from the
				// server response.
				String sUrl = "https://api.bidchat.example:8001/getChat/" + sBidId;
				result = CommonFunctions.getRequestNoPayload(sUrl);
				
				Gson gson = new Gson();
				chat = gson.fromJson(result, ChatResponse.class);
				// chatList is replaced only when status is "true" and message is "done", both
				// ignoring case; any other answer keeps the old list.
				if (chat.getStatus().equalsIgnoreCase("true") && chat.getMessage().equalsIgnoreCase("done")) {					
					chatList = chat.getData();
				}
				return;
			}  catch (Exception e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				// The exception is rethrown so doInBackground can map its type to a progress code.
				throw e;
			}
		}

	}

	/**
	 * Posts the text in the box together with jsonfilesArray; on a "sent" reply it clears the box
	 * and starts a refresh through LongOperationGetChat.
	 */
	private class LongOperationPostChat extends
			AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			if (prgPostChat != null) {
				prgPostChat = new ProgressDialog(getActivity());
				// Turn on animation
				prgPostChat.setIndeterminate(true);
				prgPostChat.setCancelable(false);
				prgPostChat.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				prgPostChat.show();
				prgPostChat.setContentView(R.layout.prg_dialog_one);
			}
		}

		@Override
		protected String doInBackground(String... params) {

			// Cleared first so a failed request leaves no "sent" from an earlier post for
			// onPostExecute to act on.
			sMessage = "";
			try {
				String sUrl = "https://api.bidchat.example:8001/postChat/";
				getRequest(sUrl);
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(1);// Connection time-out
				
			} catch (SocketException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(2); // Server Error
			} catch (IOException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(3); // IO Error
			} catch (JSONException e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(4); // JSON parsing error
			} catch (Exception e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";
		}

		/**
		 * Same code-to-message mapping as the fetch task.
		 */
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			if(arrMsg[0] != 0)
			{
				if(arrMsg[0] == 1)
				{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				}
				else if(arrMsg[0] == 2)
				{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				}
				else if(arrMsg[0] == 3)
				{
					CommonFunctions.toastShow(getActivity(), getResources().getString(R.string.connDelayTryAgainLater), true);
				}
				else if(arrMsg[0] == 4)
				{
					// JSON parsing errors are not shown
				}
				else if(arrMsg[0] == 5)
				{
					Intent i = new Intent(getActivity(), ActMain.class);
					SharedPreferences pref = getActivity().getApplicationContext()
							.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.clear();
					editor.commit();

					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
				}
			}
		}

		private void getRequest(String sUrl) throws Exception {

			try {

				String result = null;

				// The text is read and trimmed here while the request body is built, so edits made
				// after Send but before this point are what gets sent.
				result = CommonFunctions.postRequestWithPayload(sUrl,
						buildJsonDataForpostChat(sBidId, sJobId, edtTextToSend
								.getText().toString().trim(), jsonfilesArray));
	
				JSONObject responseArray = new JSONObject(result);
				sStatus = responseArray.getString("status");
				sMessage = responseArray.getString("message");
				// getString throws if any of the three keys is missing, and that failure reaches
				// doInBackground as a JSONException.
				sBidId = responseArray.getString("BidId");

			} catch (Exception e) {
				e.printStackTrace();
				if(!isErr)
				{
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				throw e;
			}
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(String result) {
					
			if (sMessage != null && sMessage.equalsIgnoreCase("sent")) {
				String sMsgDate = CommonFunctions
						.chatMessageCurrentDateAndTimeDisplay();
				// A local bubble is only added when currBm is set, which means image posts; text
				// messages appear once the refresh that follows redraws the thread.
				if (sMsgDate != null && edtTextToSend.getText().toString() != null && currBm != null) {
					layoutScrollChild.addView(addMessageRow("Today, "
							+ CommonFunctions
									.chatMessageCurrentDateAndTimeDisplay(),
							edtTextToSend.getText().toString(), true, "",
							currBm));
				}
				currBm = null;
				edtTextToSend.setText("");
				// The refresh task needs a non-null dialog field to show its spinner, so one is
				// created just before execute.
				prgGetChat = new ProgressDialog(getActivity());
				new LongOperationGetChat().execute("");
				CommonFunctions.toastShow(getActivity(), "Chat sent", true);
			}
			
			if (prgPostChat != null && prgPostChat.isShowing()) {
				prgPostChat.dismiss();
			}
	
		}
	
	}

	/**
	 * Builds the post body with keys deviceid, bid_id, job_id, message and files; a null or empty
	 * files array is sent as an empty string and any other array as a JSON array.
	 */
	private String buildJsonDataForpostChat(String sChatBidId,
			String sChatJobId, String sChatMessage, JSONArray filesJsonArray)
			throws Exception {

		JSONObject postChatObj = new JSONObject();

		try {
			postChatObj.put("deviceid", sDeviceId);
			postChatObj.put("bid_id", sChatBidId);
			postChatObj.put("job_id", sChatJobId);
			postChatObj.put("message", sChatMessage);
			if (filesJsonArray == null || filesJsonArray.length() == 0) {
				postChatObj.put("files", "");
			} else {
				postChatObj.put("files", filesJsonArray);
			}

			return postChatObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
			if(!isErr)
			{
				errMsg = e.getLocalizedMessage();
				isErr = true;
			}
			throw e;
		}

	}

	public void showDiloag() {
		Dialog dialog = new Dialog(getActivity());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Item index 0 opens the gallery picker and index 1 the camera; the chosen request code is
		// returned to onActivityResult.
		String[] imageSource = { "Gallery", "Camera" };
		// set title
		builder.setTitle("Choose Image Source");

		// chat image on click event
		builder.setItems(imageSource, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case 0:
					// fetching image from gallery
					Intent galleryIntent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(galleryIntent,
							ACTION_REQUEST_GALLERY);
					break;

				case 1:
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					startActivityForResult(intent, ACTION_REQUEST_CAMERA);
					break;
				}
			}
		});
		builder.show();
		dialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bmObj = null;
		// Cancelled or failed picks do nothing; only RESULT_OK results go on to be decoded and
		// posted.
		if (resultCode == getActivity().RESULT_OK) {
			if (requestCode == ACTION_REQUEST_GALLERY) {

				// Get the Image from data

				Uri selectedImageUri = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Get the cursor
				Cursor cursor = getActivity().getContentResolver().query(
						selectedImageUri, filePathColumn, null, null, null);
				String imgDecodableString = null;
				if (cursor != null) {
					try {
						// Move to first row; a missing row or column gives no path
						if (cursor.moveToFirst()) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							if (columnIndex != -1)
								imgDecodableString = cursor.getString(columnIndex);
						}
					} finally {
						cursor.close();
					}
				}
				// Decode a downscaled bitmap from the file path
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 8 decodes one pixel in eight on each side, so a 4000 by 3000
				// photo becomes 500 by 375.
				options.inSampleSize = 8;
				if (imgDecodableString != null)
					bmObj = BitmapFactory.decodeFile(imgDecodableString, options);
				if (bmObj != null) {
					try {
						postImageChat(bmObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == ACTION_REQUEST_CAMERA) {
				// The camera result's "data" extra holds a small bitmap, which is posted as it is.
				Bitmap photo = (Bitmap) data.getExtras().get("data");
				if (photo != null) {
					try {
						postImageChat(photo);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	/**
	 * Scales the image to 300 by 300 without keeping its aspect ratio, Base64-encodes it, names it
	 * from the current date and time with ".png", wraps it as the single entry of jsonfilesArray
	 * and starts the post; any text in the box goes out with it.
	 */
	private void postImageChat(Bitmap bmpTmp) throws Exception {
		// Kept before the request starts so the post task's onPostExecute can add a local bubble
		// when the server answers "sent".
		currBm = bmpTmp;
		String encodedPortfolioImg = CommonFunctions.getEncoded64ImageStringFromBitmap(Bitmap.createScaledBitmap(bmpTmp, 300, 300, true));
		String name = CommonFunctions.getCurrentDateTimeAsFileName()+ ".png";
		
		jsonfilesArray = new JSONArray();
		JSONObject filesJsonObject = new JSONObject();
		filesJsonObject.put("content", encodedPortfolioImg);
		filesJsonObject.put("name", name);
		jsonfilesArray.put(filesJsonObject);
		prgPostChat = new ProgressDialog(getActivity());
		new LongOperationPostChat().execute("");
	}

}
