/*
 * Hosts five tabs, each running a group activity, and drives them from a custom tab bar instead of
 * the host's own indicators. onCreate adds the tabs in a fixed order, then finds the bar and its
 * buttons, wires their listeners, and registers each button's on and off images before selecting
 * the first. When the bar reports a button, onTabChanged maps its view id to the tab index from
 * that order. The bar and buttons are kept in public static fields so other classes can reach them
 * after onCreate has run.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import bt.food.KoreanRestaurantGuide.R;

import korean.food.KoreanRestaurantGuide.tabView.TabBarLayout;
import korean.food.KoreanRestaurantGuide.tabView.TabButtonLayout;

public class ActivityTab extends TabActivity implements TabBarLayout.OnTabChangedListener{

	/**
	 * Set in findViews; null until this activity's onCreate has run.
	 */
	public static TabBarLayout tabBar;
	
	private TabHost tabHost;
	public static TabButtonLayout zoneTabButton;
	public static TabButtonLayout styleTabButton;
	public static TabButtonLayout mapTabButton;
	public static TabButtonLayout infoTabButton;
	public static TabButtonLayout kffTabButton;
	
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tabview);
		
		tabHost = getTabHost();
		
		// Tab order fixes the indices used by onTabChanged and launchActivity: 0 runs
		// AGroupActivity, 1 BGroupActivity, 2 CGroupActivity, 3 DGroupActivity, 4 EGroupActivity.
		Intent intent = new Intent(this, AGroupActivity.class);

		TabHost.TabSpec spec = tabHost.newTabSpec(
				getResources().getString(R.string.home)).setIndicator(
				getResources().getString(R.string.home)).setContent(intent);

		tabHost.addTab(spec);

		intent = new Intent(this, BGroupActivity.class);
		spec = tabHost.newTabSpec(getResources().getString(R.string.search))
				.setIndicator(getResources().getString(R.string.search)).setContent(
						intent);

		tabHost.addTab(spec);

		intent = new Intent(this, CGroupActivity.class);
		spec = tabHost.newTabSpec(getResources().getString(R.string.map)).setIndicator(
				getResources().getString(R.string.map)).setContent(intent);

		tabHost.addTab(spec);
		
		intent = new Intent(this, DGroupActivity.class);
		spec = tabHost.newTabSpec(getResources().getString(R.string.info)).setIndicator(
				getResources().getString(R.string.info)).setContent(intent);
		
		tabHost.addTab(spec);
		
		intent = new Intent(this, EGroupActivity.class);
		spec = tabHost.newTabSpec(getResources().getString(R.string.kff)).setIndicator(
				getResources().getString(R.string.kff)).setContent(intent);
		
		tabHost.addTab(spec);

		tabHost.setCurrentTab(0);
		
		// Must come first: setListeners and setupTabBar use the views found here and would fail on
		// null fields.
		findViews();
		setListeners();
		setupTabBar();
	}
	
	private void findViews() {
		tabBar = (TabBarLayout)findViewById(R.id.maintabbar);
		
		zoneTabButton = (TabButtonLayout)findViewById(R.id.zone_tabbutton);
		styleTabButton = (TabButtonLayout)findViewById(R.id.style_tabbutton);
		mapTabButton = (TabButtonLayout)findViewById(R.id.map_tabbutton);
		infoTabButton = (TabButtonLayout)findViewById(R.id.info_tabbutton);
		kffTabButton = (TabButtonLayout)findViewById(R.id.kff_tabbutton);
	}
	
	private void setListeners() {
		tabBar.setOnTabChangedListener(this);
		// Each button acts as its own touch listener, while all five share the bar as their click
		// listener.
		zoneTabButton.setOnTouchListener(zoneTabButton);
		zoneTabButton.setOnClickListener(tabBar);
		styleTabButton.setOnTouchListener(styleTabButton);
		styleTabButton.setOnClickListener(tabBar);
		mapTabButton.setOnTouchListener(mapTabButton);
		mapTabButton.setOnClickListener(tabBar);
		infoTabButton.setOnTouchListener(infoTabButton);
		infoTabButton.setOnClickListener(tabBar);
		kffTabButton.setOnTouchListener(kffTabButton);
		kffTabButton.setOnClickListener(tabBar);
	}
	
	private void setupTabBar() {
		// Registers each button's selected and unselected drawables, then links it to the bar.
		zoneTabButton.registerView(R.drawable.tab_btn_on_zone, R.drawable.tab_btn_off_zone);
		zoneTabButton.registerTabBar(tabBar);
		styleTabButton.registerView(R.drawable.tab_btn_on_style, R.drawable.tab_btn_off_style);
		styleTabButton.registerTabBar(tabBar);
		mapTabButton.registerView(R.drawable.tab_btn_on_map, R.drawable.tab_btn_off_map);
		mapTabButton.registerTabBar(tabBar);
		infoTabButton.registerView(R.drawable.tab_btn_on_menu, R.drawable.tab_btn_off_menu);
		infoTabButton.registerTabBar(tabBar);
		kffTabButton.registerView(R.drawable.tab_btn_on_kff, R.drawable.tab_btn_off_kff);
		kffTabButton.registerTabBar(tabBar);
		
		// Starts with the zone button highlighted, matching tab 0 set above.
		tabBar.selectTab(zoneTabButton);
	}
	
	// maps the custom tab bar buttons to the host's tab indices
	@Override
	public void onTabChanged(int tabId) {
		// Button ids not listed fall to default and leave the current tab unchanged.
		switch (tabId) {
		case R.id.zone_tabbutton:
			tabHost.setCurrentTab(0);
			break;
		case R.id.style_tabbutton:
			tabHost.setCurrentTab(1);
			break;
		case R.id.map_tabbutton:
			tabHost.setCurrentTab(2);
			break;
		case R.id.info_tabbutton:
			tabHost.setCurrentTab(3);
			break;
		case R.id.kff_tabbutton:
			tabHost.setCurrentTab(4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Takes a host tab index in the addTab order from onCreate, 0 to 4, and switches only the
	 * host, without touching the custom bar's selection.
	 */
	public void launchActivity(int activityId) {
		tabHost.setCurrentTab(activityId);
	}
}
