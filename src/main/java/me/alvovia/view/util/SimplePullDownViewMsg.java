package me.alvovia.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import me.alvovia.R;
import me.alvovia.callback.IndexListener;

/**
 * The pull-to-refresh frame of SimplePullDownView around the home ListView, with a footer that
 * loads more while there is more. Holding a finger on a row for the long-press timeout reports that
 * row to the image listener (onPositionChanged), and lifting it afterwards reports it again
 * (onPositionSelected), so a photo is shown only while it is held.
 */
public class SimplePullDownViewMsg extends SimplePullDownView {
	final String tag = "SimplePullDownViewMsg";
	IndexListener imageListener;
	/** The row held down, as a list position. */
	int pendingImage = -1;
	/** True while the held row may show its image, and while the image is shown. */
	boolean isShowImg;

	private final Runnable showImageTask = new ShowImageTask(this);
	private TextView footerView;
	private boolean footerAdded;
	private boolean imageShown;
	private float startX;

	public SimplePullDownViewMsg(Context context) {
		super(context);
	}

	public SimplePullDownViewMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		footerView = new TextView(getContext());
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinHeight(headerHeight);
		footerView.setText(R.string.more);
		footerView.setOnClickListener(new PullDownMsgClickListener(this));
		if (listView != null) {
			listView.setOnScrollListener(new PullDownMsgScrollListener(this));
		}
	}

	public final void setShowImgListener(IndexListener listener) {
		this.imageListener = listener;
	}

	/**
	 * The footer that loads more is shown only while there is more.
	 */
	@Override
	public final void setHasMore(boolean hasMore) {
		super.setHasMore(hasMore);
		if (listView == null || hasMore == footerAdded) {
			return;
		}
		if (hasMore) {
			listView.addFooterView(footerView);
		} else {
			listView.removeFooterView(footerView);
		}
		footerAdded = hasMore;
	}

	/**
	 * Set by the image listener when it opens (true) or closes (false) the full-screen image.
	 */
	public final void setImageViewIsShow(boolean show) {
		this.isShowImg = show;
		this.imageShown = show;
	}

	/**
	 * Ends a refresh or a load: result 0 when new rows came, 1 when none did. Either way the
	 * header slides back up.
	 */
	public final void finishRefresh(int result) {
		onRefreshComplete();
		if (footerView != null) {
			footerView.setText(R.string.more);
		}
	}

	@Override
	final void loadMore() {
		if (state == STATE_IDLE) {
			state = STATE_REFRESH;
			footerView.setText(R.string.refreshing);
			super.loadMore();
		}
	}

	/**
	 * The home list's content moves at once, and a pending refresh starts at once.
	 */
	@Override
	final void slideContent(int dy) {
		scrollContent(dy);
		if (state == STATE_REFRESH) {
			startRefresh();
		}
	}

	/**
	 * The row under the finger, counted in list items (headers excluded), or -1.
	 */
	private int rowAt(float x, float y) {
		if (listView == null || listView.getAdapter() == null) {
			return -1;
		}
		int position = listView.pointToPosition((int) x - listView.getLeft(),
				(int) y - listView.getTop()) - listView.getHeaderViewsCount();
		int count = listView.getAdapter().getCount() - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
		return position >= 0 && position < count ? position : -1;
	}

	private void cancelShow() {
		removeCallbacks(showImageTask);
		if (!imageShown) {
			isShowImg = false;
		}
	}

	/**
	 * True once the row has been held for the long-press timeout, when its image was asked for.
	 */
	private boolean held(MotionEvent ev) {
		return isShowImg && ev.getEventTime() - ev.getDownTime() >= ViewConfiguration.getLongPressTimeout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			removeCallbacks(showImageTask);
			if (!imageShown) {
				pendingImage = rowAt(ev.getX(), ev.getY());
				isShowImg = pendingImage >= 0;
				if (isShowImg && state == STATE_IDLE) {
					postDelayed(showImageTask, ViewConfiguration.getLongPressTimeout());
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (imageShown || held(ev)) {
				// The row is held: the list neither scrolls nor clicks.
				return true;
			}
			if (Math.abs(ev.getY() - startY) > touchSlop || Math.abs(ev.getX() - startX) > touchSlop) {
				cancelShow();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(showImageTask);
			if (state != STATE_PULL && (imageShown || held(ev))) {
				// A held row ends here, without a click on the list.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				isShowImg = imageShown;
				if (imageListener != null && pendingImage >= 0) {
					imageListener.onPositionSelected(pendingImage);
				}
				return true;
			}
			isShowImg = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
