/*
 * Tests of ActivityExchangeRates, which converts the PRICE extra from KRW into the currency chosen
 * on a wheel, fetching the rate over the network from the StubServer started before each test. A
 * rate request runs on a thread kept in the mGoogleCurrent field, and the field is null once no
 * request is running. settle() waits for that before any amount is read. converted() computes the
 * expected amount from StubServer.USD_VALUE, and touch() drives the wheel with synthetic motion
 * events.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import host.StubServer;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeRatesTest {
	private ActivityExchangeRates rates;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
	}

	private void open(String price) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityExchangeRates.class);
		intent.putExtra("PRICE", price);
		rates = Screens.launch(intent);
		settle();
	}

	/** Waits for the rate request that is going on. */
	private void settle() throws InterruptedException {
		// open() also settles, so each test starts after the first KRW-to-KRW answer is shown.
		Screens.waitFor(() -> ReflectionHelpers.getField(rates, "mGoogleCurrent") == null);
	}

	private String text(int id) {
		return ((TextView) rates.findViewById(id)).getText().toString();
	}

	/** The whole units that the stand-in's rate gives, in plain digits. */
	private static String converted(String amount, String from, String to) {
		// The rate is the ratio of the two USD values, and toBigInteger cuts the fraction toward
		// zero; for example, 10000 at a rate of 0.00075 gives "7".
		double rate = StubServer.USD_VALUE.get(from) / StubServer.USD_VALUE.get(to);
		return new BigDecimal(amount).multiply(BigDecimal.valueOf(rate)).toBigInteger().toString();
	}

	private void touch(View wheel, float... ys) {
		long now = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			// The first point is DOWN, the last is UP and any between are MOVE, 20 ms apart at the
			// wheel's horizontal middle; two equal points make a tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, action, wheel.getWidth() / 2f, ys[i], 0));
		}
	}

	@Test
	public void theWheelConvertsThePriceIntoTheChosenCurrency() throws Exception {
		open("12345678");
		assertEquals("KRW", text(R.id.text_code_from));
		assertEquals("KRW", text(R.id.text_code_to));
		assertEquals("12345678", text(R.id.text_money_to));

		// Dragged up by one item and a bit: the next code, USD.
		View wheel = rates.findViewById(R.id.country_code);
		float middle = wheel.getHeight() / 2f;
		// The tests treat one wheel item as a fifth of the wheel's height.
		float item = wheel.getHeight() / 5f;
		touch(wheel, middle, middle - item / 2, middle - item * 1.1f, middle - item * 1.1f);
		assertEquals("USD", text(R.id.text_code_to));
		settle();
		assertEquals(converted("12345678", "KRW", "USD"), text(R.id.text_money_to));

		// A tap two items below the middle: JPY.
		touch(wheel, middle + 2 * item, middle + 2 * item);
		assertEquals("JPY", text(R.id.text_code_to));
		settle();
		assertEquals(converted("12345678", "KRW", "JPY"), text(R.id.text_money_to));
		Screens.shoot(rates, "exchange-rates");
	}

	@Test
	public void aStopWhileARequestRunsShowsTheAmountOfTheNewCode() throws Exception {
		open("10000");
		View wheel = rates.findViewById(R.id.country_code);
		float middle = wheel.getHeight() / 2f;
		float item = wheel.getHeight() / 5f;
		// Dragged to USD, and on to EUR before USD's answer is shown.
		touch(wheel, middle, middle - item * 1.1f, middle - item * 1.1f);
		((Thread) ReflectionHelpers.getField(rates, "mGoogleCurrent")).join();
		touch(wheel, middle, middle - item * 1.1f, middle - item * 1.1f);
		assertEquals("EUR", text(R.id.text_code_to));
		settle();
		assertEquals(converted("10000", "KRW", "EUR"), text(R.id.text_money_to));
	}

	@Test
	public void aFailedRequestLeavesTheAmountEmptyAndTheNextStopAsksAgain() throws Exception {
		// "12,000" yields no amount, so the field stays empty; after the text is corrected, a tap
		// one item below the middle chooses USD and a new request is made.
		open("12,000");
		assertEquals("", text(R.id.text_money_to));

		((EditText) rates.findViewById(R.id.text_money_from)).setText("12000");
		View wheel = rates.findViewById(R.id.country_code);
		touch(wheel, wheel.getHeight() / 2f + wheel.getHeight() / 5f, wheel.getHeight() / 2f + wheel.getHeight() / 5f);
		settle();
		assertEquals("USD", text(R.id.text_code_to));
		assertEquals(converted("12000", "KRW", "USD"), text(R.id.text_money_to));
	}

	@Test
	public void withoutANetworkItSaysSo() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The mobile network is reported as disconnected before the screen opens.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		open("10000");
		// Exactly one dialog is showing, titled as the no-network message, and no amount is filled
		// in.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		assertEquals(rates.getString(R.string.no_network_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("", text(R.id.text_money_to));
	}
}
