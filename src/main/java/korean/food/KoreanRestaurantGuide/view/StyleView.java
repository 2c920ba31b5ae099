package korean.food.KoreanRestaurantGuide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 좌/우/하단에 버튼이 있어 사용자가 터치한 곳에 따라 해당 하는 이벤트 명령을 실행한다.
 * 
 */
public class StyleView extends View
		implements android.view.GestureDetector.OnGestureListener
{
	private final boolean DEBUG = true;
	private final String TAG = "StyleView";
	
	/**
	 * 좌/우/하단에 열거된 버튼들에 대한 사용자 클릭 이벤트를 대행하는 핸들러 클래스
	 */
	private static OnStyleBtnClickedListener mOnStyleBtnClickedListener = null;
	
	/** 터치한 X좌표*/
	private int touchX = 0;
	/**터치한 Y좌표 */
	private int touchY = 0;
	
	/** 제스처를 받을 객체*/
	private GestureDetector gestureScanner;
	
	public StyleView(Context context)
	{
		super(context);
		gestureScanner = new GestureDetector(this);
	}

	public StyleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureScanner = new GestureDetector(this);
	}

	public StyleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		gestureScanner = new GestureDetector(this);
	}
	
	/**
	 * 사용자 터치시 생기는 이벤트 핸들러를 넘겨 받는다.
	 * 
	 * @param clickedListener	사용자 버튼 클릭 이벤트를 받을 핸들러 
	 */
	public static void setOnStyleBtnClickedListener(
			OnStyleBtnClickedListener clickedListener) 
	{
		// The listener is static, so the last one set serves every StyleView instance, and it must
		// be set before the first tap.
		mOnStyleBtnClickedListener = clickedListener;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		// Returning true claims the whole gesture from ACTION_DOWN on, so the detector also gets
		// the up event it needs to report a tap.
		gestureScanner.onTouchEvent(event);
		return true;
	}

	/**
	 * 왼쪽 버튼 영역의 좌표.
	 */
	class LeftButton
	{
		static final int xCenter = 0 + 240;
		static final int yMiddleTop = 333 - 1;
		static final int yMiddleBottom = 479 - 1;
	}
	
	/**
	 * 오른쪽 버튼 영역의 좌표.
	 */
	class RightButton
	{
		static final int xCenter = 0 + 241;
		static final int yMiddleTop = 333 - 1;
		static final int yMiddleBottom = 479 - 1;
	}
	
	/**
	 * 하단 버튼 영역의 좌표.
	 */
	class BottomButton
	{
		static final int xCenter = 241;
		static final int yMiddleTop = 333;
		static final int yMiddleBottom = 479;
		static final int yBottom = 670;
	}

	@Override
	public boolean onDown(MotionEvent e) 
	{
		if(DEBUG)Log.e(TAG, "onDown ***");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
		if(DEBUG)Log.e(TAG, "onFling ***");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) 
	{
		if(DEBUG)Log.e(TAG, "onLongPress ***");
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) 
	{
		if(DEBUG)Log.e(TAG, "onScroll ***");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) 
	{
		if(DEBUG)Log.e(TAG, "onShowPress ***");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) 
	{
		if(DEBUG)Log.e(TAG, "onSingleTapUp ***");
		
		// Only single taps choose a button; flings, scrolls and long presses only log.
		touchX = (int)event.getX();
		touchY = (int)event.getY();
		
		Log.d("터치", "touchX:" + touchX + "    /touchY:" + touchY);
		
		// 현재 위치한 곳이 어디인지 판단한다.
		checkWhereIClick(touchX, touchY);
		
		return false;
	}
	/**
	 * 터치한 좌표가 좌/우/하단 중 어느 버튼 영역인지 판단한다.
	 */
	private void checkWhereIClick(int x, int y) {
		// Coordinates are view pixels and are not scaled. In the top band (y up to 332), x splits
		// at 240/241 into left and right. The bottom band is y 479 to 670.
		if (x <= LeftButton.xCenter
				&& y <= LeftButton.yMiddleTop) {
			if(DEBUG)Log.e(TAG, "LEFT");
			mOnStyleBtnClickedListener.onLeftBtnClicked();
		} else if (x >= RightButton.xCenter
				&& y <= RightButton.yMiddleTop) {
			if(DEBUG)Log.e(TAG, "RIGHT");
			mOnStyleBtnClickedListener.onRightBtnClicked();
		} else if (y >= BottomButton.yMiddleBottom
				&& y <= BottomButton.yBottom) {
			if(DEBUG)Log.e(TAG, "BOTTOM");
			mOnStyleBtnClickedListener.onBottomBtnClicked();
		} else {
			int totalX = 0;
			int totalY = 0;
			int tempX = 0;
			int tempY = 0;
			// The rest is the middle band, split left and right by x: totalY = (478 - 333) + 1 =
			// 146.
			totalY = (LeftButton.yMiddleBottom
					- BottomButton.yMiddleTop) + 1;

			// 거리를 계산한다.
			if (x <= LeftButton.xCenter) {
				// 거리 계산
				totalX = BottomButton.xCenter;
				tempX = x;
				// Forced to 1 so the integer divisions below never divide by zero.
				if (tempX == 0) {
					tempX = 1;
				}
				// Compares 146/x with 146/(146 - tempY) in integer division. For example, x=100,
				// y=400 gives tempY 67 and 1 >= 1, so LEFT.
				tempY = y
						- BottomButton.yMiddleTop;
				if (tempY == 0) {
					tempY = 1;
				}

				if(DEBUG)Log.e(TAG, "totalX:" + totalX + "  x:" + x);
				if(DEBUG)Log.e(TAG, "totalY:" + totalY + "  y:" + y);
				if(DEBUG)Log.e(TAG, "tempY:" + tempY);

				// 왼쪽 측면 버튼에 대한 거리 계산
				if (totalY / tempX >= totalY
						/ (totalY - tempY)) {
					if(DEBUG)Log.d(TAG, "LEFT");
					mOnStyleBtnClickedListener.onLeftBtnClicked();
				} else { // 하단부에 대한 거리계산
					if(DEBUG)Log.d(TAG, "BOTTOM");
					mOnStyleBtnClickedListener.onBottomBtnClicked();
				}
			} else {
				totalX = 480 - RightButton.xCenter;
				// The mirror of the left half: the distance from the outer (right) edge.
				tempX = 480 - x;
				tempY = y
						- BottomButton.yMiddleTop;
				if (tempY == 0) {
					tempY = 1;
				}
				if (tempX == 0) {
					tempX = 1;
				}

				if(DEBUG)Log.e(TAG, "totalX:" + totalX + "  x:" + x);
				if(DEBUG)Log.e(TAG, "totalY:" + totalY + "  y:" + y);
				if(DEBUG)Log.e(TAG, "tempY:" + tempY);

				// 하단부에 대한 거리계산
				if (totalY / tempX < totalY
						/ (totalY - tempY)) {
					if(DEBUG)Log.d(TAG, "BOTTOM");
					mOnStyleBtnClickedListener.onBottomBtnClicked();
				} else { // 오른쪽 측면 버튼에 대한 거리 계산
					if(DEBUG)Log.d(TAG, "Right");
					mOnStyleBtnClickedListener.onRightBtnClicked();
				}
			}
		}
	}
}
