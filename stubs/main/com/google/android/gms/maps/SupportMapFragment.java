// Stand-in for Google Maps' SupportMapFragment (a renderer, not rebuilt): a support Fragment whose
// view is a plain empty FrameLayout; getMap() gives the one GoogleMap stand-in of this fragment,
// which learns from the view when it has been laid out and where it is tapped.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext()) {
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				super.onLayout(changed, left, top, right, bottom);
				map.onViewLaidOut();
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					map.onTap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
				}
				return true;
			}
		};
	}
}
