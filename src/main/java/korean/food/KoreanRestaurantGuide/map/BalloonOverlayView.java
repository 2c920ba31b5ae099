package korean.food.KoreanRestaurantGuide.map;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import com.google.android.maps.OverlayItem;

import korean.food.KoreanRestaurantGuide.adapter.RestaurantList;

/**
 * A view representing a MapView marker information balloon.
 */
public class BalloonOverlayView extends FrameLayout {

	private LinearLayout layout;
	private TextView title;
	private TextView snippet;

	/**
	 * Create a new BalloonOverlayView.
	 * 
	 * @param context
	 *            - The activity context.
	 * @param balloonBottomOffset
	 *            - The bottom padding (in pixels) to be applied when rendering
	 *            this view.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset,RestaurantList restaurant) {
		super(context);
		// Left and right padding are fixed at 10 pixels; only the bottom padding comes from the
		// caller, so the balloon can sit above its marker.
		setPadding(10, 0, 10, balloonBottomOffset);
		layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflating with layout as the root attaches the balloon views to it, so title and snippet
		// are looked up inside that inflated tree.
		View v = inflater.inflate(R.layout.ballon, layout);
		title = (TextView) v.findViewById(R.id.title);
		snippet = (TextView) v.findViewById(R.id.addr);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// NO_GRAVITY places the content at the top-left of this frame, leaving the padding as the
		// only offset.
		params.gravity = Gravity.NO_GRAVITY;
		addView(layout, params);
		

	}


	/**
	 * Sets the view data from a given overlay item.
	 * 
	 * @param item
	 *            - The overlay item containing the relevant view data (title
	 *            and snippet).
	 */
	public void setData(OverlayItem item) {
		layout.setVisibility(VISIBLE);
		// A null title or snippet is hidden with GONE, not just left empty, so it takes no space
		// in the balloon.
		if (item.getTitle() != null) {
			title.setVisibility(VISIBLE);
			title.setText(item.getTitle());
		} else {
			title.setVisibility(GONE);
		}
		if (item.getSnippet() != null) {
			snippet.setVisibility(VISIBLE);
			snippet.setText(item.getSnippet());
		} else {
			snippet.setVisibility(GONE);
		}
	}
}
