// Stand-in for the RevMob ad service, which is not rebuilt here: its banner is a plain
// placeholder view with the word "Ad".
package com.revmob;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class RevMob {
	public static RevMob start(Activity activity) {
		return new RevMob();
	}

	public View createBanner(Activity activity) {
		TextView banner = new TextView(activity);
		banner.setText("Ad");
		return banner;
	}
}
