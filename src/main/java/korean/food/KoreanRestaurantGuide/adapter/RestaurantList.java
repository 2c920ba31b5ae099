/*
 * Holds one restaurant's id, header, titles, coordinates, image and page paths and scrap count,
 * all set once by the constructor and only read afterwards through getters.
 */
package korean.food.KoreanRestaurantGuide.adapter;

/**
 * One restaurant as the lists, the search and the map show it.
 */
public class RestaurantList {
	private int id;
	private String header;
	private String title;
	private String subTitle;
	/**
	 * Coordinates are kept as floats and passed on as float extras when the detail screen is
	 * opened from the map.
	 */
	private float latitude;
	private float longtitude;
	private String imgPath;
	private String htmlPath;
	/**
	 * Scrap count as loaded, handed unchanged into the detail screen's intent.
	 */
	private int scraps;

	public RestaurantList(int id, String header, String title, String subTitle, float latitude, float longtitude,
			String imgPath, String htmlPath, int scraps) {
		this.id = id;
		this.header = header;
		this.title = title;
		this.subTitle = subTitle;
		this.latitude = latitude;
		this.longtitude = longtitude;
		this.imgPath = imgPath;
		this.htmlPath = htmlPath;
		this.scraps = scraps;
	}

	public int getId() {
		return id;
	}

	public String getHeader() {
		return header;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public float getLatitude() {
		return latitude;
	}

	public float getLongtitude() {
		return longtitude;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getHtmlPath() {
		return htmlPath;
	}

	public int getScraps() {
		return scraps;
	}
}
