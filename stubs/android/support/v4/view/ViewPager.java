/*
 * Stand-in for the Android support library's ViewPager, which no registry serves under this name,
 * with the shrunk names that the project calls. Pages lie side by side, a page margin apart; the
 * current page and its neighbours are live. A horizontal swipe or fling moves one page, and each
 * change goes to the listener e. Moves are not animated.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ViewPager extends ViewGroup {
	/** The page change listener. */
	public interface e {
		/** The scroll state changed: 0 idle, 1 dragging. */
		void a(int state);

		/** The pages scrolled: position is the page at the left, offset the part of it scrolled out. */
		void a(int position, float offset);

		/** The page at position became the current one. */
		void b(int position);
	}

	private static final int SCROLL_STATE_IDLE = 0;
	private static final int SCROLL_STATE_DRAGGING = 1;

	private final Map<Integer, Object> items = new TreeMap<>();
	private final int touchSlop;
	private final int minFlingVelocity;
	private FragmentStatePagerAdapter adapter;
	private e listener;
	private int currentItem;
	private int pageMargin;
	private VelocityTracker velocityTracker;
	private float downX;
	private float downY;
	private float lastX;
	private boolean dragging;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setPageMargin(int pixels) {
		pageMargin = pixels;
		requestLayout();
	}

	public void setAdapter(FragmentStatePagerAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		populate();
	}

	public void setOnPageChangeListener(e listener) {
		this.listener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Goes to page item; smooth makes no difference, since moves are not animated. */
	public void a(int item, boolean smooth) {
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		boolean changed = item != currentItem;
		currentItem = item;
		populate();
		scrollTo(item * pageWidth(), 0);
		if (listener != null) {
			if (changed) {
				listener.b(item);
			}
			listener.a(item, 0f);
		}
	}

	/** Keeps the current page and its neighbours live, and removes the others. */
	private void populate() {
		int first = Math.max(0, currentItem - 1);
		int last = Math.min(adapter.getCount() - 1, currentItem + 1);
		Iterator<Map.Entry<Integer, Object>> iterator = items.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Object> item = iterator.next();
			if (item.getKey() < first || item.getKey() > last) {
				adapter.destroyItem(this, item.getKey(), item.getValue());
				iterator.remove();
			}
		}
		for (int position = first; position <= last; position++) {
			if (!items.containsKey(position)) {
				Object object = adapter.instantiateItem(this, position);
				if (object != null) {
					items.put(position, object);
				}
			}
		}
		requestLayout();
	}

	private int pageWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight() + pageMargin;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (Map.Entry<Integer, Object> item : items.entrySet()) {
			View child = ((android.app.Fragment) item.getValue()).getView();
			if (child != null && child.getParent() == this) {
				int left = getPaddingLeft() + item.getKey() * pageWidth();
				child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
						getPaddingTop() + child.getMeasuredHeight());
			}
		}
		if (!dragging) {
			scrollTo(currentItem * pageWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		track(event);
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		return true;
	}

	private void track(MotionEvent event) {
		if (adapter == null) {
			return;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				velocityTracker.clear();
				velocityTracker.addMovement(event);
				downX = lastX = x;
				downY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				velocityTracker.addMovement(event);
				float dx = Math.abs(x - downX);
				if (!dragging && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
					dragging = true;
					lastX = x;
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
					if (listener != null) {
						listener.a(SCROLL_STATE_DRAGGING);
					}
				}
				if (dragging) {
					int maxScroll = (adapter.getCount() - 1) * pageWidth();
					scrollTo((int) Math.max(0, Math.min(maxScroll, getScrollX() + lastX - x)), 0);
					lastX = x;
					int position = getScrollX() / pageWidth();
					if (listener != null) {
						listener.a(position, (getScrollX() - position * pageWidth()) / (float) pageWidth());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					velocityTracker.addMovement(event);
					velocityTracker.computeCurrentVelocity(1000);
					float velocity = velocityTracker.getXVelocity();
					int target = currentItem;
					if (event.getActionMasked() == MotionEvent.ACTION_UP) {
						if (Math.abs(velocity) > minFlingVelocity) {
							target = velocity < 0 ? currentItem + 1 : currentItem - 1;
						} else if (Math.abs(x - downX) > pageWidth() / 2f) {
							target = x < downX ? currentItem + 1 : currentItem - 1;
						}
					}
					dragging = false;
					a(target, true);
					if (listener != null) {
						listener.a(SCROLL_STATE_IDLE);
					}
				}
				break;
			default:
				break;
		}
	}
}
