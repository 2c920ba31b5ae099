/*
 * Base for marker overlays that show one balloon at a time for the tapped restaurant. Item indexes
 * and the restaurants list line up: the marker at index i shows restaurants.get(i). onTap(index)
 * removes any open balloon, adds a new one as a child view of the map at the marker, pans there,
 * and makes a click on it open ActivityDetail with the restaurant's fields. onTap(point, mapView)
 * hides the balloon when a tap hits no marker, and remoteTap lets other code open a balloon
 * without a touch.
 */
package korean.food.KoreanRestaurantGuide.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import korean.food.KoreanRestaurantGuide.ActivityDetail;
import korean.food.KoreanRestaurantGuide.adapter.RestaurantList;
import korean.food.KoreanRestaurantGuide.comm.Share;

/**
 * Markers that open a balloon with the restaurant's title and address when tapped; a tap on the
 * balloon opens the restaurant's page, and a tap elsewhere on the map hides it.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private MapView mapView;
	private ArrayList<RestaurantList> restaurants;
	private BalloonOverlayView balloonView;
	private int balloonBottomOffset;

	/**
	 * restaurants needs an entry for every item index, in the same order, because onTap looks the
	 * restaurant up by the tapped item's index.
	 */
	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView, ArrayList<RestaurantList> restaurants) {
		super(defaultMarker);
		this.mapView = mapView;
		this.restaurants = restaurants;
		// The balloon stands just above the marker.
		balloonBottomOffset = defaultMarker.getIntrinsicHeight() / 2;
	}

	/**
	 * Does what a tap on the marker at index does.
	 */
	public void remoteTap(int index) {
		onTap(index);
	}

	@Override
	protected boolean onTap(int index) {
		// Only one balloon is kept: the open one leaves the map before the field points to the new
		// one.
		hideBalloon();
		final RestaurantList restaurant = restaurants.get(index);
		Item item = getItem(index);
		balloonView = new BalloonOverlayView(mapView.getContext(), balloonBottomOffset, restaurant);
		balloonView.setData(item);
		balloonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Context context = mapView.getContext();
				Intent intent = new Intent(context, ActivityDetail.class);
				intent.putExtra("DB_ID", restaurant.getId());
				intent.putExtra("TITLE", restaurant.getTitle());
				intent.putExtra("URL", restaurant.getHtmlPath());
				intent.putExtra("LATITUDE", restaurant.getLatitude());
				intent.putExtra("LONGTITUDE", restaurant.getLongtitude());
				intent.putExtra("SCRAPS", restaurant.getScraps());
				intent.putExtra("MODE", Share.MODE_MAP);
				// CLEAR_TOP closes any activities above an ActivityDetail already in the task
				// instead of stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		// BOTTOM_CENTER puts the balloon's bottom centre on the marker's point, with the offset
		// given to the balloon lifting it above the marker.
		mapView.addView(balloonView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
				MapView.LayoutParams.WRAP_CONTENT, item.getPoint(), MapView.LayoutParams.BOTTOM_CENTER));
		mapView.getController().animateTo(item.getPoint());
		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		// A tap on a marker is routed by super to onTap(index) and returns true; only a tap on
		// empty map reaches hideBalloon.
		if (super.onTap(point, mapView)) {
			return true;
		}
		hideBalloon();
		return false;
	}

	private void hideBalloon() {
		// Does nothing when no balloon is open.
		if (balloonView != null) {
			mapView.removeView(balloonView);
			balloonView = null;
		}
	}
}
