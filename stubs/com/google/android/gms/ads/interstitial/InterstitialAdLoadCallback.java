/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it has no ad server, so every
 * load ends in onAdFailedToLoad and no ad is ever shown.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
