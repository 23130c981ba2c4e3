package com.ixtezo.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.ixtezo.R;
import com.ixtezo.fragments.FrgLogin;

/**
 * The launcher: hosts the log-in screen, which hands on to the OTP screen.
 */
public class ActLogin extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, FrgLogin.newInstance(), FrgLogin.class.getSimpleName())
                    .commit();
        }
    }
}
