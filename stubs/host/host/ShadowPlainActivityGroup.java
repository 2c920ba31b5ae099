// Robolectric host shadow (not part of the app): replaces Robolectric's fake ActivityGroup, so a
// group is an embedded activity like the others and the framework's own ActivityGroup runs.
package host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

@Implements(ActivityGroup.class)
public class ShadowPlainActivityGroup extends ShadowEmbeddedActivity {
}
