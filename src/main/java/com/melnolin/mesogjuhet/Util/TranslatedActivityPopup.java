/*
 * Shows a translation dialog over an activity. The constructor builds the dialog, wires its
 * controls and picks the starting direction from a stored preference, and showTranslatorDialog
 * opens it and loads the history list. The direction lives in shared state: the fields
 * nativeLanguage, foreignLanguage and textToSoundSRC, the translator's language pair and
 * methodCalled.speechLanguage. The constructor and both flag taps rewrite all of these together.
 * The translate button and the keyboard's Enter both go through translateButtonFunction, and the
 * history adapter keeps an in-memory list of saved pairs in step with the
 * "translator_History_Saved" table as each row's star is toggled.
 */
package com.melnolin.mesogjuhet.Util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Translator.FirebaseCustomTranslator;
import com.melnolin.mesogjuhet.Translator.TranslatorHistory;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * One instance owns one Dialog, created in the constructor and reused on every
 * showTranslatorDialog call, so listeners are attached once and the direction chosen last stays in
 * effect between showings.
 */
public class TranslatedActivityPopup {

    //Unique variables
    private Activity activity;
    private MethodCalled methodCalled;
    private MyDatabaseHelper database;
    /**
     * Preferences file "notifications", read once in the constructor for the "LanguagePrefername"
     * flag that sets the starting direction.
     */
    private SharedPreferences sharedPreferencesIsPreferedNativeLanguage;
    /**
     * True means native to foreign (arrow unrotated, native flag dimmed); false means foreign to
     * native. The constructor overwrites this default with the stored preference, and the flag
     * taps change the UI and fields directly without updating this value.
     */
    boolean isTranslatedFromNativeLanguage = true;
    /**
     * Drawable ids for the filled and empty star on history rows. getIdentifier returns 0 when a
     * name is not found.
     */
    int saveOn, saveOff;

    //Pametrat per shfaqen e dialog-it
    final Dialog dialog;
    RelativeLayout translateTextContainer;
    MaterialCardView translateCloseButton;
    TextView translatedText;
    MaterialCardView translatedBox;
    MaterialCardView translatePlayText;
    MaterialCardView translateNativeW;
    MaterialCardView translateForeignW;
    ImageView translateArrow;
    MaterialCardView translateCopyText;
    ImageView translateNativePhoto;
    ImageView translateForeignPhoto;
    TextView translateNoHistory;
    ListView translateListView;
    MaterialButton translateHistorySaved;
    MaterialButton translateButton;
    TextView infoHistory;
    EditText translateTextInput;

    /**
     * Created and told to start downloading its data in the constructor. translateButtonFunction
     * checks isDataDownloaded and dataDownloadFailed before every translation, because the
     * download may still be running when the user taps.
     */
    final FirebaseCustomTranslator customTranslator;

    //Gjuhet perkthyese variablat
    String nativeLanguage;
    /**
     * Together with nativeLanguage this forms the "source - target" label passed with each
     * translation. In the reverse direction the two fields hold swapped entries, so the label
     * reads second_select then first_select, which is the form translatedHistoryListView compares
     * against.
     */
    String foreignLanguage;
    /**
     * Language name given to each translation for speaking the result. It is always the opposite
     * name to methodCalled.speechLanguage in the same direction.
     */
    String textToSoundSRC;

    /**
     * Builds the whole dialog up front: layout and window size, view lookup, translator creation
     * and download, flag images, initial direction from preferences, then every listener. The
     * listeners read the direction fields at click time, so a later flag tap changes what the next
     * translation uses.
     */
    @SuppressLint("ClickableViewAccessibility")
    public TranslatedActivityPopup(Activity activity){
        this.activity = activity;
        methodCalled = new MethodCalled(activity);
        database = new MyDatabaseHelper(activity);
        sharedPreferencesIsPreferedNativeLanguage = activity.getSharedPreferences("notifications", Context.MODE_PRIVATE);
        // Missing key defaults to true, so a fresh install starts translating from the native
        // language.
        isTranslatedFromNativeLanguage = sharedPreferencesIsPreferedNativeLanguage.getBoolean("LanguagePrefername",true);

        //Imazhet per ruajtjen e fjalise te perkthyer
        saveOn = activity.getResources().getIdentifier("@drawable/star_on", null, activity.getPackageName());
        // Both stars are looked up by fully qualified name ("@drawable/...") with null type and
        // the package name. The history adapter swaps between these two ids to show saved or
        // unsaved.
        saveOff = activity.getResources().getIdentifier("@drawable/star_icon", null, activity.getPackageName());


        //Krijimi i dialog-it
        dialog = new Dialog(activity);
        // Must come before setContentView; Android rejects requestWindowFeature once content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // Hiq shiritin e tites
        dialog.setContentView(R.layout.popup_translate_in_list);

        //Konfiguro pargjedhjet e dialog-it
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); // Gjerësia e dialog-it behet ekranimadhesise, lartesia behet fare sa permban layout-i
        }

        //Deklarimi i variablave te perkthyesit
        translateTextContainer =  dialog.findViewById(R.id.translateTextContainer);
        translateCloseButton =  dialog.findViewById(R.id.closeTranslateContainer);
        translatedText =  dialog.findViewById(R.id.translatedTextview);
        translatedBox =  dialog.findViewById(R.id.translatedTextContainer);
        translatePlayText =  dialog.findViewById(R.id.playText);
        translateNativeW =  dialog.findViewById(R.id.nativeFlag);
        translateForeignW =  dialog.findViewById(R.id.foreignFlag);
        translateArrow =  dialog.findViewById(R.id.rightArrow);
        translateCopyText =  dialog.findViewById(R.id.copyTextFjalit);
        translateNativePhoto =  dialog.findViewById(R.id.gjuma_amtare_foto);
        translateForeignPhoto =  dialog.findViewById(R.id.gjuha_huaj_foto);
        translateNoHistory =  dialog.findViewById(R.id.noHistory);
        translateListView =  dialog.findViewById(R.id.lista);
        translateHistorySaved = dialog.findViewById(R.id.translateHistorySaved);
        translateButton = dialog.findViewById(R.id.translateButton);
        infoHistory = dialog.findViewById(R.id.infoHistory);

        translateTextInput =  dialog.findViewById(R.id.textInputButton);
        // The download starts here, at construction, not when the dialog is shown, so the data can
        // already be arriving before the first tap on translate.
        customTranslator = new FirebaseCustomTranslator(activity);
        customTranslator.downloadTranslation();
        // The flag image is found in two steps. The string first_select is parsed as an int, used
        // as an index into languages_flags, and the resulting name is resolved as a drawable.
        // second_select is resolved the same way below, so both strings must hold valid integer
        // indexes into that array.
        @SuppressLint("DiscouragedApi") int gjuhaKryesorIMG = activity.getResources().getIdentifier(activity.getResources().getStringArray(R.array.languages_flags)[Integer.parseInt(activity.getResources().getString(R.string.first_select))], "drawable", activity.getPackageName());
        translateNativePhoto.setImageResource(gjuhaKryesorIMG);
        @SuppressLint("DiscouragedApi") int gjuhaHuajIMG = activity.getResources().getIdentifier(activity.getResources().getStringArray(R.array.languages_flags)[Integer.parseInt(activity.getResources().getString(R.string.second_select))], "drawable", activity.getPackageName());
        translateForeignPhoto.setImageResource(gjuhaHuajIMG);

        // The two branches mirror the foreign-flag and native-flag click handlers further down.
        // Any change to one direction has to be made in both places that set it.
        if(isTranslatedFromNativeLanguage) {
            //Nga gjuha amtare ne gjuhen e huaj
            translateTextInput.setHint(activity.getString(R.string.translateInfo_native));
            translateArrow.setRotationY(0);
            translateNativeW.setAlpha(0.5f); //Kthesa sa nga E majta ne te Djatht
            translateForeignW.setAlpha(1f);
            methodCalled.speechLanguage = activity.getString(R.string.emri_gjuhes_kryesore);
            // Source and target ids come from the integer resources. The third argument is the
            // language name for speaking the result, which is the target side here.
            customTranslator.changeLanguage(activity.getResources().getInteger(R.integer.gjuha_amtare_int), activity.getResources().getInteger(R.integer.gjuha_huaj_int), activity.getString(R.string.emri_gjuhes_text_speach));
            nativeLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.first_select))];
            foreignLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.second_select))];
            textToSoundSRC = activity.getString(R.string.emri_gjuhes_text_speach);
        }else{
            //Nga gjuha e huaj ne gjuhen amtare
            translateTextInput.setHint(activity.getString(R.string.translateInfo_foreign));
            translateArrow.setRotationY(-180);
            translateForeignW.setAlpha(0.5f); //Kthesa sa nga E djatha ne te Majten
            translateNativeW.setAlpha(1f);
            methodCalled.speechLanguage = activity.getString(R.string.emri_gjuhes_text_speach);
            customTranslator.changeLanguage(activity.getResources().getInteger(R.integer.gjuha_huaj_int), activity.getResources().getInteger(R.integer.gjuha_amtare_int), activity.getString(R.string.emri_gjuhes_kryesore));
            nativeLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.second_select))];
            foreignLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.first_select))];
            textToSoundSRC = activity.getString(R.string.emri_gjuhes_kryesore);
        }

        //Butoni ezstrakto tekstin
        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button hides the keyboard. The Enter-key path below translates without
                // hiding it.
                methodCalled.hideKeyboard(v);
                // The label is built at click time from the current fields. After the native flag
                // is tapped, for example, it becomes "<second_select entry> - <first_select
                // entry>".
                translateButtonFunction(customTranslator,
                        translateTextInput,
                        translatedText,
                        translatePlayText,
                        translatedBox,
                        nativeLanguage+" - "+foreignLanguage,
                        textToSoundSRC, //Per marrjen e fjales ne Audio
                        translateListView, translateNoHistory, infoHistory);
            }
        });

        //KThejme tastjeren nese klikojme brenda layout-it
        translateTextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodCalled.hideKeyboard(v);
            }
        });

        // Opens the saved-translations page only when that table has rows, otherwise shows a
        // toast. The current activity is finished before the new page is opened.
        translateHistorySaved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodCalled.hideKeyboard(v);
                // Checked against the database, not the in-memory saved list built by the history
                // adapter.
                if (database.tableHasData("translator_History_Saved")) {
                    activity.finish();
                    methodCalled.hapeFaqen(activity.getString(R.string.saved_translated_word), "translator_History_Saved", v, false, activity, true, "");
                } else
                    methodCalled.show_toast(activity.getString(R.string.no_history_saved));
            }
        });


        //Shtypja e fjales Enter
        translateTextInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_DONE covers the soft keyboard's action button, and IME_NULL covers
                // the Enter key. Returning true consumes the event so no new line is added to the
                // input.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    translateButtonFunction(customTranslator,
                            translateTextInput,
                            translatedText,
                            translatePlayText,
                            translatedBox,
                            nativeLanguage+" - "+foreignLanguage,
                            textToSoundSRC,
                            translateListView, translateNoHistory, infoHistory);
                    return true; // Mbylle hapjen e rreshtit të ri
                }
                return false; // Mos e ndryshosh asgje
            }
        });

        //Mbyllim dialog-un
        translateCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing only hides the dialog. The views and listeners stay attached for the
                // next showTranslatorDialog.
                dialog.dismiss();
                methodCalled.hideKeyboard(view);
            }
        });

        //Ndrrimi i gjuhes
        translateForeignW.setOnClickListener(new View.OnClickListener() {
            // Tapping the foreign flag selects native to foreign, the same state as the
            // constructor's true branch: the foreign flag becomes fully opaque and the native one
            // is dimmed.
            @Override
            public void onClick(View view) {
                translateTextInput.setHint(activity.getString(R.string.translateInfo_native));
                translateArrow.setRotationY(0);
                translateNativeW.setAlpha(0.5f); //Kthesa sa nga E majta ne te Djatht
                translateForeignW.setAlpha(1f);
                methodCalled.speechLanguage = activity.getString(R.string.emri_gjuhes_kryesore); //Per audio tekstin
                customTranslator.changeLanguage(activity.getResources().getInteger(R.integer.gjuha_amtare_int), activity.getResources().getInteger(R.integer.gjuha_huaj_int), activity.getString(R.string.emri_gjuhes_text_speach));
                nativeLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.first_select))];
                foreignLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.second_select))];
                textToSoundSRC = activity.getString(R.string.emri_gjuhes_text_speach);
            }
        });

        //Ndrrimi i gjuhes
        translateNativeW.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the native flag selects foreign to native, matching the constructor's
                // false branch. Source and target ids and the speech name swap, and
                // nativeLanguage/foreignLanguage take the second_select/first_select entries.
                translateTextInput.setHint(activity.getString(R.string.translateInfo_foreign));
                translateArrow.setRotationY(-180);
                translateForeignW.setAlpha(0.5f); //Kthesa sa nga E djatha ne te Majten
                translateNativeW.setAlpha(1f);
                methodCalled.speechLanguage = activity.getString(R.string.emri_gjuhes_text_speach); //Per tekstin e majtes
                customTranslator.changeLanguage(activity.getResources().getInteger(R.integer.gjuha_huaj_int), activity.getResources().getInteger(R.integer.gjuha_amtare_int), activity.getString(R.string.emri_gjuhes_kryesore));
                nativeLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.second_select))];
                foreignLanguage = activity.getResources().getStringArray(R.array.languages_array)[Integer.parseInt(activity.getString(R.string.first_select))];
                textToSoundSRC = activity.getString(R.string.emri_gjuhes_kryesore); //Per audion tekstin e djatht
            }
        });


        //Kontrollon nese tani eshte i zbrazet textBox-i
        translateTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Hides the result only when the input becomes completely empty. Showing the box
                // again is left to the translation call, which is given translatedBox.
                if(charSequence.toString().isEmpty()){
                    translatedBox.setVisibility(View.GONE);
                    translatedText.setText("");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}

        });

        //Copy fjalen e perkthyer
        translateCopyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copying an empty result is skipped, so nothing reaches the clipboard and no
                // toast appears.
                if (!translatedText.getText().toString().isEmpty()){
                    //Ruaj tekstin te memorja e celularit
                    ClipboardManager clipboard = (ClipboardManager)
                            activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, translatedText.getText());
                    // If the clipboard service is unavailable the handler returns before copying
                    // and showing the toast. The ClipData built above is then simply dropped.
                    if (clipboard == null) {
                        return;
                    }
                    clipboard.setPrimaryClip(clip);

                    methodCalled.show_toast(activity.getString(R.string.copy_text)+" "+translatedText.getText());

                }
            }
        });

    }

    /**
     * Order matters. The dialog is shown first so the input is on screen when focus and the
     * keyboard are requested, and the history list is rebuilt from the database on every show so
     * it reflects changes made since the last one.
     */
    public void showTranslatorDialog(){
        dialog.show();
        //Me kohe bej focus tek inputButton dhe shfaq tastjeren
        methodCalled.requestAndShowKeyboard(translateTextInput);
        translatedHistoryListView(translateListView, translateNoHistory, infoHistory);
    }


    //Butoni ezstrakto tekstin
    private void translateButtonFunction(FirebaseCustomTranslator customTranslator, TextView editText, TextView output, MaterialCardView play, MaterialCardView translatedTextBox,
                                         String translationHistoryLang, String gjuhaQLexohet, ListView historyList, TextView noHistory, TextView infoHistory){
        // Three outcomes: translate when the data is ready, a "downloading" toast while it is
        // neither ready nor failed, and an error toast after a failed download.
        if (customTranslator.isDataDownloaded()) {
            customTranslator.translateText(editText.getText().toString(),output, play, translatedTextBox, translationHistoryLang, gjuhaQLexohet);
            // The "no history" notice is hidden as soon as a translation is requested, since that
            // translation is expected to add a history row.
            noHistory.setVisibility(View.GONE);
            // The list is reread after the 1000 delay rather than at once, so a history row added
            // by translateText has a chance to be in the database when the adapter is rebuilt.
            Extender.executeAfterDelay(new Runnable() {
                @Override
                public void run() {
                    // Rifresko listen e historise
                    translatedHistoryListView(historyList, noHistory, infoHistory);
                }
            }, 1000);

        } else if (!customTranslator.isDataDownloaded() && !customTranslator.dataDownloadFailed()) {
            // Handle the case when the data is still downloading
            Toast.makeText(activity, activity.getString(R.string.downloading_data), Toast.LENGTH_SHORT).show();
        } else if (customTranslator.dataDownloadFailed()) {
            // Handle the case when the download failed
            Toast.makeText(activity, activity.getString(R.string.downloading_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a fresh adapter from two database reads, the full history and the saved pairs, and
     * installs it on the list. Each call replaces the previous adapter, and all rows share the one
     * translatedSavedList, which the star handlers keep in step with the saved table.
     */
    public void translatedHistoryListView(ListView lista, TextView no_history, TextView infoHistory) {
        List<TranslatorHistory> translatorHistoryList = database.getAllTranslatorHistory();
        List<PhrasesJSON> translatedSavedList = database.getPhrasesList("translator_History_Saved");
        // An empty history shows the notice and hides the info text. A non-empty one leaves both
        // views as they already are.
        if (translatorHistoryList.isEmpty()){
            no_history.setVisibility(View.VISIBLE);
            infoHistory.setVisibility(View.GONE);
        }

        // fromForeignLabel has the "second_select - first_select" form that
        // translateButtonFunction stores when translating from the foreign side. For example, with
        // entries A at first_select and B at second_select it is "B - A".
        String[] languages = activity.getResources().getStringArray(R.array.languages_array);
        String fromForeignLabel = languages[Integer.parseInt(activity.getString(R.string.second_select))]
                + " - " + languages[Integer.parseInt(activity.getString(R.string.first_select))];

        // getCount follows translatorHistoryList directly, so removing an element from that list
        // and calling notifyDataSetChanged is enough to drop a row.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return translatorHistoryList.size();
            }

            @Override
            public Object getItem(int i) {
                // The list only uses views from getView, so getItem returns null and getItemId
                // returns 0 for every position.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @SuppressLint({"ViewHolder", "SetTextI18n", "InflateParams"})
            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // A new row view is inflated on every call and the recycled view argument is
                // ignored, so each row's listeners are bound to its own position.
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.list_translated_history, null);
                TextView nativeWord =  rowView.findViewById(R.id.nativeWord);
                TextView foreignWord =  rowView.findViewById(R.id.foreignWord);
                TextView langages =  rowView.findViewById(R.id.language);
                ImageButton play =  rowView.findViewById(R.id.soundButton);
                ImageButton delete =  rowView.findViewById(R.id.deleteRow);
                ImageButton historySaved =  rowView.findViewById(R.id.savedPhrase);

                nativeWord.setText(translatorHistoryList.get(position).getNativeW());
                foreignWord.setText(translatorHistoryList.get(position).getForeignW());
                langages.setText(translatorHistoryList.get(position).getLanguages());

                TranslatorHistory finalSavedHistoryWord = new TranslatorHistory();
                // A history row recorded from the foreign language ("foreign - native" label) gets
                // its two words swapped, whatever the direction now, so the saved-state check and
                // the save/delete calls always compare pairs in native/foreign order.
                if (translatorHistoryList.get(position).getLanguages().equalsIgnoreCase(fromForeignLabel)){
                    //Perkthimi eshte ne drejtimin e kundert, ndaj i nderrojme fjalet
                    finalSavedHistoryWord.setNativeW(translatorHistoryList.get(position).getForeignW());
                    finalSavedHistoryWord.setForeignW(translatorHistoryList.get(position).getNativeW());
                }else {
                    // In the usual direction the history object itself is used, so finalItemSaved
                    // and the history row are the same object.
                    finalSavedHistoryWord = translatorHistoryList.get(position);
                }

                //Kontrolloj nese eshte ruajtur fjala historike
                if (!translatedSavedList.isEmpty()){
                    // When the saved list is empty neither star is set here, and the row shows
                    // whatever image the row layout provides.
                    if (containsTranslatedHistoryItem(translatedSavedList, finalSavedHistoryWord.getNativeW(), finalSavedHistoryWord.getForeignW()))
                        historySaved.setImageResource(saveOn);
                    else
                        historySaved.setImageResource(saveOff);
                }

                // Anonymous listeners may only capture effectively final locals.
                // finalSavedHistoryWord is reassigned above, so it is copied into this final
                // variable for the save handler.
                TranslatorHistory finalItemSaved = finalSavedHistoryWord;

                //Ne rast te klikimit ruaj fjalen ose hiqe nga lista
                historySaved.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Zmadhojme ose zvogelojme ate image qe po perdoret
                        Animation animation = AnimationHelper.scaleAnimation(activity);
                        view.startAnimation(animation);

                        // Three cases: nothing saved yet means save; the pair is already saved
                        // means unsave; otherwise save. Each case updates the database, the star
                        // and translatedSavedList together, so later clicks on any row see the
                        // change without rereading the table.
                        if (translatedSavedList.isEmpty()) {
                            //Nese nuk ka asnje fjale te ruajtur atehere ruaje
                            historySaved.setImageResource(saveOn);
                            database.insertHistorySaved(finalItemSaved);

                            PhrasesJSON phrasesJSON = new PhrasesJSON();
                            phrasesJSON.setNativeW(finalItemSaved.getNativeW());
                            phrasesJSON.setForeignW(finalItemSaved.getForeignW());
                            translatedSavedList.add(phrasesJSON);
                        }else if (containsTranslatedHistoryItem(translatedSavedList, finalItemSaved.getNativeW(), finalItemSaved.getForeignW())){
                            //Fjala qe klikojme eshte ruajtur
                            //E largojme nga lista
                            historySaved.setImageResource(saveOff);
                            // Removed by the native/foreign pair in the named table, then from the
                            // shared in-memory list so containsTranslatedHistoryItem stops
                            // matching it.
                            database.deleteHistorySaved(finalItemSaved.getNativeW(), finalItemSaved.getForeignW(), "translator_History_Saved");
                            deleteTranslatedHistoryItemIfExists(translatedSavedList, finalItemSaved.getNativeW(), finalItemSaved.getForeignW());
                        }else{
                            //Nqs ka fjale por nuk eshte fjala qe duam ta ruajme
                            //ruajea
                            database.insertHistorySaved(finalItemSaved);
                            // This branch fills the in-memory entry with setAllData, while the
                            // empty-list branch sets only the two words. Matching uses just the
                            // two words, so both entries compare the same way.
                            historySaved.setImageResource(saveOn);
                            PhrasesJSON phrasesJSON = new PhrasesJSON();
                            phrasesJSON.setAllData(finalItemSaved.getNativeW(), finalItemSaved.getForeignW(), false, "", 0,true);
                            translatedSavedList.add(phrasesJSON);
                        }

                    }
                });

                //Luaj audion e fjales se perkthyer
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Zmadhojme ose zvogelojme ate image qe po perdoret
                        Animation animation = AnimationHelper.scaleAnimation(activity);
                        view.startAnimation(animation);
                        foreignWord.startAnimation(AnimationHelper.textViewAnimation(activity));
                        methodCalled.checkVolumeLevel();
                        // The speech locale comes from the language stored on this history row,
                        // not from the dialog's current direction, so old rows are spoken in the
                        // language they were translated into.
                        methodCalled.getTextToSpeach().setLanguage(new Locale(translatorHistoryList.get(position).getTextToSpeach()));
                        methodCalled.textToSpeach(translatorHistoryList.get(position).getForeignW().toString());
                    }
                });

                //Fshin cdo fjale qe nuk e duam
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Zmadhojme ose zvogelojme ate image qe po perdoret
                        Animation animation = AnimationHelper.scaleAnimation(activity);
                        view.startAnimation(animation);
                        // History ids are held as strings, so a row's id must parse as an integer
                        // or this throws NumberFormatException before anything is deleted.
                        database.deleteRowFromTranslatorHistory(Integer.parseInt(translatorHistoryList.get(position).getId()));
                        // The position is the one captured when the row was built.
                        // notifyDataSetChanged below rebuilds every row, so the remaining rows
                        // receive their new positions.
                        translatorHistoryList.remove(position);
                        notifyDataSetChanged();
                    }
                });

                return rowView;
            }
        };
        lista.setAdapter(adapter);

    }


    /**
     * Linear scan that is true as soon as one entry equals both words. The comparison uses
     * String.equals, so it is case-sensitive and word order matters.
     */
    public boolean containsTranslatedHistoryItem(List<PhrasesJSON> list, String nativeW, String foreignW) {
        for (PhrasesJSON item : list) {
            if (item.getNativeW().equals(nativeW) && item.getForeignW().equals(foreignW)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry matching both words, not only the first, so duplicates added through
     * repeated saves are cleared together.
     */
    public void deleteTranslatedHistoryItemIfExists(List<PhrasesJSON> list, String nativeW, String foreignW) {
        // Removing through the iterator keeps the loop valid; calling list.remove inside a
        // for-each over the same list would throw ConcurrentModificationException.
        Iterator<PhrasesJSON> iterator = list.iterator();
        while (iterator.hasNext()) {
            PhrasesJSON item = iterator.next();
            if (item.getNativeW().equals(nativeW) && item.getForeignW().equals(foreignW)) {
                iterator.remove();
            }
        }
    }
}
