/*
 * Twitter sign-in, sign-out, signed-in check and posting, each handed to the base class's signIn,
 * signOut, isSignedIn and share under the name twitter and the TWITTER_LOGIN key; getInstance
 * keeps one handler per application context.
 */
package com.dravatix.sns;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Twitter sign-in and posting; the signed-in state stays in the preferences under TWITTER_LOGIN.
 */
public class TwitterHandler extends SnsHandler {

	private static TwitterHandler instance;

	private TwitterHandler(Context context) {
		super(context, "twitter", TWITTER_LOGIN);
	}

	/**
	 * The one handler of the application.
	 */
	public static TwitterHandler getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A new handler is built when none exists yet or when the application context differs from
		// the held one, so a stale context is never kept.
		if (instance == null || instance.context != application) {
			instance = new TwitterHandler(application);
		}
		return instance;
	}

	@Override
	public void login(Activity activity, OnSnsListener listener) {
		signIn(TWITTER_CONSUMER_KEY, listener);
	}

	@Override
	public void logout(Context context, OnSnsListener listener) {
		signOut(listener);
	}

	@Override
	public boolean isLogged() {
		return isSignedIn();
	}

	public void post(String text, String imagePath, OnSnsListener listener) {
		// The path is wrapped in a File as given; a null path throws NullPointerException from the
		// File constructor before share runs.
		share(text, new File(imagePath), listener);
	}
}
