/*
 * Shows one food dictionary entry whose titles, descriptions and image file name all arrive as
 * intent extras. The title size is picked from its length, the picture is read from the
 * food_images asset folder, and three labelled description blocks are filled from string resources
 * and extras; the back button returns to the previous screen.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.io.IOException;
import java.io.InputStream;

/***********************************
 * @brief : 사전 상세 정보 
 ***********************************/
public class ActivityDictionaryDetail extends Activity {
    public static final String TAG = "ActivityDictionaryDetail";
    
    private String sKorTitle;
    private String sEngTitle;
    private String sLocalTitle1;
    private String sLocalTitle2;
    private String sKorDescription;
    private String sEngDescription;
    private String sLocalDescription1;
    private String sLocalDescription2;
    private String sImagePath;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dictionary_detail);
	    Intent intent = getIntent();
	    sKorTitle = intent.getStringExtra("title_kor");
	    sEngTitle = intent.getStringExtra("title_eng");
	    sLocalTitle1 = intent.getStringExtra("title_local1");
	    sLocalTitle2 = intent.getStringExtra("title_local2");
	    sImagePath = intent.getStringExtra("food_image");
	    sKorDescription = intent.getStringExtra("detail_kor");
	    sEngDescription = intent.getStringExtra("detail_eng");
	    sLocalDescription1 = intent.getStringExtra("detail_local1");
	    sLocalDescription2 = intent.getStringExtra("detail_local2");
	    
	    TextView tv_title = (TextView) findViewById(R.id.tv_title);
	    // The combined "Korean:English" title shrinks with its length: over 15 characters gets
	    // 15sp, 13 to 15 gets 18sp, and shorter titles keep the layout size; for example, a
	    // 14-character title gets 18sp.
	    String title = sKorTitle + ":" + sEngTitle;
	    if(title.length() > 15){
	    	tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
	    }else if (title.length() > 12) {
	    	tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
	    tv_title.setText(title);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}});
		ImageView ivFoodImage = (ImageView)findViewById(R.id.food_image);
		
		try {
			// If the asset cannot be opened, the error is only logged and no image is set.
			InputStream is = getAssets().open("food_images/" + sImagePath);
			ivFoodImage.setImageDrawable(Drawable.createFromStream(is, null));
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		TextView tv_food_title = (TextView)findViewById(R.id.tv_food_title);
		tv_food_title.setText(sKorTitle + "[" + sEngTitle + "]");
		
		TextView local_title1 = (TextView)findViewById(R.id.local_title1);
		// Section labels come from string resources, while their texts come from the extras.
		local_title1.setText(R.string.MENU_1_NAME);
		TextView local_description1 = (TextView)findViewById(R.id.local_description1);
		local_description1.setText(sLocalDescription1);
						
		TextView local_title2 = (TextView)findViewById(R.id.local_title2);
		local_title2.setText(R.string.MENU_2_NAME);
		TextView local_description2 = (TextView)findViewById(R.id.local_description2);
		local_description2.setText(sEngDescription);
		
		TextView eng_title = (TextView)findViewById(R.id.eng_title);
		eng_title.setText(R.string.MENU_3_NAME);
		TextView eng_description = (TextView)findViewById(R.id.eng_description);
		eng_description.setText(sKorDescription);
	}
}
