/*
 * Shows credits text with grey names and a linked website, a title that toggles, and six tiles for
 * related apps. A tile click first tries to launch its app through the package's launch intent. If
 * there is no launch intent, the click opens the store listing for that package instead. The
 * overridden startActivity catches a missing target for both the launch and the store intent, so a
 * click does not crash when nothing handles the intent.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.util.regex.Pattern;

public class ActivityKFF extends Activity implements android.view.View.OnClickListener{
  public static final String TAG = "ActivityKFF";
  
  private final String FRANCE_KFF_PACKAGE_NAME = "fr.food.KoreanRestaurantGuide";
  private final String FIVE_KFF_PACKAGE_NAME = "five.food.KoreanRestaurantGuide";
  private final String GERMANY_KFF_PACKAGE_NAME = "germany.food.KoreanRestaurantGuide";
  private final String JAPAN_KFF_PACKAGE_NAME = "japan.food.KoreanRestaurantGuide";
  private final String THREE_KFF_PACKAGE_NAME = "three.food.KoreanRestaurantGuide";
  private final String NEWYORK_KFF_PACKAGE_NAME = "ny.food.KoreanRestaurantGuide";
  private final String LA_KFF_PACKAGE_NAME = "la.food.KoreanRestaurantGuide";
  
  private RelativeLayout kff_title;
  private boolean isTitleVisible;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_kff);
    
    String publisher = "Sample Publisher Group (SPG)";
    String contentsProducer = "Acme Press Ltd.";
    String applicationProducer = "Demo Apps Ltd.";
    String designer = "design:Studio Example";
    
    // Each name appears once in this text, so the indexOf calls below find that name's own
    // position; a repeated name would have only its first occurrence colored.
    String lastContent = "Published by " + publisher + "\n" +
        "Website   " + "www.publisher.example" + "\n" +
        "Contents Produced by " + contentsProducer + "\n" +
        "Application Produced by " + applicationProducer + "\n" + 
        "Designed by " + designer;

    SpannableStringBuilder sp = new SpannableStringBuilder(lastContent);
    
    // Span ends are exclusive: "Published by " is 13 characters and the publisher is 28, so its
    // span covers 13 up to 41.
    int start_idx = lastContent.indexOf(publisher);
    int last_idx = start_idx + publisher.length();

    // 0xff999999 is an opaque mid grey in ARGB.
    sp.setSpan(new ForegroundColorSpan(0xff999999), start_idx, last_idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
    start_idx = lastContent.indexOf(contentsProducer);
    last_idx = start_idx + contentsProducer.length();
    sp.setSpan(new ForegroundColorSpan(0xff999999), start_idx, last_idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
    start_idx = lastContent.indexOf(applicationProducer);
    last_idx = start_idx + applicationProducer.length();
    sp.setSpan(new ForegroundColorSpan(0xff999999), start_idx, last_idx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
    start_idx = lastContent.indexOf(designer);
    // The designer is the last text in the string, so running to the full length ends at the same
    // place as start_idx plus designer.length().
    last_idx = lastContent.length();
    sp.setSpan(new ForegroundColorSpan(0xff999999), start_idx, last_idx , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    
    TextView content4 = (TextView) findViewById(R.id.content4);
    // append adds the styled text after whatever content4 already holds from the layout.
    content4.append(sp);

    Pattern urlPattern = Pattern.compile("www.publisher.example");
    // Each match of the pattern in content4 becomes a clickable link built with the given scheme.
    Linkify.addLinks(content4, urlPattern , "http://www.publisher.example");
    
    kff_title = (RelativeLayout) findViewById(R.id.kff_title);
    // Tracks the title's visibility for the toggle in onClick; it starts false, so the first tap
    // on the icon shows the title.
    isTitleVisible = false;
    
    RelativeLayout kff_icon = (RelativeLayout) findViewById(R.id.kff_icon);
    kff_icon.setOnClickListener(this);
    
    RelativeLayout bg_app1 = (RelativeLayout) findViewById(R.id.bg_app1);
    RelativeLayout bg_app2 = (RelativeLayout) findViewById(R.id.bg_app2);
    RelativeLayout bg_app3 = (RelativeLayout) findViewById(R.id.bg_app3);
    RelativeLayout bg_app4 = (RelativeLayout) findViewById(R.id.bg_app4);
    RelativeLayout bg_app5 = (RelativeLayout) findViewById(R.id.bg_app5);
    RelativeLayout bg_app6 = (RelativeLayout) findViewById(R.id.bg_app6);
    // All six tiles share this activity as their listener, and onClick tells them apart by view
    // id.
    bg_app1.setOnClickListener(this);
    bg_app2.setOnClickListener(this);
    bg_app3.setOnClickListener(this);
    bg_app4.setOnClickListener(this);
    bg_app5.setOnClickListener(this);
    bg_app6.setOnClickListener(this);
  }
  
  @Override
  public void onClick(View v) {
    // Ids that are not listed below are ignored.
    switch (v.getId()) {
      case R.id.kff_icon:
        if (isTitleVisible) {
          kff_title.setVisibility(View.GONE);
          isTitleVisible = false;
        } else {
          kff_title.setVisibility(View.VISIBLE);
          isTitleVisible = true;
        }
        break;
      case R.id.bg_app1:
        if(!checkInstalledApplication(FRANCE_KFF_PACKAGE_NAME)){
          Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
          // The store listing is opened only when the app could not be launched; without a store
          // app that handles market: links, startActivity below does nothing.
          marketLaunch.setData(Uri.parse("market://details?id="+FRANCE_KFF_PACKAGE_NAME));
          startActivity(marketLaunch);
        }
        break;
      case R.id.bg_app2:
        if(!checkInstalledApplication(FIVE_KFF_PACKAGE_NAME)){
          Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
          marketLaunch.setData(Uri.parse("market://details?id="+FIVE_KFF_PACKAGE_NAME));
          startActivity(marketLaunch);
        }
        break;
      case R.id.bg_app3:
        if(!checkInstalledApplication(GERMANY_KFF_PACKAGE_NAME)){
          Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
          marketLaunch.setData(Uri.parse("market://details?id="+GERMANY_KFF_PACKAGE_NAME));
          startActivity(marketLaunch);
        }
        break;
      // The case order sets which package each tile opens: tile 4 opens the THREE package and tile
      // 5 opens the JAPAN package.
      case R.id.bg_app4:
        if(!checkInstalledApplication(THREE_KFF_PACKAGE_NAME)){
          Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
          marketLaunch.setData(Uri.parse("market://details?id="+THREE_KFF_PACKAGE_NAME));
          startActivity(marketLaunch);
        }
        break;
      case R.id.bg_app5:
        if(!checkInstalledApplication(JAPAN_KFF_PACKAGE_NAME)){
          Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
          marketLaunch.setData(Uri.parse("market://details?id="+JAPAN_KFF_PACKAGE_NAME));
          startActivity(marketLaunch);
        }
        break;
      case R.id.bg_app6:
        if(!checkInstalledApplication(NEWYORK_KFF_PACKAGE_NAME)){
          Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
          marketLaunch.setData(Uri.parse("market://details?id="+NEWYORK_KFF_PACKAGE_NAME));
          startActivity(marketLaunch);
        }
        break;
    }
  }
  
  
  // A store link that no app on the device opens leaves the screen as it is.
  @Override
  public void startActivity(Intent intent) {
    try {
      super.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
    }
  }
  
  // Launches the package if it is installed; returns whether it was launched.
  private boolean checkInstalledApplication(String packagename) {
    boolean bResult = false;
    try {
      // getLaunchIntentForPackage returns null when the package is not installed or has no
      // launcher activity, which gives false and leads to the store fallback.
      Intent intent = getPackageManager().getLaunchIntentForPackage(packagename);
  
      if (intent != null) {
        startActivity(intent);
        
        // This is set once startActivity returns, and the override swallows
        // ActivityNotFoundException, so a launch intent that found no activity still counts as
        // launched.
        bResult = true;
      }
    } catch (Exception e) {
      // Any other failure while querying or launching also leaves the result false.
      e.printStackTrace();
    }

    return bResult;
  }
  
  private void getPopupForUnavailableApp() {
    // The dialog is built on the parent activity, the one that hosts this screen when it is
    // embedded, and it cannot be dismissed with the back key.
    new AlertDialog.Builder(getParent())
      .setTitle("Notifications")
      .setMessage("Will be launched soon")
      .setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        // Empty on purpose: the OK button only closes the dialog.
        public void onClick(DialogInterface dialog, int which) {
        }
      })
      .setCancelable(false)
      .show();
  }
}
