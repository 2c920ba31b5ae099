package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import bt.food.KoreanRestaurantGuide.R;

public class ActivityMoreApps extends Activity implements View.OnClickListener {
	
	public static final String TAG = ActivityMoreApps.class.getSimpleName();
	
	/**
	 * Each package name is used twice: as the argument to getLaunchIntentForPackage and as the id
	 * in the market details URI. Tiles bg_app1 to bg_app14 follow these fields in order, except
	 * that bg_app4 uses THREE and bg_app5 uses JAPAN.
	 */
	private final String FRANCE_KFF_PACKAGE_NAME = "fr.food.KoreanRestaurantGuide";
	private final String FIVE_KFF_PACKAGE_NAME = "five.food.KoreanRestaurantGuide";
	private final String GERMANY_KFF_PACKAGE_NAME = "germany.food.KoreanRestaurantGuide";
	private final String JAPAN_KFF_PACKAGE_NAME = "japan.food.KoreanRestaurantGuide";
	private final String THREE_KFF_PACKAGE_NAME = "three.food.KoreanRestaurantGuide";
	private final String ENGLAND_KFF_PACKAGE_NAME = "kr.food.KoreanRestaurantGuide";
	private final String LA_KFF_PACKAGE_NAME = "la.food.KoreanRestaurantGuide";
	private final String NEWYORK_KFF_PACKAGE_NAME = "ny.food.KoreanRestaurantGuide";
	private final String SHANGHAI_KFF_PACKAGE_NAME = "sh.food.KoreanRestaurantGuide";
	private final String BEIJING_KFF_PACKAGE_NAME = "bj.food.KoreanRestaurantGuide";
	private final String QINGDAO_KFF_PACKAGE_NAME = "qd.food.KoreanRestaurantGuide";
	private final String IM_KFF_PACKAGE_NAME = "im.food.KoreanRestaurantGuide";
	private final String TH_KFF_PACKAGE_NAME = "th.food.KoreanRestaurantGuide";
	private final String BT_KFF_PACKAGE_NAME = "bt.food.KoreanRestaurantGuide";
	
	/**
	 * Its tile, bg_koreanmenuguide, has no COUNTRY check, so it stays visible whatever COUNTRY
	 * holds.
	 */
	private final String KOREAN_MENU_GUIDE_PACKAGE_NAME = "kr.co.dunet.koreanfood";
	
	/**
	 * Each numbered tile gets a listener and is then set to GONE when COUNTRY equals its label
	 * exactly. The match is case-sensitive, so "New York" would not hide bg_app8, which checks
	 * "NEW YORK". For example, with COUNTRY "Japan" only bg_app5 is hidden; the other thirteen
	 * numbered tiles and bg_koreanmenuguide stay visible.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before the findViewById calls, since before it they return null and the
		// setOnClickListener calls below would throw.
		setContentView(R.layout.layout_moreapps);
		
		RelativeLayout bg_app1 = (RelativeLayout)findViewById(R.id.bg_app1);
		bg_app1.setOnClickListener(this);
		if("France".equals(getString(R.string.COUNTRY))) {
			bg_app1.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app2 = (RelativeLayout)findViewById(R.id.bg_app2);
		bg_app2.setOnClickListener(this);
		if("Five".equals(getString(R.string.COUNTRY))) {
			bg_app2.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app3 = (RelativeLayout)findViewById(R.id.bg_app3);
		bg_app3.setOnClickListener(this);
		if("Germany".equals(getString(R.string.COUNTRY))) {
			bg_app3.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app4 = (RelativeLayout)findViewById(R.id.bg_app4);
		bg_app4.setOnClickListener(this);
		if("Three".equals(getString(R.string.COUNTRY))) {
			bg_app4.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app5 = (RelativeLayout)findViewById(R.id.bg_app5);
		bg_app5.setOnClickListener(this);
		if("Japan".equals(getString(R.string.COUNTRY))) {
			bg_app5.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app6 = (RelativeLayout)findViewById(R.id.bg_app6);
		bg_app6.setOnClickListener(this);
		if("England".equals(getString(R.string.COUNTRY))) {
			bg_app6.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app7 = (RelativeLayout)findViewById(R.id.bg_app7);
		bg_app7.setOnClickListener(this);
		if("L.A.".equals(getString(R.string.COUNTRY))) {
			bg_app7.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app8 = (RelativeLayout)findViewById(R.id.bg_app8);
		bg_app8.setOnClickListener(this);
		if("NEW YORK".equals(getString(R.string.COUNTRY))) {
			bg_app8.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app9 = (RelativeLayout)findViewById(R.id.bg_app9);
		bg_app9.setOnClickListener(this);
		if("SHANGHAI".equals(getString(R.string.COUNTRY))) {
			bg_app9.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app10 = (RelativeLayout)findViewById(R.id.bg_app10);
		bg_app10.setOnClickListener(this);
		if("BEIJING".equals(getString(R.string.COUNTRY))) {
			bg_app10.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app11 = (RelativeLayout)findViewById(R.id.bg_app11);
		bg_app11.setOnClickListener(this);
		if("QINGDAO".equals(getString(R.string.COUNTRY))) {
			bg_app11.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app12 = (RelativeLayout)findViewById(R.id.bg_app12);
		bg_app12.setOnClickListener(this);
		if("IM".equals(getString(R.string.COUNTRY))) {
			bg_app12.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app13 = (RelativeLayout)findViewById(R.id.bg_app13);
		bg_app13.setOnClickListener(this);
		if("TH".equals(getString(R.string.COUNTRY))) {
			bg_app13.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_app14 = (RelativeLayout)findViewById(R.id.bg_app14);
		bg_app14.setOnClickListener(this);
		if("BT".equals(getString(R.string.COUNTRY))) {
			bg_app14.setVisibility(View.GONE);
		}
		
		RelativeLayout bg_koreanmenuguide = (RelativeLayout)findViewById(R.id.bg_koreanmenuguide);
		bg_koreanmenuguide.setOnClickListener(this);
		
		// The back button has its own anonymous listener because this activity's onClick switch
		// has no case for btn_back.
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EGroupActivity.group.back();
			}
		});

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.bg_app1: {
			if(checkInstalledApplication(FRANCE_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + FRANCE_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app2: {
			if(checkInstalledApplication(FIVE_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + FIVE_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app3: {
			if(checkInstalledApplication(GERMANY_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + GERMANY_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app4: {
			if(checkInstalledApplication(THREE_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + THREE_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app5: {
			if(checkInstalledApplication(JAPAN_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + JAPAN_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app6: {
			// Only this case logs the store URI, under the literal tag "KffDebug" rather than TAG.
			// It is logged before the install check, so it also appears when the app is launched
			// instead.
			Log.d("KffDebug", "URL=>market://details?id=" + ENGLAND_KFF_PACKAGE_NAME);
			if(checkInstalledApplication(ENGLAND_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + ENGLAND_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app7: {
			if(checkInstalledApplication(LA_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + LA_KFF_PACKAGE_NAME));
				startActivity(intent);
			}			
		}
		break;
		
		case R.id.bg_app8: {
			if(checkInstalledApplication(NEWYORK_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + NEWYORK_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app9: {
			if(checkInstalledApplication(SHANGHAI_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + SHANGHAI_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app10: {
			if(checkInstalledApplication(BEIJING_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + BEIJING_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app11: {
			if(checkInstalledApplication(QINGDAO_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + QINGDAO_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app12: {
			if(checkInstalledApplication(IM_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + IM_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app13: {
			if(checkInstalledApplication(TH_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + TH_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_app14: {
			if(checkInstalledApplication(BT_KFF_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + BT_KFF_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		case R.id.bg_koreanmenuguide: {
			if(checkInstalledApplication(KOREAN_MENU_GUIDE_PACKAGE_NAME) == false) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + KOREAN_MENU_GUIDE_PACKAGE_NAME));
				startActivity(intent);
			}
		}
		break;
		
		default:
		break;
		}
	}
	
	/**
	 * A store link that no app on the device opens leaves the list as it is.
	 */
	@Override
	public void startActivity(Intent intent) {
		// Both the launch intent from checkInstalledApplication and the market intents from
		// onClick pass through here, because both call startActivity on this activity. The
		// exception is printed and swallowed, so the caller returns normally.
		try {
			super.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	// Launches the app if it is installed; returns whether it was launched.
	private boolean checkInstalledApplication(String packagename) {
		// Starts false, so a missing package (getLaunchIntentForPackage returns null) or any
		// exception gives false and lets onClick open the store page. The launch goes through the
		// overridden startActivity, which catches an ActivityNotFoundException before this catch
		// sees it, so in that case the result is still true.
		boolean bResult = false;
		try {
			Intent intent = getPackageManager().getLaunchIntentForPackage(packagename);
			if(intent != null) {
				startActivity(intent);
				bResult = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}
}
