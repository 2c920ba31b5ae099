/*
 * Keeps a social network account's signed-in state in the private preferences file PREFERENCES and
 * runs sign-in and posting through SocialNetwork on background threads. Each operation ends by
 * sending resultHandler a message whose what is SUCCEED or FAILED and whose obj is the caller's
 * listener, so the listener is called back on the handler's thread. Subclasses supply login,
 * logout and isLogged on top of the package-private helpers.
 */
package com.dravatix.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import social.SocialNetwork;

public abstract class SnsHandler {

	public static final int FACEBOOK = 0;
	public static final int TWITTER = 1;

	public static final String FACEBOOK_LOGIN = "facebook_login";
	public static final String TWITTER_LOGIN = "twitter_login";
	public static final String PREFERENCES = "sns_state";
	
	public static final int SUCCEED = 0;
	public static final int FAILED = 1;
	
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String[] FACEBOOK_PERMISSIONS = new String[] { "publish_stream","read_stream","offline_access" };
	
	public static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static String TWITPIC_API_KEY = "YOUR_TWITPIC_API_KEY";
	
	// 콜백 핸들러
	ResultHandler resultHandler = new ResultHandler();

	/**
	 * The application, the network's name and the key under which PREFERENCES keeps its signed-in
	 * state; the account name stands under that key plus "_name".
	 */
	final Context context;
	private final String network;
	private final String loginKey;

	SnsHandler(Context context, String network, String loginKey) {
		this.context = context;
		this.network = network;
		this.loginKey = loginKey;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	// Sign-in runs on its own thread; the result reaches the listener through resultHandler.
	void signIn(final String appKey, final OnSnsListener listener) {
		new Thread() {
			public void run() {
				String name = SocialNetwork.signIn(network, appKey);
				if (name != null) {
					// State is saved only when sign-in returns a name; a null name leaves any
					// previously stored state untouched and reports FAILED.
					getPreferences().edit().putBoolean(loginKey, true).putString(loginKey + "_name", name).commit();
				}
				resultHandler.obtainMessage(name != null ? SUCCEED : FAILED, listener).sendToTarget();
			}
		}.start();
	}

	void signOut(OnSnsListener listener) {
		// Signing out clears both keys and always reports SUCCEED, without contacting the network.
		getPreferences().edit().remove(loginKey).remove(loginKey + "_name").commit();
		resultHandler.obtainMessage(SUCCEED, listener).sendToTarget();
	}

	boolean isSignedIn() {
		return getPreferences().getBoolean(loginKey, false);
	}

	public String getName() {
		// Returns an empty string when no name is stored, for example after signOut.
		return getPreferences().getString(loginKey + "_name", "");
	}

	void share(final String text, final File image, final OnSnsListener listener) {
		new Thread() {
			public void run() {
				boolean posted = SocialNetwork.post(network, text, image);
				resultHandler.obtainMessage(posted ? SUCCEED : FAILED, listener).sendToTarget();
			}
		}.start();
	}

	// Facebook, Twitter 로그인 실행
	public abstract void login(Activity context, OnSnsListener listener);

	// Facebook, Twitter 로그아웃 실행
	public abstract void logout(Context context, OnSnsListener listener);
	
	// Facebook, Twitter Login 상태 확인
	public abstract boolean isLogged();

	// 콜백 인터페이스
	public interface OnSnsListener {
		public void onComplete();
		public void onError();
	}
	
	static class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			
			// A message whose obj is not an OnSnsListener, such as one sent with a null listener,
			// is dropped with no callback.
			if (obj != null && obj instanceof OnSnsListener) {
				OnSnsListener listener = (OnSnsListener) obj;
				if (listener != null) {
					if (msg.what == SUCCEED) {
						listener.onComplete();
					} else {
						listener.onError();
					}
				}
			}
		}
	}
}
