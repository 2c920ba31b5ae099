/*
 * Converts the amount in text_money_from from the code shown in text_code_from into the code
 * picked on a wheel, and shows the result in text_money_to. At startup, and each time a wheel
 * scroll ends, it checks for a Wi-Fi or mobile connection and starts a GoogleCurrent thread. That
 * thread fetches a JSON rate over HTTP, multiplies it by the amount, stores the text in mMoney_to
 * and posts a result code to mHandler. A non-null mGoogleCurrent marks a request in flight; the
 * handler clears it, or restarts it if the wheel moved to another code meanwhile. Two string
 * helpers at the end filter numeric text and rewrite loose key:value text as quoted JSON.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

import korean.food.KoreanRestaurantGuide.wheel.OnWheelChangedListener;
import korean.food.KoreanRestaurantGuide.wheel.OnWheelClickedListener;
import korean.food.KoreanRestaurantGuide.wheel.OnWheelScrollListener;
import korean.food.KoreanRestaurantGuide.wheel.WheelView;
import korean.food.KoreanRestaurantGuide.wheel.adapter.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityExchangeRates extends Activity {
	public static final String TAG = "ActivityExchangeRates";
	/**
	 * Index into currencyCodes: updated on every wheel change, but read only when scrolling
	 * finishes.
	 */
	private int 		indexScroll = 0;
	/**
	 * Written by the worker thread and read by mHandler after a success message.
	 */
	private String 		mMoney_to = "";

	private EditText 	text_money_from;
	private TextView 	text_code_from;
	private TextView 	text_code_to;
	private EditText 	text_money_to;
	/**
	 * Non-null while a request runs, so at most one conversion is in flight at a time.
	 */
	private GoogleCurrent mGoogleCurrent = null;
	private final int successedGoogleCurrency = 1;
	private final int failedToGetCurrency = 2;
	private final int noNetwork = 3;

	private String PRICE;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exchange_rates);

		// The optional PRICE extra pre-fills the amount; without it the field keeps its layout
		// text.
		this.PRICE			= getIntent().getStringExtra("PRICE");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		this.text_money_from	= (EditText)findViewById(R.id.text_money_from);
		if(PRICE != null) {
			this.text_money_from.setText(PRICE);
		}
		this.text_code_from	= (TextView)findViewById(R.id.text_code_from);

		this.text_money_to	= (EditText)findViewById(R.id.text_money_to);
		this.text_code_to	= (TextView)findViewById(R.id.text_code_to);
		mGoogleCurrent = null;

		final String [] currencyCodes = {"KRW", "USD", "EUR", "JPY", "CNY", "HKD", "TWD", "GBP", "CAD", "CHF", "SEK", "AUD", "NZD", "ILS", "DKK", "NOK", "SAR", "KWD", "BHD", "AED", "JOD", "THB", "SGD", "MYR", "IDR", "INR", "PKR", "PHP", "VND", "RUB", "HUF", "PLN", "AED", "TRY", "KZT", "CZK", "QAR"} ;

		final WheelView country_code	= (WheelView) findViewById(R.id.country_code);
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, currencyCodes);
		adapter.setTextSize(30);

		country_code.setViewAdapter(adapter);
		// Starting at index 0 keeps the wheel in step with text_code_to, which is set to
		// currencyCodes[0] (KRW).
		country_code.setCurrentItem(indexScroll);
		text_code_to.setText(currencyCodes[0]);

		//Google Current 서버에 접속하여 변환된 금액을 받아와서 text_money_to에 세팅한다
		if(mGoogleCurrent == null) {
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			//WiFi 연결 가능성 확인
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);	    
			boolean isWiFi = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;		    
			//모바일 네트워크 연결 가능성 확인
			networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);		    
			boolean is3G = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
			
			//가능한 경우 처리
			if(isWiFi || is3G) {
				// The first request always targets currencyCodes[0] and takes its source code from
				// whatever text_code_from holds.
				mGoogleCurrent = new GoogleCurrent(text_code_from.getText().toString(),
						text_money_from.getText().toString(),
						currencyCodes[0]);					
				mGoogleCurrent.start();
			} else {
				mHandler.sendEmptyMessage(noNetwork);
			}
		}
		
		country_code.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue,
					int newValue) {
				// Only the index is stored here; the label and the request wait for the scroll to
				// finish.
				indexScroll = newValue;
			}
		});
		// Wheel item click listener
		country_code.addClickingListener(new OnWheelClickedListener() {
			@Override
			public void onItemClicked(WheelView wheel, int itemIndex) {
				// Tapping an item scrolls the wheel to it with animation instead of selecting it
				// at once.
				country_code.setCurrentItem(itemIndex, true);
			}
		});
		// Wheel scroll listeners
		country_code.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				// The old result is cleared as soon as scrolling starts, so it is never shown next
				// to a new code.
				text_money_to.setText("");
			}
			@Override
			public void onScrollingFinished(WheelView wheel) {
				if (text_code_to != null) {
					text_code_to.setText(currencyCodes[indexScroll]);
					if (!"".equals(text_code_to.getText().toString()) || text_code_to.getText().toString() != null) {
						// Finishing a scroll while a request is still running starts no new one;
						// the handler asks for this code once that request ends.
						if(mGoogleCurrent == null) {
							ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
							//WiFi 연결 가능성 확인
							NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);	    
							boolean isWiFi = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;		    
							//모바일 네트워크 연결 가능성 확인
							networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);		    
							boolean is3G = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
							
							//가능한 경우 처리
							if(isWiFi || is3G) {
								mGoogleCurrent = new GoogleCurrent(text_code_from.getText().toString(),
										text_money_from.getText().toString(),
										text_code_to.getText().toString());
								mGoogleCurrent.start();
							} else {
								mHandler.sendEmptyMessage(noNetwork);
							}
						}
					}
				}
			}
		});

	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The wheel stopped on another code while the request ran: that code is asked for now.
			if (msg.what != noNetwork && !mGoogleCurrent.mToCurr.equals(text_code_to.getText().toString())) {
				mGoogleCurrent = new GoogleCurrent(text_code_from.getText().toString(),
						text_money_from.getText().toString(), text_code_to.getText().toString());
				mGoogleCurrent.start();
				return;
			}
			switch (msg.what) {
			case successedGoogleCurrency:
				try {
					if (mMoney_to != null) {
						// Keeps only the integer part. For example "1234.56" becomes "1234".
						resultMoney = mMoney_to.split("\\.")[0];
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(text_money_to != null)
					text_money_to.setText(resultMoney);
	
				// Clearing the marker lets the next finished scroll start a new request.
				mGoogleCurrent = null;
				break;
			case failedToGetCurrency:
				mGoogleCurrent = null;
				break;
			case noNetwork:
				new AlertDialog.Builder(ActivityExchangeRates.this)
				.setTitle(R.string.no_network_title)
				.setMessage(R.string.no_network_sub)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {}
				}).show();
				// The dialog's OK button does nothing beyond closing it.
				mGoogleCurrent = null;
				break;
			}
		}
	};
	
	/**
	 * Keeps the last shown value, so a null mMoney_to shows the previous result again.
	 */
	private String 				resultMoney;

	/**
	 * Worker holding the codes and amount captured when it was created; the handler compares
	 * mToCurr with the label to spot a stale result.
	 */
	class GoogleCurrent extends Thread {
		String mFromMo;
		String mFromCurr;
		String mToCurr;

		GoogleCurrent(String fromCurr, String fromMo, String toCurr) {
			this.mFromCurr = fromCurr;
			this.mFromMo = fromMo;
			this.mToCurr = toCurr;
		}

		public void run(){
			// Connectivity is checked again on the worker, because the network may have dropped
			// since the caller checked it.
			ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			//WiFi 연결 가능성 확인
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);	    
			boolean isWiFi = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;		    
			//모바일 네트워크 연결 가능성 확인
			networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);		    
			boolean is3G = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
			
			//가능한 경우 처리
			if(isWiFi || is3G) {
				// Only the two codes go into the query; the amount never leaves the device and is
				// multiplied locally.
				String googleUrl = "http://rate-exchange.appspot.com/currency?from=" + mFromCurr + "&to=" + mToCurr;

				HttpURLConnection httpUrlConnection = null;
				BufferedReader in = null;
				try {
					httpUrlConnection = (HttpURLConnection) new URL(googleUrl).openConnection();
					// Separate 10-second connect and read limits mean a dead server takes up to
					// about 20 seconds to report failure.
					httpUrlConnection.setConnectTimeout(10000);
					httpUrlConnection.setReadTimeout(10000);
					int responseCode = httpUrlConnection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK)
					{
						in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream()));
						String data = "";
						String inputLine;
						// Lines are joined with no separator, which suits a single JSON object.
						while ((inputLine = in.readLine()) != null) {
							data += inputLine;
						}
						// An empty body counts as a failure and not as a zero rate.
						if (data.length() < 1) {
							mHandler.sendEmptyMessage(failedToGetCurrency);
							return;
						}
						try {
							JSONObject json = new JSONObject(data);
							// For example, rate "0.00075" times amount "10000" gives 7.5, so
							// mMoney_to is "7.5". A non-numeric amount throws
							// NumberFormatException, which the outer catch turns into a failure.
							float resultValue = Float.parseFloat(json.getString("rate")) * Float.parseFloat(mFromMo);
							// Passing through BigDecimal avoids exponent form: a float 1.0E7
							// becomes "10000000".
							mMoney_to = new BigDecimal(String.valueOf(resultValue)).toPlainString();
						} catch (JSONException e) {
							e.printStackTrace();
							// A body without a "rate" key, or that is not JSON, ends as a failure
							// message.
							mHandler.sendEmptyMessage(failedToGetCurrency);
							return;
						}
						mHandler.sendEmptyMessage(successedGoogleCurrency);
					}
					else
					{
						// Any non-200 status is treated the same as a network error.
						mHandler.sendEmptyMessage(failedToGetCurrency);
					}

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(failedToGetCurrency);
				} finally {
					if (httpUrlConnection != null) {
						httpUrlConnection.disconnect();
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} 
			//불가능한 경우 처리
			else {
				mHandler.sendEmptyMessage(noNetwork);
			}
		}
	}
	
	private String convertRHS(String rhs)
	{
		String result = "";
		boolean isMultipleDot = false;
		for (int i=0;i<rhs.length();i++)
		{
			if ((rhs.charAt(i) >= '0' && rhs.charAt(i) <= '9') ||
					rhs.charAt(i)=='.' || rhs.charAt(i)=='\uFFFD')
			{
				if (rhs.charAt(i)=='.' && !isMultipleDot)
				{
					isMultipleDot = true;
				}
				else if (rhs.charAt(i)=='.' && isMultipleDot)
				{
					break;
				}
				if (rhs.charAt(i)=='\uFFFD') result += ",";
				else result += rhs.charAt(i);
			}
		}

		return result;
	}

	/**
	 * Strips the braces, splits pairs on commas and each pair on its first colon, quotes the key,
	 * and quotes the value unless it is already quoted at both ends. For example {a: 1,b: "x"}
	 * becomes {"a":"1","b":"x"}. A piece with no colon, or an empty value, throws an index
	 * exception.
	 */
	public String replaceWrongGoogleJson(String googleJson) {
		String result = "";
		String s = googleJson;
		// Turning '}' into '{' lets one removal strip both kinds of brace.
		s = s.replace("}", "{");
		s = s.replace("{", "");

		String[] arrayGroup = s.split(",");
		for(int i=0; i< arrayGroup.length; i++) {
			// key, value set
			String[] split = arrayGroup[i].split(":");
			split[0] = "\"" + split[0].trim() + "\":";
			//value
			split[1] = split[1].trim();
			//첫 글자가 "이고 마지막 글자가 "이면 pass
			if(!"\"".equals(split[1].substring(0, 1)) || !"\"".equals(split[1].substring(split[1].length()-1,split[1].length()))) {
				split[1] = "\"" + split[1] + "\"";
			}

			result += split[0] + split[1];
			// The comma goes only between pairs, never after the last one.
			if(i != arrayGroup.length-1) {
				result += ",";
			}
		}
		// {} String set
		result = "{" + result + "}";
		return result;
	}
}
