/*
 * Runs one multiple-choice quiz level. It loads the level's items from the database into three
 * parallel lists kept in step by index, then shows one item at a time: German text visible,
 * Albanian text hidden until requested, and four radio options. Continue grades the checked option
 * and records its text in rightA. Closing the feedback panel advances counter and refills the
 * options in a random order. After the last item a result dialog compares rightA with answersList,
 * and the back paths run the shared ad-popup check before finishing.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fjalive;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.ProgressBarAnimation;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Model.PermesFjaliveItem;
import com.melnolin.mesogjuhet.Testet.Testet_Popup;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Permes_fjalive_level extends AppCompatActivity {
    private AppActionBar appActionBar;

    private Intent getI;
    TextView questionView,questionView2;
    MaterialButton continueButton;
    private RadioButton r1,r2,r3,r4;
    MaterialButton translatebutton;
    ImageView close_popup;
    LinearLayout e_pasakte_container,e_sakte_container;
    RelativeLayout relativi_pytje_status;
    TextView pergjigja_e_dhene, pergjigja_e_duhur;
    private MyDatabaseHelper database;
    public List<PermesFjaliveItem> list;
    private ArrayList<String> gjermanisht,shqip,answersList;
    private ReklamatPopupat reklamat;
    private Animation textanimation;
    /**
     * Text the user chose for each item, indexed by counter and sized to the item count; it is
     * passed to the result popup.
     */
    private String[] rightA;

    /**
     * Index of the current item in the three parallel lists; it reaches the list size only after
     * the last item is closed.
     */
    private int counter= 0;
    /**
     * Slot positions 0 to 3 for the correct answer and the three distractors; they are redrawn on
     * each continue click until all four differ.
     */
    int r1var,r2var,r3var,r4var;
    /**
     * Random item indices whose answers serve as distractors for the next item.
     */
    int nextFirst, nextSecond, nextThird;
    MethodCalled method_called;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_permes_fjalive_level);
        getI = getIntent();
        setUpAds();
        textanimation = AnimationUtils.loadAnimation(this,R.anim.text_animation);
        method_called = new MethodCalled(this);
        createArrayLists();
        getViewsById();
        // The level key from the intent selects which rows are loaded; the same key also names the
        // stored progress in showPopUp.
        list = database.getPermesFjalive(getI.getStringExtra("LEVELS"));
        // Each item adds to all three lists in one pass, so index i refers to the same item in
        // every list.
        for (PermesFjaliveItem permesFjaliveItem :list){
            answersList.add(permesFjaliveItem.getAnswer());
            shqip.add(permesFjaliveItem.getShqip());
            gjermanisht.add(permesFjaliveItem.getGjermanisht());
        }
        // Sized after the loop, so it has exactly one slot per loaded item.
        rightA = new String[answersList.size()];
        setButtonsText();
        questionView.setText(gjermanisht.get(counter).toString());
        questionView2.setText(shqip.get(counter).toString());
        setUpContinueTranslateButtons();


        // setup action bar
        ImageButton backButton = findViewById(R.id.backButton);
        TextView activityTitle = findViewById(R.id.activityTitle);
        ImageButton shareButton = findViewById(R.id.shareButton);
        ImageButton soundButton = findViewById(R.id.soundButton);
        ImageView showAnswer = findViewById(R.id.showAnswer);
        appActionBar = new AppActionBar(this,backButton,activityTitle,getI.getStringExtra("titleName"),reklamat,shareButton,soundButton);
        // The answer reveal is bound to the first item here and re-bound after each advance in the
        // close-panel listener.
        appActionBar.setUpAnswerPopup(showAnswer,answersList.get(counter));
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void getViewsById() {
        database = new MyDatabaseHelper(this);
        r1 = findViewById(R.id.firstQuestion);
        r2 = findViewById(R.id.secondQuestion);
        r3 = findViewById(R.id.thirdQuestion);
        r4 = findViewById(R.id.fourthQuestion);
        relativi_pytje_status = findViewById(R.id.relativi_pytje_status);
        e_pasakte_container = findViewById(R.id.e_pasakte_container);
        e_sakte_container = findViewById(R.id.e_sakte_container);
        pergjigja_e_dhene = findViewById(R.id.pergjigja_e_dhene);
        pergjigja_e_duhur = findViewById(R.id.pergjigja_e_duhur);
        continueButton = findViewById(R.id.continueButton);
        close_popup = findViewById(R.id.close_popup);
        questionView = findViewById(R.id.questionView);
        questionView2 = findViewById(R.id.questionView2);
        translatebutton = findViewById(R.id.translatebutton);
    }

    private void createArrayLists() {
        gjermanisht = new ArrayList<>();
        shqip = new ArrayList<>();
        answersList = new ArrayList<>();
    }

    /**
     * Fills the first item's options by fixed indices, with the correct answer (index counter, 0)
     * on r2. It needs at least four loaded items.
     */
    private void setButtonsText() {
        r1.setText(answersList.get(1));
        r2.setText(answersList.get(counter));
        r3.setText(answersList.get(2));
        r4.setText(answersList.get(3));
    }


    private void setUpContinueTranslateButtons() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    continueButtonClick();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Reveals the hidden translation with an animation; continueButtonClick hides it again for
        // the next item.
        translatebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                questionView2.setVisibility(View.VISIBLE);
                questionView2.startAnimation(textanimation);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // If the ad helper reports both checks ready, its popup is shown and the activity stays
        // open; otherwise it finishes, resetting the helper's counter only when the first check
        // passed.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Copies the text of the given option view into rightA at the current counter, so it must run
     * before counter advances.
     */
    public void getAnswer(int id){
        TextView radiobutton = findViewById(id);
        rightA[counter]=radiobutton.getText().toString();
    }

    public void continueButtonClick() throws IOException {
        // Hides the translation so each item starts with only the German text visible.
        questionView2.setVisibility(View.INVISIBLE);

        if (r1.isChecked() || r2.isChecked() || r3.isChecked() || r4.isChecked()){
            Random rand = new Random();
            final Map<String, String> varNames = new HashMap<String, String>();
            r1var = rand.nextInt(4);
            r2var = rand.nextInt(4);
            r3var = rand.nextInt(4);
            r4var = rand.nextInt(4);
            // Redraws all four until they form a permutation of 0..3, for example 2,0,3,1; the
            // first value is the slot for the correct answer.
            while (r1var == r2var || r1var == r3var || r1var == r4var || r2var == r3var || r2var == r4var || r3var ==r4var) {
                r1var = rand.nextInt(4);
                r2var = rand.nextInt(4);
                r3var = rand.nextInt(4);
                r4var = rand.nextInt(4);
            }
            int questionCount = gjermanisht.size();
            // These first draws may repeat each other or counter; the close listener redraws them
            // before they are used.
            nextFirst = rand.nextInt(questionCount);
            nextSecond = rand.nextInt(questionCount);
            nextThird = rand.nextInt(questionCount);
            // Once counter has passed the last item, control falls through to the no-questions
            // toast instead.
            if (counter < questionCount) {
                relativi_pytje_status.setVisibility(View.VISIBLE);
                continueButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                // Compares the checked option's text with the current answer, ignoring case; an
                // unchecked group yields the literal "null" from checkboxString.
                if (checkboxString().equalsIgnoreCase(answersList.get(counter))) {
                    e_pasakte_container.setVisibility(View.GONE);
                    e_sakte_container.setVisibility(View.VISIBLE);
                    pergjigja_e_duhur.setText(answersList.get(counter));
                } else {
                    e_pasakte_container.setVisibility(View.VISIBLE);
                    e_sakte_container.setVisibility(View.VISIBLE);
                    pergjigja_e_duhur.setText(answersList.get(counter));
                    pergjigja_e_dhene.setText(checkboxString());
                }
                // Saves the choice into rightA while counter still points at the graded item.
                checkRadio();
                // A new listener is set on every click, so it captures this click's varNames, slot
                // values and distractor indices.
                close_popup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relativi_pytje_status.setVisibility(View.GONE);
                        continueButton.setEnabled(true);
                        continueButton.setVisibility(View.VISIBLE);
                        // Advancing here, after the panel is closed, makes the checks and redraws
                        // below see the next item.
                        counter++;
                        ((RadioGroup) r1.getParent()).clearCheck();
                        // Redraws until the three distractors differ from each other and from the
                        // new counter. While counter is in range this needs at least four items to
                        // end; after the last item counter is out of range, so three suffice.
                        while (nextFirst == nextSecond || nextFirst == counter || nextSecond == counter || nextThird == counter || nextThird == nextFirst || nextSecond == nextThird) {
                            nextFirst = rand.nextInt(questionCount);
                            nextSecond = rand.nextInt(questionCount);
                            nextThird = rand.nextInt(questionCount);
                        }
                        // rightA was sized from answersList, which grows in step with gjermanisht,
                        // so in practice this fires when counter reaches the item count.
                        if (counter == questionCount && questionCount == rightA.length) {
                            showPopUp(rightA);
                        } else {
                            // Keys ra0..ra3 come from the permutation, so r1 to r4 show whichever
                            // answer drew slots 0 to 3. With r1var=2 and r2var=0, the correct
                            // answer goes to r3 and nextFirst's answer to r1.
                            varNames.put("ra" + r1var, answersList.get(counter));
                            varNames.put("ra" + r2var, answersList.get(nextFirst));
                            varNames.put("ra" + r3var, answersList.get(nextSecond));
                            varNames.put("ra" + r4var, answersList.get(nextThird));
                            //ndrro pytjen aktuale
                            questionView.setText(gjermanisht.get(counter));
                            questionView2.setText(shqip.get(counter));
                            r1.setText(varNames.get("ra0"));
                            r2.setText(varNames.get("ra1"));
                            r3.setText(varNames.get("ra2"));
                            r4.setText(varNames.get("ra3"));
                        }
                        // Skips re-binding after the last item, where answersList.get(counter)
                        // would be out of range.
                        if (counter < gjermanisht.size()) {
                            appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), answersList.get(counter));
                        }
                    }
                });
                return;
            }
            method_called.show_toast(getString(R.string.nuk_ka_pytje));
        }else{
            method_called.show_toast(getString(R.string.selekto_nje_opsion));
        }

    }

    public void checkRadio(){
        // Past the last item there is no slot in rightA to write, so nothing is recorded.
        if (counter == gjermanisht.size()) {
            return;
        } else if (r1.isChecked()) {
            getAnswer(R.id.firstQuestion);
        }  else if (r2.isChecked()) {
            getAnswer(R.id.secondQuestion);
        } else if (r3.isChecked()) {
            getAnswer(R.id.thirdQuestion);
        } else if (r4.isChecked()) {
            getAnswer(R.id.fourthQuestion);
        }
    }
    /**
     * Returns the checked option's text, or the literal string "null" when nothing is checked or
     * counter is past the end.
     */
    public String checkboxString() {
        if (counter == gjermanisht.size()) {
            return "null";
        } else if (r1.isChecked()) {
            return r1.getText().toString();
        }  else if (r2.isChecked()) {
            return r2.getText().toString();
        } else if (r3.isChecked()) {
            return r3.getText().toString();
        } else if (r4.isChecked()) {
            return r4.getText().toString();
        }
        return "null";
    }

    public void chechboxclick(View v){
    }

    /**
     * Shows a full-screen result dialog whose list is filled by a Testet_Popup adapter built from
     * the chosen and correct answers. One second later it animates a progress view using two
     * values read from that adapter.
     */
    public void showPopUp(String[] right_Answers){
        final Testet_Popup adapter = new Testet_Popup(this,right_Answers,answersList,null);
        final Dialog showScorePopup = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        showScorePopup.setContentView(R.layout.popup_test_result);
        MaterialButton back =showScorePopup.findViewById(R.id.back);
        MaterialButton perseri = showScorePopup.findViewById(R.id.perseri);
        ListView listView = showScorePopup.findViewById(R.id.answerList);
        final FrameLayout layout = showScorePopup.findViewById(R.id.progressBar);
        final TextView perqindja = showScorePopup.findViewById(R.id.perqindja);
        // Not cancelable, so the dialog is dismissed only through the activity ending via its two
        // buttons.
        showScorePopup.setCancelable(false);
        Window window = showScorePopup.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur bit from the window flags and leaves the others as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        showScorePopup.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        showScorePopup.show();

        listView.setAdapter(adapter);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The target of fromTo and the value passed to setProgres come from different
                // indices of the adapter's progress array.
                int[] fromTo = {0, (int)adapter.getProgress()[1]};
                // The stored progress key joins the level extra with "_permesFjalive", so each
                // level keeps its own record.
                ProgressBarAnimation s = new ProgressBarAnimation(getApplicationContext(),getI.getStringExtra("LEVELS")+"_permesFjalive",layout,perqindja,fromTo);
                s.setProgres(0, (int)adapter.getProgress()[0]);
            }
        }, 1000);// 1sec

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                reklamat.back_click(Permes_fjalive_level.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        finish();
                    }
                } else {
                    finish();
                }
                // Runs finish even when the ad popup was shown above, so this button always closes
                // the activity.
                finish();
            }
        });
        perseri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reklamat.back_click(Permes_fjalive_level.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        finish();
                    }
                } else {
                    finish();
                }
                finish();
                // Restarts with the same intent, so the LEVELS and titleName extras load the same
                // level again from counter 0.
                startActivity(getIntent());
            }
        });
    }

}
