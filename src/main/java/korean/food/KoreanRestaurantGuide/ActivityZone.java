/*
 * Shows a grid of zone tiles whose layout is chosen by the zone_count integer resource, and turns
 * each tap into a new screen hosted by the shared group in AGroupActivity.group. onCreate sets the
 * frame layout, then initView inflates the tile layout into the zone_tile frame and only
 * afterwards looks up and wires the buttons, since they live inside the inflated tile. The zone
 * buttons and the scrap button start ActivityRestaurantListA under one local activity id and show
 * its decor view through replaceView. The style-switch button starts ActivityStyle and shows it
 * through resetView.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import bt.food.KoreanRestaurantGuide.R;

import korean.food.KoreanRestaurantGuide.comm.Share;

public class ActivityZone extends Activity implements View.OnClickListener {
    public final static String TAG = "ActivityZone";
    

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which looks up zone_tile in this content and would get null
        // otherwise.
        setContentView(R.layout.layout_zone);
        
        
        initView();
    }
	
	/**
	 * Picks the tile layout, adds it to the frame, and registers this activity as click listener
	 * on six zone buttons plus the style and scrap buttons.
	 */
	public void initView() {
		FrameLayout fl = (FrameLayout)findViewById(R.id.zone_tile);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
        View v = null;
        
		// zone_count 5 picks the five-tile layout and 6 the japan layout; any other value, such as
		// 4 or 7, picks the normal layout.
		if (getResources().getInteger(R.integer.zone_count) == 5)
			v = inflater.inflate(R.layout.layout_zone_five, null);
		else if (getResources().getInteger(R.integer.zone_count) == 6)
			v = inflater.inflate(R.layout.layout_zone_japan, null);
		else
			v = inflater.inflate(R.layout.layout_zone_normal, null);
		// The tile is inflated without a parent, so it takes the frame's default layout params
		// here; the buttons below can be found only after this add.
		fl.addView(v);
		
			// Each id must exist in the content after the add, whichever tile was chosen; a
			// missing one yields null and the listener call below throws.
			ImageButton btn_1 = (ImageButton)findViewById(R.id.zone_btn_1);
			ImageButton btn_2 = (ImageButton)findViewById(R.id.zone_btn_2);
			ImageButton btn_3 = (ImageButton)findViewById(R.id.zone_btn_3);
			ImageButton btn_4 = (ImageButton)findViewById(R.id.zone_btn_4);
			ImageButton btn_5 = (ImageButton)findViewById(R.id.zone_btn_5);
			ImageButton btn_6 = (ImageButton)findViewById(R.id.zone_btn_6);
			
			ImageButton btn_style_zone_switching = (ImageButton)findViewById(R.id.btn_style_zone_switching);
			ImageButton btn_scrap = (ImageButton)findViewById(R.id.btn_style_scrap_list);

			// Every zone button gets this listener, so each tile opens its own zone in onClick.
			btn_1.setOnClickListener(this);
			btn_2.setOnClickListener(this);
			btn_3.setOnClickListener(this);
			btn_4.setOnClickListener(this);
			btn_5.setOnClickListener(this);
			btn_6.setOnClickListener(this);
			btn_style_zone_switching.setOnClickListener(this);
			btn_scrap.setOnClickListener(this);
	}
	
	/**
	 * The zone cases differ only in the zone_code resource they send, so zone_btn_3 sends
	 * zone_code_3 with MODE_ZONE and STYLE_CODE 0.
	 */
	@Override
	public void onClick(View v) {
	    Intent intent;
	    View temp;
		switch (v.getId()) {    
			case R.id.zone_btn_1:
				intent = new Intent(this, ActivityRestaurantListA.class);
				intent.putExtra("MODE", Share.MODE_ZONE);
				intent.putExtra("ZONE_CODE", getResources().getInteger(R.integer.zone_code_1));
				intent.putExtra("STYLE_CODE", 0);			
				// All list launches reuse the id ActivityRestaurantListA, and intents that differ
				// only in extras count as equal to the local manager. This flag makes it finish
				// the running list activity and start a fresh one with the new extras instead of
				// returning the old window.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The started list's window decor view becomes the group's content through
				// replaceView.
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA", intent).getDecorView();
				AGroupActivity.group.replaceView(temp);
				break;
			case R.id.zone_btn_2:
				intent = new Intent(this, ActivityRestaurantListA.class);
				intent.putExtra("MODE", Share.MODE_ZONE);
				intent.putExtra("ZONE_CODE", getResources().getInteger(R.integer.zone_code_2));
				intent.putExtra("STYLE_CODE", 0);			
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA", intent).getDecorView();
				AGroupActivity.group.replaceView(temp);
				break;
			case R.id.zone_btn_3:
				intent = new Intent(this, ActivityRestaurantListA.class);
				intent.putExtra("MODE", Share.MODE_ZONE);
				intent.putExtra("ZONE_CODE", getResources().getInteger(R.integer.zone_code_3));
				intent.putExtra("STYLE_CODE", 0);			
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA", intent).getDecorView();
				AGroupActivity.group.replaceView(temp);
				break;
			case R.id.zone_btn_4:
				intent = new Intent(this, ActivityRestaurantListA.class);
				intent.putExtra("MODE", Share.MODE_ZONE);
				intent.putExtra("ZONE_CODE", getResources().getInteger(R.integer.zone_code_4));
				intent.putExtra("STYLE_CODE", 0);			
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA", intent).getDecorView();
				AGroupActivity.group.replaceView(temp);
				break;
			case R.id.zone_btn_5:
				intent = new Intent(this, ActivityRestaurantListA.class);
				intent.putExtra("MODE", Share.MODE_ZONE);
				intent.putExtra("ZONE_CODE", getResources().getInteger(R.integer.zone_code_5));
				intent.putExtra("STYLE_CODE", 0);			
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA", intent).getDecorView();
				AGroupActivity.group.replaceView(temp);
				break;
			case R.id.zone_btn_6:
				intent = new Intent(this, ActivityRestaurantListA.class);
				intent.putExtra("MODE", Share.MODE_ZONE);
				intent.putExtra("ZONE_CODE", getResources().getInteger(R.integer.zone_code_6));
				intent.putExtra("STYLE_CODE", 0);			
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA", intent).getDecorView();
				AGroupActivity.group.replaceView(temp);
				break;
				
			// Sends only MODE, with no zone or style code, and hands the view to resetView instead
			// of replaceView.
			case R.id.btn_style_zone_switching:
				intent  = new Intent(this, ActivityStyle.class);
				intent.putExtra("MODE", Share.MODE_ZONE);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityStyle", intent).getDecorView();
				AGroupActivity.group.resetView(temp);
				break;
				
			case R.id.btn_style_scrap_list:
				// 스크랩 목록으로 이동..
				intent = new Intent(this, ActivityRestaurantListA.class);
				// Scraps reuse the list activity with MODE_ON_SCRAPS while still passing
				// zone_code_1 and STYLE_CODE 0 as extras.
				intent.putExtra("MODE", Share.MODE_ON_SCRAPS);
				intent.putExtra("ZONE_CODE", getResources().getInteger(R.integer.zone_code_1));
				intent.putExtra("STYLE_CODE", 0);			
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				temp = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListA", intent).getDecorView();
				AGroupActivity.group.replaceView(temp);
				break;
				
			// Taps on any other view are ignored.
			default:
				break;
		}
		
	}
	

}
