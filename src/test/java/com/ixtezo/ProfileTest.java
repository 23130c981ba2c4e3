/*
 * Shows a service provider's profile fragment inside a signed-in ActMain and checks what it
 * renders for a complete provider, a bare one and an unknown id. openProfile sets the shared main
 * and controller fields that text, shown and leaveAndReturn read, so it runs first in each test.
 * controller is kept so that a test can recreate the activity. Images load asynchronously, so
 * waitForImage advances Android's clock until a drawable appears.
 */
package com.ixtezo;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.activities.ActMapVendorProfile;
import com.ixtezo.fragments.FrgVendorProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    private ActMain main;

    /**
     * Kept from setup so that recreate can rebuild the same activity; main must then be reassigned
     * from what it returns.
     */
    private ActivityController<ActMain> controller;

    /** Logs a customer in and shows a provider's profile in ActMain's frame, as the screens that open it do. */
    private void openProfile(String serviceProviderId) throws Exception {
        Intent intent = logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), "9876500031");
        controller = Robolectric.buildActivity(ActMain.class, intent).setup();
        main = controller.get();
        // commitNow adds the fragment synchronously, so its views exist when openProfile returns,
        // though the profile data may still be loading.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, FrgVendorProfile.newInstance(serviceProviderId)).commitNow();
    }

    private void showProfile(String serviceProviderId, String name) throws Exception {
        openProfile(serviceProviderId);
        // The provider's name appearing is the sign that the profile has loaded.
        waitFor(() -> name.equals(text(R.id.txtUserNameId)));
    }

    /** Picasso hands a loaded image over after a short delay on Android's clock: let the clock run. */
    private static void waitForImage(ImageView image) throws Exception {
        waitFor(() -> {
            // Each poll moves the clock on 100 ms so that delayed posts run; without this the
            // drawable would never be set.
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
    }

    private void leaveAndReturn() {
        // Replacing the profile with an empty fragment on the back stack destroys its view, and
        // popping brings it back, so the test sees what the fragment restores.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment()).addToBackStack(null).commit();
        // Runs the commit at once so that the pop which follows has an entry to undo.
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void profileShowsDetailsRatingPortfolioAndTabs() throws Exception {
        showProfile("1", "Ravi Kumar");
        // The About tab shows first, with the Details tab hidden.
        assertTrue(shown(R.id.inclVendorProfileAbout) && !shown(R.id.inclVendorProfileDetails));
        assertEquals("Plumbing for homes and offices since 2005.", text(R.id.aboutmeId));
        assertEquals("Plumber", text(R.id.categoryId));
        assertEquals("300", text(R.id.txtPerHrId1));
        // reviews (5+4+5)/3 and (4+4+4)/3 average 4.33, shown in half stars
        assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.rtngId)).getRating(), 0f);

        main.findViewById(R.id.btnDetailsId).performClick();
        assertTrue(shown(R.id.inclVendorProfileDetails) && !shown(R.id.inclVendorProfileAbout));
        assertEquals("12", text(R.id.txtYearsOfExpId));
        assertEquals("38", text(R.id.txtAgeId));
        assertEquals("English, Kannada", text(R.id.txtLanguagesId));
        assertEquals("Ravi Plumbing Works", text(R.id.txtAssociatedCompanyId));
        assertEquals("12 MG Road", text(R.id.txtAddressId));
        ViewGroup proof = (ViewGroup) ((ViewGroup) main.findViewById(R.id.adrrProofContainer)).getChildAt(0);
        assertEquals("Aadhaar card", ((TextView) proof.getChildAt(0)).getText().toString());

        main.findViewById(R.id.btnPitchuresId).performClick();
        assertTrue(shown(R.id.inclVendorProfilePitchures) && !shown(R.id.inclVendorProfileDetails));
        ViewGroup portfolio = (ViewGroup) main.findViewById(R.id.linPortfolioId);
        // Portfolio images are laid out in rows: two rows here, the second holding a single image.
        assertEquals(2, portfolio.getChildCount());
        assertEquals(1, ((ViewGroup) portfolio.getChildAt(1)).getChildCount());
        ImageView third = (ImageView) ((ViewGroup) portfolio.getChildAt(1)).getChildAt(0);
        // The image must actually load, not just exist as a view.
        waitForImage(third);

        main.findViewById(R.id.btnTestimonialsId).performClick();
        assertTrue(shown(R.id.inclVendorProfileTestimonials) && !shown(R.id.inclVendorProfilePitchures));
        assertEquals("Anita", ((TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.lytReviews)).getChildAt(0)).getChildAt(0)).getText().toString());

        main.findViewById(R.id.imgGps).performClick();
        // The GPS icon starts the map screen, passing the provider's latitude as the string extra
        // usrLat.
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(ActMapVendorProfile.class.getName(), map.getComponent().getClassName());
        assertEquals("12.9756", map.getStringExtra("usrLat"));
    }

    @Test
    public void bareProfileShowsPlaceholdersAndKeepsTabOnReturn() throws Exception {
        showProfile("3", "Joseph D'Souza");
        // A missing age and a missing rate both show N/A.
        assertEquals("N/A", text(R.id.txtAgeId));
        assertEquals("N/A", text(R.id.txtPerHrId1));
        // txtDefaultMsgId is shown in place of an empty portfolio.
        assertTrue(shown(R.id.txtDefaultMsgId));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.linPortfolioId)).getChildCount());
        // no profile image: the placeholder
        waitForImage((ImageView) main.findViewById(R.id.imgProfileId));

        // the tab shown comes back when the user returns from another screen
        main.findViewById(R.id.btnTestimonialsId).performClick();
        leaveAndReturn();
        assertTrue(shown(R.id.inclVendorProfileTestimonials) && !shown(R.id.inclVendorProfileAbout));
        main.findViewById(R.id.btnAboutId).performClick();
        leaveAndReturn();
        assertTrue(shown(R.id.inclVendorProfileAbout) && !shown(R.id.inclVendorProfileTestimonials));
    }

    @Test
    public void eachProfileKeepsItsProviderOverAnotherAndARecreate() throws Exception {
        showProfile("1", "Ravi Kumar");
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, FrgVendorProfile.newInstance("3")).addToBackStack(null).commit();
        waitFor(() -> "Joseph D'Souza".equals(text(R.id.txtUserNameId)));
        // Popping returns to provider 1's fragment, which must show its own provider again, not
        // the one that covered it.
        main.getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> "Ravi Kumar".equals(text(R.id.txtUserNameId)));
        // recreate yields a new activity instance, so main is replaced for text to read the new
        // views.
        main = controller.recreate().get();
        waitFor(() -> "Ravi Kumar".equals(text(R.id.txtUserNameId)));
    }

    @Test
    public void unknownProviderShowsTheError() throws Exception {
        // Id 99 is expected to match no provider in the backend store.
        openProfile("99");
        // String.valueOf turns a null message into text, so the comparison never throws while the
        // dialog is built.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && str(R.string.problemConnectingServerPleaseTryAgainLater)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // and no half-read profile: no "N/A" where nothing was read
        assertEquals("", text(R.id.txtPerHrId1));
    }
}
