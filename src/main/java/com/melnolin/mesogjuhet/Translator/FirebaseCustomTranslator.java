/*
 * Wraps an on-device Firebase ML translator and an Android TextToSpeech engine for one translation
 * screen. The constructor builds a translator from R.integer.gjuha_amtare_int to
 * R.integer.gjuha_huaj_int and starts the speech engine. changeLanguage swaps both the translator
 * and the speech locale. downloadTranslation fetches the model and records the outcome in two
 * flags, which callers poll through isDataDownloaded and dataDownloadFailed. translateText reads
 * whichever translator is current, fills the given views, stores non-blank results through
 * MyDatabaseHelper and makes the play card speak the result. The other three translate methods
 * overwrite the shared translator field with their own fixed direction, so a later translateText
 * call keeps that direction until changeLanguage runs again.
 */
package com.melnolin.mesogjuhet.Translator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Interfaces.TranslationCallback;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.AnimationHelper;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

import java.util.Locale;

public class FirebaseCustomTranslator {
    private final Context context;
    /**
     * Created once in the constructor and reused by every play click; its locale follows
     * speechLanguageTag.
     */
    private TextToSpeech text_speach;
    /**
     * Preferences file "Speed_Pitch"; the "speed" and "pitch" keys are read on each play click and
     * default to 1f.
     */
    private final SharedPreferences spead_pitch_share;
    private MyDatabaseHelper database;
    /**
     * The translator in use; reassigned by the constructor, changeLanguage and every translate
     * method except translateText, which only reads it.
     */
    private FirebaseTranslator translator;
    /**
     * Both flags start false, so callers see "still downloading" until the first download task
     * finishes; a later success clears dataFailed and a later failure clears dataDownloaded.
     */
    private boolean dataDownloaded = false;
    private boolean dataFailed = false;
    /**
     * Set by SelectListeners through setSupportsTextToSpeech; translateText reads it to dim the
     * play card to 0.5 alpha and disable it.
     */
    private boolean supportsTextToSpeech = true;
    /**
     * Holds the tag last passed to changeLanguage; while it is null, the speech init falls back to
     * R.string.emri_gjuhes_text_speach.
     */
    private String speechLanguageTag;

    public FirebaseCustomTranslator(Context context) {
        this.context = context;
        spead_pitch_share = context.getSharedPreferences("Speed_Pitch", Context.MODE_PRIVATE);
        FirebaseTranslatorOptions options = new FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(context.getResources().getInteger(R.integer.gjuha_amtare_int))
                .setTargetLanguage(context.getResources().getInteger(R.integer.gjuha_huaj_int))
                .build();
        translator = FirebaseNaturalLanguage.getInstance().getTranslator(options);
        createTextSpeech();
        database = new MyDatabaseHelper(context);
    }

    private void createTextSpeech() {
        // The init listener runs asynchronously, so it applies the locale changeLanguage last
        // chose, if any.
        text_speach = new TextToSpeech(this.context, status -> {
            if (status == TextToSpeech.SUCCESS) {
                int result = text_speach.setLanguage(new Locale(speechLanguageTag != null ? speechLanguageTag : context.getString(R.string.emri_gjuhes_text_speach)));

                if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e("TTS", "Language not supported");
                }
                else if (result == TextToSpeech.LANG_MISSING_DATA) {
                    Log.e("TTS", "Language missing data");
                }
            } else {
                Log.e("TTS", "Initialozations failed");
            }
        });
    }


    public void downloadTranslation() {
        // The download runs only under the Wi-Fi condition set here; the task finishes later, not
        // within this call.
        FirebaseModelDownloadConditions conditions = new FirebaseModelDownloadConditions.Builder().requireWifi().build();
        // Both flags are reset before the task starts, so callers see "downloading" for the new
        // pair even if an earlier download succeeded.
        dataDownloaded = false;
        dataFailed = false;
        // The flags are not tied to a particular translator, so when several downloads are
        // pending, the one that completes last decides their values.
        translator.downloadModelIfNeeded(conditions).addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        dataDownloaded = true;
                        dataFailed = false;
                    } else {
                        dataDownloaded = false;
                        dataFailed = true;
                    }
                });
    }

    public void translateTextPopup(String text) {
        FirebaseTranslatorOptions options = new FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(context.getResources().getInteger(R.integer.gjuha_huaj_int))
                .setTargetLanguage(context.getResources().getInteger(R.integer.gjuha_amtare_int))
                .build();
        translator = FirebaseNaturalLanguage.getInstance().getTranslator(options);

        // The translate call below starts at once, not after the download task completes; the
        // dialog appears only when the translate task succeeds.
        downloadTranslation();

        translator.translate(text)
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String translatedText) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.perkthyer_nga_google)
                                .setMessage(translatedText)
                                .setNegativeButton(Html.fromHtml("<font color='#000000'>" + context.getResources().getString(R.string.ok) + "</font>"), null)
                                .setIcon(context.getResources().getDrawable(R.drawable.translator_icon))
                                .show();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    public void translateTextFromForeignLanguage(String text, TranslationCallback callback) {
        FirebaseTranslatorOptions options = new FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(context.getResources().getInteger(R.integer.gjuha_huaj_int))
                .setTargetLanguage(context.getResources().getInteger(R.integer.gjuha_amtare_int))
                .build();
        translator = FirebaseNaturalLanguage.getInstance().getTranslator(options);

        downloadTranslation();

        translator.translate(text)
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String translatedText) {
                       // With a null callback the translation still runs, but its result is
                       // dropped.
                       if(callback != null){
                           callback.onTranslationComplete(translatedText);
                       }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    public void translateTextFromNativeLanguage(String text, TranslationCallback callback) {
        FirebaseTranslatorOptions options = new FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(context.getResources().getInteger(R.integer.gjuha_amtare_int))
                .setTargetLanguage(context.getResources().getInteger(R.integer.gjuha_huaj_int))
                .build();
        translator = FirebaseNaturalLanguage.getInstance().getTranslator(options);

        downloadTranslation();

        translator.translate(text)
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String translatedText) {
                        if(callback != null){
                            callback.onTranslationComplete(translatedText);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                    }
                });
    }

    public void translateText(String text, TextView translatedText_output,
                                     MaterialCardView playTextContainer,
                                     MaterialCardView translaterContainer,
                                     String selectedLanguages,
                              String language_tag) {

        // The play card state comes from the flag at call time, before the asynchronous
        // translation runs.
        if(!supportsTextToSpeech){
            playTextContainer.setAlpha(.5f);
            playTextContainer.setEnabled(false);
        }else {
            playTextContainer.setAlpha(1f);
            playTextContainer.setEnabled(true);
        }

        // Uses the translator as it is right now, which may be the direction last set by one of
        // the fixed-direction translate methods.
        translator.translate(text).addOnSuccessListener(translatedText -> {
            translatedText_output.setText(translatedText);

            // isBlank also covers empty strings, so for example "   " is shown in the output view
            // but not saved to history.
            if (translatedText != null && !translatedText.isEmpty()
                    && !translatedText.isBlank()) {

                TranslatorHistory translatorHistory = new TranslatorHistory();
                // selectedLanguages is the caller's "first - second" label, and language_tag is
                // the speech tag of the second language.
                translatorHistory.setAllData(selectedLanguages, text, translatedText, language_tag);
                database.insertTranslatedHistory(translatorHistory);
            }

            if (translaterContainer != null) {
                translaterContainer.setVisibility(View.VISIBLE);
            }


            // The listener is replaced after each successful translation, so the card speaks the
            // latest result; QUEUE_FLUSH cuts off any speech still playing.
            playTextContainer.setOnClickListener(v -> {
                translatedText_output.startAnimation(AnimationHelper.textViewAnimation(context));

                // Speed and pitch are read on every click, so changed preferences apply without
                // rebuilding the engine.
                text_speach.setSpeechRate(spead_pitch_share.getFloat("speed", 1f));
                text_speach.setPitch(spead_pitch_share.getFloat("pitch", 1f));
                text_speach.speak(translatedText, TextToSpeech.QUEUE_FLUSH, null);
            });

        }).addOnFailureListener(e -> {});
    }

    /**
     * Sets the translator pair and the speech locale together, then restarts the download so the
     * flags describe the new pair; the tag is stored so that a speech init still pending picks it
     * up.
     */
    public void changeLanguage(int first_select, int second_select, String second_language_tag) {
        FirebaseTranslatorOptions options = new FirebaseTranslatorOptions.Builder()
                .setSourceLanguage(first_select)
                .setTargetLanguage(second_select)
                .build();

        translator = FirebaseNaturalLanguage.getInstance().getTranslator(options);

        speechLanguageTag = second_language_tag;
        text_speach.setLanguage(new Locale(second_language_tag));

        downloadTranslation();
    }

    /**
     * True only after the most recently completed download task succeeded.
     */
    public boolean isDataDownloaded() {
        return dataDownloaded;
    }

    public boolean dataDownloadFailed(){
        return dataFailed;
    }

    /**
     * Takes effect on the next translateText call, not on the card's current state.
     */
    public void setSupportsTextToSpeech(boolean supportsTextToSpeech) {
        this.supportsTextToSpeech = supportsTextToSpeech;
    }
}
