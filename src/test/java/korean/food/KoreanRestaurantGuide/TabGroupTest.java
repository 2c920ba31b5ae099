/*
 * Checks that a tab button switches the TabHost's tab and the colours of the tab labels. It also
 * checks that back in a tab's group first steps back through that group's screens. On the first
 * screen, a single back press only shows a toast, and a second press within about a second
 * finishes the tab screen.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabGroupTest {

	@Test
	public void aTabButtonSwitchesTheTabAndMovesTheSelection() throws Exception {
		ActivityTab tab = Screens.tab();
		ActivityTab.styleTabButton.performClick();
		Screens.idle();

		// Tab index 1 is the search tab.
		assertEquals(1, tab.getTabHost().getCurrentTab());
		assertTrue(ActivityTab.tabBar.isSelected(ActivityTab.styleTabButton));
		assertFalse(ActivityTab.tabBar.isSelected(ActivityTab.zoneTabButton));
		assertTrue(Screens.current(BGroupActivity.group) instanceof ActivitySearch);
		TextView zoneLabel = (TextView) ActivityTab.zoneTabButton.getChildAt(2);
		TextView styleLabel = (TextView) ActivityTab.styleTabButton.getChildAt(2);
		// The label, third child of each button, is black on the selected tab and white on the
		// others.
		assertEquals(0xFFFFFFFF, zoneLabel.getCurrentTextColor());
		assertEquals(0xFF000000, styleLabel.getCurrentTextColor());
	}

	@Test
	public void backGoesThroughTheGroupHistoryThenAsksForASecondPress() throws Exception {
		ActivityTab tab = Screens.tab();
		ActivityZone zone = Screens.current(AGroupActivity.group);
		// The zone screen's view is kept so that back can be shown to restore that same view, not
		// a rebuilt one.
		View zoneScreen = zone.getWindow().getDecorView();
		zone.findViewById(R.id.zone_btn_1).performClick();
		assertTrue(Screens.current(AGroupActivity.group) instanceof ActivityRestaurantListA);

		AGroupActivity.group.onBackPressed();
		assertSame(zoneScreen, Screens.shown(AGroupActivity.group));

		// At the first screen: the toast, then a press more than a second later asks again.
		AGroupActivity.group.onBackPressed();
		Screens.idle();
		String pressAgain = RuntimeEnvironment.getApplication().getString(R.string.finish_app);
		assertEquals(pressAgain, ShadowToast.getTextOfLatestToast());
		assertFalse(tab.isFinishing());
		// Both real and looper time move 1.1 s, so whichever clock the app reads, this press falls
		// outside the window and only shows the toast again.
		Thread.sleep(1100);
		Screens.idleFor(1100);
		AGroupActivity.group.onBackPressed();
		Screens.idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(tab.isFinishing());

		// A press right after the second toast falls within the window and finishes the tab
		// screen.
		AGroupActivity.group.onBackPressed();
		Screens.idle();
		assertTrue(tab.isFinishing());
	}
}
