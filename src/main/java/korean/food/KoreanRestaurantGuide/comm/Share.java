/*
 * Shared constants for the app: the database file name and path, key strings and mode values,
 * asset directories and food group numbers. It also holds the debug switch that other classes copy
 * into their own DEBUG fields and check before logging.
 */
package korean.food.KoreanRestaurantGuide.comm;

public class Share {
	
	/**===================================================================*/
	/** database id														  */
	/**===================================================================*/
	static public final String DatabaseName ="KRG.db";
	/**
	 * Holds a %s placeholder, so it must be filled, for example with String.format, before it is a
	 * usable path.
	 */
	static public final String DatabasePath = "/data/data/%s/databases/";
	
	/**===================================================================*/
	/** pref definition													  */
	/**===================================================================*/
	static public final String pref = "pref";	
	/**
	 * MODE is a key, and the MODE_ values are what BundleToDataBase compares against: zone filters
	 * by ZONE_CODE, style by STYLE_CODE, and scraps by SCRAPS equal to 1, while MODE_MAP has no
	 * branch in those queries.
	 */
	static public final String MODE = "MODE";
	static public final int  MODE_STYLE = 1;
	static public final int  MODE_ZONE = 2;
	static public final int  MODE_MAP = 3;
	static public final int  MODE_ON_SCRAPS = 4;
	
	
	static public final String TITLE = "TITLE";
	static public final String PRICE = "PRICE";
	static public final String LATITUDE = "LATITUDE";
	static public final String LONGTITUDE = "LONGTITUDE";
	static public final String IMG_DIR = "list_images/";
	/**
	 * An Android asset URL, so pages are read from the app's assets/html folder rather than from
	 * device storage.
	 */
	static public final String HTML_DIR = "file:///android_asset/html/";
	static public final String FOOD_IMG_DIR = "food_images/";

	static public final String URL = "URL";
	static public final String DB_ID = "DB_ID";
	static public final String DETAIL = "DETAIL";
	static public final String GROUP = "GROUP";
	static public final String SCRAPS = "SCRAPS";
	
	static public final String PRE_GEOPOINT = "PRE_GEOPOINT";
	static public final String PRE_GEOPOINT_Y = "PRE_GEOPOINT_Y";
	static public final String PRE_GEOPOINT_N  = "PRE_GEOPOINT_N";

	/**===================================================================*/
	/** food group definition
	 * 1. appetizers 
	 * 2. main cource
	 * 3. one dish
	 * 4. soups
	 * 5. side dish 
	 * 6. desserts
	 * 7. ones else																  */
	/**===================================================================*/
	
	static public final int GROUP_appetizers = 1;
	/**
	 * queryPopularListByGroup matches these numbers against TablePopular.pGROUP, so they must
	 * equal the values stored in that column.
	 */
	static public final int GROUP_mainCourse = 2;
	static public final int GROUP_oneDish = 3;
	static public final int GROUP_soups = 4;
	static public final int GROUP_sideDish = 5;
	static public final int GROUP_desserts = 6;
	static public final int GROUP_else = 7;
	
	/**===================================================================*/
	/** debug tag														  */
	/**===================================================================*/
	static public final boolean DEBUG = true;
}
