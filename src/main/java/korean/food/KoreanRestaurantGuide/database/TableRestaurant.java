/*
 * Column names of the TableRestaurant table. BundleToDataBase filters and sorts on ZONE_CODE,
 * STYLE_CODE and SCRAPS, and ManagerContext.updateContact writes SCRAPS by _id.
 */
package korean.food.KoreanRestaurantGuide.database;

public class TableRestaurant{

	/**===================================================================*/
	/** Table definition */
	/**===================================================================*/

	static final public String TableName = "TableRestaurant";

	static final public String ZONE_CODE = "ZONE_CODE";
	static final public String ZONE_KOR = "ZONE_KOR";
	static final public String ZONE_ENG = "ZONE_ENG";
	static final public String STYLE_CODE = "STYLE_CODE";
	static final public String STYLE = "STYLE";
	/**
	 * Scrap-mode queries select rows where this column equals 1, so only that value puts a
	 * restaurant in the scrap list.
	 */
	static final public String SCRAPS = "SCRAPS";
	/**
	 * The row key used for ordering, for the SCRAPS update and for deletes.
	 */
	static final public String KEY_ROWID = "_id";
	static final public String HTML_PATH = "HTML_PATH";
	static final public String IMG_PATH = "IMG_PATH";

	static final public String TITLE_KOR = "TITLE_KOR";
	static final public String TITLE_ENG = "TITLE_ENG";
	/**
	 * Four menu slots, each with a Korean, an English and a local name.
	 */
	static final public String MENU_KOR1 = "MENU_KOR1";
	static final public String MENU_ENG1 = "MENU_ENG1";
	static final public String MENU_LOCAL1 = "MENU_LOCAL1";
	static final public String MENU_KOR2 = "MENU_KOR2";
	static final public String MENU_ENG2 = "MENU_ENG2";
	static final public String MENU_LOCAL2 = "MENU_LOCAL2";
	static final public String MENU_KOR3 = "MENU_KOR3";
	static final public String MENU_ENG3 = "MENU_ENG3";
	static final public String MENU_LOCAL3 = "MENU_LOCAL3";
	static final public String MENU_KOR4 = "MENU_KOR4";
	static final public String MENU_ENG4 = "MENU_ENG4";
	static final public String MENU_LOCAL4 = "MENU_LOCAL4";
	static final public String ADDR = "ADDR";
	static final public String PHONE = "PHONE";
	static final public String HOMEPAGE = "HOMEPAGE";
	/**
	 * Coordinates of each restaurant; LONGTITUDE is the spelling of both the constant and the
	 * column.
	 */
	static final public String LATITUDE = "LATITUDE";
	static final public String LONGTITUDE = "LONGTITUDE";
	

}
