// Robolectric host shadow (not part of the app): replaces Robolectric's fake TabHost, so the
// framework's own TabHost runs and a tab's intent starts its group activity.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowPlainTabHost extends ShadowViewGroup {
}
