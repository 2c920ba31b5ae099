/*
 * Builds a screen of seven tiles inside FrameLayouts and routes their taps. Two tiles start
 * ActivityAboutKFF or ActivityMoreApps through EGroupActivity.group's local activity manager and
 * pass the resulting decor view to replaceView; three open fixed web addresses; two log in to or
 * out of Facebook and Twitter. onCreate copies the SNS keys from string resources into static
 * SnsHandler fields and gets the FacebookHandler and TwitterHandler instances. It then builds the
 * tiles in initView and creates the two listeners. The two handlers and the two subtitle TextViews
 * are shared: initView, onResume and each listener's onComplete all rewrite a subtitle from
 * isLogged() and getName().
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bt.food.KoreanRestaurantGuide.R;

import com.dravatix.sns.FacebookHandler;
import com.dravatix.sns.SnsHandler;
import com.dravatix.sns.TwitterHandler;

public class ActivityNewKFF extends Activity implements View.OnClickListener {
	
	public static final String TAG = ActivityNewKFF.class.getSimpleName();
	
	/**
	 * Opened with a plain ACTION_VIEW intent by the kff_homepage, kff_facebook and kff_twitter
	 * tiles.
	 */
	private static final String KFF_HOMEPAGE = "http://www.restaurant-guide.example";
	private static final String KFF_FACEBOOK = "http://www.facebook.com/sampleguidepage";
	private static final String KFF_TWITTER = "http://www.twitter.com/sampleguidepage";
	
	/**
	 * Application context, used for the success toasts and passed to logout; login and the confirm
	 * dialogs get EGroupActivity.group.getParent() instead.
	 */
	private Context mContext;
	
	/**
	 * Subtitle views of the two SNS tiles, found in initView; they are null until initView runs,
	 * so nothing may update them earlier.
	 */
	private TextView tvFacebookLogin;
	private TextView tvTwitterLogin;
	
	private FacebookHandler facebookHandler;
	private TwitterHandler twitterHandler;
	
	/**
	 * Created after initView in onCreate, and each is reused for both login and logout of the same
	 * service.
	 */
	private SnsHandler.OnSnsListener snsFacebookListener;
	private SnsHandler.OnSnsListener snsTwitterListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_kffnew);
		
		mContext = getApplicationContext();
		
		// These static keys are set before the handlers are obtained below, and they are
		// overwritten from string resources on every onCreate.
		SnsHandler.FACEBOOK_APP_ID = getString(R.string.FACEBOOK_APP_ID);
		SnsHandler.TWITTER_CONSUMER_KEY = getString(R.string.TWITTER_CONSUMER_KEY);
		SnsHandler.TWITTER_CONSUMER_SECRET = getString(R.string.TWITTER_CONSUMER_SECRET);
		SnsHandler.TWITPIC_API_KEY = getString(R.string.TWITPIC_API_KEY);
	
		facebookHandler = FacebookHandler.getInstance(getApplicationContext());
		twitterHandler = TwitterHandler.getInstance(getApplicationContext());
		
		// Must follow the two getInstance calls, because initView calls isLogged() on both
		// handlers to fill the subtitles; called earlier, it would throw a NullPointerException.
		initView();
		
		snsFacebookListener = new SnsHandler.OnSnsListener() {
			
			// The empty onError shows no toast and leaves the subtitle unchanged, so a failed
			// attempt is silent on this screen.
			@Override
			public void onError() {
				
			}
			
			@Override
			public void onComplete() {
				// The same listener is handed to logout, so the label is read again from
				// isLogged() rather than assumed to be the user name.
				Toast.makeText(mContext, "Success!", Toast.LENGTH_SHORT).show();
				if(facebookHandler.isLogged()) {
					tvFacebookLogin.setText(facebookHandler.getName());
				} else {
					tvFacebookLogin.setText(R.string.login);
				}
			}
		};
		
		snsTwitterListener = new SnsHandler.OnSnsListener() {
			
			@Override
			public void onError() {
				
			}
			
			@Override
			public void onComplete() {
				Toast.makeText(mContext, "Success!", Toast.LENGTH_SHORT).show();
				if(twitterHandler.isLogged()) {
					tvTwitterLogin.setText(twitterHandler.getName());
				} else {
					tvTwitterLogin.setText(R.string.login);
				}
			}
		};
		
	}
	
	/**
	 * Repeats the label logic so that a login state changed while another activity was in front
	 * shows when this one returns.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(facebookHandler.isLogged()) {
			tvFacebookLogin.setText(facebookHandler.getName());
		} else {
			tvFacebookLogin.setText(R.string.login);
		}
		if(twitterHandler.isLogged()) {
			tvTwitterLogin.setText(twitterHandler.getName());
		} else {
			tvTwitterLogin.setText(R.string.login);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.about_kff: {
			Intent intent = new Intent(this, ActivityAboutKFF.class);
			// The started activity is registered under the id "ActivityAboutKFF"; replaceView
			// receives its decor view, not the activity itself.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			View view = EGroupActivity.group.getLocalActivityManager()
			.startActivity("ActivityAboutKFF", intent).getDecorView();
			EGroupActivity.group.replaceView(view);
		}
		break;
		
		case R.id.more_apps: {
			Intent intent = new Intent(this, ActivityMoreApps.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			View view = EGroupActivity.group.getLocalActivityManager()
			.startActivity("ActivityMoreApps", intent).getDecorView();
			EGroupActivity.group.replaceView(view);
		}
		break;
		
		case R.id.kff_homepage: {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KFF_HOMEPAGE));
			startActivity(intent);
		}
		break;
		
		case R.id.kff_facebook: {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KFF_FACEBOOK));
			startActivity(intent);
		}
		break;
		
		case R.id.kff_twitter: {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(KFF_TWITTER));
			startActivity(intent);
		}
		break;
		
		case R.id.sns_facebook: {
			// When logged out, a tap starts login. When logged in, a tap opens a confirm dialog in
			// which only OK calls logout and Cancel does nothing. setCancelable(false) stops the
			// back key and outside taps from closing the dialog, so one of the two buttons must be
			// chosen.
			if(facebookHandler.isLogged() == false) {
				facebookHandler.login(EGroupActivity.group.getParent(), snsFacebookListener);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(EGroupActivity.group.getParent());
				builder.setMessage(R.string.logout_question);
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						facebookHandler.logout(mContext, snsFacebookListener);
					}
				});
				builder.setCancelable(false);
				builder.create().show();
			}
		}
		break;
		
		// Same flow as the Facebook case, using twitterHandler and snsTwitterListener.
		case R.id.sns_twitter: {
			if(twitterHandler.isLogged() == false) {
				twitterHandler.login(EGroupActivity.group.getParent(), snsTwitterListener);
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(EGroupActivity.group.getParent());
				builder.setMessage(R.string.logout_question);
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						twitterHandler.logout(mContext, snsTwitterListener);
					}
				});
				builder.setCancelable(false);
				builder.create().show();
			}
		}
		break;
		
		default:
		break;
		}
	}
	
	/**
	 * Each tile inflates its own copy of button_kff with a null parent and is then added with
	 * addView, so every FrameLayout gets a separate title, icon and subtitle. The first five tiles
	 * use info_logo, and only the two SNS tiles keep a reference to their subtitle.
	 */
	public void initView() {
		FrameLayout flAbout = (FrameLayout)findViewById(R.id.about_kff);
		FrameLayout flMoreApps = (FrameLayout)findViewById(R.id.more_apps);
		FrameLayout flHomepage = (FrameLayout)findViewById(R.id.kff_homepage);
		FrameLayout flKFFFacebook = (FrameLayout)findViewById(R.id.kff_facebook);
		FrameLayout flKFFTwitter = (FrameLayout)findViewById(R.id.kff_twitter);
		FrameLayout flFacebook = (FrameLayout)findViewById(R.id.sns_facebook);
		FrameLayout flTwitter = (FrameLayout)findViewById(R.id.sns_twitter);
		flAbout.setOnClickListener(this);
		flMoreApps.setOnClickListener(this);
		flHomepage.setOnClickListener(this);
		flKFFFacebook.setOnClickListener(this);
		flKFFTwitter.setOnClickListener(this);
		flFacebook.setOnClickListener(this);
		flTwitter.setOnClickListener(this);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.button_kff, null);
		((TextView)v.findViewById(R.id.button_title)).setText(R.string.kff_about);
		((ImageView)v.findViewById(R.id.kff_icon)).setImageResource(R.drawable.info_logo);
		flAbout.addView(v);
		
		v = inflater.inflate(R.layout.button_kff, null);
		((TextView)v.findViewById(R.id.button_title)).setText(R.string.kff_more_apps);
		((ImageView)v.findViewById(R.id.kff_icon)).setImageResource(R.drawable.info_logo);
		flMoreApps.addView(v);
		
		v = inflater.inflate(R.layout.button_kff, null);
		((TextView)v.findViewById(R.id.button_title)).setText(R.string.kff_homepage);
		((ImageView)v.findViewById(R.id.kff_icon)).setImageResource(R.drawable.info_logo);
		flHomepage.addView(v);
		
		v = inflater.inflate(R.layout.button_kff, null);
		((TextView)v.findViewById(R.id.button_title)).setText(R.string.kff_facebook);
		((ImageView)v.findViewById(R.id.kff_icon)).setImageResource(R.drawable.info_logo);
		flKFFFacebook.addView(v);
		
		v = inflater.inflate(R.layout.button_kff, null);
		((TextView)v.findViewById(R.id.button_title)).setText(R.string.kff_twitter);
		((ImageView)v.findViewById(R.id.kff_icon)).setImageResource(R.drawable.info_logo);
		flKFFTwitter.addView(v);
		
		v = inflater.inflate(R.layout.button_kff, null);
		((TextView)v.findViewById(R.id.button_title)).setText(R.string.facebook);
		((ImageView)v.findViewById(R.id.kff_icon)).setImageResource(R.drawable.sns_facebook);
		// Starts as the user name when already logged in and as the login string otherwise; this
		// is the view that onResume and snsFacebookListener later rewrite.
		tvFacebookLogin = (TextView)v.findViewById(R.id.button_subtitle);
		if(facebookHandler.isLogged()) {
			tvFacebookLogin.setText(facebookHandler.getName());
		} else {
			tvFacebookLogin.setText(R.string.login);
		}
		flFacebook.addView(v);
		
		v = inflater.inflate(R.layout.button_kff, null);
		((TextView)v.findViewById(R.id.button_title)).setText(R.string.twitter);
		((ImageView)v.findViewById(R.id.kff_icon)).setImageResource(R.drawable.sns_twitter);
		tvTwitterLogin = (TextView)v.findViewById(R.id.button_subtitle);
		if(twitterHandler.isLogged()) {
			tvTwitterLogin.setText(twitterHandler.getName());
		} else {
			tvTwitterLogin.setText(R.string.login);
		}
		flTwitter.addView(v);
	}
	
}
