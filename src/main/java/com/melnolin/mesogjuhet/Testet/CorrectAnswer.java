/*
 * Shows the correct answer to a test question inside a dialog that is already inflated, and
 * charges one coin from the "money" count in the "my_money" preferences each time. No coin is
 * charged when the "REMOVE_ADS" preference holds the value that grants unlimited coins. The
 * constructor needs an Activity context. It looks up the dialog's views, sets up the
 * unlimited-coin look, and passes the views to the ad helper for a rewarded video when the
 * support_rewarded_video string equals "po", ignoring case. Calling showPopup then replaces the
 * yes/no buttons with the answer area.
 */
package com.melnolin.mesogjuhet.Testet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.google.android.material.card.MaterialCardView;

public class CorrectAnswer {
    private ImageView rewardedVideo;
    SharedPreferences my_money_shared;
    private TextView money_current;
    private Context context;
    private Dialog popup;
    private String answer;
    private RelativeLayout videoContainer;
    private TextView answerText,correctAnswerString;
    private LinearLayout yesNoButtonsLinear,showAnswerLinear,current_money_linear;
    ReklamatPopupat reklamat;
    /**
     * Set once by setUpPopup and read by showPopup to decide whether a coin is charged.
     */
    private boolean hasInfiniteMoney = false;
    private MaterialCardView watchVideo;
    public CorrectAnswer(Context context,Dialog dialog,String correct_answer){
        this.context = context;
        this.popup = dialog;
        this.answer = correct_answer;
        // The cast throws ClassCastException if the caller passes a context that is not an
        // Activity, such as the application context.
        reklamat = new ReklamatPopupat(((Activity) context));
        // Views must be looked up first, because setUpPopup hides current_money_linear and the ad
        // call below uses these views.
        getViewsById();
        setUpPopup();
        if(context.getApplicationContext().getString(R.string.support_rewarded_video).equalsIgnoreCase("po")) {
            reklamat.answer_loadRewardedVideoAd(rewardedVideo,watchVideo,answerText,answer,yesNoButtonsLinear
                    ,showAnswerLinear,videoContainer,correctAnswerString);
        }
    }

    private void getViewsById() {
        my_money_shared = context.getSharedPreferences("my_money", Context.MODE_PRIVATE);
        videoContainer = popup.findViewById(R.id.videoContainer);
        watchVideo = popup.findViewById(R.id.watchVideo);
        correctAnswerString = popup.findViewById(R.id.rightAnswerText);
        rewardedVideo = popup.findViewById(R.id.rewarded_video);
        showAnswerLinear = popup.findViewById(R.id.showCorrectAnserLinear);
        yesNoButtonsLinear = popup.findViewById(R.id.yesNoButtonsLinear);
        answerText = popup.findViewById(R.id.correctAnswer);
        current_money_linear = popup.findViewById(R.id.current_money_linear);
        money_current = popup.findViewById(R.id.money_current);
        // Shows the stored balance, which defaults to 0 when no coins have been saved yet.
        money_current.setText(""+my_money_shared.getInt("money",0));
    }
    private void setUpPopup() {
        // Only this exact value, with case ignored, turns on unlimited coins. A missing key falls
        // back to "null" and takes the else branch.
        if (context.getSharedPreferences("REMOVE_ADS", Context.MODE_PRIVATE).getString("reklamat", "null").equalsIgnoreCase("appi_pa_reklama_dhe_monedha")) {
            hasInfiniteMoney = true;
            ImageView infiniteIcon = popup.findViewById(R.id.infiniteIconTest);
            TextView moneyText = popup.findViewById(R.id.moneyText);
            ((TextView)popup.findViewById(R.id.testCorrectAnsewrText)).setText(context.getString(R.string.shiko_pergjigje_infinite_money));
            infiniteIcon.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.GONE);
            current_money_linear.setVisibility(View.GONE);
        }else {
            hasInfiniteMoney = false;
        }
    }

    public void showPopup() {
        yesNoButtonsLinear.setVisibility(View.GONE);
        showAnswerLinear.setVisibility(View.VISIBLE);
        if(!hasInfiniteMoney) {
            // A balance of zero or less shows the not-enough-coins message and the video container
            // instead of the answer.
            if (my_money_shared.getInt("money", 0) <= 0) {
                answerText.setText(this.context.getString(R.string.nuk_keni_monedha_mjaftueshem));
                correctAnswerString.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
            } else {
                answerText.setText(answer);
                // Reads the balance again and stores it minus one, so 3 coins become 2 and the
                // answer is shown. apply() writes to disk later but updates the in-memory value at
                // once, so the next line already reads 2.
                my_money_shared.edit().putInt("money",my_money_shared.getInt("money",0)-1).apply();
                money_current.setText(""+my_money_shared.getInt("money",0));
                videoContainer.setVisibility(View.GONE);
                correctAnswerString.setVisibility(View.VISIBLE);

            }
        }else if(hasInfiniteMoney){
            answerText.setText(answer);
            videoContainer.setVisibility(View.GONE);
            correctAnswerString.setVisibility(View.VISIBLE);
        }
    }

}
