/*
 * Shows the restaurants of one zone, one style or the scrap list as a list split into sections,
 * each under a header. onCreate reads the mode and codes from the intent, sets the title and the
 * two buttons, then starts ListThread. ListThread queries the database through ManagerContext and
 * groups the rows into SimpleAdapters inside a SeparatedListAdapter, off the main thread. When it
 * is done it sends UPDATE_LIST to mHandler. The handler then attaches mAdapter to the ListView on
 * the main thread, and only then installs the click listener that opens ActivityDetail with the
 * tapped row's values.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import korean.food.KoreanRestaurantGuide.adapter.RestaurantList;
import korean.food.KoreanRestaurantGuide.adapter.SeparatedListAdapter;
import korean.food.KoreanRestaurantGuide.comm.ManagerContext;
import korean.food.KoreanRestaurantGuide.comm.Share;

public class ActivityRestaurantListB extends Activity {
	public static final String TAG = "ActivityRestaurantListB";
	
	/**
	 * Database access object, created in onCreate and opened and closed by ListThread around its
	 * one query.
	 */
	private ManagerContext mc;
	private ListThread mListThread;
	
	private RestaurantList resList;
	
	/**
	 * mMode decides whether mZonecode or mStylecode names the screen, and which column heads the
	 * sections. All three default to 0 when the intent lacks them.
	 */
	private int mMode;
	private int mZonecode;
	private int mStylecode;
	
	/**
	 * Filled by ListThread with one RestaurantList per cursor row, built alongside the section
	 * items.
	 */
	private ArrayList<RestaurantList> mArryRestaurantList;

    /**
     * Map keys shared by createItem, the SimpleAdapter column bindings and the click handler that
     * reads the values back, so a renamed key must change in all three places.
     */
    public final static String ITEM_TITLE = "title";
    public final static String ITEM_CAPTION = "caption";
    public final static String ITEM_DBID = "id";
    
    public final static String ITEM_URL = "url";
    
    public final static String ITEM_LATITUDE = "latitude";
    public final static String ITEM_LONGTITUDE = "longtitude";
    
    public final static String ITEM_SCRAPS = "scraps";

    
    /**
     * Header value of the previous cursor row; ListThread compares each new row with it to decide
     * when a section ends.
     */
    private String mCurrentHeader;
    
    /**
     * Rows of the section being built. It is replaced with a fresh list each time a section goes
     * to mAdapter, so each SimpleAdapter keeps its own list.
     */
    private List<Map<String, ?>> mSection;
    private SeparatedListAdapter mAdapter;
	
    private ListView lv;

    /**
     * Message code ListThread sends to mHandler once the adapter is built.
     */
    private final int UPDATE_LIST = 1;
    
	/**
	 * Packs one row into the map a list item is built from. Only title and caption are shown on
	 * screen. The id, URL, coordinates and scrap count travel with the item so the click handler
	 * can forward them. The numbers are stored boxed, which is why the click handler goes through
	 * toString before parsing.
	 */
	public Map<String, ?> createItem(String title, String caption, int id, String url, float latitude, float longtitude, int scraps) {
        Map<String, Object> item = new HashMap<String, Object>();
        item.put(ITEM_TITLE, title);
        item.put(ITEM_CAPTION, caption);
        item.put(ITEM_DBID, id);
        item.put(ITEM_URL, url);
        item.put(ITEM_LATITUDE, latitude);
        item.put(ITEM_LONGTITUDE, longtitude);
        item.put(ITEM_SCRAPS, scraps);
        return item;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_restaurant_list_b);
		
		Intent intent = getIntent();
		mMode = intent.getIntExtra("MODE", 0);
		mZonecode = intent.getIntExtra("ZONE_CODE", 0);
		mStylecode = intent.getIntExtra("STYLE_CODE", 0);

		lv = (ListView)findViewById(android.R.id.list);
		
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		// Unknown or missing codes leave the title empty, since the chains below match only zone
		// codes 1 to 6 and style codes 1 to 4.
		String title = "";
		if( mMode == Share.MODE_ZONE ){
			if( mZonecode == 1 ){
				title = getString(R.string.ZONE_1_NAME);
			}else if( mZonecode == 2 ){
				title = getString(R.string.ZONE_2_NAME);
			}else if( mZonecode == 3 ){
				title = getString(R.string.ZONE_3_NAME);
			}else if( mZonecode == 4 ){
				title = getString(R.string.ZONE_4_NAME);
			}else if( mZonecode == 5 ){
				title = getString(R.string.ZONE_5_NAME);
			}else if( mZonecode == 6 ){
				title = getString(R.string.ZONE_6_NAME);
			}
		}else if( mMode == Share.MODE_STYLE ){
			if( mStylecode == 1 ){
				title = getString(R.string.STYLE_1_NAME);
			}else if( mStylecode == 2 ){
				title = getString(R.string.STYLE_2_NAME);
			}else if( mStylecode == 3 ){
				title = getString(R.string.STYLE_3_NAME);
			}else if( mStylecode == 4 ){
				title = getString(R.string.STYLE_4_NAME);
			}
		}
		tv_title.setText(title);
        
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        ImageButton btn_change_view = (ImageButton)findViewById(R.id.btn_change_view);
        btn_change_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	// Zone, style and scrap modes first pop this screen off the group. Only zone and
            	// style then load ActivityRestaurantListA into the group with the same mode and
            	// codes, so the two list screens swap in place.
            	if( mMode == Share.MODE_ZONE || mMode == Share.MODE_STYLE || mMode == Share.MODE_ON_SCRAPS ){
            		AGroupActivity.group.back();
            	}
            	Intent intent = new Intent(ActivityRestaurantListB.this, ActivityRestaurantListA.class);
            	intent.putExtra("MODE", mMode); // 1:STYLE, 2:ZONE
            	intent.putExtra("ZONE_CODE", mZonecode);
            	intent.putExtra("STYLE_CODE", mStylecode);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if( mMode == Share.MODE_ZONE || mMode == Share.MODE_STYLE ){
                    View view = AGroupActivity.group.getLocalActivityManager().
                    		startActivity("ActivityRestaurantListA", intent)
                            .getDecorView();
                    AGroupActivity.group.replaceView(view);
                }
            }
        });
		
		
		// A failure creating the context or starting the thread is only printed, and the list
		// stays empty.
		try {
			mc = new ManagerContext();
			mc.init(this);
			mListThread = new ListThread();
			mListThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the sectioned adapter on a background thread. Rows must arrive ordered by the header
	 * column, because a section closes only when a row's header differs from the previous row's.
	 * Headers A, A, B, A would give three sections: A, B and A again.
	 */
	class ListThread extends Thread{
		@Override
		public void run() {
			Cursor cursor = null;
			try {
				mc.openDBConnection();
				cursor = mc.getBundleSaver().fetchRestaurantListByZonecode(mMode, mZonecode, mStylecode);
				
				mArryRestaurantList = new ArrayList<RestaurantList>();
	            if( cursor.moveToFirst() ){
	            	int sectionPos = 0;
	            	int cnt = 0;
            		mCurrentHeader = "";
            		
            		String headerColumn = "";
            		// Zone mode and scrap mode group by style, and style mode groups by zone;
            		// other modes leave headerColumn empty.
            		if( mMode == Share.MODE_ZONE ){
            			headerColumn = "STYLE";
            		}else if( mMode == Share.MODE_STYLE ){
            			headerColumn = "ZONE_ENG";
            		}else if( mMode == Share.MODE_ON_SCRAPS){
            			headerColumn = "STYLE";
            		}
            		
            		mSection = new LinkedList<Map<String,?>>();
            		mAdapter = new SeparatedListAdapter(ActivityRestaurantListB.this);
            		do{
            			// The first row has no previous header, so cnt skips the comparison. With
            			// headers A, A, B, rows 1 and 2 go into one list. At row 3 that list is
            			// added under header A, and a new list starts for B.
            			if( cnt != 0 ){
            				if( !mCurrentHeader.equals(cursor.getString(cursor.getColumnIndex(headerColumn))) ){
    	            			mAdapter.addSection( mCurrentHeader, new SimpleAdapter(ActivityRestaurantListB.this, mSection, R.layout.list_item_medium, new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title, R.id.list_complex_caption } ));
    	            			mSection = new LinkedList<Map<String,?>>();
    	            			sectionPos++;
            				}
            			}
            			mCurrentHeader = cursor.getString(cursor.getColumnIndex(headerColumn));
            			
            			// 리스트 한개
            			RestaurantList resList = new RestaurantList(cursor.getInt(cursor.getColumnIndex("_id")), 
                      			cursor.getString(cursor.getColumnIndex(headerColumn)),
                      			cursor.getString(cursor.getColumnIndex("TITLE_ENG")),
                      			cursor.getString(cursor.getColumnIndex("TITLE_KOR")),
                      			0, 0, "",
                      			cursor.getString(cursor.getColumnIndex("HTML_PATH")),
                      			cursor.getInt(cursor.getColumnIndex("SCRAPS")));
            			mArryRestaurantList.add(resList);
            			
                        mSection.add( createItem( cursor.getString(cursor.getColumnIndex("TITLE_ENG")), 
                        				cursor.getString(cursor.getColumnIndex("TITLE_KOR")),
                        				cursor.getInt(cursor.getColumnIndex("_id")),
                        				cursor.getString(cursor.getColumnIndex("HTML_PATH")), 
                        				cursor.getFloat(cursor.getColumnIndex("LATITUDE")),
                        				cursor.getFloat(cursor.getColumnIndex("LONGTITUDE")),
                        				cursor.getInt(cursor.getColumnIndex("SCRAPS"))));
                        sectionPos++;
            			cnt++;
            		}while( cursor.moveToNext() );
            		
            		// Flushes the last section, which the loop never adds because no later row
            		// differs from it.
            		if( cnt > 0 ){
            			mAdapter.addSection( mCurrentHeader, new SimpleAdapter(ActivityRestaurantListB.this, mSection, R.layout.list_item_medium, new String[] { ITEM_TITLE, ITEM_CAPTION }, new int[] { R.id.list_complex_title, R.id.list_complex_caption } ));
            		}
	            }
	            // Sent only if the query did not throw. With no rows, mAdapter is not built in
	            // this run, so the handler sets whatever mAdapter already holds.
	            mHandler.sendEmptyMessage( UPDATE_LIST );
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// The cursor and the connection are released whether or not the query succeeded.
				if( cursor != null ){
					cursor.close();
				}
				if( mc != null ){
					mc.closeDBConnection();
				}
			}
		}
	}

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there,
     * which is where Android requires views to be changed.
     */
    Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch( msg.what ){
			case UPDATE_LIST:
				lv.setAdapter( mAdapter );
				// The click listener is set only after the adapter exists, because it reads items
				// through parent.getAdapter().
				startListClickEvent();
				
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// The zone, style and scrap modes hand back to the group; in other modes the back key does
		// nothing.
		if( mMode == Share.MODE_ZONE || mMode == Share.MODE_STYLE || mMode == Share.MODE_ON_SCRAPS ){
			AGroupActivity.group.back();
		}
	}


	private void startListClickEvent(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
                // Items come back from the adapter as the maps createItem built.
                Map<String, ?> one = (Map<String, ?>) parent.getAdapter().getItem(position);
                
                String summary =
                        one.get(ITEM_DBID).toString()
                        + "   /    " +
                        one.get(ITEM_TITLE).toString()
                        + "   /  " +
                        one.get(ITEM_CAPTION).toString();
                
                Intent intent = new Intent(ActivityRestaurantListB.this, ActivityDetail.class);
                // Values are stored boxed, so each is turned into text and parsed back. For
                // example, id 42 becomes "42" then 42, and latitude 37.5f becomes "37.5" then
                // 37.5f.
                intent.putExtra("DB_ID", Integer.parseInt(one.get(ITEM_DBID).toString()));
                intent.putExtra("TITLE", one.get(ITEM_TITLE).toString());
                intent.putExtra("URL", one.get(ITEM_URL).toString());
                intent.putExtra("LATITUDE", Float.parseFloat(one.get(ITEM_LATITUDE).toString()));
                intent.putExtra("LONGTITUDE", Float.parseFloat(one.get(ITEM_LONGTITUDE).toString()));
                intent.putExtra("MODE", mMode);
                intent.putExtra("SCRAPS", Integer.parseInt(one.get(ITEM_SCRAPS).toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity( intent );
			}
		});
	}
}
