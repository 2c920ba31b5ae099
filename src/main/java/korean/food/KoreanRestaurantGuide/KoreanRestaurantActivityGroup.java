/*
 * Hosts child screens as its own content and keeps them in a history list, so back steps to the
 * previous one. replaceView pushes and shows a view, resetView empties the history first, and back
 * pops until one view is left. A back press at that point goes through FinishHandler, which needs
 * a second press within one second to finish the activity.
 */
package korean.food.KoreanRestaurantGuide;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import bt.food.KoreanRestaurantGuide.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class KoreanRestaurantActivityGroup extends ActivityGroup {
	private FinishHandler finishHandler;
	/**
	 * The screens shown in this group, the current one last.
	 */
	private ArrayList<View> history = new ArrayList<View>();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so finishActivity, and back at the first screen, need onCreate to have
        // run.
        finishHandler = new FinishHandler(this);
    }

	/**
	 * Starts the tab's first screen through this group's LocalActivityManager.
	 */
	protected void startFirstActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		replaceView(getLocalActivityManager().startActivity(cls.getSimpleName(), intent).getDecorView());
	}

	public void replaceView(View view) {
		history.add(view);
		setContentView(view);
	}

	public void resetView(View view) {
		history.clear();
		replaceView(view);
	}

	/**
	 * Shows the previous screen; at the first one a back press has to be confirmed.
	 */
	public void back() {
		// With history [A, B], B is removed and A is shown; with [A] or an empty history, the exit
		// check runs instead.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		} else {
			finishActivity();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	public void finishActivity() {
		finishHandler.sendEmptyMessage(0);
	}

	private static class FinishHandler extends Handler {
		private static final int RANGE = 1000;
		/**
		 * Held weakly, so a queued message does not keep a finished activity alive.
		 */
		private WeakReference<Activity> weakActivity;
		private long timer = 0;

		public FinishHandler(Activity activity) {
			weakActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Activity activity = weakActivity.get();
			if(activity != null) {
				long currentTime = System.currentTimeMillis();

				//1초안에 뒤로가기 버튼을 누르면 종료
				if((currentTime - timer) > RANGE) {
					// timer starts at 0, so the first press only shows the toast. A press 800 ms
					// after it finishes the activity; one 1500 ms after shows the toast again and
					// restarts the window.
					timer = currentTime;				    
					Toast.makeText(activity.getApplicationContext(), R.string.finish_app, Toast.LENGTH_SHORT).show();
				} else {
					activity.finish();
				}
			}
		}

	}
}
