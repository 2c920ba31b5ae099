// Robolectric host shadow (not part of the app): replaces Robolectric's fake TabActivity, so the
// framework's own TabActivity builds its TabHost.
package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

@Implements(TabActivity.class)
public class ShadowPlainTabActivity extends ShadowEmbeddedActivity {
}
