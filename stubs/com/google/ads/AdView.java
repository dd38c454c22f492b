// Stand-in for the ad service's SDK (not rebuilt): a banner view that shows no ads.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
	private AdListener mAdListener;

	/**
	 * Ignores attrs, while the SDK's AdView reads its ad size and unit id from them.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	/** No ad service is reached: the listener hears at once that no ad came. */
	public void loadAd(AdRequest request) {
		if (mAdListener != null) {
			mAdListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public void destroy() {
		mAdListener = null;
	}
}
