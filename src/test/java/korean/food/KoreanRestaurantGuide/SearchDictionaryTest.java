/*
 * Drives the search tab and the dictionary tab through Robolectric and checks what their lists
 * show and what a tapped row opens. Each row is read back by having the list's adapter build it.
 * The search tests call openSearch before find, since find reads the search screen that openSearch
 * stores. Screens.tab() builds the tab screen whose static buttons and group fields the tests
 * reach.
 */
package korean.food.KoreanRestaurantGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bt.food.KoreanRestaurantGuide.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import korean.food.KoreanRestaurantGuide.adapter.DictionaryAdapter;
import korean.food.KoreanRestaurantGuide.adapter.KoreanFoodList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchDictionaryTest {

	private ActivitySearch search;

	/**
	 * The list is read right after the text is set, so the assertions count on the adapter
	 * refiltering as the field changes; each row is built anew from the adapter with no view to
	 * recycle, and its title view is read.
	 */
	private List<String> find(String query) {
		((EditText) search.findViewById(R.id.text_search)).setText(query);
		ListView list = (ListView) search.findViewById(R.id.searchList);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.list_complex_title);
			titles.add(title.getText().toString());
		}
		return titles;
	}

	/**
	 * Opens the tab screen, presses the search tab button and keeps the screen that tab B's group
	 * then shows.
	 */
	private void openSearch() throws Exception {
		Screens.tab();
		ActivityTab.styleTabButton.performClick();
		search = Screens.current(BGroupActivity.group);
	}

	@Test
	public void aResultOpensItsRestaurantPage() throws Exception {
		openSearch();
		assertEquals(Arrays.asList("Hanok Table"), find("hanok"));
		// The grandparent of the search screen is the tab screen that holds its group, so the shot
		// includes the tab bar.
		Screens.shoot(search.getParent().getParent(), "search");
		ListView list = (ListView) search.findViewById(R.id.searchList);
		// Row 0 is the only match for "hanok"; its intent carries that restaurant's database id
		// and page file as extras.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent page = Screens.nextStarted();
		assertEquals(ActivityDetail.class.getName(), page.getComponent().getClassName());
		assertEquals(1, page.getIntExtra("DB_ID", 0));
		assertEquals("r1.html", page.getStringExtra("URL"));
	}

	@Test
	public void theNameAndMenuModesSearchTheirOwnFields() throws Exception {
		openSearch();
		// By name: the English or the Korean title, case not minding.
		assertEquals(Arrays.asList("Myeongdong Charcoal Galbi"), find("GALBI"));
		assertEquals(Arrays.asList("Insadong Bibim House", "Insadong Hotteok"), find("인사동"));
		// A word with no match, an empty query and a dish name all give an empty list in name
		// mode.
		assertEquals(Arrays.asList(), find("pizza"));
		assertEquals(Arrays.asList(), find(""));
		assertEquals(Arrays.asList(), find("bulgogi"));

		// The menu button searches the same text again, in the menus.
		search.findViewById(R.id.btn_main_menu).performClick();
		ListView list = (ListView) search.findViewById(R.id.searchList);
		// The field still holds "bulgogi" from the last name search; in the menus it matches two
		// restaurants, though no name held it.
		assertEquals(2, list.getAdapter().getCount());
		// Menu mode stays on for later queries, so "galbi" now also finds a grill house whose name
		// lacks the word, and a name alone ("Hanok") finds nothing.
		assertEquals(Arrays.asList("Myeongdong Charcoal Galbi", "Itaewon Grill House"), find("galbi"));
		assertEquals(Arrays.asList("Hongdae Street Stall", "Insadong Hotteok"), find("떡볶이"));
		assertEquals(Arrays.asList(), find("Hanok"));
	}

	@Test
	public void theDictionaryListsDishesUnderLetters() throws Exception {
		ActivityTab tab = Screens.tab();
		ActivityTab.infoTabButton.performClick();
		ActivityDictionaryList dictionary = Screens.current(DGroupActivity.group);
		final ListView list = (ListView) dictionary.findViewById(android.R.id.list);
		// The adapter is set after the screen appears, so the test waits for it before reading
		// rows.
		Screens.waitFor(() -> list.getAdapter() != null);
		Screens.shoot(tab, "dictionary");

		List<String> rows = new ArrayList<String>();
		for (KoreanFoodList dish : ((DictionaryAdapter) list.getAdapter()).getArSrc()) {
			rows.add(dish.getHeader() + ":" + dish.getEngTitle());
		}
		// A header is only on the first dish of each initial letter and empty on the rest: Bulgogi
		// follows Bibimbap under B, Kimchi follows Kimbap under K.
		assertEquals(Arrays.asList("B:Bibimbap", ":Bulgogi", "G:Galbi", "J:Japchae", "K:Kimbap", ":Kimchi",
				"S:Samgyetang", "T:Tteokbokki"), rows);

		// Position 1 is Bulgogi, so its detail joins the Korean and English names, puts the local
		// text under the Local title, and shows the Korean text in the view named eng_description.
		list.performItemClick(null, 1, 1);
		ActivityDictionaryDetail detail = Screens.launch(Screens.nextStarted());
		Screens.shoot(detail, "dish");
		assertEquals("불고기:Bulgogi", text(detail, R.id.tv_title));
		assertEquals("Local", text(detail, R.id.local_title1));
		assertEquals("Fines tranches de bœuf marinées et grillées.", text(detail, R.id.local_description1));
		assertEquals("Thin slices of beef marinated in soy sauce and grilled.", text(detail, R.id.local_description2));
		assertEquals("간장 양념에 재운 얇은 소고기를 구운 음식.", text(detail, R.id.eng_description));
		assertNotNull(((ImageView) detail.findViewById(R.id.food_image)).getDrawable());
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
