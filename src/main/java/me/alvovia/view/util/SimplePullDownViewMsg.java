package me.alvovia.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import me.alvovia.R;
import me.alvovia.callback.IndexListener;

/**
 * Pull-to-refresh frame around the home ListView. Dragging down while the list is at its top pulls
 * the content down under a header; releasing past the header height starts the refresh, which
 * lasts until finishRefresh. Holding a finger on a row for the long-press timeout reports that row
 * to the image listener (onPositionChanged), and lifting it afterwards reports it again
 * (onPositionSelected), so a photo is shown only while it is held.
 */
public class SimplePullDownViewMsg extends FrameLayout {
	static final int STATE_IDLE = 0;
	static final int STATE_PULL = 1;
	static final int STATE_REFRESH = 2;

	final String tag = "SimplePullDownViewMsg";
	ListView listView;
	IndexListener imageListener;
	/** The row held down, as a list position. */
	int pendingImage = -1;
	/** True while the held row may show its image, and while the image is shown. */
	boolean isShowImg;
	boolean hasMore;
	boolean reachedBottom;
	boolean autoLoadMore;
	int state = STATE_IDLE;

	private RefreshListener refreshListener;
	private TextView headerView;
	private TextView footerView;
	private Runnable showImageTask;
	private boolean footerAdded;
	private boolean imageShown;
	private int headerHeight;
	private int touchSlop;
	private int offset;
	private float startX;
	private float startY;
	private float lastY;

	public SimplePullDownViewMsg(Context context) {
		super(context);
		init();
	}

	public SimplePullDownViewMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		showImageTask = new ShowImageTask(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				listView = (ListView) getChildAt(i);
			}
		}
		headerView = SimplePullDownView.addHeader(this, headerHeight);
		footerView = new TextView(getContext());
		footerView.setGravity(Gravity.CENTER);
		footerView.setMinHeight(headerHeight);
		footerView.setText(R.string.load_more);
		footerView.setOnClickListener(new PullDownMsgClickListener(this));
		if (listView != null) {
			listView.setOnScrollListener(new PullDownMsgScrollListener(this));
		}
	}

	public final void setShowImgListener(IndexListener listener) {
		this.imageListener = listener;
	}

	public final void setRefreshListioner(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/**
	 * The footer that loads more is shown only while there is more.
	 */
	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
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
		state = STATE_IDLE;
		offset = 0;
		scrollTo(0, 0);
		if (headerView != null) {
			headerView.setText(R.string.pull_down_to_refresh);
		}
		if (footerView != null) {
			footerView.setText(R.string.load_more);
		}
	}

	final void loadMore() {
		if (state == STATE_IDLE && refreshListener != null) {
			state = STATE_REFRESH;
			footerView.setText(R.string.refreshing);
			refreshListener.onRefresh();
		}
	}

	private void pull(float dy) {
		offset = Math.max(0, offset + (int) (dy / 2));
		scrollTo(0, -offset);
		headerView.setText(offset >= headerHeight ? R.string.release_to_refresh
				: R.string.pull_down_to_refresh);
	}

	private void release() {
		if (offset >= headerHeight) {
			state = STATE_REFRESH;
			offset = headerHeight;
			scrollTo(0, -offset);
			headerView.setText(R.string.refreshing);
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else {
			state = STATE_IDLE;
			offset = 0;
			scrollTo(0, 0);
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

	private void sendCancel(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = ev.getX();
			startY = ev.getY();
			lastY = startY;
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
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			if (imageShown || held(ev)) {
				// The row is held: the list neither scrolls nor clicks.
				return true;
			}
			if (Math.abs(ev.getY() - startY) > touchSlop || Math.abs(ev.getX() - startX) > touchSlop) {
				cancelShow();
			}
			if (state == STATE_PULL
					|| (state == STATE_IDLE && ev.getY() - startY > touchSlop
							&& SimplePullDownView.listAtTop(listView))) {
				if (state == STATE_IDLE) {
					state = STATE_PULL;
					sendCancel(ev);
				}
				pull(dy);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(showImageTask);
			if (state == STATE_PULL) {
				release();
				return true;
			}
			if (imageShown || held(ev)) {
				// A held row ends here, without a click on the list.
				sendCancel(ev);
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
