/*
 * Runs the app's read queries against an already open SQLiteDatabase and returns raw Cursors. It
 * extends ContentProvider, but ManagerContext creates it with new and gives it its state through
 * init, and onCreate only confirms that state is present. Each custom query builds a
 * SQLiteQueryBuilder over one table, optionally adds a WHERE built from integer codes, and sorts
 * by a fixed column. BundleSaver forwards its fetch calls here.
 */
package korean.food.KoreanRestaurantGuide.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public final class BundleToDataBase extends ContentProvider{

	private static final String TAG = "BundleToDataBase";
	 
	static final boolean DEBUG = korean.food.KoreanRestaurantGuide.comm.Share.DEBUG;

	private SQLiteDatabase database;
	private Context context;


	/**===================================================================*/
	/**Constructor and Initializer							  */
	/**===================================================================*/
	@Override
	public boolean onCreate() {
		// Returns false when init was skipped or was given a null context; init itself already
		// rejects a null database.
		if (context == null || database == null)
			return false;
		
		return true;
	}

	/**
	 * context may be null here; that only shows up later, through onCreate and delete.
	 */
	public void init(Context context, SQLiteDatabase database)
	{	
		if (database == null)
		    throw new IllegalArgumentException("database");

		this.context = context;	
		this.database = database;
	}

	/**===================================================================*/
	/**basic query method												  */
	/**===================================================================*/
	/** not uses */
	@Override
	public String getType(Uri uri) {
		return null;
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) { 
		
		return null;
	}
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
	
	/**===================================================================*/
	/**custom query methods */
	/**===================================================================*/
public Cursor queryRestaurantListByZonecode(int mode, int zonecode, int stylecode)
{
	String order = null;
	String where = null;
	
	// The mode picks one filter and ignores the other code argument. For example, MODE_ZONE with
	// zonecode 3 gives WHERE ZONE_CODE=3 ordered by STYLE_CODE. A mode with no branch, such as
	// MODE_MAP, leaves both where and order null.
	if(mode == korean.food.KoreanRestaurantGuide.comm.Share.MODE_ZONE)
	{
		// In zone and scrap modes rows are grouped by style, and in style mode by zone.
		order = TableRestaurant.STYLE_CODE + " asc ";
		where = TableRestaurant.ZONE_CODE + "=" + zonecode;
	}
	else if(mode == korean.food.KoreanRestaurantGuide.comm.Share.MODE_STYLE)
	{
		order = TableRestaurant.ZONE_CODE + " asc ";
		where = TableRestaurant.STYLE_CODE + "=" + stylecode;
	}
	else if(mode == korean.food.KoreanRestaurantGuide.comm.Share.MODE_ON_SCRAPS)
	{
		order = TableRestaurant.STYLE_CODE + " asc ";
		where = TableRestaurant.SCRAPS + "=" + 1;
	}
	
	// A new builder is made on each call because appendWhere adds to the text already on the
	// builder.
	SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
	
	/** making query condition*/
	sqLiteQueryBuilder.appendWhere(where);
	
	sqLiteQueryBuilder.setTables(TableRestaurant.TableName);
		
	/** querying */
	Cursor c = sqLiteQueryBuilder.query(
		database, // using real DB instance 
		null, 
		null, 
		null, 
		null, 
		null, 
		order); 
	
	return c;
	
}
/**
 * Uses the same mode-to-filter mapping as queryRestaurantListByZonecode, but order stays null in
 * every branch, so no sort is requested.
 */
public Cursor queryRestaurantImageListByZonecode(int mode, int zonecode, int stylecode)
{
	String order = null;
	String where = null;
	
	if(mode == korean.food.KoreanRestaurantGuide.comm.Share.MODE_ZONE)
	{
		where = TableRestaurant.ZONE_CODE + "=" + zonecode;
	}
	else if(mode == korean.food.KoreanRestaurantGuide.comm.Share.MODE_STYLE)
	{
		where = TableRestaurant.STYLE_CODE + "=" + stylecode;
	}	
	else if(mode == korean.food.KoreanRestaurantGuide.comm.Share.MODE_ON_SCRAPS)
	{
		where = TableRestaurant.SCRAPS + "=" + 1;
	}
	
	SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
	
	/** making query condition*/
	sqLiteQueryBuilder.appendWhere(where);
	
	sqLiteQueryBuilder.setTables(TableRestaurant.TableName);
		
	/** querying */
	Cursor c = sqLiteQueryBuilder.query(
		database, // using real DB instance 
		null, 
		null, 
		null, 
		null, 
		null, 
		order); 
	
	return c;

}
public Cursor queryAllRestaurantList()
{	
	// Returns every restaurant with no filter, in ascending _id order.
	String order = TableRestaurant.KEY_ROWID + " asc ";
		
	SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

	sqLiteQueryBuilder.setTables(TableRestaurant.TableName);
	
	
	/** querying */
	Cursor c = sqLiteQueryBuilder.query(
		database, // using real DB instance 
		null, 
		null, 
		null, 
		null, 
		null, 
		order); 
	
	return c;		
}
public Cursor queryAllPopularList()
{	
	// Returns all popular menu rows, in alphabetical order of English title.
	String order = TablePopular.TITLE_ENG + " asc ";
		
	SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

	sqLiteQueryBuilder.setTables(TablePopular.TableName);
	
	
	/** querying */
	Cursor c = sqLiteQueryBuilder.query(
		database, // using real DB instance 
		null, 
		null, 
		null, 
		null, 
		null, 
		order); 
	
	return c;		
}
public Cursor queryPopularListByGroup(int group)
{
	String order = TablePopular.TITLE_ENG + " asc ";
		
	String where = null;
	
	where = TablePopular.pGROUP + "=" + group;
	
	SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

	sqLiteQueryBuilder.setTables(TablePopular.TableName);
	sqLiteQueryBuilder.appendWhere(where);
	
	/** querying */
	Cursor c = sqLiteQueryBuilder.query(
		database, // using real DB instance 
		null, 
		null, 
		null, 
		null, 
		null, 
		order); 
	
	return c;
}
/**
 * Deletes the rows of the named table whose _id equals id, always using the
 * TableRestaurant.KEY_ROWID column whatever TableName is. It then notifies observers of uri
 * through the context's ContentResolver, so context must not be null, and returns the number of
 * rows deleted.
 */
public int delete(Uri uri, String TableName, String id) {
	int count = 0;
	
	count = database.delete(TableName, TableRestaurant.KEY_ROWID + "=" + id, null);
	
	// using uri parameter, you can notify listeners which check uri 
	context.getContentResolver().notifyChange(uri, null);
	return count;
}
}
