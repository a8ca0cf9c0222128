// Stand-in for a Mobile Ads reward (see RewardedAd); the app counts each one as one coin itself.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
