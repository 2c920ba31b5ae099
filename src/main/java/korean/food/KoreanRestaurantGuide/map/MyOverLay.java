/*
 * Draws a semi-transparent blue line through a list of map points over a MapView. Each constructor
 * fills that list: the two-point ones from their endpoints, the list one from a copy of the
 * caller's list. On each non-shadow draw pass the points are projected to current screen pixels,
 * joined into one path and stroked 5 pixels wide in blue with alpha 120.
 */
package korean.food.KoreanRestaurantGuide.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.Arrays;

public class MyOverLay extends Overlay 
{
	private GeoPoint gp1;
	private GeoPoint gp2;
	private int mode;
	private int defaultColor;
	private Context mContext;
	private ArrayList<GeoPoint> mGpArr;
	private int mRadius = 6;
	private String text = "";
	private Bitmap img = null;
	
	
	public MyOverLay(Context context, GeoPoint gp1, GeoPoint gp2, int mode)
	{
		mContext = context;
		this.gp1 = gp1;
		this.gp2 = gp2;
		this.mode = mode;
		// This constructor and the next draw the line between their two points.
		mGpArr = new ArrayList<GeoPoint>(Arrays.asList(gp1, gp2));
		defaultColor = 999;
	}
	
	public MyOverLay(GeoPoint gp1, GeoPoint gp2, int mode, int color)
	{
		this.gp1 = gp1;
		this.gp2 = gp2;
		this.mode = mode;
		this.defaultColor = color;
		mGpArr = new ArrayList<GeoPoint>(Arrays.asList(gp1, gp2));
	}
	
	public MyOverLay(ArrayList<GeoPoint> gpArr)
	{
		// ArrayList.clone makes a shallow copy, so later adds or removes on the caller's list do
		// not change the drawn line, though the GeoPoint objects are shared.
		this.mGpArr = (ArrayList<GeoPoint>) gpArr.clone();
	}
	
	public void setText(String t)
	{
		text = t;
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		img = bitmap;
	}
	
	public int getMode()
	{
		return this.mode;
	}
	
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,long when)
	{
		// canvas는 그림을 그릴 때 사용
		
		Projection projection = mapView.getProjection();
		// Draw is called once with shadow true and once with false per frame; drawing only on the
		// false pass paints the line once.
		if (shadow == false)
		{
			Path p = new Path();
			
			// Points are re-projected on every draw because their pixel positions change as the
			// map pans or zooms. With two points, i=0 moves the pen and i=1 draws one segment;
			// with one point or none nothing visible is stroked.
			for(int i = 0; i < mGpArr.size(); i++)
			{
				
				Point point = new Point();
				projection.toPixels(mGpArr.get(i), point);

				if(i == 0)
				{
					p.moveTo(point.x, point.y);
				}
				else if(i == mGpArr.size() - 1)
				{
					p.lineTo(point.x, point.y);
				}
				else
				{
					p.lineTo(point.x, point.y);
				}
			}
			
			Paint paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintLine.setStyle(Paint.Style.STROKE);
			paintLine.setStrokeWidth(5);
			paintLine.setColor(Color.BLUE);
			paintLine.setAlpha(120);
			
			canvas.drawPath(p, paintLine);
		}
		
		// The base class result is returned unchanged.
		return super.draw(canvas, mapView, shadow, when);
	}
	
	
}
