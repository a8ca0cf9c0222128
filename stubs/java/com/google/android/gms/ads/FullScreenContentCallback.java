// Stand-in for the Mobile Ads full-screen callback: the stand-in interstitial and rewarded ads report
// shown, then dismissed, through it (see InterstitialAd, RewardedAd).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
