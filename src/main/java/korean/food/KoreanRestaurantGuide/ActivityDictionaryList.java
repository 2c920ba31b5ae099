/*
 * Loads every row of the popular list from the database on a background thread and turns each row
 * into a KoreanFoodList entry, giving a section letter only to the first row of each new uppercase
 * initial of the English title. The thread then posts UPDATE_LIST to mHandler, which binds a
 * DictionaryAdapter to the list and only then attaches the click listener. Tapping a row opens
 * ActivityDictionaryDetail with that entry's titles, image path and descriptions as extras.
 * mArryKoreanFoodList is filled by the worker thread and read afterwards by the handler and the
 * click listener, and Back is passed to DGroupActivity.group.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bt.food.KoreanRestaurantGuide.R;

import java.util.ArrayList;

import korean.food.KoreanRestaurantGuide.adapter.DictionaryAdapter;
import korean.food.KoreanRestaurantGuide.adapter.KoreanFoodList;
import korean.food.KoreanRestaurantGuide.comm.ManagerContext;

public class ActivityDictionaryList extends ListActivity {
	public static final String TAG = "ActivityDictionaryList";
	private final int UPDATE_LIST 		= 1;
	private ListView 					lv;
	private DictionaryAdapter 			mDictionaryAdapter;
	private ManagerContext				mc;
	private Context						mContext;
	private ArrayList<KoreanFoodList> 	mArryKoreanFoodList;

	private int GROUP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dictionary_list);

		// The application context, not the activity, is what the adapter receives.
		mContext	= getApplicationContext();
		lv = (ListView)findViewById(android.R.id.list);

		// The query runs off the main thread, and its result reaches the views only through
		// mHandler.
		DictionaryThread dic = new DictionaryThread();
		dic.start();
	}

	@Override
	public void onBackPressed() {
		// Back goes to the group's own back handling instead of the default finish.
		DGroupActivity.group.back();		
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LIST:
				mDictionaryAdapter = new DictionaryAdapter(mContext, mArryKoreanFoodList);
				lv.setAdapter(mDictionaryAdapter);
				// The listener is attached only after the list exists, so a tap can never index an
				// unfilled list.
				startListClickEvent();
				break;				
			}
		}
	};

	class DictionaryThread extends Thread{
		public void run(){
			Cursor	c = null;
			// first letter of the previous English title; a header letter is set when it changes
			String preStr = "0";
			try{
				mc = new ManagerContext();
				mc.init(ActivityDictionaryList.this);
				mc.openDBConnection();
				c	= mc.getBundleSaver().fetchAllPopularList();
				mArryKoreanFoodList 	= new ArrayList<KoreanFoodList>();
				// cnt is both the index given to each entry and the count of rows read.
				int cnt=0;
				if (c.moveToFirst()) {
					do{
						KoreanFoodList resList;
						// preStr starts as "0", so the first title always gets a header unless it
						// begins with '0'. For example, "Bibimbap" gets "B", then "Bulgogi" gets
						// "", and "Galbi" gets "G".
						if (!c.getString(c.getColumnIndex("TITLE_ENG")).toUpperCase().startsWith(preStr)) {
							preStr = c.getString(c.getColumnIndex("TITLE_ENG")).toUpperCase().substring(0, 1);
							resList = new KoreanFoodList(cnt++, preStr, c.getString(c.getColumnIndex("TITLE_KOR")), c.getString(c.getColumnIndex("TITLE_ENG")), c.getString(c.getColumnIndex("TITLE_LOCAL1")), c.getString(c.getColumnIndex("TITLE_LOCAL2")), c.getString(c.getColumnIndex("DETAIL_KOR")), c.getString(c.getColumnIndex("DETAIL_ENG")), c.getString(c.getColumnIndex("DETAIL_LOCAL1")), c.getString(c.getColumnIndex("DETAIL_LOCAL2")), c.getString(c.getColumnIndex("FOOD_IMAGE")), c.getString(c.getColumnIndex("FOOD_THUMB")));
						} else {
							resList = new KoreanFoodList(cnt++, "", c.getString(c.getColumnIndex("TITLE_KOR")), c.getString(c.getColumnIndex("TITLE_ENG")), c.getString(c.getColumnIndex("TITLE_LOCAL1")), c.getString(c.getColumnIndex("TITLE_LOCAL2")), c.getString(c.getColumnIndex("DETAIL_KOR")), c.getString(c.getColumnIndex("DETAIL_ENG")), c.getString(c.getColumnIndex("DETAIL_LOCAL1")), c.getString(c.getColumnIndex("DETAIL_LOCAL2")), c.getString(c.getColumnIndex("FOOD_IMAGE")), c.getString(c.getColumnIndex("FOOD_THUMB")));								
						}
						mArryKoreanFoodList.add(resList);
					}while(c.moveToNext());
					// An empty cursor or zero rows sends no message, so no adapter is ever set.
					if(cnt > 0){
						mHandler.sendEmptyMessage(UPDATE_LIST);	
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}finally{
				if(c != null){
					c.close();
				}
				// The connection is closed even when the query throws, after the cursor is
				// released.
				if(mc != null){
					mc.closeDBConnection();
				}
			}	
		}
	}

	private void startListClickEvent() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityDictionaryList.this, ActivityDictionaryDetail.class);
				// position is used straight as an index into mArryKoreanFoodList, so each adapter
				// row must match exactly one entry; header letters live inside entries, not as
				// extra rows.
				intent.putExtra("title_kor", mArryKoreanFoodList.get(position).getKorTitle());
				intent.putExtra("title_eng", mArryKoreanFoodList.get(position).getEngTitle());
				intent.putExtra("title_local1", mArryKoreanFoodList.get(position).getTitle_local1());
				intent.putExtra("title_local2", mArryKoreanFoodList.get(position).getTitle_local2());
				intent.putExtra("food_image", mArryKoreanFoodList.get(position).getFoodImagePath());
				intent.putExtra("detail_kor", mArryKoreanFoodList.get(position).getKorDescription());
				intent.putExtra("detail_eng", mArryKoreanFoodList.get(position).getEngDescription());
				intent.putExtra("detail_local1", mArryKoreanFoodList.get(position).getDescription_local1());
				intent.putExtra("detail_local2", mArryKoreanFoodList.get(position).getDescription_local2());
				
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing detail screen on the back stack
				// instead of stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
	}
}
