// Stand-in for a Mobile Ads rewarded ad (no ad service is rebuilt; nothing is drawn). load always
// succeeds: onAdLoaded gets a new ad. show(activity, listener) reports the earned reward to the listener
// (the app sets no FullScreenContentCallback on rewarded ads). Like the ad SDK, every callback comes
// later on the main thread (posted to the main looper), never inside the call.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = new RewardedAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // The reward comes without any ad shown, unlike the SDK.
        new Handler(Looper.getMainLooper()).post(() -> listener.onUserEarnedReward(new RewardItem()));
    }
}
