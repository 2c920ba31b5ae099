/*
 * Shows one restaurant's page from the bundled html assets in a WebView, and lets that page call
 * back into the app through a JavaScript bridge that sends JSON commands for dialing, browsing,
 * maps, exchange rates, social sharing and mail. The language and font popups on top of the page
 * run functions in the page script, and the scrap button writes its flag through the database
 * manager, which is opened in onCreate and closed in onDestroy. For mail, images are copied from
 * assets into a temp folder on external storage, and that folder is emptied each time the screen
 * is created.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bt.food.KoreanRestaurantGuide.R;

import com.dravatix.sns.FacebookHandler;
import com.dravatix.sns.SnsHandler;
import com.dravatix.sns.TwitterHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import korean.food.KoreanRestaurantGuide.comm.ManagerContext;

import org.json.JSONArray;
import org.json.JSONObject;

/***********************************
 * @brief : 레스토랑 상세 정보 
 ***********************************/
public class ActivityDetail extends Activity implements View.OnClickListener {
	public static final String TAG = "ActivityDetail";
	private ManagerContext mc;
	private WebView mBrowser;
	/**
	 * Created along with the activity on the main thread, so runnables posted by the JavaScript
	 * bridge run there.
	 */
	private final Handler mHandler = new Handler();

	private String URL;
	private float LATITUDE;
	private float LONGTITUDE;
	private int DB_ID;
	private int isScraps;
	private int mMode;
	private boolean isPopupShow;
	private boolean isFontPopupShow;
	private ImageButton btn_scraps;
	private RelativeLayout bg_language;
	private RelativeLayout bg_fontsize;
	private Activity activity;

	private SnsHandler.OnSnsListener snsFacebookListener;
	private SnsHandler.OnSnsListener snsTwitterListener;
	private FacebookHandler facebookHandler;
	private TwitterHandler twitterHandler;
	
	private String sendFileName;
	
	/**
	 * 개별적인 프로그래스 바 View
	 */
	private RelativeLayout progressBarType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		// Must run before any page load, because the WebView client's page callbacks show and hide
		// progressBarType.
		setProgressBar();
		// If the database manager fails to set up, the error is only logged and the screen still
		// loads.
		try {
			mc = new ManagerContext();
			mc.init(this);
			mc.openDBConnection();

		} catch (Exception e) {
			e.printStackTrace();
		}

		Intent intent = getIntent();
		// Missing extras fall back to 0, and URL falls back to null, which isInsideHtmlAssets
		// rejects, so no page loads.
		DB_ID = intent.getIntExtra("DB_ID", 0);
		URL = intent.getStringExtra("URL");
		LATITUDE = intent.getFloatExtra("LATITUDE", 0);
		LONGTITUDE = intent.getFloatExtra("LONGTITUDE", 0);
		mMode = intent.getIntExtra("MODE", 0);
		isScraps = intent.getIntExtra("SCRAPS", 0);

		ImageButton btn_cancle = (ImageButton) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);

		bg_language = (RelativeLayout) findViewById(R.id.bg_language);
		bg_fontsize = (RelativeLayout) findViewById(R.id.bg_fontsize);

		mBrowser = (WebView) findViewById(R.id.webview);
		mBrowser.setWebViewClient(new ExClient(this));
		// Page script reaches the native side through the object registered under this name; see
		// HybridBridge.
		mBrowser.addJavascriptInterface(new HybridBridge(), "HybridBridge");
		mBrowser.setScrollbarFadingEnabled(true);
        mBrowser.setVerticalScrollBarEnabled(false);
        mBrowser.setHorizontalScrollBarEnabled(false);
        
        activity = this;
		
		WebSettings webSettings = mBrowser.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);

		facebookHandler = FacebookHandler.getInstance(getApplicationContext());
		twitterHandler = TwitterHandler.getInstance(getApplicationContext());
		snsFacebookListener = new SnsHandler.OnSnsListener() {
			@Override
			public void onError() {
			}

			@Override
			public void onComplete() {
				Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
			}

		};
		snsTwitterListener = new SnsHandler.OnSnsListener() {
			@Override
			public void onError() {
			}

			@Override
			public void onComplete() {
				Toast.makeText(getApplicationContext(), "Success!", Toast.LENGTH_SHORT).show();
			}

		};
		
		mBrowser.setWebChromeClient(new WebChromeClient() {
			@Override
            public void onProgressChanged(WebView view, int progress) {
				// WebView reports 0 to 100, while the activity's progress scale runs 0 to 10000,
				// so 50 becomes 5000.
				activity.setProgress(progress * 100);
            }
		});
		// Only relative paths that stay inside the bundled html folder are loaded.
		if (isInsideHtmlAssets(URL)) {
			mBrowser.loadUrl("file:///android_asset/html/" + URL);
		}

		isPopupShow = false;

		ImageButton btn_language = (ImageButton) findViewById(R.id.btn_language);
		btn_language.setOnClickListener(this);

		int resource = 0;

		ImageButton btn_language_local = (ImageButton) findViewById(R.id.btn_language_local);

		// A language slot whose string maps to no icon gets 0 back, and its button is hidden.
		if ((resource = getLanguageResource(R.string.LANG_LOCAL)) != 0) {
			btn_language_local.setImageResource(resource);
			btn_language_local.setOnClickListener(this);
		} else {
			btn_language_local.setVisibility(View.GONE);
		}

		ImageButton btn_language_second = (ImageButton) findViewById(R.id.btn_language_second);
		if ((resource = getLanguageResource(R.string.LANG_SECOND)) != 0) {
			btn_language_second.setImageResource(resource);
			btn_language_second.setOnClickListener(this);
		} else {
			btn_language_second.setVisibility(View.GONE);
		}

		ImageButton btn_language_korean = (ImageButton) findViewById(R.id.btn_language_korean);
		if ((resource = getLanguageResource(R.string.LANG_KOREAN)) != 0) {
			btn_language_korean.setImageResource(resource);
			btn_language_korean.setOnClickListener(this);
		} else {
			btn_language_korean.setVisibility(View.GONE);
		}

		isFontPopupShow = false;

		ImageButton btn_font_size = (ImageButton) findViewById(R.id.btn_fontsize);
		btn_font_size.setOnClickListener(this);

		ImageButton btn_font_small = (ImageButton) findViewById(R.id.btn_font_small);
		btn_font_small.setOnClickListener(this);

		ImageButton btn_font_normal = (ImageButton) findViewById(R.id.btn_font_normal);
		btn_font_normal.setOnClickListener(this);

		ImageButton btn_font_large = (ImageButton) findViewById(R.id.btn_font_large);
		btn_font_large.setOnClickListener(this);

		btn_scraps = (ImageButton) findViewById(R.id.btn_scraps);
		// Any non-zero scrap flag from the caller shows as selected.
		btn_scraps.setSelected(isScraps != 0);
		btn_scraps.setOnClickListener(this);
		
		// Removes images copied out for earlier mail shares.
		clearAllExternalStorageFiles();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mc.closeDBConnection();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			onBackPressed();
			break;
		case R.id.btn_scraps:
			onScraps();
			break;
		case R.id.btn_language:
			// Opening either popup first closes the other, so at most one is visible.
			if (isFontPopupShow) {
				toggleFontPopup();
			}
			togglePopup();
			break;
		case R.id.btn_fontsize:
			if (isPopupShow) {
				togglePopup();
			}
			toggleFontPopup();
			break;
		case R.id.btn_language_local:
			// The page's own script switches language; the argument is the slot (0 local, 1
			// second, 2 Korean), matching the three buttons.
			mBrowser.loadUrl("javascript:myFunction(0)");
			togglePopup();
			break;
		case R.id.btn_language_second:
			mBrowser.loadUrl("javascript:myFunction(1)");
			togglePopup();
			break;
		case R.id.btn_language_korean:
			mBrowser.loadUrl("javascript:myFunction(2)");
			togglePopup();
			break;
		case R.id.btn_font_small:
			// The page script changes the font size, from 0 small to 2 large, and the popup closes
			// after each pick.
			mBrowser.loadUrl("javascript:changeFontSize(0)");
			toggleFontPopup();
			break;
		case R.id.btn_font_normal:
			mBrowser.loadUrl("javascript:changeFontSize(1)");
			toggleFontPopup();
			break;
		case R.id.btn_font_large:
			mBrowser.loadUrl("javascript:changeFontSize(2)");
			toggleFontPopup();
			break;
		}

	}

	/**
	 * @brief: 현재 언어에 따라서 drawable에서 해당언어에 맞는 이미지의 리소스 번호를 리턴하는 함수
	 */

	private int getLanguageResource(int num) {
		// Compares the resource string with fixed language names; any other value leaves 0, which
		// onCreate treats as no button.
		int resource = 0;

		if (getString(num).equals("LOCAL")) {
			resource = R.drawable.restaurant_info_btn_language_local;
		} else if (getString(num).equals("FRENCH")) {
			resource = R.drawable.restaurant_info_btn_language_french;
		} else if (getString(num).equals("ENGLISH")) {
			resource = R.drawable.restaurant_info_btn_language_english;
		} else if (getString(num).equals("JAPANESE")) {
			resource = R.drawable.restaurant_info_btn_language_japan;
		} else if (getString(num).equals("GERMAN")) {
			resource = R.drawable.restaurant_info_btn_language_german;
		} else if (getString(num).equals("KOREAN")) {
			resource = R.drawable.restaurant_info_btn_language_korean;
		} else if (getString(num).equals("CHINESE")) {
			resource = R.drawable.restaurant_info_btn_language_chinese;
		}

		return resource;
	};

	/**
	 * Returns true when the path has no segment equal to "..", after cutting off any query or
	 * fragment, decoding percent-escapes and splitting on slash or backslash; null gives false.
	 * For example "a/b.html?x=1" is cut to "a/b.html" and passes, while "..%2Fx" decodes to "../x"
	 * and fails.
	 */
	private static boolean isInsideHtmlAssets(String path) {
		if (path == null) {
			return false;
		}
		int end = path.length();
		int query = path.indexOf('?');
		int fragment = path.indexOf('#');
		// The earlier of '?' and '#' ends the checked part, so ".." inside a query does not count.
		if (query >= 0) {
			end = Math.min(end, query);
		}
		if (fragment >= 0) {
			end = Math.min(end, fragment);
		}
		// Decoding runs before splitting so that encoded separators and dots are caught too.
		String decoded = Uri.decode(path.substring(0, end));
		for (String segment : decoded.split("[/\\\\]")) {
			if (segment.equals("..")) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Flips the language popup's flag and its visibility together; onClick relies on the flag to
	 * close it.
	 */
	private void togglePopup() {
		if (isPopupShow) {
			isPopupShow = false;
			bg_language.setVisibility(View.GONE);
		} else {
			isPopupShow = true;
			bg_language.setVisibility(View.VISIBLE);
		}
	}

	private void toggleFontPopup() {
		if (isFontPopupShow) {
			isFontPopupShow = false;
			bg_fontsize.setVisibility(View.GONE);
		} else {
			isFontPopupShow = true;
			bg_fontsize.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * isScraps is flipped first so the new value is what gets written to the database.
	 */
	private void onScraps() {
		if (isScraps != 0) {
			isScraps = 0;
		} else {
			isScraps = 1;
		}
		// The button state changes only when the database update succeeds; else the flag goes back.
		if (mc.updateContact(DB_ID, isScraps)) {
			btn_scraps.setSelected(isScraps != 0);
		} else {
			// The flag is only 0 or 1 here, so 1 - isScraps restores the old value; for example 1
			// goes back to 0.
			isScraps = 1 - isScraps;
		}
	}

	private class HybridBridge {

		public HybridBridge() {}

		/**
		 * Called from page script off the main thread; posting hands the JSON to CommandProcess on
		 * the main thread, where views can be touched and activities started.
		 */
		public void Native(final String jSonData) {
			mHandler.post(new Runnable() {
				public void run() {
					CommandProcess(jSonData);
				}
			});
		}
	}

	/**
	 * Parses the JSON sent by the page, reads its CMD name and runs the matching action, reading
	 * DATA as each command needs. Bad JSON or a missing CMD ends the call quietly, errors inside a
	 * command are logged, and unknown commands do nothing.
	 */
	public void CommandProcess(String jSonData) {
		JSONObject jsonobj;
		String command;
		try {
			jsonobj = new JSONObject(jSonData);
			command = jsonobj.getString("CMD");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		try {

			// 전화 걸기
			if (command.equals("goTelephone")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setData(Uri.parse("tel:" + jsonobj.getString("DATA")));
				startActivity(intent);
			}

			// 웹사이트로 이동하기
			else if (command.equals("goWebsite")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);

				String url = jsonobj.getString("DATA");

				if ((url.toLowerCase().indexOf("http://") != 0 && url.toLowerCase().indexOf("https://") != 0)) {
					url = "http://" + url;
				}

				Uri u = Uri.parse(url);
				intent.setData(u);
				startActivity(intent);
			}

			// 지도로 이동
			else if (command.equals("goSearchAddress")) {
				chooseMapStyle();
			}

			// 환율계산기로 이동
			else if (command.equals("goExchageRates")) {
				Intent intent = new Intent(this, ActivityExchangeRates.class);
				// DATA is passed on as text, so the exchange screen receives the price unparsed.
				intent.putExtra("PRICE", jsonobj.getString("DATA"));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			// SNS - 트위터
			else if (command.equals("goTwitter")) {
				// When not logged in, a login starts instead, and the share is not resumed
				// afterwards; the listener only shows a toast on success.
				if (twitterHandler.isLogged()) {
					JSONArray jData = jsonobj.getJSONArray("DATA");

					// Only the first element of DATA is used.
					JSONObject obj = jData.getJSONObject(0);
					
					Intent intent = new Intent(this, ActivitySNSWriter.class);
					intent.putExtra("sns", getString(R.string.twitter));
					
					String sImagePath = obj.getString("IMAGE");
					// An IMAGE path containing "html/" is cut to start at "images/common/"; for
					// example "x/html/images/common/a.jpg" becomes "images/common/a.jpg", relative
					// to the html asset folder.
					if(obj.getString("IMAGE").contains("html/")){
						sImagePath = sImagePath.substring(sImagePath.indexOf("images/common/"), sImagePath.length());
					}
					
					intent.putExtra("path", sImagePath);
					intent.putExtra("text", obj.getString("BODY"));

					startActivity(intent);
				} else {
					twitterHandler.login(this, snsTwitterListener);
				}

			}

			// SNS - 페이스북
			else if (command.equals("goFacebook")) {
				if (facebookHandler.isLogged()) {
					JSONArray jData = jsonobj.getJSONArray("DATA");

					JSONObject obj = jData.getJSONObject(0);
					
					Intent intent = new Intent(this, ActivitySNSWriter.class);
					intent.putExtra("sns", getString(R.string.facebook));
					
					String sImagePath = obj.getString("IMAGE");
					if(obj.getString("IMAGE").contains("html/")){
						sImagePath = sImagePath.substring(sImagePath.indexOf("images/common/"), sImagePath.length());
					}
					
					intent.putExtra("path", sImagePath);
					intent.putExtra("text", obj.getString("BODY"));

					startActivity(intent);

				} else {
					facebookHandler.login(this, snsFacebookListener);
				}
			}

			// 메일 보내기
			else if (command.equals("GoMail")) {
				JSONArray jData = jsonobj.getJSONArray("DATA");
				JSONObject obj = jData.getJSONObject(0);
				
				String sImagePath = obj.getString("IMAGE");
				if (obj.getString("IMAGE").contains("html/")) {
					sImagePath = sImagePath.substring(sImagePath.indexOf("images/common/"), sImagePath.length());
				}
				
				// The asset image is copied to external storage so the sending app can attach it
				// through a file URI; if the copy fails, nothing is sent.
				File f = saveImageFileFromStream(sImagePath);
				if (f == null) {
					return;
				}
				
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				
				sendIntent.putExtra(Intent.EXTRA_TEXT, obj.getString("BODY"));
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				sendIntent.setType("image/jpg");

				// A chooser lets the user pick which app sends the text and the attachment.
				startActivity(Intent.createChooser(sendIntent, "Email:"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
	
	 /**
     * 외부파일 공유저장소에 저장된 모든 파일 삭제 
     */
    private void clearAllExternalStorageFiles() {
    	// Uses the app's own "temp" folder on external storage, the same one
    	// saveImageFileFromStream writes to.
    	String tempFileDir = getExternalFilesDir("temp").getAbsolutePath()+"/";
    	
    	File dir = new File(tempFileDir);
    	
    	// Nothing happens if the folder does not exist yet; otherwise each listed entry is
    	// deleted.
    	if(dir.exists() && dir.isDirectory()){
    		String files[] = dir.list();
    		
    		for(int i=0; i< files.length; i++){
    			(new File(dir, files[i])).delete();
    		}
    	}
    }
	
    /**
     * Copies the asset at "html/" plus the given path into the temp folder, named after the path's
     * last part, and returns that file, or null on an I/O error.
     */
    private File saveImageFileFromStream(String sImagePath){
    	File file = null;
		
		try {
			String tempFileDir = getExternalFilesDir("temp").getAbsolutePath()+"/";
			File dir = new File(tempFileDir);
			if(!dir.exists()){
				dir.mkdir();
			}
			// The name keeps its leading slash, so "images/common/a.jpg" gives "<temp>//a.jpg";
			// java.io.File collapses the double slash.
			file = new File(tempFileDir + sImagePath.subSequence(sImagePath.lastIndexOf('/'), sImagePath.length()));

			sendFileName = tempFileDir + sImagePath.subSequence(sImagePath.lastIndexOf('/'), sImagePath.length());
			
			InputStream is = activity.getAssets().open("html/" + sImagePath);
			OutputStream os = new FileOutputStream(file);
			
		    byte[] buffer = new byte[1024];
		    int len;

		    // Copies in 1024-byte chunks until read returns no more data.
		    while ((len = is.read(buffer)) > 0) {
		        os.write(buffer, 0, len);
		    }
		    
		    os.close();
		    is.close();

		} catch (IOException e) {
			e.printStackTrace();
			file = null;
		}
		
		// On an IOException no file is returned, so nothing is mailed.
		return file;
    }
	

	private void chooseMapStyle() {
		Log.e(TAG, "다이얼로그");
		// Index 0 opens the map tab, 1 opens directions, and 2 (Cancel) only closes the dialog.
		String[] items = { "Map", "Directions", "Cancel" };

		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// The Map choice stores a flag and this restaurant's DB_ID in preferences,
					// switches to the map tab and finishes this screen.
					SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("PRE_GEOPOINT", "PRE_GEOPOINT_Y");
					editor.putInt("DB_ID", DB_ID);
					editor.commit();
					ActivityTab.tabBar.selectTab(ActivityTab.mapTabButton);
					finish();
				} else if (which == 1) {
					Intent intent = new Intent(ActivityDetail.this, ActivityMapPath.class);
					// Directions receive the coordinates from the launching intent.
					intent.putExtra("LATITUDE", LATITUDE);
					intent.putExtra("LONGTITUDE", LONGTITUDE);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}

		}).show();

	}

	private class ExClient extends WebViewClient {
		private Context pCtx;

		public ExClient(Context ctx) {
			this.pCtx = ctx;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from following links itself; the page acts through
			// the bridge instead.
			return true;
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Input is disabled while a page loads and restored in onPageFinished.
			showProgressBar();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			
			super.onPageFinished(view, url);
			hideProgressBar();
		}
	}
	
	
	/**
	 * 프로그레스바 설정함수
	 */
	public void setProgressBar() {
		// Finds the bar inside the included layout; showProgressBar and hideProgressBar use this
		// reference.
		progressBarType = (RelativeLayout)findViewById(R.id.include_progressbar1).findViewById(R.id.progressbar1);
	}

	/**
	 * 프로그레스 바
	 */
	private void showProgressBar() {
		if(mBrowser != null){
			mBrowser.setClickable(false);
			mBrowser.setEnabled(false);
			mBrowser.setLongClickable(false);
		}
		progressBarType.setVisibility(View.VISIBLE);
	}
	
	private void hideProgressBar() {
		if(mBrowser != null){
			mBrowser.setClickable(true);
			mBrowser.setEnabled(true);
			mBrowser.setLongClickable(true);
		}
		progressBarType.setVisibility(View.INVISIBLE);
	}
	
	

}
