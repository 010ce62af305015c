package com.brasatia.tudien_persian_english;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets TabHost run its own code, as on a device, in place of Robolectric's stand-in that never adds the tab indicators. */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/**
	 * An empty shadow for TabSpec as well, so its own methods run too.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
