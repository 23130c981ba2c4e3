// Stand-in for the SlidingLayer view (an outside view that no registry serves): a FrameLayout that
// starts closed (hidden); openLayer shows it and closeLayer hides it, without the slide animation.
package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

	public SlidingLayer(Context context) {
		this(context, null);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibility(GONE);
	}

	public void openLayer(boolean smoothAnimation) {
		setVisibility(VISIBLE);
	}

	public void closeLayer(boolean smoothAnimation) {
		setVisibility(GONE);
	}
}
