/*
 * Facebook sign-in, sign-out, signed-in check and posting, each handed to the base class's signIn,
 * signOut, isSignedIn and share under the name facebook and the FACEBOOK_LOGIN key; getInstance
 * keeps one handler per application context.
 */
package com.dravatix.sns;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Facebook sign-in and posting; the signed-in state stays in the preferences under FACEBOOK_LOGIN.
 */
public class FacebookHandler extends SnsHandler {

	private static FacebookHandler instance;

	private FacebookHandler(Context context) {
		super(context, "facebook", FACEBOOK_LOGIN);
	}

	/**
	 * The one handler of the application.
	 */
	public static FacebookHandler getInstance(Context context) {
		Context application = context.getApplicationContext();
		// A new handler is built when none exists yet or when the application context differs from
		// the one the current handler holds, so the handler never keeps an older context.
		if (instance == null || instance.context != application) {
			instance = new FacebookHandler(application);
		}
		return instance;
	}

	@Override
	public void login(Activity activity, OnSnsListener listener) {
		// Signs in with the app id; the activity argument is not used.
		signIn(FACEBOOK_APP_ID, listener);
	}

	@Override
	public void logout(Context context, OnSnsListener listener) {
		signOut(listener);
	}

	@Override
	public boolean isLogged() {
		return isSignedIn();
	}

	public void post(String link, String message, File image, OnSnsListener listener) {
		share(message, image, listener);
	}
}
