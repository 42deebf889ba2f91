// Stand-in for the maker's ad service (com.dorranix.swads), which is not rebuilt: see README.
package com.dorranix.swads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Shows no ads: there is no ad service here.
 */
public class SWAds {
	public SWAds(Activity pActivity, RelativeLayout pLayout, String pPublisherId, int pRefreshSeconds) {
	}

	public void doshowAds() {
	}
}
