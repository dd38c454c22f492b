// Stand-in for the ad service's SDK (not rebuilt): an ad that an AdListener hears about.
package com.google.ads;

/**
 * Empty, unlike the SDK's Ad, which declares loadAd and isReady.
 */
public interface Ad {
}
