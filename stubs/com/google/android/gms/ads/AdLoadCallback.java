/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it has no ad server, so every
 * load ends in onAdFailedToLoad and no ad is ever shown.
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
