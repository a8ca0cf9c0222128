package com.melnolin.mesogjuhet.PraktikoTeLexuarit;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;

/**
 * Shows one paragraph as tappable sentences and reads them aloud, either one tapped sentence at a
 * time or all in order while auto-play is on.
 */
public class PraktikoTeLexuarit_level extends AppCompatActivity {

    // Declaration variables
    ReklamatPopupat reklamat;
    private Intent intent;
    String paragrafi = "";
    ImageButton backButton;
    String tregimiTitle = "";
    TextView titulliTregimit;
    TextView paragrafiTextView;
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
    ImageButton playButtonImageButton, translateButton;
    String file; // Fajlli qe do te lexohet/degjohet
    MethodCalled method_called;
    int pauseButton, playButton, stopButton, translateImage, translateNonImage;
    /**
     * Index of the next sentence auto-play will read; only stopSoundButton sets it back to zero,
     * so pausing and resuming continues from here.
     */
    private int currentSentenceIndex = 0;
    public boolean playAllListAutomatic = false, translateText = false;
    private Animation animation;
    private AudioManager volumeManager;
    String[] paragrafSentences;
    private Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_praktiko_te_lexuarit); // Referimi me layout-in lista_praktiko_te_lexuarit.xml
        intent = getIntent();
        setUpAds(); // Metoda qe siguron qe adset te jene online dhe te funksionojne tek pajisja
        getViewsById();
        appActionBar();
        createBackButton();
        // Must run after getViewsById, because it writes into titulliTregimit and builds the spans
        // on paragrafiTextView.
        getIntentData(); // Metoda qe siguron qe te gjithe te dhenat te merren nga intenti nga klasa para
        getResourcesIds(); // Metoda e cila ti gjeh id-te e imazheve/drawables
    }

    private void getViewsById(){
        volumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        method_called = new MethodCalled(this); // Referim me klasen MethodCalled
        backButton = findViewById(R.id.backButton);
        paragrafiTextView = findViewById(R.id.paragrafiText);
        titulliTregimit = findViewById(R.id.titulliTregimit);
        playButtonImageButton = findViewById(R.id.playButton);
        translateButton = findViewById(R.id.translateButton);
        animation = AnimationUtils.loadAnimation(this,R.anim.play_animation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only volume-up is handled here; every other key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeManager != null) {
                // Get the current volume level
                int volume = volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                // If the volume is zero, let the system handle the key
                if (volume == 0) {
                    // At zero volume the key goes to the system instead of being raised here.
                    return super.onKeyDown(keyCode, event);
                } else {
                    // Increase the volume
                    volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner(); // Metoda qe ben initialize banneret, d.m.th qe bene qe banner adset te shfaqen tek pajisja
    }

    private void appActionBar() {
        new AppActionBar(this, new ImageButton(this), (TextView) findViewById(R.id.activityTitle),
                intent.getStringExtra("titulli"), reklamat, (ImageButton) findViewById(R.id.shareButton), (ImageButton) findViewById(R.id.soundButton));
    }

    private void createBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); // Kjo metod eshte e nevojshme ne rastin kur perdoruesi klikon ikonen e kthimit, metoda perdoret per te mbyllur aktivitetin
            }
        });
    }

    private void getIntentData() {
        intent = getIntent();
        file = this.intent.getStringExtra("fajlli");
        paragrafi = this.intent.getStringExtra("paragrafi");
        tregimiTitle = this.intent.getStringExtra("tregimiTitle");
        titulliTregimit.setText(tregimiTitle);
        splitText();
        isTTSSpeaking();
    }

    private void getResourcesIds(){
        pauseButton = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
        playButton = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
        stopButton = getResources().getIdentifier("@drawable/stop_button", null, getPackageName());
        translateImage = getResources().getIdentifier("@drawable/translator_icon", null, getPackageName());
        translateNonImage = getResources().getIdentifier("@drawable/translator_reverse", null, getPackageName());
    }

    @Override
    public void onBackPressed() {
        // Metoda qe kontrollon butonin back te pajisjes kur perdoruesi deshiron te kthehet me prapa
        method_called.getTextToSpeach().stop(); // Metod per ndalimin e leximit
        method_called.getTextToSpeach().shutdown(); // Metode per mbylljen e objektit textToSpeach
        reklamat.back_click(this);
        // With the popup ready the activity stays open behind it; otherwise the counter is reset
        // and the activity closes.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        h.removeCallbacksAndMessages(null);
        // The engine may already have been shut down by onBackPressed, so stop and shutdown can
        // run a second time here.
        if (method_called.getTextToSpeach() != null) {
            method_called.getTextToSpeach().stop();
            method_called.getTextToSpeach().shutdown();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //Clean up objects
        if (method_called.getTextToSpeach() != null) {
            method_called.getTextToSpeach().stop();
        }
    }

    // Metode ndihmese per leximin linjave te textit
    public void splitText() {
        // Splitting on "." drops the periods, and trailing empty pieces are discarded by
        // String.split; ".\n" is appended back after each piece.
        paragrafSentences = paragrafi.split("\\."); //Metode qe ndan paragrafin ne nencojsha duke kontrolluar simbolin perkatese mbaruese te fjalise
        for (String sentence : paragrafSentences) {
            // Each sentence keeps the fixed range it had when it was appended, e.g. "Hi. Yo" gives
            // "Hi" at 0-2 and " Yo" at 4-7, since ".\n" takes two characters.
            final int start = spannableStringBuilder.length();
            final int end = start + sentence.length();
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping a sentence turns auto-play off, so the repeating check does not
                    // start the next sentence over this one.
                    playAllListAutomatic = false;
                    playButtonImageButton.setImageResource(playButton);

                    // Remove existing background color spans
                    resetBackgroundColor(spannableStringBuilder);

                    // Add a new background color span
                    BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.foreignClickinList));
                    spannableStringBuilder.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The text is trimmed before it is read, while the highlight still covers the
                    // untrimmed range, leading space included.
                    String originalSentence = sentence.trim();
                    if (translateText) {
                        // If the translation switch is active, also show the translation popup
                        method_called.translateTextPopup(originalSentence);
                    }

                    method_called.checkVolumeLevel();
                    method_called.textToSpeach(originalSentence); // Metod per marrjen e leximit te tekstit nga klasa MetodCalled
                    paragrafiTextView.setText(spannableStringBuilder);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            spannableStringBuilder.append(sentence);
            spannableStringBuilder.append(".\n");
            // The span is set after appending, so its range lies inside text that already exists.
            spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        paragrafiTextView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would not respond to taps.
        paragrafiTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void resetBackgroundColor(SpannableStringBuilder spannableStringBuilder) {
        // Iterate through existing spans and remove background color spans
        BackgroundColorSpan[] backgroundColorSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan span : backgroundColorSpans) {
            spannableStringBuilder.removeSpan(span);
        }
    }

    // Reads the next sentence and highlights it
    private void startTextToSpeech() {
        // Once every sentence is read nothing happens, and auto-play stays on until it is stopped
        // or paused.
        if (currentSentenceIndex < paragrafSentences.length) {
            String sentence = paragrafSentences[currentSentenceIndex].trim();
            method_called.textToSpeach(sentence);

            // Remove existing background color spans
            resetBackgroundColor(spannableStringBuilder);

            // Add a new background color span
            BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.foreignClickinList));
            // The highlight uses the first match of the trimmed text, so a sentence that repeats
            // earlier text marks the earlier copy.
            int start = spannableStringBuilder.toString().indexOf(sentence);
            int end = start + sentence.length();
            spannableStringBuilder.setSpan(backgroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            paragrafiTextView.setText(spannableStringBuilder);

            currentSentenceIndex++;
        }
    }


    public void translateButtonOnClick(View v) {
        v.startAnimation(animation);
        if (translateText) {
            // If translation is active, switch it off and show the non-active image

            translateText = false;
            translateButton.setImageResource(translateNonImage);
        } else {
            translateText = true;
            translateButton.setImageResource(translateImage);
        }

    }

    public void playFullTextButton(View v) {
        v.startAnimation(animation);
        // Current speech is stopped first, so isSpeaking below reads false right after the stop.
        method_called.getTextToSpeach().stop();
        if (!playAllListAutomatic) {
            if(!method_called.getTextToSpeach().isSpeaking()) {
                if (method_called.getTextToSpeach() != null) {
                    playAllListAutomatic = true;
                    playButtonImageButton.setImageResource(pauseButton);
                }
            }
        } else {
            playAllListAutomatic = false;
            playButtonImageButton.setImageResource(playButton);
        }
    }

    public void stopSoundButton(View v){
        resetBackgroundColor(spannableStringBuilder);
        v.startAnimation(animation);
        // Resetting to zero makes the next auto-play start from the first sentence.
        currentSentenceIndex = 0;
        playAllListAutomatic = false;
        playButtonImageButton.setImageResource(playButton);
        if(method_called.getTextToSpeach().isSpeaking() || method_called.getTextToSpeach() != null) {
            method_called.getTextToSpeach().stop();
        }
    }

    public void isTTSSpeaking(){
        h = new Handler();
        // Auto-play moves on at most once per 1500 ms check, so there is a gap of up to that long
        // between sentences.
        int delay = 1500; //milliseconds

        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!method_called.getTextToSpeach().isSpeaking() && playAllListAutomatic){
                    startTextToSpeech();
                }
                // The runnable posts itself again every time, so the check keeps running for as
                // long as the Handler holds it.
                h.postDelayed(this, delay);
            }
        }, delay);
    }
}
