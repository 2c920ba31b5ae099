/*
 * Shows three horizontal image galleries, each paired with a radio group of dots that marks which
 * image is selected. For each gallery, onCreate sets an ImageAdapter over an array of image ids,
 * ties selection changes to checking the dot at the same index, and selects item initGallery. It
 * then fills the radio group with one non-clickable dot per image and checks the initial dot when
 * the group holds more than one. The dots are indicators only: the gallery listener is what moves
 * them.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import bt.food.KoreanRestaurantGuide.R;

public class ActivityRestaurant extends Activity implements View.OnClickListener{
    
    public static final String TAG = ActivityRestaurant.class.getSimpleName();
    
    // 갤러리 이미지
    private final Integer[] galleryImage1 = {};
    /**
     * Each array holds drawable resource ids, giving one gallery item and one dot per entry. As
     * declared, all three are empty, so the galleries show no items and the dot loops add nothing.
     */
    private final Integer[] galleryImage2 = {};
    private final Integer[] galleryImage3 = {};
    private RadioGroup radioGroup1, radioGroup2, radioGroup3;
    /**
     * This is the starting index per gallery. It is used both for setSelection and for the dot
     * checked at startup, so it must be below the array length to name a dot.
     */
    private int initGallery1 = 1, initGallery2 = 1, initGallery3 = 1; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_restaurant);

        int i;
        
        /* 갤러리 이미지 - 1 */
        Gallery g1 = (Gallery) findViewById(R.id.gallery1);
        g1.setAdapter(new ImageAdapter(this, galleryImage1));
        g1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            }
        });
        g1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Dots are appended in image order, so the child at index position is the dot for
                // that image. Checking it by its view id moves the indicator.
                radioGroup1.check(radioGroup1.getChildAt(position).getId());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        g1.setSelection(initGallery1);

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        for (i = 0; i < galleryImage1.length; i++) {
            // Add radio button set
            RadioButton newRadioButton = new RadioButton(this);
            newRadioButton.setButtonDrawable(R.drawable.radio_custom);
            // The dot cannot be clicked, so the user cannot change it directly; only a change in
            // gallery selection moves it.
            newRadioButton.setClickable(false);
            // Each dot is 11 by 11 pixels with 7 pixels of margin on each side, so neighbouring
            // dots sit 14 pixels apart.
            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(11, 11);
            layoutParams.rightMargin = 7;
            layoutParams.leftMargin = 7;

            // Passing getChildCount() as the index appends the dot, so dot i sits at child index
            // i, which matches gallery position i.
            radioGroup1.addView(newRadioButton, radioGroup1.getChildCount(), layoutParams);
        }

        // initGallery1 is 1, so index 1 exists only when there are at least two dots. With zero or
        // one image, no dot is checked here.
        if (radioGroup1.getChildCount() > 1) {
            radioGroup1.check(radioGroup1.getChildAt(initGallery1).getId());
        }
        
        /* 갤러리 이미지 - 2 */
        Gallery g2 = (Gallery) findViewById(R.id.gallery2);
        g2.setAdapter(new ImageAdapter(this, galleryImage2));
        g2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            }
        });
        g2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                radioGroup2.check(radioGroup2.getChildAt(position).getId());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        g2.setSelection(initGallery2);

        radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);
        for (i = 0; i < galleryImage2.length; i++) {
            // Add radio button set
            RadioButton newRadioButton = new RadioButton(this);
            newRadioButton.setButtonDrawable(R.drawable.radio_custom);
            newRadioButton.setClickable(false);
            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(11, 11);
            layoutParams.rightMargin = 7;
            layoutParams.leftMargin = 7;

            radioGroup2.addView(newRadioButton, radioGroup2.getChildCount(), layoutParams);
        }

        // This uses the same guard as the first gallery: index initGallery2 needs at least two
        // dots.
        if (radioGroup2.getChildCount() > 1) {
            radioGroup2.check(radioGroup2.getChildAt(initGallery2).getId());
        }
        
        /* 갤러리 이미지 - 3 */
        Gallery g3 = (Gallery) findViewById(R.id.gallery3);
        g3.setAdapter(new ImageAdapter(this, galleryImage3));
        g3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
            }
        });
        g3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                radioGroup3.check(radioGroup3.getChildAt(position).getId());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        g3.setSelection(initGallery3);

        radioGroup3 = (RadioGroup) findViewById(R.id.radioGroup3);
        for (i = 0; i < galleryImage3.length; i++) {
            // Add radio button set
            RadioButton newRadioButton = new RadioButton(this);
            newRadioButton.setButtonDrawable(R.drawable.radio_custom);
            newRadioButton.setClickable(false);
            LinearLayout.LayoutParams layoutParams = new RadioGroup.LayoutParams(11, 11);
            layoutParams.rightMargin = 7;
            layoutParams.leftMargin = 7;

            radioGroup3.addView(newRadioButton, radioGroup3.getChildCount(), layoutParams);
        }

        // This uses the same guard again, for the third gallery's dots.
        if (radioGroup3.getChildCount() > 1) {
            radioGroup3.check(radioGroup3.getChildAt(initGallery3).getId());
        }
    }
    
    @Override
    public void onClick(View v) {
        
    }
    
    /*----------------------------------------------------------------------*/
    // 갤러리 이미지 어댑터
    /*----------------------------------------------------------------------*/
    public class ImageAdapter extends BaseAdapter {
        /**
         * The field is not assigned in this file, so it stays 0 when getView passes it to
         * setBackgroundResource.
         */
        int mGalleryItemBackground;
        private Context mContext;
        private Integer[] mImageIds;
        
        public ImageAdapter(Context c, Integer[] images) {
            mContext = c;
            mImageIds = images;
        }

        public int getCount() {
            return mImageIds.length;
        }

        /**
         * The item and its id are both the position itself, not the image resource id.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call builds a new ImageView and ignores convertView. FIT_XY stretches the image to
         * the fixed size, which is 205 pixels high and 160 pixels wide at position 1 or 158 pixels
         * wide elsewhere.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = new ImageView(mContext);
            i.setImageResource(mImageIds[position]);
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            if (position == 1) {
                i.setLayoutParams(new Gallery.LayoutParams(160, 205));
            } else {
                i.setLayoutParams(new Gallery.LayoutParams(158, 205));
            }
            i.setBackgroundResource(mGalleryItemBackground);
            return i;
        }
    }
}
