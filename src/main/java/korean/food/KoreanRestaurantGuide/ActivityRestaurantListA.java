/*
 * Lists the restaurants of one zone or one style as an image grid. onCreate reads the mode and
 * codes from the intent, picks a title, sends grid clicks to ActivityDetail, and wires the back
 * button and the switch to ActivityRestaurantListB inside AGroupActivity.group. Each onResume
 * starts a ListThread, which queries the database through mc, builds RestaurantList rows and posts
 * them to mHandler. On the main thread, mHandler replaces mArryRestaurantList and sets a fresh
 * ImageAdapter. The adapter reads mArryRestaurantList directly, so the list and the grid stay in
 * step only through that handler.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.io.InputStream;
import java.util.ArrayList;

import korean.food.KoreanRestaurantGuide.adapter.RestaurantList;
import korean.food.KoreanRestaurantGuide.comm.ManagerContext;
import korean.food.KoreanRestaurantGuide.comm.Share;

public class ActivityRestaurantListA extends Activity{

    public static final String TAG = ActivityRestaurantListA.class.getSimpleName();

    private ManagerContext mc;
    private GridView mGridView;
    private int mMode, mZonecode, mStylecode;
    private ArrayList<RestaurantList> mArryRestaurantList;
    private int widthPixel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.layout_restaurant_list_a );
        
        // The column width is the screen width less 12 pixels, split three ways. For example, 912
        // pixels gives (912 - 12) / 3 = 300.
        widthPixel = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        widthPixel -= 12;
        widthPixel = widthPixel / 3;
        
        Intent intent = getIntent();
        // Missing extras default to 0. A zone code outside 1 to 6, or a style code outside 1 to 4,
        // leaves the title empty.
        mMode = intent.getIntExtra( "MODE", 0 );
        mZonecode = intent.getIntExtra( "ZONE_CODE", 0 );
        mStylecode = intent.getIntExtra( "STYLE_CODE", 0 );

        TextView tv_title = (TextView) findViewById( R.id.tv_title );

        String title = "";

        // In zone mode the title comes from the zone code, in style mode from the style code. Any
        // other mode keeps "".
        if ( mMode == Share.MODE_ZONE ) {

            if ( mZonecode == 1 ) {
                title = getString(R.string.ZONE_1_NAME);
            } else if ( mZonecode == 2 ) {
                title = getString(R.string.ZONE_2_NAME);
            } else if ( mZonecode == 3 ) {
                title = getString(R.string.ZONE_3_NAME);
            } else if ( mZonecode == 4 ) {
                title = getString(R.string.ZONE_4_NAME);
            } else if ( mZonecode == 5 ) {
                title = getString(R.string.ZONE_5_NAME);
            }  else if ( mZonecode == 6 ) {
                title = getString(R.string.ZONE_6_NAME);
            }

        } else if ( mMode == Share.MODE_STYLE ) {

            if ( mStylecode == 1 ) {
                title = getString(R.string.STYLE_1_NAME);
            } else if ( mStylecode == 2 ) {
                title = getString(R.string.STYLE_2_NAME);
            } else if ( mStylecode == 3 ) {
                title = getString(R.string.STYLE_3_NAME);
            } else if ( mStylecode == 4 ) {
                title = getString(R.string.STYLE_4_NAME);
            }
        }

        tv_title.setText( title );

        mGridView = (GridView) findViewById( R.id.customGallery );
        mGridView.setOnItemClickListener( new GridView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
                
                // 상세 레스토랑 정보 화면으로 이동
                Intent intent = new Intent( ActivityRestaurantListA.this, ActivityDetail.class );
                // position indexes mArryRestaurantList, the same list the adapter counts, so each
                // grid cell maps to one entry. The mode is also passed along to the detail screen.
                intent.putExtra( "DB_ID", mArryRestaurantList.get( position ).getId() );
                intent.putExtra( "TITLE", mArryRestaurantList.get( position ).getTitle() );
                intent.putExtra( "URL", mArryRestaurantList.get( position ).getHtmlPath() );
                intent.putExtra( "LATITUDE", mArryRestaurantList.get( position ).getLatitude() );
                intent.putExtra( "LONGTITUDE", mArryRestaurantList.get( position ).getLongtitude() );
                intent.putExtra( "SCRAPS", mArryRestaurantList.get( position ).getScraps() );
                intent.putExtra( "MODE", mMode );

                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                startActivity( intent );
            }
        });

        findViewById( R.id.btn_back ).setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // This screen is shown inside AGroupActivity.group, so back navigation goes
                // through the group's back() rather than through this activity.
                AGroupActivity.group.back();
            }
        });
        
        ImageButton btn_change_view = (ImageButton) findViewById( R.id.btn_change_view );
        btn_change_view.setOnClickListener( new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                Intent intent = new Intent( ActivityRestaurantListA.this, ActivityRestaurantListB.class );
                intent.putExtra("MODE", mMode);
                intent.putExtra("ZONE_CODE", mZonecode);
                intent.putExtra("STYLE_CODE", mStylecode);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                
                // ActivityRestaurantListB is started through the group's LocalActivityManager
                // under the id "ActivityRestaurantListB", with the same mode and codes. Its decor
                // view then takes this screen's place in the group.
                View view = AGroupActivity.group.getLocalActivityManager().startActivity("ActivityRestaurantListB", intent).getDecorView();
                
                // Replace the view
                AGroupActivity.group.replaceView(view);
            }
        });

        // mc must be initialised here because onResume's ListThread opens its database connection
        // through it. If init throws, the exception is only printed.
        try {
            mc = new ManagerContext();
            mc.init( this );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The list is reloaded on every resume. The grid is told that the old one is emptied,
        // until the handler sets the new one.
        if ( mArryRestaurantList != null && !mArryRestaurantList.isEmpty() ) {
            mArryRestaurantList.clear();
            ( (BaseAdapter) mGridView.getAdapter() ).notifyDataSetChanged();
        }

        try {
            // A new ListThread is started on every resume, and mListThread refers only to the
            // latest one.
            mListThread = new ListThread();
            mListThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 뒤로 가기 버튼 처리.
     */
    @Override
    public void onBackPressed() {

        AGroupActivity.group.back();
    }
    
    // The image adapter class for restaurant list gallery
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;

        public ImageAdapter( Context context ) {

            this.mContext = context;
        }

        @Override
        public int getCount() {
            // The adapter is only created in the handler, after mArryRestaurantList has been
            // assigned, so the list is set by the time the grid asks for a count.
            return mArryRestaurantList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ImageView imageView;
            // A recycled view keeps its size. A new view is widthPixel wide and widthPixel *
            // 1.3141025 high, so a width of 300 gives a height of (int) 394.23 = 394.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams( widthPixel, ( int )( widthPixel * 1.3141025f) ));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView = (ImageView) convertView;
            }

            InputStream is = null;
            try {
                is = getAssets().open( "list_images/" + mArryRestaurantList.get( position ).getImgPath() );
                Drawable d = Drawable.createFromStream( is, null );
                is.close();
                imageView.setImageDrawable( d );
            } catch ( Exception e ) {
                e.printStackTrace();
            }

            return imageView;
        }
    }

    private ListThread mListThread;
    /**
     * This is the message code by which handleMessage recognises a finished list load.
     */
    private final int UPDATE_LIST = 1;

    class ListThread extends Thread {

        @Override
        public void run() {
            Cursor c = null;

            try {
                mc.openDBConnection();
                // All three values from the intent go to the query, whose cursor must supply the
                // columns read below.
                c = mc.getBundleSaver().fetchRestaurantImageListByZonecode( mMode, mZonecode, mStylecode );

                // The list is replaced as a whole, on the main thread by the handler. A cursor
                // with no rows gives an empty list, and the update is still sent.
                ArrayList<RestaurantList> list = new ArrayList<RestaurantList>();

                // moveToFirst is false on an empty cursor, so no rows are added but the empty list
                // is still posted.
                if ( c.moveToFirst() ) {
                    do {
                        RestaurantList resList = new RestaurantList( c.getInt( c.getColumnIndex( "_id" ) ),
                                "",
                                c.getString( c.getColumnIndex( "TITLE_ENG" ) ),
                                c.getString( c.getColumnIndex( "TITLE_KOR" ) ),
                                c.getFloat( c.getColumnIndex( "LATITUDE" ) ),
                                c.getFloat( c.getColumnIndex( "LONGTITUDE" ) ),
                                c.getString( c.getColumnIndex( "IMG_PATH" ) ),
                                c.getString( c.getColumnIndex( "HTML_PATH" ) ),
                                c.getInt( c.getColumnIndex( "SCRAPS" ) ) );

                        list.add( resList );
                    } while ( c.moveToNext() );

                }

                // The list travels as the message's obj. mHandler is created with the activity, so
                // handleMessage runs on the main thread, where touching the grid is allowed.
                mHandler.sendMessage( mHandler.obtainMessage( UPDATE_LIST, list ) );

            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // The cursor and the connection are closed whether or not the query succeeded. On
                // an exception no message is sent, so the grid keeps the list that onResume
                // emptied.
                if (c != null)
                    c.close();

                if (mc != null)
                    mc.closeDBConnection();

            }
        }
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage( Message msg ) {

            switch ( msg.what ) {
            case UPDATE_LIST:
                
                // The list is swapped by reference and a new adapter is set, rather than the old
                // adapter being notified, so the grid rebuilds from the new rows.
                mArryRestaurantList = (ArrayList<RestaurantList>) msg.obj;
                mGridView.setAdapter(new ImageAdapter(ActivityRestaurantListA.this));
                break;

            default:
                break;
            }
        }
    };
}
