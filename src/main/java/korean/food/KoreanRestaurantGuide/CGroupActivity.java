package korean.food.KoreanRestaurantGuide;

import android.os.Bundle;

/**
 * Tab C's group: its screens are swapped in through replaceView, resetView and back.
 */
public class CGroupActivity extends KoreanRestaurantActivityGroup {
	public static CGroupActivity group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before startFirstActivity runs; a later-created group replaces the one held here.
		group = this;
		startFirstActivity(ActivityMap.class);
	}
}
