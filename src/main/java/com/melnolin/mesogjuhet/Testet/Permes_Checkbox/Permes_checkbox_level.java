/*
 * Runs a multiple-choice quiz in which each question text gets three radio buttons: one holds its
 * answer and two hold answers of other questions as distractors. Questions and answers come from
 * the database for the level in the "LEVELS" extra or, when the "fjalet_amtare" extra is present,
 * straight from two string-list extras. The shared counter indexes the current question.
 * continueButtonClick checks the pick and shows a right/wrong overlay, and closing that overlay
 * records the pick in rightA, advances counter and either loads the next question or opens the
 * result dialog.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Checkbox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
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
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Model.PermesCheckboxItem;
import com.melnolin.mesogjuhet.Testet.Testet_Popup;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Permes_checkbox_level extends AppCompatActivity {

    private TextView questionView;
    private RadioButton r1, r2, r3;

    private MyDatabaseHelper database;
    private Intent getI;
    private ArrayList<String> question, answersList;
    /**
     * Answers the user picked, one slot per entry of answersList, written at index counter by
     * getAnswer.
     */
    private String[] rightA;
    /**
     * Index of the current question in both question and answersList; it grows only when the
     * feedback overlay is closed.
     */
    private int counter = 0;
    /**
     * Button positions 0 to 2 for the right answer and the two distractors of the next screen,
     * redrawn on each continue click.
     */
    int r1var, r2var, r3var;
    MethodCalled method_called;
    private AppActionBar appActionBar;
    private ReklamatPopupat reklamat;


    RelativeLayout relativi_pytje_status;
    LinearLayout e_pasakte_container, e_sakte_container;
    TextView pergjigja_e_dhene, pergjigja_e_duhur;
    MaterialButton continueButton;
    ImageView close_popup;
    List<PermesCheckboxItem> list;
    /**
     * Indices of the two distractor answers for the next question; after the close loop they
     * differ from each other and from counter.
     */
    int nextFirst;
    int nextSecond;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_permes_checkbox_level);
        this.getI = this.getIntent();
        database = new MyDatabaseHelper(this);

        reklamat = new ReklamatPopupat(Permes_checkbox_level.this);
        reklamat.startBanner();
        question = new ArrayList<>();
        answersList = new ArrayList<>();
        method_called = new MethodCalled(this);
        relativi_pytje_status = findViewById(R.id.relativi_pytje_status);
        e_pasakte_container = findViewById(R.id.e_pasakte_container);
        e_sakte_container = findViewById(R.id.e_sakte_container);
        pergjigja_e_dhene = findViewById(R.id.pergjigja_e_dhene);
        pergjigja_e_duhur = findViewById(R.id.pergjigja_e_duhur);
        continueButton = findViewById(R.id.continuebutton);
        close_popup = findViewById(R.id.close_popup);


        // Without the "fjalet_amtare" extra, both lists are built from the level's database items
        // in the same order, so question i pairs with answer i.
        if (getI.getStringArrayListExtra("fjalet_amtare") == null) {
            list = database.getPermesCheckbox(getI.getStringExtra("LEVELS"));
            for (PermesCheckboxItem item : list) {
                answersList.add(item.getAnswer());
                question.add(item.getQuestion());
            }
        } else {
            answersList = getI.getStringArrayListExtra("fjalet_amtare");
            question = getI.getStringArrayListExtra("fjalet_e_huaja");
        }
        // Sized by answersList, so the end check in the close listener (questionCount ==
        // rightA.length) passes only when both lists have the same length.
        rightA = new String[answersList.size()];
        r1 = findViewById(R.id.firstQuestion);
        r2 = findViewById(R.id.secondQuestion);
        r3 = findViewById(R.id.thirdQuestion);
        // The first screen uses a fixed order: answer 0, the right one for question 0, goes on the
        // middle button and answers 1 and 2 on the outer ones, so at least three answers are
        // needed here.
        r1.setText(answersList.get(1));
        r2.setText(answersList.get(counter));
        r3.setText(answersList.get(2));
        questionView = findViewById(R.id.questionView);
        questionView.setText(question.get(counter).toString());
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButtonClick();
            }
        });
        appActionBar = new AppActionBar(this,
                findViewById(R.id.backButton),
                findViewById(R.id.activityTitle),
                getI.getStringExtra("titleName"),
                reklamat,
                findViewById(R.id.shareButton),
                findViewById(R.id.soundButton));
        // The reveal button starts with the answer to question 0 and is re-pointed after each new
        // question.
        appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), answersList.get(0));
    }


    @Override
    public void onBackPressed() {
        // Registers the back click with the ad helper, then shows its popup if one is ready;
        // otherwise it resets the ad counter and finishes.
        reklamat.back_click(Permes_checkbox_level.this);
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
     * Copies the text of the view with the given id into rightA[counter], so it must run before
     * counter is incremented.
     */
    public void getAnswer(int id) {

        TextView myTextview = findViewById(id);
        rightA[counter] = myTextview.getText().toString();
    }

    /**
     * Grades the checked option against answersList[counter], shows the feedback overlay and hides
     * the continue button until the overlay is closed, which is where the next screen is prepared.
     */
    public void continueButtonClick() {
        if (!r1.isChecked() && !r2.isChecked() && !r3.isChecked()) {
            method_called.show_toast(getString(R.string.selekto_nje_opsion));
        } else {


            Random rand = new Random();

            // maps "ra0".."ra2" to the answer shown on each radio button
            Map<String, String> varNames = new HashMap<String, String>();

            r1var = rand.nextInt(3);
            r2var = rand.nextInt(3);
            r3var = rand.nextInt(3);


            // Rejection sampling that redraws all three values until they form a permutation of 0,
            // 1 and 2. For example r1var=2, r2var=0, r3var=1 puts the right answer on the third
            // button.
            while (r1var == r3var || r1var == r2var || r2var == r3var) {
                r1var = rand.nextInt(3);
                r2var = rand.nextInt(3);
                r3var = rand.nextInt(3);
            }
            int questionCount = question.size();

            // These first draws may still collide; the close listener fixes them after counter has
            // advanced.
            nextFirst = rand.nextInt(questionCount);
            nextSecond = rand.nextInt(questionCount);



            if (!(counter < questionCount)) {
                method_called.show_toast(getString(R.string.nuk_ka_pytje));
            } else {

                relativi_pytje_status.setVisibility(View.VISIBLE);
                continueButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);

                // The match ignores case. On a wrong pick both containers are shown, so the user
                // sees the given answer next to the right one.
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
                // Each continue click sets a new listener that replaces the old one, capturing
                // this click's rand, varNames and position values.
                close_popup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        relativi_pytje_status.setVisibility(View.GONE);
                        continueButton.setEnabled(true);
                        continueButton.setVisibility(View.VISIBLE);


                        // The pick is stored under the old counter before it advances, and the
                        // group is then cleared so no selection carries into the next question.
                        checkRadio();
                        counter++;
                        ((RadioGroup) r1.getParent()).clearCheck();
                        // Redraws until the distractors differ from each other and from the new
                        // question. With 5 questions and counter 1, nextFirst=1 forces a redraw,
                        // while 3 and 4 are accepted.
                        while (nextFirst == nextSecond || nextFirst == counter || nextSecond == counter) {
                            nextFirst = rand.nextInt(questionCount);
                            nextSecond = rand.nextInt(questionCount);
                        }

                        // After the last question counter equals questionCount, and the results
                        // dialog replaces loading another question.
                        if (counter == questionCount && questionCount == rightA.length) {
                            showPopUp(rightA);
                        } else {


                            // The keys come from the permutation, so each of "ra0" to "ra2" is
                            // written exactly once and the right answer lands on the button whose
                            // index is r1var.
                            varNames.put("ra" + r1var, answersList.get(counter));
                            varNames.put("ra" + r2var, answersList.get(nextFirst));
                            varNames.put("ra" + r3var, answersList.get(nextSecond));

                            questionView.setText(question.get(counter));
                            r1.setText(varNames.get("ra0"));
                            r2.setText(varNames.get("ra1"));
                            r3.setText(varNames.get("ra2"));


                            if (counter < question.size()) {
                                appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), answersList.get(counter));
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Skipped once counter has reached the question count, so rightA is never indexed past the
     * last question.
     */
    public void checkRadio() {
        if (!(counter == question.size())) {
            if (r1.isChecked()) {
                getAnswer(R.id.firstQuestion);
            } else if (r2.isChecked()) {
                getAnswer(R.id.secondQuestion);
            } else if (r3.isChecked()) {
                getAnswer(R.id.thirdQuestion);
            }
        }
    }
    public void chechboxclick(View view) {
    }


    /**
     * Returns the checked button's text, or the literal string "null" when nothing is checked or
     * every question is done. continueButtonClick uses it both for grading and as the shown given
     * answer.
     */
    public String checkboxString() {
        if (!(counter == question.size())) {
            if (r1.isChecked()) {
                return r1.getText().toString();
            } else if (r2.isChecked()) {
                return r2.getText().toString();
            } else if (r3.isChecked()) {
                return r3.getText().toString();
            } else {
                return "null";
            }
        } else {
            return "null";
        }
    }


    /**
     * Shows a full-screen results dialog whose list pairs the user's answers with answersList,
     * then animates the score and offers leaving or retrying.
     */
    public void showPopUp(String[] yourAnswer) {

        Testet_Popup adapter = new Testet_Popup(Permes_checkbox_level.this, yourAnswer, answersList, null);

        final Dialog mDialog = new Dialog(
                this, android.R.style.Theme_Translucent_NoTitleBar);


        mDialog.setContentView(R.layout.popup_test_result);
        MaterialButton back = (MaterialButton) mDialog.findViewById(R.id.back);
        MaterialButton perseri = (MaterialButton) mDialog.findViewById(R.id.perseri);
        ListView answerList = (ListView) mDialog.findViewById(R.id.answerList);
        FrameLayout fl = (FrameLayout) mDialog.findViewById(R.id.progressBar);
        TextView perqindja = (TextView) mDialog.findViewById(R.id.perqindja);
        mDialog.setCancelable(false);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Clearing FLAG_DIM_BEHIND leaves the activity behind undimmed; because the dialog is not
        // cancelable, only its two buttons close it.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setAttributes(params);
        mDialog.getWindow().setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mDialog.show();

        answerList.setAdapter(adapter);

        // After a one-second delay the progress animation is built with the range from 0 to the
        // adapter's second progress value, keyed by the level extra plus "_permesCheckBox", and
        // then set from 0 to its first progress value.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int a = 0, b = (int) adapter.getProgress()[1];
                int fromTo[] = {a, b};
                ProgressBarAnimation anim = new ProgressBarAnimation(getApplicationContext(), getI.getStringExtra("LEVELS") + "_permesCheckBox", fl, perqindja, fromTo);
                a = (int) adapter.getProgress()[0];
                anim.setProgres(0, a);
            }
        }, 1000);

        // Runs the same ad flow as the system back button before closing the activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reklamat.back_click(Permes_checkbox_level.this);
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
            }
        });


        perseri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reklamat.back_click(Permes_checkbox_level.this);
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
                // Restarting with the same intent reloads the same level or word lists for another
                // attempt.
                startActivity(getIntent());
            }
        });

    }
}
