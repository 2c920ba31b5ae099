// Robolectric host shadow (not part of the app): Robolectric's own activity shadow forgets the
// parent that the framework gives an embedded activity (a tab's group, a group's screen) and does
// not hand a child's finish() to its parent. Here getParent() answers the framework's parent, and
// a child's finish() also finishes the parent, as the framework does.
package host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity embedded;

	@Implementation
	@Override
	protected Activity getParent() {
		return ReflectionHelpers.getField(embedded, "mParent");
	}

	@Implementation
	@Override
	protected void finish() {
		super.finish();
		Activity parent = getParent();
		if (parent != null) {
			parent.finishFromChild(embedded);
		}
	}
}
