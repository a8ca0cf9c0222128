/*
 * Runs a sentence-building quiz: each question shows a native-language sentence, speaks the
 * foreign sentence aloud, and asks the user to tap its words in order. The words are drawn from a
 * shuffled pool that also holds the words of one other foreign sentence. Sentences come from two
 * string lists in the launching Intent or, when those are absent, from the database phrase list
 * named by an extra. onCreate loads the data, shuffles a list of indices that fixes the question
 * order, then draws hidden underlined slots for the correct words and clickable buttons for the
 * pool. Each correct tap reveals the next slot and hides its button. Once every slot is filled,
 * next_question clears and redraws both containers for the following index, and after the last one
 * it shows a popup instead.
 */
package com.melnolin.mesogjuhet.Testet.Formulo_Fjalin;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FormuloFjalin_level extends AppCompatActivity {

    RelativeLayout relativi_kryesor;
    private Intent getI;
    private String titulli;
    private TextView fjalia;
    private String[] fjalaEsakteEndare, kompletFjalia;
    private RelativeLayout fjaliaEkrijuar, fjaliteContainer;
    /**
     * width is the usable row width in pixels from getWidth; px only holds the last result of
     * convertToDp.
     */
    private int px, width;
    private Animation showButtonAnim, hideButtonAnim, animation;
    /**
     * Only the size of this list is used: it counts the correct words placed so far in the current
     * question, which is also the index of the next slot to fill.
     */
    private ArrayList<Integer> fjaletEklikuara;
    /**
     * Slot views of the current answer in sentence order, rebuilt from the answer container's
     * children each time the slots are drawn.
     */
    private ArrayList<View> teGjithaFjaletEsakta;
    /**
     * Running pen position for the row layout in krijoButonat; both must be set to 0 before each
     * container is drawn, or the words continue where the previous drawing stopped.
     */
    private int leftM = 0, topM = 0;
    MethodCalled method_called;
    List<PhrasesJSON> list;
    private ArrayList<String> array_fjalet_shqip, array_fjalet_gjermanisht;
    private MyDatabaseHelper database;
    /**
     * Holds the phrase indices 0..n-1; shuffled once in onCreate so that count_fjala_pozicioni
     * walks through the phrases in random order.
     */
    private ArrayList<Integer> array_rondom_number;
    /**
     * Position in array_rondom_number of the current question, not a phrase index itself.
     */
    int count_fjala_pozicioni = 0;
    private CardView audioButton_cont;
    private AppActionBar appActionBar;
    MediaPlayer sound_click;
    private ReklamatPopupat reklamat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_formulo_fjalin_level);

        getI = getIntent();

        setUpAds();
        getViewsById();

        titulli = getI.getStringExtra("titleName");

        createArrayLists();
        checkIfFromPhrases();

        method_called = new MethodCalled(this);


        fjaletEklikuara = new ArrayList<Integer>();
        teGjithaFjaletEsakta = new ArrayList<View>();

        width = getWidth();


        createAnimations();


        // Must run before shuffleArrays, which reads the first entry to pick the first question.
        Collections.shuffle(array_rondom_number);

        // Builds the word arrays and draws the answer slots while leftM and topM still hold their
        // initial 0; the reset below then starts the pool buttons at the top-left of their own
        // container.
        shuffleArrays();

        leftM = 0;
        topM = 0;

        krijoButonat(false);

        // Speaks the first sentence once on start; later sentences are spoken by next_question.
        method_called.textToSpeach(array_fjalet_gjermanisht.get(array_rondom_number.get(count_fjala_pozicioni)));

        audioListener();


        appActionBar = new AppActionBar(this, findViewById(R.id.backButton), findViewById(R.id.activityTitle), getI.getStringExtra("titleName"), reklamat, findViewById(R.id.shareButton), findViewById(R.id.soundButton));
        // The answer popup receives the current correct sentence, and next_question refreshes it
        // for each new question.
        appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), array_fjalet_gjermanisht.get(array_rondom_number.get(count_fjala_pozicioni)));

    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(FormuloFjalin_level.this);
        reklamat.startBanner();
    }

    private void getViewsById() {
        // Created here because checkIfFromPhrases, called after this, reads the phrase list
        // through it.
        database = new MyDatabaseHelper(this);

        fjaliaEkrijuar = findViewById(R.id.fjaliaQeDoTeKrijohet);
        fjaliteContainer = findViewById(R.id.wordsContainer);

        relativi_kryesor = findViewById(R.id.relativi_kryesor);

        fjalia = findViewById(R.id.fjalia);
    }

    private void createArrayLists() {
        array_fjalet_shqip = new ArrayList<String>();
        array_fjalet_gjermanisht = new ArrayList<String>();
        array_rondom_number = new ArrayList<>();
    }

    private void checkIfFromPhrases() {

        ArrayList<String> tGjithaFjaletNderruara = getI.getStringArrayListExtra("fjalet_amtare");
        if (tGjithaFjaletNderruara == null) {
            // No word lists were passed, so questions are taken from the phrases category
            list = database.getPhrasesList(getI.getStringExtra("fajlli"));

            for (int i = 0; i < list.size(); i++) {
                array_fjalet_shqip.add(list.get(i).getNativeW());
                array_fjalet_gjermanisht.add(list.get(i).getForeignW());
                array_rondom_number.add(i);
            }
        } else {
            // The Intent lists replace the empty ones; indices are generated from the native
            // list's size but also used on the foreign list.
            array_fjalet_shqip = tGjithaFjaletNderruara;
            array_fjalet_gjermanisht = getI.getStringArrayListExtra("fjalet_e_huaja");
            titulli = getI.getStringExtra("kategoria");

            for (int i = 0; i < array_fjalet_shqip.size(); i++) {
                array_rondom_number.add(i);
            }
        }
    }

    private void audioListener() {
        audioButton_cont = findViewById(R.id.audioButton_cont);

        audioButton_cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(animation);

                // Reads count_fjala_pozicioni at click time, so it always replays the sentence of
                // the question now on screen.
                method_called.textToSpeach(array_fjalet_gjermanisht.get(array_rondom_number.get(count_fjala_pozicioni)));
            }
        });
    }

    private void createAnimations() {
        showButtonAnim = AnimationUtils.loadAnimation(this, R.anim.show_buttonanim);
        hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_buttonanim);

        animation = AnimationUtils.loadAnimation(this, R.anim.animation);
    }

    private void shuffleArrays() {
        // Splitting on single spaces gives one slot per word, so "Ich bin hier" becomes three
        // slots.
        fjalaEsakteEndare = array_fjalet_gjermanisht.get(array_rondom_number.get(count_fjala_pozicioni)).split(" ");
        // The distractor index comes from fjal_rondom applied to the raw phrase index, so it is
        // never the current phrase but can be any other, including one already asked.
        String fjaliRandom[] = array_fjalet_gjermanisht.get(fjal_rondom(array_rondom_number.get(count_fjala_pozicioni))).split(" ");

        List<String> listaEPergjithshme = new ArrayList<String>();
        Collections.addAll(listaEPergjithshme, fjalaEsakteEndare);
        Collections.addAll(listaEPergjithshme, fjaliRandom);

        // Mixes correct and distractor words so that their order gives no hint; with a three-word
        // answer and a three-word distractor, the pool has six buttons.
        Collections.shuffle(listaEPergjithshme);

        kompletFjalia = listaEPergjithshme.toArray(new String[listaEPergjithshme.size()]);

        fjalia.setText(array_fjalet_shqip.get(array_rondom_number.get(count_fjala_pozicioni)));

        krijoButonat(true);

    }

    public int fjal_rondom(int fjala_esakte) {
        Random rand = new Random();
        int nr = 0;

        // Picks a distractor phrase index different from the current one; nextInt(size) yields
        // 0..size-1, so any other phrase can be chosen as a distractor. Needs at least two
        // phrases, since a single phrase would loop forever.
        nr = rand.nextInt(array_fjalet_gjermanisht.size());

        while (fjala_esakte == nr) {
            nr = rand.nextInt(array_fjalet_gjermanisht.size());
        }

        return nr;
    }

    public int getWidth() {
        // Screen width in pixels minus 10dp
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels - convertToDp(10);
    }

    public int convertToDp(int pixels) {
        // Convert dp to actual screen pixels for dynamic width generation
        px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * With final_answer true, draws one underlined slot per correct word into the answer container
     * and records them in teGjithaFjaletEsakta. With false, draws one clickable button per pool
     * word into the bottom container. Both flow left to right from the current leftM and topM and
     * wrap to a new row when a word no longer fits, so callers reset those fields first.
     */
    public void krijoButonat(boolean final_answer) {

        int n = 0;
        int margin = convertToDp(5);
        int lundrimi = 0;

        if (final_answer) {
            n = fjalaEsakteEndare.length;
            lundrimi = R.drawable.undeline_bottom;

        } else {
            n = kompletFjalia.length;
            lundrimi = R.drawable.test_buttons;
        }

        //Creating dynamic textviews from word array;
        for (int i = 0; i < n; i++) {
            // Setting up parameters for TEXTVIEW
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView shkronja = new TextView(this);

            if (final_answer) {
                shkronja.setText(fjalaEsakteEndare[i]);
            } else {
                shkronja.setText(kompletFjalia[i]);
                shkronja.setTextColor(Color.BLACK);
            }

            // Horizontal padding is twice the 5dp margin and vertical padding three times it.
            shkronja.setPadding(margin + margin, margin + margin + margin, margin + margin, margin + margin + margin);
            shkronja.setTextSize(16);
            shkronja.setGravity(Gravity.CENTER);
            shkronja.isClickable();
            shkronja.setBackgroundResource(lundrimi);
            // measure(0, 0) asks for the natural size with no limits, so the width is known before
            // the view is attached and can decide the wrap below.
            shkronja.measure(0, 0);       //must call measure!
            int buttonWidth = shkronja.getMeasuredWidth();  //get width

            // check if more buttons can be added in that row
            if ((width - convertToDp(20) - leftM) <= buttonWidth) {
                leftM = 0;
                topM += shkronja.getMeasuredHeight() + convertToDp(10);
            }
            // Elements created one by one so need to add 5(margin) each time
            layoutParams.leftMargin = leftM;
            layoutParams.topMargin = topM;

            shkronja.setLayoutParams(layoutParams);
            // Slots sit edge to edge so the underlines form one line, while pool buttons keep a
            // 5dp gap.
            if (final_answer) {
                leftM += buttonWidth;
            } else {
                leftM += buttonWidth + margin;
            }


            if (final_answer) {
                // Transparent text keeps each slot as wide as its word while hiding it; a correct
                // tap turns it black to reveal it.
                shkronja.setTextColor(Color.TRANSPARENT);
                fjaliaEkrijuar.addView(shkronja);

            } else {
                fjaliteContainer.addView(shkronja);

            }

            // OnClick function to all words
            if (!final_answer) {
                shkronja.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        TextView shkronjaEklikuar = (TextView) view;

                        // All slots are already filled, which is the case during the 500 ms before
                        // next_question runs, so any further tap is treated as wrong and flashes
                        // red for 700 ms.
                        if (fjaletEklikuara.size() == teGjithaFjaletEsakta.size()) {
                            shkronjaEklikuar.setBackgroundResource(R.drawable.pergjigja_e_pasakte_bg);
                            shkronjaEklikuar.setTextColor(Color.WHITE);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shkronjaEklikuar.setBackgroundResource(R.drawable.test_buttons);
                                    shkronjaEklikuar.setTextColor(Color.BLACK);
                                }
                            }, 700);
                            return;
                        }

                        // Both branches below end with break, so only the first pass runs. The
                        // loop just selects the expected slot: slot 0 when nothing is placed yet,
                        // otherwise slot number fjaletEklikuara.size().
                        for (int color_all = 0; color_all < teGjithaFjaletEsakta.size(); color_all++) {

                            TextView shkronja = (TextView) teGjithaFjaletEsakta.get(color_all);


                            if (color_all == 0 && fjaletEklikuara.size() == 0) {

                                // Words are matched by text, so a distractor button whose text
                                // equals the expected word also counts as correct.
                                if (shkronjaEklikuar.getText().equals(shkronja.getText())) {
                                    shkronja.setTextColor(Color.BLACK);
                                    shkronjaEklikuar.setTextColor(Color.WHITE);
                                    shkronjaEklikuar.setVisibility(View.INVISIBLE);

                                    shkronja.startAnimation(showButtonAnim);
                                    shkronjaEklikuar.startAnimation(hideButtonAnim);
                                    fjaletEklikuara.add(color_all);

                                    // A one-word sentence is complete after this single tap, which
                                    // the later branch would not detect.
                                    if (teGjithaFjaletEsakta.size() == 1) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                next_question();
                                            }
                                        }, 500);
                                    }
                                } else {
                                    shkronjaEklikuar.setBackgroundResource(R.drawable.pergjigja_e_pasakte_bg);
                                    shkronjaEklikuar.setTextColor(Color.WHITE);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            shkronjaEklikuar.setBackgroundResource(R.drawable.test_buttons);
                                            shkronjaEklikuar.setTextColor(Color.BLACK);
                                        }
                                    }, 700);
                                }
                                break;
                            } else if (fjaletEklikuara.size() > 0) {

                                // Example: for "Ich bin hier" with "Ich" placed, the size is 1, so
                                // the expected slot is "bin"; tapping "hier" goes to the red flash
                                // instead.
                                shkronja = (TextView) teGjithaFjaletEsakta.get(fjaletEklikuara.size());

                                if (shkronjaEklikuar.getText().equals(shkronja.getText())) {
                                    shkronja.setTextColor(Color.BLACK);
                                    shkronjaEklikuar.setTextColor(Color.WHITE);

                                    shkronja.startAnimation(showButtonAnim);
                                    shkronjaEklikuar.startAnimation(hideButtonAnim);
                                    shkronjaEklikuar.setVisibility(View.INVISIBLE);
                                    fjaletEklikuara.add(color_all);

                                    // The last slot is filled, so the next question is built 500
                                    // ms later; taps in between are caught by the full-answer
                                    // check above.
                                    if (fjaletEklikuara.size() == teGjithaFjaletEsakta.size()) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                next_question();
                                            }
                                        }, 500);
                                    }

                                } else {
                                    shkronjaEklikuar.setBackgroundResource(R.drawable.pergjigja_e_pasakte_bg);
                                    shkronjaEklikuar.setTextColor(Color.WHITE);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            shkronjaEklikuar.setBackgroundResource(R.drawable.test_buttons);
                                            shkronjaEklikuar.setTextColor(Color.BLACK);
                                        }
                                    }, 700);
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }
        if (final_answer) {
            // A fresh list replaces the one from the previous question before the new slots are
            // collected.
            teGjithaFjaletEsakta = new ArrayList<View>();

            for (int i = 0; i < fjalaEsakteEndare.length; i++) {
                // Relies on the container's first children being the slots just drawn, in order;
                // next_question empties the container before redrawing, so earlier slots cannot be
                // picked up.
                teGjithaFjaletEsakta.add(fjaliaEkrijuar.getChildAt(i));
            }
        }
    }

    /**
     * Advances to the next question. When the position passes the end of the foreign list, it
     * shows the popup and leaves the last question on screen. Otherwise it repeats the word-array
     * setup of shuffleArrays, but draws the slots and the pool itself, resetting the pen position
     * before each.
     */
    public void next_question() {

        count_fjala_pozicioni++;
        if (array_fjalet_gjermanisht.size() <= count_fjala_pozicioni) {
            method_called.showPopup();
            return;
        }

        // Clear top correct answer bar
        fjaliaEkrijuar.removeAllViews();

        // Clear bottom container of word buttons
        fjaliteContainer.removeAllViews();

        teGjithaFjaletEsakta.clear();
        // Must be emptied so that the first tap of the new question is compared with slot 0.
        fjaletEklikuara.clear();

        fjalaEsakteEndare = array_fjalet_gjermanisht.get(array_rondom_number.get(count_fjala_pozicioni)).split(" ");
        String fjaliRandom[] = array_fjalet_gjermanisht.get(fjal_rondom(array_rondom_number.get(count_fjala_pozicioni))).split(" ");

        List<String> listaEPergjithshme = new ArrayList<String>();
        Collections.addAll(listaEPergjithshme, fjalaEsakteEndare);
        Collections.addAll(listaEPergjithshme, fjaliRandom);

        Collections.shuffle(listaEPergjithshme);

        kompletFjalia = listaEPergjithshme.toArray(new String[listaEPergjithshme.size()]);

        fjalia.setText(array_fjalet_shqip.get(array_rondom_number.get(count_fjala_pozicioni)));

        // The slots start at the top-left of the answer container.
        leftM = 0;
        topM = 0;

        krijoButonat(true);

        // Resets again because drawing the slots moved the pen; without this, the pool buttons
        // would continue from where the last slot ended.
        leftM = 0;
        topM = 0;

        krijoButonat(false);

        // Speaks the new sentence right after it is drawn, as onCreate does for the first one.
        method_called.textToSpeach(array_fjalet_gjermanisht.get(array_rondom_number.get(count_fjala_pozicioni)));

        if (count_fjala_pozicioni < array_fjalet_shqip.size()) {
            appActionBar.setUpAnswerPopup(findViewById(R.id.showAnswer), array_fjalet_gjermanisht.get(array_rondom_number.get(count_fjala_pozicioni)));
        }
    }

    @Override
    public void onBackPressed() {
        // reklamat is told about the back press first. The activity then finishes unless reklamat
        // is ready and popupi_gatshem returns true, in which case show_popup is called and the
        // activity stays open.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) reklamat.show_popup();
            else {
                // When reklamat is ready but popupi_gatshem returns false, its counter is reset
                // before the activity finishes.
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }
}
