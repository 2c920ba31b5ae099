package com.dravatix.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Base for the Facebook and Twitter handlers; results reach the caller's OnSnsListener through
 * resultHandler, so callbacks run on the looper that created this object.
 */
public abstract class SnsHandler {

	public static final int FACEBOOK = 0;
	public static final int TWITTER = 1;

	public static final String FACEBOOK_LOGIN = "facebook_login";
	public static final String TWITTER_LOGIN = "twitter_login";
	public static final String PREFERENCES = "sns_state";
	
	public static final int SUCCEED = 0;
	public static final int FAILED = 1;
	
	/**
	 * Not final: these placeholders are meant to be overwritten before login is used.
	 */
	public static String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String[] FACEBOOK_PERMISSIONS = new String[] { "publish_stream","read_stream","offline_access" };
	
	public static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static String TWITPIC_API_KEY = "YOUR_TWITPIC_API_KEY";
	
	// 콜백 핸들러
	ResultHandler resultHandler = new ResultHandler();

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
	
	/**
	 * Expects msg.obj to hold an OnSnsListener; any other object or null is ignored. what ==
	 * SUCCEED calls onComplete, and every other value calls onError.
	 */
	static class ResultHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			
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
