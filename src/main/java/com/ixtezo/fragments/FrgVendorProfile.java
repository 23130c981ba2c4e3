/*
 * Shows one service provider's profile as four tabs (about, details, pictures, testimonials),
 * which are included layouts switched on and off by visibility. newInstance stores the provider id
 * in the arguments, and onCreate reads it back. onResume restores the tab that was selected and
 * then starts LongOperation. That task fetches the provider's JSON on a worker thread into this
 * fragment's fields; onPostExecute then copies those fields into the views and builds the proof
 * rows, the portfolio grid and the review blocks. The views must be looked up in onCreateView
 * before onActivityCreated attaches listeners and before any tab method runs. Load-once flags keep
 * the dynamic views from being added again on later resumes.
 */
package com.ixtezo.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixtezo.R;
import com.ixtezo.activities.ActMapVendorProfile;
import com.ixtezo.adapters.AdptProfileGallery;
import com.ixtezo.utils.CommonFunctions;
import com.ixtezo.utils.DlgUniversalError;
import com.ixtezo.utils.RoundedTransformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four tab buttons and the map row, and onClick dispatches
 * on the view id.
 */
public class FrgVendorProfile extends Fragment implements View.OnClickListener {
	Button btnAboutId;
	Button btnDetailsId;
	Button btnPitchuresId;
	Button btnTestimonialsId;
	LinearLayout rootAbout;
	LinearLayout rootDetails;
	LinearLayout rootPitchures;
	LinearLayout rootTestimonials;
	View inclVendorProfileAbout;
	View inclVendorProfileDetails;
	View inclVendorProfilePitchures;
	View inclVendorProfileTestimonials;
	TextView txtUserNameId;
	ImageView imgProfileId;
	ImageView imgPortfolioId;
	TextView txtYearsOfExpId;
	TextView txtAgeId;
	TextView txtLocalityOfWorkId;
	TextView txtLanguagesId;
	TextView txtAssociatedCompanyId;
	TextView txtAddressId;
	LinearLayout adrrProofContainer;
	LinearLayout imgGps;
	TextView txtPerDayId1, txtPerHrId1;
	TextView txtRateChartId1;
	ImageView imgPerDayId1, imgPerHrId1;
	TextView tagIdProofId;
	LinearLayout nonLoadingId;
	TableRow tableRowIdProofs;

	TextView aboutmeId, categoryId;
	ListView lstReviews;
	RatingBar rtngId;
	/**
	 * Written by the background parse with one map per review, keyed reviewBy, timliness, skills,
	 * professional and review, each holding the raw string from the response; read by
	 * createDynamicViewsForReviews.
	 */
	ArrayList<HashMap<String, String>> ArrReviews;
	/**
	 * Maps with the keys "file" and "proofId", one per identity proof; replaced in onPreExecute
	 * and again during parsing, then read on the UI thread by createDynamicRow.
	 */
	ArrayList<HashMap<String, String>> collProof;
	HashMap<String, String> mapProof;
	HashMap<String, String> mapReviews;
	AdptProfileGallery mCustomPagerAdapter;
	/**
	 * Static and private, so it is shared by every instance of this class; each writer first
	 * checks isErr, and nothing in the class sets isErr back to false, so only the first failure's
	 * message is ever kept.
	 */
	private static String errMsg = null;
	private static boolean isErr = false;
	Dialog dialog = null;
	/**
	 * Set true as soon as the response parses as a JSON object and false by either catch in
	 * doInBackground; onPostExecute uses it to choose between the error dialog and filling the
	 * views.
	 */
	boolean isDataAvailable = false;
	/**
	 * Kept on the fragment instance rather than in the view, so the About tab is forced only on
	 * the first resume of this instance.
	 */
	boolean isFirstTimeLoaded = false;
	/**
	 * Guards the proof rows: once they are added, later fetches only change the visibility of
	 * their container and do not append a second set.
	 */
	boolean isDynmAddrLoaded = false;
	boolean isPortfolioImagesAvailable = false;
	List<String> imgList;
	String profileImage;
	String portfolioImage;
	String name;
	String phoneModel;
	String associatedCompany;
	String languagesSpoken;
	String locality;
	String address;
	String city;
	String aboutme;
	String categoriesTogether;
	/**
	 * These numeric fields default to 0, and onPostExecute shows any of them that is 0 as N/A;
	 * failed reads are reset to 0 through onProgressUpdate.
	 */
	int age;
	int experience;
	int hourleyRate;
	int dailyRate;
	int jobs;
	/**
	 * The average star score over all reviews, where each review contributes the mean of its three
	 * scores; it feeds the header rating bar.
	 */
	float reviews;
	/**
	 * A value of 0 in either coordinate means no location, and the map click does nothing in that
	 * case.
	 */
	double latitude;
	double longitude;
	/**
	 * These three flags record the selected tab for onResume; the testimonials tab is encoded as
	 * all three false.
	 */
	boolean isAboutOnResume = false;
	boolean isDetailsOnResume = false;
	boolean isPitchuresOnResume = false;
	TableRow tableRowAge;
	TableRow tableRowYearsOfExperience;
	TextView txtDefaultMsgId;
	boolean isReviewAvailable = false;
	boolean isdynamicPortfolioLoaded = false;
	boolean isdynamicReviewsLoaded = false;
	private ProgressDialog prg;
	/**
	 * The provider id taken from the arguments; LongOperation appends it to the details URL when
	 * the task object is created.
	 */
	String id;

	/**
	 * Use this factory rather than the bare constructor: onCreate reads "id" from getArguments(),
	 * which returns null for a fragment created without arguments, and that would throw a
	 * NullPointerException.
	 */
	public static FrgVendorProfile newInstance(String param1) {
		FrgVendorProfile fragment = new FrgVendorProfile();
		Bundle args = new Bundle();
		args.putString("id", param1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework needs a public no-argument constructor to re-create the fragment after a
	 * configuration change or process death; the arguments bundle is restored for it, so id is
	 * still available.
	 */
	public FrgVendorProfile() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getArguments().getString("id");
	}

	/**
	 * Returns a listener bound to one ImageView that shows whatever drawable the view holds at
	 * click time in a dialog; if Picasso has not finished loading, that is still the placeholder
	 * or nothing. Each click replaces the shared dialog field.
	 */
	View.OnClickListener getOnClickShowImage(final ImageView image) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
				CommonFunctions.ShowImageInDialog(getActivity(), dialog, image.getDrawable());

			}
		};

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		rootView = inflater.inflate(R.layout.frg_vendor_profile, container,
				false);
		// The view fields are assigned here, so setAllOnClickListeners in onActivityCreated and
		// the tab methods in onResume can rely on them being non-null.
		findViewsById(rootView);

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This has to run after onCreateView, because the buttons it wires are only found there.
		setAllOnClickListeners();
		prg=new ProgressDialog(getActivity());
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.screenname_profile));

		// On the first resume the About tab is selected. On later resumes the saved flags pick the
		// tab instead.
		if (!isFirstTimeLoaded)
			WhenFirstTimeTheScreenIsLoaded();
		// Re-applies the tab that was chosen before. When all three flags are false
		// (testimonials), no branch matches and the included layouts keep their current
		// visibility.
		if (isAboutOnResume && isDetailsOnResume == false
				&& isPitchuresOnResume == false) {
			WhenAboutTabIsClicked();
		} else if (isAboutOnResume == false && isDetailsOnResume == true
				&& isPitchuresOnResume == false) {
			WhenDetailsTabIsClicked();
		} else if (isAboutOnResume == false && isDetailsOnResume == false
				&& isPitchuresOnResume == true) {
			WhenPitchuresTabIsClicked();
		}
		// The fetch runs on every resume, not only the first. Text views are simply overwritten,
		// and the load-once flags stop the dynamic rows, grid and reviews from being duplicated.
		if (CommonFunctions.isOnline(getActivity())) {
			// The string argument is never read by doInBackground.
			new LongOperation().execute("");
		} else
			DlgUniversalError
					.dlgTryAgain(getActivity(), getResources()
							.getString(R.string.noInternetConnectivity),getFragmentManager().beginTransaction());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAboutId:
			WhenAboutTabIsClicked();
			break;

		case R.id.btnDetailsId:
			WhenDetailsTabIsClicked();
			break;

		case R.id.btnPitchuresId:
			WhenPitchuresTabIsClicked();
			break;

		case R.id.btnTestimonialsId:
			WhenTestimonialsTabIsClicked();
			break;
		case R.id.imgGps:
			// Both coordinates must be nonzero before the map opens, because the parse stores 0
			// when a coordinate is missing.
			if (latitude != 0 && longitude != 0) {
				if (CommonFunctions.isOnline(getActivity())) {
					Intent i = new Intent(getActivity(),
							ActMapVendorProfile.class);
					// The coordinates travel as strings built by concatenation, so a latitude of
					// 12.97 is sent as "12.97" under the key usrLat.
					i.putExtra("usrLat", "" + latitude);
					i.putExtra("usrLng", "" + longitude);
					// The map activity is started with FLAG_ACTIVITY_NEW_TASK from the host
					// activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(i);
				} else
					DlgUniversalError.dlgTryAgain(getActivity(), getResources()
							.getString(R.string.noInternetConnectivity),getFragmentManager().beginTransaction());

			}
			break;

		default:
			break;
		}

	}

 	/**
 	 * Builds one horizontal row for the proof at index i of collProof, with its label on the left
 	 * and a tappable 300x300 thumbnail on the right, and appends that row to adrrProofContainer.
 	 * Any exception is printed, recorded in errMsg if it is the first error, and rethrown, so the
 	 * catch in onPostExecute shows the connection dialog. The index must be valid and the proof
 	 * container must already have been found.
 	 */
 	public void createDynamicRow(int i) throws Exception {
		try {
			final HashMap<String, String> lclMap = collProof.get(i);
			LinearLayout maincontainer = new LinearLayout(getActivity());
			LinearLayout.LayoutParams lparamsMainContainer = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			maincontainer.setLayoutParams(lparamsMainContainer);
			maincontainer.setOrientation(LinearLayout.HORIZONTAL);
			maincontainer.setPadding(1, 1, 1, 1);
			maincontainer.setGravity(Gravity.CENTER);

			// -------------------------------------------
			TextView proofname = new TextView(getActivity());
			LinearLayout.LayoutParams proofnameParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);
			// The label takes weight 0.4 of the row, and the image keeps its wrapped size.
			proofname.setLayoutParams(proofnameParams);
			proofname.setPadding(0, 0, 0, 0);
			proofname.setText(lclMap.get("proofId"));
			// -------------------------------------------

			ImageView proofImage = new ImageView(getActivity());
			LinearLayout.LayoutParams imageviewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			proofImage.setLayoutParams(imageviewParams);
			// A tap enlarges the thumbnail's current drawable in a dialog.
			proofImage.setOnClickListener(getOnClickShowImage(proofImage));
			// A file value that is non-empty and not the literal text "null" is treated as a
			// server path. Anything else gets the placeholder image.
			if (!"".equals(lclMap.get("file").toString())
					&& lclMap.get("file").toString().length() != 0
					&& lclMap.get("file").toString() != null
					&& !"null".equals(lclMap.get("file").toString())) {

				// The server base address is joined to the stored path after a fixed leading
				// folder prefix is removed. For example, prefix plus "uploads/p.jpg" becomes base
				// plus "uploads/p.jpg".
				String finalImg = "https://api.tasknest.example:8001/"
						+ lclMap.get("file").toString()
								.replace("Tasknestapp/", "");

				Picasso.with(getActivity()).load(finalImg).resize(300, 300)
						.into(proofImage);
			} else {
				String finalImg = "https://api.tasknest.example:8001/"
						+ lclMap.get("file").toString()
								.replace("Tasknestapp/", "");

				// The placeholder is used so every proof still shows a tappable image.
				Picasso.with(getActivity()).load(R.drawable.no_profile_image)
						.resize(300, 300).into(proofImage);
			}
			// The label is added before the image, so the name always appears on the left.
			maincontainer.addView(proofname);
			maincontainer.addView(proofImage);
			adrrProofContainer.addView(maincontainer);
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
 	 * Lays the portfolio images out two per row inside linPortfolioId, which is looked up through
 	 * the activity, so the fragment's view must already be attached. The flag is set first, so the
 	 * grid is not attempted again even if this call fails partway through. cnt counts the images
 	 * in the current row. With three images, images 0 and 1 fill the first row, which is added
 	 * when cnt reaches 2; image 2 starts a new row, which is added because it is the last index.
 	 * An empty list adds no rows at all.
 	 */
 	public void createDynamicViewsForPortfolio(List<String> imgList) {
		isdynamicPortfolioLoaded = true;
		int cnt = 0;
		TableLayout lytPortfolio = (TableLayout) getActivity().findViewById(R.id.linPortfolioId);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 5, 5, 5);
		lytPortfolio.setLayoutParams(lp);
		LinearLayout trN = new LinearLayout(getActivity());
		trN.setOrientation(LinearLayout.HORIZONTAL);
		trN.setLayoutParams(new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT));
		// One ImageView per list entry, created and stored by index.
		ImageView[] portfolioImages = new ImageView[imgList.size()];

		// images are laid out two per row
		for (int i = 0; i < imgList.size(); i++) {
			if (cnt == 0 || cnt == 1) {
				portfolioImages[i] = new ImageView(getActivity());
				portfolioImages[i].setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
				// A lone image keeps its wrapped width. When there are several images, weight 1
				// makes the two images in a row share its width equally.
				if (imgList.size() == 1) {
					LinearLayout.LayoutParams lpe = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lpe.setMargins(2, 2, 2, 2);
					portfolioImages[i].setLayoutParams(lpe);
				} else {
					LinearLayout.LayoutParams lpe = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
					lpe.setMargins(2, 2, 2, 2);
					portfolioImages[i].setLayoutParams(lpe);
				}
				// FIT_XY stretches each 200x200 bitmap to fill the view's bounds.
				portfolioImages[i].setScaleType(ImageView.ScaleType.FIT_XY);
				// A null or empty path gets the placeholder, so the grid keeps its two-per-row
				// shape.
				if (imgList.get(i) != null && !imgList.get(i).equals("")
						&& imgList.get(i).length() != 0) {
					String finalImg = "https://api.tasknest.example:8001/"
							+ imgList.get(i).replace("Tasknestapp/", "");

					Picasso.with(getActivity()).load(finalImg).resize(200, 200)
							.into(portfolioImages[i]);
				} else {
					Picasso.with(getActivity())
							.load(R.drawable.no_profile_image).resize(200, 200)
							.into(portfolioImages[i]);
				}

				trN.addView(portfolioImages[i]);
				// Every image shares onclicklistener, which enlarges the clicked image.
				portfolioImages[i].setOnClickListener(onclicklistener);
			}

			cnt++;
			// A full row of two is added to the table, and a fresh row is started for the next
			// pair.
			if (cnt == 2) {
				lytPortfolio.addView(trN);
				cnt = 0;
				trN = new LinearLayout(getActivity());
				trN.setOrientation(LinearLayout.HORIZONTAL);
				trN.setLayoutParams(new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT,
						TableLayout.LayoutParams.WRAP_CONTENT));
			} else {
				// When the count is odd, the last image sits alone in its row, which is added here
				// because no second image will fill it.
				if (i == imgList.size() - 1) {
					lytPortfolio.addView(trN);
					cnt = 0;
					trN = new LinearLayout(getActivity());
					trN.setOrientation(LinearLayout.HORIZONTAL);
					trN.setLayoutParams(new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}
	}

	/**
	 * For each review, appends to lytReviews a bold name row, three rows of labelled five-star
	 * small rating bars (professional, skills, timeliness), a comment row, and three
	 * one-pixel-high views that form a separator with a black line in the middle. Scores are
	 * parsed with Float.valueOf, so non-numeric text throws, and the catch in onPostExecute turns
	 * that into the error dialog. The flag is set first, so reviews are rendered at most once per
	 * fragment instance.
	 */
	public void createDynamicViewsForReviews(ArrayList<HashMap<String, String>> ArrReviews) {
		isdynamicReviewsLoaded = true;
		TableLayout lytReviews = (TableLayout) getActivity().findViewById(R.id.lytReviews);
		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 5, 5, 5);
		lytReviews.setLayoutParams(lp);
		for (int i = 0; i < ArrReviews.size(); i++) {

			HashMap<String, String> mapReviews = ArrReviews.get(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// This single params object, with a 60-pixel left indent, is reused for all three
			// rating bars and the comment text of this review.
			layoutParams.setMargins(60, 0, 0, 0);

			// -----------NAME---------------
			TableRow trN = new TableRow(getActivity());
			trN.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			TextView txtName = new TextView(getActivity());
			txtName.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			float myTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getActivity().getResources().getDisplayMetrics());
			txtName.setTypeface(null, Typeface.BOLD);
			txtName.setTextSize(myTextSize);

			// A missing or empty reviewer name, or the text "null", falls back to a fixed label,
			// so the name row is never blank.
			if(mapReviews.get("reviewBy")!=null && !"".equals(mapReviews.get("reviewBy")) && !"null".equals(mapReviews.get("reviewBy")) && !mapReviews.get("reviewBy").isEmpty())
				txtName.setText(mapReviews.get("reviewBy"));
			else
				txtName.setText("Tasknest");

			trN.addView(txtName);
			lytReviews.addView(trN);
			// --------------PROFESSIONAL--------------
			TableRow trP = new TableRow(getActivity());
			trP.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			LinearLayout linProff = new LinearLayout(getActivity());
			linProff.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			linProff.setOrientation(LinearLayout.VERTICAL);

			RatingBar bProff = new RatingBar(getActivity(), null,
					android.R.attr.ratingBarStyleSmall);
			bProff.setNumStars(5);
			bProff.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView tvProff = new TextView(getActivity());
			tvProff.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			tvProff.setTypeface(null, Typeface.BOLD);
			tvProff.setText(getActivity().getResources().getString(R.string.str_c_vendorprofile_professional));

			// A score such as "4.5" fills four and a half of the five stars.
			if (mapReviews.get("professional") != null && !mapReviews.get("professional").isEmpty() && !"null".equals(mapReviews.get("professional"))) {
				bProff.setRating(Float.valueOf(mapReviews.get("professional")));
				linProff.addView(bProff, layoutParams);
			} else {
				// A missing score still adds a bar set to 0 stars, so the three rating rows stay
				// aligned across reviews.
				bProff.setRating(0f);
				linProff.addView(bProff, layoutParams);
			}
			trP.addView(tvProff);
			trP.addView(linProff);
			lytReviews.addView(trP);

			// ----------SKILLS----------------

			TableRow trS = new TableRow(getActivity());
			trS.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			LinearLayout linSkills = new LinearLayout(getActivity());
			linSkills.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			linSkills.setOrientation(LinearLayout.VERTICAL);

			RatingBar bSkills = new RatingBar(getActivity(), null,
					android.R.attr.ratingBarStyleSmall);
			bSkills.setNumStars(5);
			bSkills.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			TextView tvSkills = new TextView(getActivity());
			tvSkills.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			tvSkills.setTypeface(null, Typeface.BOLD);
			tvSkills.setText(getActivity().getResources().getString(R.string.str_c_vendorprofile_skills));
			if (mapReviews.get("skills") != null && !mapReviews.get("skills").isEmpty() && !"null".equals(mapReviews.get("skills"))) {
				bSkills.setRating(Float.valueOf(mapReviews.get("skills")));
				linSkills.addView(bSkills, layoutParams);
			} else {
				bSkills.setRating(0f);
				linSkills.addView(bSkills, layoutParams);
			}
			trS.addView(tvSkills);
			trS.addView(linSkills);
			lytReviews.addView(trS);

			// ---------------ON TIME-----------------------

			TableRow trT = new TableRow(getActivity());
			trT.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			LinearLayout linOnTime = new LinearLayout(getActivity());
			linOnTime.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			linOnTime.setOrientation(LinearLayout.VERTICAL);
			RatingBar bOnTime = new RatingBar(getActivity(), null,
					android.R.attr.ratingBarStyleSmall);
			bOnTime.setNumStars(5);
			bOnTime.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			TextView tvOnTime = new TextView(getActivity());

			tvOnTime.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			tvOnTime.setTypeface(null, Typeface.BOLD);
			tvOnTime.setText(getActivity().getResources().getString(R.string.str_c_vendorprofile_timliness));
			if (mapReviews.get("timliness") != null && !mapReviews.get("timliness").isEmpty() && !"null".equals(mapReviews.get("timliness"))) {
				bOnTime.setRating(Float.valueOf(mapReviews.get("timliness")));
				linOnTime.addView(bOnTime, layoutParams);
			} else {
				bOnTime.setRating(0f);
				linOnTime.addView(bOnTime, layoutParams);
			}
			trT.addView(tvOnTime);
			trT.addView(linOnTime);
			lytReviews.addView(trT);

			// ------------------------------------------------------------------------------------------------------
			TableRow trC = new TableRow(getActivity());
			trC.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			LinearLayout linComm = new LinearLayout(getActivity());
			linComm.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			linComm.setOrientation(LinearLayout.VERTICAL);
			TextView bComm = new TextView (getActivity());
			bComm.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			bComm.setTypeface(null, Typeface.BOLD);
			bComm.setText(getActivity().getResources().getString(R.string.str_c_vendorprofile_comments));
			TextView tvComm = new TextView(getActivity());
			tvComm.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			// Without comment text, the heading and its container are hidden, but the row is still
			// added to the table.
			if (mapReviews.get("review") != null && !mapReviews.get("review").isEmpty() && !"null".equals(mapReviews.get("review"))) {
				tvComm.setText(mapReviews.get("review"));
				linComm.addView(tvComm, layoutParams);
			} else {
				bComm.setVisibility(View.GONE);
				linComm.setVisibility(View.GONE);
			}
			trC.addView(bComm);
			trC.addView(linComm);
			lytReviews.addView(trC);

			// --------------------------------------------------------------------------
			// this is the line seperator
			TextView tvLineSpaceAbove = new TextView(getActivity());
			// A blank one-pixel-high view gives spacing above the line.
			tvLineSpaceAbove.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 1));
			TableLayout.LayoutParams lp3 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
			lp3.setMargins(0, 5, 0, 0);
			lytReviews.addView(tvLineSpaceAbove);
			// ------------------'line'-------------------
			TextView tvLine = new TextView(getActivity());
			// The separator itself is a one-pixel-high view filled with a black colour resource.
			tvLine.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,1));
			tvLine.setBackgroundColor(getActivity().getResources().getColor(R.color.windhya_black));
			lytReviews.addView(tvLine);
			// --------------'line'--------------
			TextView tvLineSpaceBelow = new TextView(getActivity());
			tvLineSpaceBelow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, 1));
			TableLayout.LayoutParams lp4 = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
			lp4.setMargins(0, 0, 0, 5);
			lytReviews.addView(tvLineSpaceBelow);

		}
	}

	/**
	 * A single listener shared by every portfolio image. It casts the clicked view to ImageView,
	 * so it must only be attached to ImageViews.
	 */
	View.OnClickListener onclicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null) {
				dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);
				ImageView ref = (ImageView) v;
				CommonFunctions.ShowImageInDialog(getActivity(), dialog, ref.getDrawable());
			}
		}
	};

	/**
	 * Selects the pictures tab: it sets the resume flags, shows only the pictures layout, and
	 * gives only its button the selected background and text colour.
	 */
	private void WhenPitchuresTabIsClicked() {
		isAboutOnResume = false;
		isDetailsOnResume = false;
		isPitchuresOnResume = true;
		inclVendorProfileAbout.setVisibility(View.GONE);
		inclVendorProfileDetails.setVisibility(View.GONE);
		inclVendorProfilePitchures.setVisibility(View.VISIBLE);
		inclVendorProfileTestimonials.setVisibility(View.GONE);
		btnAboutId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnDetailsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnPitchuresId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_selected);
		btnTestimonialsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnAboutId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnDetailsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnPitchuresId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_selected));
		btnTestimonialsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
	}

	/**
	 * Selects the details tab in the same way, so that onResume can restore it later.
	 */
	private void WhenDetailsTabIsClicked() {
		isAboutOnResume = false;
		isDetailsOnResume = true;
		isPitchuresOnResume = false;
		inclVendorProfileAbout.setVisibility(View.GONE);
		inclVendorProfileDetails.setVisibility(View.VISIBLE);
		inclVendorProfilePitchures.setVisibility(View.GONE);
		inclVendorProfileTestimonials.setVisibility(View.GONE);
		btnAboutId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnDetailsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_selected);
		btnPitchuresId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnTestimonialsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnAboutId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnDetailsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_selected));
		btnPitchuresId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnTestimonialsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
	}

	/**
	 * Selects the about tab and sets its flag, so that onResume re-selects it later.
	 */
	private void WhenAboutTabIsClicked() {
		isAboutOnResume = true;
		isDetailsOnResume = false;
		isPitchuresOnResume = false;
		inclVendorProfileAbout.setVisibility(View.VISIBLE);
		inclVendorProfileDetails.setVisibility(View.GONE);
		inclVendorProfilePitchures.setVisibility(View.GONE);
		inclVendorProfileTestimonials.setVisibility(View.GONE);
		btnAboutId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_selected);
		btnDetailsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnPitchuresId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnTestimonialsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnAboutId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_selected));
		btnDetailsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnPitchuresId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnTestimonialsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
	}

	/**
	 * Clears all three resume flags, which is how the testimonials tab is remembered; onResume
	 * then leaves the layouts untouched.
	 */
	private void WhenTestimonialsTabIsClicked() {
		isAboutOnResume = false;
		isDetailsOnResume = false;
		isPitchuresOnResume = false;
		inclVendorProfileAbout.setVisibility(View.GONE);
		inclVendorProfileDetails.setVisibility(View.GONE);
		inclVendorProfilePitchures.setVisibility(View.GONE);
		inclVendorProfileTestimonials.setVisibility(View.VISIBLE);
		
		
		
		btnAboutId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnDetailsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnPitchuresId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnTestimonialsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_selected);
		btnAboutId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnDetailsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnPitchuresId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnTestimonialsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_selected));
	}

	/**
	 * Applies the same state as the about tab and also marks the first load as done, so this runs
	 * only once per fragment instance.
	 */
	private void WhenFirstTimeTheScreenIsLoaded() {
		isFirstTimeLoaded = true;
		isAboutOnResume = true;
		isDetailsOnResume = false;
		isPitchuresOnResume = false;
		inclVendorProfileAbout.setVisibility(View.VISIBLE);
		inclVendorProfileDetails.setVisibility(View.GONE);
		inclVendorProfilePitchures.setVisibility(View.GONE);
		inclVendorProfileTestimonials.setVisibility(View.GONE);
		btnAboutId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_selected);
		btnDetailsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnPitchuresId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnTestimonialsId
				.setBackgroundResource(R.drawable.sel_vendorprofile_bn_unselected);
		btnAboutId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_selected));
		btnDetailsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnPitchuresId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
		btnTestimonialsId.setTextColor(getResources().getColor(
				R.color.col_c_vendor_profile_button_unselected));
	}

	// --------------------------------------------------------------------------------------------------------
	private void setAllOnClickListeners() {
		// All five clickable views route to this fragment's onClick, which tells them apart by id.
		btnAboutId.setOnClickListener(this);
		btnDetailsId.setOnClickListener(this);
		btnPitchuresId.setOnClickListener(this);
		btnTestimonialsId.setOnClickListener(this);
		imgGps.setOnClickListener(this);
	}

	/**
	 * Caches every view the fragment updates. Each cast must match the view type declared in
	 * frg_vendor_profile, or a ClassCastException is thrown when the view is created.
	 */
	private void findViewsById(View rootView) {
		btnAboutId = (Button) rootView.findViewById(R.id.btnAboutId);
		btnDetailsId = (Button) rootView.findViewById(R.id.btnDetailsId);
		btnPitchuresId = (Button) rootView.findViewById(R.id.btnPitchuresId);
		btnTestimonialsId = (Button) rootView
				.findViewById(R.id.btnTestimonialsId);
		rootAbout = (LinearLayout) rootView.findViewById(R.id.rootAbout);
		rootDetails = (LinearLayout) rootView.findViewById(R.id.rootDetails);
		rootPitchures = (LinearLayout) rootView
				.findViewById(R.id.rootPictures);
		rootTestimonials = (LinearLayout) rootView
				.findViewById(R.id.rootTestimonials);
		inclVendorProfileAbout = rootView
				.findViewById(R.id.inclVendorProfileAbout);
		inclVendorProfileDetails = rootView
				.findViewById(R.id.inclVendorProfileDetails);
		inclVendorProfilePitchures = rootView
				.findViewById(R.id.inclVendorProfilePitchures);
		inclVendorProfileTestimonials = rootView
				.findViewById(R.id.inclVendorProfileTestimonials);
		txtUserNameId = (TextView) rootView.findViewById(R.id.txtUserNameId);
		rtngId = (RatingBar) rootView.findViewById(R.id.rtngId);
		imgProfileId = (ImageView) rootView.findViewById(R.id.imgProfileId);
		imgPortfolioId = (ImageView) rootView.findViewById(R.id.imgPortfolioId);
		txtYearsOfExpId = (TextView) rootView
				.findViewById(R.id.txtYearsOfExpId);
		txtAgeId = (TextView) rootView.findViewById(R.id.txtAgeId);
		txtLocalityOfWorkId = (TextView) rootView
				.findViewById(R.id.txtLocalityOfWorkId);
		txtLanguagesId = (TextView) rootView.findViewById(R.id.txtLanguagesId);
		txtAssociatedCompanyId = (TextView) rootView
				.findViewById(R.id.txtAssociatedCompanyId);
		txtAddressId = (TextView) rootView.findViewById(R.id.txtAddressId);
		imgGps = (LinearLayout) rootView.findViewById(R.id.imgGps);
		adrrProofContainer = (LinearLayout) rootView
				.findViewById(R.id.adrrProofContainer);

		txtPerDayId1 = (TextView) rootView.findViewById(R.id.txtPerDayId1);
		txtPerHrId1 = (TextView) rootView.findViewById(R.id.txtPerHrId1);

		imgPerDayId1 = (ImageView) rootView.findViewById(R.id.imgPerDayId1);
		imgPerHrId1 = (ImageView) rootView.findViewById(R.id.imgPerHrId1);

		tagIdProofId = (TextView) rootView.findViewById(R.id.tagIdProofId);

		nonLoadingId = (LinearLayout) rootView.findViewById(R.id.nonLoadingId);
		tableRowIdProofs = (TableRow) rootView
				.findViewById(R.id.tableRowIdProofs);
		tableRowAge = (TableRow) rootView.findViewById(R.id.tableRowAge);
		tableRowYearsOfExperience = (TableRow) rootView
				.findViewById(R.id.tableRowYearsOfExperience);
		categoryId = (TextView) rootView.findViewById(R.id.categoryId);
		aboutmeId = (TextView) rootView.findViewById(R.id.aboutmeId);
		lstReviews = (ListView) rootView.findViewById(R.id.lstReviews);
		txtDefaultMsgId = (TextView) rootView.findViewById(R.id.txtDefaultMsgId);
		txtRateChartId1 = (TextView) rootView.findViewById(R.id.txtRateChartId1);

	}

	/**
	 * Fetches and parses one provider's details. doInBackground writes the parsed values into the
	 * outer fragment's fields from a worker thread, onProgressUpdate zeroes fields that failed to
	 * parse, and onPostExecute pushes everything into the views. A new instance is created for
	 * each resume, because an AsyncTask can only be executed once.
	 */
	private class LongOperation extends AsyncTask<String, Integer, String> {

		/**
		 * The URL is fixed when the task object is constructed, using the id the fragment holds at
		 * that moment.
		 */
		String url = "https://api.tasknest.example:8001/vendorDetails/" + id;
		String formattedAddress = "";
		JSONObject jsonobject;

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work, so onPostExecute never sees the
			// previous fetch's proofs, even when parsing stops early.
			collProof = new ArrayList<HashMap<String, String>>();
		}

		/**
		 * Expects an object whose "data" value is an array, and reads only its first element.
		 * Nested values such as sp_category, userId, addressId and Portfolio are each read as text
		 * and re-parsed. Android's JSONObject.getString returns the JSON text for an array or
		 * object value, so both nested and string-encoded JSON parse the same way. A missing
		 * required key throws JSONException, which ends the whole parse with isDataAvailable
		 * false. Always returns "Executed".
		 */
		@Override
		protected String doInBackground(String... params) {

			String mainObject = null;
			try {

				// ------SERVICE PROVIDER --------

				mainObject = CommonFunctions.getRequestNoPayload(url)
						.toString();

				if (mainObject == null) {
					isDataAvailable = false;
					return "Executed";
				} else {
					if (mainObject == null) {
						return "Executed";
					}
					JSONObject responseObject = new JSONObject(mainObject);
					// The flag is set before the fields are read, but either catch below sets it
					// false again if any later step throws.
					isDataAvailable = true;
					String responseString = responseObject.getString("data");
					JSONArray dataArray = new JSONArray(responseString);
					if (dataArray != null) {
						// An empty data array parses nothing, yet the fetch still counts as
						// successful, so the views are filled from whatever the fields already
						// hold.
						if (dataArray.length() > 0) {
							JSONObject atomicJson = dataArray.getJSONObject(0);
							// With Android's org.json, getString gives the text "null" for a JSON
							// null, so that text is treated the same as an empty summary.
							if (atomicJson.getString("summary").length() != 0
									&& !"".equals(atomicJson.getString("summary"))
									&& !"null".equals(atomicJson.getString("summary"))
									&& atomicJson.getString("summary") != null) {
								aboutme = atomicJson.getString("summary");
							} else
								aboutme = "";

							// ---------------- SP_CATEGORIES ------------------
							StringBuilder categoriesBuilder = new StringBuilder();
							String categoryStr = atomicJson
									.getString("sp_category");
							JSONArray jsonCategoryArr = new JSONArray(
									categoryStr);
							// Joins the category names with ", " and no trailing separator. For
							// example, Plumber and Electrician give "Plumber, Electrician".
							for (int i = 0; i < jsonCategoryArr.length(); i++) {
								JSONObject jsonCategoryObj = jsonCategoryArr
										.getJSONObject(i);
								String categoryStrLcl = jsonCategoryObj
										.getString("jobCategoryId");
								JSONObject jsonCategorylcl = new JSONObject(
										categoryStrLcl);
								categoriesBuilder.append(jsonCategorylcl.getString("name"));
								if (i != jsonCategoryArr.length() - 1) {
									categoriesBuilder.append(", ");
								}

							}
							categoriesTogether = categoriesBuilder.toString();
							// ----------------------------------------
							// ---------------USER ID-------------------
							JSONObject userIdJson = null;
							String userIsStr = atomicJson.getString("userId");
							if (userIsStr == null) {
								name = "";
							} else {
								userIdJson = new JSONObject(userIsStr);
								if (userIdJson.getString("name") == null)
									name = "";
								else
									name = userIdJson.getString("name");

								// A missing or non-integer age is reported as progress code 1.
								// That update is posted to the UI thread ahead of the result, so
								// age is reset to 0 before onPostExecute reads it.
								try {
									age = userIdJson.getInt("age");
								} catch(Exception e){
									publishProgress(1);
								}
								if (userIdJson.getString("profileimage")
										.length() != 0
										&& !"".equals(userIdJson.getString("profileimage"))
										&& !"null".equals(userIdJson.getString("profileimage"))
										&& userIdJson.getString("profileimage") != null) {
									profileImage = userIdJson.getString("profileimage");
								} else
									profileImage = "";

								if (userIdJson.getString("timelineimage") != null &&
									userIdJson.getString("timelineimage").length() != 0 &&
									!"".equals(userIdJson.getString("timelineimage")) &&
									!"null".equals(userIdJson.getString("timelineimage")))
									portfolioImage = userIdJson.getString("timelineimage");
								else
									portfolioImage = "";
							}

							// --------------------END
							// USER-----------------------------
							// ---------------COMPANNY NAME-------------------------
							if (atomicJson.getString("companyname") != null
									&& atomicJson.getString("companyname").length() != 0 && !atomicJson.getString("companyname").equalsIgnoreCase("null"))
								associatedCompany = atomicJson.getString("companyname");
							else
								associatedCompany = "";


							// The job count comes from the user object, not the provider object. A
							// failure to read it is reported as code 5.
							try {
								jobs = userIdJson.getInt("jobcount");
							} catch(Exception e){
								publishProgress(5);
							}


							try {
								experience = atomicJson.getInt("experience");
							} catch(Exception e){
								publishProgress(2);
							}

							// The hourly and daily rates fall back through codes 3 and 4. A rate
							// of 0 is shown as N/A.
							try {
								hourleyRate = atomicJson.getInt("hourlyrate");
							} catch(Exception e){
						        publishProgress(3);
							}

							try {
								dailyRate = atomicJson.getInt("dailyrate");
							} catch(Exception e){
								publishProgress(4);
							}

							try {
								phoneModel = atomicJson.getString("phonemodel");
							} catch(Exception e){
								publishProgress(6);
							}
							if (atomicJson.getString("companyname") != null
									&& atomicJson.getString("companyname").length() != 0 && !atomicJson.getString("companyname").equalsIgnoreCase("null"))
								associatedCompany = atomicJson.getString("companyname");
							else
								associatedCompany = "";
							// ---------------LANGAUGES
							// SPOKEN-------------------------
							if (userIdJson.getString("languages_spoken") != null && userIdJson.getString("languages_spoken").length() != 0 && !"null".equals(userIdJson.getString("languages_spoken"))) {
								languagesSpoken = userIdJson.getString("languages_spoken");
								if (languagesSpoken.endsWith(", ")) {
									languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length() - 2);
								} else if (languagesSpoken.endsWith(",")) {
									languagesSpoken = languagesSpoken.substring(0, languagesSpoken.length() - 1);
								} else if (languagesSpoken.endsWith(" ")) {
									languagesSpoken = languagesSpoken.substring(0,languagesSpoken.length() - 1);
								}
							} else
								languagesSpoken = "";

							// ---------------END LANGAUGES
							// SPOKEN-------------------------

							// --------------ADDRESS--------------------
							String addressIdStr = atomicJson.getString("addressId");
							JSONObject addressIdJson = new JSONObject(addressIdStr);
							if (addressIdJson.getString("city") != null && addressIdJson.getString("city") != "" && addressIdJson.getString("city").length() != 0)
								locality = addressIdJson.getString("city");
							else
								locality = "";
							// Coordinates are parsed with Double.valueOf, so non-numeric text
							// throws NumberFormatException and the generic catch marks the whole
							// fetch as failed.
							if (addressIdJson.getString("latitude") != null && addressIdJson.getString("latitude") != "" && addressIdJson.getString("latitude").length() != 0)
								latitude = Double.valueOf(addressIdJson.getString("latitude"));
							else
								latitude = 0;

							if (addressIdJson.getString("longitude") != null && addressIdJson.getString("longitude") != "" && addressIdJson.getString("longitude").length() != 0)
								longitude = Double.valueOf(addressIdJson.getString("longitude"));
							else
								longitude = 0;

							if (addressIdJson.getString("street_address2") != null && addressIdJson.getString("street_address2") != "" && addressIdJson.getString("street_address2").length() != 0)
								address = addressIdJson.getString("street_address2");
							else
								address = "";

							// --------------END ADDRESS----------------
							// --------------USER
							// REVIEWS------------------------
							if (atomicJson.getJSONArray("serviceProviderReviews").length() != 0 && atomicJson.getJSONArray("serviceProviderReviews") != null) {
								reviews = 0;
								for (int j = 0; j < atomicJson.getJSONArray("serviceProviderReviews") .length(); j++) {
									JSONObject userReviews = atomicJson.getJSONArray("serviceProviderReviews").getJSONObject(j);
									float timliness = 0;
									if (userReviews.getString("timliness") != "" && userReviews.getString("timliness") != null && userReviews.getString("timliness").length() != 0 && !"null".equals(userReviews.getString("timliness"))) {
										timliness = Float.valueOf(userReviews.getString("timliness"));
									}
									float skills = 0;
									if (userReviews.getString("skills") != "" && userReviews.getString("skills") != null && userReviews.getString("skills").length() != 0 && !"null".equals(userReviews.getString("skills"))) {
										skills = Float.valueOf(userReviews.getString("skills"));
									}
									float professional = 0;
									if (userReviews.getString("professional") != "" && userReviews.getString("professional") != null && userReviews.getString("professional").length() != 0 && !"null".equals(userReviews.getString("professional"))) {
										professional = Float.valueOf(userReviews.getString("professional"));
									}
									reviews = reviews + ((timliness + skills + professional) / 3);
								}
								reviews = reviews / atomicJson.getJSONArray("serviceProviderReviews").length();
							} else {
								reviews = 0;
							}
							// --------------END USER
							// REVIEWS--------------------

							// ADDRESS PROOF
							collProof = new ArrayList<HashMap<String, String>>();
							if (atomicJson.getJSONArray("serviceProviderIdproof") .length() != 0 && atomicJson.getJSONArray("serviceProviderIdproof") != null) {
								for (int i = 0; i < atomicJson.getJSONArray("serviceProviderIdproof").length(); i++) {
									mapProof = new HashMap<String, String>();
									JSONObject objRef = atomicJson .getJSONArray("serviceProviderIdproof").getJSONObject(i);
									mapProof.put("file", objRef.getString("file"));
									mapProof.put("proofId", objRef .getString("proofId"));
									collProof.add(mapProof);
								}
							}

							// Only the first portfolio entry is used; its PortfolioInfo array
							// supplies the image paths. Once the availability flag is set to true,
							// nothing here clears it.
							JSONArray jsonArrPortfolio = new JSONArray(atomicJson.getString("Portfolio"));
							if (jsonArrPortfolio.length() > 0 && jsonArrPortfolio !=null) {
								isPortfolioImagesAvailable = true;
								JSONObject objPortfolio = jsonArrPortfolio.getJSONObject(0);
								JSONArray portfolioJsonArray = new JSONArray(objPortfolio.getString("PortfolioInfo"));
								imgList = new ArrayList<String>();
								for (int i = 0; i < portfolioJsonArray.length(); i++) {
									JSONObject finalObj = portfolioJsonArray.getJSONObject(i);
									imgList.add(finalObj.getString("filePath"));

								}
							}

							// The reviews are kept as raw strings, and conversion to numbers waits
							// until rendering on the UI thread.
							JSONArray jsonArrSerProvRev = new JSONArray(atomicJson.getString("serviceProviderReviews"));
							if (jsonArrSerProvRev.length() > 0 && jsonArrSerProvRev !=null) {
								isReviewAvailable = true;
								ArrReviews = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < jsonArrSerProvRev.length(); i++) {

									mapReviews = new HashMap<String, String>();
									JSONObject finalObj = jsonArrSerProvRev.getJSONObject(i);
									mapReviews.put("reviewBy",finalObj.getString("reviewBy"));
									mapReviews.put("timliness",finalObj.getString("timliness"));
									mapReviews.put("skills",finalObj.getString("skills"));
									mapReviews.put("professional",finalObj.getString("professional"));
									mapReviews.put("review",finalObj.getString("review"));
									ArrReviews.add(mapReviews);
								}

							} else {
								isReviewAvailable = false;
							}
						}
					}
				}

			} catch (JSONException e) {
				isDataAvailable = false;
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
					publishProgress(0);
				}

			} catch (Exception e) {
				isDataAvailable = false;
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				publishProgress(0);
			}
			return "Executed";
		}

		// resets a field whose value could not be read from the response
		@Override
		protected void onProgressUpdate(Integer... arrMsg) {
			// Each code from 1 to 6 zeroes or empties the one field whose read failed, so a bad
			// value never survives from an earlier fetch.
			if (arrMsg[0] != 0) {
				if (arrMsg[0] == 1) {
					age = 0;
				}
				if(arrMsg[0] == 2) {
					experience = 0;
				}

				if(arrMsg[0] == 3) {
					hourleyRate = 0;
				}

				if(arrMsg[0] == 4) {
					dailyRate = 0;
				}

				if(arrMsg[0] == 5) {
					jobs = 0;
				}

				if(arrMsg[0] == 6) {
					phoneModel = "";
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// If the fragment is detached by the time the task finishes, there is no activity to
			// show dialogs or resources with, so the result is dropped.
			if (getActivity() == null)
				return;
			try {
                // A failed fetch shows the retry dialog. The steps after this if-else block still
                // run and use the values left over in the fields.
                if(!isDataAvailable){
                    DlgUniversalError.dlgConnectionSlowTryAgain(getActivity(), getResources().getString(R.string.problemConnectingServerPleaseTryAgainLater), getFragmentManager().beginTransaction());
                }


				else {
					// The parse assigns the literal "" for an empty summary, and Java interns
					// string literals, so this reference comparison matches that case.
					if (aboutme == "") {
						aboutmeId.setText("N/A");
					} else {
						aboutmeId.setText(aboutme);
					}
					// A rate of 0 shows N/A and hides the icon next to the value.
					if (dailyRate == 0) {
						txtPerDayId1.setText("N/A");
						imgPerDayId1.setVisibility(View.INVISIBLE);
					} else {
						txtPerDayId1.setText("" + dailyRate);
					}
					if (hourleyRate == 0) {
						txtPerHrId1.setText("N/A");
						imgPerHrId1.setVisibility(View.INVISIBLE);
					} else {
						txtPerHrId1.setText("" + hourleyRate);
					}
					if (phoneModel != null && !"null".equals(phoneModel) && !phoneModel.equals(""))
						txtRateChartId1.setText(phoneModel);
					else {
						txtRateChartId1.setText("");
					}

					txtUserNameId.setText(name);
					// Shows the average computed in doInBackground on the header rating bar.
					rtngId.setRating(reviews);
					// Loads the profile picture from the server path, cropped to 200x200 and
					// passed through RoundedTransformation; when no path is present, the launcher
					// icon gets the same treatment.
					if (profileImage != null && !"".equals(profileImage) && profileImage.length() != 0 && !"null".equals(profileImage)) {
						String finalImg = "https://api.tasknest.example:8001/"
								+ profileImage.replace("Tasknestapp/", "");
						Picasso.with(getActivity()).load(finalImg)
								.transform(new RoundedTransformation(100, 4))
								.resize(200, 200).centerCrop().into(imgProfileId);

					} else {
						String finalImg = "https://api.tasknest.example:8001/"
								+ profileImage.replace("Tasknestapp/", "");
						Picasso.with(getActivity())
								.load(R.drawable.ic_launcher)
								.transform(new RoundedTransformation(100, 4))
								.resize(200, 200).centerCrop().into(imgProfileId);
					}
					// The timeline image loads at its natural size; without one, a centred 100x100
					// launcher icon is shown instead.
					if (portfolioImage != null && !"".equals(portfolioImage) && portfolioImage.length() != 0 && !"null".equals(portfolioImage)) {
						String finalImg = "https://api.tasknest.example:8001/"
								+ portfolioImage.replace("Tasknestapp/", "");
						Picasso.with(getActivity()).load(finalImg)
								.into(imgPortfolioId);

					} else {
						String finalImg = "https://api.tasknest.example:8001/"
								+ portfolioImage.replace("Tasknestapp/", "");
						Picasso.with(getActivity())
								.load(R.drawable.ic_launcher).resize(100, 100)
								.centerCrop().into(imgPortfolioId);
						imgPortfolioId.setScaleType(ImageView.ScaleType.CENTER);
					}

					// Proof rows are created only once per fragment instance. Later fetches only
					// show or hide the container, the table row and the label together.
					if (collProof.size() > 0) {
						adrrProofContainer.setVisibility(View.VISIBLE);
						tableRowIdProofs.setVisibility(View.VISIBLE);
						tagIdProofId.setVisibility(View.VISIBLE);
						if (!isDynmAddrLoaded) {
							isDynmAddrLoaded = true;
							for (int i = 0; i < collProof.size(); i++) {
								createDynamicRow(i);
							}
						}
					} else {
						adrrProofContainer.setVisibility(View.GONE);
						tableRowIdProofs.setVisibility(View.GONE);
						tagIdProofId.setVisibility(View.GONE);
					}

					// Experience and age of 0 (missing, or reset by onProgressUpdate) are shown as
					// N/A.
					if (experience == 0) {
						txtYearsOfExpId.setText("N/A");
					} else {
						txtYearsOfExpId.setText("" + experience);
					}
					if (age == 0) {
						txtAgeId.setText("N/A");
					} else {
						txtAgeId.setText("" + age);
					}
					// Each text field shows N/A when it is empty or holds the literal text "null".
					if (!"".equals(locality) && locality.length() != 0 && locality != null && !"null".equals(locality)) {
						txtLocalityOfWorkId.setText(locality);
					} else {
						txtLocalityOfWorkId.setText("N/A");
					}
					if (!"".equals(languagesSpoken) && languagesSpoken.length() != 0 && languagesSpoken != null && !"null".equals(languagesSpoken)) {
						txtLanguagesId.setText(languagesSpoken);
					} else {
						txtLanguagesId.setText("N/A");
					}
					if (!"".equals(associatedCompany) && associatedCompany.length() != 0 && associatedCompany != null
							&& !"null".equals(associatedCompany)) {
						txtAssociatedCompanyId.setText(associatedCompany);
					} else {
						txtAssociatedCompanyId.setText("N/A");
					}
					if (!"".equals(address) && address.length() != 0 && address != null && !"null".equals(address)) {
						txtAddressId.setText(address);
					} else {
						txtAddressId.setText("N/A");
					}
				}
				// Runs for success and failure alike, showing the category list from the latest
				// successful parse.
				categoryId.setText(categoriesTogether);
				// loading views for pictures tab
				if(isPortfolioImagesAvailable){
					if(!isdynamicPortfolioLoaded)
						createDynamicViewsForPortfolio(imgList);
				}
				// loading views for reviews in textimonial tab
				if (isReviewAvailable) {
					txtDefaultMsgId.setVisibility(View.GONE);
					if(!isdynamicReviewsLoaded)
						createDynamicViewsForReviews(ArrReviews);
				} else {
					txtDefaultMsgId.setVisibility(View.VISIBLE);
					lstReviews.setVisibility(View.INVISIBLE);
				}


				// The content area is revealed only after every view has been filled.
				nonLoadingId.setVisibility(View.VISIBLE);
			}catch (Exception e){
				e.printStackTrace();
				if (!isErr) {
					errMsg = e.getLocalizedMessage();
					isErr = true;
				}
				DlgUniversalError.dlgConnectionSlowTryAgain(getActivity(), getResources().getString(R.string.problemConnectingServerPleaseTryAgainLater), getFragmentManager().beginTransaction());
			}



		}

	} // Long Operation Class Ends here

}
