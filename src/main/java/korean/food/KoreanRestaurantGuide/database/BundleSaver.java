/*
 * A thin read facade over BundleToDataBase: each fetch method passes its arguments to the matching
 * query method and returns the Cursor unchanged, so the caller must close it. init must run first,
 * because until then provider is null.
 */
package korean.food.KoreanRestaurantGuide.database;

import android.database.Cursor;

import java.io.IOException;

public class BundleSaver{

	private static final String TAG = "BundleSaver";
	
	private BundleToDataBase provider;

	static final boolean DEBUG = korean.food.KoreanRestaurantGuide.comm.Share.DEBUG;
	
	public Cursor fetchRestaurantListByZonecode(int mode, int zonecode, int stylecode)
	{	
		return provider.queryRestaurantListByZonecode(mode, zonecode, stylecode); 
	}
	public Cursor fetchRestaurantImageListByZonecode(int mode, int zonecode, int stylecode)
	{	
		return provider.queryRestaurantImageListByZonecode(mode, zonecode, stylecode); 
	}
	public Cursor fetchAllRestaurantList()
	{	
		return provider.queryAllRestaurantList(); 
	}
	public Cursor fetchPopularListByGroup(int group)
	{
		return provider.queryPopularListByGroup(group);
	}
	public Cursor fetchAllPopularList()
	{
		return provider.queryAllPopularList();
	}
	
	/***************************************************************************/
	/**Initializer											  */
	/***************************************************************************/
	public void init(BundleToDataBase provider) throws IOException
	{	
		if (provider == null)
		    throw new IllegalArgumentException("provider");

		// The provider's onCreate only reports whether its own init got both a context and a
		// database, so an uninitialised provider, or one given a null context, fails here with an
		// IOException.
		if (!provider.onCreate())
			throw new IOException("Failed to create content bundle provider");
		this.provider = provider;		
	}	
}
