/*
 * Robolectric tests of two behaviours: the queries that choose and order restaurants for each
 * browsing mode, along with scrap updates, and SeparatedListAdapter's placement of headers and
 * rows. The first test runs against the data ManagerContext opens, so its expected id lists are
 * that data seen through each query.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ArrayAdapter;

import bt.food.KoreanRestaurantGuide.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import korean.food.KoreanRestaurantGuide.adapter.SeparatedListAdapter;
import korean.food.KoreanRestaurantGuide.comm.ManagerContext;
import korean.food.KoreanRestaurantGuide.comm.Share;
import korean.food.KoreanRestaurantGuide.database.BundleSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseRulesTest {

	/**
	 * Collects the _id of each row in order and closes the cursor, so each query result is read
	 * once.
	 */
	private static List<Integer> ids(Cursor c) {
		List<Integer> ids = new ArrayList<Integer>();
		while (c.moveToNext()) {
			ids.add(c.getInt(c.getColumnIndex("_id")));
		}
		c.close();
		return ids;
	}

	@Test
	public void eachModeFiltersAndOrdersTheRestaurants() throws Exception {
		ManagerContext mc = new ManagerContext();
		mc.init(RuntimeEnvironment.getApplication());
		mc.openDBConnection();
		BundleSaver saver = mc.getBundleSaver();

		// Zone mode ignores the style code and groups by style; style mode ignores the zone.
		assertEquals(Arrays.asList(3, 8), ids(saver.fetchRestaurantListByZonecode(Share.MODE_ZONE, 2, 3)));
		// Arguments are mode, zone code and style code: style 2 with zone 4 yields 2 then 6.
		assertEquals(Arrays.asList(2, 6), ids(saver.fetchRestaurantListByZonecode(Share.MODE_STYLE, 4, 2)));
		// The same style-4 query gives 8 before 5 here but 5 before 8 from the image list below,
		// so only this list reorders.
		assertEquals(Arrays.asList(8, 5), ids(saver.fetchRestaurantListByZonecode(Share.MODE_STYLE, 0, 4)));
		// The image list keeps the database order.
		assertEquals(Arrays.asList(5, 8), ids(saver.fetchRestaurantImageListByZonecode(Share.MODE_STYLE, 0, 4)));

		// Before any update, the scrap mode finds no rows.
		assertEquals(Arrays.asList(), ids(saver.fetchRestaurantListByZonecode(Share.MODE_ON_SCRAPS, 1, 0)));
		// updateContact(id, 1) sets a scrap and returns true for an existing id; setting 4 and
		// then clearing it leaves only 6, and the unknown id 99 returns false.
		assertTrue(mc.updateContact(6, 1));
		assertTrue(mc.updateContact(4, 1));
		assertTrue(mc.updateContact(4, 0));
		assertFalse(mc.updateContact(99, 1));
		assertEquals(Arrays.asList(6), ids(saver.fetchRestaurantImageListByZonecode(Share.MODE_ON_SCRAPS, 1, 0)));
		mc.closeDBConnection();
	}

	@Test
	public void sectionsPutAHeaderBeforeTheirRows() {
		SeparatedListAdapter adapter = new SeparatedListAdapter(RuntimeEnvironment.getApplication());
		ArrayAdapter<String> first = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), R.layout.list_header,
				Arrays.asList("a1", "a2"));
		ArrayAdapter<String> second = new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), R.layout.list_header,
				Arrays.asList("b1"));
		adapter.addSection("A", first);
		adapter.addSection("B", second);

		// Two sections of 2 and 1 rows plus one header each: 1+2+1+1 = 5.
		assertEquals(5, adapter.getCount());
		List<Object> items = new ArrayList<Object>();
		List<Boolean> enabled = new ArrayList<Boolean>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
			enabled.add(adapter.isEnabled(i));
		}
		assertEquals(Arrays.asList("A", "a1", "a2", "B", "b1"), items);
		// The header rows, positions 0 and 3, can't be clicked.
		assertEquals(Arrays.asList(false, true, true, false, true), enabled);
		// One header type plus one type from each ArrayAdapter: 1+1+1 = 3.
		assertEquals(3, adapter.getViewTypeCount());
		// First-section rows get type 1, second-section rows 1+1 = 2, and the header at position 3
		// gets 0.
		assertEquals(Arrays.asList(0, 1, 0, 2), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(2),
				adapter.getItemViewType(3), adapter.getItemViewType(4)));
		// Position 4 maps to row 0 of the second section, so its own adapter builds the view.
		assertEquals("b1", ((android.widget.TextView) adapter.getView(4, null, null)).getText().toString());
	}
}
