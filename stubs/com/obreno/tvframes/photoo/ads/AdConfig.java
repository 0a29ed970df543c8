// Stand-in for the ad service's settings, which are not rebuilt here: ads count as enabled, so
// the app's ad branches run.
package com.obreno.tvframes.photoo.ads;

import android.content.Context;

public class AdConfig {
	private static final AdConfig INSTANCE = new AdConfig();

	public static AdConfig getInstance(Context context) {
		return INSTANCE;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isAdEnabled() {
		return true;
	}
}
