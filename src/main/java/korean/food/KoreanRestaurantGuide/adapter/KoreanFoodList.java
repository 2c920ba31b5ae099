/*
 * Holds one food entry: an id, an optional section header, titles and descriptions in Korean,
 * English and two local languages, and the asset paths of its full image and thumbnail. Values
 * given to the constructor are only read afterwards through getters; there are no setters.
 * toString gives a space-joined dump of most fields.
 */
package korean.food.KoreanRestaurantGuide.adapter;

public class KoreanFoodList {
    private int id;
    
    /**
     * DictionaryAdapter shows this as a section header only when it is neither null nor empty.
     */
    private String header;
    
    private String title_kor;
    private String title_eng;
    private String title_local1;
    private String title_local2;
    
    private String description_kor;
    private String description_eng;
    private String description_local1;
    private String description_local2;

    private String title_real_eng;
    private String foodimage;
    /**
     * Relative to the food_images assets folder; DictionaryAdapter prepends that folder when
     * opening it.
     */
    private String foodimage_thumb;


    /**
     * Eleven String parameters come in a fixed order: header, then titles and descriptions each as
     * Korean, English, local1, local2, then image and thumbnail. Swapped arguments still compile.
     */
    public KoreanFoodList(
    		int _id,
    		String _header,
    		String _title_kor, String _title_eng, String _title_local1, String _title_local2,
    		String _description_kor, String _description_eng, String _description_local1, String _description_local2,
    		String _foodimage, String _foodimage_thumb) {

        this.id = _id;
        this.header = _header;
        
        this.title_kor = _title_kor;
        this.title_eng = _title_eng;
        this.title_local1 = _title_local1;
        this.title_local2 = _title_local2;

        this.description_kor = _description_kor;
        this.description_eng = _description_eng;
        this.description_local1 = _description_local1;
        this.description_local2 = _description_local2;

        this.foodimage = _foodimage;
        this.foodimage_thumb = _foodimage_thumb;
    }

    public int getId() {
        return id;
    }
    
    public String getHeader() {
    	return header;
    }
    
    public String getKorTitle() {
    	return title_kor;
    }
    public String getEngTitle() {
    	return title_eng;
    }
    public String getTitle_local1() {
    	return title_local1;
    }
    public String getTitle_local2() {
    	return title_local2;
    }

    public String getKorDescription() {
    	return description_kor;
    }
    public String getEngDescription() {
    	return description_eng;
    }
    public String getDescription_local1() {
    	return description_local1;
    }
    public String getDescription_local2() {
    	return description_local2;
    }


    public String getEngRealTitle() {
    	return title_real_eng;
    }    

    public String getFoodImagePath() {
    	return foodimage;
    }
    public String getFoodImageThumbnailPath() {
    	return foodimage_thumb;
    }

    @Override
    public String toString(){    
        // Joins id, titles, descriptions and both image paths with spaces; header is left out, and
        // null fields appear as the text null.
        return String.valueOf(id)+" "+ title_kor +" "+title_eng+" "+title_local1 +" "+title_local2 
        		+" "+description_kor+" "+description_eng+" "+description_local1 +" "+description_local2  
        		+" "+foodimage+" "+foodimage_thumb;
    }

}
