/*
 * Starts the app from the manifest's launch intent, awaits the splash's hand-off with looper and
 * real time, and checks the tab screen it opens.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import bt.food.KoreanRestaurantGuide.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the manifest's launcher activity, lets the splash run, launches the tab
 * screen that it opens, and writes a screenshot of each with the texts on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void splashOpensTheTabScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent comes from the manifest, so the assignment throws if the launcher is
		// not ActivityIntro.
		ActivityIntro intro = Screens.launch(launcher);

		// The image slides in from 1.3 s to 2.3 s.
		Screens.idleFor(2500);
		View image = intro.findViewById(R.id.img_intro);
		assertEquals(View.VISIBLE, image.getVisibility());
		show(intro, "intro");

		Intent next = null;
		// Up to 100 tries of 100 ms, about 10 s of real time, with the looper idled each time, so
		// work off the main thread can go on before the next intent is taken.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			Screens.idle();
			next = Screens.nextStarted();
		}
		assertNotNull("the splash opens the tab screen", next);
		Screens.waitFor(() -> intro.isFinishing());
		assertTrue(intro.isFinishing());

		ActivityTab tab = Screens.launch(next);
		Screens.idle();
		List<String> texts = show(tab, "tab");
		// The tab screen opens on the zone tab; the tab labels and the first and sixth zone names
		// must be among the drawn texts.
		assertTrue(ActivityTab.tabBar.isSelected(ActivityTab.zoneTabButton));
		for (int id : new int[] { R.string.home, R.string.search, R.string.map, R.string.info, R.string.kff,
				R.string.ZONE_1_NAME, R.string.ZONE_6_NAME }) {
			assertTrue(texts.contains(app.getString(id)));
		}
	}

	private static List<String> show(android.app.Activity activity, String name) throws Exception {
		System.out.println(name + ": " + Screens.shoot(activity, name));
		List<String> texts = Screens.texts(activity.getWindow().getDecorView());
		System.out.println(name + " shows: " + texts);
		return texts;
	}
}
