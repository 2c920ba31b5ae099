/*
 * Builds an in-memory restaurant search screen: every restaurant row is read from the database
 * once at startup, and each text edit or mode switch filters that copy into a result list shown by
 * the inner adapter. Two image buttons toggle between name search and menu search through a shared
 * boolean that both the button visuals and the filter read. The adapter stores each row's holder,
 * including its restaurant, as the view tag, and the click handler reads it back to open the
 * detail screen. All filtering runs on the UI thread over the loaded list.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import korean.food.KoreanRestaurantGuide.adapter.RestaurantSearchList;
import korean.food.KoreanRestaurantGuide.comm.ManagerContext;

public class ActivitySearch extends Activity implements View.OnClickListener{

	public static final String TAG = "ActivitySearch";
	private ListView list = null;
	/**
	 * True filters on restaurant titles; false filters on menu names. Read by setButton and
	 * search.
	 */
	private Boolean bRestaurantNameSearch = true; 
	private ImageButton btnRestaurantName;
	private ImageButton btnMainMenu;
	private ImageView ivRestaurantName;
	private ImageView ivMainMenu;
	private EditText etSearchText;
	private SearchListAdapter adapter;
	private ManagerContext mc;
    /**
     * Every restaurant row loaded by getDBData, in cursor order; never changed after startup.
     */
    private ArrayList<RestaurantSearchList> mArryRestaurantList = new ArrayList<RestaurantSearchList>();
    /**
     * Rows matching the current query, in the same order as the full list; the adapter shows
     * exactly this list.
     */
    private ArrayList<RestaurantSearchList> mResultList = new ArrayList<RestaurantSearchList>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		Log.d(TAG, "onCreate");
		
		etSearchText = (EditText) findViewById(R.id.text_search);
		// The watcher is a field initializer, so it already exists when attached here.
		etSearchText.requestFocus();
		etSearchText.addTextChangedListener(textWatcher);
		
		btnRestaurantName = (ImageButton) findViewById(R.id.btn_restaurant_name);
		btnMainMenu = (ImageButton) findViewById(R.id.btn_main_menu);
		
		ivRestaurantName = (ImageView) findViewById(R.id.txt_restaurant_name);
		ivMainMenu = (ImageView) findViewById(R.id.txt_main_menu);
		
		bRestaurantNameSearch = true;
		// list is still null at this point, so setButton skips its scroll-to-top on this first
		// call.
		setButton();
		
		btnRestaurantName.setOnClickListener(this);
		btnMainMenu.setOnClickListener(this);
		
		getDBData();
		
		list = (ListView)findViewById(R.id.searchList);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				Intent intent = new Intent(ActivitySearch.this,  ActivityDetail.class);
				
				// getView sets the holder as the tag of every row it returns, so the tag's item is
				// the restaurant currently shown at this position.
				ViewHolder holder = (ViewHolder)view.getTag();
				RestaurantSearchList item = holder.item;
				intent.putExtra("DB_ID", item.getId());
				intent.putExtra("TITLE", item.getTitle());
				intent.putExtra("URL", item.getHtmlPath());
				intent.putExtra("LATITUDE", item.getLatitude());
				intent.putExtra("LONGTITUDE", item.getLongtitude());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivitySearch.this.startActivity(intent);
			}
		});
		adapter = new SearchListAdapter(this);
		list.setAdapter(adapter);
	}

	/**
	 * Caches a row's child views plus the restaurant it shows, so recycled rows skip findViewById
	 * and clicks can recover the item.
	 */
	class ViewHolder {
		TextView tvLargeText;
		TextView tvSmallText;
		ImageView ivIcon;
		RestaurantSearchList item;
		}
	
	@Override
	public void onClick(View v) {
		// Either button switches the mode and re-runs the filter on the current text, so results
		// change at once without retyping.
		if(v.getId() == R.id.btn_restaurant_name) {
			bRestaurantNameSearch = true;
			setButton();
			makeSearch();
			adapter.notifyDataSetChanged();
		} else if (v.getId() == R.id.btn_main_menu) {
			bRestaurantNameSearch = false;
			setButton();
			makeSearch();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Mirrors bRestaurantNameSearch in the two buttons' selected state and the pressed or
	 * unpressed label images, and scrolls back to the top once the list exists.
	 */
	private void setButton() {
		if(bRestaurantNameSearch) {
			btnRestaurantName.setSelected(true);
			btnMainMenu.setSelected(false);
			ivRestaurantName.setImageResource(R.drawable.related_apps_btn_restaurant_name_press);
			ivMainMenu.setImageResource(R.drawable.related_apps_btn_main_menu);
			if(list != null) {
				list.smoothScrollToPosition(0);
			}
		} else {
			btnRestaurantName.setSelected(false);
			btnMainMenu.setSelected(true);
			ivRestaurantName.setImageResource(R.drawable.related_apps_btn_restaurant_name);
			ivMainMenu.setImageResource(R.drawable.related_apps_btn_main_menu_press);
			if(list != null) {
				list.smoothScrollToPosition(0);
			}
		}
	}
	
	/**
	 * Opens the database through ManagerContext, copies each cursor row into a
	 * RestaurantSearchList, and closes both cursor and connection in finally even when reading
	 * fails.
	 */
	private void getDBData() {
		Cursor c = null;
		try {
			mc = new ManagerContext();
			mc.init(this);
			mc.openDBConnection();
			c = mc.getBundleSaver().fetchAllRestaurantList();
			/*
			 *"TITLE_ENG", "TITLE_KOR", "LATITUDE", "LONGTITUDE",
			 *"IMG_PATH", "HTML_PATH"
			 *"MENU_KOR1", "MENU_KOR2", "MENU_KOR3", "MENU_KOR4"
			 *"MENU_ENG1", "MENU_ENG2", "MENU_ENG3", "MENU_ENG4"
			 * "MENU_LOCAL1", "MENU_LOCAL2", "MENU_LOCAL3", "MENU_LOCAL4"
			 */
			if(c.moveToFirst())
			{
				// moveToFirst returning false means an empty table, leaving the list empty and
				// every search empty too.
				do {
					RestaurantSearchList resList = new RestaurantSearchList
							(c.getInt(c.getColumnIndex("_id")), "",
								c.getString(c.getColumnIndex("TITLE_ENG")),
								c.getString(c.getColumnIndex("TITLE_KOR")), c.getFloat(c.getColumnIndex("LATITUDE")), c.getFloat(c.getColumnIndex("LONGTITUDE")),
								c.getString(c.getColumnIndex("IMG_PATH")), c.getString(c.getColumnIndex("HTML_PATH")),
								c.getString(c.getColumnIndex("MENU_KOR1")), c.getString(c.getColumnIndex("MENU_KOR2")), c.getString(c.getColumnIndex("MENU_KOR3")), c.getString(c.getColumnIndex("MENU_KOR4")),
								c.getString(c.getColumnIndex("MENU_ENG1")), c.getString(c.getColumnIndex("MENU_ENG2")), c.getString(c.getColumnIndex("MENU_ENG3")), c.getString(c.getColumnIndex("MENU_ENG4")),
								c.getString(c.getColumnIndex("MENU_LOCAL1")), c.getString(c.getColumnIndex("MENU_LOCAL2")), c.getString(c.getColumnIndex("MENU_LOCAL3")), c.getString(c.getColumnIndex("MENU_LOCAL4")));
					mArryRestaurantList.add(resList);
				} while(c.moveToNext());
			}
		} catch (Exception e) {
			// A failure mid-read leaves the rows already added in place.
			e.printStackTrace();
		} finally {
			if(c != null) {c.close();}
			if(mc != null) {mc.closeDBConnection();}
		}
	}
	
	@Override
	public void onBackPressed() {
		BGroupActivity.group.back();
	}
	TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke, so results follow the text as it is typed.
            makeSearch(); 
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};

	/**
	 * Reads the current text so button clicks and text edits filter the same way.
	 */
	private void makeSearch() {
		search(etSearchText.getText().toString());
		adapter.notifyDataSetChanged();		
	}
	
	public class SearchListAdapter extends BaseAdapter {
		private Context mContext;
		// icons cached by asset path, since list positions change with every search
		private HashMap<String, Drawable> bmpMap;
		public SearchListAdapter(Context c) {
			mContext = c;
			bmpMap = new HashMap<String, Drawable>();
		}
		
		@Override
		public int getCount() {
			return mResultList.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns the position, not the restaurant; clicks get the restaurant from the row's
			// tag instead.
			return position;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			// A new row gets a new holder; a recycled row reuses the holder stored in its tag.
			if(v == null) {
				holder = new ViewHolder();
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.item_menu, parent, false);

				holder.ivIcon = (ImageView)v.findViewById(R.id.list_image);
				holder.tvLargeText = (TextView)v.findViewById(R.id.list_complex_title);
				holder.tvSmallText = (TextView)v.findViewById(R.id.list_complex_caption);
				
			} else {
				holder = (ViewHolder)v.getTag();
			}
			
			// Shrinks long titles; a recycled view showing a short title gets the layout's 18sp back.
			if(mResultList.get(position).getTitle().length()>20) {
				holder.tvLargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			} else {
				holder.tvLargeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			}
			
			holder.ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			
			holder.tvLargeText.setText(mResultList.get(position).getTitle());
			holder.tvSmallText.setText(mResultList.get(position).getSubTitle());
			holder.item = mResultList.get(position);
			
			try {
				String imgPath = mResultList.get(position).getImgPath();
				// Decoded icons are kept for the adapter's lifetime, so each asset file is opened
				// at most once.
				if(!bmpMap.containsKey(imgPath)) {
					InputStream is = getAssets().open("list_images/" + imgPath);
					bmpMap.put(imgPath, Drawable.createFromStream(is, null));
					is.close();
					}
				
				// When opening or decoding fails, the exception is printed and this call is
				// skipped.
				holder.ivIcon.setImageDrawable(bmpMap.get(imgPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Stored after holder.item is updated, so the click handler sees this row's current
			// restaurant.
			v.setTag(holder);
			
			return v;
		}
	}
	
	private void search(String query) {
		// An empty query clears the results instead of showing everything, so the list starts
		// blank.
		if(TextUtils.isEmpty(query)) {
        	mResultList.clear();
        } else {
        	mResultList.clear();
        	// Both query and fields are upper-cased, making the substring match case-insensitive:
        	// "bul" becomes "BUL" and matches a title "Bulgogi House".
        	query = query.toUpperCase();
        	RestaurantSearchList item;
        	if(bRestaurantNameSearch) {
        		for(int i = 0; i < mArryRestaurantList.size(); i++) {
            		item = mArryRestaurantList.get(i);
            		// Title or subtitle; each restaurant is added at most once, even when both
            		// match.
            		if(item.getTitle().toUpperCase().contains(query) || item.getSubTitle().toUpperCase().contains(query)) {
            			mResultList.add(item);
            		}
            	}
        	} else {
        		for(int i = 0; i < mArryRestaurantList.size(); i++) {
            		item = mArryRestaurantList.get(i);
            		// Only the four English and four Korean menu fields are searched; the
            		// local-language menus loaded by getDBData are not.
            		if(item.getMenuEnglish1().toUpperCase().contains(query) ||
            				item.getMenuEnglish2().toUpperCase().contains(query) ||
            					item.getMenuEnglish3().toUpperCase().contains(query) ||
            						item.getMenuEnglish4().toUpperCase().contains(query) ||
            							item.getMenuKorean1().toUpperCase().contains(query) ||
            								item.getMenuKorean2().toUpperCase().contains(query) ||
            									item.getMenuKorean3().toUpperCase().contains(query) ||
            										item.getMenuKorean4().toUpperCase().contains(query)) {
            			mResultList.add(item);
            		}
            	}
        	}
        }
	}
}
