package korean.food.KoreanRestaurantGuide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the tests and the start share: launching the activity an intent names as the phone would,
 * waiting for worker threads, screenshots and the texts on a screen.
 */
public class Screens {

	/**
	 * Runs every main-looper task already due; tasks posted with a delay stay queued until the
	 * clock reaches them.
	 */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the looper's fake clock forward, running each task that falls due on the way.
	 */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets worker threads run until the condition holds, running the main looper between tries. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// At most 200 tries of 50 ms, about 10 s of real time. A condition still false then is not
		// reported, so the caller's next assert is what fails.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		// One more run for what a worker posted after the condition turned true, which the loop
		// would otherwise leave queued.
		idle();
	}

	/** The next intent the app started, or null. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Launches the activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws Exception {
		// The class comes from the intent's component, so an intent without one throws a
		// NullPointerException here.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume and makes its window
		// visible.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** The tab screen, as the splash opens it. */
	public static ActivityTab tab() throws Exception {
		return launch(new Intent(RuntimeEnvironment.getApplication(), ActivityTab.class));
	}

	/** The page of the first restaurant in a zone's grid, opened from tab A's zone screen. */
	public static ActivityDetail openPage(int zoneButton) throws Exception {
		AGroupActivity.group.getLocalActivityManager().getActivity("ActivityZone").findViewById(zoneButton).performClick();
		final android.widget.GridView grid = (android.widget.GridView) current(AGroupActivity.group)
				.findViewById(bt.food.KoreanRestaurantGuide.R.id.customGallery);
		// Clicking position 0 before the grid has an adapter would hit no item.
		waitFor(() -> grid.getAdapter() != null);
		grid.performItemClick(null, 0, 0);
		// Under Robolectric a started intent is only recorded, so the page is launched by hand
		// from it.
		return launch(nextStarted());
	}

	/** Calls the page's bridge as the page's script does. */
	public static void callPage(ActivityDetail page, String json) throws Exception {
		Object bridge = shadowOf((android.webkit.WebView) page.findViewById(bt.food.KoreanRestaurantGuide.R.id.webview))
				.getJavascriptInterface("HybridBridge");
		java.lang.reflect.Method call = bridge.getClass().getMethod("Native", String.class);
		// Needed when the bridge's class is not public, or the call fails with
		// IllegalAccessException even though the method is.
		call.setAccessible(true);
		call.invoke(bridge, json);
		idle();
	}

	/** The view that a tab's group shows. */
	public static View shown(KoreanRestaurantActivityGroup group) {
		return ((ViewGroup) group.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The screen shown in a tab's group. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T current(KoreanRestaurantActivityGroup group) {
		return (T) group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Writes the whole window as target/screens/<name>.png, making the folder and overwriting a
	 * file of that name.
	 */
	public static File shoot(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// Lays out what changed since the last frame, as the next frame would.
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getWidth(), view.getHeight());
		// createBitmap throws on a width or height of 0, so the window must already have been laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// The quality of 100 is ignored for PNG, which is lossless.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The texts of the shown text views, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false for a hidden view, a view under a hidden parent or a detached one, so
		// such a subtree is skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
