/*
 * Translates typed or dictated text between two languages picked from flag spinners, using
 * FirebaseCustomTranslator once its language data has downloaded. onCreate runs the setup steps in
 * a fixed order, and createSelectListeners must come last because it hands the language names,
 * flag images and translator built by the earlier steps to SpinnerAdapter and SelectListeners.
 * Speech results return through onActivityResult under request code 100 and fill the input field.
 * Back presses go through the ReklamatPopupat checks before the activity finishes.
 */
package com.melnolin.mesogjuhet.Translator;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class FirebaseTranslator extends AppCompatActivity {
    private MaterialCardView translateButton, playText, speakButton, copyText;
    private EditText inputText;
    private TextView translatedText;
    private FirebaseCustomTranslator customTranslator;
    private Spinner firstLanguage, secondLanguage;

    private String[] languages;
    private int[] images = new int[0];

    private SpinnerAdapter adapter;

    private Method_called method_called;

    private LinearLayout adContainerView;
    private ReklamatPopupat reklamat;

    @SuppressLint("QueryPermissionsNeeded")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firebase_translator);


        TextView acitivtyTitle = findViewById(R.id.activityTitle);
        ImageButton backButton = findViewById(R.id.backButton);
        ImageButton shareButton = findViewById(R.id.shareButton);
        AppActionBar appActionBar = new AppActionBar(this, backButton, acitivtyTitle, getString(R.string.translateButton), shareButton, reklamat);

        setUpViews();
        loadBanner();
        getDropdownItems();
        setUpFirebaseTranslator();
        createSelectListeners();
    }

    private void setUpViews() {
        method_called = new Method_called(this);
        reklamat = new ReklamatPopupat(this);

        inputText = findViewById(R.id.textInputButtonTranslate);
        translateButton = findViewById(R.id.translateButtonTranslate);
        translatedText = findViewById(R.id.translatedTextviewTranslate);
        playText = findViewById(R.id.playTextTranslate);
        firstLanguage = findViewById(R.id.firstLanguageSelect);
        secondLanguage = findViewById(R.id.secondLanguageSelect);
        copyText = findViewById(R.id.copyTextTranslate);
        speakButton = findViewById(R.id.speakButtonTranslate);

    }

    private void loadBanner() {
        adContainerView = findViewById(R.id.adView);
        // This instance replaces the one created in setUpViews, so it is the one that
        // onBackPressed later uses.
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }

    private void getDropdownItems() {
        //Set up spinners
        languages = getResources().getStringArray(R.array.languages_array);
        String flags[] = getResources().getStringArray(R.array.languages_flags);


        // Each flag name becomes a drawable resource ID at the same index, and getIdentifier
        // yields 0 for a name with no matching drawable.
        images = new int[flags.length];
        for (int i = 0; i < flags.length; i++) {
            images[i] = getResources().getIdentifier(flags[i], "drawable", getPackageName());
        }
    }

    private void setUpFirebaseTranslator() {
        //Download translation
        customTranslator = new FirebaseCustomTranslator(this);
        // The download starts at creation, so the data can be ready by the first tap, and the
        // click handler below checks its state on every tap.
        customTranslator.downloadTranslation();

        //Click listener that translates once the translation data is downloaded
        translateButton.setOnClickListener(view -> {

                // There are three cases: when the data is downloaded, the result goes to
                // translatedText and playText; while it is neither downloaded nor failed, a
                // downloading toast shows; after a failure, an error toast shows.
                if (customTranslator.isDataDownloaded()) {
                    customTranslator.translateText(inputText.getText().toString(), translatedText, playText, null);
                } else if (!customTranslator.isDataDownloaded() && !customTranslator.dataDownloadFailed()) {
                    Toast.makeText(FirebaseTranslator.this, getString(R.string.downloading_data), Toast.LENGTH_SHORT).show();
                } else if (customTranslator.dataDownloadFailed()) {
                    Toast.makeText(FirebaseTranslator.this, getString(R.string.downloading_error), Toast.LENGTH_SHORT).show();
                }

           // The keyboard is hidden in every case, including when no translation happens.
           method_called.hideKeyboard(this);
        });
    }

    private void createSelectListeners() {
        //Set up spinner adapter
        adapter = new SpinnerAdapter(FirebaseTranslator.this, languages, images);


        //Set up spinners and language preselect
        firstLanguage.setAdapter(adapter);
        secondLanguage.setAdapter(adapter);
        // The preset positions are stored as string resources and parsed here, and parseInt throws
        // NumberFormatException if one is not numeric.
        firstLanguage.setSelection(Integer.parseInt(getString(R.string.first_select))); //Pre selected language1
        secondLanguage.setSelection(Integer.parseInt(getString(R.string.second_select))); //Pre selected language2

        // Each spinner gets its own SelectListeners that receives both spinners and the
        // translator, so a change on either side has both selections at hand.
        firstLanguage.setOnItemSelectedListener(new SelectListeners(FirebaseTranslator.this, firstLanguage, secondLanguage, customTranslator));
        secondLanguage.setOnItemSelectedListener(new SelectListeners(FirebaseTranslator.this, firstLanguage, secondLanguage, customTranslator));

        //Clear the translation when the input text is emptied
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Only a fully emptied field clears the output, so editing non-empty text keeps
                // the old translation until the next tap.
                if (s.toString().isEmpty()) {
                    translatedText.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Speak button click listener
        speakButton.setOnClickListener(view -> {

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The recognition language is read from a tag stored on the first spinner under key
            // R.string.tag_2, so dictation follows the source language.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, firstLanguage.getTag(R.string.tag_2).toString());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.thuaj_diqka));
            try {
                // Request code 100 must match the check in onActivityResult, and
                // ActivityNotFoundException means no speech recognizer can handle the intent.
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException a) {
                method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
            }

        });

        //Copy button click listener
        copyText.setOnClickListener(view -> {
            // An empty translation copies nothing and shows no toast.
            if (!translatedText.getText().toString().isEmpty()) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData colipData = ClipData.newPlainText(null, translatedText.getText());
                // If the clipboard service is unavailable, the tap is ignored silently.
                if (myClipboard == null)
                    return;
                myClipboard.setPrimaryClip(colipData);
                method_called.show_toast(getString(R.string.copy_text) + " " + translatedText.getText());
            }
        });
    }

    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only for request code 100 with RESULT_OK and non-null data, so
        // cancelled or failed dictation leaves the input unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // The first entry in EXTRA_RESULTS is the recognizer's most likely match, and because
            // the new text is non-empty, the text watcher keeps the current translation.
            inputText.setText("" + result.get(0));
        }
    }

    @Override
    public void onBackPressed()
    {
        // The sound and back_click run on every back press, before any decision about finishing.
        method_called.playSound();
        reklamat.back_click(this);

        // The activity stays open only when the ad is ready and popupi_gatshem returns true, in
        // which case the popup shows. If the ad is ready but popupi_gatshem is false, the counter
        // resets and the activity finishes. If the ad is not ready, it finishes without a reset.
        if(reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }
}
