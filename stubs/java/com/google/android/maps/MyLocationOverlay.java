// Stand-in for the Google Maps add-on library (com.google.android.maps): my location, taken from
// the LocationManager while enabled, drawn on the map.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to every enabled provider while enabled, keeps the latest fix and redraws the map on
 * each update; unlike the library's overlay, this stub has no compass and no first-fix callback,
 * and draws only a fixed 10-pixel blue dot with no accuracy circle.
 */
public class MyLocationOverlay extends Overlay {
	private final LocationManager locationManager;
	private final MapView mapView;
	private Location lastFix;
	/** One listener a provider: a listener registered again would leave its first provider. */
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public MyLocationOverlay(Context context, MapView mapView) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		boolean enabled = false;
		for (String provider : locationManager.getProviders(true)) {
			LocationListener listener = new Updates();
			listeners.add(listener);
			locationManager.requestLocationUpdates(provider, 1000, 1, listener, Looper.getMainLooper());
			Location known = locationManager.getLastKnownLocation(provider);
			if (known != null && lastFix == null) {
				lastFix = known;
			}
			enabled = true;
		}
		return enabled;
	}

	public void disableMyLocation() {
		for (LocationListener listener : listeners) {
			locationManager.removeUpdates(listener);
		}
		listeners.clear();
	}

	public GeoPoint getMyLocation() {
		Location fix = lastFix;
		return fix == null ? null : new GeoPoint((int) (fix.getLatitude() * 1e6), (int) (fix.getLongitude() * 1e6));
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint point = getMyLocation();
		if (!shadow && point != null) {
			drawMyLocation(canvas, mapView, lastFix, point, System.currentTimeMillis());
		}
	}

	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point p = mapView.getProjection().toPixels(myLocation, null);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(p.x, p.y, 10, paint);
	}

	private class Updates implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			lastFix = location;
			mapView.postInvalidate();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	}
}
