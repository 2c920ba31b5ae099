/*
 * Builds the credits text for the about screen, greys out each credited name with colour spans,
 * appends it to a text view and turns the website text into a link. The layout's second content
 * block and its divider are hidden when their string resource is empty, and the back button hands
 * navigation to the shared group activity.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.util.regex.Pattern;

/***********************************
 * @brief : 후원 재단 관련 정보  
 ***********************************/
public class ActivityAboutKFF extends Activity {
	public static final String TAG = "ActivityAboutKFF";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_aboutkff);
		String publisherName = "Cuisine Heritage Trust (CHT)";
		String producerName = "Harbor Media Press Co.";
		String developerName = "Appworks Ltd.";
		String designerName = "studio:PINE";
		String contents = "Published by " + publisherName + "\nWebsite   www.cuisine-portal.example\nContents Produced by " + producerName
				+ "\nApplication Produced by " + developerName + "\nDesigned by " + designerName;

		// Spans are set on this builder, but offsets come from the plain string; both hold the
		// same characters, so the indices match.
		SpannableStringBuilder sp = new SpannableStringBuilder(contents);

		if (TextUtils.isEmpty(getString(R.string.kff_title_content2))) {
			findViewById(R.id.content2).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
		}

		// Each span covers one name: start is where indexOf finds it, end is start plus its
		// length, and the exclusive flag keeps text inserted at either edge out of the grey
		// colour.
		int startIdx = contents.indexOf(publisherName);
		int lastIdx = startIdx + publisherName.length();
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), startIdx, lastIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startIdx = contents.indexOf(producerName);
		lastIdx = startIdx + producerName.length();
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), startIdx, lastIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startIdx = contents.indexOf(developerName);
		lastIdx = startIdx + developerName.length();
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), startIdx, lastIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		startIdx = contents.indexOf(designerName);
		// The designer name ends the string, so ending at the full length covers the same range as
		// adding its length.
		lastIdx = contents.length();
		sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), startIdx, lastIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView content4 = (TextView) findViewById(R.id.content4);
		content4.append(sp);
		Pattern urlPattern = Pattern.compile("www.cuisine-portal.example");
		// Text matching the pattern becomes a link, and the scheme is put in front when the view
		// builds its URL.
		Linkify.addLinks(content4, urlPattern, "http://");
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EGroupActivity.group.back();
			}});
	}
}
