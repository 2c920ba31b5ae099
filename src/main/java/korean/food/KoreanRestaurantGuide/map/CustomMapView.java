/*
 * Sends each touch on this map through a gesture detector bound to the hosting context, and falls
 * back to the map's normal touch handling only when the detector does not use the event.
 */
package korean.food.KoreanRestaurantGuide.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

public class CustomMapView extends  MapView 
{
	
	private GestureDetector gestureDetector;
	private Context context;
	public CustomMapView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.context = context;
		// the hosting context must implement the gesture listeners
		this.gestureDetector = new GestureDetector( (GestureDetector.OnGestureListener) this.context);
		this.gestureDetector.setOnDoubleTapListener( (GestureDetector.OnDoubleTapListener) context);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the detector reports it handled the event, true is returned and MapView's own
		// handling is skipped for that event.
		return this.gestureDetector.onTouchEvent(ev) ? true : super.onTouchEvent(ev);
		
	}
	
}
