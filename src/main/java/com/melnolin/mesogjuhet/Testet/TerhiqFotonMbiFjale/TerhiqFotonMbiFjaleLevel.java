/*
 * Runs a drag-and-drop vocabulary quiz: a foreign word is shown, and the player drags one of three
 * picture cards onto a target container. One of the three cards matches the word. onCreate loads
 * slider entries from the database into parallel word and image lists. krijoFototDheFjalen then
 * deals each round, and the drop listener scores it, records the chosen word in rightA and
 * schedules the next round after a short delay. When counter reaches the word count, a result
 * dialog lists the answers and offers to leave or to replay from the first word.
 */
package com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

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
import java.util.Random;

public class TerhiqFotonMbiFjaleLevel extends AppCompatActivity {

    /**
     * Random source for the two wrong picture positions in each round.
     */
    private Random r = new Random();
    private ImageView foto_1,foto_2,foto_3;
    /**
     * The three cards are the drag sources and also carry the answer: each card's tag holds the
     * foreign word of the picture shown in it. esakteContainer is the only drop target.
     */
    private MaterialCardView foto1,foto2,foto3, esakteContainer;
    /**
     * Shows the current foreign word; its tag holds the same word and is what a dropped card's tag
     * is compared with.
     */
    private TextView fjala;
    private Intent extras;
    public MyDatabaseHelper database;
    /**
     * One slot per word, filled with the foreign word of whichever card was dropped for that
     * question, then handed to the result popup.
     */
    private String[] rightA;
    private MethodCalled method_called;
    private ReklamatPopupat reklamat;

    /**
     * Index of the next word to deal; it is incremented at the end of each round, so it stays one
     * ahead of the displayed word.
     */
    private int counter = 0;
    /**
     * Word count, fixed in onCreate from the foreign word list; the test ends when counter equals
     * it.
     */
    private int s = 0;

    /**
     * fjalaAmtare, fjala_huaj_array and foto_array are filled in step from the same entries, so
     * one index gives the same entry's native word, foreign word and image name.
     */
    private ArrayList<String> fjala_huaj_array, foto_array , sounds, fjalaAmtare;
    List<SliderJSON> list;
    private AppActionBar appActionBar;

    /**
     * Both are read from intent extras; they choose which database query feeds the quiz and are
     * passed on to the progress animation.
     */
    public boolean areFromSavedSlide = false;
    public boolean areAllTablesSavedSlide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_terhiq_foton_mbi_fjale);

        // Must run first, because the data query reads the intent flags and the database helper
        // that it sets up.
        setUpVariables();
        getDataFromDatabase();

        for(SliderJSON data : list){
            fjalaAmtare.add(data.getNativeW());
            fjala_huaj_array.add(data.getForeignW());
            foto_array.add(data.getImage());
        }
        // rightA is sized only after the lists are filled, so it has one slot per word.
        s = fjala_huaj_array.size();
        rightA = new String[fjala_huaj_array.size()];

        krijoFototDheFjalen();
        // The ad helper must exist before the action bar below is built with it; that bar's answer
        // popup starts with the native word of the first entry.
        loadPopUpAds();

        (appActionBar = new AppActionBar(this
                ,(ImageButton) findViewById(R.id.backButton)
                ,(TextView) findViewById(R.id.activityTitle)
                ,extras.getStringExtra("titleName")
                ,reklamat
                ,(ImageButton) findViewById(R.id.shareButton)
                ,(ImageButton) findViewById(R.id.soundButton)))
                .setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer),fjalaAmtare.get(0));
    }
    /**
     * The all-saved flag wins over the single-lesson flag; with neither set, the lesson named by
     * the FILE extra is loaded from the default tables.
     */
    public void getDataFromDatabase() {
        //if from all saved lessons
        if(areAllTablesSavedSlide) {
            list = database.getAllSavedSliderList();
        }
        //if from single saved lessons
        else if(areFromSavedSlide){
            list = database.getSavedSliderList(extras.getStringExtra("FILE"));
        }
        //if from default tables
        else {
            list = database.getSliderList(extras.getStringExtra("FILE"));
        }
    }

    private void setUpVariables() {
        extras = getIntent();
        areFromSavedSlide  = extras.getBooleanExtra("areFromSavedSlide",false);
        areAllTablesSavedSlide = extras.getBooleanExtra("areAllTablesSavedSlide",false);

        database = new MyDatabaseHelper(TerhiqFotonMbiFjaleLevel.this);
        foto_1 = findViewById(R.id.terhiq_foto_1);
        foto_2 = findViewById(R.id.terhiq_foto_2);
        foto_3 = findViewById(R.id.terhiq_foto_3);
        foto1 = findViewById(R.id.foto_1_frame);
        foto2 = findViewById(R.id.foto_2_frame);
        foto3 = findViewById(R.id.foto_3_frame);
        esakteContainer = findViewById(R.id.fjalaEsakteTerhiq);

        fjala_huaj_array = new ArrayList<>();
        foto_array = new ArrayList<>();
        sounds = new ArrayList<>();
        fjalaAmtare = new ArrayList<>();
        fjala  = (TextView) findViewById(R.id.terhiqfotonFjala);

        method_called = new MethodCalled(this);
    }

    private void loadPopUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    public void krijoFototDheFjalen(){
        // counter equals s once every word has been asked; with an empty list this is true at
        // once, so the test ends before nextInt is ever called with zero.
        if(counter == s){
            finishTest();
            return;
        }

        // pick two distinct wrong positions different from the current word, as far as the
        // number of words allows
        int place1 = r.nextInt(s);
        // The retry loop depends on s. With s of 1 the loop never runs, and all three cards show
        // the only word. With s of 2 both wrong positions must be the other index, so two cards
        // repeat it. From s of 3 up, both positions differ from counter and from each other; for
        // example, s = 3 and counter = 0 leave 1 and 2 in some order.
        int place2 = r.nextInt(s);
        while ((s > 1 && (counter == place1 || counter == place2))
                || (s > 2 && place1 == place2)){
            place1 = r.nextInt(s);
            place2 = r.nextInt(s);
        }

        fjala.setText(fjala_huaj_array.get(counter));

        ArrayList<Integer> positionet = new ArrayList<>();
        positionet.add(counter);
        positionet.add(place1);
        positionet.add(place2);
        // Shuffling the three indices puts the correct picture on a random card; each card's tag
        // and image come from the same index, so they stay matched.
        Collections.shuffle(positionet);

        foto1.setTag(fjala_huaj_array.get(positionet.get(0)));
        foto2.setTag(fjala_huaj_array.get(positionet.get(1)));
        foto3.setTag(fjala_huaj_array.get(positionet.get(2)));

        setFotoImage(foto_1,foto_array.get(positionet.get(0)));
        setFotoImage(foto_2,foto_array.get(positionet.get(1)));
        setFotoImage(foto_3,foto_array.get(positionet.get(2)));

        // Matching is by string equality of words, so two entries with the same foreign word would
        // both count as correct.
        fjala.setTag(fjala_huaj_array.get(counter));
        // Listeners are reattached every round, which also restores the touch listeners that
        // finishTest removed when a replay starts.
        setFotoListeners();
        // Incremented last, so until the next call the displayed word sits at index counter-1.
        counter++;
    }

    /**
     * Called as soon as a drop is handled, so that no further drag starts during the delay before
     * the next round.
     */
    public void disable_button() {
        foto_1.setEnabled(false);
        foto_2.setEnabled(false);
        foto_3.setEnabled(false);

        foto1.setEnabled(false);
        foto2.setEnabled(false);
        foto3.setEnabled(false);
    }
    public void enable_button() {
        foto_1.setEnabled(true);
        foto_2.setEnabled(true);
        foto_3.setEnabled(true);

        foto1.setEnabled(true);
        foto2.setEnabled(true);
        foto3.setEnabled(true);

        // Also clears the correct or incorrect background from every card for the new round.
        foto1.setBackgroundResource(R.drawable.white_bg_with_radius);
        foto2.setBackgroundResource(R.drawable.white_bg_with_radius);
        foto3.setBackgroundResource(R.drawable.white_bg_with_radius);
    }
    public void setFotoImage(ImageView foto,String string_drawable_name){
        // Resolves the entry's image name to a drawable id at run time; getIdentifier returns 0
        // when no drawable has that name.
        int res_id = getResources()
                .getIdentifier("@drawable/" + string_drawable_name,null , getPackageName());
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),res_id,null);
        foto.setImageDrawable(drawable);
    }
    public void setFotoListeners(){
        foto1.setOnTouchListener(new ChoiceTouchListener());
        foto2.setOnTouchListener(new ChoiceTouchListener());
        foto3.setOnTouchListener(new ChoiceTouchListener());

        esakteContainer.setOnDragListener(new ChoiceDragListener());
    }

    /**
     * After a wrong drop, marks the first card, checked in order foto1, foto2, foto3, whose tag
     * equals the current word.
     */
    private void findCorrectFoto(Object o) {
        if( foto1.getTag().equals(o))
            foto1.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);
        else if( foto2.getTag().equals(o))
            foto2.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);
        else if( foto3.getTag().equals(o))
            foto3.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);
    }

    private final class ChoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only a press starts a drag; the card itself is passed as local state so the drop
            // handler can read its tag, while the clip data stays empty.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }


    private class ChoiceDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    final View view = (View) event.getLocalState();
                    // On a correct drop, the card gets the correct background, the word is spoken,
                    // and the next round is dealt after 700 ms.
                    if(view.getTag().equals(fjala.getTag())){
                        view.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);

                        playCorrectSound();
                        disable_button();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                krijoFototDheFjalen();
                                // Resets the dropped card after the new round is dealt;
                                // enable_button then resets all three cards again.
                                view.setBackgroundResource(R.drawable.white_bg_with_radius);
                                enable_button();
                            }
                        }, 700);
                    }else{
                        // On a wrong drop, the dropped card is marked at once and the correct card
                        // at 200 ms, and the next round comes at 1500 ms, so both marks stay
                        // visible for over a second.
                        view.setBackgroundResource(R.drawable.aaa_pergjigja_e_pasakte);
                        disable_button();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                findCorrectFoto(fjala.getTag());
                            }
                        }, 200);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                krijoFototDheFjalen();
                                enable_button();
                            }
                        }, 1500);
                    }
                    // Runs right after the drop and before the delayed runnables, so counter-1 is
                    // still the question just answered: on the first word counter is 1, and slot 0
                    // gets the dropped card's word.
                    rightA[counter-1] = view.getTag().toString();
                    // After the last word counter equals the size, so the next native word is
                    // loaded into the answer popup only while a word remains.
                    if(counter < fjala_huaj_array.size())
                        appActionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer),fjalaAmtare.get(counter));
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                default:
                    break;
            }
            return true;
        }
    }

    private void playCorrectSound() {
        // Called during the drop, before the next round increments counter, so counter-1 is the
        // word just answered.
        method_called.textToSpeach(fjala_huaj_array.get(counter-1));
    }

    private void finishTest() {
        // A round that ends after the screen was left shows no result.
        if (isFinishing()) return;
        disable_button();
        // Removing the touch listeners stops new drags while the result dialog is open; when a
        // drop runnable leads here, its enable_button call re-enables the cards, but they cannot
        // be dragged until the listeners are reattached.
        foto1.setOnTouchListener(null);
        foto2.setOnTouchListener(null);
        foto3.setOnTouchListener(null);
        showPopUp(rightA);
    }

    public void showPopUp(String[] rightA) {

        // The popup adapter receives the recorded answers together with the foreign word list.
        Testet_Popup adapter = new Testet_Popup(TerhiqFotonMbiFjaleLevel.this, rightA, fjala_huaj_array,null);
        final Dialog dialog = new Dialog(TerhiqFotonMbiFjaleLevel.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_test_result);
        MaterialButton back = dialog.findViewById(R.id.back);
        MaterialButton perserit = dialog.findViewById(R.id.perseri);
        ListView results = dialog.findViewById(R.id.answerList);
        FrameLayout progressBar = dialog.findViewById(R.id.progressBar);
        TextView perqindja = dialog.findViewById(R.id.perqindja);

        // Not cancelable, so the back key does not close the result; only the two buttons do.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur flag and keeps the other window flags.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        results.setAdapter(adapter);

        // Waits one second after the dialog appears before starting the progress animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Element 1 of adapter.getProgress() is the end of the animated range, and element
                // 0 is the value passed to setProgres.
                int[] fromTo = new int[]{
                        0,
                        (int) adapter.getProgress()[1]
                };

                // The key joins the FILE extra with a suffix for this test type; either
                // saved-slide flag sets notSavedShare to true.
                ProgressBarAnimation anim = new ProgressBarAnimation(getApplicationContext(), extras.getStringExtra("FILE")+"_terhiqFoton", progressBar, perqindja, fromTo);
                if(areFromSavedSlide)
                    anim.notSavedShare = areFromSavedSlide;
                if(areAllTablesSavedSlide)
                    anim.notSavedShare = areAllTablesSavedSlide;
                anim.setProgres(0,(int) adapter.getProgress()[0]);
            }
        }, 1000);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // back_click runs on every press. When the ad helper is ready and popupi_gatshem
                // is true, show_popup runs instead, and the dialog and activity stay open.
                reklamat.back_click(TerhiqFotonMbiFjaleLevel.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        dialog.dismiss();
                        finish();
                    }
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        perserit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same ad gating as the back button, but instead of finishing, it
                // restarts the quiz with the same word list in the same order.
                reklamat.back_click(TerhiqFotonMbiFjaleLevel.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        dialog.dismiss();

                        counter = 0;
                        // The qualified name is needed because the method parameter rightA hides
                        // the field; a fresh array drops the answers of the finished run.
                        TerhiqFotonMbiFjaleLevel.this.rightA = new String[fjala_huaj_array.size()];

                        krijoFototDheFjalen();
                    }
                } else {
                    dialog.dismiss();

                    counter = 0;
                    TerhiqFotonMbiFjaleLevel.this.rightA = new String[fjala_huaj_array.size()];

                    krijoFototDheFjalen();
                }
            }
        });
    }

}
