/*
 * Tests of the info tab: ActivityNewKFF in EGroupActivity.group, its About and More Apps screens,
 * the Facebook and Twitter sign-in rows, and ActivitySNSWriter, which posts text and an image.
 * openInfo reaches the tab by clicking ActivityTab.kffTabButton and sets the fields that the other
 * steps read, so it must run first. Sign-in and sharing finish asynchronously, so the tests poll
 * with Screens.waitFor until a row's subtitle changes or a toast appears. Posts are collected by
 * SocialNetwork.posts(), where they are counted and inspected.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import com.dravatix.sns.FacebookHandler;
import com.dravatix.sns.TwitterHandler;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import social.SocialNetwork;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InfoTest {
	private ActivityTab tab;
	private ActivityNewKFF info;

	private void openInfo() throws Exception {
		tab = Screens.tab();
		ActivityTab.kffTabButton.performClick();
		info = Screens.current(EGroupActivity.group);
	}


	private String subtitle(int row) {
		// Each sign-in row is a FrameLayout holding a button_subtitle text, which reads "Login"
		// while signed out and the account name once signed in.
		return ((TextView) ((FrameLayout) info.findViewById(row)).findViewById(R.id.button_subtitle)).getText().toString();
	}

	@Test
	public void aboutOpensInTheGroupWithItsLinkedCredits() throws Exception {
		openInfo();
		Screens.shoot(tab, "info");
		// The info screen's view is kept so the test can later check that Back shows that same
		// view again.
		View infoScreen = Screens.shown(EGroupActivity.group);
		info.findViewById(R.id.about_kff).performClick();
		ActivityAboutKFF about = Screens.current(EGroupActivity.group);
		Screens.shoot(tab, "about");
		TextView credits = (TextView) about.findViewById(R.id.content4);
		assertTrue(credits.getText().toString().startsWith("Published by Cuisine Heritage Trust (CHT)\nWebsite"));
		// The credits text carries exactly one link span.
		URLSpan[] links = ((Spanned) credits.getText()).getSpans(0, credits.length(), URLSpan.class);
		assertEquals(1, links.length);
		assertEquals("http://www.cuisine-portal.example", links[0].getURL());

		about.findViewById(R.id.btn_back).performClick();
		assertSame(infoScreen, Screens.shown(EGroupActivity.group));
	}

	@Test
	public void moreAppsHidesThisAppAndOpensTheOthers() throws Exception {
		openInfo();
		info.findViewById(R.id.more_apps).performClick();
		ActivityMoreApps apps = Screens.current(EGroupActivity.group);
		Screens.shoot(tab, "more-apps");
		// The bg_app14 entry is hidden while the other entries stay visible.
		assertEquals(View.GONE, apps.findViewById(R.id.bg_app14).getVisibility());
		assertEquals(View.VISIBLE, apps.findViewById(R.id.bg_app13).getVisibility());

		apps.findViewById(R.id.bg_app1).performClick();
		Intent store = Screens.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// An app that is not installed opens its store page with a market: URI.
		assertEquals(Uri.parse("market://details?id=fr.food.KoreanRestaurantGuide"), store.getData());

		ComponentName newYork = new ComponentName("ny.food.KoreanRestaurantGuide", "ny.food.KoreanRestaurantGuide.Start");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Once another app's launcher activity is registered, its row starts that activity instead
		// of the store.
		shadowOf(apps.getPackageManager()).addActivityIfNotPresent(newYork);
		shadowOf(apps.getPackageManager()).addIntentFilterForActivity(newYork, launcher);
		apps.findViewById(R.id.bg_app8).performClick();
		assertEquals(newYork, Screens.nextStarted().getComponent());

		// With no app for store links, a tap leaves the list as it is.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		apps.findViewById(R.id.bg_app2).performClick();
		assertSame(apps, Screens.current(EGroupActivity.group));
	}

	@Test
	public void signingInAndOutShowsOnTheRows() throws Exception {
		openInfo();
		assertEquals("Login", subtitle(R.id.sns_facebook));
		info.findViewById(R.id.sns_facebook).performClick();
		// Each sign-in finishes later, so the test waits for the subtitle to leave "Login".
		Screens.waitFor(() -> !subtitle(R.id.sns_facebook).equals("Login"));
		assertEquals("guide_user@facebook", subtitle(R.id.sns_facebook));
		info.findViewById(R.id.sns_twitter).performClick();
		Screens.waitFor(() -> !subtitle(R.id.sns_twitter).equals("Login"));
		assertEquals("guide_user@twitter", subtitle(R.id.sns_twitter));
		Screens.shoot(tab, "signed-in");

		// The state is kept in the preferences, not in the handler.
		ReflectionHelpers.setStaticField(FacebookHandler.class, "instance", null);
		assertTrue(FacebookHandler.getInstance(info).isLogged());

		info.findViewById(R.id.sns_facebook).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(info.getString(R.string.logout_question), shadowOf(ask).getMessage().toString());
		// A tap on a signed-in row asks before signing out; the negative button keeps the account,
		// and the positive button signs out and restores "Login".
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Screens.idle();
		assertEquals("guide_user@facebook", subtitle(R.id.sns_facebook));

		info.findViewById(R.id.sns_facebook).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertEquals("Login", subtitle(R.id.sns_facebook));
		assertFalse(FacebookHandler.getInstance(info).isLogged());
	}

	private static ActivitySNSWriter writer(int network) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySNSWriter.class);
		intent.putExtra("sns", RuntimeEnvironment.getApplication().getString(network));
		intent.putExtra("path", "images/common/r1.png");
		intent.putExtra("text", "Hanok Table");
		return Screens.launch(intent);
	}

	private static String share(ActivitySNSWriter writer) throws InterruptedException {
		// Clearing the toasts first lets the wait below see only the toast from this share.
		ShadowToast.reset();
		writer.findViewById(R.id.btn_share).performClick();
		Screens.waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theWriterCountsAndShares() throws Exception {
		ActivitySNSWriter writer = writer(R.string.facebook);
		TextView counter = (TextView) writer.findViewById(R.id.character_counter);
		assertEquals("Facebook", ((TextView) writer.findViewById(R.id.tv_title)).getText().toString());
		// The counter starts at the length of the text extra: "Hanok Table" has 11 characters, and
		// "Hanok Table, Seoul" has 18.
		assertEquals("11 characters", counter.getText().toString());
		((EditText) writer.findViewById(R.id.share_text)).setText("Hanok Table, Seoul");
		assertEquals("18 characters", counter.getText().toString());
		Screens.shoot(writer, "writer");

		// Signed out, Share signs in; then it posts the text and the image.
		assertEquals("Success!", share(writer));
		assertTrue(FacebookHandler.getInstance(writer).isLogged());
		int posted = SocialNetwork.posts().size();
		assertEquals("Success!", share(writer));
		List<SocialNetwork.Post> posts = SocialNetwork.posts();
		// The second share adds exactly one post, with the network name, the edited text and the
		// image bytes read from the asset.
		assertEquals(posted + 1, posts.size());
		SocialNetwork.Post post = posts.get(posted);
		assertEquals("facebook", post.network);
		assertEquals("Hanok Table, Seoul", post.text);
		assertArrayEquals(writer.getAssets().open("html/images/common/r1.png").readAllBytes(), post.image);
		// The temporary copy of the image under the external "temp" folder is gone after posting.
		assertFalse(new File(writer.getExternalFilesDir("temp"), "r1.png").exists());

		((EditText) writer.findViewById(R.id.share_text)).setText("");
		// An empty text reports "Error!".
		assertEquals("Error!", share(writer));

		ActivitySNSWriter twitter = writer(R.string.twitter);
		// The first Twitter share signs in; its toast is ignored.
		share(twitter);
		assertTrue(TwitterHandler.getInstance(twitter).isLogged());
		assertEquals("Success!", share(twitter));
		assertEquals("twitter", SocialNetwork.posts().get(SocialNetwork.posts().size() - 1).network);
	}
}
