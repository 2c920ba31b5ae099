/*
 * Extends RestaurantList with up to four menu item names in each of Korean, English and a local
 * language, all fixed at construction and exposed by numbered getters. It hands the shared
 * restaurant fields to the superclass and passes a fixed 0 as that constructor's last argument.
 */
package korean.food.KoreanRestaurantGuide.adapter;

public class RestaurantSearchList  extends RestaurantList{
    // 메뉴
	private String menuLocal1;
	private String menuLocal2;
	private String menuLocal3;
	private String menuLocal4;
	private String menuKorean1;
	private String menuKorean2;
	private String menuKorean3;
	private String menuKorean4;
	private String menuEnglish1;
	private String menuEnglish2;
	private String menuEnglish3;
	private String menuEnglish4;
	
	
	/**
	 * The menu parameters arrive as Korean, English, then local, unlike the field order above;
	 * since all are Strings, a misordered call still compiles.
	 */
	public RestaurantSearchList(
			int id, String header, String title, String subTitle, float latitude, float longtitude, String imgPath,
			String htmlPath,
			String menuKorean1, String menuKorean2, String menuKorean3, String menuKorean4,
			String menuEnglish1, String menuEnglish2, String menuEnglish3, String menuEnglish4,
			String menuLocal1, String menuLocal2, String menuLocal3, String menuLocal4) {
		// Every instance built here gets 0 for the superclass's final parameter.
		super(id, header, title, subTitle, latitude, longtitude, imgPath, htmlPath, 0);
		
		this.menuKorean1 = menuKorean1;
		this.menuKorean2 = menuKorean2;
		this.menuKorean3 = menuKorean3;
		this.menuKorean4 = menuKorean4;
		this.menuEnglish1 = menuEnglish1;
		this.menuEnglish2 = menuEnglish2;
		this.menuEnglish3 = menuEnglish3;
		this.menuEnglish4 = menuEnglish4;
		this.menuLocal1 = menuLocal1;
		this.menuLocal2 = menuLocal2;
		this.menuLocal3 = menuLocal3;
		this.menuLocal4 = menuLocal4;
	}

	/**
	 * Getters are numbered 1 to 4 in the order the constructor received each language's items.
	 */
	public String getMenuKorean1() {
		return menuKorean1;
	}

	public String getMenuKorean2() {
		return menuKorean2;
	}

	public String getMenuKorean3() {
		return menuKorean3;
	}

	public String getMenuKorean4() {
		return menuKorean4;
	}

	public String getMenuEnglish1() {
		return menuEnglish1;
	}

	public String getMenuEnglish2() {
		return menuEnglish2;
	}

	public String getMenuEnglish3() {
		return menuEnglish3;
	}

	public String getMenuEnglish4() {
		return menuEnglish4;
	}

	public String getMenuLocal1() {
		return menuLocal1;
	}

	public String getMenuLocal2() {
		return menuLocal2;
	}

	public String getMenuLocal3() {
		return menuLocal3;
	}

	public String getMenuLocal4() {
		return menuLocal4;
	}

	
}
