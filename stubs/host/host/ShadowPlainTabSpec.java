// Robolectric host shadow (not part of the app): replaces Robolectric's fake TabHost.TabSpec, so
// the framework's own tab specs are used.
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class ShadowPlainTabSpec {
}
