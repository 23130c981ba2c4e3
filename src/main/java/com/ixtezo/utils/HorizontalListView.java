/*
 * Lays out one child per adapter item side by side, shifted left by a scroll offset that sideways
 * drags change. A data change, from setAdapter or the adapter's observer, makes the next measure
 * pass rebuild every child. Layout clamps the offset to the row's extent. A touch that stays
 * within the slop counts as a tap and goes through performItemClick. Views are not recycled, so
 * every item is a live child.
 */
package com.ixtezo.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its items out in one row, left to right. A sideways drag scrolls the row; a tap
 * on an item goes to the item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Set by setAdapter and by the observer; onMeasure clears it once it has rebuilt the children.
	 */
	private boolean mDataChanged;
	/** How far the row is scrolled to the left, in pixels. */
	private int mScrollX;
	/**
	 * mDownX is where the gesture began and is compared with the touch slop; mLastX is the
	 * previous event's x and gives each scroll step.
	 */
	private float mDownX, mLastX;
	private boolean mDragging;
	private final int mTouchSlop;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts scrolled fully to the left.
		mScrollX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mDataChanged) {
			// Every child is thrown away and made again with no convertView.
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Items with no layout params wrap their width and fill the row's height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
			mDataChanged = false;
		}
		int height = 0;
		// Width is measured unbounded, so each child takes its natural width and the row can be
		// wider than the view, which is what makes scrolling possible.
		int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(getChildMeasureSpec(unbounded, 0, child.getLayoutParams().width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
							child.getLayoutParams().height));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// With an EXACTLY height the height from super.onMeasure stands. Otherwise the height is
		// the tallest child plus vertical padding, capped by an AT_MOST limit: a tallest child of
		// 80, padding of 8 and 8, and AT_MOST 90 give 90.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height += getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int rowWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			rowWidth += getChildAt(i).getMeasuredWidth();
		}
		// Keeps the offset between 0 and rowWidth minus the view width: a 1000 px row in a 400 px
		// view allows 0 to 600, and a row narrower than the view is pinned at 0.
		mScrollX = Math.max(0, Math.min(mScrollX, rowWidth - (right - left)));
		int childLeft = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = event.getX();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Scrolling starts only once the finger has moved more than the slop from where it
			// went down; smaller jitter still counts as a tap.
			if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// Moving the finger left lowers x and raises mScrollX, bringing later items into
				// view; onLayout clamps the value.
				mScrollX += (int) (mLastX - event.getX());
				requestLayout();
			}
			mLastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			// The first child whose hit rectangle holds the point gets the click, and its index is
			// its adapter position.
			if (!mDragging) {
				Rect hit = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hit);
					if (hit.contains((int) event.getX(), (int) event.getY())) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
