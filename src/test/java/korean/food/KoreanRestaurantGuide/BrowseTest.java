/*
 * Robolectric tests of browsing restaurants by zone, by style and through the scrap list, driven
 * by clicks on the real screens hosted in AGroupActivity.group. Each step clicks a button on the
 * screen the group shows and takes the group's new current screen as the result, so steps must
 * follow the order a user would tap. Grids and lists fill their adapters asynchronously, so every
 * adapter read first goes through loaded(). A grid item is identified by the DB_ID extra of the
 * ActivityDetail intent that its tap starts.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

	/**
	 * Returns whatever activity the group shows after the click, cast unchecked to the type the
	 * caller assigns it to, so a wrong expectation fails with a ClassCastException at the call
	 * site.
	 */
	private static <T extends Activity> T click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return Screens.current(AGroupActivity.group);
	}

	private static ListAdapter loaded(final android.widget.AdapterView<?> view) throws InterruptedException {
		// The screens set their adapter only once their data has loaded, so reading it earlier
		// could give null.
		Screens.waitFor(() -> view.getAdapter() != null);
		return (ListAdapter) view.getAdapter();
	}

	/** The DB_ID of each restaurant of the grid, as a tap on it opens the restaurant page. */
	private static Set<Integer> gridIds(ActivityRestaurantListA list) throws InterruptedException {
		GridView grid = (GridView) list.findViewById(R.id.customGallery);
		Set<Integer> ids = new HashSet<Integer>();
		// Each pass taps position i and reads the intent that tap started, so every item must open
		// exactly one page; the ids go into a set, so order and duplicates are dropped, e.g. zone
		// 1 gives {1, 2}.
		for (int i = 0; i < loaded(grid).getCount(); i++) {
			grid.performItemClick(null, i, i);
			Intent page = Screens.nextStarted();
			assertEquals(ActivityDetail.class.getName(), page.getComponent().getClassName());
			// A missing DB_ID reads as 0, which would show up as an unexpected member of the set.
			ids.add(page.getIntExtra("DB_ID", 0));
		}
		return ids;
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
	}

	@Test
	public void aZoneTileOpensTheGridOfThatZone() throws Exception {
		ActivityTab tab = Screens.tab();
		ActivityZone zone = Screens.current(AGroupActivity.group);
		ActivityRestaurantListA list = click(zone, R.id.zone_btn_1);
		assertEquals(tab.getString(R.string.ZONE_1_NAME), title(list));
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), gridIds(list));
		Screens.shoot(tab, "zone1-grid");

		// Back returns the group to the zone screen, so the same zone reference can be clicked
		// again.
		AGroupActivity.group.back();
		list = click(zone, R.id.zone_btn_6);
		assertEquals(tab.getString(R.string.ZONE_6_NAME), title(list));
		assertEquals(new HashSet<Integer>(Arrays.asList(7)), gridIds(list));
	}

	@Test
	public void backFromAPageTheGridNeverReadsAnEmptiedList() throws Exception {
		Screens.tab();
		GridView grid = (GridView) click(Screens.current(AGroupActivity.group), R.id.zone_btn_1).findViewById(R.id.customGallery);
		loaded(grid);
		// Back from a page the group resumes the grid, which loads its list again.
		AGroupActivity.group.getLocalActivityManager().dispatchPause(false);
		AGroupActivity.group.getLocalActivityManager().dispatchResume();
		// Read right after the resume, the grid's count must still match its adapter's count, so
		// the grid never holds a count from a list that was emptied for the reload.
		assertEquals(grid.getAdapter().getCount(), grid.getCount());
		// The reload then ends with zone 1's two restaurants.
		Screens.waitFor(() -> grid.getCount() == 2);
		assertEquals(2, grid.getCount());
	}

	@Test
	public void aStyleOpensTheGridOfThatStyleFromItsZones() throws Exception {
		ActivityTab tab = Screens.tab();
		ActivityStyle style = click(Screens.current(AGroupActivity.group), R.id.btn_style_zone_switching);
		Screens.shoot(tab, "styles");
		ActivityRestaurantListA list = click(style, R.id.style_a);
		assertEquals(tab.getString(R.string.STYLE_1_NAME), title(list));
		assertEquals(new HashSet<Integer>(Arrays.asList(1, 3)), gridIds(list));

		AGroupActivity.group.back();
		// The same switching button on the style screen leads back to the zone screen.
		assertTrue(click(style, R.id.btn_style_zone_switching) instanceof ActivityZone);
	}

	@Test
	public void theListShowsSectionsAndSwitchesBackToTheGrid() throws Exception {
		ActivityTab tab = Screens.tab();
		ActivityRestaurantListA grid = click(Screens.current(AGroupActivity.group), R.id.zone_btn_1);
		ActivityRestaurantListB list = click(grid, R.id.btn_change_view);
		ListView rows = (ListView) list.findViewById(android.R.id.list);
		ListAdapter adapter = loaded(rows);
		Screens.shoot(tab, "zone1-list");

		// Zone mode: a header for each STYLE, each followed by its restaurants.
		assertEquals(Arrays.asList("Traditional", "Hanok Table", "Barbecue", "Myeongdong Charcoal Galbi"), items(adapter));
		// Position 0 is a style header and can't be tapped, while position 1 is a restaurant row
		// that can.
		assertTrue(!adapter.isEnabled(0) && adapter.isEnabled(1));
		// Position 3 is the second restaurant row, under the Barbecue header; its page gets DB_ID
		// 2 together with its page file and coordinates, and SCRAPS 0 because it is not starred.
		rows.performItemClick(null, 3, 3);
		Intent page = Screens.nextStarted();
		assertEquals(2, page.getIntExtra("DB_ID", 0));
		assertEquals("r2.html", page.getStringExtra("URL"));
		assertEquals(37.5641f, page.getFloatExtra("LATITUDE", 0), 1e-4);
		assertEquals(126.9862f, page.getFloatExtra("LONGTITUDE", 0), 1e-4);
		assertEquals(0, page.getIntExtra("SCRAPS", -1));

		assertTrue(click(list, R.id.btn_change_view) instanceof ActivityRestaurantListA);
	}

	@Test
	public void inStyleModeTheSectionsAreZones() throws Exception {
		Screens.tab();
		ActivityStyle style = click(Screens.current(AGroupActivity.group), R.id.btn_style_zone_switching);
		ActivityRestaurantListB list = click(click(style, R.id.style_d), R.id.btn_change_view);
		ListAdapter adapter = loaded((ListView) list.findViewById(android.R.id.list));
		// Style D's list has one zone header above each restaurant.
		assertEquals(Arrays.asList("Insadong", "Insadong Hotteok", "Hongdae", "Hongdae Street Stall"), items(adapter));
	}

	@Test
	public void theStarOnAPageAddsItToTheScrapList() throws Exception {
		ActivityTab tab = Screens.tab();
		ActivityZone zone = Screens.current(AGroupActivity.group);
		// No restaurant is starred at first, so the scrap grid loads empty.
		assertEquals(0, loaded((GridView) click(zone, R.id.btn_style_scrap_list).findViewById(R.id.customGallery)).getCount());
		AGroupActivity.group.back();

		// Noodles, Barbecue, Noodles in the order of their ids.
		for (int zoneButton : new int[] { R.id.zone_btn_3, R.id.zone_btn_5, R.id.zone_btn_6 }) {
			// Each pass stars one page, finishes it and goes back, so the zone screen is current
			// again for the next zone button.
			ActivityDetail page = Screens.openPage(zoneButton);
			page.findViewById(R.id.btn_scraps).performClick();
			page.finish();
			AGroupActivity.group.back();
		}
		ActivityRestaurantListA scraps = click(zone, R.id.btn_style_scrap_list);
		// The scrap grid holds exactly the three starred restaurants.
		assertEquals(new HashSet<Integer>(Arrays.asList(4, 6, 7)), gridIds(scraps));
		Screens.shoot(tab, "scraps");

		// As a list: each style heads one section.
		ActivityRestaurantListB list = click(scraps, R.id.btn_change_view);
		List<String> items = items(loaded((ListView) list.findViewById(android.R.id.list)));
		// Five items are two style headers and three restaurants; with headers at 0 and 2,
		// Barbecue has one restaurant and Noodles & Soups has two.
		assertEquals(5, items.size());
		assertEquals(Arrays.asList("Barbecue", "Noodles & Soups"), Arrays.asList(items.get(0), items.get(2)));
		Screens.shoot(tab, "scraps-list");
		list.findViewById(R.id.btn_back).performClick();
		// Back from the list shows the same grid view as before, not a newly built grid.
		assertSame(scraps.getWindow().getDecorView(), Screens.shown(AGroupActivity.group));
	}

	/**
	 * Header items are plain strings, while restaurant rows are maps whose ITEM_TITLE entry holds
	 * the name; both become one list of titles in adapter order.
	 */
	private static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			items.add(item instanceof Map ? (String) ((Map<?, ?>) item).get(ActivityRestaurantListB.ITEM_TITLE) : (String) item);
		}
		return items;
	}
}
