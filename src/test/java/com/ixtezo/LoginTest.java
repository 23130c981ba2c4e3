/*
 * Tests the log-in screen against the test backend. It covers OTP log-in for a customer and for a
 * service provider, the session saved in the "MyPref" preferences, a wrong OTP, and the checks on
 * the phone field and terms box. It also covers leaving the screen while a request runs and
 * skipping log-in when a session is already saved. Each test builds a fresh ActLogin, and the OTP
 * is read from the backend's log through otpFor.
 */
package com.ixtezo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private ActLogin start() {
        // setup takes the activity through create, start and resume, so its views can be found
        // straight away.
        return Robolectric.buildActivity(ActLogin.class).setup().get();
    }

    @Test
    public void customerLogsInWithOtpAndPicksCity() throws Exception {
        Intent main = logIn(start(), "9876500001");
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        // personTypeKey false marks a customer; the default of true makes the check fail when the
        // extra is missing.
        assertFalse(main.getBooleanExtra("personTypeKey", true));
        SharedPreferences pref = context().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertEquals("9876500001", pref.getString("phoneNumber", null));
        assertNotNull(pref.getString("authCode", null));
        assertEquals("1", pref.getString("id", null));
        // The default city is the first row of the city list, the row logIn taps; the whole list
        // is kept in cityArray.
        assertEquals("Bengaluru", pref.getString("defaultCity", null));
        assertTrue(pref.getString("cityArray", "").contains("Mysuru"));
    }

    @Test
    public void serviceProviderLogsInAsVendor() throws Exception {
        Intent main = logIn(start(), "9000000002");
        // The default of false makes the check fail when the extra is missing, so the vendor flag
        // must be sent as true.
        assertTrue(main.getBooleanExtra("personTypeKey", false));
        assertTrue(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("isVendor", false));
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        ActLogin login = start();
        ((TextView) login.findViewById(R.id.edtPhnoId)).setText("9876500002");
        ((CheckBox) login.findViewById(R.id.IDCheckBoxForTerms)).setChecked(true);
        login.findViewById(R.id.btnLoginId).performClick();
        waitFor(() -> login.findViewById(R.id.edtOtpId) != null);
        String otp = otpFor("9876500002");
        ((TextView) login.findViewById(R.id.edtOtpId)).setText(otp.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btnVerifyOtpId).performClick();
        waitForToast(str(R.string.invalidOtp));
        // A refused OTP must leave no auth code saved.
        assertFalse(context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).contains("authCode"));
    }

    @Test
    public void refusedInputs() throws Exception {
        ActLogin login = start();
        TextView phone = (TextView) login.findViewById(R.id.edtPhnoId);
        CheckBox terms = (CheckBox) login.findViewById(R.id.IDCheckBoxForTerms);
        // The checks are expected in this order: terms box, empty number, length, then digits
        // only. Each toast is awaited before the next input so that one toast is not mistaken for
        // another.
        phone.setText("9876500003");
        login.findViewById(R.id.btnLoginId).performClick();
        waitForToast(str(R.string.terms_conditions_warning));
        terms.setChecked(true);
        phone.setText("");
        login.findViewById(R.id.btnLoginId).performClick();
        waitForToast(str(R.string.pleaseEnterPhoneNumber));
        phone.setText("98765");
        login.findViewById(R.id.btnLoginId).performClick();
        waitForToast(str(R.string.pleaseEnterCorrectPhoneNumber));
        // Ten characters pass the length check that refused the five of "98765", so only the
        // non-digits can be refused here.
        phone.setText("98765abcde");
        login.findViewById(R.id.btnLoginId).performClick();
        waitForToast(str(R.string.enterValidNumber));
    }

    @Test
    public void screenLeftWhileLogInRuns() throws Exception {
        ActivityController<ActLogin> controller = Robolectric.buildActivity(ActLogin.class).setup();
        ActLogin login = controller.get();
        ((TextView) login.findViewById(R.id.edtPhnoId)).setText("9876500004");
        ((CheckBox) login.findViewById(R.id.IDCheckBoxForTerms)).setChecked(true);
        login.findViewById(R.id.btnLoginId).performClick();
        // The activity is destroyed while its log-in request is still running; the test fails if
        // the late result crashes.
        controller.pause().stop().destroy();
        // Lets the background request and its main-thread completion run to the end.
        finishTasks();
        // An OTP in the log shows the request still reached the backend.
        assertNotNull(otpFor("9876500004"));
    }

    @Test
    public void returnVisitWithSavedSessionGoesToMain() throws Exception {
        // commit, not apply, so the session is written before the activity reads it on start.
        context().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("phoneNumber", "9000000001").putString("authCode", "token")
                .putString("otpCode", "1234").putBoolean("isVendor", true).commit();
        // With a saved session, the screen starts ActMain at once and passes isVendor as
        // personTypeKey.
        Intent main = shadowOf(start()).getNextStartedActivity();
        assertEquals(ActMain.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("personTypeKey", false));
    }
}
