/*
 * Runs a drag-and-drop vocabulary test in which each round shows one foreign word and three
 * pictures, and the learner drags the matching picture onto the word's card. onCreate loads
 * parallel lists of words, translations, images and audio from a JSON asset. krijoFototDheFjalen
 * then builds each round and advances counter, while ChoiceDragListener judges each drop, records
 * it in rightA and schedules the next round. counter is shared by all of these and is already one
 * past the shown word while a round is on screen, which is why the drop handler and
 * playCorrectSound index with counter - 1. After the last word, finishTest opens a result dialog
 * that can restart the test or close the screen.
 */
package com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.ProgressBarAnimation;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Testet_Popup;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerhiqFotonMbiFjale extends AppCompatActivity {
    private ImageView foto_1,foto_2,foto_3;
    private MaterialCardView foto1,foto2,foto3,esakteContainer;
    private TextView fjala;
    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;
    private ArrayList<String>fjala_huaj_array,fjalaAmtare,foto_array,sounds;
    private Random r=new Random();
    private AppActionBar appActionBar;
    /**
     * Holds, for each round index, the foreign word on the card the learner dropped; it is sized
     * to the word count and rebuilt on retry so old answers do not carry over.
     */
    private String[] rightA;
    /**
     * counter is the index of the next word to show, and s is the total word count, fixed once the
     * words are loaded.
     */
    private int counter=0, s=0;
    private Method_called method_called;
    private Intent extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_terhiq_foton_mbi_fjale);
        extras=getIntent();
        setUpVariables();
        // The FILE extra names both the asset and the array inside it, so a FILE of animals reads
        // animals.json and takes its array under the key "animals".
        getAllWords(extras.getStringExtra("FILE")+".json");
        s=fjala_huaj_array.size();
        rightA=new String[fjala_huaj_array.size()];
        krijoFototDheFjalen();
        loadPopUpAds();
        // Built after loadPopUpAds because the action bar receives reklamat.
        appActionBar=new AppActionBar(TerhiqFotonMbiFjale.this,(ImageButton) findViewById(R.id.backButton),(TextView) findViewById(R.id.activityTitle),extras.getStringExtra("kategoria"),(ImageButton) findViewById(R.id.shareButton),reklamat);
        // The answer popup starts on the first word's translation, and the drop handler moves it
        // forward after each answer.
        appActionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer),fjalaAmtare.get(0));


    }

    private void setUpVariables(){
        foto_1=findViewById(R.id.terhiq_foto_1);
        foto_2=findViewById(R.id.terhiq_foto_2);
        foto_3=findViewById(R.id.terhiq_foto_3);
        foto1=findViewById(R.id.foto_1_frame);
        foto2=findViewById(R.id.foto_2_frame);
        foto3=findViewById(R.id.foto_3_frame);
        esakteContainer=findViewById(R.id.fjalaEsakteTerhiq);
        fjala_huaj_array=new ArrayList<>();
        foto_array=new ArrayList<>();
        sounds=new ArrayList<>();
        fjalaAmtare=new ArrayList<>();
        fjala=findViewById(R.id.terhiqfotonFjala);
        method_called=new Method_called(TerhiqFotonMbiFjale.this);
    }
    private void loadPopUpAds(){
        adContainerView=findViewById(R.id.adView);
        reklamat=new ReklamatPopupat(TerhiqFotonMbiFjale.this);
        reklamat.loadBanner(adContainerView);
    }

    /**
     * Reads the whole asset into one buffer sized by available(), decodes it as UTF-8, and returns
     * null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset(String json) {
        String json1 = null;
        try {
            InputStream is = getAssets().open(json);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json1 = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json1;
    }

    /**
     * Fills the four lists in parallel, one entry per JSON object, and reads all four fields
     * before adding any so the lists keep equal length. A JSONException ends the loop and keeps
     * the words read before it.
     */
    public void getAllWords(String JsonWord) {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(JsonWord));
            JSONArray wordsArray = obj.getJSONArray(extras.getStringExtra("FILE"));
            int l = wordsArray.length();
            for (int i = 0; i < l; i++) {
                JSONObject jo_inside = wordsArray.getJSONObject(i);
                String fjala_shqip =jo_inside.getString("shqip");
                String fjala_huaj =jo_inside.getString("gjermanisht");
                String foto =jo_inside.getString("image");
                String audio =jo_inside.getString("audio");
                fjalaAmtare.add(fjala_shqip);
                fjala_huaj_array.add(fjala_huaj);
                foto_array.add(foto);
                sounds.add(audio);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the next round, or ends the test once counter reaches s. The current word and two
     * random distractors are shuffled onto the three cards, and each card is tagged with its
     * word's foreign text, so a drop is judged by comparing the card's tag with the word label's
     * tag.
     */
    public void krijoFototDheFjalen(){
        if (counter == s) {
            finishTest();
        }
        else {
            // With s = 1 the loop never runs and all three cards show the only word. With s = 2
            // both distractors must be the other word, so counter 0 always gives place1 = place2 =
            // 1.
            int place1=r.nextInt(s);
            int place2=r.nextInt(s);
            // Pick two distractors that differ from the current word and from each other, as far
            // as the number of words allows
            while ((s > 1 && (counter==place1 ||counter==place2)) || (s > 2 && place1==place2)) {
                place1 = r.nextInt(s);
                place2  = r.nextInt(s);
            }
            fjala.setText(fjala_huaj_array.get(counter));
            ArrayList<Integer> list = new ArrayList<>();
            list.add(counter);
            list.add(place1);
            list.add(place2);
            Collections.shuffle(list);
            foto1.setTag(fjala_huaj_array.get(list.get(0)));
            foto2.setTag(fjala_huaj_array.get(list.get(1)));
            foto3.setTag(fjala_huaj_array.get(list.get(2)));
            setFotoImage(foto_1,foto_array.get(list.get(0)));
            setFotoImage(foto_2,foto_array.get(list.get(1)));
            setFotoImage(foto_3,foto_array.get(list.get(2)));
            fjala.setTag(fjala_huaj_array.get(counter));
            // The listeners are attached again each round and replace the previous ones on the
            // same views.
            setFotoListeners();
            // Incremented last, so for the whole round counter points one past the word on screen.
            counter++;
        }}
    /**
     * Starts a drag on touch-down and passes the touched card as the drag's local state. The
     * ClipData is empty because the drop handler reads the card's tag instead.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                        view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Disabled views get no OnTouchListener callbacks, so no new drag can start while a result is
     * shown.
     */
    public void disable_button(){
        foto_1.setEnabled(false);
        foto_2.setEnabled(false);
        foto_3.setEnabled(false);
        foto1.setEnabled(false);
        foto2.setEnabled(false);
        foto3.setEnabled(false);
    }
    /**
     * Also resets every card background, which clears the right and wrong highlights of the last
     * round.
     */
    public void enable_button(){
        foto_1.setEnabled(true);
        foto_2.setEnabled(true);
        foto_3.setEnabled(true);
        foto1.setEnabled(true);
        foto2.setEnabled(true);
        foto3.setEnabled(true);
        foto1.setBackgroundResource(R.drawable.white_bg_with_radius);
        foto2.setBackgroundResource(R.drawable.white_bg_with_radius);
        foto3.setBackgroundResource(R.drawable.white_bg_with_radius);
    }
    private class ChoiceDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {

            switch (dragEvent.getAction()) {
                case DragEvent.ACTION_DROP:

                    View v2 = (View) dragEvent.getLocalState();
                    if(v2.getTag().equals(fjala.getTag())) { //Compare both strings
                        v2.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);
                        playCorrectSound();
                        disable_button();
                        // The 700 ms delay keeps the correct highlight and the word's sound
                        // visible before the next round replaces the pictures.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                krijoFototDheFjalen();
                                v2.setBackgroundResource(R.drawable.white_bg_with_radius);
                                enable_button();

                            }
                        }, 700);
                    }
                    else
                    {
                        v2.setBackgroundResource(R.drawable.aaa_pergjigja_e_pasakte);
                        method_called.incorrectSound();
                        disable_button();
                        // At 200 ms the right card is highlighted, and at 1500 ms the next round
                        // is built, so the learner sees both highlights first.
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



                    // Runs as soon as the delays are scheduled and before the next round is built,
                    // so counter - 1 still indexes the word just answered.
                    rightA[counter-1] = v2.getTag().toString();



                    // counter is now the next word's index. After the last round it equals the
                    // list size, so the popup is left unchanged.
                    if (counter < fjala_huaj_array.size())
                        appActionBar.setUpAnswerPopup((ImageView) findViewById(R.id.showAnswer),fjalaAmtare.get(counter));
                    break;}
            return true;
        }
    }
    public void setFotoImage(ImageView img,String uri){
        // Image names from the JSON are resolved to drawable ids by name at run time.
        int imageID = getResources().getIdentifier("@drawable/" + uri, null, getPackageName());
        Drawable d = ResourcesCompat.getDrawable(getResources(), imageID, null);

        img.setImageDrawable(d);
    }
    public void setFotoListeners() {
        foto1.setOnTouchListener(new ChoiceTouchListener());
        foto2.setOnTouchListener(new ChoiceTouchListener());
        foto3.setOnTouchListener(new ChoiceTouchListener());
        esakteContainer.setOnDragListener(new ChoiceDragListener());
    }
    /**
     * Highlights the first card whose tag equals the shown word's tag.
     */
    private void findCorrectFoto(Object data){
        if(foto1.getTag().equals(data)){
            foto1.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);
        }
        else if(foto2.getTag().equals(data)){
            foto2.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);
        }
        else if(foto3.getTag().equals(data)){
            foto3.setBackgroundResource(R.drawable.aaa_pergjigja_e_sakte);
        }
    }
    private void finishTest(){
        // A round that ends after the screen was left shows no result.
        if (isFinishing()) return;
        // Clearing the touch listeners as well as disabling the cards stops any further drag once
        // the test has finished.
        disable_button();
        foto1.setOnTouchListener(null);
        foto2.setOnTouchListener(null);
        foto3.setOnTouchListener(null);
        showPopUp(rightA);
    }
    private void playCorrectSound() {
        try {
            // Uses counter - 1 because krijoFototDheFjalen has already advanced counter.
            // MediaPlayer.create returns null on failure, and any exception that follows is only
            // logged; a player that does start releases itself when playback completes.
            int obj = this.getResources().getIdentifier(sounds.get(counter - 1), "raw", this.getPackageName());
            MediaPlayer correctPlayer = MediaPlayer.create(this, obj);
            correctPlayer.start();
            correctPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPopUp(String []ans){
        // Held in a one-element final array so the delayed Runnable below can read it.
        final Testet_Popup[] adapter1 = {new Testet_Popup(TerhiqFotonMbiFjale.this, ans, fjala_huaj_array, null)};
        final Dialog dialog=new Dialog(TerhiqFotonMbiFjale.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.popup_test_result);
        MaterialButton btnPerseri,back;
        ListView list;
        FrameLayout prgBar;
        back=dialog.findViewById(R.id.back);
        btnPerseri=dialog.findViewById(R.id.perseri);
        list=dialog.findViewById(R.id.answerList);
        prgBar=dialog.findViewById(R.id.progressBar);
        TextView num_text=dialog.findViewById(R.id.perqindja);
        // Not cancelable, so the result can be left only through the two buttons.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = Gravity.CENTER;
        windowAttributes.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowAttributes);
        // -1 is MATCH_PARENT for both dimensions, so the translucent dialog covers the whole
        // window.
        dialog.getWindow().setLayout(-1, -1);
        dialog.show();
        list.setAdapter(adapter1[0]);
        // Starts the result animation one second after the dialog appears, using values from the
        // adapter and a key built from the FILE extra.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] progress=new int[2];
                progress[0]=0;
                progress[1]=(int)adapter1[0].getProgress()[1];
                ProgressBarAnimation anim = new ProgressBarAnimation(getApplicationContext(),"terhiq_foton_"+ extras.getStringExtra("FILE"), prgBar, num_text,progress);
                anim.setProgres(0,(int)adapter1[0].getProgress()[0]);
            }
        }, 1000);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                // If an interstitial is ready it is shown and the dialog stays open. Otherwise the
                // ad counter is reset when needed and the screen closes.
                reklamat.back_click(TerhiqFotonMbiFjale.this);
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
        btnPerseri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                reklamat.back_click(TerhiqFotonMbiFjale.this);
                if (reklamat.isReadyToShow()) {
                    if (reklamat.popupi_gatshem()) {
                        reklamat.show_popup();
                    } else {
                        reklamat.resetCounter();
                        dialog.dismiss();
                        // Retry starts again from the first word with a fresh answer array and
                        // reuses the lists already loaded.
                        counter = 0;
                        rightA = new String[fjala_huaj_array.size()];
                        krijoFototDheFjalen();
                    }
                } else {
                    dialog.dismiss();
                    counter = 0;
                    rightA = new String[fjala_huaj_array.size()];
                    krijoFototDheFjalen();

                }
            }
        });
    }
}
