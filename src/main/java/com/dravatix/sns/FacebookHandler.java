package com.dravatix.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import social.SocialNetwork;

/**
 * Facebook sign-in and posting. The signed-in state and the account name stay in the preferences
 * PREFERENCES under FACEBOOK_LOGIN; the network work runs on its own thread, and each result reaches
 * the listener through resultHandler.
 */
public class FacebookHandler extends SnsHandler {

	private static FacebookHandler instance;

	private Context context;

	private FacebookHandler(Context context) {
		this.context = context;
	}

	/**
	 * The one handler of the application.
	 */
	public static FacebookHandler getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new FacebookHandler(application);
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	@Override
	public void login(Activity activity, final OnSnsListener listener) {
		new Thread() {
			public void run() {
				String name = SocialNetwork.signIn("facebook", FACEBOOK_APP_ID);
				if (name != null) {
					getPreferences().edit().putBoolean(FACEBOOK_LOGIN, true).putString(FACEBOOK_LOGIN + "_name", name).commit();
				}
				resultHandler.obtainMessage(name != null ? SUCCEED : FAILED, listener).sendToTarget();
			}
		}.start();
	}

	@Override
	public void logout(Context context, OnSnsListener listener) {
		getPreferences().edit().remove(FACEBOOK_LOGIN).remove(FACEBOOK_LOGIN + "_name").commit();
		resultHandler.obtainMessage(SUCCEED, listener).sendToTarget();
	}

	@Override
	public boolean isLogged() {
		return getPreferences().getBoolean(FACEBOOK_LOGIN, false);
	}

	public String getName() {
		return getPreferences().getString(FACEBOOK_LOGIN + "_name", "");
	}

	public void post(String link, final String message, final File image, final OnSnsListener listener) {
		new Thread() {
			public void run() {
				boolean posted = SocialNetwork.post("facebook", message, image);
				resultHandler.obtainMessage(posted ? SUCCEED : FAILED, listener).sendToTarget();
			}
		}.start();
	}
}
