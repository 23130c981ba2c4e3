package com.ixtezo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the app's tests: the backend stand-in, once per JVM, and waiting for the screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    /** Runs the main looper until the condition holds (AsyncTask work runs on real threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the screen");
    }

    /** Waits until the screen's time picker shows its dialog, and answers the picker. */
    protected static DialogFragment timePicker(FragmentActivity screen) throws Exception {
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("time_picker") != null
                && ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("time_picker")).getDialog() != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("time_picker");
    }

    /** The backend stand-in's endpoint of that name. */
    @SuppressWarnings("unchecked")
    protected static Backend.Api endpoint(String name) throws Exception {
        Field apis = Backend.class.getDeclaredField("apis");
        apis.setAccessible(true);
        return ((Map<String, Backend.Api>) apis.get(backend)).get(name);
    }

    /** Waits until the AsyncTasks started so far are done in the background, then runs their results. */
    protected static void finishTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(15, TimeUnit.SECONDS)) {
            fail("timed out waiting for the tasks");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static String str(int id) {
        return context().getString(id);
    }

    /** Logs a phone number in through the log-in and OTP screens; answers the intent that starts ActMain. */
    protected static Intent logIn(Activity login, String phone) throws Exception {
        ((TextView) login.findViewById(R.id.edtPhnoId)).setText(phone);
        ((android.widget.CheckBox) login.findViewById(R.id.IDCheckBoxForTerms)).setChecked(true);
        login.findViewById(R.id.btnLoginId).performClick();
        waitFor(() -> login.findViewById(R.id.edtOtpId) != null);
        ((TextView) login.findViewById(R.id.edtOtpId)).setText(otpFor(phone));
        login.findViewById(R.id.btnVerifyOtpId).performClick();
        final android.widget.ListView cities = (android.widget.ListView) login.findViewById(R.id.lstCitiesId);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0);
        shadowOf(cities).populateItems();
        View row = cities.getChildAt(0);
        cities.performItemClick(row, 0, 0);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The OTP the SMS-gateway stand-in printed last for a phone number. */
    protected static String otpFor(String phone) {
        String otp = null;
        for (String line : backend.logLines()) {
            if (line.contains("to " + phone + " OTP ")) {
                otp = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return otp;
    }
}
