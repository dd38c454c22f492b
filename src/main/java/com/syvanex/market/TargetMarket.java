/*
 * Answers the store checks with constants; only isForGoogle returns true.
 */
package com.syvanex.market;

// The store this build is made for: Google Play.
public class TargetMarket {

	public static boolean isForGoogle() {
		return true;
	}

	public static boolean isForAmazon() {
		return false;
	}

	public static boolean isForRIM() {
		return false;
	}
}
