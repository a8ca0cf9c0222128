/*
 * Runs a picture quiz for one level. It loads the level's items from the database and shows each
 * item's drawable image with four radio-button choices. After each Continue click it shows whether
 * the picked text matches the stored answer. On each round the correct answer and three other
 * distinct answers are placed into random button slots, and each pick is kept in rightA. The
 * shared counter indexes both parallel lists and only advances when the status overlay's close
 * button is tapped; once it reaches the item count, a results dialog replaces the quiz.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fotove;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.core.content.res.ResourcesCompat;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.ProgressBarAnimation;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Model.PermesFotoveItem;
import com.melnolin.mesogjuhet.Testet.Testet_Popup;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Permes_fotove_level extends AppCompatActivity {
    /**
     * Created in getViewsById, which onCreate calls before it queries the level's items.
     */
    private MyDatabaseHelper database;
    /**
     * Items for the level; only their answer and image values are copied out in onCreate.
     */
    private List<PermesFotoveItem> list;
    /**
     * Parallel to questionList: index i holds item i's answer text, and questionList index i holds
     * item i's drawable name.
     */
    private ArrayList<String> answersList;
    private ArrayList<String> questionList;
    /**
     * One slot per item with the option text the user picked for it; slots never answered stay
     * null when handed to the results popup.
     */
    private String[] rightA;
    MethodCalled method_called;
    private RadioButton r1, r2, r3, r4;
    ImageView image, close_popup;
    TextView pergjigja_e_dhene, pergjigja_e_duhur;
    LinearLayout e_pasakte_container, e_sakte_container;
    RelativeLayout relativi_pytje_status;

    MaterialButton continueButton;
    /**
     * r1var..r4var are drawn as a shuffle of 0..3 that decides which button gets which answer;
     * nextFirst..nextThird are list indices of the three wrong answers.
     */
    int r1var, r2var, r3var, r4var, nextFirst, nextSecond, nextThird;

    private Intent getI;
    /**
     * Index of the current item in both lists; it runs from 0 up to the item count, and reaching
     * the count triggers the results dialog.
     */
    private int counter = 0;
    private AppActionBar appActionBar;
    private ReklamatPopupat reklamat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_permes_fotove_level);

        getI = getIntent();
        setUpAds();
        getViewsById();

        method_called = new MethodCalled(this);
        createArrayLists();
        // The "LEVELS" extra picks the items here and also forms the progress key used in the
        // results dialog.
        list = database.getPermesFotove(getI.getStringExtra("LEVELS"));
        for (PermesFotoveItem Item : list) {
            answersList.add(Item.getAnswer());
            questionList.add(Item.getImage());
        }

        getImageFromDrawable();
        // Sized only after the lists are filled, so there is one slot per loaded item.
        rightA = new String[answersList.size()];
        setButtonsText();
        continueButtonsListener();
        appActionBar = new AppActionBar(this, (ImageButton) findViewById(R.id.backButton), (TextView) findViewById(R.id.activityTitle), getI.getStringExtra("titleName"), reklamat, (ImageButton) findViewById(R.id.shareButton), (ImageButton) findViewById(R.id.soundButton));
        // Gives the answer popup the current item's answer; the close listener re-registers it
        // each round with the new answer.
        appActionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer), answersList.get(counter));

    }


    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void getViewsById() {
        database = new MyDatabaseHelper(this);
        image = (ImageView) findViewById(R.id.lvl3_image);
        relativi_pytje_status = findViewById(R.id.relativi_pytje_status);
        e_pasakte_container = findViewById(R.id.e_pasakte_container);
        e_sakte_container = findViewById(R.id.e_sakte_container);
        pergjigja_e_dhene = findViewById(R.id.pergjigja_e_dhene);
        pergjigja_e_duhur = findViewById(R.id.pergjigja_e_duhur);
        continueButton = findViewById(R.id.nextonclick);
        close_popup = findViewById(R.id.close_popup);
        r1 = (RadioButton) findViewById(R.id.lvl2_radio1);
        r2 = (RadioButton) findViewById(R.id.lvl2_radio2);
        r3 = (RadioButton) findViewById(R.id.lvl2_radio3);
        r4 = (RadioButton) findViewById(R.id.lvl2_radio4);

    }

    private void createArrayLists() {
        questionList = new ArrayList<>();
        answersList = new ArrayList<>();
    }

    private void getImageFromDrawable() {
        // The "@drawable/" prefix lets getIdentifier resolve a bare name with a null type argument
        // inside this app's package.
        String imageResourceName = "@drawable/" + questionList.get(0);
        int imageResource = getResources().getIdentifier(imageResourceName, null, getPackageName());
        image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResource, null));
    }

    private void setButtonsText() {
        // The first round uses a fixed layout: r2 holds the correct answer (counter is 0 here) and
        // r1, r3, r4 show answers 1 to 3, so the level needs at least four items.
        r1.setText(answersList.get(1));
        r2.setText(answersList.get(counter));
        r3.setText(answersList.get(2));
        r4.setText(answersList.get(3));
    }

    private void continueButtonsListener() {
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueButtonClick();
            }
        });
    }

    public void chechboxclick(View v) {
    }

    @Override
    public void onBackPressed() {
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


    public void getAnswer(RadioButton b) {
        // Writes into the counter slot, so it must run before the close listener increments
        // counter.
        rightA[counter] = b.getText().toString();
    }


    public void continueButtonClick() {
        // With nothing checked, only a toast appears and no state changes.
        if (r1.isChecked() || r2.isChecked() || r3.isChecked() || r4.isChecked()) {
            Random rand = new Random();
            Map<String, String> variables = new HashMap<>();
            r1var = rand.nextInt(4);
            r2var = rand.nextInt(4);
            r3var = rand.nextInt(4);
            r4var = rand.nextInt(4);
            // Redraws all four values until they are pairwise distinct, which yields a random
            // ordering of 0..3, for example 2, 0, 3, 1.
            while (r1var == r3var || r1var == r2var || r2var == r3var || r2var == r4var || r1var == r4var || r3var == r4var) {
                r1var = rand.nextInt(4);
                r2var = rand.nextInt(4);
                r3var = rand.nextInt(4);
                r4var = rand.nextInt(4);
            }
            int randomSize = questionList.size();
            nextFirst = rand.nextInt(randomSize);
            nextSecond = rand.nextInt(randomSize);
            nextThird = rand.nextInt(randomSize);

            // Once counter has reached the item count, further clicks only show a toast.
            if (counter < randomSize) {
                relativi_pytje_status.setVisibility(View.VISIBLE);
                RelativeLayout layout = findViewById(R.id.activity_third_level);
                // Brings the status overlay in front of the image and choices so it covers them.
                layout.bringChildToFront(relativi_pytje_status);
                continueButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);
                // The match is case-insensitive. On a match only the correct container is shown;
                // otherwise both are shown, with the picked text beside the correct one.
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
                // Records the pick while the radio button is still checked; the close listener
                // clears the group afterwards.
                checkRadio();
                // This listener is replaced on every Continue click. It captures rand, variables,
                // randomSize and the slot order drawn above.
                close_popup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relativi_pytje_status.setVisibility(View.GONE);
                        continueButton.setEnabled(true);
                        continueButton.setVisibility(View.VISIBLE);

                        // The next question only appears after the overlay is dismissed, because
                        // the counter advances here.
                        counter++;
                        ((RadioGroup) r1.getParent()).clearCheck();

                        // Redraws the three wrong-answer indices until they differ from each other
                        // and from the new current index; with size 5 and counter 1, the draw 3,
                        // 0, 4 is accepted. Fewer than four items leave no such triple.
                        while (nextFirst == nextSecond || nextFirst == counter || nextSecond == counter || nextThird == counter || nextThird == nextFirst || nextSecond == nextThird) {
                            nextFirst = rand.nextInt(randomSize);
                            nextSecond = rand.nextInt(randomSize);
                            nextThird = rand.nextInt(randomSize);
                        }
                        // After the last item the results dialog opens, and the listener returns
                        // without changing the image or buttons.
                        if (counter == randomSize) {
                            showPopUp(rightA);
                            return;
                        } else {
                            // Keys "ra0".."ra3" name button slots. With r1var=2, r2var=0, r3var=3,
                            // r4var=1, the key "ra2" gets the correct answer, so r3 shows it and
                            // r1 shows answersList at nextFirst.
                            variables.put("ra" + r1var, answersList.get(counter));
                            variables.put("ra" + r2var, answersList.get(nextFirst));
                            variables.put("ra" + r3var, answersList.get(nextSecond));
                            variables.put("ra" + r4var, answersList.get(nextThird));
                        }


                        // Loads the new current item's image the same way getImageFromDrawable
                        // loads the first one.
                        String imageResourceName = "@drawable/" + questionList.get(counter);
                        int imageResource = getResources().getIdentifier(imageResourceName, null, getPackageName());
                        image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), imageResource, null));

                        r1.setText(variables.get("ra" + 0));
                        r2.setText(variables.get("ra" + 1));
                        r3.setText(variables.get("ra" + 2));
                        r4.setText(variables.get("ra" + 3));
                        if (counter < questionList.size()) {
                            appActionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer), answersList.get(counter));
                        }

                    }
                });
            } else {
                method_called.show_toast(getString(R.string.nuk_ka_pytje));
            }
        } else {
            method_called.show_toast(getString(R.string.selekto_nje_opsion));
        }
    }

    public void checkRadio() {

        // At the item count nothing is recorded, since rightA has no slot at that index.
        if (counter == questionList.size()) {
        } else {
            if (r1.isChecked()) {
                getAnswer(r1);
            } else if (r2.isChecked()) {
                getAnswer(r2);
            } else if (r3.isChecked()) {
                getAnswer(r3);
            } else if (r4.isChecked()) {
                getAnswer(r4);
            }
        }

    }

    /**
     * Returns the literal text "null" when counter is past the last item or no option is checked,
     * so the comparison in continueButtonClick fails unless an answer is itself "null".
     */
    public String checkboxString() {
        if (counter == questionList.size()) {
            return "null";
        } else {
            if (r1.isChecked()) {
                return r1.getText().toString();
            } else if (r2.isChecked()) {
                return r2.getText().toString();
            } else if (r3.isChecked()) {
                return r3.getText().toString();
            } else if (r4.isChecked()) {
                return r4.getText().toString();
            }
        }
        return "null";
    }


    public void showPopUp(String[] rightA) {
        // The adapter receives the picks and the correct answers side by side, so pick i is judged
        // against answer i.
        Testet_Popup adapter = new Testet_Popup(this, rightA, answersList, null);

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_test_result);

        MaterialButton back = dialog.findViewById(R.id.back);
        MaterialButton perseri = dialog.findViewById(R.id.perseri);
        ListView answerList = dialog.findViewById(R.id.answerList);
        FrameLayout progressBar = dialog.findViewById(R.id.progressBar);
        TextView perqindja = dialog.findViewById(R.id.perqindja);

        // Non-cancelable, so the dialog can only be left through the back or perseri button.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
        answerList.setAdapter(adapter);
        // Waits 1000 ms after showing the dialog. Then it animates from 0 to getProgress()[0],
        // with getProgress()[1] passed in rezultati and the progress stored under the level key
        // plus "_permesFotov".
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] rezultati = new int[]{0, (int) adapter.getProgress()[1]};
                ProgressBarAnimation anim = new ProgressBarAnimation(getApplicationContext(), getI.getStringExtra("LEVELS") + "_permesFotov", progressBar, perqindja, rezultati);
                anim.setProgres(0, (int) adapter.getProgress()[0]);
            }
        }, 1000);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the same ad flow as onBackPressed, then calls finish again whichever branch
                // ran.
                reklamat.back_click(Permes_fotove_level.this);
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
                // After the ad flow and finish, it relaunches this activity with its own intent,
                // so the same level extras reload the items and the quiz starts again from the
                // first item.
                reklamat.back_click(Permes_fotove_level.this);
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
                startActivity(getIntent());
            }
        });
    }
}
