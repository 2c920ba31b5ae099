/*
 * Keeps one selected TabButtonLayout among the bar's children: selectTab marks the given button,
 * deselects the other tab buttons and reports the button's view id to the listener. Clicks arrive
 * through onClick once a button uses this bar as its click listener; onClick casts the view, so
 * only TabButtonLayouts may be wired to it.
 */
package korean.food.KoreanRestaurantGuide.tabView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The bar that holds the TabButtonLayouts; a click on a button selects it and reports its view id
 * to the listener.
 */
public class TabBarLayout extends LinearLayout implements View.OnClickListener {
	private final String TAG = "TabBarLayout";

	public interface OnTabChangedListener {
		public void onTabChanged(int tabId);
	}

	private OnTabChangedListener mListener;
	private TabButtonLayout mSelected;

	public TabBarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		mListener = listener;
	}

	/**
	 * The listener is told even when the button was already the selected one.
	 */
	public void selectTab(TabButtonLayout button) {
		mSelected = button;
		for (int i = 0; i < getChildCount(); i++) {
			// Children that aren't tab buttons are left alone.
			if (getChildAt(i) == button) {
				button.select();
			} else if (getChildAt(i) instanceof TabButtonLayout) {
				((TabButtonLayout) getChildAt(i)).deSelect();
			}
		}
		if (mListener != null) {
			mListener.onTabChanged(button.getId());
		}
	}

	public boolean isSelected(TabButtonLayout button) {
		return mSelected == button;
	}

	@Override
	public void onClick(View v) {
		selectTab((TabButtonLayout) v);
	}
}
