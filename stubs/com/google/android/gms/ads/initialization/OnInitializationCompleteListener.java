/*
 * Stand-in for Google Mobile Ads, which no registry here serves: it has no ad server, so every
 * load ends in onAdFailedToLoad and no ad is ever shown.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
