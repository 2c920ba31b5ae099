/*
 * Tests of the map tab (ActivityMap in CGroupActivity.group) and the directions screen
 * ActivityMapPath, both drawn on the maps library's MapView. openMap waits until the map has at
 * least two overlays, with the restaurant pins as overlay 0, and keeps the view in mapView for
 * tapAt and assertCenter. Taps are synthetic down/up pairs at pixels projected from GeoPoints.
 * Locations are fed through the shadow LocationManager with GPS enabled. A route is read from the
 * mGpArr list of the MyOverLay overlay as "latitudeE6,longitudeE6" strings.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;

import bt.food.KoreanRestaurantGuide.R;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import korean.food.KoreanRestaurantGuide.map.MyOverLay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest {
	private ActivityTab tab;
	private MapView mapView;

	private ActivityMap openMap() throws Exception {
		tab = Screens.tab();
		ActivityTab.mapTabButton.performClick();
		ActivityMap map = Screens.current(CGroupActivity.group);
		mapView = (MapView) map.findViewById(R.id.map_view);
		Screens.waitFor(() -> mapView.getOverlays().size() >= 2);
		return map;
	}

	private static void tap(MapView view, int x, int y, long at) {
		// Down and up come 50 ms apart at the same pixel; two such taps 150 ms apart make a double
		// tap.
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tapAt(GeoPoint point) {
		// Projecting with the map's current projection makes the tap land on the point wherever
		// the map is scrolled.
		Point p = mapView.getProjection().toPixels(point, null);
		tap(mapView, p.x, p.y, SystemClock.uptimeMillis());
		// Running pending tasks lets the map add or remove its balloon before the test checks it.
		Screens.idle();
	}

	/** The location manager of the screen that asks for the location. */
	private static LocationManager locationManager(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is enabled so the screen can ask it for a location; no fix exists until setLocation
		// simulates one.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	private static void setLocation(Context context, double lat, double lng) {
		LocationManager lm = locationManager(context);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
	}

	/** The map's centre, to within the float precision of the database's coordinates. */
	private static void assertCenter(double lat, double lng, MapView view) {
		// Degrees times 1e6 are compared with the E6 centre within 5 units, because the
		// coordinates are stored as floats; 37.5636 must give 37563600 ± 5.
		assertEquals(lat * 1e6, view.getMapCenter().getLatitudeE6(), 5);
		assertEquals(lng * 1e6, view.getMapCenter().getLongitudeE6(), 5);
	}

	@Test
	public void aPinShowsItsBalloonWhichOpensThePage() throws Exception {
		openMap();
		// The pin overlay holds 8 items, and the map opens centred on the coordinates that
		// DetailTest expects for Hanok Table.
		assertEquals(8, ((ItemizedOverlay<?>) mapView.getOverlays().get(0)).size());
		assertCenter(37.5636, 126.9850, mapView);

		tapAt(new GeoPoint(37574000, 126985600));
		// Tapping a pin adds one balloon child showing the name and the address, and centres the
		// map on that pin.
		assertEquals(1, mapView.getChildCount());
		assertEquals(Arrays.asList("Insadong Bibim House", "7 Insadong-gil, Jongno-gu, Seoul"), Screens.texts(mapView.getChildAt(0)));
		assertCenter(37.5740, 126.9856, mapView);
		Screens.shoot(tab, "map-balloon");

		mapView.getChildAt(0).performClick();
		Intent page = Screens.nextStarted();
		assertEquals(ActivityDetail.class.getName(), page.getComponent().getClassName());
		assertEquals(3, page.getIntExtra("DB_ID", 0));
		assertEquals(3, page.getIntExtra("MODE", 0));

		// A tap away from every pin removes the balloon.
		tapAt(new GeoPoint(37590000, 126950000));
		assertEquals(0, mapView.getChildCount());
	}

	@Test
	public void mapOnAPageOpensThatRestaurantsBalloon() throws Exception {
		tab = Screens.tab();
		ActivityDetail page = Screens.openPage(R.id.zone_btn_5);
		Screens.callPage(page, "{\"CMD\": \"goSearchAddress\", \"DATA\": \"\"}");
		// Choosing the map item on a page switches to the map tab, which opens that restaurant's
		// balloon once the map has loaded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		mapView = (MapView) Screens.current(CGroupActivity.group).findViewById(R.id.map_view);
		Screens.waitFor(() -> mapView.getChildCount() > 0);
		assertEquals("Itaewon Grill House", Screens.texts(mapView.getChildAt(0)).get(0));
	}

	@Test
	public void gpsMovesToMyLocationOrSaysItCannot() throws Exception {
		locationManager(RuntimeEnvironment.getApplication());
		ActivityMap map = openMap();
		map.findViewById(R.id.btn_gps).performClick();
		Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
		// GPS is enabled but has no fix yet, so the button shows a toast.
		assertEquals("Cannot determine location", ShadowToast.getTextOfLatestToast());

		setLocation(map, 37.5665, 126.9780);
		Screens.idle();
		map.findViewById(R.id.btn_gps).performClick();
		// With a fix, the button zooms to level 17 and centres on the location.
		Screens.waitFor(() -> mapView.getZoomLevel() == 17);
		assertCenter(37.5665, 126.9780, mapView);
		Screens.shoot(tab, "map-gps");
	}

	@Test
	public void aDoubleTapZoomsInThere() throws Exception {
		openMap();
		// The point under pixel (100, 120) is taken before the double tap, which zooms to 17 and
		// centres on that point.
		GeoPoint there = mapView.getProjection().fromPixels(100, 120);
		long now = SystemClock.uptimeMillis();
		tap(mapView, 100, 120, now);
		tap(mapView, 100, 120, now + 150);
		assertEquals(17, mapView.getZoomLevel());
		assertCenter(there.getLatitudeE6() / 1e6, there.getLongitudeE6() / 1e6, mapView);
	}

	@Test
	public void withoutANetworkTheMapSaysSo() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile network is reported as disconnected, so opening the map shows the no-network
		// alert.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		openMap();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.no_network_title), shadowOf(alert).getTitle().toString());
	}

	private List<String> path(MapView view) {
		for (Overlay overlay : view.getOverlays()) {
			if (overlay instanceof MyOverLay) {
				List<String> points = new ArrayList<String>();
				for (GeoPoint p : ReflectionHelpers.<ArrayList<GeoPoint>>getField(overlay, "mGpArr")) {
					points.add(p.getLatitudeE6() + "," + p.getLongitudeE6());
				}
				return points;
			}
		}
		// Null means no route overlay has been added yet, which the waits rely on.
		return null;
	}

	@Test
	public void directionsDrawTheRouteOfEachMode() throws Exception {
		// The directions request is answered by StubServer.
		host.StubServer.start();
		// About 20 km away: at a close zoom neither end would be on screen.
		setLocation(RuntimeEnvironment.getApplication(), 37.4000, 127.1000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMapPath.class);
		intent.putExtra("LATITUDE", 37.5636f);
		intent.putExtra("LONGTITUDE", 126.9850f);
		final ActivityMapPath path = Screens.launch(intent);
		final MapView view = (MapView) path.findViewById(R.id.map_view);
		String start = "37400000,127100000";
		// The end is the float extras times 1e6, rounded the same way the E6 values are compared.
		String end = Math.round(37.5636f * 1e6) + "," + Math.round(126.9850f * 1e6);
		String[] endLatLng = end.split(",");

		Screens.waitFor(() -> path(view) != null);
		// The first route has three points: the start, a corner at the start's latitude and the
		// end's longitude, and the end; the map then holds three overlays.
		assertEquals(Arrays.asList(start, "37400000," + endLatLng[1], end), path(view));
		assertEquals(3, view.getOverlays().size());
		// Both ends on screen, at the closest zoom that shows them: the route fills over half the map.
		Point[] pixels = new Point[2];
		for (int i = 0; i < 2; i++) {
			String[] latLng = (i == 0 ? start : end).split(",");
			pixels[i] = view.getProjection().toPixels(new GeoPoint(Integer.parseInt(latLng[0]), Integer.parseInt(latLng[1])), null);
			assertTrue(pixels[i].toString(), pixels[i].x >= 0 && pixels[i].x <= view.getWidth() && pixels[i].y >= 0 && pixels[i].y <= view.getHeight());
		}
		// On at least one axis, the two ends lie more than half the view apart.
		assertTrue(Math.abs(pixels[0].x - pixels[1].x) > view.getWidth() / 2 || Math.abs(pixels[0].y - pixels[1].y) > view.getHeight() / 2);
		Screens.shoot(path, "directions");

		path.findViewById(R.id.radio_walk).performClick();
		// Walking draws a straight two-point route.
		Screens.waitFor(() -> path(view).size() == 2);
		assertEquals(Arrays.asList(start, end), path(view));
		path.findViewById(R.id.radio_bus).performClick();
		Screens.waitFor(() -> path(view).size() == 3);
		// The bus route turns at the end's latitude and the start's longitude, the other way round
		// from the first route.
		assertEquals(Arrays.asList(start, endLatLng[0] + ",127100000", end), path(view));
	}

	@Test
	public void directionsWithoutALocationOfferTheSettings() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMapPath.class);
		// Without coordinates or a known location, the screen shows the location-failure dialog,
		// and its positive button opens the location source settings.
		ActivityMapPath path = Screens.launch(intent);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(path.getString(R.string.Location_fail_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, Screens.nextStarted().getAction());
	}
}
