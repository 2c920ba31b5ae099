// Stand-in for the Google Maps add-on library (com.google.android.maps): moves and zooms its
// MapView at once (no animation).
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel());
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		mapView.moveTo(mapView.getMapCenter(), Math.max(1, Math.min(21, zoomLevel)));
		return mapView.getZoomLevel();
	}

	/** Zooms in as far as the span still fits in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = 21;
		while (zoom > 1 && (latSpanE6 / 1e6 * MapView.scale(zoom) > mapView.getHeight()
				|| lonSpanE6 / 1e6 * MapView.scale(zoom) > mapView.getWidth())) {
			zoom--;
		}
		setZoom(zoom);
	}

	public boolean zoomIn() {
		// Always true, as setZoom never gives below 1; the add-on gives false at the highest zoom.
		return setZoom(mapView.getZoomLevel() + 1) > 0;
	}
}
