/*
 * Draws a driving, transit or walking route from the device's last known location to a point
 * passed in the starting intent. onCreate finds the start point, centres the map between both ends
 * and checks the car button, which fires onCheckedChanged. Each mode change starts a PathThread
 * that downloads the route as JSON and posts its points to mHandler tagged with a request number.
 * Only the reply whose number equals mRequest replaces the overlays, so a slower reply for an
 * earlier mode is dropped. Without any location, a dialog offers the location settings and no
 * route is asked for.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.RadioGroup;

import bt.food.KoreanRestaurantGuide.R;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import korean.food.KoreanRestaurantGuide.comm.Share;
import korean.food.KoreanRestaurantGuide.map.MyOverLay;

import org.json.JSONArray;
import org.json.JSONObject;

/***********************************
 * @brief : 내 위치에서 레스토랑까지의 길찾기
 ***********************************/
public class ActivityMapPath extends MapActivity implements RadioGroup.OnCheckedChangeListener {
	public static final String TAG = "ActivityMapPath";

	private static final String DIRECTIONS_URL = "http://maps.googleapis.com/maps/api/directions/json";

	private final int UPDATE_PATH = 1;

	private MapView mapView;
	private GeoPoint mStart;
	private GeoPoint mEnd;
	/** Counts the route requests; only the newest one, for the checked mode, is drawn. */
	private int mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map_path);

		mapView = (MapView) findViewById(R.id.map_view);
		// Missing extras fall back to 0, which gives the point 0,0.
		mEnd = getPoint(getIntent().getFloatExtra(Share.LATITUDE, 0), getIntent().getFloatExtra(Share.LONGTITUDE, 0));

		RadioGroup transport = (RadioGroup) findViewById(R.id.transport_group);
		transport.setOnCheckedChangeListener(this);

		Location location = getMyLocation();
		// No location means mStart stays null, so onCheckedChanged returns at once and no request
		// is made.
		if (location == null) {
			new AlertDialog.Builder(this).setTitle(R.string.Location_fail_title).setMessage(R.string.Location_fail_message)
					.setPositiveButton(R.string.go_to_setting_app, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton(R.string.cancel, null).show();
			return;
		}
		mStart = getPoint(location.getLatitude(), location.getLongitude());
		// The centre between both ends; the zoom fits them once the route arrives.
		mapView.getController().setCenter(new GeoPoint((mStart.getLatitudeE6() + mEnd.getLatitudeE6()) / 2,
				(mStart.getLongitudeE6() + mEnd.getLongitudeE6()) / 2));
		// Checking the car button fires onCheckedChanged and so the first request; it must come
		// after mStart is set, since the listener ignores changes while mStart is null.
		transport.check(R.id.radio_car);
	}

	/**
	 * The newest known location of any enabled provider, or null.
	 */
	private Location getMyLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location best = null;
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			// A fix is kept only when newer by its timestamp than the best so far; e.g. one fix at
			// time 1000 and another at 2000 yields the one at 2000.
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (mStart == null) {
			return;
		}
		// Any id other than the bus or walk buttons, the car button included, asks for driving.
		String mode = "driving";
		if (checkedId == R.id.radio_bus) {
			mode = "transit";
		} else if (checkedId == R.id.radio_walk) {
			mode = "walking";
		}
		// The counter rises before the thread starts, so each thread carries a new number; e.g.
		// car then walk gives requests 1 and 2, and a late reply 1 is ignored.
		new PathThread(mode, ++mRequest).start();
	}

	/**
	 * Asks the directions service for the route and hands its points to mHandler; the points are
	 * the start and end of each step of the first route's first leg.
	 */
	class PathThread extends Thread {
		private String mMode;
		private int mNumber;

		PathThread(String mode, int number) {
			mMode = mode;
			mNumber = number;
		}

		public void run() {
			HttpURLConnection connection = null;
			try {
				// Both ends go out as decimal degrees through toText, and the mode is one of
				// driving, transit or walking.
				String url = DIRECTIONS_URL + "?origin=" + toText(mStart) + "&destination=" + toText(mEnd)
						+ "&sensor=false&mode=" + mMode;
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				// A network or HTTP error, or a bad JSON reply, ends in the catch below, so
				// nothing is sent and the route already drawn stays.
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				StringBuilder data = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null) {
					data.append(line);
				}
				in.close();

				// Only the first route's first leg is read; an empty routes array throws and this
				// request ends without a message.
				JSONArray steps = new JSONObject(data.toString()).getJSONArray("routes").getJSONObject(0)
						.getJSONArray("legs").getJSONObject(0).getJSONArray("steps");
				ArrayList<GeoPoint> path = new ArrayList<GeoPoint>();
				for (int i = 0; i < steps.length(); i++) {
					// The path starts at the first step's start and then adds each step's end, so
					// n steps give n+1 points.
					if (i == 0) {
						path.add(toPoint(steps.getJSONObject(i).getJSONObject("start_location")));
					}
					path.add(toPoint(steps.getJSONObject(i).getJSONObject("end_location")));
				}
				// The request number travels in arg1 so the handler can compare it with mRequest.
				mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PATH, mNumber, 0, path));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (connection != null) {
					// Runs on success and on failure alike.
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Built with the activity, on the main thread, so handleMessage runs there and may change the
	 * map's views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_PATH:
				// A reply whose number isn't the newest request is dropped.
				if (msg.arg1 != mRequest) {
					break;
				}
				// Clearing removes the earlier route and pins; the route is added before the pins
				// so the pins are drawn above it.
				mapView.getOverlays().clear();
				mapView.getOverlays().add(new MyOverLay((ArrayList<GeoPoint>) msg.obj));
				mapView.getOverlays().add(new PinOverlay(getResources().getDrawable(R.drawable.map_pin_start), mStart));
				mapView.getOverlays().add(new PinOverlay(getResources().getDrawable(R.drawable.map_pin_none), mEnd));
				mapView.invalidate();
				// Posted, so that it runs once the map has its size even when the route comes first.
				mapView.post(new Runnable() {
					public void run() {
						mapView.getController().zoomToSpan(Math.abs(mStart.getLatitudeE6() - mEnd.getLatitudeE6()),
								Math.abs(mStart.getLongitudeE6() - mEnd.getLongitudeE6()));
					}
				});
				break;
			}
		}
	};

	private static String toText(GeoPoint point) {
		// Turns microdegrees back into degrees: 37500000 becomes 37.5.
		return point.getLatitudeE6() / 1e6 + "," + point.getLongitudeE6() / 1e6;
	}

	private static GeoPoint toPoint(JSONObject location) throws Exception {
		return getPoint(location.getDouble("lat"), location.getDouble("lng"));
	}

	private static GeoPoint getPoint(double lat, double lon) {
		// Degrees to rounded microdegrees, the unit GeoPoint takes: 37.5 becomes 37500000.
		return new GeoPoint((int) Math.round(lat * 1000000.0), (int) Math.round(lon * 1000000.0));
	}

	@Override
	protected boolean isRouteDisplayed() {
		// Tells the maps library that this screen shows a route.
		return true;
	}

	/**
	 * One pin at one point.
	 */
	private static class PinOverlay extends ItemizedOverlay<OverlayItem> {
		private OverlayItem item;

		PinOverlay(Drawable marker, GeoPoint point) {
			// boundCenter sets the drawable's bounds so its centre lies on the point.
			super(boundCenter(marker));
			item = new OverlayItem(point, null, null);
			// populate reads size and createItem, so it must come after item is set.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return item;
		}

		@Override
		public int size() {
			// Always one pin, so createItem ignores its index.
			return 1;
		}
	}
}
