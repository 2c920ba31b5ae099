package korean.food.KoreanRestaurantGuide;

import android.os.Bundle;

/**
 * Tab B's group: its screens are swapped in through replaceView, resetView and back.
 */
public class BGroupActivity extends KoreanRestaurantActivityGroup {
	public static BGroupActivity group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before startFirstActivity runs; a later-created group replaces the one held here.
		group = this;
		startFirstActivity(ActivitySearch.class);
	}
}
