package me.alvovia.view.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import me.alvovia.R;

/**
 * Pull-to-refresh frame around a ListView. Dragging down while the list is at its top pulls the
 * content down under a header; releasing past the header height starts the refresh, which lasts
 * until onRefreshComplete. A long press on a list row cancels the pull.
 */
public class SimplePullDownView extends FrameLayout {
	static final int STATE_IDLE = 0;
	static final int STATE_PULL = 1;
	static final int STATE_REFRESH = 2;

	ListView listView;
	MotionEvent downEvent;
	Runnable longPressTask;
	int state = STATE_IDLE;
	boolean hasMore;
	boolean reachedBottom;
	boolean autoLoadMore;

	private RefreshCallback refreshListener;
	private TextView headerView;
	private SmoothScrollTask scrollTask;
	private Runnable longPressCheck;
	private boolean longPressed;
	int headerHeight;
	int touchSlop;
	// How far the content is pulled down, in pixels.
	private int offset;
	float startY;
	private float lastY;

	public SimplePullDownView(Context context) {
		super(context);
		init();
	}

	public SimplePullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		scrollTask = new SmoothScrollTask(this);
		longPressTask = new LongPressEventTask(this);
		longPressCheck = new LongPressCheckTask(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listView = findListView(this);
		headerView = addHeader(this, headerHeight);
	}

	/**
	 * Adds the pull-down header, hidden above the frame's top edge.
	 */
	static TextView addHeader(FrameLayout frame, int headerHeight) {
		TextView headerView = new TextView(frame.getContext());
		headerView.setGravity(Gravity.CENTER);
		headerView.setText(R.string.pull_down_to_refresh);
		frame.addView(headerView, 0, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
		headerView.setTranslationY(-headerHeight);
		return headerView;
	}

	private static ListView findListView(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView) {
				return (ListView) child;
			}
			if (child instanceof ViewGroup) {
				ListView list = findListView((ViewGroup) child);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	public final void setRefreshListioner(RefreshCallback listener) {
		this.refreshListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * Ends a refresh and slides the content back up.
	 */
	public final void onRefreshComplete() {
		state = STATE_IDLE;
		if (headerView != null) {
			headerView.setText(R.string.pull_down_to_refresh);
		}
		if (offset > 0) {
			slideContent(-offset);
		}
	}

	void loadMore() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Moves the content down by dy pixels (up when negative), never above its rest position.
	 */
	final void scrollContent(int dy) {
		offset = Math.max(0, offset + dy);
		scrollTo(0, -offset);
		if (state != STATE_REFRESH && headerView != null) {
			headerView.setText(offset >= headerHeight ? R.string.release_to_refresh
					: R.string.pull_down_to_refresh);
		}
	}

	/**
	 * Slides the content by dy pixels over a few frames (SmoothScrollTask), then starts a pending refresh.
	 */
	void slideContent(int dy) {
		scrollTask.startSmoothScroll(dy);
	}

	/**
	 * Called once the content has slid to the header height with a refresh pending.
	 */
	final void startRefresh() {
		if (headerView != null) {
			headerView.setText(R.string.refreshing);
		}
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	final void markLongPressed() {
		longPressed = true;
	}

	final void dispatchToSuper(MotionEvent event) {
		super.dispatchTouchEvent(event);
	}

	static boolean listAtTop(ListView listView) {
		if (listView == null || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	private void stopLongPressCheck() {
		removeCallbacks(longPressCheck);
		removeCallbacks(longPressTask);
	}

	private void recycleDownEvent() {
		// After LongPressEventTask has run, downEvent is already recycled.
		if (downEvent != null && !longPressed) {
			downEvent.recycle();
		}
		downEvent = null;
	}

	private void release() {
		if (offset >= headerHeight) {
			state = STATE_REFRESH;
			slideContent(headerHeight - offset);
		} else {
			state = STATE_IDLE;
			slideContent(-offset);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopLongPressCheck();
			recycleDownEvent();
			longPressed = false;
			startY = ev.getY();
			lastY = startY;
			downEvent = MotionEvent.obtain(ev);
			postDelayed(longPressCheck, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			if (Math.abs(ev.getY() - startY) > touchSlop) {
				stopLongPressCheck();
			}
			if (state == STATE_PULL
					|| (state == STATE_IDLE && !longPressed && ev.getY() - startY > touchSlop && listAtTop(listView))) {
				if (state == STATE_IDLE) {
					state = STATE_PULL;
					// The list gets a cancel, so the pressed row is released.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				scrollContent((int) (dy / 2));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopLongPressCheck();
			recycleDownEvent();
			if (state == STATE_PULL) {
				release();
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
