/*
 * Shows restaurants from the local database as pins on a map and centres the view on the user's
 * position when asked. A background MapThread reads every restaurant row into mArryRestaurantList
 * and then posts UPDATE_MAP to mHandler. On the UI thread, the handler centres the map, adds the
 * pin and location overlays, and attaches the GPS button listener. A button click starts
 * MyLocationThread, which polls the location overlay for a fix and reports back through the same
 * handler. onResume and getYourBalloon read the "pref" preferences to open the balloon of a
 * restaurant picked elsewhere.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import bt.food.KoreanRestaurantGuide.R;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

import korean.food.KoreanRestaurantGuide.adapter.RestaurantList;
import korean.food.KoreanRestaurantGuide.comm.ManagerContext;
import korean.food.KoreanRestaurantGuide.map.BalloonItemizedOverlay;
import korean.food.KoreanRestaurantGuide.map.CustomMapView;
import korean.food.KoreanRestaurantGuide.map.FixedMyLocationOverlay;

/**
 * Acts as the map screen and as its own click and gesture listener; only onDoubleTap changes the
 * map.
 */
public class ActivityMap extends MapActivity implements View.OnClickListener, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	public static final String TAG = "ActivityMap";

	private ManagerContext mc;

	/**
	 * When true, onShowDialog adds a positive button to its dialog.
	 */
	private final boolean DEBUG = true;

	private AlertDialog.Builder alertDialog;

	private CustomMapView mapView = null;

	private LocationManager locationManager;

	private LocationListener locationListener;

	private MyLocationOverlay me = null;

	private MapThread mMapThread;
	/**
	 * Written by MapThread and read on the UI thread; UPDATE_MAP is sent only after the list is
	 * filled, so the handler sees it complete.
	 */
	private ArrayList<RestaurantList> mArryRestaurantList;

	/**
	 * Passed as the minimum time in milliseconds to requestLocationUpdates; MIN_DISTANCE is the
	 * minimum distance in metres.
	 */
	private final int TIME = 10;

	private final int MIN_DISTANCE = 1;

	/**
	 * Keeps myLocationOverlay from being added to the map more than once, however many times the
	 * button is clicked.
	 */
	private boolean isGPSClicked = false;

	/**
	 * Stays false until the first UPDATE_MAP. This stops onResume from using up the stored
	 * selection before mSitesOverlay exists, because getYourBalloon clears the flag before it
	 * checks the overlay.
	 */
	private boolean isLoaded = false;

	private SitesOverlay mSitesOverlay;

	private MyLocationOverlay myLocationOverlay;

	/**
	 * Message codes for mHandler; MapThread and MyLocationThread send them.
	 */
	private final int UPDATE_MAP = 1;

	private final int GO_TO_MYLOCATION = 2;

	private final int CAN_NOT_DETERMINE_LOCATION = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_map);

		isLoaded = false;

		mapView = (CustomMapView) findViewById(R.id.map_view);

		// The database read runs off the UI thread; all map changes wait for the handler message.
		MapThread map = new MapThread();
		map.start();

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_gps:

			if (!isGPSClicked) {// if the btn_gps has not been clicked, then it enables
								// "my location" display mode
				mapView.getOverlays().add(myLocationOverlay);
				// Redraws the map so the newly added overlay shows.
				mapView.postInvalidate();
				if (myLocationOverlay != null) {
					myLocationOverlay.enableMyLocation();
				}
				isGPSClicked = true;
			}

			/*
			 * because the mylocation doesn't hold any value before the GPS works, the "delayed thread" is required.
			 */
			MyLocationThread myLocation = new MyLocationThread();
			// A new poller starts on every click, even after the overlay is already enabled.
			myLocation.start();

			break;
		}
	}

	class MapThread extends Thread {

		public void run() {
			Cursor c = null;

			try {

				// A fresh ManagerContext is created on each run; its connection is closed in the
				// finally block.
				mc = new ManagerContext();
				mc.init(ActivityMap.this);

				mArryRestaurantList = new ArrayList<RestaurantList>();

				mc.openDBConnection();
				c = mc.getBundleSaver().fetchAllRestaurantList();

				int cnt = 0;

				
				// Turns each cursor row into a RestaurantList, reading columns by name, in cursor
				// order.
				if (c.moveToFirst()) {
					do {
						RestaurantList resList = new RestaurantList(c.getInt(c.getColumnIndex("_id")), "",
								c.getString(c.getColumnIndex("TITLE_ENG")), c.getString(c
										.getColumnIndex("ADDR")), c.getFloat(c
										.getColumnIndex("LATITUDE")), c.getFloat(c
										.getColumnIndex("LONGTITUDE")),
								c.getString(c.getColumnIndex("IMG_PATH")),
								c.getString(c.getColumnIndex("HTML_PATH")), 0);

						mArryRestaurantList.add(resList);

						cnt += 1;
					} while (c.moveToNext());
				}

				// UPDATE_MAP needs at least one restaurant because the handler reads element 0.
				// With zero rows the map stays uncentred and the GPS button never gets a listener.
				if (c.getCount() > 0) {
					mHandler.sendEmptyMessage(UPDATE_MAP);
				}

			} catch (Exception e) {
				// If an exception is thrown before the message is sent, the map is never set up.
				e.printStackTrace();
			}

			finally {

				// The cursor is closed before the connection that produced it.
				if (c != null) {
					c.close();
				}

				if (mc != null) {
					mc.closeDBConnection();
				}
			}
		}
	}

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * where views may be touched.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_MAP:

				mapView.getController().setCenter(
						getPoint(mArryRestaurantList.get(0).getLatitude(), mArryRestaurantList.get(0).getLongtitude()));
				// Initial zoom level 16; getLocation later zooms one level closer, to 17.
				mapView.getController().setZoom(16);

				// Only the GPS button adds this overlay to the map. The separate overlay `me` is
				// added straight away.
				myLocationOverlay = new FixedMyLocationOverlay(ActivityMap.this, mapView);

				Drawable drawable = getResources().getDrawable(R.drawable.map_pin_none);
				// A marker needs bounds set before it can draw; boundCenter then centres them on
				// the point.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				mSitesOverlay = new SitesOverlay(drawable, mArryRestaurantList);
				mapView.getOverlays().add(mSitesOverlay);

				me = new MyLocationOverlay(ActivityMap.this, mapView);
				mapView.getOverlays().add(me);

				mapView.postInvalidate();

				ImageButton btn_gps = (ImageButton) findViewById(R.id.btn_gps);
				// The listener is attached only here, after myLocationOverlay exists, so onClick
				// never runs while that field is null.
				btn_gps.setOnClickListener(ActivityMap.this);

				Log.e(TAG, "00000000");

				// Opens the preferred balloon once, on first load; after that onResume handles it.
				if (!isLoaded) {
					Log.e(TAG, "11111111");
					getYourBalloon();
					isLoaded = true;
				}
				break;

			case GO_TO_MYLOCATION:
				// Reads the fix again on the UI thread instead of passing it in the message.
				GeoPoint myLocationGeoPoint = myLocationOverlay.getMyLocation();
				getLocation(myLocationGeoPoint);
				break;

			case CAN_NOT_DETERMINE_LOCATION:
				Toast.makeText(ActivityMap.this, "Cannot determine location", Toast.LENGTH_SHORT).show();
				break;

			}// switch
		}// handleMessage()
	};// Handler

	/*
	 * This will run the task after the gps button is clicked
	 * 
	 * Because Location data doesn't get its location information when the myLocationOverlay first initiated,
	 * the MyLocationThread() is necessary.
	 */
	class MyLocationThread extends Thread {

		/**
		 * Checks once, then up to three times one second apart. Example: a fix that appears after
		 * the second sleep sends GO_TO_MYLOCATION at about 2 s with cnt at 1, so no failure is
		 * reported.
		 */
		public void run() {

			int cnt = 0;
			GeoPoint myLocationGeoPoint = myLocationOverlay.getMyLocation();

			if (myLocationGeoPoint == null) {
				for (int i = 0; i < 3; i++) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (myLocationOverlay.getMyLocation() != null) {
						mHandler.sendEmptyMessage(GO_TO_MYLOCATION);
						break;
					}
					cnt += 1;
				}
				// cnt reaches 3 only when all three checks found no fix and the loop never broke.
				if (cnt == 3) {
					mHandler.sendEmptyMessage(CAN_NOT_DETERMINE_LOCATION);
				}
			}

			else {
				mHandler.sendEmptyMessage(GO_TO_MYLOCATION);
			}
		}

	}
	
	private void getLocation(GeoPoint myLocationGeoPoint) {
		// Animates instead of jumping, then zooms to 17.
		mapView.getController().animateTo(myLocationGeoPoint);
		mapView.getController().setZoom(17);
	}

	@Override
	public void onResume() {
		super.onResume();

		// check current network state
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		/*
		 * If the mobile or wifi(if it is installed) is not working, then
		 * display the dialog that states the network is not available.
		 */
		if ((cm == null || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null || cm.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE).getState() != NetworkInfo.State.CONNECTED)
				&& (cm == null || cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null || cm.getNetworkInfo(
						ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED)) {

			// Shown only when both mobile and Wi-Fi are not connected. A missing
			// ConnectivityManager or missing network info counts as not connected. The dialog is
			// built on the parent activity's context.
			new AlertDialog.Builder(getParent()).setTitle(R.string.no_network_title).setMessage(R.string.no_network_sub)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();
		}

		Log.e(TAG, "onResume");

		if (myLocationOverlay != null) {
			// Paired with disableMyLocation in onPause, so location tracking runs only while the
			// screen is visible.
			myLocationOverlay.enableMyLocation();
		}
		
		if(isLoaded) {
			// Runs on every resume after the first load, in case a new restaurant was chosen while
			// the screen was away.
			getYourBalloon();
		}
	}
	
	/**
	 * 		Opens the balloon of the restaurant stored as "DB_ID" in the preferences.
	 * 		"PRE_GEOPOINT" is reset to "PRE_GEOPOINT_N" here so that the same
	 * 		selection is not opened again on the next call.
	 */
	private void getYourBalloon() {
		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
		
		/*
		 * A missing PRE_GEOPOINT value counts as "PRE_GEOPOINT_Y".
		 */
		if( "PRE_GEOPOINT_Y".equals(pref.getString("PRE_GEOPOINT", "PRE_GEOPOINT_Y")) ) {
			
			// The flag is cleared before the overlay check, so the selection is used up even when
			// no balloon can be opened.
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("PRE_GEOPOINT", "PRE_GEOPOINT_N");
			editor.commit();
			
			
			/*
			 * If it is not null, then it will display the balloon on the map
			 * on which the location of the selected restaurant corresponds
			 * 
			 * The mSitesOverlay holds the information of the restaurants
			 */
			if(mSitesOverlay != null) {
				
				int index = pref.getInt("DB_ID", 0) - 1;		// "DB_ID" is 1-based, overlay items are 0-based
				
				// A missing DB_ID gives 0, so index -1, and nothing is opened.
				if(index > -1) {
					mSitesOverlay.remoteTap(index);
				}
			}
			
		}
		
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (myLocationOverlay != null) {
			// Stops location updates while the activity is paused.
			myLocationOverlay.disableMyLocation();
		}
	}

	@Override
	protected boolean isLocationDisplayed() {
		// Required by MapActivity; no route or built-in location is reported.
		return false;
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/*
	 * Convert the latitude/longitude to Geopoint
	 * with microdegress
	 */
	private GeoPoint getPoint(double lat, double lon) {
		// Scales degrees to microdegrees and truncates toward zero: 37.5665 becomes 37566500.
		return (new GeoPoint((int) (lat * 1000000.0), (int) (lon * 1000000.0)));
	}

	private void onShowDialog(OverlayItem item) {
		// Uses the item's title as the dialog title and its snippet as the message.
		alertDialog = new AlertDialog.Builder(getParent());

		alertDialog.setTitle(item.getTitle());
		alertDialog.setMessage(item.getSnippet());

		if (DEBUG)
			alertDialog.setPositiveButton("aaa", null);

		alertDialog.show();
	}

	public void getGpsInfo() {
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		// The true flag limits the choice to providers that are currently enabled.
		String provider = locationManager.getBestProvider(criteria, true);

		locationListener = new MyLocationListener();

		locationManager.requestLocationUpdates(provider, TIME, MIN_DISTANCE, locationListener);

	}

	/**
	 * Pans the map to each new fix; the zoom is left as it is.
	 */
	public class MyLocationListener implements LocationListener {

		public void onLocationChanged(Location location) {
			GeoPoint geoPoint = getPoint(location.getLatitude(), location.getLongitude());
			mapView.getController().animateTo(geoPoint);

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

			// Only logs provider status changes; the map is not affected.
			switch (status) {
			case LocationProvider.AVAILABLE:
				Log.e(TAG, status + "---PROVIDER AVAILABLE");
				break;
			case LocationProvider.OUT_OF_SERVICE:
				Log.e(TAG, status + "---PROVIDER OUT_OF_SERVICE");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Log.e(TAG, status + "---PROVIDER TEMPORARILY_UNAVAILABLE");
				break;
			}

		}

	}

	/**
	 * Converts the tapped pixel to a map point through the current projection, animates there and
	 * zooms in one level. Returning true consumes the double tap.
	 */
	public boolean onDoubleTap(MotionEvent e) {
		Log.e(TAG, "onDoubleTap");
        int x = (int)e.getX();
        int y = (int)e.getY();
        Projection p = mapView.getProjection();
        mapView.getController().animateTo(p.fromPixels(x,y));
        mapView.getController().zoomIn();
        
		return true;
	}
	
	/**
	 * The remaining gesture callbacks return false or do nothing, so those events are not consumed
	 * here.
	 */
	public boolean onDoubleTapEvent(MotionEvent e) {
		Log.e(TAG, "onDoubleTapEvent");
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {

		return false;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * One pin per restaurant, in list order, so overlay index i is restaurant i; getYourBalloon
	 * depends on this order.
	 */
	private class SitesOverlay extends BalloonItemizedOverlay<OverlayItem> {

		private List<OverlayItem> items = new ArrayList<OverlayItem>();
		private Drawable marker = null;
		private ArrayList<RestaurantList> mArryRestaurantListSitesOverlay;

		public SitesOverlay(Drawable marker, ArrayList<RestaurantList> mArryRestaurantList) {
			super(boundCenter(marker), mapView, mArryRestaurantList);
			// Builds the pins from a shallow copy of the list, so later changes to the activity's
			// list do not alter them.
			mArryRestaurantListSitesOverlay = (ArrayList<RestaurantList>) mArryRestaurantList.clone();
			this.marker = marker;

			for (int i = 0; i < mArryRestaurantListSitesOverlay.size(); i++) {
				items.add(new OverlayItem(getPoint(mArryRestaurantListSitesOverlay.get(i).getLatitude(),
						mArryRestaurantListSitesOverlay.get(i).getLongtitude()), mArryRestaurantListSitesOverlay.get(i)
						.getTitle(), mArryRestaurantListSitesOverlay.get(i).getSubTitle()));
			}

			// Called after items is filled, because populate reads size and createItem to build
			// the overlay.
			populate();
		}

		@Override
		protected OverlayItem createItem(int i) {
			return (items.get(i));
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow){
		    // Every draw pass is forwarded with shadow set to false, so markers are drawn without
		    // a shadow.
		    super.draw(canvas, mapView, false);
		}


		@Override
		public int size() {
			// Must match the items list, because populate asks createItem for indexes below this
			// value.
			return (items.size());
		}

	}
}
