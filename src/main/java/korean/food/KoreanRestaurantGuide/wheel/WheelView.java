/*
 * Draws a vertical wheel of adapter views, five rows tall, with the current item in the centre row
 * over a highlight. A drag beyond the touch slop is turned into steps of one item height, each one
 * going through setCurrentItem so change listeners hear every step, while scroll listeners hear
 * the drag's start and end. A touch released without dragging maps the finger's height to an item
 * and reports it to the click listeners. onDraw works only from currentItem and scrollingOffset,
 * the state the touch code changes.
 */
package korean.food.KoreanRestaurantGuide.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import bt.food.KoreanRestaurantGuide.R;

import java.util.ArrayList;

import korean.food.KoreanRestaurantGuide.wheel.adapter.WheelViewAdapter;

/**
 * A vertical wheel that shows the adapter's items around the current one. Dragging moves the
 * current item and settles on it when the finger lifts; a tap on an item reports its index.
 */
public class WheelView extends View {
	/**
	 * Rows that fit in the height; the item height is the view height divided by this.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private ArrayList<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private Drawable centerDrawable;
	/**
	 * Last drag position, so each move adds only its own delta.
	 */
	private float lastTouchY;
	/**
	 * Where the finger went down, used to test the slop.
	 */
	private float downY;
	private boolean isScrolling;
	/** Pixels the items are shifted by the drag that is going on. */
	private int scrollingOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		invalidate();
	}

	public void setCurrentItem(int index) {
		// No adapter, an index outside the items or the current index itself changes nothing and
		// notifies no one.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
		invalidate();
	}

	/**
	 * Animated, the change is reported as a scroll that starts and settles on the item.
	 */
	public void setCurrentItem(int index, boolean animated) {
		// No animation is drawn either way; the jump happens at once.
		if (!animated) {
			setCurrentItem(index);
			return;
		}
		notifyScrollingStarted();
		setCurrentItem(index);
		notifyScrollingFinished();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : scrollingListeners) {
			listener.onScrollingFinished(this);
		}
	}

	private int getItemHeight() {
		// At least 1, so the tap division and the drag loops still work before layout, when the
		// height is 0; e.g. a height of 250 gives 50.
		return Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch starts as a possible tap until it moves beyond the slop.
			downY = lastTouchY = event.getY();
			isScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Measured from the down point, so a slow drag also starts scrolling once its total
			// distance passes the slop.
			if (!isScrolling && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				isScrolling = true;
				notifyScrollingStarted();
			}
			if (isScrolling) {
				scrollingOffset += (int) (event.getY() - lastTouchY);
				lastTouchY = event.getY();
				// Dragging down by one item height brings the previous item to the centre.
				int itemHeight = getItemHeight();
				// The loops handle a fast move across several rows: with items 50 high, an offset
				// of 120 steps back two items and leaves 20. At the first item the loop stops, and
				// the leftover offset keeps moving the rows with the finger until release.
				while (scrollingOffset >= itemHeight && currentItem > 0) {
					scrollingOffset -= itemHeight;
					setCurrentItem(currentItem - 1);
				}
				while (scrollingOffset <= -itemHeight && currentItem < viewAdapter.getItemsCount() - 1) {
					scrollingOffset += itemHeight;
					setCurrentItem(currentItem + 1);
				}
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isScrolling) {
				isScrolling = false;
				// The leftover offset is dropped on release, so the wheel settles on the current
				// item.
				scrollingOffset = 0;
				invalidate();
				notifyScrollingFinished();
			} else {
				// Distance from the centre in item heights, rounded to nearest: with a height of
				// 250 and items 50 high, y 190 gives (190-125)/50 = 1.3, floor(1.8) = 1, the item
				// below the current one.
				int item = currentItem + (int) Math.floor((event.getY() - getHeight() / 2f) / getItemHeight() + 0.5f);
				// Taps above the first item or below the last are ignored.
				if (item >= 0 && item < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, item);
					}
				}
			}
			break;
		}
		// Consuming every event keeps the later moves and the release coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		// Top of the centre row; e.g. a height of 250 with items 50 high gives 100.
		int top = (getHeight() - itemHeight) / 2;
		centerDrawable.setBounds(0, top, getWidth(), top + itemHeight);
		centerDrawable.draw(canvas);
		// Draws one extra row beyond each edge, i from -3 to 3, so rows sliding in during a drag
		// are already there.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= viewAdapter.getItemsCount()) {
				continue;
			}
			// convertView is null, so no row view is reused; each is measured and laid out by hand
			// because it never joins the view tree.
			View item = viewAdapter.getItem(index, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			// Row i sits i item heights from the centre row, shifted by the drag offset.
			canvas.translate(0, top + i * itemHeight + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}
}
