// Stand-in for the ad service's SDK (not rebuilt): a request for one ad.
package com.google.ads;

public class AdRequest {
	/**
	 * The SDK also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR.
	 */
	public enum ErrorCode { NO_FILL }
}
