// Stand-in for the StartApp ad service, which is not rebuilt here: initialising it does nothing.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
