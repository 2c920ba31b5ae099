/*
 * Replaces the standard my-location drawing with the app's own marker, placed so that its bottom
 * centre sits on the current fix.
 */
package korean.food.KoreanRestaurantGuide.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;

import bt.food.KoreanRestaurantGuide.R;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * My location drawn with the app's own marker.
 */
public class FixedMyLocationOverlay extends MyLocationOverlay {
	private Drawable marker;

	public FixedMyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
		marker = context.getResources().getDrawable(R.drawable.map_marker);
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		// The bounds put the image's bottom centre at 0,0: a 30 by 40 marker gets -15,-40 to 15,0,
		// and an odd width gives the extra pixel to the right.
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
	}

	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point p = mapView.getProjection().toPixels(myLocation, null);
		canvas.save();
		// Moving the canvas to the fix's pixel point draws the marker there; save and restore keep
		// the shift out of later drawing.
		canvas.translate(p.x, p.y);
		marker.draw(canvas);
		canvas.restore();
	}
}
