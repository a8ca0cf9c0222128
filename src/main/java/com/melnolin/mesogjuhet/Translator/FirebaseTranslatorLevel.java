/*
 * Activity for free-text translation between two languages picked in spinners. onCreate wires
 * things in a fixed order: views, action bar, banner, spinner data, translator (which starts the
 * model download), spinner listeners, then the history list. The translate button or the
 * keyboard's done action calls translate. It checks FirebaseCustomTranslator's download flags and
 * either translates, storing history and refreshing the list a second later, or shows a toast.
 * Speech recognition fills the input field through onActivityResult, and the copy card puts the
 * output on the clipboard. The speech tags that SelectListeners stores on the spinners under
 * R.string.tag_2 supply the recognition language and the history tag.
 */
package com.melnolin.mesogjuhet.Translator;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.Extender;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.TranslatedActivityPopup;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class FirebaseTranslatorLevel extends AppCompatActivity {
    private MethodCalled method_called;
    private RelativeLayout translateActivityContent;
    private AudioManager volumeManager;
    private EditText translatedInput;
    private MaterialButton translateButton;
    private TextView translatedOutput;
    private MaterialCardView playText;
    private Spinner firstLanguage;
    private Spinner secondLanguage;
    private MaterialCardView copyText;
    private MaterialCardView speakButton;
    private MaterialCardView translaterContainer;
    private MaterialButton translateHistorySaved;
    private String[] languages;
    private int[] images = new int[0];
    private SpinnerAdapter spinnerAdapter;
    private ReklamatPopupat reklamat;
    TranslatedActivityPopup translatedActivity;
    private ListView listView;
    /**
     * Built when the field is initialised, with this activity as context; here it is used only to
     * check that the saved-history table has rows.
     */
    private final MyDatabaseHelper database = new MyDatabaseHelper(this);
    private FirebaseCustomTranslator customTranslator;
    private TextView infoHistory, noHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.firebase_translator);
        setUpViews();
        // reklamat here is the instance from setUpViews; loadBanner then assigns a new
        // ReklamatPopupat to the field, so the action bar keeps the earlier one.
        new AppActionBar(this, findViewById(R.id.backButton), findViewById(R.id.activityTitle),
                getString(R.string.translateButton), reklamat, findViewById(R.id.shareButton),
                findViewById(R.id.soundButton));
        loadBanner();
        // Must run before createSelectListeners, because the spinner adapter is built from
        // languages and images.
        getDropdownItems();
        // Must run before createSelectListeners, because each SelectListeners instance receives
        // customTranslator.
        setUpFirebaseTranslator();
        createSelectListeners();
        getList();
    }

    private void setUpViews(){
        method_called = new MethodCalled(this);
        reklamat = new ReklamatPopupat(this);
        translatedActivity = new TranslatedActivityPopup(this);

        volumeManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

        translatedInput = findViewById(R.id.textInputButtonTranslate);

        translateButton = findViewById(R.id.translateButtonTranslate);

        translatedOutput = findViewById(R.id.translatedTextviewTranslate);

        playText = findViewById(R.id.playTextTranslate);

        firstLanguage = findViewById(R.id.firstLanguageSelect);
        secondLanguage = findViewById(R.id.secondLanguageSelect);

        copyText = findViewById(R.id.copyTextTranslate);

        speakButton = findViewById(R.id.speakButtonTranslate);

        translaterContainer = findViewById(R.id.translaterContainer);

        // The keyboard is requested for the input as soon as the screen opens.
        method_called.requestAndShowKeyboard(translatedInput);

        translateActivityContent = findViewById(R.id.translateActivity);

        translateHistorySaved = findViewById(R.id.translateHistorySaved);

        infoHistory = findViewById(R.id.infoHistory);

        translateActivityContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hideKeyboard(v);
            }
        });

        translateHistorySaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hideKeyboard(v);

                // The same table name is used for the emptiness check and passed to hapeFaqen.
                String tableName = "translator_History_Saved";

                // With an empty table the user only gets a toast and stays on this screen.
                if (!database.tableHasData(tableName)) {
                    method_called.show_toast(getString(R.string.no_history_saved));
                    return;
                }

                // finish only marks the activity to close; the call below still runs and receives
                // this activity as an argument.
                finish();

                method_called.hapeFaqen(getString(R.string.saved_translated_word), tableName,
                        v, false, FirebaseTranslatorLevel.this, true, "");

            }
        });

        listView = findViewById(R.id.lista);
        noHistory = findViewById(R.id.noHistory);
    }

    private void loadBanner(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void getDropdownItems() {
        // catching the languages titles/names from the string array for the dropdown list
        languages = this.getResources().getStringArray(R.array.languages_array);

        // catching the flags (Images) from the string array for the dropdown list
        String[] flags = this.getResources().getStringArray(R.array.languages_flags);

        // storing the images in an integer array, so later i'll easily set the images to the dropdown list
        images = new int[flags.length];

        // the flag names are resolved to drawable ids, later they are used to set the images in the
        // dropdown list in the function createSelectListeners().
        for (int i = 0; i < flags.length; i++) {
            // getIdentifier returns 0 when no drawable has that name, so a missing flag leaves a 0
            // entry in images.
            images[i] = this.getResources().getIdentifier(flags[i], "drawable", this.getPackageName());
        }
    }

    private void setUpFirebaseTranslator() {
        customTranslator = new FirebaseCustomTranslator(this);

        // The download starts here so that translate sees the pending or finished flags rather
        // than the defaults.
        customTranslator.downloadTranslation();

        this.translateButton.setOnClickListener(view -> translate());

        this.translatedInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key from a hardware keyboard; returning true consumes
                // the action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    translate();
                    return true;
                }
                return false;
            }
        });
    }

    private void translate() {
        // Three outcomes: model ready, so translate; neither ready nor failed, so a "downloading"
        // toast; failed, so an error toast.
        if(customTranslator.isDataDownloaded()){
            // The history label is built as "first item - second item" from the spinners'
            // displayed text, and the speech tag is read from the second spinner's R.string.tag_2
            // tag.
            customTranslator.translateText(this.translatedInput.getText().toString(), translatedOutput, playText,
                    translaterContainer, this.firstLanguage.getSelectedItem().toString() + " - "
                            + this.secondLanguage.getSelectedItem().toString(), this.secondLanguage.getTag(R.string.tag_2).toString());
            // The "no history" text is hidden at once, without waiting for the asynchronous
            // insert.
            noHistory.setVisibility(View.GONE);
            // The list reads the database again after a fixed 1000 ms delay rather than when the
            // insert completes.
            Extender.executeAfterDelay(this::getList, 1000L);
        }else if(!customTranslator.isDataDownloaded() && !customTranslator.dataDownloadFailed()){
            Toast.makeText(FirebaseTranslatorLevel.this, getString(R.string.downloading_data), Toast.LENGTH_SHORT).show();
        } else if(customTranslator.dataDownloadFailed()){
            Toast.makeText(FirebaseTranslatorLevel.this, getString(R.string.downloading_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void createSelectListeners() {
        this.spinnerAdapter = new SpinnerAdapter(this, this.languages, this.images);


        // attaching the same adapter to both spinners
        this.firstLanguage.setAdapter(this.spinnerAdapter);
        this.secondLanguage.setAdapter(this.spinnerAdapter);

        // setting the default selected items in the spinner.
        this.firstLanguage.setSelection(Integer.parseInt(this.getString(R.string.first_select)));
        this.secondLanguage.setSelection(Integer.parseInt(this.getString(R.string.second_select)));

        // both spinners get a listener that reads the first and the second spinner in the same order,
        // together with the firebase translate object.
        this.firstLanguage.setOnItemSelectedListener(new SelectListeners(this, this.firstLanguage, this.secondLanguage, customTranslator));

        this.secondLanguage.setOnItemSelectedListener(new SelectListeners(this, this.firstLanguage, this.secondLanguage, customTranslator));

        // when the first input is emtpy, the translation output bar is being hidden.
        this.translatedInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {

                // Only an empty input hides and clears the output; other edits leave the previous
                // translation visible.
                if(charSequence.toString().isEmpty()) {
                    translaterContainer.setVisibility(View.GONE);
                    translatedOutput.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) { }
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
        });


        this.speakButton.setOnClickListener(v -> {
            // These strings are the RecognizerIntent action and extras; the recognition language
            // is the first spinner's speech tag.
            Intent speakIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            speakIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
            speakIntent.putExtra("android.speech.extra.LANGUAGE", firstLanguage.getTag(R.string.tag_2).toString());
            speakIntent.putExtra("android.speech.extra.PROMPT", getString(R.string.thuaj_diqka));
            try {
                // Request code 100 is matched in onActivityResult; devices without a recognizer
                // get a toast instead.
                startActivityForResult(speakIntent, 100);
            } catch(ActivityNotFoundException a) {
                method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
            }
        });

        this.copyText.setOnClickListener(v -> {
            // An empty output copies nothing and shows no toast.
            if(!translatedOutput.getText().toString().isEmpty()) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, translatedOutput.getText());
                // If the clipboard service is unavailable, the method returns without a toast.
                if (clipboard == null) {
                    return;
                }
                clipboard.setPrimaryClip(clip);
                method_called.show_toast(getString(R.string.copy_text) + " " + translatedOutput.getText());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first recognition result is used, and it replaces the input text.
        if(requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("android.speech.extra.RESULTS");
            this.translatedInput.setText("" + result.get(0));
        }
    }

    @Override
    public void onBackPressed() {
        // back_click runs first. If the ad is ready and its popup is ready, the popup is shown and
        // the screen stays open. If the ad is ready but the popup is not, the counter is reset and
        // the screen closes. Otherwise the screen just closes.
        reklamat.back_click(this);

        if(reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                this.finish();
            }
        }else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume-up is consumed only while the music stream is above 0; at 0 and for every other
        // key the default handling applies.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            if (this.volumeManager != null) {
                if(this.volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0){
                    this.volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                }
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fills listView through TranslatedActivityPopup, toggling noHistory and infoHistory; called
     * at startup and 1 s after each translation.
     */
    public void getList(){
        translatedActivity.translatedHistoryListView(listView, noHistory, infoHistory);
    }
}
