/*
 * Column names of the KoreanMenu table of popular dishes, with titles and details in Korean,
 * English and two local languages plus image columns. BundleToDataBase sorts this table on
 * TITLE_ENG and filters it on pGROUP.
 */
package korean.food.KoreanRestaurantGuide.database;

public class TablePopular{

	/**===================================================================*/
	/** Table definition													  */
	/**===================================================================*/
	
	static final public String TableName ="KoreanMenu";
	
	/**===================================================================*/
	/** properties														  */
	/**===================================================================*/
	static final public String pGROUP  = "pGROUP";
	static final public String TITLE_KOR = "TITLE_KOR";
	static final public String TITLE_LOCAL1 = "TITLE_LOCAL1";
	static final public String DETAIL_KOR = "DETAIL_KOR";
	static final public String DETAIL_LOCAL1 = "DETAIL_LOCAL1";
	static final public String TITLE_REAL_ENG = "TITLE_REAL_ENG";
	static final public String TITLE_ENG = "TITLE_ENG";
	static final public String DETAIL_ENG = "DETAIL_ENG";
	static final public String TITLE_LOCAL2 = "TITLE_LOCAL2";
	static final public String DETAIL_LOCAL2 = "DETAIL_LOCAL2";
	/**
	 * The constant is named FOOD_IMG, but the column it names is FOOD_IMAGE.
	 */
	static final public String FOOD_IMG = "FOOD_IMAGE";
	static final public String FOOD_THUMB = "FOOD_THUMB";

	
}
