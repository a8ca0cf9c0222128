/*
 * Runs a spoken pronunciation quiz. It loads three parallel word lists, either from intent extras
 * or from a JSON asset named by the LEVEL extra. It then shows a random foreign word, with its
 * translation unless the level is alfabeti, and can play that word's audio. It also hands the
 * microphone to the platform speech recognizer. The field i is the one index shared by the
 * question, answer and audio lists, and indexeperdorur records every index already shown so
 * questions do not repeat. onCreate must create the lists, fill them and only then draw the first
 * index.
 */
package com.melnolin.mesogjuhet.Testet.Text_Speech;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestSpeech extends AppCompatActivity {

    Intent getI;
    Method_called method_called;
    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;

    private TextView question, answer, resultText;
    private MaterialButton next;
    private ImageView speakButton, sound;
    Random rand;
    int i;

    //animations
    private Animation animation, textanimation;

    /**
     * Static, so they are shared by every instance; createArrayLists replaces them on each
     * onCreate. Entry k of each list belongs to the same item, and alfabeti levels leave alb_words
     * empty.
     */
    public static ArrayList<String> ger_words, alb_words, audioFiles;
    /**
     * Indices already shown in this session; nextQuestion draws only indices not in it.
     */
    private ArrayList<Integer> indexeperdorur;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_testspeach_level);
        getI = getIntent();
        setUpAds();
        createAnimations();
        method_called = new Method_called(this);
        getViewsById();
        createArrayLists();
        handler = new Handler();
        // Must run after createArrayLists and before the first draw, because nextInt needs a
        // positive bound and so a non-empty ger_words.
        checkIfFromPhrases();

        rand = new Random();
        i = rand.nextInt(ger_words.size());
        indexeperdorur.add(i);
        // Alfabeti assets carry no Albanian text, so reading alb_words here would index an empty
        // list.
        if(!(getI.getStringExtra("LEVEL").equalsIgnoreCase("alfabeti")))
            answer.setText(alb_words.get(i));
        question.setText(ger_words.get(i));
        buttonsListeners();

        //AppActionBar
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        TextView activityTitle = (TextView) findViewById(R.id.activityTitle);
        ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
        new AppActionBar
                (
                        this, backButton, activityTitle,
                        getI.getStringExtra("kategoria"), shareButton, reklamat
                );
    }

    private void setUpAds() {
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }

    private void createAnimations() {
        animation = AnimationUtils.loadAnimation(this, R.anim.animation);
        textanimation = AnimationUtils.loadAnimation(this, R.anim.text_animation);
    }

    private void getViewsById() {
        question = findViewById(R.id.question);
        answer = findViewById(R.id.answer);
        resultText = findViewById(R.id.result);
        speakButton = findViewById(R.id.speak_btn);
        next = findViewById(R.id.next_btn);
        sound = findViewById(R.id.sound);
    }

    private void createArrayLists() {
        alb_words = new ArrayList<>();
        ger_words = new ArrayList<>();
        audioFiles = new ArrayList<>();
        indexeperdorur = new ArrayList<>();
    }

    /**
     * When the phrase extras are present, they replace the freshly created lists wholesale.
     * Otherwise the LEVEL string is used as the asset base name, for example "numrat" becomes
     * numrat.json.
     */
    private void checkIfFromPhrases() {
        if (getI.getStringArrayListExtra("fjalet_amtare") == null)
            getWords(getI.getStringExtra("LEVEL"));
        else {
            alb_words = getI.getStringArrayListExtra("fjalet_amtare");
            ger_words = getI.getStringArrayListExtra("fjalet_e_huaja");
            audioFiles = (getI.getStringArrayListExtra("emrat_sound"));
        }
    }

    private void buttonsListeners() {
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                promptSpeechInput();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                nextQuestion();
            }
        });
        sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                question.startAnimation(textanimation);
                makeSound();
            }
        });
    }

    /**
     * Back goes through the ad helper first. If a popup is ready it is shown instead of finishing
     * here; otherwise the activity finishes, after resetting the helper's counter when an ad was
     * due but no popup was ready.
     */
    @Override
    public void onBackPressed() {
        method_called.playSound();
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {//nese eshte gati reklama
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
     * The clamp keeps i inside the list, so with 10 words an i of 10 becomes 9. The audio name is
     * looked up as a raw resource of this package. The completion listener frees the player once
     * playback ends, and any exception from start is only printed.
     */
    private void makeSound() {
        if (i == ger_words.size())
            i = ger_words.size() - 1;
        method_called.rrite_volumin();
        MediaPlayer mp = MediaPlayer.create(
                this,
                getResources().getIdentifier(audioFiles.get(i), "raw", getPackageName())
        );
        try {
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void nextQuestion() {
        // This size check keeps the while loop below from spinning forever when all indices are
        // used; i is drawn only inside it, so the sound keeps to the question shown.
        if (indexeperdorur.size() < ger_words.size()) {
            i = rand.nextInt(ger_words.size());
            while (indexeperdorur.contains(i))
                i = rand.nextInt(ger_words.size());
            if (!(getI.getStringExtra("LEVEL").equalsIgnoreCase("alfabeti")))
                answer.setText(alb_words.get(i));
            question.setText(ger_words.get(i));
            // Clearing matters because onActivityResult compares whatever text resultText holds
            // against the question.
            resultText.setText("");
            resultText.setVisibility(View.INVISIBLE);
            indexeperdorur.add(i);
        } else {//nese indexet u perdoruan te gjitha
            method_called.showPopup();
            method_called.show_toast(getString(R.string.nuk_ka_pytje));
        }
    }


    /**
     * Request code 100 is the only one onActivityResult reacts to. The recognition language comes
     * from a string resource, and a device without a recognizer gets a toast instead of a crash.
     */
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getString(R.string.emri_gjuhes_text_speach));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.thuaj_diqka));

        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> result;
        // Only a successful code-100 result updates resultText. The comparison below runs on every
        // call, using whatever text is currently shown.
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && null != data) {
                    result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    resultText.setText(result.get(0));
                    resultText.setVisibility(View.VISIBLE);
                    resultText.startAnimation(textanimation);
                }
                break;
            }
        }
        String nountxt = resultText.getText().toString();
        String korrektesiteteksti = question.getText().toString();
        // At most one trailing mark among . ? ! - is dropped before comparing. For example, "Guten
        // Morgen!" becomes "Guten Morgen", which matches a recognized "guten morgen" regardless of
        // case.
        String t = question.getText().toString().substring(question.getText().toString().length() - 1);
        if (!(t.equalsIgnoreCase(".") || t.equalsIgnoreCase("?") || t.equalsIgnoreCase("!") || t.equalsIgnoreCase("-")))
            korrektesiteteksti = question.getText().toString();
        else
            korrektesiteteksti = question.getText().toString().substring(0, question.getText().toString().length() - 1);

        // A match turns the result green; anything else uses the title color.
        if (nountxt.equalsIgnoreCase(korrektesiteteksti))
            resultText.setTextColor(Color.parseColor("#35D073"));
        else
            resultText.setTextColor(getResources().getColor(R.color.titleColor));
    }


    /**
     * Reads the whole asset with a single read sized by available(), decodes it as UTF-8, and
     * returns null when opening or reading fails.
     */
    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            InputStream is = getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * The root JSON object must hold an array under the same key as the file's base name. Alfabeti
     * entries need shkronja and audio, while other levels need shqip, gjermanisht and audio. On a
     * JSONException the error is printed, and any entries appended before it stay in the lists.
     * The loop variable i shadows the field i.
     */
    public void getWords(String fileName) {
        try {
            if (getI.getStringExtra("LEVEL").equalsIgnoreCase("alfabeti")) {
                JSONObject obj = new JSONObject(loadJSONFromAsset(fileName + ".json"));
                JSONArray alfabeti = obj.getJSONArray(fileName);
                for (int i = 0; i < alfabeti.length(); i++) {
                    JSONObject alfa = alfabeti.getJSONObject(i);
                    String shkronja = alfa.getString("shkronja");
                    String audio = alfa.getString("audio");

                    ger_words.add(shkronja);
                    audioFiles.add(audio);
                }
            } else {
                JSONObject obj = new JSONObject(loadJSONFromAsset(fileName + ".json"));
                JSONArray fjalet = obj.getJSONArray(fileName);
                for (int i = 0; i < fjalet.length(); i++) {
                    JSONObject fjala = fjalet.getJSONObject(i);
                    String shqip = fjala.getString("shqip");
                    String gjermanisht = fjala.getString("gjermanisht");
                    String audio = fjala.getString("audio");

                    alb_words.add(shqip);
                    ger_words.add(gjermanisht);
                    audioFiles.add(audio);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
