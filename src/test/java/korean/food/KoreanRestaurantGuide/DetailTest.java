/*
 * Tests of ActivityDetail, the restaurant page: its language and font-size popups, the star that
 * writes SCRAPS to the database, and the JSON commands of the form {"CMD": ..., "DATA": ...} that
 * the page's script sends through Screens.callPage. openPage opens Hanok Table (DB_ID 1) from zone
 * 1's grid and stores the tab and the page in fields. The helpers web(), send(), click() and
 * scraps() use those fields, so openPage must run first. Results are checked through the intents
 * the page starts, the last URL its WebView loaded and the shared preferences it writes.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import bt.food.KoreanRestaurantGuide.R;

import com.dravatix.sns.FacebookHandler;
import com.dravatix.sns.SnsHandler;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import korean.food.KoreanRestaurantGuide.comm.ManagerContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
	/**
	 * One share item whose IMAGE is an asset file URL and whose BODY is the text to share; the
	 * mail and Facebook commands both take it as DATA.
	 */
	private static final String SHARE_DATA = "[{\"IMAGE\": \"file:///android_asset/html/images/common/r1.png\", \"BODY\": \"Hanok Table\"}]";

	private ActivityTab tab;
	private ActivityDetail page;

	/** Hanok Table's page, opened from zone 1's grid. */
	private void openPage() throws Exception {
		tab = Screens.tab();
		page = Screens.openPage(R.id.zone_btn_1);
	}

	private WebView web() {
		return (WebView) page.findViewById(R.id.webview);
	}

	private void send(String json) throws Exception {
		Screens.callPage(page, json);
	}

	private void click(int id) {
		page.findViewById(id).performClick();
	}

	private int scraps(int id) throws Exception {
		// Opens a separate ManagerContext on the page's database instead of reading the page's
		// state, so the check proves the value was really stored.
		ManagerContext mc = new ManagerContext();
		mc.init(page);
		mc.openDBConnection();
		Cursor c = mc.getBundleSaver().fetchAllRestaurantList();
		// Moves to row id - 1, which assumes the rows come back in id order starting at 1;
		// scraps(1) reads the first row.
		c.moveToPosition(id - 1);
		int scraps = c.getInt(c.getColumnIndex("SCRAPS"));
		c.close();
		mc.closeDBConnection();
		return scraps;
	}

	@Test
	public void thePageLoadsAndItsPopupsCallThePage() throws Exception {
		openPage();
		assertEquals("file:///android_asset/html/r1.html", shadowOf(web()).getLastLoadedUrl());

		click(R.id.btn_language);
		assertEquals(View.VISIBLE, page.findViewById(R.id.bg_language).getVisibility());
		Screens.shoot(page, "page-language");
		click(R.id.btn_language_second);
		// The second language button makes the page call myFunction(1), so the choices passed to
		// the script count from 0; making a choice also closes the popup.
		assertEquals("javascript:myFunction(1)", shadowOf(web()).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.bg_language).getVisibility());

		click(R.id.btn_fontsize);
		click(R.id.btn_language);
		// Opening the language popup closes the font-size popup, and reopening font size closes
		// the language popup, so at most one of the two is shown.
		assertEquals(View.GONE, page.findViewById(R.id.bg_fontsize).getVisibility());
		click(R.id.btn_fontsize);
		assertEquals(View.VISIBLE, page.findViewById(R.id.bg_fontsize).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.bg_language).getVisibility());
		Screens.shoot(page, "page-fontsize");
		click(R.id.btn_font_large);
		assertEquals("javascript:changeFontSize(2)", shadowOf(web()).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.bg_fontsize).getVisibility());

		// The cancel button finishes the page.
		click(R.id.btn_cancle);
		assertTrue(page.isFinishing());
	}

	@Test
	public void theStarKeepsTheScrapInTheDatabase() throws Exception {
		openPage();
		click(R.id.btn_scraps);
		// The star toggles: the first click stores 1 and selects the button, and the second click
		// stores 0 and clears it.
		assertEquals(1, scraps(1));
		assertTrue(page.findViewById(R.id.btn_scraps).isSelected());
		Screens.shoot(page, "page-scrapped");
		click(R.id.btn_scraps);
		assertEquals(0, scraps(1));
		assertFalse(page.findViewById(R.id.btn_scraps).isSelected());
	}

	@Test
	public void theCallsAndLinksOfThePage() throws Exception {
		openPage();
		send("{\"CMD\": \"goTelephone\", \"DATA\": \"02-734-1001\"}");
		Intent dial = Screens.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// A phone number opens the dialler with a tel: URI instead of placing the call.
		assertEquals(Uri.parse("tel:02-734-1001"), dial.getData());

		send("{\"CMD\": \"goWebsite\", \"DATA\": \"www.hanok-table.example\"}");
		assertEquals(Uri.parse("http://www.hanok-table.example"), Screens.nextStarted().getData());

		send("{\"CMD\": \"goExchageRates\", \"DATA\": \"12000\"}");
		Intent rates = Screens.nextStarted();
		assertEquals(ActivityExchangeRates.class.getName(), rates.getComponent().getClassName());
		// The price reaches the rates screen as the same string the page sent.
		assertEquals("12000", rates.getStringExtra("PRICE"));

		send("{\"CMD\": \"GoMail\", \"DATA\": " + SHARE_DATA + "}");
		// The mail command starts a chooser whose EXTRA_INTENT is the send intent; its stream
		// points to a file whose bytes equal the r1.png asset.
		Intent mail = Screens.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Hanok Table", mail.getStringExtra(Intent.EXTRA_TEXT));
		File image = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		InputStream asset = page.getAssets().open("html/images/common/r1.png");
		assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(image.toPath()));

		// Malformed JSON and an unknown command both start nothing and do not throw.
		send("{");
		send("{\"CMD\": \"goNowhere\", \"DATA\": \"x\"}");
		assertNull(Screens.nextStarted());
	}

	@Test
	public void mapOrDirectionsFromThePage() throws Exception {
		openPage();
		send("{\"CMD\": \"goSearchAddress\", \"DATA\": \"\"}");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the choice dialog opens directions to the restaurant's stored coordinates.
		shadowOf(choice).clickOnItem(1);
		Intent path = Screens.nextStarted();
		assertEquals(ActivityMapPath.class.getName(), path.getComponent().getClassName());
		assertEquals(37.5636f, path.getFloatExtra("LATITUDE", 0), 1e-4);
		assertEquals(126.9850f, path.getFloatExtra("LONGTITUDE", 0), 1e-4);

		send("{\"CMD\": \"goSearchAddress\", \"DATA\": \"\"}");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		SharedPreferences pref = page.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Item 0 stores the restaurant's DB_ID under "pref", switches the tab host to tab 2 with
		// the map button selected, and finishes the page.
		assertEquals(1, pref.getInt("DB_ID", 0));
		assertEquals(2, tab.getTabHost().getCurrentTab());
		assertTrue(ActivityTab.tabBar.isSelected(ActivityTab.mapTabButton));
		assertTrue(page.isFinishing());
	}

	@Test
	public void sharingSignsInFirstThenOpensTheWriter() throws Exception {
		openPage();
		String facebook = "{\"CMD\": \"goFacebook\", \"DATA\": " + SHARE_DATA + "}";
		send(facebook);
		final FacebookHandler handler = FacebookHandler.getInstance(page);
		// The first share only signs in, which completes asynchronously, so the test polls until
		// the handler reports a login and no writer has been started.
		Screens.waitFor(() -> handler.isLogged());
		assertTrue(handler.isLogged());
		assertNull(Screens.nextStarted());

		send(facebook);
		Intent writer = Screens.nextStarted();
		assertEquals(ActivitySNSWriter.class.getName(), writer.getComponent().getClassName());
		assertEquals(page.getString(R.string.facebook), writer.getStringExtra("sns"));
		// The second share opens the writer with the image path given relative to the html asset
		// folder.
		assertEquals("images/common/r1.png", writer.getStringExtra("path"));
		assertEquals("Hanok Table", writer.getStringExtra("text"));
		// The login is also kept in the SnsHandler preferences.
		assertTrue(page.getSharedPreferences(SnsHandler.PREFERENCES, 0).getBoolean(SnsHandler.FACEBOOK_LOGIN, false));
	}

	@Test
	public void aPathOutOfTheHtmlFolderLoadsNothing() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetail.class);
		intent.putExtra("DB_ID", 1);
		// A page path that climbs out of the html folder, whether encoded or plain, makes the page
		// load nothing.
		intent.putExtra("URL", "images/%2E%2E/../KRG.db");
		page = Screens.launch(intent);
		assertNull(shadowOf(web()).getLastLoadedUrl());
	}
}
