/*
 * Holds the app's SQLite connection and the query objects built on it. Callers run init with a
 * Context first and then openDBConnection. That call builds the helper, opens the database and
 * wires a BundleToDataBase into a BundleSaver, which getBundleSaver hands out for read queries.
 * updateContact writes through the same database handle, and the isDBopened flag turns repeated
 * open or close calls into a log line and nothing else.
 */
package korean.food.KoreanRestaurantGuide.comm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

import korean.food.KoreanRestaurantGuide.database.BundleSaver;
import korean.food.KoreanRestaurantGuide.database.BundleToDataBase;
import korean.food.KoreanRestaurantGuide.database.DatabaseHelper;
import korean.food.KoreanRestaurantGuide.database.TableRestaurant;

public class ManagerContext {

	static final boolean DEBUG = Share.DEBUG;

	private static final String TAG = "ManagerContext";

	private Context context;

	private DatabaseHelper databaseHelper;
	private SQLiteDatabase database;
	private BundleToDataBase bundleToDataBase; 
	private BundleSaver bundleSaver;
	/**
	 * Guards both connection methods and is set only after every open step succeeds, so an
	 * IOException during opening leaves it false and a later call starts over.
	 */
	private boolean isDBopened;
	
	/**===================================================================*/
	/** Constructor & Initializer 										  */
	/**===================================================================*/
	public void init(Context context) throws IOException
	{	
		if (context == null)
		    throw new IllegalArgumentException("context");
			  
		this.context = context;		
	}	
	
	public BundleSaver getBundleSaver()
	{
		// Null until openDBConnection has run.
		return bundleSaver;
	}
	
	/**===================================================================*/
	/** Database Connection												  */
	/**===================================================================*/	
	public void openDBConnection() throws IOException
	{	
		if(Share.DEBUG) Log.d(TAG, "===================openDBConnection()===========");
		
		if(!isDBopened)
		{
			// Uses the context stored by init, so init must run before the first open.
			databaseHelper = new DatabaseHelper(context);
			databaseHelper.createDatabase();
			databaseHelper.openDatabase();
			database = databaseHelper.getReadableDatabase();
			
			bundleToDataBase = new BundleToDataBase(); 
			bundleToDataBase.init(context, database);
			
			bundleSaver = new BundleSaver();
			bundleSaver.init(bundleToDataBase);
			
			isDBopened = true;
		}
		else
		{
			if(Share.DEBUG) Log.d(TAG, "===================DB is already opened===========");
		}
	}
	public void closeDBConnection()
	{
		if(Share.DEBUG) Log.d(TAG, "===================closeDBConnection()===========");
		
		if(isDBopened)
		{
			// Only the database handle is closed here; the helper and bundleSaver keep their
			// references until a later open replaces them.
			database.close();
			isDBopened = false;
		}
		else
		{
			if(Share.DEBUG) Log.d(TAG, "===================DB is already closed===========");
		}
	}
	
	/**
	 * Sets SCRAPS on the restaurant row whose _id equals rowId and returns true when at least one
	 * row changed; database is null before the first openDBConnection, so that call must come
	 * first.
	 */
	public boolean updateContact(int rowId, int scrap) {
        ContentValues args = new ContentValues();
        args.put(TableRestaurant.SCRAPS, scrap);
        return database.update(TableRestaurant.TableName, args, TableRestaurant.KEY_ROWID + "=" + rowId, null) > 0;
    }
}
