package com.dravatix.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import social.SocialNetwork;

/**
 * Twitter sign-in and posting. The signed-in state and the account name stay in the preferences
 * PREFERENCES under TWITTER_LOGIN; the network work runs on its own thread, and each result reaches
 * the listener through resultHandler.
 */
public class TwitterHandler extends SnsHandler {

	private static TwitterHandler instance;

	private Context context;

	private TwitterHandler(Context context) {
		this.context = context;
	}

	/**
	 * The one handler of the application.
	 */
	public static TwitterHandler getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new TwitterHandler(application);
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
				String name = SocialNetwork.signIn("twitter", TWITTER_CONSUMER_KEY);
				if (name != null) {
					getPreferences().edit().putBoolean(TWITTER_LOGIN, true).putString(TWITTER_LOGIN + "_name", name).commit();
				}
				resultHandler.obtainMessage(name != null ? SUCCEED : FAILED, listener).sendToTarget();
			}
		}.start();
	}

	@Override
	public void logout(Context context, OnSnsListener listener) {
		getPreferences().edit().remove(TWITTER_LOGIN).remove(TWITTER_LOGIN + "_name").commit();
		resultHandler.obtainMessage(SUCCEED, listener).sendToTarget();
	}

	@Override
	public boolean isLogged() {
		return getPreferences().getBoolean(TWITTER_LOGIN, false);
	}

	public String getName() {
		return getPreferences().getString(TWITTER_LOGIN + "_name", "");
	}

	public void post(final String text, final String imagePath, final OnSnsListener listener) {
		new Thread() {
			public void run() {
				boolean posted = SocialNetwork.post("twitter", text, new File(imagePath));
				resultHandler.obtainMessage(posted ? SUCCEED : FAILED, listener).sendToTarget();
			}
		}.start();
	}
}
