/*
 * Wraps Google Mobile Ads for one activity: it reads a stored preference once to decide whether
 * ads are turned off, then preloads an interstitial into a static field that every instance
 * shares. Callers use isReadyToShow to let an interstitial through on every third call, check
 * popupi_gatshem, attach a dismissal action with cancel_add_x or back_click, then call show_popup.
 * Each dismissal or failed show starts loading the next interstitial. startBanner waits for the
 * first layout pass before it sizes and loads an adaptive banner. Rewarded ads go into an instance
 * field and either add one coin to a stored balance or reveal a hidden answer, and messagingADS
 * asks for user consent through the User Messaging Platform.
 */
package com.melnolin.mesogjuhet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.card.MaterialCardView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class ReklamatPopupat extends Activity {
    /**
     * Holds the rewarded ad set by createVideoAd or answer_loadRewardedVideoAd, and is null while
     * none has loaded or after a load failed.
     */
    private RewardedAd mRewardedVideoAd;
    /**
     * Makes the banner load once, because the global layout listener fires on every layout pass
     * and is never removed.
     */
    private boolean initialLayoutComplete = false;


    static AdRequest adRequest;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public AdView mAdView;
    private FrameLayout adContainerView;
    private boolean removeAds;
    SharedPreferences adsShared;
    /**
     * Static, so an interstitial loaded by one instance is visible to all instances; null means
     * none is ready to show.
     */
    static InterstitialAd mInterstitialAd;
    Activity context;
    /**
     * Set true when a rewarded ad loads for an answer and cleared once that answer is revealed, so
     * one load reveals the answer at most once.
     */
    Boolean moneyRewarded = false;
    private ConsentInformation consentInformation;

    public ReklamatPopupat(Activity context){
        this.context = context;

        adsShared = context.getSharedPreferences("REMOVE_ADS", Context.MODE_PRIVATE);

        // A missing key falls back to "null", which matches neither value, so ads stay on unless
        // one of the two stored strings is present; the match ignores case.
        if(adsShared.getString("reklamat","null").equalsIgnoreCase("appi_pa_reklama") || adsShared.getString("reklamat","null").equalsIgnoreCase("appi_pa_reklama_dhe_monedha")){
            removeAds = true;
        }else{
            removeAds = false;
        }

        if(!removeAds){
            adRequest = new AdRequest.Builder().build();

            // Loading is asynchronous, so mInterstitialAd stays null until onAdLoaded runs, and
            // popupi_gatshem reports false in the meantime.
            InterstitialAd.load(context,context.getString(R.string.popupat), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Writes through the editor that isReadyToShow creates, so isReadyToShow must have run first;
     * storing 2 makes the next isReadyToShow call return true.
     */
    public void resetCounter(){
        editor.putInt("ads_int",2);
        editor.apply();
    }

    /**
     * Keeps a counter in the "Adsatpopup" preferences: from a fresh 0 the calls store 1 (false),
     * then 2 (false), then reset to 0 and return true, so every third call is allowed through.
     */
    public boolean isReadyToShow(){
        editor = context.getSharedPreferences("Adsatpopup", Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("Adsatpopup", Context.MODE_PRIVATE);

        int int_ads = prefs.getInt("ads_int",0);

        // Any stored value of 2 or more, including the 2 set by resetCounter, counts as ready, and
        // the counter restarts at 0.
        if(int_ads >= 2){
            try {
                editor.putInt("ads_int", 0);
                editor.apply();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return true;
        }


        // Below 2 the call only advances the counter and reports not ready.
        int temp_int_ads = int_ads + 1;

        try {
            editor.putInt("ads_int", temp_int_ads);
            editor.apply();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Needs a container with id adView in the activity's current layout; the banner is loaded on
     * the first layout pass, once the container's width is known for getAdSize.
     */
    public void startBanner(){
        if(!removeAds) {
            adContainerView = context.findViewById(R.id.adView);
            mAdView = new AdView(context);
            adContainerView.addView(mAdView);
            ViewTreeObserver viewTreeObserver = adContainerView.getViewTreeObserver();

            viewTreeObserver.addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (!initialLayoutComplete) {
                                initialLayoutComplete = true;
                                loadBanner();
                            }
                        }
                    });
        }
    }
    /**
     * The ad unit and size have to be set on the AdView before loadAd is called, so this runs only
     * after layout, from startBanner's listener.
     */
    private void loadBanner() {

        AdRequest adRequest =
                new AdRequest.Builder().build();
        mAdView.setAdUnitId(context.getString(R.string.banner_home_footer));
        AdSize adSize = getAdSize();

        mAdView.setAdSize(adSize);



        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowMetrics windowMetrics =
                    context.getWindowManager().getCurrentWindowMetrics();

            Rect bounds = windowMetrics.getBounds();

            // Container width in pixels, which is 0 until the view has been laid out.
            float widthPixels = adContainerView.getWidth();

            // If the ad hasn't been laid out, default to the full screen width
            if (widthPixels == 0) {
                widthPixels = bounds.width();
            }

            float density = context.getResources().getDisplayMetrics().density;
            // Converts pixels to density-independent pixels, truncating; for example 1080 px at
            // density 2.75 gives 392.
            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        } else {
            // Before API 30 the width comes from the whole display's metrics rather than from the
            // container.
            Display display = context.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            int widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            int adWidth = (int) (widthPixels / density);

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        }
    }

    /**
     * Only installs the callback and does not show anything; the caller must follow with
     * show_popup. The intent starts only when the ad is dismissed, so if no interstitial is
     * loaded, or it fails to show, the intent is never started here.
     */
    public void cancel_add_x(Intent intent){
        if(!removeAds) {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The dismissed ad cannot be shown again, so a fresh interstitial is
                        // requested before the next screen opens.
                        adRequest = new AdRequest.Builder().build();

                        InterstitialAd.load(context, context.getString(R.string.popupat), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        mInterstitialAd = interstitialAd;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        mInterstitialAd = null;
                                    }
                                });
                        context.startActivity(intent);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // After a failed show the next ad is still requested, but the intent is
                        // not started.
                        adRequest = new AdRequest.Builder().build();

                        InterstitialAd.load(context, context.getString(R.string.popupat), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        mInterstitialAd = interstitialAd;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        mInterstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field as soon as the ad appears stops popupi_gatshem from
                        // offering an ad that has already been used while its reload is pending.
                        mInterstitialAd = null;
                    }

                });
            }
        }
    }

    /**
     * Same flow as cancel_add_x, except that dismissing the ad finishes the given activity instead
     * of starting an intent.
     */
    public void back_click(Activity activity){
        if(!removeAds) {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adRequest = new AdRequest.Builder().build();

                        InterstitialAd.load(context, context.getString(R.string.popupat), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        mInterstitialAd = interstitialAd;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        mInterstitialAd = null;
                                    }
                                });
                        // The activity is finished only after the replacement load has been
                        // requested, so the static field can still be filled for other screens.
                        activity.finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        adRequest = new AdRequest.Builder().build();

                        InterstitialAd.load(context, context.getString(R.string.popupat), adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                        mInterstitialAd = interstitialAd;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        mInterstitialAd = null;
                                    }
                                });
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                    }

                });
            }
        }
    }

    /**
     * True only when ads are on and an interstitial has finished loading; callers check this
     * before show_popup.
     */
    public boolean popupi_gatshem(){
        if(!removeAds && mInterstitialAd != null){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Does no null or removeAds check, so popupi_gatshem must have returned true, and a callback
     * should have been set by cancel_add_x or back_click first.
     */
    public void show_popup(){
        mInterstitialAd.show(context);
    }

    /**
     * Shows the "hiri" icon whenever no rewarded ad is loaded on this instance.
     */
    public void revarded_video_set(ImageView rewarded_video_image){
        if(mRewardedVideoAd == null){
            rewarded_video_image.setImageResource(R.drawable.video_rewarded_hiri);
        }
    }

    /**
     * Shows the loaded rewarded ad; nothing happens if none is loaded. On reward, the stored
     * "money" balance goes up by one, both text views show the new total, the icon switches to
     * "hiri", and the next ad starts loading.
     */
    public void setVideo_add(Activity activity, SharedPreferences.Editor my_money_shared_edit, SharedPreferences my_money_shared, TextView money_dialog, ImageView rewarded_video_image, TextView extra_text){
        if(mRewardedVideoAd != null){

            mRewardedVideoAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.

                    my_money_shared_edit.putInt("money",my_money_shared.getInt("money",0)+1).apply();
                    // apply updates the in-memory preferences at once, so these reads already see
                    // the incremented balance.
                    money_dialog.setText(my_money_shared.getInt("money",0)+"");
                    extra_text.setText(my_money_shared.getInt("money",0)+"");
                    rewarded_video_image.setImageResource(R.drawable.video_rewarded_hiri);
                    createVideoAd(rewarded_video_image);
                }
            });
        }
    }

    /**
     * Loads a rewarded ad asynchronously; success stores it and switches the icon to the ready
     * drawable, while failure clears the field and leaves the icon unchanged.
     */
    public void createVideoAd(ImageView rewarded_video_image){
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(context,context.getApplicationContext().getString(R.string.rewarded_video),adRequest, new RewardedAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError it) {
                mRewardedVideoAd = null;
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                mRewardedVideoAd = ad;
                rewarded_video_image.setImageResource(R.drawable.video_rewarded);
            }

        });
    }

    /**
     * Loads a rewarded ad for one answer screen; the click listener on watchVideo is attached only
     * after the load succeeds, so taps before that do nothing from this code.
     */
    public void answer_loadRewardedVideoAd(ImageView rewardedVideo, MaterialCardView watchVideo, TextView answerText, String answer, LinearLayout yesNoButtonsLinear, LinearLayout showAnswerLinear, RelativeLayout videoContainer, TextView correctAnswerString){
        adRequest = new AdRequest.Builder().build();

        RewardedAd.load(context,context.getString(R.string.rewarded_video),adRequest, new RewardedAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError it) {

                mRewardedVideoAd = null;
                moneyRewarded = false;

            }

            @Override
            public void onAdLoaded(RewardedAd ad) {

                mRewardedVideoAd = ad;
                // Arms the reveal for this loaded ad; a failed load disarms it.
                moneyRewarded = true;

                rewardedVideo.setImageResource(R.drawable.video_rewarded);

                watchVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mRewardedVideoAd != null){
                            // Shows the ad from the stored field, so a later load replacing
                            // mRewardedVideoAd changes which ad this listener shows.
                            mRewardedVideoAd.show(context, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                                    // The flag is cleared inside this branch, so repeated taps
                                    // after the reward do not reveal the answer again until the
                                    // next successful load.
                                    if(moneyRewarded) {
                                        // Reveal the answer once the reward is earned
                                        answerText.setText(answer);
                                        moneyRewarded = false;
                                        // Hides the yes/no buttons and the video offer and shows
                                        // the answer views in their place.
                                        yesNoButtonsLinear.setVisibility(View.GONE);
                                        showAnswerLinear.setVisibility(View.VISIBLE);
                                        videoContainer.setVisibility(View.GONE);
                                        correctAnswerString.setVisibility(View.VISIBLE);
                                    }

                                }
                            });
                        }
                    }
                });
            }
        });
    }


    /**
     * Asks for a consent status update and, once it arrives, shows the consent form only if the
     * platform requires one; both failure paths only log the error code and message with the tag
     * "ContentValues".
     */
    public void messagingADS(){
        // Set tag for under age of consent. false means users are not under age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(context);
        consentInformation.requestConsentInfoUpdate(
                context,
                params,
                () ->
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                context,
                                loadAndShowError -> {
                                    if (loadAndShowError != null) {
                                        // Consent gathering failed.
                                        Log.w("ContentValues", String.format("%s: %s",
                                                loadAndShowError.getErrorCode(),
                                                loadAndShowError.getMessage()));
                                    }

                                }
                        ),
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("ContentValues", String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

    }


    private void initializeMobileAdsSdk() {

    }
}
