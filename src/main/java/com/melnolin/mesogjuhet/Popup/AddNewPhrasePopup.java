/*
 * Shows a dialog where the user types a phrase in one language, fetches its translation through
 * MethodCalled and saves the pair into a category. The translation direction is read from the
 * "notifications" preferences under "LanguagePrefername" and is rewritten whenever a flag card is
 * tapped. That direction decides which field holds the native word and which holds the foreign
 * one. On add, the dialog checks the caller's list for a case-insensitive match of both words. If
 * there is none, it inserts through MyDatabaseHelper, and the completion callback appends the item
 * to that same list, refreshes the caller's adapter, scrolls to the end and closes.
 */
package com.melnolin.mesogjuhet.Popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Phrases.Fjalite.CustomList;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.util.List;

public class AddNewPhrasePopup extends Dialog {

    /**
     * The same list the caller's adapter displays; it is read for the duplicate check and appended
     * to after a successful insert.
     */
    private List<PhrasesJSON> phrasesJSON;
    private String  categoryName;
    private final MyDatabaseHelper database;
    private ListView listView;
    private CustomList adapter;
    /**
     * When true, nativeEditText holds native-language text and foreignEditText receives the
     * foreign translation; when false the roles of the two fields are reversed. The default is
     * replaced in onCreate by the stored preference.
     */
    boolean isTranslatedFromNativeLanguage = true;
    Activity context;
    MethodCalled methodCalled;
    private SharedPreferences sharedPreferencesIsPreferedNativeLanguage;

    public AddNewPhrasePopup(Activity context, List<PhrasesJSON> phrasesJSON, String categoryName, ListView listView, CustomList adapter) {
        super(context);
        this.context = context;
        this.phrasesJSON = phrasesJSON;
        this.categoryName = categoryName;
        this.listView = listView;
        this.adapter = adapter;
        this.methodCalled = new MethodCalled(context);
        this.database = new MyDatabaseHelper(context);
        // This preferences file also stores the direction flag under "LanguagePrefername":
        // onCreate reads it and both flag cards write it.
        this.sharedPreferencesIsPreferedNativeLanguage = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_add_new_word);

        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog to full screen width while its height still wraps the layout.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        isTranslatedFromNativeLanguage = sharedPreferencesIsPreferedNativeLanguage.getBoolean("LanguagePrefername", true);
        EditText nativeEditText = findViewById(R.id.nativeEditText);
        EditText foreignEditText = findViewById(R.id.foreignEditText);
        MaterialButton translateButton = findViewById(R.id.translateButton);
        MaterialButton addButton = findViewById(R.id.addButton);
        ImageView nativeFlag = findViewById(R.id.gjuma_amtare_foto);
        ImageView foreignFlag = findViewById(R.id.gjuha_huaj_foto);
        ImageView rightArrow = findViewById(R.id.rightArrow);
        CardView nativeFlagCardView = findViewById(R.id.nativeFlag);
        CardView foreignFlagCardView = findViewById(R.id.foreignFlag);
        // Each flag is found by parsing a string resource as an integer index into
        // R.array.languages_flags and resolving that entry's name as a drawable; a non-numeric
        // string makes parseInt throw here.
        nativeFlag.setImageResource(context.getResources().getIdentifier(context.getResources().getStringArray(R.array.languages_flags)[Integer.parseInt(context.getResources().getString(R.string.first_select))], "drawable", context.getPackageName()));
        foreignFlag.setImageResource(context.getResources().getIdentifier(context.getResources().getStringArray(R.array.languages_flags)[Integer.parseInt(context.getResources().getString(R.string.second_select))], "drawable", context.getPackageName()));

        // The faded card marks the current source language, and the full-opacity card is the one
        // whose tap switches direction; this matches what the two flag listeners below set.
        if (isTranslatedFromNativeLanguage) {
            rightArrow.setRotationY(0);
            nativeEditText.setHint(context.getString(R.string.translateInfo_native));
            nativeFlagCardView.setAlpha(0.5f);
            foreignFlagCardView.setAlpha(1);
        } else {
            rightArrow.setRotationY(-180);
            nativeEditText.setHint(context.getString(R.string.translateInfo_foreign));
            foreignFlagCardView.setAlpha(0.5f);
            nativeFlagCardView.setAlpha(1);
        }
        methodCalled.requestAndShowKeyboard(nativeEditText);

        nativeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the input hides the translate button and clears the translation, so an
                // earlier result is not left beside new text.
                if (nativeEditText.getText().length() == 0) {
                    translateButton.setVisibility(View.GONE);
                    foreignEditText.setText("");
                } else {
                    translateButton.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text goes to MethodCalled together with the target EditText, which
                // receives the result. The caret is then placed at the trimmed length, which never
                // exceeds the real length: for "  hi " (length 5) it lands at 2.
                String text = nativeEditText.getText().toString().trim();
                if (isTranslatedFromNativeLanguage) {
                    methodCalled.getTranslatedTextFromNativeLanguage(text, foreignEditText);
                } else {
                    methodCalled.getTranslatedTextFromForeignLanguage(text, foreignEditText);
                }
                nativeEditText.requestFocus();
                nativeEditText.setSelection(text.length());
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This emptiness check uses the raw text, while the values saved below are
                // trimmed.
                if (nativeEditText.getText().toString().equalsIgnoreCase("") || foreignEditText.getText().toString().equalsIgnoreCase(""))
                    methodCalled.show_toast(context.getString(R.string.plotsoni_fushat));
                else {
                    PhrasesJSON item = new PhrasesJSON();

                    String newNative = nativeEditText.getText().toString().trim();
                    String newForeign = foreignEditText.getText().toString().trim();

                    // Check for duplicates based on native and foreign words
                    boolean isDuplicate = false;
                    if(isTranslatedFromNativeLanguage) {
                        // The first argument is always the native word, so when translating from
                        // the foreign language the typed text (newNative) is passed second.
                        item.setAllData(newNative, newForeign, false, "", 0, true);
                    }else{
                        item.setAllData(newForeign, newNative, false, "", 0, true);
                    }

                    // The input fields are swapped when translating from the foreign language
                    String savedNative = isTranslatedFromNativeLanguage ? newNative : newForeign;
                    String savedForeign = isTranslatedFromNativeLanguage ? newForeign : newNative;
                    // A linear, case-insensitive match on both words: an existing "Hello"/"Hallo"
                    // blocks a new "hello"/"HALLO", but "Hello"/"Salut" is accepted.
                    for (PhrasesJSON existingItem : phrasesJSON) {
                        if (existingItem.getNativeW().equalsIgnoreCase(savedNative) && existingItem.getForeignW().equalsIgnoreCase(savedForeign)) {
                            isDuplicate = true;
                            break;
                        }
                    }

                    if (isDuplicate) {
                        methodCalled.show_toast(context.getString(R.string.keni_shenuar_te_njejten_ne_list));
                    } else {
                        // The shared list and the screen change only inside the completion
                        // callback, so if it never runs the dialog stays open and the list is
                        // untouched.
                        database.insertPhrase(item, categoryName, new Insert() {
                            @Override
                            public void onInsertComplete() {
                                phrasesJSON.add(item);
                                adapter.notifyDataSetChanged();
                                // After the append, count minus one is the position of the new
                                // item; the list holds at least that item, so the value is never
                                // negative.
                                int lastPosition = listView.getAdapter().getCount() - 1;
                                listView.smoothScrollToPosition(lastPosition);
                                dismiss();
                            }
                        });
                    }
                }
            }
        });

        // Tapping the foreign flag selects native-to-foreign. Clearing the input also fires the
        // TextWatcher, which empties the translation and hides the translate button. The choice is
        // persisted so the next dialog opens in this direction.
        foreignFlagCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeEditText.setText("");
                nativeEditText.setHint(context.getString(R.string.translateInfo_native));
                rightArrow.setRotationY(0);
                nativeFlagCardView.setAlpha(0.5f);
                foreignFlagCardView.setAlpha(1);
                isTranslatedFromNativeLanguage = true;
                sharedPreferencesIsPreferedNativeLanguage.edit().putBoolean("LanguagePrefername", isTranslatedFromNativeLanguage).apply();
            }
        });
        // The reverse of the listener above: it selects foreign-to-native, fades the foreign card,
        // rotates the arrow and stores false.
        nativeFlagCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeEditText.setText("");
                nativeEditText.setHint(context.getString(R.string.translateInfo_foreign));
                rightArrow.setRotationY(-180);
                foreignFlagCardView.setAlpha(0.5f);
                nativeFlagCardView.setAlpha(1);
                isTranslatedFromNativeLanguage = false;
                sharedPreferencesIsPreferedNativeLanguage.edit().putBoolean("LanguagePrefername", isTranslatedFromNativeLanguage).apply();
            }
        });
    }
}
