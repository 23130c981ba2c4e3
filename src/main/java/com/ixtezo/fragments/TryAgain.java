/*
 * Shows a retry screen whose one button restarts the host activity with the intent it was first
 * launched with. The button is looked up when the view is inflated, and its click handler is
 * attached later in onStart, so onCreateView must have run first.
 */
package com.ixtezo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixtezo.R;

public class TryAgain extends Fragment {


    Button btnTryAgainId;

    public static TryAgain newInstance () {
            Log.d(TryAgain.class.getSimpleName(), "newInstance");
            TryAgain fragment = new TryAgain();
            return fragment;
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.try_again, container, false);

        btnTryAgainId=(Button)rootView.findViewById(R.id.btnTryAgainId);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        btnTryAgainId.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The launch intent is read before finish so that the same activity and extras
                // start again as a fresh instance.
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);

            }
        });

    }
}
