/*
 * Shows a grid of four style choices plus a button that switches to the zone view, all inside the
 * activity group held by AGroupActivity. Clicking a style opens the restaurant list filtered by a
 * numeric style code, and the zone button opens the zone selector in style mode. Both screens are
 * started through the group's LocalActivityManager and their decor views are handed back to the
 * group instead of being launched as separate activities.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import bt.food.KoreanRestaurantGuide.R;

import korean.food.KoreanRestaurantGuide.comm.Share;
import korean.food.KoreanRestaurantGuide.view.OnStyleBtnClickedListener;

public class ActivityStyle extends Activity implements View.OnClickListener{
	public static final String TAG = "ActivityStyle";
	private int touchX = 0;
	private int touchY = 0;
	private int touchAction = -999;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_style);
		
		ImageButton btn_style_zone_switching = (ImageButton)findViewById(R.id.btn_style_zone_switching);
		btn_style_zone_switching.setOnClickListener(this);
		
		findViewById(R.id.style_a).setOnClickListener(this);
		findViewById(R.id.style_b).setOnClickListener(this);
		findViewById(R.id.style_c).setOnClickListener(this);
		findViewById(R.id.style_d).setOnClickListener(this);
	}
	
	/**
	 * Maps left, right and bottom buttons to style codes 1, 2 and 3, the same codes the style_a to
	 * style_c buttons send.
	 */
	private OnStyleBtnClickedListener mOnStyleBtnClickedListener = new OnStyleBtnClickedListener(){
		
		@Override
		public void onLeftBtnClicked() {
			startRestaurantList(1);
		}
		
		@Override
		public void onRightBtnClicked() {
			startRestaurantList(2);
		}
		
		@Override
		public void onBottomBtnClicked() {
			startRestaurantList(3);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_style_zone_switching:
			{
			Intent intent = new Intent(this, ActivityZone.class);
			intent.putExtra("MODE", Share.MODE_STYLE);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		     // Starts the zone screen under the id "ActivityZone" in the group's local activity
		     // manager and passes its decor view to resetView.
		     View view = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityZone",
		        intent).getDecorView();
		     AGroupActivity.group.resetView(view);
			}
			break;
		case R.id.style_a:
			// Buttons style_a to style_d map to style codes 1 to 4.
			startRestaurantList(1);
			break;
		case R.id.style_b:
			startRestaurantList(2);
			break;
		case R.id.style_c:
			startRestaurantList(3);
			break;
		case R.id.style_d:
			startRestaurantList(4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the restaurant list in style mode with zone code 0 and the given style code, started
	 * under the id "ActivityRestaurantListA" and shown through the group's replaceView.
	 */
	private void startRestaurantList(int stylecode) {
		Intent intent = new Intent(this, ActivityRestaurantListA.class);
		intent.putExtra("MODE", Share.MODE_STYLE);
		intent.putExtra("ZONE_CODE", 0);
		intent.putExtra("STYLE_CODE", stylecode);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	     View view = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA",
	        intent).getDecorView();
	     AGroupActivity.group.replaceView(view);
	}
}
