/*
 * Selection listener that keeps the two language spinners and FirebaseCustomTranslator in step. On
 * any selection it maps each spinner's position (0 to 10) to three gjuha_N resources: an integer
 * translator language, a string speech tag and a boolean speech-support flag. The first two are
 * stored as view tags under R.string.tag_1 and R.string.tag_2. The boolean is kept only for the
 * second spinner, and then the pair is pushed to the translator. A position outside 0 to 10 leaves
 * that spinner's tags as they were.
 */
package com.melnolin.mesogjuhet.Translator;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.melnolin.mesogjuhet.R;

public class SelectListeners implements AdapterView.OnItemSelectedListener {
    Activity activity;
    private Spinner firstSpinner;
    private Spinner secondSpinner;
    private FirebaseCustomTranslator customTranslator;
    private int firstTagKey, secondTagKey;
    /**
     * Speech support of the second spinner's language; false until the first selection event.
     */
    private boolean supportsTextToSpeech = false;

    public SelectListeners(Activity activity, Spinner firstSpinner, Spinner secondSpinner, FirebaseCustomTranslator customTranslator) {
        this.activity = activity;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
        this.customTranslator = customTranslator;

        this.firstTagKey = R.string.tag_1;
        this.secondTagKey = R.string.tag_2;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Both positions are read whichever spinner fired, so source and target are always rebuilt
        // together.
        int firstSelect = this.firstSpinner.getSelectedItemPosition();
        int secondSelect = this.secondSpinner.getSelectedItemPosition();

        // Both spinners are re-tagged before changeLanguage reads the tags.
        detectLanguage(firstSelect, this.firstSpinner);
        detectLanguage(secondSelect, this.secondSpinner);

        changeLanguage();
    }

    private void detectLanguage(int position, Spinner spinner){
        // For example, position 3 reads R.integer.gjuha_3, R.string.gjuha_3 and R.bool.gjuha_3;
        // there is no default branch.
        switch (position) {
            case 0:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_0),
                        this.activity.getResources().getString(R.string.gjuha_0), this.activity.getResources().getBoolean(R.bool.gjuha_0));
                break;
            case 1:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_1),
                        this.activity.getResources().getString(R.string.gjuha_1), this.activity.getResources().getBoolean(R.bool.gjuha_1));
                break;
            case 2:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_2),
                        this.activity.getResources().getString(R.string.gjuha_2), this.activity.getResources().getBoolean(R.bool.gjuha_2));
                break;
            case 3:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_3),
                        this.activity.getResources().getString(R.string.gjuha_3), this.activity.getResources().getBoolean(R.bool.gjuha_3));
                break;
            case 4:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_4),
                        this.activity.getResources().getString(R.string.gjuha_4), this.activity.getResources().getBoolean(R.bool.gjuha_4));
                break;
            case 5:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_5),
                        this.activity.getResources().getString(R.string.gjuha_5), this.activity.getResources().getBoolean(R.bool.gjuha_5));
                break;
            case 6:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_6),
                        this.activity.getResources().getString(R.string.gjuha_6), this.activity.getResources().getBoolean(R.bool.gjuha_6));
                break;
            case 7:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_7),
                        this.activity.getResources().getString(R.string.gjuha_7), this.activity.getResources().getBoolean(R.bool.gjuha_7));
                break;
            case 8:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_8),
                        this.activity.getResources().getString(R.string.gjuha_8), this.activity.getResources().getBoolean(R.bool.gjuha_8));
                break;
            case 9:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_9),
                        this.activity.getResources().getString(R.string.gjuha_9), this.activity.getResources().getBoolean(R.bool.gjuha_9));
                break;
            case 10:
                setSpinnerTag(spinner, this.activity.getResources().getInteger(R.integer.gjuha_10),
                        this.activity.getResources().getString(R.string.gjuha_10), this.activity.getResources().getBoolean(R.bool.gjuha_10));
                break;
        }
    }

    private void setSpinnerTag(Spinner spinner, int tag_1, String tag_2, boolean support_text_to_speech){
        // The keys are resource ids, as View.setTag(int, Object) requires.
        spinner.setTag(this.firstTagKey, tag_1);
        spinner.setTag(this.secondTagKey, tag_2);
        // This is a reference comparison, so only the spinner passed in as secondSpinner updates
        // the speech flag.
        if(spinner == secondSpinner){
            this.supportsTextToSpeech = support_text_to_speech;
        }
    }

    private void changeLanguage(){
        // The flag is set before changeLanguage; translateText applies it to the play card on its
        // next call.
        customTranslator.setSupportsTextToSpeech(supportsTextToSpeech);

        // tag_1 of each spinner gives source and target, and tag_2 of the second spinner gives the
        // speech locale; the int casts unbox the Integer values stored by setSpinnerTag.
        customTranslator.changeLanguage((int)this.firstSpinner.getTag(this.firstTagKey),
                (int)this.secondSpinner.getTag(this.firstTagKey),
                this.secondSpinner.getTag(this.secondTagKey).toString());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
