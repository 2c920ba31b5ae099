/*
 * One button of a tab bar, holding an icon, a highlight container and a label, and switching icon,
 * label color and container highlight between selected and unselected looks. registerTabBar and
 * registerView must be called before select, deSelect or any touch callback, since those
 * dereference the tab bar and children stored there. Touch feedback reaches the highlight through
 * the touch-listener callback and the gesture callbacks, and each changes it only while the tab
 * bar reports this button as not selected, so a selected button keeps its highlight.
 */
package korean.food.KoreanRestaurantGuide.tabView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

public class TabButtonLayout extends RelativeLayout implements View.OnTouchListener, GestureDetector.OnGestureListener{
	private final String TAG = "TabButtonLayout";

	private TabBarLayout mTabBar;

	private TextView mText;
	private ImageView mImageView;
	private RelativeLayout mRelativeLayout;

	private int mIconOn;
	private int mIconOff;
	private final int textColorDefault = Color.WHITE;
	private final int textColorHighlighted = Color.BLACK;

	/**
	 * Created in every constructor with this view as the listener, so the gesture callbacks below
	 * are the ones it reports to.
	 */
	private GestureDetector gestureScanner;

	public TabButtonLayout(Context context) {
		super(context);
		gestureScanner = new GestureDetector(this);
	}

	public TabButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureScanner = new GestureDetector(this);
	}

	public TabButtonLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestureScanner = new GestureDetector(this);
	}

	public void registerTabBar(TabBarLayout tabBar) {
		this.mTabBar = tabBar;
	}

	/**
	 * Children are taken by position: 0 must be the ImageView, 1 the RelativeLayout and 2 the
	 * TextView, or the casts fail; an absent child leaves its field unchanged.
	 */
	public void registerView(int icon_on, int icon_off) {
		if (getChildAt(2) != null ) {
			mText = (TextView) getChildAt(2);
		}
		if (getChildAt(1) != null ) {
			mRelativeLayout = (RelativeLayout) getChildAt(1);
		}
		if (getChildAt(0) != null) {
			mImageView = (ImageView) getChildAt(0);
		}

		mIconOn = icon_on;
		mIconOff = icon_off;
	}

	private void changeTextColor(int color) {
		mText.setTextColor(color);
	}
	
	/**
	 * Clears both this view's and the container's background, so no press highlight remains on an
	 * unselected button.
	 */
	public void deSelect() {
		setBackgroundResource(0);
		mImageView.setBackgroundResource(mIconOff);
		changeTextColor(textColorDefault);
		mRelativeLayout.setBackgroundResource(0);
	}

	/**
	 * The container highlight set here is the same drawable the touch feedback uses for a press.
	 */
	public void select() {
		setBackgroundResource(0);
		mImageView.setBackgroundResource(mIconOn);
		changeTextColor(textColorHighlighted);
		mRelativeLayout.setBackgroundResource(R.drawable.tab_btn_on_screen);	
	}

	/**
	 * getAction keeps pointer-index bits, so secondary-pointer and move events match neither
	 * branch and leave the highlight as it is.
	 */
	private void onTouchChangeBackground(MotionEvent event) {
		int motion = event.getAction();
		if (motion == MotionEvent.ACTION_DOWN) {
			mRelativeLayout.setBackgroundResource(R.drawable.tab_btn_on_screen);
		} 
		else if ((motion == MotionEvent.ACTION_UP) || (motion == MotionEvent.ACTION_CANCEL) || (motion == MotionEvent.ACTION_OUTSIDE)){
			mRelativeLayout.setBackgroundResource(0);

		} 
	}
	
	private void onFlipBackground(MotionEvent event) {
		int motion = event.getAction();
		if (motion == MotionEvent.ACTION_DOWN) {
			mRelativeLayout.setBackgroundResource(R.drawable.tab_btn_on_screen);
		} 
		else if ((motion == MotionEvent.ACTION_UP) || (motion == MotionEvent.ACTION_CANCEL) || (motion == MotionEvent.ACTION_OUTSIDE)){
			mRelativeLayout.setBackgroundResource(0);

		} 
	}


	/**
	 * The event here is the finger-up, so this clears the press highlight.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		if (mTabBar.isSelected(this) == false) {
			onTouchChangeBackground(event);
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) { }

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) { }

	/**
	 * A fling ends the gesture without a tap, so the highlight is cleared directly; false leaves
	 * the event unconsumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (mTabBar.isSelected(this) == false) {
			mRelativeLayout.setBackgroundResource(0);
		}
		return false;
	}

	/**
	 * Returning false lets the event continue to the view's own handlers, such as its click
	 * listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (mTabBar.isSelected(this) == false) {
			onTouchChangeBackground(event);
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (mTabBar.isSelected(this) == false) {
			onTouchChangeBackground(e);
		}
		return false;
	}


}
