/*
 * Animates a test's progress bar and percentage label and stores the best percentage for each test
 * key. setProgres runs two 500 ms animators side by side. One changes the bar's pixel width, and
 * the other counts the label between the two values in fromTo. The end value is saved as soon as
 * the animations start, not when they finish.
 */
package com.melnolin.mesogjuhet;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ProgressBarAnimation {
    private FrameLayout progresBar;
    private TextView perqindja;
    private int val = 0;
    private int[] fromToText;
    private String testi;
    private SharedPreferences perqindjaShared;

    /**
     * Public switch read only in ruajPerqindjen; set it to true before calling setProgres to
     * animate without saving.
     */
    public Boolean notSavedShare = false;


    /**
     * fromTo must hold at least two entries, the start and end of the label count. The key is
     * appended to "perqindja_kategorise_" to name the stored value.
     */
    public ProgressBarAnimation(Context context, String key, FrameLayout progresBar, TextView perqindja, int fromTo[]) {
        this.progresBar = progresBar;
        this.perqindja = perqindja;
        this.fromToText = fromTo;
        this.testi = key;

        perqindjaShared = context.getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE);
    }

    public void setProgres(int from, int to) {
        //Progresi prej pixeleve, nga pika hyn ne 100% pranon Width gjatesine e frame layout-it
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                val = (int) animation.getAnimatedValue();

                // Update the progress bar's width
                ViewGroup.LayoutParams params = progresBar.getLayoutParams();
                // Width is set in pixels, not percent, so setProgres(0, 300) grows the bar from 0
                // to 300 px over 500 ms.
                params.width = val;
                progresBar.setLayoutParams(params);

                // Update the TextView
                perqindja.setText(val + "%");
            }
        });

        valueAnimator.setDuration(500); // Set the duration of the animation in milliseconds
        valueAnimator.start();


        ValueAnimator valueAnimator1 = ValueAnimator.ofInt(fromToText[0], fromToText[1]);

        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                val = (int) animation.getAnimatedValue();

                perqindja.setText(val + "%");
            }
        });

        valueAnimator1.setDuration(500); // Set the duration of the animation in milliseconds
        valueAnimator1.start();


        // The saved value is the label's end value, fromTo[1], independent of the from and to
        // widths.
        ruajPerqindjen(fromToText[1]);
    }


    /**
     * The stored value only ever grows. With 40 saved, an end value of 60 replaces it and 30
     * leaves 40. When nothing is stored the baseline is 0, so an end value of 0 is never written.
     */
    private void ruajPerqindjen(int perqindja_macja){
        if(perqindjaShared.getInt("perqindja_kategorise_" + testi, 0) < perqindja_macja){
            //Ruaj progresin e ri

            if(!notSavedShare){
                perqindjaShared.edit().putInt("perqindja_kategorise_" + testi, perqindja_macja).apply();
            }

        }


    }

}
