// Stand-in for the ad service's banner manager, which is not rebuilt here: a banner is a plain
// placeholder view with the word "Ad", and loading one does nothing.
package com.obreno.tvframes.photoo.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.revmob.RevMob;

public class AdManager {
	public RevMob revMob;
	public View banner;
	public LinearLayout bannerLayout;

	public View createBannerLayout(Activity activity) {
		bannerLayout = new LinearLayout(activity);
		return bannerLayout;
	}

	public View createBannerView(Activity activity) {
		return RevMob.start(activity).createBanner(activity);
	}

	public void loadBanner(Activity activity) {
	}

	public void loadAd(Activity activity) {
	}

	public void hideBanner(Activity activity) {
		if (bannerLayout != null) {
			bannerLayout.setVisibility(View.GONE);
		}
	}
}
