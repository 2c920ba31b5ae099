// Stand-in for the Google Maps add-on library (com.google.android.maps), which no registry
// serves: a plain map with no tiles. It draws its overlays over a grid, hands taps to them, pans
// when dragged, and places child views (balloons) at map points through its LayoutParams. The
// projection is linear around the centre, scaled by the zoom level.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoom = 15;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(232, 228, 216));
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	void moveTo(GeoPoint center, int zoom) {
		this.center = center;
		this.zoom = zoom;
		requestLayout();
		invalidate();
	}

	/** Pixels per degree: 256 pixels for the whole world at zoom 0, doubling with each level. */
	private double scale() {
		return scale(zoom);
	}

	static double scale(int zoom) {
		return 256.0 * (1 << zoom) / 360.0;
	}

	public Projection getProjection() {
		return new Projection() {
			public Point toPixels(GeoPoint in, Point out) {
				if (out == null) {
					out = new Point();
				}
				// This stub's y pixel is linear in latitude, while the library uses a Mercator
				// projection, so points far from the centre land elsewhere than on a real map.
				out.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() - center.getLongitudeE6()) / 1e6 * scale());
				out.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() - center.getLatitudeE6()) / 1e6 * scale());
				return out;
			}

			public GeoPoint fromPixels(int x, int y) {
				return new GeoPoint((int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2.0) / scale() * 1e6),
						(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2.0) / scale() * 1e6));
			}
		};
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A plain grid stands in for the map tiles that the library draws.
		Paint grid = new Paint();
		grid.setColor(Color.rgb(200, 196, 184));
		for (int x = 0; x < getWidth(); x += 64) {
			canvas.drawLine(x, 0, x, getHeight(), grid);
		}
		for (int y = 0; y < getHeight(); y += 64) {
			canvas.drawLine(0, y, getWidth(), y, grid);
		}
		long when = getDrawingTime();
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true, when);
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false, when);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.hypot(ev.getX() - downX, ev.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragging = true;
			}
			if (dragging) {
				GeoPoint moved = getProjection().fromPixels((int) (getWidth() / 2 - (ev.getX() - lastX)),
						(int) (getHeight() / 2 - (ev.getY() - lastY)));
				lastX = ev.getX();
				lastY = ev.getY();
				moveTo(moved, zoom);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				GeoPoint point = getProjection().fromPixels((int) ev.getX(), (int) ev.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).onTap(point, this)) {
						break;
					}
				}
				invalidate();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			Point p = new Point(0, 0);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params instanceof LayoutParams && ((LayoutParams) params).point != null) {
				getProjection().toPixels(((LayoutParams) params).point, p);
				// BOTTOM_CENTER: the point is at the middle of the view's bottom edge.
				p.x -= w / 2;
				p.y -= h;
			}
			child.layout(p.x, p.y, p.x + w, p.y + h);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;

		/**
		 * The alignment argument is ignored here, and every child with a point is placed
		 * bottom-centre on it, while the library honours the alignment given.
		 */
		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
		}
	}
}
