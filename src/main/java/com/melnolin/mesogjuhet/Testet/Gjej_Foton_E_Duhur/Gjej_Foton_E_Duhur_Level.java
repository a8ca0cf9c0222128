/*
 * A picture quiz: each round shows one foreign word and four images, only one of which belongs to
 * that word's row, and the player taps an image. onCreate loads rows from the database, copies
 * them into parallel lists indexed by row, and shuffles the question order in numrat_rondom.
 * counter walks that order; start_activity builds each round, and a tap goes through checkAnswer
 * and foto_sakt, which reveal the match and then call start_activity again after a delay. Once
 * counter reaches the question count, showPopUp scores the recorded answers in a result dialog
 * with an animated progress bar.
 */
package com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.SliderJSON;
import com.melnolin.mesogjuhet.ProgressBarAnimation;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Testet_Popup;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Gjej_Foton_E_Duhur_Level extends AppCompatActivity {


    public MyDatabaseHelper database;
    /**
     * Rows from getDataFromDatabase; copied into the parallel lists below in onCreate.
     */
    List<SliderJSON> list;
    /**
     * fjalaAmtare, fjala_huaj_array and foto_array are parallel: index k holds the native word,
     * foreign word and image name of row k.
     */
    ArrayList<String> fjalaAmtare;
    ArrayList<String> fjala_huaj_array;
    /**
     * The four candidate foreign words for the current round, in the same order as
     * fotot_path_array.
     */
    ArrayList<String> fjaletgjermanisht_momental_array;
    ArrayList<String> fotot_path_array;
    /**
     * Shuffled row indices; numrat_rondom.get(counter) is the row of the current question.
     */
    ArrayList<Integer> numrat_rondom;
    /**
     * All row indices except the current one, reshuffled each round; its first three entries
     * become the distractors.
     */
    ArrayList<Integer> numrat_rondom_actual;
    /**
     * A permutation of 0..3 mapping screen slot to candidate position; candidate position 0 is
     * always the correct image.
     */
    ArrayList<Integer> numrat_rondom_4;

    TextView fjala_huaj;
    ArrayList<String> foto_array;


    ImageView foto_1;
    ImageView foto_2;
    ImageView foto_3;
    ImageView foto_4;
    MaterialCardView foto1Card;
    MaterialCardView foto2Card;
    MaterialCardView foto3Card;
    MaterialCardView foto4Card;

    TextView pytja_momentale, pytjet_total;
    MethodCalled method_called;
    /**
     * Position in numrat_rondom of the current question; equals the question count when the quiz
     * is over.
     */
    int counter = 0;
    /**
     * Runs the delayed reveal and advance steps; its pending callbacks are dropped in onDestroy.
     */
    Handler handler_second = new Handler();
    private ReklamatPopupat reklamat;
    private Bundle extras;
    private AppActionBar appActionBar;

    /**
     * The foreign word the player picked for each question, indexed by counter and handed to the
     * result popup.
     */
    private String rightA[];

    /**
     * Both flags come from the intent extras and pick the query in getDataFromDatabase.
     */
    public boolean areFromSavedSlide = false;
    public boolean areAllTablesSavedSlide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_gjej_foton_e_duhur_level);

        // getViewsById must run before getDataFromDatabase because it reads the extras and creates
        // the database helper, and createArrayLists must run before the loop fills the lists.
        setUpAds();
        getViewsById();
        createArrayLists();

        // Seed the four slot positions 0..3 once; start_activity only reshuffles them.
        numrat_rondom_4.add(0);
        numrat_rondom_4.add(1);
        numrat_rondom_4.add(2);
        numrat_rondom_4.add(3);

        getDataFromDatabase();
        for (int i = 0; i < list.size(); i++) {
            fjalaAmtare.add(list.get(i).getNativeW());
            fjala_huaj_array.add(list.get(i).getForeignW());
            foto_array.add(list.get(i).getImage());
            numrat_rondom.add(i);
        }
        // Shuffling indices rather than rows keeps the parallel lists aligned while randomising
        // question order.
        Collections.shuffle(numrat_rondom);

        pytjet_total.setText(fjala_huaj_array.size() + "");
        // One answer cell per question; each cell is filled before start_activity moves past it.
        rightA = new String[fjala_huaj_array.size()];
        start_activity();

        appActionBar = new AppActionBar(this,
                findViewById(R.id.backButton),
                findViewById(R.id.activityTitle),
                extras.getString("titleName"),
                reklamat,
                findViewById(R.id.shareButton),
                findViewById(R.id.soundButton));
        // The answer popup gets the native word of the first question; foto_sakt refreshes it for
        // each later one.
        appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), fjalaAmtare.get(numrat_rondom.get(counter)));
    }

    public void getDataFromDatabase() {
        // The all-tables flag is checked first, so it wins when both flags are set; with neither
        // set, rows load by the "FILE" extra.
        if (areAllTablesSavedSlide) {
            list = database.getAllSavedSliderList();
        } else if (areFromSavedSlide) {
            list = database.getSavedSliderList(extras.getString("FILE"));
        } else {
            list = database.getSliderList(extras.getString("FILE"));
        }
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void getViewsById() {
        extras = getIntent().getExtras();

        areFromSavedSlide = extras.getBoolean("areFromSavedSlide", false);
        areAllTablesSavedSlide = extras.getBoolean("areAllTablesSavedSlide", false);

        database = new MyDatabaseHelper(this);


        fjala_huaj = findViewById(R.id.fjala_huaj);
        foto_1 = findViewById(R.id.foto_1);
        foto_2 = findViewById(R.id.foto_2);
        foto_3 = findViewById(R.id.foto_3);
        foto_4 = findViewById(R.id.foto_4);
        foto1Card = findViewById(R.id.foto1Card);
        foto2Card = findViewById(R.id.foto2Card);
        foto3Card = findViewById(R.id.foto3Card);
        foto4Card = findViewById(R.id.foto4Card);

        pytja_momentale = findViewById(R.id.pytja_momentale);
        pytjet_total = findViewById(R.id.pytjet_total);
    }

    private void createArrayLists() {
        method_called = new MethodCalled(this);
        fjala_huaj_array = new ArrayList<>();
        foto_array = new ArrayList<>();
        numrat_rondom = new ArrayList<>();
        numrat_rondom_actual = new ArrayList<>();
        fotot_path_array = new ArrayList<>();
        fjaletgjermanisht_momental_array = new ArrayList<>();
        numrat_rondom_4 = new ArrayList<>();
        fjalaAmtare = new ArrayList<>();
    }

    /**
     * The per-round lists are cleared before the end check, so they are empty once the quiz is
     * finished.
     */
    public void start_activity() {
        numrat_rondom_actual.clear();
        fotot_path_array.clear();
        fjaletgjermanisht_momental_array.clear();
        // When every question has been answered, the images are disabled and the results shown
        // instead of a new round.
        if (counter == fjala_huaj_array.size()) {
            foto_1.setEnabled(false);
            foto_2.setEnabled(false);
            foto_3.setEnabled(false);
            foto_4.setEnabled(false);
            showPopUp(rightA);
            return;
        }
        pytja_momentale.setText((counter + 1) + "");
        // Reset all cards to the neutral look, since the previous round may have marked some as
        // right or wrong.
        foto1Card.setBackgroundResource(R.drawable.test_buttons_white);
        foto2Card.setBackgroundResource(R.drawable.test_buttons_white);
        foto3Card.setBackgroundResource(R.drawable.test_buttons_white);
        foto4Card.setBackgroundResource(R.drawable.test_buttons_white);
        foto1Card.setCardBackgroundColor(getResources().getColor(R.color.background_color));
        foto2Card.setCardBackgroundColor(getResources().getColor(R.color.background_color));
        foto3Card.setCardBackgroundColor(getResources().getColor(R.color.background_color));
        foto4Card.setCardBackgroundColor(getResources().getColor(R.color.background_color));
        fjala_huaj.setText(fjala_huaj_array.get(numrat_rondom.get(counter)));

        // Example: with order [3,0,4,1,2] and counter 1, the current row is 0 and
        // numrat_rondom_actual becomes a shuffle of [3,4,1,2]. At least four rows are needed here,
        // or get(2) below goes out of range.
        for (int i = 0; i < numrat_rondom.size(); i++) {
            if (i != counter) {
                numrat_rondom_actual.add(numrat_rondom.get(i));
            }
        }
        Collections.shuffle(numrat_rondom_actual);
        // The correct image is always added first, so it sits at candidate position 0 until
        // numrat_rondom_4 scatters the slots.
        fotot_path_array.add(foto_array.get(numrat_rondom.get(counter)));
        fotot_path_array.add(foto_array.get(numrat_rondom_actual.get(0)));
        fotot_path_array.add(foto_array.get(numrat_rondom_actual.get(1)));
        fotot_path_array.add(foto_array.get(numrat_rondom_actual.get(2)));

        fjaletgjermanisht_momental_array.add(fjala_huaj_array.get(numrat_rondom.get(counter)));
        fjaletgjermanisht_momental_array.add(fjala_huaj_array.get(numrat_rondom_actual.get(0)));
        fjaletgjermanisht_momental_array.add(fjala_huaj_array.get(numrat_rondom_actual.get(1)));
        fjaletgjermanisht_momental_array.add(fjala_huaj_array.get(numrat_rondom_actual.get(2)));
        // Example: if numrat_rondom_4 becomes [2,0,3,1], foto_1 shows candidate 2 (a distractor)
        // and foto_2 shows candidate 0 (the correct image).
        Collections.shuffle(numrat_rondom_4);


        // The image name is resolved to a drawable by resource name, and the same name is stored
        // as the view's tag so foto_sakt can compare it later.
        foto_1.setImageResource(getResources().getIdentifier(fotot_path_array.get(numrat_rondom_4.get(0)), "drawable", getPackageName()));
        foto_1.setTag(fotot_path_array.get(numrat_rondom_4.get(0)));

        foto_2.setImageResource(getResources().getIdentifier(fotot_path_array.get(numrat_rondom_4.get(1)), "drawable", getPackageName()));
        foto_2.setTag(fotot_path_array.get(numrat_rondom_4.get(1)));

        foto_3.setImageResource(getResources().getIdentifier(fotot_path_array.get(numrat_rondom_4.get(2)), "drawable", getPackageName()));
        foto_3.setTag(fotot_path_array.get(numrat_rondom_4.get(2)));

        foto_4.setImageResource(getResources().getIdentifier(fotot_path_array.get(numrat_rondom_4.get(3)), "drawable", getPackageName()));
        foto_4.setTag(fotot_path_array.get(numrat_rondom_4.get(3)));


        // Listeners are set again every round, replacing the previous ones so they use this
        // round's slot mapping. Each records its slot's word, marks its own card wrong if its
        // image name differs from the correct one, then starts the reveal.
        foto_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(fjaletgjermanisht_momental_array.get(numrat_rondom_4.get(0)));
                // Comparison is by image name, case-insensitive, so a distractor from another row
                // with the same image name counts as correct.
                if (!fotot_path_array.get(numrat_rondom_4.get(0)).equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto1Card.setBackgroundResource(R.drawable.pergjigja_e_pasakte_bg);
                }
                foto_sakt(foto_1, foto_2, foto_3, foto_4);
            }
        });

        foto_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(fjaletgjermanisht_momental_array.get(numrat_rondom_4.get(1)));
                if (!fotot_path_array.get(numrat_rondom_4.get(1)).equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto2Card.setBackgroundResource(R.drawable.pergjigja_e_pasakte_bg);
                }
                foto_sakt(foto_1, foto_2, foto_3, foto_4);
            }
        });

        foto_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(fjaletgjermanisht_momental_array.get(numrat_rondom_4.get(2)));
                if (!fotot_path_array.get(numrat_rondom_4.get(2)).equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto3Card.setBackgroundResource(R.drawable.pergjigja_e_pasakte_bg);
                }
                foto_sakt(foto_1, foto_2, foto_3, foto_4);
            }
        });

        foto_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(fjaletgjermanisht_momental_array.get(numrat_rondom_4.get(3)));
                if (!fotot_path_array.get(numrat_rondom_4.get(3)).equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto4Card.setBackgroundResource(R.drawable.pergjigja_e_pasakte_bg);
                }
                foto_sakt(foto_1, foto_2, foto_3, foto_4);
            }
        });
    }

    /**
     * Stores the pick at the current question; foto_sakt disables the images at once, so there is
     * one pick per question.
     */
    public void checkAnswer(String answer) {
        rightA[counter] = answer;
    }

    /**
     * The parameters are the same four views as the fields; they are final so the runnables can
     * read their tags.
     */
    public void foto_sakt(final ImageView foto1, final ImageView foto2, final ImageView foto3, final ImageView foto4) {
        // Disabling immediately blocks further taps during the 2 second wait, which would
        // otherwise record more answers or start extra advances.
        foto_1.setEnabled(false);
        foto_2.setEnabled(false);
        foto_3.setEnabled(false);
        foto_4.setEnabled(false);
        // After 300 ms the card holding the correct image is marked, whatever was tapped, and the
        // foreign word is spoken.
        handler_second.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (foto1.getTag().toString().equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto1Card.setBackgroundResource(R.drawable.pergjigja_e_sakte_bg);
                }
                if (foto2.getTag().toString().equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto2Card.setBackgroundResource(R.drawable.pergjigja_e_sakte_bg);
                }
                if (foto3.getTag().toString().equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto3Card.setBackgroundResource(R.drawable.pergjigja_e_sakte_bg);
                }
                if (foto4.getTag().toString().equalsIgnoreCase(foto_array.get(numrat_rondom.get(counter)))) {
                    foto4Card.setBackgroundResource(R.drawable.pergjigja_e_sakte_bg);
                }
                method_called.textToSpeach(fjala_huaj_array.get(numrat_rondom.get(counter)));
            }
        }, 300);
        // After 2000 ms counter moves on and the next round is built, or the results dialog is
        // shown when the last question is done.
        handler_second.postDelayed(new Runnable() {
            @Override
            public void run() {
                counter++;
                start_activity();
                foto_1.setEnabled(true);
                foto_2.setEnabled(true);
                foto_3.setEnabled(true);
                foto_4.setEnabled(true);
                // This guard is needed because counter equals the question count after the last
                // answer, and get(counter) would then go out of range.
                if (counter < fjala_huaj_array.size()) {
                    appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), fjalaAmtare.get(numrat_rondom.get(counter)));
                }
            }
        }, 2000);
    }

    @Override
    public void onBackPressed() {
        // The back click is passed to the ad helper first; the activity stays open only when an ad
        // popup is shown, and otherwise it finishes.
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

    @Override
    protected void onDestroy() {
        // Drops pending reveal and advance callbacks so they cannot touch views or counter after
        // the activity is gone.
        handler_second.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void showPopUp(String r[]) {

        // Foreign words are gathered in question order, so entry i lines up with r[i], the answer
        // given to question i.
        ArrayList<String> fjalaAmtareTemp = new ArrayList<>();

        for (int i = 0; i < numrat_rondom.size(); i++) {
            fjalaAmtareTemp.add(fjala_huaj_array.get(numrat_rondom.get(i)));
        }

        // The adapter receives both the picked and the expected words; its getProgress values
        // drive the progress animation below.
        final Testet_Popup adapter = new Testet_Popup(this, r, fjalaAmtareTemp, null);

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_test_result);

        MaterialButton continueButton = dialog.findViewById(R.id.back);
        MaterialButton buttonPerseri = dialog.findViewById(R.id.perseri);
        ListView listView = dialog.findViewById(R.id.answerList);
        FrameLayout progressBar = dialog.findViewById(R.id.progressBar);
        TextView progressNumber = dialog.findViewById(R.id.perqindja);

        // The result dialog can only be left through its two buttons.
        dialog.setCancelable(false);
        // here we set the horizontal and vertical Gravity of the Window
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(layoutParams);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);


        dialog.show();

        listView.setAdapter(adapter);

        // The animation starts one second after the dialog is shown. Its key is the "FILE" extra
        // with "_gjejFoton" appended, and getProgress()[1] is its target percent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int fromPercent = 0;
                int toPercent = (int) adapter.getProgress()[1];

                ProgressBarAnimation progressBarAnimation = new ProgressBarAnimation(getApplicationContext(), extras.getString("FILE") + "_gjejFoton", progressBar, progressNumber, new int[]{fromPercent, toPercent});
                // notSavedShare is set to true when either saved-list flag is set and otherwise
                // keeps its default.
                if (areFromSavedSlide) {
                    progressBarAnimation.notSavedShare = areFromSavedSlide;
                }
                if(areAllTablesSavedSlide){
                    progressBarAnimation.notSavedShare = areAllTablesSavedSlide;
                }
                progressBarAnimation.setProgres(0, (int) adapter.getProgress()[0]);

            }
        }, 1000);

        // Continue runs the same ad check as the back button, then finishes the activity in every
        // branch.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reklamat.back_click(Gjej_Foton_E_Duhur_Level.this);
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
        // Again runs the ad check, then relaunches this activity with the same intent, so the quiz
        // starts over with a new shuffle of the same rows.
        buttonPerseri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reklamat.back_click(Gjej_Foton_E_Duhur_Level.this);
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
